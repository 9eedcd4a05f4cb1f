/*
 * Hooks the bounty feature into Forge's game event bus. It adds the definitions reload listener
 * with the event's registry access, registers the command, sends a player their bounty state on
 * datapack sync, and turns entity deaths into kill progress. Kill credit goes to every player
 * CombatTracking lists as a participant within the window, not only the killer, so one death can
 * advance several players' bounties.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import java.util.UUID;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.combat.CombatTracking;

@Mod.EventBusSubscriber(modid = "beasts_and_bounties")
public final class BountyEvents {

    // Players who fought the victim within this many ticks before its death all get kill credit.
    private static final long KILL_CREDIT_WINDOW_TICKS = 1200L;

    private BountyEvents() {}

    @SubscribeEvent
    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(new BountyDefinitions(event.getRegistryAccess()));
    }

    @SubscribeEvent
    public static void syncOnJoin(OnDatapackSyncEvent event) {
        // Only a sync event that names a single player is handled; events with no player send
        // nothing here.
        if (event.getPlayer() != null) {
            Network.sendIfConnected(event.getPlayer(), new BountyPayloads.StateSync(PlayerBounties.state(event.getPlayer())));
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        BountyCommand.register(event.getDispatcher());
    }

    // Runs last, so deaths cancelled by other handlers grant no credit.
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void progressBountiesOfParticipants(LivingDeathEvent event) {
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;

        ResourceLocation entityId = EntityType.m_20613_(victim.m_6095_());
        PlayerList players = victim.m_20194_().m_6846_();
        // Each listed participant gets one recordKill with the victim's entity type id, so two
        // players who both fought the victim within 1200 ticks each make progress.
        for (UUID participant : CombatTracking.participants(victim, KILL_CREDIT_WINDOW_TICKS)) {
            ServerPlayer player = players.m_11259_(participant);
            // Participants missing from the player list, such as players who have logged off, are
            // skipped.
            if (player != null) {
                PlayerBounties.recordKill(player, entityId);
            }
        }
    }
}
