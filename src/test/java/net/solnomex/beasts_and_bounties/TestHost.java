package net.solnomex.beasts_and_bounties;

import java.nio.file.Path;
import java.util.ArrayList;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;

/** Plays the game's part for the tests: starts the integrated server and posts what the game posts. */
public final class TestHost {
    private TestHost() {}

    /** A fresh integrated server with the mod's packs (and the given folders on top). */
    public static MinecraftServer start(Path... extraDataPacks) {
        return MinecraftServer.startIntegrated(extraDataPacks);
    }

    public static <T extends Entity> T spawn(MinecraftServer server, EntityType<T> type, double x, double y, double z) {
        T entity = type.m_20615_(server.m_129783_());
        entity.m_6034_(x, y, z);
        server.m_129783_().m_7967_(entity);
        return entity;
    }

    /** One hit, as the game posts it: LivingHurtEvent, then the health falls by the amount left. */
    public static float hurt(LivingEntity victim, DamageSource source, float amount) {
        LivingHurtEvent event = new LivingHurtEvent(victim, source, amount);
        MinecraftForge.EVENT_BUS.post(event);
        victim.m_21153_(victim.m_21223_() - event.getAmount());
        return event.getAmount();
    }

    /** A killing blow by the attacker, then death, drops and experience, in the game's order. */
    public static LivingExperienceDropEvent kill(Entity attacker, LivingEntity victim) {
        DamageSource source = new DamageSource("player", attacker);
        hurt(victim, source, victim.m_21223_() + victim.m_6103_());
        MinecraftForge.EVENT_BUS.post(new LivingDeathEvent(victim, source));
        MinecraftForge.EVENT_BUS.post(new LivingDropsEvent(victim, source, new ArrayList<>(), 0, true));
        LivingExperienceDropEvent xp = new LivingExperienceDropEvent(victim,
                attacker instanceof Player player ? player : null, 5);
        MinecraftForge.EVENT_BUS.post(xp);
        return xp;
    }

    /** Spawns a creature of the type near the player and kills it. */
    public static void killNew(ServerPlayer player, EntityType<?> type) {
        LivingEntity victim = (LivingEntity) spawn(player.m_20194_(), type, player.m_20185_() + 2, player.m_20186_(), player.m_20189_());
        kill(player, victim);
    }
}
