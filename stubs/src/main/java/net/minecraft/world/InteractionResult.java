// Stand-in for Minecraft 1.20.1's InteractionResult (host).
package net.minecraft.world;

public enum InteractionResult {
    SUCCESS, CONSUME, CONSUME_PARTIAL, PASS, FAIL;
    // sidedSuccess: SUCCESS on the client, CONSUME on the server.
    public static InteractionResult m_19078_(boolean clientSide) { return clientSide ? SUCCESS : CONSUME; }
}
