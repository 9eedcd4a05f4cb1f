package net.solnomex.beasts_and_bounties.feature.bounty.client;

import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.EntityPreview;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.GuiText;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.Sprite;
import net.solnomex.beasts_and_bounties.feature.bestiary.client.Tooltips;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyConfig;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyPayloads;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;

import org.jetbrains.annotations.Nullable;
import org.joml.Vector3f;

/**
 * The bounty board screen: the active bounty's poster, or one poster per offer while a bounty
 * can be accepted. Positions are in the board texture's pixels.
 */
final class BountyBoardScreen extends Screen {
    private static final ResourceLocation BOARD_TEXTURE =
            BeastsAndBountiesMod.id("textures/gui/bounty_board.png");
    private static final Sprite CARD_SPRITE = Sprite.of("bounty_card", 88, 101);
    private static final Sprite WANTED_SPRITE = Sprite.of("wanted_text", 57, 16);
    private static final Sprite REWARDS_SPRITE = Sprite.of("reward_text", 58, 16);

    private static final Sprite HOVERED_CARD_SPRITE = Sprite.of("bounty_card_highlighted", 88, 101);

    private static final int BOARD_WIDTH = 352;
    private static final int BOARD_HEIGHT = 188;
    /** Where the content band stands, measured from the board's top-left. */
    private static final int CONTENT_X = 19;
    private static final int CONTENT_Y = 21;
    private static final int CONTENT_WIDTH = 314;
    private static final int CONTENT_HEIGHT = 145;
    private static final int CARD_WIDTH = 88;
    /** One card's height. */
    private static final int CARD_HEIGHT = 101;
    /** The gap between cards and the padding inside a card's frame. */
    private static final int CARD_GAP = 12;
    private static final int CARD_PADDING = 3;
    /** The "WANTED" heading's top, from the card's top. */
    private static final int HEADING_Y = 6;
    /** The "WANTED" heading as drawn, scaled down from its 57x16 texture. */
    private static final int WANTED_DRAWN_WIDTH = 43;
    private static final int WANTED_DRAWN_HEIGHT = 12;
    /** The model box's top edge and height, from the card's top; the height also sets the
     *  model's size. */
    private static final int MODEL_BOX_TOP = 20;
    private static final int MODEL_BOX_HEIGHT = 28;
    private static final int NAME_Y = 49;
    private static final int TASK_Y = 56;
    /** The gap between a stacked line and the next. */
    private static final int LINE_GAP = 1;
    /** Scale factor for the task line and the "+N" text relative to their base scale. */
    private static final float SLIGHTLY_SMALLER = 0.9F;
    /** The "REWARDS" heading as drawn, scaled down from its 58x16 texture. */
    private static final int REWARDS_DRAWN_WIDTH = 44;
    private static final int REWARDS_DRAWN_HEIGHT = 12;
    /** The reward item icon sizes. */
    private static final int ITEM_ICON_NATIVE_SIZE = 16;
    private static final int ITEM_ICON_DRAWN_SIZE = 8;
    /** The blank before the "+N" text and between reward items. */
    private static final int ITEM_GAP = 1;
    /** Offset of the reward details below the "REWARDS" heading. */
    private static final int DETAIL_RAISE = -2;
    private static final int XP_TO_ITEMS_GAP = 3;
    private static final int REWARDS_HEADING_LOWER = -1;
    private static final int REWARD_TEXT_COLOR = 0;
    /** The accept/abandon button's drawn height. */
    private static final int BUTTON_HEIGHT = 12;
    /** How much of the reward details still shows through the card veil behind the button on
     *  a hovered poster. */
    private static final float HOVERED_REWARDS_OPACITY = 0.25F;
    private static final float HOVERED_SCALE = 1.1F;
    /** The card shadow's opacity. */
    private static final float SHADOW_ALPHA = 0.6F;
    private static final int SHADOW_OFFSET = 2;
    private static final int HOVERED_SHADOW_OFFSET = 4;
    /** The footer text's top, from the board's top. */
    private static final int FOOTER_Y = 154;
    /** How much of the model box's height the model's largest dimension fills. */
    private static final float MODEL_FILL_FRACTION = 0.9F;
    /** One rotation for every card. */
    private static final float MODEL_YAW_DEGREES = 205F;
    /** The veil and button draw here, above the reward icons and their counts. */
    private static final float ABOVE_ITEM_COUNTS_Z = 300F;
    private static final int MAX_ITEM_ROWS = 2;

