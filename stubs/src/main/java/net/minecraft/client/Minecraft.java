// Stand-in for Minecraft 1.20.1's Minecraft (client): the single-player client in the same JVM as the server.
package net.minecraft.client;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.Window;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleEngine;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterParticleProvidersEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.ModLoader;

public class Minecraft {
    private static Minecraft instance;

    public final Font f_91062_ = new Font();
    public final Options f_91066_ = new Options();
    public final Gui f_91065_ = new ForgeGui(this);
    public final ParticleEngine f_91061_ = new ParticleEngine();
    public Screen f_91080_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    private final Window window = new Window();
    private final ToastComponent toasts = new ToastComponent(this);
    private final SoundManager sounds = new SoundManager();
    private final EntityRenderDispatcher entityRenderer = new EntityRenderDispatcher();
    private final MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
    /** Host: the HUD overlays registered through RegisterGuiOverlaysEvent, bottom first. */
    private final Map<String, IGuiOverlay> overlays = new LinkedHashMap<>();

    private Minecraft() {}

    /** Created on first use: loads the mod and posts the client registration events on its bus. */
    public static Minecraft m_91087_() {
        if (instance == null) {
            instance = new Minecraft();
            ModLoader.loadMods();
            ModLoader.postModBusEvent(new RegisterKeyMappingsEvent(instance.f_91066_));
            ModLoader.postModBusEvent(new RegisterGuiOverlaysEvent(instance.overlays));
            ModLoader.postModBusEvent(new RegisterParticleProvidersEvent(instance.f_91061_));
        }
        return instance;
    }

    public Window m_91268_() { return window; }

    public ToastComponent m_91300_() { return toasts; }

    public SoundManager m_91106_() { return sounds; }

    public EntityRenderDispatcher m_91290_() { return entityRenderer; }

    /** Sets the screen; a new screen is initialised at the window's GUI-scaled size. */
    public void m_91152_(Screen screen) {
        if (f_91080_ != null) f_91080_.m_7861_();
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, window.m_85445_(), window.m_85446_());
    }

    // ---- host-only ----------------------------------------------------------------------

    /** Host: the player joined: the client level shows the player's server level. */
    public void join(ServerPlayer player) {
        f_91073_ = new ClientLevel(player.m_9236_());
        f_91074_ = new LocalPlayer(f_91073_, player);
    }

    /** Host: leaving the world: posts ClientPlayerNetworkEvent.LoggingOut, then drops level, player, screen. */
    public void leave() {
        MinecraftForge.EVENT_BUS.post(new ClientPlayerNetworkEvent.LoggingOut(f_91074_));
        m_91152_(null);
        f_91073_ = null;
        f_91074_ = null;
        f_91061_.clear();
    }

    /** Host: one client tick (ClientTickEvent START, player mirror, HUD message, particles, END). */
    public void tick() {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        if (f_91074_ != null) f_91074_.sync();
        f_91065_.tick();
        f_91061_.m_107388_();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }


    /** Host: a fresh recording GuiGraphics the size of the GUI. */
    public GuiGraphics graphics() { return new GuiGraphics(this, buffers); }

    /** Host: draws the HUD overlays (through ForgeGui) and the action-bar message. */
    public GuiGraphics renderHud() {
        GuiGraphics graphics = graphics();
        renderHud(graphics, 1.0F);
        return graphics;
    }

    private void renderHud(GuiGraphics graphics, float partialTick) {
        for (IGuiOverlay overlay : overlays.values()) {
            overlay.render((ForgeGui) f_91065_, graphics, partialTick, graphics.m_280182_(), graphics.m_280206_());
        }
        f_91065_.renderOverlayMessage(graphics);
    }

    /** Host: draws the current screen (nothing when none) with the mouse at the given point. */
    public GuiGraphics renderScreen(int mouseX, int mouseY) {
        GuiGraphics graphics = graphics();
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
        return graphics;
    }

    /** Host: draws the toasts as of the given millisecond clock (Util.m_137550_() for now). */
    public GuiGraphics renderToasts(long nowMillis) {
        GuiGraphics graphics = graphics();
        toasts.render(graphics, nowMillis);
        return graphics;
    }

    /** Host: a whole frame: HUD, the screen over it, then toasts. */
    public GuiGraphics render(int mouseX, int mouseY, long nowMillis) {
        GuiGraphics graphics = graphics();
        renderHud(graphics, 1.0F);
        if (f_91080_ != null) f_91080_.m_88315_(graphics, mouseX, mouseY, 1.0F);
        toasts.render(graphics, nowMillis);
        return graphics;
    }

    /** Host: a key mapping registered through RegisterKeyMappingsEvent, by its name; null if none. */
    public KeyMapping key(String name) {
        return f_91066_.keyMappings.stream().filter(key -> key.m_90860_().equals(name)).findFirst().orElse(null);
    }

    /** Host: the registered HUD overlays by id. */
    public Map<String, IGuiOverlay> overlays() { return overlays; }
}
