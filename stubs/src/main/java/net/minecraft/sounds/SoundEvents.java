// Stand-in for Minecraft 1.20.1's SoundEvents (host).
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    private SoundEvents() {}
    /**
     * Only two sounds are defined here; the game defines hundreds.
     */
    public static final SoundEvent f_11713_ = register("item.book.page_turn"); // BOOK_PAGE_TURN
    // UI_BUTTON_CLICK
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(register("ui.button.click"));
    private static SoundEvent register(String name) {
        ResourceLocation id = new ResourceLocation(name);
        return BuiltInRegistries.SOUND_EVENT.register(id, SoundEvent.m_262824_(id));
    }
}