    /** The board's text color. */
    private static final int TEXT_COLOR = 0x3B2A1A;
    private static final int FOOTER_COLOR = 0xE6D3A3;
    /** The height of one line of text at scale 1. */
    private static final int GLYPH_HEIGHT = 8;
    private static final int SECONDS_PER_MINUTE = 60;

    /** The accept/abandon buttons: sprite name, texture width and drawn width. */
    private enum PosterButton {
        ACCEPT("accept_text", 88, 66),
        ABANDON("abandon_text", 92, 69);

        private final Sprite sprite;
        private final Sprite highlightedSprite;
        private final int width;

        PosterButton(String spriteName, int textureWidth, int drawnWidth) {
            // Button textures are 16 high and drawn 12 high. The drawn widths keep the same 0.75
            // ratio: 88 to 66, 92 to 69.
            this.sprite = Sprite.of(spriteName, textureWidth, 16);
            this.highlightedSprite = Sprite.of(spriteName + "_highlighted", textureWidth, 16);
            this.width = drawnWidth;
        }
    }

    /** One card: where it stands and what fills it. {@code shownItems} is how many reward icons
     *  fit on the card; when some don't, the full reward list is in the tooltip. */
    private record Poster(ResourceLocation entityId, int x, FormattedCharSequence nameLine, float nameScale,
                          List<Component> tooltip, int shownItems, @Nullable LivingEntity model) {
        /**
         * 44 pixels in from the card's left edge.
         */
        int centerX() { return x + CARD_WIDTH / 2; }

        public @Nullable LivingEntity model() {
            return model;
        }
    }
    private final List<Poster> posters = new ArrayList<>();

    private int left;
    private int top;
    /** Text scales, snapped to whole GUI pixels. */
    private float bodyScale;
    private float detailScale;
    private float experienceScale;
    private float slayScale;

    BountyBoardScreen(BountyPayloads.BoardOpened board) {
        super(Component.m_237115_("gui.beasts_and_bounties.board.title"));
        this.board = board;
    }

    private BountyPayloads.BoardOpened board;

    /** Replaces the shown board and rebuilds the layout. */
    void show(BountyPayloads.BoardOpened board) {
        this.board = board;
        m_232761_();
    }

    @Override
    protected void m_7856_() {
        left = (f_96543_ - BOARD_WIDTH) / 2;
        top = (f_96544_ - BOARD_HEIGHT) / 2;
        // Scales are read here so a change of GUI scale picks up new values when the layout is
        // rebuilt.
        bodyScale = GuiText.pixelSnappedBodyScale();
        detailScale = GuiText.pixelSnappedSmallScale() * SLIGHTLY_SMALLER;
        experienceScale = GuiText.pixelSnappedSmallScale();
        slayScale = bodyScale * SLIGHTLY_SMALLER;
        // Layout can run more than once for the same screen, so earlier posters are dropped first.
        posters.clear();
        Optional<BountyState.ActiveBounty> active = board.state().active();
        // An active bounty shows only its own poster. Otherwise the offers show only while a
        // bounty can be accepted, and no poster shows during the cooldown.
        List<ResourceLocation> shown = active.map(bounty -> List.of(bounty.entityId()))
                .orElseGet(() -> board.state().canAccept(now())
                        ? board.offers().stream().map(BountyPayloads.Offer::entityId).toList() : List.of());
        // Centers the row in the content band. Three cards take 3 * 88 + 2 * 12 = 288, leaving
        // (314 - 288) / 2 = 13 on the left; one card leaves 113. With no cards the value goes
        // unused.
        int rowLeft = left + CONTENT_X + (CONTENT_WIDTH - (shown.size() * CARD_WIDTH + (shown.size() - 1) * CARD_GAP)) / 2;
        for (int i = 0; i < shown.size(); i++) posters.add(poster(shown.get(i), rowLeft + i * (CARD_WIDTH + CARD_GAP)));
    }

