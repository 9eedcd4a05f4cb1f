/*
 * Checks that a player's bestiary progress is kept under one key in the player's persisted NBT
 * compound. It must survive respawn and logout then login, and an empty bestiary writes no key.
 * Reads go through a cache that logout drops, so a corrupted stored value is only noticed
 * afterwards and then reads as no progress.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import net.minecraft.nbt.StringTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.solnomex.beasts_and_bounties.TestHost;

class PlayerDataTest {
    private static final ResourceLocation ZOMBIE = new ResourceLocation("minecraft", "zombie");
    /**
     * Progress is stored under this single key in the compound named by Player.PERSISTED_NBT_TAG.
     */
    private static final String KEY = "beasts_and_bounties:progress";

    @Test
    void progressIsPersistedAcrossRespawnAndReLogin() {
        MinecraftServer server = TestHost.start();
        ServerPlayer alice = server.login("Alice");
        TestHost.killNew(alice, EntityType.ZOMBIE);
        assertTrue(alice.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128441_(KEY));

        // The respawned player object must still see the kill, so progress moves with the
        // persisted tag.
        ServerPlayer respawned = server.respawn(alice, false);
        assertEquals(new Progress(1, 0), BestiaryProgress.of(respawned, ZOMBIE));
        server.logout(respawned);
        ServerPlayer back = server.login("Alice");
        assertEquals(new Progress(1, 0), BestiaryProgress.of(back, ZOMBIE));

        BestiaryProgress.resetAll(back); // an empty bestiary stores nothing
        assertFalse(back.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128441_(KEY));
    }

    @Test
    void undecodableValueReadsEmptyOnceTheCacheIsDroppedAtLogout() {
        MinecraftServer server = TestHost.start();
        ServerPlayer bob = server.login("Bob");
        TestHost.killNew(bob, EntityType.ZOMBIE);
        // Replaces the stored value with a string the progress format cannot decode.
        bob.getPersistentData().m_128469_(Player.PERSISTED_NBT_TAG).m_128365_(KEY, StringTag.m_129297_("garbage"));
        assertEquals(new Progress(1, 0), BestiaryProgress.of(bob, ZOMBIE)); // still the cached read

        // Once logout drops the cache, the bad value reads as no progress, for the old object and
        // for a fresh login.
        server.logout(bob);
        assertEquals(Progress.NONE, BestiaryProgress.of(bob, ZOMBIE));
        assertEquals(Progress.NONE, BestiaryProgress.of(server.login("Bob"), ZOMBIE));
    }
}
