package net.solnomex.beasts_and_bounties.feature.tracking.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.math.Axis;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.ClientBestiary;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.Sprite;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingClientConfig;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingDirection;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingHeight;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingPayloads;
import net.solnomex.beasts_and_bounties.feature.tracking.TrackingState;

/** The whole HUD: ping text, the hunt compass, the hunt timer, and the hold-to-track prompt. */
final class TrackingHud {
    private static final Sprite RING_SPRITE = Sprite.of("tracking_ring", 44, 44);
    private static final Sprite ARROW_SPRITE = Sprite.of("tracking_arrow", 16, 16);
    private static final Sprite ABOVE_SPRITE = Sprite.of("tracking_up", 7, 5);
    private static final Sprite BELOW_SPRITE = Sprite.of("tracking_down", 7, 5);
    private static final Sprite TIMER_SPRITE = Sprite.of("tracking_timer", 8, 8);

    // The compass ring and arrow.
    private static final int RING_SIZE = 30;              // ring (44px source) drawn on screen
    private static final int RING_RADIUS = 14;            // distance of the arrow centre from the ring centre
    private static final int ARROW_SIZE = 11;             // arrow (16px source) drawn on screen
    private static final int HEIGHT_MARKER_WIDTH = 7;
    private static final int HEIGHT_MARKER_HEIGHT = 5;
    private static final int HEIGHT_MARKER_GAP = 1;       // px between the arrow and its height marker
    // The status cluster (hold prompt and bar), bottom-centred, measured up from the bottom of the screen.
    private static final int STATUS_OFFSET_FROM_BOTTOM = 84;
    private static final int HOTBAR_HEIGHT = 22;          // height of the hotbar at the bottom of the screen
    private static final int HUNT_TIMER_GAP_ABOVE_RING = 3;

    // The passive ping: lines of wrapped text near the bottom-centre.
    static final int PING_MAX_WIDTH = 280;
    static final int PING_MARGIN = 20;
    private static final int PING_BOTTOM_OFFSET = 100;
    private static final int PING_LINE_HEIGHT = 10;

    private static final int PING_COLOR = 0xEADFC8;       // cream
    private static final long PING_FADE_MILLIS = 2000;
    // The hunt timer's fade: held full, then faded out, then gone.
    private static final long TIMER_HOLD_MILLIS = 5000;
    private static final long TIMER_FADE_MILLIS = 1000;
    private static final int MIN_VISIBLE_ALPHA = 8;        // below this the fade draws nothing
    private static final int OPAQUE = 255;

    // The hunt timer: a clock glyph beside the countdown, up above the heading ring.
    private static final int TIMER_SIZE = 8;               // glyph (8px source) drawn on screen
    private static final int TIMER_GAP = 3;                // px between the glyph and the text
    private static final int HUNT_TIMER_COLOR = 0xEADFC8;  // hunt countdown: cream, matches the ping
    private static final int HOLD_TEXT_COLOR = 0xEADFC8;

    // The hold-to-track progress bar.
    private static final int HOLD_BAR_WIDTH = 60;
    private static final int HOLD_BAR_HEIGHT = 2;
    private static final int HOLD_BAR_GAP = 3;             // px between the prompt text and the bar
    private static final int HOLD_BAR_BACKGROUND = 0x80_000000;
    private static final int HOLD_BAR_FILL = 0xFF_FFAA00;

    // Cache of the current second's text so we don't recompute the timer string every frame
    private static final SecondsText timerText = new SecondsText("tracking.beasts_and_bounties.timer");
    private static final SecondsText cooldownText = new SecondsText("tracking.beasts_and_bounties.cooldown_timer");

    private TrackingHud() {}

    static void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();
        LocalPlayer player = minecraft.f_91074_;
        // Nothing is drawn without a player or a level, or while the option flag checked here is
        // set.
        if (minecraft.f_91066_.f_92062_ || player == null || minecraft.f_91073_ == null) {
            return;
        }
        long now = minecraft.f_91073_.m_46467_();
        // Runs every frame before the state is read, so the hunting check below sees any phase
        // change first.
        ClientTracking.noticeHuntPhaseChanges(now);
        boolean hunting = ClientTracking.state().filter(s -> s.isHunting(now)).isPresent();