    private Poster poster(ResourceLocation entityId, int x) {
        Optional<BountyPayloads.Offer> offer = board.offers().stream()
                .filter(candidate -> candidate.entityId().equals(entityId))
                .findFirst();
        // No matching offer, as for an active bounty whose entity isn't among the offers, means no
        // reward icons.
        int shownItems = offer.map(this::itemsThatFit).orElse(0);
        List<Component> tooltip = new ArrayList<>();
        Component name = Component.m_237113_(ForgeRegistries.ENTITY_TYPES.getValue(entityId)
                        .m_20676_().getString().toUpperCase(Locale.ROOT))
                .m_130940_(ChatFormatting.BOLD);
        float nameScale = nameScaleToFit(name);
        FormattedCharSequence nameLine = name.m_7532_();
        // Even at the smallest allowed scale the name can still be too wide. It is then cut to fit
        // before an ellipsis, and the full name goes in the tooltip.
        if (f_96547_.m_92852_(name) * nameScale > nameWidthAvailable()) {
            Component ellipsis = Component.m_237115_("gui.beasts_and_bounties.board.ellipsis");
            // Measured in unscaled font units: the scaled room divided back by the scale, less the
            // ellipsis's own width.
            int widthForText = Math.round(nameWidthAvailable() / nameScale) - f_96547_.m_92852_(ellipsis);
            nameLine = Component.m_237113_(f_96547_.m_92854_(name, widthForText).getString())
                    .m_7220_(ellipsis).m_130940_(ChatFormatting.BOLD).m_7532_();
            tooltip.add(name);
        }
        // The full reward list goes in the tooltip only when some icons don't fit on the card.
        if (offer.isPresent() && shownItems < offer.get().items().size()) {
            tooltip.add(Component.m_237115_("gui.beasts_and_bounties.board.rewards_tooltip").m_130940_(ChatFormatting.GRAY));
            if (offer.get().experience() > 0) {
                tooltip.add(Component.m_237110_("gui.beasts_and_bounties.board.experience", offer.get().experience()));
            }
            tooltip.addAll(offer.get().skillExperience());
            for (ItemStack stack : offer.get().items()) {
                tooltip.add(Component.m_237110_("gui.beasts_and_bounties.board.item_line", stack.m_41613_(), stack.m_41786_()));
            }
        }
        // Habitat sits last, under the rewards.
        List<Component> habitat = offer.map(BountyPayloads.Offer::habitat).orElse(List.of());
        if (!habitat.isEmpty()) {
            tooltip.add(Component.m_237115_("gui.beasts_and_bounties.board.habitat").m_130940_(ChatFormatting.GRAY));
            tooltip.addAll(habitat);
        }
        // A created but never ticked entity for the preview; none when it isn't a living entity.
        Entity entity = ForgeRegistries.ENTITY_TYPES
                .getValue(entityId).m_20615_(Minecraft.m_91087_().f_91073_);
        return new Poster(entityId, x, nameLine, nameScale, tooltip, shownItems,
                entity instanceof LivingEntity living ? living : null);
    }

    /** The card's width inside its padding. */
    private static int nameWidthAvailable() {
        // 88 minus a padding of 3 on each side.
        return 82;
    }

    /** The body scale if the name fits, otherwise the largest pixel-snapped scale that fits,
     *  but no smaller than the small text scale. */
    private float nameScaleToFit(Component name) {
        if (f_96547_.m_92852_(name) * bodyScale <= nameWidthAvailable()) return bodyScale;
        double guiScale = Minecraft.m_91087_().m_91268_().m_85449_();
        // Floors to a whole number of screen pixels per font pixel. For example, a 100-wide name
        // at GUI scale 3 gives floor(0.82 * 3) / 3 = 0.667.
        float snappedFit = (float) (Math.floor(nameWidthAvailable() / (double) f_96547_.m_92852_(name)
                * guiScale) / guiScale);
        return Math.max(snappedFit, GuiText.pixelSnappedSmallScale());
    }

