/*
 * Rebuilds a player's bestiary attribute modifiers from scratch. First, every modifier under the
 * mod's per-operation ids is removed from each registered attribute. Then the AttributeBonus
 * rewards earned across all stored progress are summed per attribute and operation. Each total is
 * added as one modifier under its operation's id.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import java.nio.charset.StandardCharsets;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Re-derives a player's bestiary attribute bonuses from their progress, so the totals are never
 * stored and can never drift from it. Bonuses are applied as modifiers under stable UUIDs, so
 * re-applying is idempotent.
 */
public final class BestiaryAttributes {

    private static final Map<AttributeModifier.Operation, UUID> MODIFIER_IDS =
        new EnumMap<>(AttributeModifier.Operation.class);

    static {
        for (var operation : AttributeModifier.Operation.values()) {
            // nameUUIDFromBytes is deterministic (MD5 name-based), so each operation maps to the
            // same id on every run. Modifiers saved in an earlier session therefore match and get
            // removed.
            MODIFIER_IDS.put(operation, UUID.nameUUIDFromBytes(name(operation).getBytes(StandardCharsets.UTF_8)));
        }
    }

    private record AttributeOperation(Attribute attribute, AttributeModifier.Operation operation) {}

    public static void reapply(ServerPlayer player) {
        // Clearing first makes the totals below replace, not stack on, bonuses from a previous
        // call.
        removeAll(player);
        totalAttributeBonuses(player).forEach((key, value) -> {
            var instance = player.m_21051_(key.attribute());
            if (instance == null) return;
            instance.m_22118_(new AttributeModifier(
                MODIFIER_IDS.get(key.operation()), name(key.operation()), value, key.operation()
            ));
        });
    }

    private static Map<AttributeOperation, Double> totalAttributeBonuses(ServerPlayer player) {
        var totals = new HashMap<AttributeOperation, Double>();
        BestiaryProgress.all(player).forEach((entityType, progress) -> {
            var entry = BestiaryEntries.get(entityType);
            // Progress stored for an entity that is no longer a tracked entry contributes nothing.
            if (entry == null) return;

            entry.rewardsEarned(progress).forEach(reward -> {
                if (reward instanceof Reward.AttributeBonus bonus) {
                    // Bonuses for the same attribute and operation add up. For example, two
                    // entries granting 2.0 ADDITION to one attribute yield a single 4.0 modifier.
                    totals.merge(new AttributeOperation(bonus.attribute(), bonus.operation()), bonus.amount(), Double::sum);
                }
            });
        });
        return totals;
    }

    private static void removeAll(ServerPlayer player) {
        for (var attribute : ForgeRegistries.ATTRIBUTES.getValues()) {
            var instance = player.m_21051_(attribute);
            if (instance == null) continue;
            // Each attribute can hold one mod modifier per operation, and all of their ids are
            // cleared regardless of which ones were applied.
            for (var id : MODIFIER_IDS.values()) {
                instance.m_22120_(id);
            }
        }
    }

    private static String name(AttributeModifier.Operation operation) {
        // ADDITION becomes "beasts_and_bounties:bestiary_addition"; this string is also hashed for
        // the operation's UUID, so changing it orphans existing modifiers.
        return "beasts_and_bounties:bestiary_" + operation.name().toLowerCase();
    }

    private BestiaryAttributes() {}
}
