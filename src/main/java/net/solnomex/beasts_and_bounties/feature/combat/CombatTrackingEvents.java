package net.solnomex.beasts_and_bounties.feature.combat;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingHealEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.living.MobEffectEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.jetbrains.annotations.Nullable;

/**
 * The event capture for {@link CombatTracking}: booking damage onto creatures' combat logs,
 * crediting players for beneficial effects on players and harmful effects on creatures, and
 * clearing logs whenever an engagement ends.
 */
@Mod.EventBusSubscriber(modid = "beasts_and_bounties")
public final class CombatTrackingEvents {
    private CombatTrackingEvents() {
    }

    /** Books incoming damage onto the victim's log. Runs last so the amount reflects changes made
     * by other handlers. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void recordIncomingDamage(LivingHurtEvent event) {
        LivingEntity victim = event.getEntity();
        if (!(victim.m_9236_() instanceof ServerLevel)) {
            return;
        }
        // Book only damage that can actually land: clamped to the victim's health plus absorption.
        float dealt = Math.min(event.getAmount(), victim.m_21223_() + victim.m_6103_());
        // NaN, infinite, zero and negative amounts leave the log untouched.
        if (!Float.isFinite(dealt) || dealt <= 0) {
            return;
        }
        // Clearing before booking keeps the current attacker credited, even for a killing blow.
        dropEarlierFight(victim);
        // The credit goes to the causing entity, such as a shooter or owner, rather than the
        // direct projectile.
        CombatTracking.recordDamage(victim, event.getSource().m_7639_(), dealt);
    }

    /** Clears an injured creature's log once it heals back to full — the engagement is over. Fires
     * for the client too, so the server branch is guarded. */
    @SubscribeEvent(priority = EventPriority.LOWEST)
    public static void endEngagementWhenHealedToFull(LivingHealEvent event) {
        LivingEntity healed = event.getEntity();
        // Dead entities are skipped so a heal event during death cannot wipe the log.
        if (!(healed.m_9236_() instanceof ServerLevel) || healed.m_21223_() <= 0) {
            return;
        }
        // Clears only when the heal reaches max health. For example, 18 health plus 2 healing with
        // a max of 20 ends the engagement, while 1 healing does not.
        if (Float.isNaN(event.getAmount()) || healed.m_21223_() + event.getAmount() < healed.m_21233_()) {
            return;
        }
        // The check skips the write for entities that never carried a log.
        if (CombatTracking.hasLog(healed)) {
            CombatTracking.clearLog(healed);
        }
    }

    /** Credits the player behind a newly applied effect: beneficial effects on a player count as
     * support, harmful effects on a creature as contribution. Only effects that improve on the
     * target's existing one are credited. */
    @SubscribeEvent
    public static void recordAppliedEffect(MobEffectEvent.Added event) {
        LivingEntity target = event.getEntity();
        if (!(target.m_9236_() instanceof ServerLevel)) {
            return;
        }
        MobEffectInstance applied = event.getEffectInstance();
        // Neutral effects are not beneficial, so on a creature they are treated like harmful ones.
        boolean beneficial = applied.m_19544_().m_19483_() == MobEffectCategory.BENEFICIAL;
        // Players are credited through beneficial effects; creatures through harmful ones.
        if ((target instanceof Player) != beneficial) {
            return;
        }
        // Reapplying an equal or weaker effect does not refresh the applier's credit.
        if (!improvesOnExistingEffect(event.getOldEffectInstance(), applied)) {
            return;
        }
        dropEarlierFight(target);
        CombatTracking.recordEffect(target, event.getEffectSource());
    }

    /** A victim at full health with no absorption starts a fresh engagement: the damage its log
     * holds belongs to prior fights, so the log is cleared. A log holding only effect credit is
     * from this engagement (older credit falls out of the contribution window) and stays. */
    private static void dropEarlierFight(LivingEntity victim) {
        if (victim.m_21223_() >= victim.m_21233_() && victim.m_6103_() <= 0 && CombatTracking.holdsDamage(victim)) {
            CombatTracking.clearLog(victim);
        }
    }

    /** Whether the applied effect improves on the target's existing one. A different amplifier
     * counts only when higher; at equal amplifier, only a longer or newly infinite duration counts,
     * and nothing improves on an infinite one. */
    private static boolean improvesOnExistingEffect(@Nullable MobEffectInstance existing, MobEffectInstance applied) {
        if (existing == null) {
            return true;
        }
        if (applied.m_19564_() != existing.m_19564_()) {
            // Amplifier decides first: a higher one counts even if shorter, and a lower one never
            // counts even if longer.
            return applied.m_19564_() > existing.m_19564_();
        }
        if (existing.m_267577_()) {
            return false;
        }
        return applied.m_267577_() || applied.m_19557_() > existing.m_19557_();
    }
}
