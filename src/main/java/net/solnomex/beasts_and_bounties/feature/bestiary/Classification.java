package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.serialization.Codec;

import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.util.StringRepresentable;

/**
 * A creature's standing, as the bestiary shows it.
 *
 * <p>Every classification but {@link #NORMAL} has an icon named
 * {@code classification_<name>}.
 */
public enum Classification implements StringRepresentable {

    /** An ordinary creature. Unlabelled. */
    NORMAL("normal", ChatFormatting.BLACK),
    ELITE("elite", ChatFormatting.DARK_AQUA),
    MINOR_BOSS("minor_boss", ChatFormatting.DARK_PURPLE),
    MAJOR_BOSS("major_boss", ChatFormatting.DARK_RED);

    /**
     * Decodes by serialized name, so renaming one breaks existing data files.
     */
    public static final Codec<Classification> CODEC = StringRepresentable.m_216439_(Classification::values);

    private final String serializedName;
    private final ChatFormatting nameColor;

    /**
     * serializedName feeds both the codec and the icon name.
     */
    Classification(String serializedName, ChatFormatting nameColor) {
        this.serializedName = serializedName;
        this.nameColor = nameColor;
    }

    /** The color the entry's name is set in. */
    public ChatFormatting nameColor() {
        return nameColor;
    }

    /** The icon's name, unless this is the default. */
    public Optional<String> iconName() {
        // For example, MINOR_BOSS gives "classification_minor_boss".
        return this == NORMAL ? Optional.empty() : Optional.of("classification_" + serializedName);
    }

    @Override
    public String m_7912_() {
        return serializedName;
    }

}