    /** Reward icons per row. */
    private static int itemsPerRow() {
        // 314 / 88 is 3 in integer division, times 3 gives 9 icons. Nine 8-pixel icons with
        // 1-pixel gaps take 80 of the 82 pixels inside a card.
        return CONTENT_WIDTH / CARD_WIDTH * 3;
    }

    /** How many reward icons fit in up to two rows, leaving room on the last row for the "+N"
     *  text when some are hidden. */
    private int itemsThatFit(BountyPayloads.Offer offer) {
        int total = offer.items().size();
        int capacity = itemsPerRow() * MAX_ITEM_ROWS;
        if (total <= capacity) return total;
        // The card's width inside its padding, 88 - 2 * 3.
        float lastRowAvailable = 82F;
        // Starts one below capacity because at least one icon must give way to the "+N" text.
        // Returns 0 when no count leaves room.
        for (int shown = capacity - 1; shown > 0; shown--) {
            // With 9 per row, showing 17 puts 8 on the last row: 8 * 8 + 7 = 71 pixels, plus the
            // gap and the "+N" text, must stay within 82.
            int onLastRow = shown - itemsPerRow() * (MAX_ITEM_ROWS - 1);
            if (itemsWidth(onLastRow) + ITEM_GAP + f_96547_.m_92852_(moreText(total - shown)) * detailScale
                    <= lastRowAvailable) return shown;
        }
        return 0;
    }

    private List<Component> experienceLine(BountyPayloads.Offer offer) {
        List<Component> parts = new ArrayList<>();
        if (offer.experience() > 0) parts.add(experienceText(offer));
        parts.addAll(offer.skillExperience());
        return parts;
    }

    private static float itemsWidth(int count) {
        return count == 0 ? 0 : count * ITEM_ICON_DRAWN_SIZE + (count - 1) * ITEM_GAP;
    }

    private static Component experienceText(BountyPayloads.Offer offer) {
        return Component.m_237110_("gui.beasts_and_bounties.board.experience", offer.experience());
    }

    private static Component moreText(int hidden) {
        return Component.m_237110_("gui.beasts_and_bounties.board.more_items", hidden);
    }

    @Override
    public void m_280273_(GuiGraphics graphics) {
        super.m_280273_(graphics);
        // The texture is the board's own size, so it draws 1:1 with no scaling.
        graphics.m_280411_(BOARD_TEXTURE, left, top, BOARD_WIDTH, BOARD_HEIGHT,
                0, 0, BOARD_WIDTH, BOARD_HEIGHT, BOARD_WIDTH, BOARD_HEIGHT);
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);

        long now = now();
        BountyState state = board.state();
        Optional<BountyState.ActiveBounty> active = state.active();
        // The cooldown ended while the board was open: lay out again so the offers show.
        if (active.isEmpty() && posters.isEmpty() && state.canAccept(now) && !board.offers().isEmpty()) m_232761_();
        for (Poster poster : posters) {
            Component task = active
                    .map(bounty -> Component.m_237110_("gui.beasts_and_bounties.board.progress",
                            bounty.killsSoFar(), bounty.killsRequired()).m_130940_(ChatFormatting.DARK_RED))
                    .orElseGet(() -> offerOf(poster).map(offer -> Component
                                    .m_237110_("gui.beasts_and_bounties.board.kills", offer.kills())
                                    .m_130940_(ChatFormatting.DARK_RED))
                            .orElse(Component.m_237119_()));
            renderPoster(graphics, poster, task, offerOf(poster).orElse(null), mouseX, mouseY);
        }

        // The footer: the active-bounty hint, the time until the offers refresh, or the cooldown.
        Component footer = active.isPresent()
                ? Component.m_237115_("gui.beasts_and_bounties.board.active_hint")
                : state.canAccept(now)
                        ? Component.m_237110_("gui.beasts_and_bounties.board.refresh",
                                duration(Math.max(0, board.periodEndsAt() - now)))
                        : Component.m_237110_("gui.beasts_and_bounties.board.cooldown",
                                duration(state.ticksUntilReady(now)));
        drawFooter(graphics, footer, left + CONTENT_X + CONTENT_WIDTH / 2, top + FOOTER_Y);