        // A passive ping and a hunt compass never show together: when the hunt starts the
        // compass replaces the ping.
        if (!hunting) {
            renderPing(graphics, minecraft);
        }
        if (hunting) {
            renderHuntCompass(graphics, minecraft, player, partialTick);
        }
        // The timer shows whether or not a hunt is on: the hunt's time left while hunting,
        // otherwise the cooldown.
        ClientTracking.state().ifPresent(s -> renderHuntTimer(graphics, minecraft, s, now));
        if (ClientTracking.isHolding()) {
            renderHold(graphics, minecraft);
        }
    }

    /** The ping as the text that gets shown. */
    static Component pingText(TrackingPayloads.PassivePing ping) {
        Component direction = Component.m_237115_("tracking.beasts_and_bounties.direction." + ping.direction().key());
        Component whereabouts = ping.height()
                .map(h -> (Component) Component.m_237110_(
                        "tracking.beasts_and_bounties.whereabouts",
                        Component.m_237115_("tracking.beasts_and_bounties.height." + h.key()),
                        direction))
                .orElse(direction);
        Component name = ClientBestiary.creatureName(ping.creature());
        String key = "tracking.beasts_and_bounties.ping." + ping.level();
        return ping.roundedDistance()
                .map(howFar -> Component.m_237110_(key, name, howFar, whereabouts))
                .orElseGet(() -> Component.m_237110_(key, name, whereabouts));
    }

    /**
     * The passive ping near the bottom-centre of the screen, fading out after the configured hold.
     */
    private static void renderPing(GuiGraphics graphics, Minecraft minecraft) {
        List<FormattedCharSequence> lines = ClientTracking.pingLines();
        if (lines.isEmpty()) {
            return;
        }
        // The config value is in seconds and may be fractional; for example 3.5 becomes 3500 ms.
        long holdMillis = Math.round(TrackingClientConfig.PING_TEXT_SECONDS.get() * 1000.0);
        int alpha = fadingAlpha(ClientTracking.millisSincePing(), holdMillis, PING_FADE_MILLIS);
        if (alpha < MIN_VISIBLE_ALPHA) {
            return;
        }
        // Lines stack upwards so the last one ends PING_BOTTOM_OFFSET above the bottom; with
        // height 240 and 3 lines, top = 240 - 100 - 30 = 110, and lines sit at 110, 120 and 130.
        int top = graphics.m_280206_() - PING_BOTTOM_OFFSET - lines.size() * PING_LINE_HEIGHT;
        for (int i = 0; i < lines.size(); i++) {
            FormattedCharSequence line = lines.get(i);
            int x = (graphics.m_280182_() - minecraft.f_91062_.m_92724_(line)) / 2;
            // Alpha goes in the top byte of the colour; for example alpha 128 gives 0x80EADFC8.
            graphics.m_280649_(minecraft.f_91062_, line, x, top + i * PING_LINE_HEIGHT, (alpha << 24) | PING_COLOR, false);
        }
    }

    /**
     * The alpha (0..255) of a display that is held for a while and then faded out: full for holdMillis,
     * fading over fadeMillis, after that 0. Used by the ping and the hunt timer alike.
     */
    private static int fadingAlpha(long ageMillis, long holdMillis, long fadeMillis) {
        // A negative age, or one past hold plus fade, gives 0. This also means the division below
        // only runs when fadeMillis is above zero.
        if (ageMillis < 0 || ageMillis > holdMillis + fadeMillis) {
            return 0;
        }
        // Worked example: hold 5000, fade 1000, age 5500 gives fade 0.5, which becomes alpha 127
        // after truncation.
        float fade = ageMillis <= holdMillis ? 1.0f : 1.0f - (float) (ageMillis - holdMillis) / fadeMillis;
        return (int) (fade * OPAQUE);
    }

    /** The compass needle and the height marker. */
    private static void renderHuntCompass(GuiGraphics graphics, Minecraft minecraft, Player player, float partialTick) {
        // Without a target, nothing is drawn, and blending is left untouched.
        ClientTracking.hunt().target().ifPresent(target -> {
            Entity live = minecraft.f_91073_.m_6815_(target.entityId());
            // A creature loaded on the client gives a position interpolated for this frame.
            // Otherwise the last position sent with the target is used.
            Vec3 targetPosition = live != null ? live.m_20318_(partialTick) : target.position();
            Vec3 playerPosition = player.m_20318_(partialTick);

            // On-screen rotation of the needle: 0 when the creature is dead ahead, growing as it
            // drifts to the right.
            float relativeYaw = Mth.m_14177_(
                    TrackingDirection.yawTowards(playerPosition.f_82479_, playerPosition.f_82481_, targetPosition.f_82479_, targetPosition.f_82481_)
                            - player.m_5675_(partialTick));

            int centreX = graphics.m_280182_() / 2;
            int centreY = compassCenterY(graphics);

            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();

            // The ring, then the arrow on its rim.
            RING_SPRITE.draw(graphics, centreX - RING_SIZE / 2, centreY - RING_SIZE / 2, RING_SIZE, RING_SIZE);

            // Degrees to radians (pi/180); 90 degrees becomes about 1.5708.
            float relativeYawRadians = relativeYaw * 0.017453292F;
            int arrowX = centreX + Math.round(Mth.m_14031_(relativeYawRadians) * RING_RADIUS);
            // Screen y grows downward, hence the subtraction. RING_RADIUS 14 sits just inside the
            // 30px ring's 15px half-size.
            int arrowY = centreY - Math.round(Mth.m_14089_(relativeYawRadians) * RING_RADIUS);

            // The translate and rotate are bracketed so that only the arrow turns. The height
            // marker below stays upright.
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(arrowX, arrowY, 0.0F);
            graphics.m_280168_().m_252781_(Axis.f_252403_.m_252977_(relativeYaw));
            // Drawing from minus half the size centres the arrow on (arrowX, arrowY), so it
            // rotates about its own centre. With size 11, integer halving gives -5..6.
            ARROW_SPRITE.draw(graphics, -ARROW_SIZE / 2, -ARROW_SIZE / 2, ARROW_SIZE, ARROW_SIZE);
            graphics.m_280168_().m_85849_();

            // No marker when TrackingHeight finds no height difference worth showing.
            TrackingHeight.of(targetPosition.f_82480_ - playerPosition.f_82480_).ifPresent(height -> {
                Sprite marker = height == TrackingHeight.ABOVE ? ABOVE_SPRITE : BELOW_SPRITE;
                int markerX = arrowX - HEIGHT_MARKER_WIDTH / 2;
                // Above: 5 + 1 + 5 = 11px over arrowY. Below: 6px under it.
                int markerY = height == TrackingHeight.ABOVE
                        ? arrowY - ARROW_SIZE / 2 - HEIGHT_MARKER_GAP - HEIGHT_MARKER_HEIGHT
                        : arrowY + ARROW_SIZE / 2 + HEIGHT_MARKER_GAP;
                marker.draw(graphics, markerX, markerY, HEIGHT_MARKER_WIDTH, HEIGHT_MARKER_HEIGHT);
            });

            RenderSystem.disableBlend();
        });
    }

    /**
     * The hunt timer: a clock glyph beside the seconds left, above the heading ring — time left in
     * the hunt, or until the next hunt can go. Held full, then faded out.
     */
    private static void renderHuntTimer(GuiGraphics graphics, Minecraft minecraft, TrackingState state, long gameTime) {
        int alpha = fadingAlpha(ClientTracking.millisSinceTimerShown(), TIMER_HOLD_MILLIS, TIMER_FADE_MILLIS);
        if (alpha < MIN_VISIBLE_ALPHA) {
            return;
        }

        boolean hunting = state.isHunting(gameTime);
        // Game time is counted in ticks here; the division by 20 below turns it into seconds.
        long ticksLeft = hunting ? state.huntEndsAt() - gameTime : state.ticksUntilReady(gameTime);
        // Skips the draw once the time has run out, so a "0" is never shown.
        if (ticksLeft <= 0) {
            return;
        }
        // Ceiling division: 1 tick gives 1, 20 ticks give 1, and 21 ticks give 2.
        long secondsLeft = (ticksLeft + 20L - 1L) / 20L; // round up to the nearest second

        Component text = hunting ? timerText.textFor(secondsLeft) : cooldownText.textFor(secondsLeft);

        int stackWidth = TIMER_SIZE + TIMER_GAP + minecraft.f_91062_.m_92852_(text);
        int left = (graphics.m_280182_() - stackWidth) / 2;
        // Example for screen height 240: ring centre 169, so top = 169 - 15 - 3 - 8 = 143.
        int top = compassCenterY(graphics) - RING_SIZE / 2 - HUNT_TIMER_GAP_ABOVE_RING - TIMER_SIZE;

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The sprite draw takes no colour, so the fade goes through the shader colour. It is reset
        // right after so later draws aren't dimmed.
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, alpha / 255.0f);
        TIMER_SPRITE.draw(graphics, left, top, TIMER_SIZE, TIMER_SIZE);
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();

        // The text carries its own alpha in the colour, so it fades with the glyph.
        graphics.m_280614_(minecraft.f_91062_, text, left + TIMER_SIZE + TIMER_GAP, top, (alpha << 24) | HUNT_TIMER_COLOR, false);
    }

    /** The hold-to-track prompt and its progress bar, bottom-centre. */
    private static void renderHold(GuiGraphics graphics, Minecraft minecraft) {
        Component text = ClientTracking.trackedCreature()
                .map(creature -> Component.m_237110_("tracking.beasts_and_bounties.holding", ClientBestiary.creatureName(creature)))
                .orElse(Component.m_237119_());
        int centreX = graphics.m_280182_() / 2;
        int textY = statusY(graphics);
        graphics.m_280614_(minecraft.f_91062_, text,
                centreX - minecraft.f_91062_.m_92852_(text) / 2, textY, HOLD_TEXT_COLOR, false);

        int barLeft = centreX - HOLD_BAR_WIDTH / 2;
        int barTop = textY + minecraft.f_91062_.f_92710_ + HOLD_BAR_GAP;
        graphics.m_280509_(barLeft, barTop, barLeft + HOLD_BAR_WIDTH, barTop + HOLD_BAR_HEIGHT, HOLD_BAR_BACKGROUND);
        // The fill is drawn over the background; for example a progress of 0.5 fills 30 of 60 px.
        int filled = Math.round(HOLD_BAR_WIDTH * ClientTracking.holdProgress());
        graphics.m_280509_(barLeft, barTop, barLeft + filled, barTop + HOLD_BAR_HEIGHT, HOLD_BAR_FILL);
    }

    /**
     * The vertical centre of the heading ring: halfway between the crosshair and the hotbar's top.
     */
    private static int compassCenterY(GuiGraphics graphics) {
        int crosshair = graphics.m_280206_() / 2;
        int hotbarTop = graphics.m_280206_() - HOTBAR_HEIGHT;
        // Example for screen height 240: crosshair 120, hotbar top 218, centre 169.
        return (crosshair + hotbarTop) / 2;
    }

    /** The top of the bottom-centred status cluster (hold prompt and bar), above the hotbar. */
    private static int statusY(GuiGraphics graphics) {
        return graphics.m_280206_() - STATUS_OFFSET_FROM_BOTTOM;
    }

    /**
     * A countdown's text, rebuilt only when the number of seconds changes.
     */
    private static final class SecondsText {
        private final String key;
        /**
         * -1 differs from any seconds value passed in (always at least 1), so the first call
         * always builds the text.
         */
        private long seconds = -1L;
        private Component text = Component.m_237119_();

        private SecondsText(String key) {
            this.key = key;
        }

        Component textFor(long newSeconds) {
            if (newSeconds != seconds) {
                seconds = newSeconds;
                // Seconds are rebuilt into a translated component only when they change; otherwise
                // the cached text is reused every frame.
                text = Component.m_237110_(key, newSeconds);
            }
            return text;
        }
    }
}
