package net.solnomex.beasts_and_bounties.feature.bounty;

import harmonised.pmmo.core.Core;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModList;

/**
 * Optional Project MMO integration. PMMO classes are referenced only in this class,
 * and its calls are made only when {@link #isLoaded()} is true.
 */
final class PmmoBridge {

    /**
     * Evaluated once, when this class is first loaded. The mod list must already be complete by
     * then.
     */
    private static final boolean LOADED = ModList.get().isLoaded("pmmo");

    private PmmoBridge() {
    }

    static boolean isLoaded() {
        return LOADED;
    }

    /** Adds the reward's amount to the player's skill experience through PMMO's data API. */
    static void addSkillExperience(final ServerPlayer player, final BountyReward.SkillExperience reward) {
        Core.get(player.m_9236_()).getData().setXpDiff(player.m_20148_(), reward.skill(), reward.amount());
    }
}
