// Stand-in for Minecraft 1.20.1's Connection (host).
package net.minecraft.network;

public class Connection {
    public boolean connected = true; // Host: false once the player has left.
    // channel: non-null while connected (the real one returns the netty channel).
    public Object channel() { return connected ? this : null; }
}
