package net.solnomex.beasts_and_bounties.feature.bestiary;

/**
 * Every number a bestiary entry's milestones add to a player's fight.
 *
 * <p>All multipliers here are total: {@code 1.0} means nothing, {@code 1.5} a
 * fifty percent increase.
 */
public record Bonuses(
        double damageMultiplier,
        double damageTakenMultiplier,
        double extraLootChance,
        double experienceMultiplier,
        int passiveTracking,
        int activeTracking
) {

    /**
     * The neutral value: multipliers at 1, loot chance and tracking at 0.
     */
    public static final Bonuses NONE = new Bonuses(1, 1, 0, 1, 0, 0);

    /**
     * Turns summed bonuses into multipliers: extra loot is capped at 100%, and
     * the damage-taken and experience multipliers can't go below zero.
     */
    static Bonuses fromTotals(double damageBonus, double damageResistance, double extraLootChance,
            double bonusExperience, int passiveTracking, int activeTracking) {
        // Example: a damageResistance of 0.3 gives a damage-taken multiplier of 0.7, while 1.2
        // gives 0. The damage multiplier itself is not clamped.
        return new Bonuses(
                1 + damageBonus,
                Math.max(0, 1 - damageResistance),
                Math.min(1, extraLootChance),
                Math.max(0, 1 + bonusExperience),
                passiveTracking,
                activeTracking
        );
    }

    public boolean hasTracking() {
        // A tracking level of zero means that kind of tracking is off.
        return passiveTracking > 0 || activeTracking > 0;
    }

}
