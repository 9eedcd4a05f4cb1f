/*
 * Checks that bonuses earned by killing a pig, defined in a written test pack, change later
 * fights. One pig is spawned and hit before and after another pig is killed. The later hits,
 * drops, experience and maximum health across both kinds of respawn all reflect the earned bonus.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import static org.junit.jupiter.api.Assertions.*;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.solnomex.beasts_and_bounties.TestHost;

class BestiaryBonusTest {

    @Test
    void earnedBonusesChangeDamageLootExperienceAndAttributesOnRespawn(@TempDir Path dir) throws IOException {
        // The expected numbers below follow from the pig pack written here.
        MinecraftServer server = TestHost.start(TestPacks.write(dir, "pig", TestPacks.PIG));
        ServerPlayer alice = server.login("Alice");
        LivingEntity pig = TestHost.spawn(server, EntityType.PIG, 2, 64, 0);
        DamageSource byAlice = new DamageSource("player", alice);
        assertEquals(4f, TestHost.hurt(pig, byAlice, 4)); // nothing earned yet
        // A separate new pig is killed, so the spawned pig stays alive for the later checks.
        TestHost.killNew(alice, EntityType.PIG);

        // The same 4 damage now deals 6.
        assertEquals(6f, TestHost.hurt(pig, byAlice, 4));
        // Damage the pig deals to Alice drops from 4 to 3.
        assertEquals(3f, TestHost.hurt(alice, new DamageSource("mob", pig), 4));
        List<ItemEntity> drops = new ArrayList<>();
        // The drop list starts empty, so the porkchop is what the listeners added.
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(pig, byAlice, drops, 0, true));
        assertEquals(List.of("minecraft:porkchop"), drops.stream()
                .map(drop -> BuiltInRegistries.ITEM.getKey(drop.m_32055_().m_41720_()).toString()).toList());
        assertEquals(8, TestHost.kill(alice, pig).getDroppedExperience()); // 5 × 1.5 = 7.5, rounded

        alice.m_21153_(10);
        ServerPlayer back = server.respawn(alice, true); // back from the End: health kept
        assertEquals(24f, back.m_21233_());
        assertEquals(10f, back.m_21223_());
        // A normal respawn refills health to the raised maximum of 24, unlike the kept 10 after
        // the End.
        ServerPlayer reborn = server.respawn(back, false);
        assertEquals(24f, reborn.m_21233_());
        assertEquals(24f, reborn.m_21223_());
    }
}
