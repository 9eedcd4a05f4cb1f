/*
 * Defines the rewards a milestone can grant as seven records under one sealed interface, each with
 * a MapCodec for its own fields. Type names each kind and picks its codec. CODEC dispatches on a
 * "type" key, so one JSON object holds both the kind and its fields, as in {"type": "extra_loot",
 * "chance": 0.25}. Attribute operations go through OPERATION_CODEC, which accepts two spellings
 * but always writes the datapack name.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Arrays;

import net.minecraft.util.StringRepresentable;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * What a milestone gives its hunter, dispatched on its {@code type}.
 */
public sealed interface Reward {

    /**
     * On decoding, the "type" value picks a codec through Type.codec; on encoding, Reward.type
     * gives the key to write.
     */
    Codec<Reward> CODEC = Type.CODEC.dispatch("type", Reward::type, Type::codec);

    /** An attribute modifier, reapplied as milestones are reached or lost. */
    record AttributeBonus(Attribute attribute, double amount, AttributeModifier.Operation operation) implements Reward {

        /**
         * All three fields are required; the attribute is looked up in the Forge attribute
         * registry and the operation is read through OPERATION_CODEC.
         */
        static final MapCodec<AttributeBonus> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ForgeRegistries.ATTRIBUTES.getCodec().fieldOf("attribute").forGetter(AttributeBonus::attribute),
                Codec.DOUBLE.fieldOf("amount").forGetter(AttributeBonus::amount),
                OPERATION_CODEC.fieldOf("operation").forGetter(AttributeBonus::operation)
        ).apply(instance, AttributeBonus::new));

        @Override
        public Type type() {
            // Each record's type must be the constant whose codec in Type.codec builds that
            // record, or a value would be written under the wrong key and decoded as another kind.
            return Type.ATTRIBUTE;
        }

    }

    /** Adds to the outgoing damage multiplier. */
    record DamageBonus(double amount) implements Reward {

        /**
         * Any double is accepted here, negative values included.
         */
        static final MapCodec<DamageBonus> CODEC = Codec.DOUBLE.fieldOf("amount")
                .xmap(DamageBonus::new, DamageBonus::amount);

        @Override
        public Type type() {
            return Type.DAMAGE_BONUS;
        }

    }

    /** Lowers the incoming damage multiplier. */
    record DamageResistance(double amount) implements Reward {

        static final MapCodec<DamageResistance> CODEC = Codec.DOUBLE.fieldOf("amount")
                .xmap(DamageResistance::new, DamageResistance::amount);

        @Override
        public Type type() {
            return Type.DAMAGE_RESISTANCE;
        }

    }

    /** Extra loot chance, from 0 to 1. */
    record ExtraLoot(double chance) implements Reward {

        /**
         * A chance outside 0 to 1 fails to decode instead of being clamped.
         */
        static final MapCodec<ExtraLoot> CODEC = Codec.doubleRange(0, 1).fieldOf("chance")
                .xmap(ExtraLoot::new, ExtraLoot::chance);

        @Override
        public Type type() {
            return Type.EXTRA_LOOT;
        }

    }

    /** Adds to the experience multiplier. */
    record BonusExperience(double amount) implements Reward {

        static final MapCodec<BonusExperience> CODEC = Codec.DOUBLE.fieldOf("amount")
                .xmap(BonusExperience::new, BonusExperience::amount);

        @Override
        public Type type() {
            return Type.BONUS_EXPERIENCE;
        }

    }

    /** Passive tracking at a level from 1 to 3. */
    record PassiveTracking(int level) implements Reward {

        /**
         * A level outside 1 to 3 fails to decode, and the same holds for active tracking.
         */
        static final MapCodec<PassiveTracking> CODEC = Codec.intRange(1, 3).fieldOf("level")
                .xmap(PassiveTracking::new, PassiveTracking::level);

        @Override
        public Type type() {
            return Type.PASSIVE_TRACKING;
        }
    }

    /** Active tracking at a level from 1 to 3. */
    record ActiveTracking(int level) implements Reward {
        static final MapCodec<ActiveTracking> CODEC = Codec.intRange(1, 3).fieldOf("level")
                .xmap(ActiveTracking::new, ActiveTracking::level);

        @Override
        public Type type() {
            return Type.ACTIVE_TRACKING;
        }
    }

    Type type();

    enum Type implements StringRepresentable {

        ATTRIBUTE("attribute"),
        DAMAGE_BONUS("damage_bonus"),
        DAMAGE_RESISTANCE("damage_resistance"),
        EXTRA_LOOT("extra_loot"),
        BONUS_EXPERIENCE("bonus_experience"),
        PASSIVE_TRACKING("passive_tracking"),
        ACTIVE_TRACKING("active_tracking");

        static final Codec<Type> CODEC = StringRepresentable.m_216439_(Type::values);

        private final String serializedName;

        Type(String serializedName) {
            this.serializedName = serializedName;
        }

        /**
         * A switch expression over an enum must cover every constant, so adding a Type without a
         * case here stops compilation.
         */
        Codec<? extends Reward> codec() {
            return switch (this) {
                case ATTRIBUTE -> AttributeBonus.CODEC.codec();
                case DAMAGE_BONUS -> DamageBonus.CODEC.codec();
                case DAMAGE_RESISTANCE -> DamageResistance.CODEC.codec();
                case EXTRA_LOOT -> ExtraLoot.CODEC.codec();
                case BONUS_EXPERIENCE -> BonusExperience.CODEC.codec();
                case PASSIVE_TRACKING -> PassiveTracking.CODEC.codec();
                case ACTIVE_TRACKING -> ActiveTracking.CODEC.codec();
            };
        }

        @Override
        public String m_7912_() {
            return serializedName;
        }

    }

    /** The operation's datapack name. */
    static String operationName(AttributeModifier.Operation operation) {
        // This switch is exhaustive as well, and its names are the only form OPERATION_CODEC
        // writes.
        return switch (operation) {
            case ADDITION -> "add_value";
            case MULTIPLY_BASE -> "add_multiplied_base";
            case MULTIPLY_TOTAL -> "add_multiplied_total";
        };
    }

    /** Accepts the datapack name or the enum constant's name in any case. */
    static DataResult<AttributeModifier.Operation> parseOperation(String name) {
        // Returns the first operation matching either spelling; the datapack name must match
        // exactly, while the enum name may be in any case. "add_value" or "addition" gives
        // ADDITION, and an unknown name such as "add" gives an error result that names it.
        return Arrays.stream(AttributeModifier.Operation.values())
                .filter(operation -> operationName(operation).equals(name)
                        || operation.name().equalsIgnoreCase(name))
                .findFirst()
                .map(DataResult::success)
                .orElseGet(() -> DataResult.error(() -> "Unknown attribute operation: " + name));
    }

    /**
     * Decoding and then encoding normalizes the name: "MULTIPLY_BASE" is written back as
     * "add_multiplied_base".
     */
    Codec<AttributeModifier.Operation> OPERATION_CODEC = Codec.STRING
            .comapFlatMap(Reward::parseOperation, Reward::operationName);

}
