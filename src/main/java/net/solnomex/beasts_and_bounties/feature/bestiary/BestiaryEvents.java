/*
 * Connects the bestiary to Forge's game event bus. It installs a fresh BestiaryEntries listener on
 * every reload and, whenever data packs sync, sends clients the loaded entries and each player's
 * progress. Bestiary attributes are reapplied on sync and on respawn. The combat handlers look up
 * a player's Bonuses through BestiaryProgress.bonuses for the entity type involved and turn them
 * into multipliers on damage dealt and taken, an extra loot-table roll, and scaled experience.
 * Kill credit comes from CombatTracking, so each recent participant in a fight gains progress, not
 * only the player who struck last.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.storage.loot.LootParams;
import net.minecraft.world.level.storage.loot.parameters.LootContextParamSets;
import net.minecraft.world.level.storage.loot.parameters.LootContextParams;
import net.minecraftforge.common.util.FakePlayer;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.OnDatapackSyncEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.living.LivingExperienceDropEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.combat.CombatTracking;

/**
 * Game-bus wiring for the bestiary: entry reloading, entry and progress
 * syncing, kill credit, and the bestiary's combat stats and rewards
 * (damage bonuses, extra loot, bonus experience).
 */
@Mod.EventBusSubscriber(modid = "beasts_and_bounties")
public final class BestiaryEvents {
    /** How recently a player must have fought the victim to share its kill credit. */
    private static final long KILL_CREDIT_WINDOW_TICKS = 60 * 20;

    private BestiaryEvents() {}

    @SubscribeEvent
    public static void addReloadListener(AddReloadListenerEvent event) {
        // Each reload gets its own listener carrying that reload's registry access; the loaded
        // entries themselves live in the static maps of BestiaryEntries.
        event.addListener(new BestiaryEntries(event.getRegistryAccess()));
    }

    @SubscribeEvent
    public static void syncEntriesAndProgress(OnDatapackSyncEvent event) {
        // The entries are split into chunks once, and the same chunk list is sent to every player
        // targeted below.
        List<BestiaryPayloads.Entries> entries = BestiaryPayloads.Entries.chunked(BestiaryEntries.all());
        // A non-null player means only that one player is being synced; otherwise everyone in the
        // player list is.
        List<ServerPlayer> players = event.getPlayer() != null
                ? List.of(event.getPlayer())
                : event.getPlayerList().m_11314_();
        players.forEach(player -> {
            entries.forEach(chunk -> Network.sendIfConnected(player, chunk));
            // Progress is copied into an immutable map for the payload. Attributes are then
            // reapplied, because reloaded entries can change the bonuses that the same progress
            // grants.
            Network.sendIfConnected(player, new BestiaryPayloads.AllProgress(Map.copyOf(BestiaryProgress.all(player))));
            BestiaryAttributes.reapply(player);
        });
    }