        // Tooltips draw after every poster and the footer so they sit on top. They are held back
        // while the mouse is over the button.
        for (Poster poster : posters) {
            if (isOverCard(mouseX, mouseY, poster) && !isOverButton(mouseX, mouseY, poster)) {
                Tooltips.render(graphics, f_96547_, poster.tooltip(), mouseX, mouseY);
            }
        }
    }

    private Optional<BountyPayloads.Offer> offerOf(Poster poster) {
        return board.offers().stream().filter(offer -> offer.entityId().equals(poster.entityId())).findFirst();
    }

    private void renderPoster(GuiGraphics graphics, Poster poster, Component task,
                              @Nullable BountyPayloads.Offer offer, int mouseX, int mouseY) {
        int x = poster.x();
        int y = cardTop();

        boolean hovered = isOverCard(mouseX, mouseY, poster);
        graphics.m_280168_().m_85836_();
        if (hovered) {
            // Translate to the card's center, scale, and translate back, so the hovered card grows
            // about its center.
            graphics.m_280168_().m_252880_(poster.centerX(), y + CARD_HEIGHT / 2.0F, 0.0F);
            graphics.m_280168_().m_85841_(HOVERED_SCALE, HOVERED_SCALE, 1.0F);
            graphics.m_280168_().m_252880_(-poster.centerX(), -(y + CARD_HEIGHT / 2.0F), 0.0F);
        }
        // Shadow first, then the card over it.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        // The shadow is the card sprite tinted black at 60% alpha. The color is reset before the
        // card itself, or the card would be tinted too.
        RenderSystem.setShaderColor(0, 0, 0, SHADOW_ALPHA);
        Sprite cardSprite = hovered ? HOVERED_CARD_SPRITE : CARD_SPRITE;
        int shadowOffset = hovered ? HOVERED_SHADOW_OFFSET : SHADOW_OFFSET;
        cardSprite.draw(graphics, x + shadowOffset, y + shadowOffset);
        RenderSystem.setShaderColor(1, 1, 1, 1);
        cardSprite.draw(graphics, x, y);
        RenderSystem.disableBlend();

        WANTED_SPRITE.drawBlended(graphics, poster.centerX() - WANTED_DRAWN_WIDTH / 2, y + HEADING_Y,
                WANTED_DRAWN_WIDTH, WANTED_DRAWN_HEIGHT);
        renderModel(graphics, poster, y + MODEL_BOX_TOP);

        // A shrunk name stays vertically centered on the body-size line.
        float nameY = y + NAME_Y + (GLYPH_HEIGHT * bodyScale - GLYPH_HEIGHT * poster.nameScale()) / 2;
        drawScaledAt(graphics, poster.nameLine(),
                poster.centerX() - f_96547_.m_92724_(poster.nameLine()) * poster.nameScale() / 2,
                nameY, poster.nameScale(), TEXT_COLOR);
        drawCenteredScaled(graphics, task, poster.centerX(), y + TASK_Y, slayScale);
        if (offer != null) {
            renderRewards(graphics, poster, offer,
                    y + TASK_Y + GLYPH_HEIGHT * slayScale + LINE_GAP);
        }

        PosterButton button = posterButton();
        if (hovered && button != null) {
            int detailsTop = y + rewardDetailsTop();
            int detailsBottom = y + CARD_HEIGHT - CARD_PADDING;
            graphics.m_280168_().m_85836_();
            // Item icons and their counts draw at raised depths, so the veil and button move to z
            // 300 to cover them.
            graphics.m_280168_().m_252880_(0.0F, 0.0F, ABOVE_ITEM_COUNTS_Z);
            RenderSystem.enableBlend();
            RenderSystem.defaultBlendFunc();
            // The veil is the card's own texture drawn again over the reward details at 75%
            // opacity, so the details show through at 25%.
            RenderSystem.setShaderColor(1, 1, 1, 1 - HOVERED_REWARDS_OPACITY);
            cardSprite.drawRegion(graphics, CARD_PADDING, rewardDetailsTop(), x + CARD_PADDING,
                    detailsTop, CARD_WIDTH - CARD_PADDING * 2, detailsBottom - detailsTop);
            RenderSystem.setShaderColor(1, 1, 1, 1);
            RenderSystem.disableBlend();
            Sprite sprite = isOverButton(mouseX, mouseY, poster) ? button.highlightedSprite : button.sprite;
            sprite.drawBlended(graphics, poster.centerX() - button.width / 2, y + buttonTop(),
                    button.width, BUTTON_HEIGHT);
            graphics.m_280168_().m_85849_();
        }
        graphics.m_280168_().m_85849_();
    }

    /**
     * Mirrors the steps renderRewards takes from the task line down to the reward details: heading
     * lowered by 1, heading height 12, a gap of 1, then 2 more, since DETAIL_RAISE is -2. With
     * slayScale 0.9 this gives 56 + 7.2 + 1 - 1 + 12 + 1 + 2 = 78.2, which rounds to 78. Keep it
     * in step with renderRewards, or the veil and button won't line up with the drawn details.
     */
    private int rewardDetailsTop() {
        return Math.round(TASK_Y + GLYPH_HEIGHT * slayScale + LINE_GAP + REWARDS_HEADING_LOWER
                + REWARDS_DRAWN_HEIGHT + LINE_GAP - DETAIL_RAISE);
    }

    /** Centers the button between the reward details' top and the card's inner bottom. */
    private int buttonTop() {
        // With details at 78 this gives (78 + 101 - 3 - 12) / 2 = 82, so the 12-pixel button spans
        // 82 to 94, centered on 88, midway between 78 and the inner bottom at 98.
        return (rewardDetailsTop() + CARD_HEIGHT - CARD_PADDING - BUTTON_HEIGHT) / 2;
    }

    /** Draws the "REWARDS" heading, the experience line and the shown reward icons, with a
     *  "+N" after the last row when some are hidden. */
    private void renderRewards(GuiGraphics graphics, Poster poster,
                               BountyPayloads.Offer offer, float y) {
        y += REWARDS_HEADING_LOWER;
        REWARDS_SPRITE.drawBlended(graphics, poster.centerX() - REWARDS_DRAWN_WIDTH / 2, Math.round(y),
                REWARDS_DRAWN_WIDTH, REWARDS_DRAWN_HEIGHT);
        y += REWARDS_DRAWN_HEIGHT + LINE_GAP - DETAIL_RAISE;

        List<Component> experience = experienceLine(offer);
        if (!experience.isEmpty()) {
            // Starts one gap negative so n parts add only n - 1 gaps between them.
            float width = -XP_TO_ITEMS_GAP;
            for (Component part : experience) width += f_96547_.m_92852_(part) * experienceScale + XP_TO_ITEMS_GAP;
            float x = poster.centerX() - width / 2;
            for (Component part : experience) {
                drawScaledAt(graphics, part, x, y, experienceScale);
                x += f_96547_.m_92852_(part) * experienceScale + XP_TO_ITEMS_GAP;
            }
            y += GLYPH_HEIGHT * experienceScale + LINE_GAP;
        }

        // shownItems never exceeds the item count, since itemsThatFit returns at most the total.
        List<ItemStack> shown = offer.items().subList(0, poster.shownItems());
        int hidden = offer.items().size() - shown.size();
        for (int start = 0; start < shown.size(); start += itemsPerRow()) {
            List<ItemStack> row = shown.subList(start,
                    Math.min(shown.size(), start + itemsPerRow()));
            boolean lastRow = start + itemsPerRow() >= shown.size();
            // ITEM_GAP is the blank before "+N", the same gap that itemsThatFit reserves.
            float moreWidth = lastRow && hidden > 0 ? ITEM_GAP + f_96547_.m_92852_(moreText(hidden)) * detailScale : 0;
            float x = poster.centerX() - (itemsWidth(row.size()) + moreWidth) / 2;
            renderItemRow(graphics, x, row, y);
            if (lastRow && hidden > 0) {
                drawScaledAt(graphics, moreText(hidden), x + itemsWidth(row.size()) + ITEM_GAP,
                        y + (GLYPH_HEIGHT - GLYPH_HEIGHT * detailScale) / 2, detailScale);
            }
            y += ITEM_ICON_DRAWN_SIZE + LINE_GAP;
        }
    }

    /** Draws one row of reward icons at their drawn size, with their counts. */
    private void renderItemRow(GuiGraphics graphics, float x, List<ItemStack> items, float y) {
        // 8 / 16 = 0.5. The counts draw under the same scale, so they shrink with the icons.
        float iconScale = (float) ITEM_ICON_DRAWN_SIZE / ITEM_ICON_NATIVE_SIZE;
        for (ItemStack stack : items) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(x, y, 0);
            graphics.m_280168_().m_85841_(iconScale, iconScale, 1);
            graphics.m_280480_(stack, 0, 0);
            graphics.m_280370_(f_96547_, stack, 0, 0);
            graphics.m_280168_().m_85849_();
            x += ITEM_ICON_DRAWN_SIZE + ITEM_GAP;
        }
    }

    /** {@link #drawScaledAt} in the reward text color. */
    private void drawScaledAt(GuiGraphics graphics, Component text, float x, float y, float scale) {
        drawScaledAt(graphics, text.m_7532_(), x, y, scale, REWARD_TEXT_COLOR);
    }

    /** Draws text scaled about its top-left corner. */
    private void drawScaledAt(GuiGraphics graphics, FormattedCharSequence text, float x, float y, float scale, int color) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        graphics.m_280649_(f_96547_, text, 0, 0, color, false);
        graphics.m_280168_().m_85849_();
    }

    /** Draws the entity sepia-tinted at the card's center, clipped to the model box, sized so
     *  its largest dimension fills the box's height by {@link #MODEL_FILL_FRACTION}. */
    private void renderModel(GuiGraphics graphics, Poster poster, int boxTop) {
        LivingEntity model = poster.model();
        if (model == null) return;
        // Set on every frame so the preview always faces the fixed yaw with a level pitch,
        // whatever the entity held before.
        model.f_20883_ = MODEL_YAW_DEGREES; model.f_20884_ = MODEL_YAW_DEGREES;
        model.f_20885_ = MODEL_YAW_DEGREES; model.f_20886_ = MODEL_YAW_DEGREES;
        model.m_146922_(MODEL_YAW_DEGREES);
        model.m_146926_(0.0F);
        float largestDimension = Math.max(model.m_20205_(), model.m_20206_());
        // For example, an entity 0.6 wide and 1.8 tall gives 28 * 0.9 / 1.8 = 14 pixels per block,
        // so its height fills 25.2 of the 28 pixels.
        float pixelsPerBlock = MODEL_BOX_HEIGHT * MODEL_FILL_FRACTION / largestDimension;
        // The scissor rectangle takes screen coordinates, so the model box's corners go through
        // the current pose, including the hover scaling.
        Vector3f scissorMin = graphics.m_280168_().m_85850_().m_252922_()
                .transformPosition(poster.x() + CARD_PADDING, boxTop, 0.0F, new Vector3f());
        Vector3f scissorMax = graphics.m_280168_().m_85850_().m_252922_()
                .transformPosition(poster.x() + CARD_WIDTH - CARD_PADDING, boxTop + MODEL_BOX_HEIGHT, 0.0F, new Vector3f());
        graphics.m_280588_(Math.round(scissorMin.x), Math.round(scissorMin.y),
                Math.round(scissorMax.x), Math.round(scissorMax.y));
        EntityPreview.render(graphics, poster.centerX(), boxTop + MODEL_BOX_HEIGHT / 2.0F, pixelsPerBlock, model,
                new SepiaBufferSource(graphics.m_280091_()));
        // Turns the clip off so later drawing isn't cut to the model box.
        graphics.m_280618_();
    }

    /** Draws text centered on {@code centerX}, scaled about its top-center. */
    private void drawCenteredScaled(GuiGraphics graphics, Component text, int centerX, int y, float scale) {
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(centerX, y, 0);
        graphics.m_280168_().m_85841_(scale, scale, 1);
        // Drawn at minus half its width because the scaling is about the top-center point.
        graphics.m_280614_(f_96547_, text, -f_96547_.m_92852_(text) / 2, 0, TEXT_COLOR, false);
        graphics.m_280168_().m_85849_();
    }

    private void drawFooter(GuiGraphics graphics, Component text, int centerX, int y) {
        graphics.m_280614_(f_96547_, text, centerX - f_96547_.m_92852_(text) / 2, y, FOOTER_COLOR, true);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (Poster poster : posters) {
            if (isOverButton(mouseX, mouseY, poster)) {
                // An abandon needs no entity, since only the active bounty can be abandoned.
                // Returning true keeps the click from going further.
                Network.sendToServer(posterButton() == PosterButton.ABANDON
                        ? new BountyPayloads.AbandonBounty()
                        : new BountyPayloads.AcceptBounty(poster.entityId()));
                return true;
            }
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private static Component duration(long ticks) {
        // Rounds ticks up to whole seconds at 20 ticks per second, so a single tick left still
        // shows 1 second.
        long seconds = (ticks + 20 - 1) / 20;
        long minutes = (seconds + SECONDS_PER_MINUTE - 1) / SECONDS_PER_MINUTE;
        // From one minute up the minutes are rounded up too. For example, 1250 ticks is 63 seconds
        // and shows as 2 minutes.
        if (seconds >= SECONDS_PER_MINUTE) {
            return Component.m_237110_("gui.beasts_and_bounties.time.minutes" + (minutes == 1 ? ".one" : ""), minutes);
        }
        return Component.m_237110_("gui.beasts_and_bounties.time.seconds" + (seconds == 1 ? ".one" : ""), seconds);
    }

    private long now() {
        // Zero while no level is loaded.
        return Minecraft.m_91087_().f_91073_ == null
                ? 0 : Minecraft.m_91087_().f_91073_.m_46467_();
    }

    /** The cards' top edge, centered vertically in the content band. */
    private int cardTop() {
        // (145 - 101) / 2 = 22, so cards stand 21 + 22 = 43 below the board's top.
        return top + CONTENT_Y + (CONTENT_HEIGHT - CARD_HEIGHT) / 2;
    }

    /** Accept when no bounty is active; Abandon on the active bounty if the config allows it,
     *  otherwise no button. */
    private @Nullable PosterButton posterButton() {
        // Accepting applies only while no bounty is active. Abandoning also depends on the config
        // value.
        if (board.state().active().isEmpty()) return PosterButton.ACCEPT;
        return BountyConfig.ALLOW_ABANDON.get() ? PosterButton.ABANDON : null;
    }

    private boolean isOverButton(double mouseX, double mouseY, Poster poster) {
        PosterButton button = posterButton();
        if (button == null) return false;
        // The button's area is scaled about the card's center, as the hovered card is drawn.
        float cardCenterY = cardTop() + CARD_HEIGHT / 2F;
        float buttonCenterY = cardTop() + buttonTop() + BUTTON_HEIGHT / 2F;
        // Moves the button's center away from the card's center by the hover scale. For example,
        // card center 50.5 and button center 88 give 50.5 + 37.5 * 1.1 = 91.75 from the card's
        // top.
        float hoveredCenterY = cardCenterY + (buttonCenterY - cardCenterY) * HOVERED_SCALE;
        float width = button.width * HOVERED_SCALE;
        float height = BUTTON_HEIGHT * HOVERED_SCALE;
        return mouseX >= poster.centerX() - width / 2 && mouseX < poster.centerX() + width / 2
                && mouseY >= hoveredCenterY - height / 2 && mouseY < hoveredCenterY + height / 2;
    }

    private boolean isOverCard(double mouseX, double mouseY, Poster poster) {
        // Tested against the unscaled card, so the edges a hovered card grows by don't count as
        // over it.
        return mouseX >= poster.x() && mouseX < poster.x() + CARD_WIDTH
                && mouseY >= cardTop() && mouseY < cardTop() + CARD_HEIGHT;
    }
}
