/*
 * Defines the rewards a bounty can pay and how they are read from data. A "type" field picks ITEM,
 * EXPERIENCE or PMMO_XP, and that kind's map codec reads the remaining fields. Items turns into an
 * ItemStack, Experience holds a plain amount, and SkillExperience is a single "skill/amount"
 * string.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.util.ExtraCodecs;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * A bounty reward: items, vanilla experience, or PMMO skill experience.
 */
public sealed interface BountyReward {

    /**
     * When writing, the "type" key comes from type(). When reading, Type.codec() chooses the codec
     * for the other fields, so {"type":"experience","amount":30} decodes as Experience(30).
     */
    Codec<BountyReward> CODEC = Type.CODEC.dispatch("type", BountyReward::type, Type::codec);

    Type type();

    enum Type implements StringRepresentable {
        ITEM("item"),
        EXPERIENCE("experience"),
        PMMO_XP("pmmo_xp");

        /**
         * Constants are matched by the names m_7912_ returns: "item", "experience" and "pmmo_xp".
         */
        static final Codec<Type> CODEC = StringRepresentable.m_216439_(Type::values);

        private final String serializedName;
        Type(final String serializedName) {
            this.serializedName = serializedName;
        }

        @Override
        public String m_7912_() {
            return serializedName;
        }

        /**
         * The switch expression covers every constant with no default, so a new constant will not
         * compile until it gets a case here.
         */
        Codec<? extends BountyReward> codec() {
            return switch (this) {
                case ITEM -> Items.CODEC.codec();
                case EXPERIENCE -> Experience.CODEC.codec();
                case PMMO_XP -> SkillExperience.CODEC.codec();
            };
        }
    }

    record Items(Item item, int count) implements BountyReward {
        /**
         * "count" is optional and is 1 when absent.
         */
        static final MapCodec<Items> CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
                ForgeRegistries.ITEMS.getCodec().fieldOf("item").forGetter(Items::item),
                ExtraCodecs.f_144629_.optionalFieldOf("count", 1).forGetter(Items::count)
        ).apply(instance, Items::new));

        /**
         * Builds a new stack on each call.
         */
        public ItemStack stack() {
            return new ItemStack(item, count);
        }

        @Override
        public Type type() {
            return Type.ITEM;
        }
    }

    record Experience(int amount) implements BountyReward {
        static final MapCodec<Experience> CODEC = ExtraCodecs.f_144629_.fieldOf("amount")
                .xmap(Experience::new, Experience::amount);

        @Override
        public Type type() {
            return Type.EXPERIENCE;
        }
    }

    /**
     * PMMO XP. Readable as {@code "xp": "power/25"}. The skill name is not validated
     * against PMMO's skill list; only the amount must be a positive whole number.
     */
    record SkillExperience(String skill, long amount) implements BountyReward {
        static final MapCodec<SkillExperience> CODEC = Codec.STRING
                .comapFlatMap(SkillExperience::parse, SkillExperience::serialized)
                .fieldOf("xp");

        private static final String SEPARATOR = "/";

        /**
         * Splitting at the last slash lets the skill contain slashes: "a/b/10" gives skill "a/b"
         * and amount 10. A separator index of -1 (no slash) or 0 ("/25", empty skill) is rejected.
         * "power/" and out-of-range numbers fail parseLong and land in the whole-number error, and
         * "power/-3" fails the positive check.
         */
        private static DataResult<SkillExperience> parse(final String raw) {
            final int separator = raw.lastIndexOf(SEPARATOR);
            if (separator <= 0) {
                return DataResult.error(() -> "expected skill/amount, got " + raw);
            }
            try {
                final long amount = Long.parseLong(raw.substring(separator + 1));
                if (amount <= 0) {
                    return DataResult.error(() -> "amount must be positive: " + raw);
                }
                return DataResult.success(new SkillExperience(raw.substring(0, separator), amount));
            } catch (final NumberFormatException e) {
                return DataResult.error(() -> "amount is not a whole number: " + raw);
            }
        }

        /**
         * Inverse of parse: skill "power" and amount 25 give "power/25", which parses back to an
         * equal record.
         */
        private String serialized() {
            return skill + SEPARATOR + amount;
        }

        @Override
        public Type type() {
            return Type.PMMO_XP;
        }
    }
}