    @SubscribeEvent
    public static void reapplyAttributesOnRespawn(PlayerEvent.PlayerRespawnEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) return;
        // Attributes go back on before the health refill below, so the refill uses the maximum
        // they set.
        BestiaryAttributes.reapply(player);
        if (!event.isEndConquered()) {
            // refill health to the possibly raised maximum, except when returning from the End
            player.m_21153_(player.m_21233_());
        }
    }

    @SubscribeEvent
    public static void registerCommands(RegisterCommandsEvent event) {
        BestiaryCommand.register(event.getDispatcher());
    }

    /** Credits the kill to every player who fought the victim recently. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void creditKillToParticipants(LivingDeathEvent event) {
        // Runs at LOWEST priority, after the other subscribers to the death event.
        LivingEntity victim = event.getEntity();
        if (victim.m_9236_().m_5776_()) return;
        BestiaryEntry entry = BestiaryEntries.get(victim.m_6095_());
        // An entity type without a loaded bestiary entry gives no kill credit.
        if (entry == null) return;
        PlayerList playerList = victim.m_20194_().m_6846_();
        // The window is 60 * 20 = 1200 ticks, one minute at 20 ticks per second. Each participant
        // is credited one full kill; the credit is not divided among them.
        for (UUID participantId : CombatTracking.participants(victim, KILL_CREDIT_WINDOW_TICKS)) {
            // A participant who has since left the server resolves to null and is skipped.
            ServerPlayer participant = playerList.m_11259_(participantId);
            if (participant != null) {
                BestiaryProgress.addKills(participant, EntityType.m_20613_(victim.m_6095_()), entry, 1);
            }
        }
    }

    @SubscribeEvent
    public static void applyDamageMultipliers(LivingHurtEvent event) {
        Entity attacker = event.getSource().m_7639_();
        // Damage with no source entity, or damage from a FakePlayer, is left unchanged.
        if (attacker == null || attacker instanceof FakePlayer) return;
        LivingEntity victim = event.getEntity();
        double multiplier = 1.0;
        // Both factors can apply in one hit. Between two players, the attacker's bonus against the
        // victim's type and the victim's resistance against the attacker's type multiply together:
        // 1.2 and 0.9 give 1.08, so 10 damage becomes 10.8.
        if (attacker instanceof ServerPlayer player) {
            multiplier *= BestiaryProgress.bonuses(player, victim.m_6095_()).damageMultiplier();
        }
        if (victim instanceof ServerPlayer player) {
            multiplier *= BestiaryProgress.bonuses(player, attacker.m_6095_()).damageTakenMultiplier();
        }
        // The amount is rewritten only when some bonus changed the multiplier.
        if (multiplier != 1.0) {
            event.setAmount((float) (event.getAmount() * multiplier));
        }
    }

    @SubscribeEvent
    public static void rollExtraLoot(LivingDropsEvent event) {
        LivingEntity victim = event.getEntity();
        // Only a ServerLevel can run the loot roll below; the two further checks also end the
        // handler early.
        if (!(victim.m_9236_() instanceof ServerLevel level)
                || victim.m_6162_()
                || !level.m_46469_().m_46207_(GameRules.f_46135_)) {
            return;
        }
        // The kill is attributed to a player through CombatTracking from the source's entity; if
        // there is no such player, no extra loot is rolled.
        ServerPlayer killer = CombatTracking.attributedPlayer(event.getSource().m_7639_());
        if (killer == null) return;
        double chance = BestiaryProgress.bonuses(killer, victim.m_6095_()).extraLootChance();
        // The victim's random draw must fall below the chance. With 0.25, a draw of 0.1 adds loot
        // and a draw of 0.3 does not; a chance of zero or less never rolls.
        if (chance <= 0 || victim.m_217043_().m_188500_() >= chance) return;
        // roll the victim's own loot table once more and add the result to its drops
        LootParams params = new LootParams.Builder(level)
                .m_287286_(LootContextParams.f_81455_, victim)
                .m_287286_(LootContextParams.f_81460_, victim.m_20182_())
                .m_287286_(LootContextParams.f_81457_, event.getSource())
                .m_287289_(LootContextParams.f_81458_, event.getSource().m_7639_())
                .m_287289_(LootContextParams.f_81459_, event.getSource().m_7640_())
                .m_287286_(LootContextParams.f_81456_, killer)
                .m_287239_(killer.m_36336_())
                .m_287235_(LootContextParamSets.f_81415_);
        // Each generated stack becomes an item entity at the victim's position and is added to the
        // event's drop list, so it is handled together with the regular drops instead of being
        // spawned here.
        level.m_7654_().m_278653_().m_278676_(victim.m_5743_())
                .m_287228_(params, stack -> {
                    ItemEntity drop = new ItemEntity(level, victim.m_20185_(), victim.m_20186_(), victim.m_20189_(), stack);
                    drop.m_32060_();
                    event.getDrops().add(drop);
                });
    }

    @SubscribeEvent
    public static void applyBonusExperience(LivingExperienceDropEvent event) {
        // Only experience whose attacking player is a ServerPlayer is scaled.
        if (!(event.getAttackingPlayer() instanceof ServerPlayer player)) return;
        double multiplier = BestiaryProgress.bonuses(player, event.getEntity().m_6095_()).experienceMultiplier();
        if (multiplier != 1.0) {
            // The result is rounded to the nearest whole number: 7 experience at 1.5 becomes 10.5,
            // which rounds to 11.
            event.setDroppedExperience((int) Math.round(event.getDroppedExperience() * multiplier));
        }
    }
}
