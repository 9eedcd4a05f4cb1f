/*
 * Four bestiary tiers in rising order, each with a lowercase serialized name and a chat color. The
 * codec is built from the StringRepresentable helper over the constants.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

public enum Tier implements StringRepresentable {
    LOW("low", ChatFormatting.DARK_GREEN),
    MEDIUM("medium", ChatFormatting.GOLD),
    HIGH("high", ChatFormatting.RED),
    EXTREME("extreme", ChatFormatting.DARK_RED);

    public static final Codec<Tier> CODEC = StringRepresentable.m_216439_(Tier::values);

    private final String serializedName;
    private final ChatFormatting color;

    Tier(final String serializedName, final ChatFormatting color) {
        this.serializedName = serializedName;
        this.color = color;
    }

    public ChatFormatting color() {
        return color;
    }

    @Override
    public String m_7912_() {
        // The codec reads and writes these strings, so renaming one stops data written with the
        // old name from decoding.
        return serializedName;
    }
}
