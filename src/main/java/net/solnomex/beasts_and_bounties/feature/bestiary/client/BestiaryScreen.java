package net.solnomex.beasts_and_bounties.feature.bestiary.client;

import com.mojang.datafixers.util.Either;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.ChatFormatting;
import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.BeastsAndBountiesMod;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntry;
import net.solnomex.beasts_and_bounties.feature.bestiary.Bonuses;
import net.solnomex.beasts_and_bounties.feature.bestiary.Classification;
import net.solnomex.beasts_and_bounties.feature.bestiary.Knowledge;
import net.solnomex.beasts_and_bounties.feature.bestiary.Progress;
import net.solnomex.beasts_and_bounties.feature.bestiary.Reward;
import net.solnomex.beasts_and_bounties.feature.bestiary.Tier;
import net.solnomex.beasts_and_bounties.feature.bounty.BountyState;
import net.solnomex.beasts_and_bounties.feature.bounty.client.ClientBounties;
import net.solnomex.beasts_and_bounties.feature.tracking.client.ClientTracking;
import net.solnomex.beasts_and_bounties.feature.tracking.client.TrackingClientEvents;

import org.jetbrains.annotations.Nullable;

/**
 * The bestiary GUI: an open-book spread drawn from a fixed-resolution texture,
 * with every layout {@link Area} measured on that texture and converted to GUI
 * pixels at {@value #TEXTURE_PIXELS_PER_GUI_PIXEL} texture pixels per GUI pixel.
 *
 * <p>The left page is the searchable list of discovered creatures, with the
 * active bounty and the tracked creature pinned to the top and tinted. The
 * right page is the selected creature's entry across up to four tabs —
 * Overview, Knowledge, Rewards and Tracking — each paged, with the 3D model on
 * the Overview tab.
 */
public final class BestiaryScreen extends Screen {

    private static final ResourceLocation SPREAD_TEXTURE = BeastsAndBountiesMod.id("textures/gui/bestiary.png");
    private static final int TEXTURE_WIDTH = 1080;
    private static final int TEXTURE_HEIGHT = 665;
    /** How many texture pixels make up one GUI pixel; the GUI spread is
     * derived in whole GUI pixels from the texture size over this ratio. */
    private static final float TEXTURE_PIXELS_PER_GUI_PIXEL = 3.6f;
    /**
     * 1080 / 3.6 = 300 and 665 / 3.6 ≈ 184.7, rounded to 185, so the spread is 300 × 185 GUI
     * pixels.
     */
    private static final int SPREAD_WIDTH = guiPixels(TEXTURE_WIDTH);
    private static final int SPREAD_HEIGHT = guiPixels(TEXTURE_HEIGHT);

    /**
     * Each of x, y, width and height is rounded on its own. LIST_AREA becomes x 23, y 28, width
     * 113, height 124; CONTENT_AREA becomes x 166, y 28, width 114, height 124.
     */
    private static final Area SEARCH_AREA = Area.fromTexture(118, 57, 350, 30);
    private static final Area LIST_AREA = Area.fromTexture(82, 101, 408, 447);
    private static final Area LIST_FOOTER_AREA = Area.fromTexture(103, 548, 380, 30);
    private static final Area HEADER_AREA = Area.fromTexture(612, 57, 350, 30);
    private static final Area CONTENT_AREA = Area.fromTexture(597, 101, 410, 447);
    private static final Area CONTENT_FOOTER_AREA = Area.fromTexture(588, 548, 370, 30);

    private static final int LINE_HEIGHT = 10;
    private static final int GLYPH_HEIGHT = 8;

    private static final Sprite CLEAR_SEARCH_SPRITE = Sprite.of("clear_search", 14, 14);
    private static final Sprite CLEAR_SEARCH_HIGHLIGHTED_SPRITE = Sprite.of("clear_search_highlighted", 14, 14);
    /** The drawn size of the clear-search button, in GUI pixels. */
    private static final int CLEAR_SEARCH_SIZE = 7;
    private static final int CLEAR_SEARCH_GAP = 2;

    private static final Sprite TRACK_BUTTON_SPRITE = Sprite.of("track_button", 200, 20);
    private static final Sprite TRACK_BUTTON_HIGHLIGHTED_SPRITE = Sprite.of("track_button_highlighted", 200, 20);
    private static final int TRACK_BUTTON_BORDER = 3;
    private static final Sprite TRACKED_EYE_SPRITE = Sprite.of("tracked_eye", 9, 9);

    private static final Sprite BOUNTY_MARK_SPRITE = Sprite.of("bounty_mark", 9, 9);
    private static final Sprite TRACKED_BOUNTY_MARK_SPRITE = Sprite.of("tracked_bounty_mark", 9, 9);
    private static final int BOUNTY_ROW_COLOR = 0x40C04020;
    private static final int TRACKED_ROW_COLOR = 0x402060C0;

    private static final int TRACK_BUTTON_HEIGHT = 20;
    private static final int TRACK_BUTTON_PADDING = 8;
    private static final int TRACK_BUTTON_GAP = 3;
    private static final int TRACK_BUTTON_TEXT_COLOR = 0xFFFFFF;

    private static final int TRACKED_EYE_SIZE = 9;

    private static final int TEXT_COLOR = 0x000000;
    private static final int MUTED_TEXT_COLOR = 0x5A4A3A;

    private static final int ROW_HEIGHT = 11;
    /**
     * Must stay below LIST_AREA, because static fields initialise in textual order. Integer
     * division drops any partial row: 124 / 11 = 11 rows, with 3 pixels left unused.
     */
    private static final int ROWS_PER_PAGE = LIST_AREA.height() / ROW_HEIGHT;

    private static final int ICON_SIZE = 8;

    private static final Map<Classification, Sprite> CLASSIFICATION_ICONS = new EnumMap<>(Classification.class);
    private static final int ICON_GAP = 2;

    private static final int SELECTED_ROW_COLOR = 0x40000000;
    private static final int HOVERED_ROW_COLOR = 0x20000000;

    private static final int TAB_WIDTH = 28;
    private static final int TAB_HEIGHT = 32;
    private static final int TAB_SPACING = 30;
    private static final int TAB_OVERLAP = 5;
    private static final int SELECTED_TAB_OVERLAP = 3;
    private static final int TAB_ICON_INSET_X = 6;
    private static final int TAB_ICON_INSET_Y = 9;
    private static final int TAB_ICON_SIZE = 16;

    private static final int ARROW_WIDTH = 23;
    private static final int ARROW_HEIGHT = 13;

    private static final int MODEL_BOX_HEIGHT = 58;
    private static final float MODEL_FILL_FRACTION = 0.8f;
    private static final long MODEL_ROTATION_PERIOD_MILLIS = 16_000L;
    /** The scale of the "?" drawn when there is no entity to preview. */
    private static final float PLACEHOLDER_SCALE = 4f;

    private static final Component TITLE = Component.m_237115_("item.beasts_and_bounties.bestiary");
    private static final Component UNKNOWN_MODEL = Component.m_237113_("?");

    /** The tabs a creature's entry can show, in page order. */
    private enum Tab {
        OVERVIEW("overview"),
        KNOWLEDGE("knowledge"),
        REWARDS("rewards"),
        TRACKING("tracking");

        private final Component title;
        private final Sprite iconSprite;

        Tab(String name) {
            this.title = Component.m_237115_("gui.beasts_and_bounties.tab." + name);
            this.iconSprite = Sprite.of("icon_" + name, TAB_ICON_SIZE, TAB_ICON_SIZE);
        }
    }

    /** Where a tab sits in the tab row — first, last or in between — which
     * picks the sprite it is drawn with. */
    private enum TabShape {
        LEFT, MIDDLE, RIGHT;

        private final Sprite sprite = Sprite.of("tab_" + name().toLowerCase(Locale.ROOT), TAB_WIDTH, TAB_HEIGHT);
        private final Sprite selectedSprite = Sprite.of(
                "tab_" + name().toLowerCase(Locale.ROOT) + "_selected", TAB_WIDTH, TAB_HEIGHT);

        /**
         * A lone tab is LEFT, because index 0 is tested before the last index. Two tabs are LEFT
         * and RIGHT.
         */
        static TabShape at(int index, int count) {
            return index == 0 ? LEFT : index == count - 1 ? RIGHT : MIDDLE;
        }
    }

    /** A tab in the current row: which tab, which piece of strip it draws. */
    private record TabSlot(Tab tab, TabShape shape) {}

    /** A rectangle in GUI pixels, measured on the texture and converted by {@link #fromTexture}. */
    private record Area(int x, int y, int width, int height) {
        static Area fromTexture(int x, int y, int width, int height) {
            return new Area(guiPixels(x), guiPixels(y), guiPixels(width), guiPixels(height));
        }

        int right() { return x + width; }

        int bottom() { return y + height; }
    }

    /**
     * One listed creature, resolved once per {@link #refresh()} to what the
     * player can know about it, so filtering and drawing share the same
     * {@link BestiaryEntry#knowledge} result.
     */
    private record Row(ResourceLocation entityId, BestiaryEntry entry, Progress progress,
                       Component name, FormattedCharSequence nameLine, String searchableName,
                       boolean bountied, boolean bountyPreview) {}

    private final List<Row> discoveredRows = new ArrayList<>(); // every discovered creature, sorted
    private final List<Row> filteredRows = new ArrayList<>();   // filtered subset shown on the left page

    private final List<TabSlot> visibleTabs = new ArrayList<>(); // the tabs of the current selection, in order
    private FormattedCharSequence headerNameLine = FormattedCharSequence.f_13691_; // the selection's name, pre-wrapped
    private boolean trackButtonShown; // whether the Tracking header row exists for the selection
    private Component trackButtonLabel = Component.m_237119_(); // "Track" or "Stop tracking"
    private int trackButtonWidth; // px, label width plus padding

    private final List<FormattedCharSequence> pageLines = new ArrayList<>(); // content of the current tab, pre-wrapped

    private EditBox searchBox;
    private int left;
    private int top;
    private float bodyTextScale = 1f; // pixel-snapped scale for the body text column

    private int listPage;
    @Nullable private ResourceLocation pinnedBounty; // the bounty pinned to the top of the list
    @Nullable private ResourceLocation pinnedTracked; // the tracked creature pinned to the top of the list
    private int contentPage;
    private Tab selectedTab = Tab.OVERVIEW;

    @Nullable private Row selectedRow;
    @Nullable private LivingEntity displayedEntity;

    private BestiaryScreen() {
        super(TITLE);
        // Open on the Tracking tab while a creature is being tracked.
        if (ClientTracking.trackedCreature().isPresent()) {
            this.selectedTab = Tab.TRACKING;
        }
    }

    public static void open() {
        // Each open builds a new screen, so the search starts empty.
        Minecraft.m_91087_().m_91152_(new BestiaryScreen());
    }

    @Override
    protected void m_7856_() {
        // For example, a 400-pixel-wide screen gives (400 − 300) / 2 = 50.
        this.left = (this.f_96543_ - SPREAD_WIDTH) / 2;
        // Centre the spread together with the tabs above it, less the part of
        // a selected tab that overlaps the spread.
        this.top = (this.f_96544_ - SPREAD_HEIGHT + TAB_HEIGHT - SELECTED_TAB_OVERLAP) / 2;
        this.bodyTextScale = GuiText.pixelSnappedBodyScale();

        String previousQuery = this.searchBox == null ? "" : this.searchBox.m_94155_();
        // The field below gets 97 − 7 − 2 = 88 pixels; the clear button takes the last 7.
        Component searchHint = Component.m_237115_("gui.beasts_and_bounties.search");
        // The clear button occupies the field's right edge, so the visible text
        // must stop short of it or the two would overlap.
        this.searchBox = new EditBox(
                this.f_96547_, this.left + SEARCH_AREA.x(), titleTextY(SEARCH_AREA),
                SEARCH_AREA.width() - CLEAR_SEARCH_SIZE - CLEAR_SEARCH_GAP, GLYPH_HEIGHT,
                searchHint) {
            @Override
            public void m_87963_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
                // Plain text on the page: the hint while empty and unfocused,
                // otherwise the value with a blinking caret when focused.
                String shown = BestiaryScreen.this.f_96547_.m_92834_(m_94155_(), m_94210_());
                if (shown.isEmpty() && !m_93696_()) {
                    graphics.m_280614_(BestiaryScreen.this.f_96547_,
                            searchHint.m_6881_().m_130940_(ChatFormatting.DARK_GRAY), m_252754_(), m_252907_(), 0, false);
                    return;
                }
                graphics.m_280056_(BestiaryScreen.this.f_96547_, shown, m_252754_(), m_252907_(), 0, false);
                // The caret blinks on a one-second cycle: shown for the 500 ms where millis / 500
                // is even, hidden for the next 500.
                if (m_93696_() && (Util.m_137550_() / 500L) % 2L == 0L) {
                    // The cursor index is clamped to the shown text's length, since substring
                    // throws for an index past the end.
                    int caretX = m_252754_() + BestiaryScreen.this.f_96547_.m_92895_(
                            shown.substring(0, Math.min(m_94207_(), shown.length())));
                    graphics.m_280509_(caretX, m_252907_() - 1, caretX + 1, m_252907_() + GLYPH_HEIGHT + 1, 0xFF000000);
                }
            }
        };
        this.searchBox.m_94182_(false);
        // The query is restored before the listener below is attached, so restoring it starts no
        // search. refresh() runs the first one once the rows exist.
        this.searchBox.m_94144_(previousQuery);
        // The listener ignores the new text; applySearch reads the box again itself.
        this.searchBox.m_94151_(query -> applySearch());
        m_142416_(this.searchBox);
        m_264313_(this.searchBox);

        // Must run after the search box exists, because applySearch reads its text.
        refresh();
    }

    /** Re-reads the local bestiary and repaints, if open. */
    public static void refreshIfOpen() {
        // Does nothing unless a bestiary is the current screen.
        if (Minecraft.m_91087_().f_91080_ instanceof BestiaryScreen screen) {
            screen.refresh();
        }
    }

    private void refresh() {
        discoveredRows.clear();
        ResourceLocation bountied = ClientBounties.activeBountyCreature().orElse(null);
        // An undiscovered creature is listed only while it is the active
        // bounty target, and then under its real name.
        ClientBestiary.entries().forEach((entityId, entry) -> {
            Progress progress = ClientBestiary.progress(entityId);
            // A null bountied never equals an id, so with no active bounty no row is pinned as
            // one.
            boolean isBountied = entityId.equals(bountied);
            boolean bountyPreview = !entry.isDiscovered(progress);
            if (bountyPreview && !isBountied) {
                return;
            }
            Component name = isBountied
                    ? ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20676_()
                    : ClientBestiary.displayName(entityId, entry, progress);
            // Stays empty while the name is unknown, even for a bounty target listed under its
            // real name, so such rows match only the empty query.
            String searchableName = entry.knowledge(progress).name()
                    ? name.getString().toLowerCase(Locale.ROOT) : "";
            // Only the first wrapped line is kept, so a name wider than ROW_NAME_WIDTH is cut
            // rather than spilling into the next row.
            discoveredRows.add(new Row(entityId, entry, progress, name,
                    this.f_96547_.m_92923_(name, ROW_NAME_WIDTH).get(0), searchableName,
                    isBountied, bountyPreview));
        });
        ResourceLocation tracked = ClientTracking.trackedCreature().orElse(null);
        // When the pinned bounty or tracked creature changes, go back to the
        // first page, where they are pinned.
        if (!Objects.equals(bountied, this.pinnedBounty) || !Objects.equals(tracked, this.pinnedTracked)) {
            this.listPage = 0;
        }
        this.pinnedBounty = bountied;
        this.pinnedTracked = tracked;
        // Booleans sort false before true, so each negated test lifts its row to the top. The
        // order is: the bounty first, then the tracked creature, then named creatures
        // alphabetically, then unknown ones. Unknown rows all share the empty name, so the entity
        // id alone orders them.
        this.discoveredRows.sort(Comparator
                .<Row, Boolean>comparing(row -> !row.entityId().equals(bountied))
                .thenComparing(row -> !row.entityId().equals(tracked))
                .thenComparing(row -> row.searchableName().isEmpty()) // named creatures before unknown ones
                .thenComparing(Row::searchableName)
                .thenComparing(Row::entityId));
        applySearch();
    }

    private void applySearch() {
        String query = this.searchBox.m_94155_().trim().toLowerCase(Locale.ROOT);
        this.filteredRows.clear();
        for (Row row : this.discoveredRows) {
            // Every string contains the empty string, so an empty or blank query lists every row.
            // Any other query skips rows with an empty searchable name.
            if (row.searchableName().contains(query)) {
                this.filteredRows.add(row);
            }
        }
        // listPageCount() is at least 1, so this never goes below page 0, for example after a
        // narrower search shrinks the list to one page.
        this.listPage = Math.min(this.listPage, listPageCount() - 1);
        // On first open nothing is selected yet, so the tracked creature becomes the selection if
        // it is listed.
        ResourceLocation selectedId = this.selectedRow == null
                ? ClientTracking.trackedCreature().orElse(null)
                : this.selectedRow.entityId();
        select(this.filteredRows.stream()
                .filter(row -> row.entityId().equals(selectedId))
                .findFirst()
                // Keep the selection if it survived the filter, otherwise fall
                // back to the first match, or to nothing.
                .orElse(this.filteredRows.isEmpty() ? null : this.filteredRows.get(0)));
    }

    private void select(@Nullable Row row) {
        // Computed before selectedRow is replaced. Deselecting counts as a change, as does the
        // same creature switching between bounty and non-bounty.
        boolean entityChanged = row == null || this.selectedRow == null
                || !row.entityId().equals(this.selectedRow.entityId())
                || row.bountied() != this.selectedRow.bountied(); // a preview reads differently from a live bounty
        this.selectedRow = row;
        if (entityChanged) {
            this.contentPage = 0;
            // The 3D preview is rebuilt only when a different creature is selected.
            this.displayedEntity = null;
        }
        // Runs even for the same creature, since the new row may carry newer progress.
        rebuildPage();
    }

    private void selectTab(Tab tab) {
        this.selectedTab = tab;
        this.contentPage = 0;
        rebuildPage();
    }

    /** Rebuilds the left-to-right tab row, the selected tab's pages and the
     * header for the current selection, reverting to the overview tab when
     * the chosen tab no longer exists for it. */
    private void rebuildPage() {
        // Cleared first so that with no selection the tabs, page lines and track button all
        // vanish, and tabAt finds nothing to click.
        this.visibleTabs.clear();
        this.pageLines.clear();
        this.trackButtonShown = false;
        if (this.selectedRow == null) {
            return;
        }

        Knowledge knowledge = this.selectedRow.entry().knowledge(this.selectedRow.progress());
        List<Reward> rewards = this.selectedRow.entry().rewardsEarned(this.selectedRow.progress()).toList();
        Bonuses bonuses = this.selectedRow.entry().bonuses(this.selectedRow.progress());

        List<Tab> tabs = new ArrayList<>(List.of(Tab.OVERVIEW));
        if (knowledge.hasDetails()) {
            tabs.add(Tab.KNOWLEDGE);
        }
        if (!rewards.isEmpty()) {
            tabs.add(Tab.REWARDS);
        }
        // The Tracking tab appears for discovered creatures with tracking
        // bonuses, an active bounty, completed bounties, or bounties in use.
        if (!this.selectedRow.bountyPreview() && (bonuses.hasTracking() || this.selectedRow.bountied()
                || this.selectedRow.progress().bounties() > 0 || this.selectedRow.entry().usesBounties())) {
            tabs.add(Tab.TRACKING);
        }

        // Shapes depend on the final count, so they are assigned only after every tab is decided.
        for (int i = 0; i < tabs.size(); i++) {
            this.visibleTabs.add(new TabSlot(tabs.get(i), TabShape.at(i, tabs.size())));
        }
        // Must run before the switch below, so a tab the selection lacks (such as the
        // constructor's Tracking choice) is never built.
        if (!tabs.contains(this.selectedTab)) {
            this.selectedTab = Tab.OVERVIEW;
        }

        rebuildHeader();
        switch (this.selectedTab) {
            case OVERVIEW -> buildOverview(knowledge);
            case KNOWLEDGE -> buildKnowledge(knowledge);
            case REWARDS -> buildRewards(rewards);
            case TRACKING -> buildTracking(bonuses);
        }
        // Clamped after the lines exist, because the page count depends on them.
        // contentPageCount() is at least 1, so the page never drops below 0.
        this.contentPage = Math.min(this.contentPage, contentPageCount() - 1);

        // Build the preview entity once per creature, when its model is known
        // or it is the bounty target.
        if (this.displayedEntity == null && (knowledge.model() || this.selectedRow.bountied())) {
            this.displayedEntity = createDisplayEntity(this.selectedRow.entityId());
        }
    }

    /** Caches the header row of the selection: its wrapped name and, on the
     * Tracking tab, whether a track/stop button is offered at all. */
    private void rebuildHeader() {
        // Set here after rebuildPage has cleared it, so the button can only exist while something
        // is selected.
        this.trackButtonShown = this.selectedRow.entry().bonuses(this.selectedRow.progress()).hasTracking();
        this.trackButtonLabel = Component.m_237115_(isSelectedTracked()
                ? "gui.beasts_and_bounties.stop_tracking" : "gui.beasts_and_bounties.track");
        // The label plus 8 pixels of padding on each side.
        this.trackButtonWidth = this.f_96547_.m_92852_(this.trackButtonLabel) + 2 * TRACK_BUTTON_PADDING;
        // Wrapped to 97 − 8 − 2 = 87 pixels, beside the classification icon.
        this.headerNameLine = this.f_96547_.m_92923_(
                this.selectedRow.name(), HEADER_AREA.width() - ICON_SIZE - ICON_GAP).get(0);
    }

    private void buildTracking(Bonuses bonuses) {
        // The blank separator follows only when a progress line was actually added.
        if (addBountyProgressLine()) {
            this.pageLines.add(FormattedCharSequence.f_13691_);
        }
        if (!bonuses.hasTracking()) {
            return;
        }
        addLine(Component.m_237115_(isSelectedTracked()
                ? "gui.beasts_and_bounties.tracking.tracked" : "gui.beasts_and_bounties.tracking.untracked"));
        this.pageLines.add(FormattedCharSequence.f_13691_);
        Component name = this.selectedRow.entry().displayName(this.selectedRow.entityId(), this.selectedRow.progress());
        if (bonuses.passiveTracking() == 0) {
            addLine(Component.m_237115_("gui.beasts_and_bounties.tracking.passive.none"));
        } else {
            addTrackingLevel("passive", bonuses.passiveTracking(), name);
        }
        this.pageLines.add(FormattedCharSequence.f_13691_);
        if (bonuses.activeTracking() == 0) {
            addLine(Component.m_237115_("gui.beasts_and_bounties.tracking.active.none"));
        } else {
            // Active descriptions get the hunt key's name followed by the creature; passive ones
            // get only the creature. Their translations must use the arguments in that order.
            addTrackingLevel("active", bonuses.activeTracking(), TrackingClientEvents.huntKeyName(), name);
        }
    }

    /** Adds the active bounty's kill progress if it targets the selected
     * creature; returns whether a line was added. */
    private boolean addBountyProgressLine() {
        Optional<BountyState.ActiveBounty> bounty = ClientBounties.activeBounty()
                .filter(active -> active.entityId().equals(this.selectedRow.entityId()));
        bounty.ifPresent(active -> addLine(Component.m_237110_("gui.beasts_and_bounties.bounty_progress",
                        active.killsSoFar(), active.killsRequired())
                .m_130940_(ChatFormatting.DARK_RED)));
        return bounty.isPresent();
    }

    private void addTrackingLevel(String mode, int level, Object... details) {
        // The level's name and description come from per-mode, per-level translation keys.
        String prefix = "tracking.beasts_and_bounties." + mode + "." + level;
        // The level number goes through the enchantment.level keys, so it reads like an
        // enchantment level.
        addLine(Component.m_237110_("gui.beasts_and_bounties.tracking." + mode + ".heading",
                Component.m_237115_("enchantment.level." + level),
                Component.m_237115_(prefix + ".name"))
                .m_130940_(ChatFormatting.BOLD));
        addLine(Component.m_237110_(prefix + ".description", details));
    }

    private void buildOverview(Knowledge knowledge) {
        BestiaryEntry entry = this.selectedRow.entry();
        // Normal creatures get no classification line.
        if (entry.classification() != Classification.NORMAL) {
            // Special classifications are named in their own colour.
            addLine(Component.m_237115_(
                    "classification.beasts_and_bounties." + entry.classification().m_7912_())
                    .m_130940_(entry.classification().nameColor()));
        }
        if (this.selectedRow.bountyPreview()) {
            // An undiscovered bounty target shows only the bounty progress
            // and the next milestone.
            addBountyProgressLine();
            addNextMilestoneLine();
            return;
        }
        knowledge.type().ifPresent(type -> addLine(type.m_6881_().m_130940_(ChatFormatting.ITALIC)));
        addLine(Component.m_237110_("gui.beasts_and_bounties.kills", this.selectedRow.progress().kills()));
        addLine(Component.m_237110_("gui.beasts_and_bounties.bounties", this.selectedRow.progress().bounties()));
        addNextMilestoneLine();
        knowledge.description().ifPresent(description -> {
            this.pageLines.add(FormattedCharSequence.f_13691_);
            addLine(description);
        });
    }

    private void addNextMilestoneLine() {
        addLine(this.selectedRow.entry().nextRequirement(this.selectedRow.progress())
                .map(requirement -> Component.m_237110_("gui.beasts_and_bounties.next_milestone",
                        formatRequirement(requirement)))
                .orElse(Component.m_237115_("gui.beasts_and_bounties.complete")));
    }

    private void buildKnowledge(Knowledge knowledge) {
        knowledge.stats().forEach((stat, value) -> addLine(
                Component.m_264568_("stat.beasts_and_bounties." + stat, stat)
                        .m_130946_(": ").m_7220_(formatStat(value))));
        addSection("attack_patterns", knowledge.attackPatterns());
        addSection("strengths", knowledge.strengths());
        addSection("weaknesses", knowledge.weaknesses());
        addSection("habitat", knowledge.habitat());
        addSection("notes", knowledge.notes());
    }

    private void buildRewards(List<Reward> rewards) {
        Bonuses bonuses = this.selectedRow.entry().bonuses(this.selectedRow.progress());
        // Bonuses that apply when fighting this creature.
        List<Component> againstThisCreature = new ArrayList<>();
        // Multipliers become signed fractions. A damage multiplier of 1.25 gives 0.25, worded as
        // "more". A damage-taken multiplier of 0.8 gives 1 − 0.8 = 0.2 resistance, while 1.1 gives
        // −0.1 and is worded as "less". The extra loot chance is already a fraction.
        addPercentReward(againstThisCreature, "damage_bonus", bonuses.damageMultiplier() - 1);
        addPercentReward(againstThisCreature, "damage_resistance", 1 - bonuses.damageTakenMultiplier());
        addPercentReward(againstThisCreature, "extra_loot", bonuses.extraLootChance());
        addPercentReward(againstThisCreature, "bonus_experience", bonuses.experienceMultiplier() - 1);

        // Permanent perks sum by attribute and operation, so several rewards
        // onto one attribute show as a single line.
        Map<Attribute, Map<AttributeModifier.Operation, Double>> attributeTotals = new LinkedHashMap<>();
        for (Reward reward : rewards) {
            if (reward instanceof Reward.AttributeBonus bonus) {
                attributeTotals.computeIfAbsent(bonus.attribute(), attribute -> new LinkedHashMap<>())
                        .merge(bonus.operation(), bonus.amount(), Double::sum);
            }
        }
        List<Component> permanent = new ArrayList<>();
        attributeTotals.forEach((attribute, totals) -> totals.forEach((operation, amount) ->
                permanent.add(formatAttributeBonus(attribute, operation, amount))));

        addRewardSection(againstHeading(),
                Component.m_237115_("gui.beasts_and_bounties.rewards.against.hint"), againstThisCreature);
        addRewardSection(Component.m_237115_("gui.beasts_and_bounties.rewards.permanent"),
                Component.m_237115_("gui.beasts_and_bounties.rewards.permanent.hint"), permanent);
    }

    private Component againstHeading() {
        // Without a known name, the heading does not name the creature.
        if (!this.selectedRow.entry().knowledge(this.selectedRow.progress()).name()) {
            return Component.m_237115_("gui.beasts_and_bounties.rewards.against.unknown");
        }
        return Component.m_237110_("gui.beasts_and_bounties.rewards.against",
                ForgeRegistries.ENTITY_TYPES.getValue(this.selectedRow.entityId()).m_20676_());
    }

    private void addRewardSection(Component heading, Component hint, List<Component> lines) {
        if (lines.isEmpty()) {
            return;
        }
        // A blank line separates sections but never starts the page.
        if (!this.pageLines.isEmpty()) {
            this.pageLines.add(FormattedCharSequence.f_13691_);
        }
        addLine(heading.m_6881_().m_130940_(ChatFormatting.BOLD));
        addLine(hint.m_6881_().m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        lines.forEach(this::addLine);
    }

    /** gui.beasts_and_bounties.reward.&lt;reward&gt;.&lt;more|less&gt;, in dark green or red. */
    private static void addPercentReward(List<Component> lines, String reward, double fraction) {
        // A zero effect adds no line. The sign picks the wording and colour, and the magnitude
        // becomes a percentage, so −0.15 gives "less" with 15 in dark red.
        if (fraction == 0) {
            return;
        }
        String direction = fraction > 0 ? "more" : "less";
        lines.add(Component.m_237110_("gui.beasts_and_bounties.reward." + reward + "." + direction,
                        ItemStack.f_41584_.format(Math.abs(fraction) * 100))
                .m_130940_(fraction > 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED));
    }

    private void addSection(String name, List<Component> items) {
        if (items.isEmpty()) {
            return;
        }
        // As with reward sections, a blank line goes only between sections.
        if (!this.pageLines.isEmpty()) {
            this.pageLines.add(FormattedCharSequence.f_13691_);
        }
        addLine(Component.m_237115_("gui.beasts_and_bounties.section." + name)
                .m_130940_(ChatFormatting.BOLD));
        for (Component item : items) {
            addLine(Component.m_237113_("\u2022 ").m_7220_(item));
        }
    }

    private void addLine(Component text) {
        // The lines are drawn at bodyTextScale, so they wrap at the column
        // width in unscaled units.
        this.pageLines.addAll(this.f_96547_.m_92923_(text, (int) (CONTENT_AREA.width() / this.bodyTextScale)));
    }

    private static Component formatStat(Either<Double, Tier> value) {
        return value.map(
                number -> Component.m_237113_(ItemStack.f_41584_.format(number)),
                tier -> Component.m_237115_("tier.beasts_and_bounties." + tier.m_7912_())
                        .m_130940_(tier.color()));
    }

    /** A milestone's kill and bounty counts, combined when both are required. */
    private static Component formatRequirement(Progress requirement) {
        Component kills = countOf("kills", requirement.kills());
        Component bounties = countOf("bounties", requirement.bounties());
        // When only one counter is required, only that one is shown. If both are zero, the zero
        // kill count is returned.
        if (requirement.bounties() == 0) {
            return kills;
        }
        if (requirement.kills() == 0) {
            return bounties;
        }
        return Component.m_237110_("gui.beasts_and_bounties.requirement.both", kills, bounties);
    }

    private static Component countOf(String counter, int count) {
        // Exactly one uses the ".one" key; 0 and 2 or more use the plain key.
        return Component.m_237110_("gui.beasts_and_bounties.requirement." + counter
                + (count == 1 ? ".one" : ""), count);
    }

    /** Vanilla's attribute modifier display: "+3 Attack Damage", "+20% Movement Speed". */
    private static Component formatAttributeBonus(Attribute attribute, AttributeModifier.Operation operation, double amount) {
        // Addition amounts are shown as they are; other operations are multiplied by 100, so 0.2
        // becomes 20. The sign picks the plus or take key and the colour, and the number is always
        // shown unsigned.
        double displayedAmount = operation == AttributeModifier.Operation.ADDITION ? amount : amount * 100;
        String sign = amount >= 0 ? "plus" : "take";
        return Component.m_237110_("attribute.modifier." + sign + "." + operation.m_22235_(),
                        ItemStack.f_41584_.format(Math.abs(displayedAmount)),
                        Component.m_237115_(attribute.m_22087_()))
                .m_130940_(amount >= 0 ? ChatFormatting.DARK_GREEN : ChatFormatting.DARK_RED);
    }

    /**
     * The creature to render for this entry; null if the type does not create
     * a living entity, in which case the "?" placeholder is drawn instead.
     */
    @Nullable
    private static LivingEntity createDisplayEntity(ResourceLocation entityId) {
        Entity entity = ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20615_(Minecraft.m_91087_().f_91073_);
        return entity instanceof LivingEntity living ? living : null;
    }

    /**
     * The open-book spread with its page tabs: unselected tabs are drawn
     * behind the spread texture, the selected tab over it.
     */
    @Override
    public void m_280273_(GuiGraphics graphics) {
        super.m_280273_(graphics);
        renderTabs(graphics, false); // the unselected tabs, behind the spread
        // The 1080 × 665 texture is drawn squeezed into the 300 × 185 spread.
        graphics.m_280411_(SPREAD_TEXTURE, this.left, this.top, SPREAD_WIDTH, SPREAD_HEIGHT,
                0.0F, 0.0F, TEXTURE_WIDTH, TEXTURE_HEIGHT, TEXTURE_WIDTH, TEXTURE_HEIGHT);
        renderTabs(graphics, true); // the selected tab, over the spread
    }

    /** The shared two-pass tab pass: {@code selectedPass} draws only the
     * active tab's raised shape, otherwise only the idle ones. */
    private void renderTabs(GuiGraphics graphics, boolean selectedPass) {
        for (int i = 0; i < this.visibleTabs.size(); i++) {
            TabSlot slot = this.visibleTabs.get(i);
            boolean selected = slot.tab() == this.selectedTab;
            // Each pass draws only the tabs whose selection state matches it, so the two passes
            // together draw every tab exactly once.
            if (selected != selectedPass) {
                continue;
            }
            int tabX = tabX(i);
            int tabY = tabY(selected);
            (selected ? slot.shape().selectedSprite : slot.shape().sprite).draw(graphics, tabX, tabY);
            // (28 − 16) / 2 = 6, so the 16-pixel icon is centred across the 28-pixel tab.
            slot.tab().iconSprite.draw(graphics, tabX + TAB_ICON_INSET_X, tabY + TAB_ICON_INSET_Y);
        }
    }

    @Override
    public void m_88315_(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The background and spread come first, then super's rendering, then the list and page
        // over them, and the tooltip last.
        m_280273_(graphics);
        super.m_88315_(graphics, mouseX, mouseY, partialTick);
        renderEntryList(graphics, mouseX, mouseY);
        renderPage(graphics, mouseX, mouseY);
        renderTabTooltip(graphics, mouseX, mouseY);
    }

    /** A tooltip naming the tab under the cursor, drawn last so it sits over
     * everything else on the screen. */
    private void renderTabTooltip(GuiGraphics graphics, int mouseX, int mouseY) {
        Tab hovered = tabAt(mouseX, mouseY);
        if (hovered != null) {
            Tooltips.render(graphics, this.f_96547_, List.of(hovered.title), mouseX, mouseY);
        }
    }

    private void renderEntryList(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.left + LIST_AREA.x();

        // titleTextY gives the top of the text line, so adding GLYPH_HEIGHT puts the 1-pixel rule
        // just beneath it.
        int ruleY = titleTextY(SEARCH_AREA) + GLYPH_HEIGHT;
        graphics.m_280509_(this.left + SEARCH_AREA.x(), ruleY, this.left + SEARCH_AREA.right(), ruleY + 1, 0xFF5A4A3A); // under the search text

        Row hovered = rowAt(mouseX, mouseY);

        int firstRow = this.listPage * ROWS_PER_PAGE;
        int lastRow = Math.min(this.filteredRows.size(), firstRow + ROWS_PER_PAGE);
        for (int i = firstRow; i < lastRow; i++) {
            Row row = this.filteredRows.get(i);
            // Rows are placed by their slot on the page, not their index in the full list: index
            // 11 on page 1 draws in the first slot.
            int rowY = this.top + LIST_AREA.y() + (i - firstRow) * ROW_HEIGHT;
            // The tints follow the pinned ids, the same ones the sort used to put these rows
            // first.
            boolean bountied = row.entityId().equals(this.pinnedBounty);
            boolean tracked = row.entityId().equals(this.pinnedTracked);
            // Row washes: a live bounty reads red, a tracked creature blue.
            if (bountied) {
                // Washes start one pixel left of the text column.
                graphics.m_280509_(x - 1, rowY, x + LIST_AREA.width(), rowY + ROW_HEIGHT, BOUNTY_ROW_COLOR);
            } else if (tracked) {
                graphics.m_280509_(x - 1, rowY, x + LIST_AREA.width(), rowY + ROW_HEIGHT, TRACKED_ROW_COLOR);
            }
            // Selection and hover layer over the wash, so every row stays
            // readable against it.
            if (row == this.selectedRow) {
                graphics.m_280509_(x - 1, rowY, x + LIST_AREA.width(), rowY + ROW_HEIGHT, SELECTED_ROW_COLOR);
            } else if (row == hovered) {
                graphics.m_280509_(x - 1, rowY, x + LIST_AREA.width(), rowY + ROW_HEIGHT, HOVERED_ROW_COLOR);
            }
            renderNameWithIcon(graphics, row.entry().classification(), row.nameLine(), x, rowY + 2);
            // Marks sit at the row's right edge: a bounty mark, a tracking eye,
            // or a combined mark when the creature is both.
            if (bountied || tracked) {
                Sprite mark = bountied && tracked ? TRACKED_BOUNTY_MARK_SPRITE
                        : bountied ? BOUNTY_MARK_SPRITE : TRACKED_EYE_SPRITE;
                // The 9-pixel mark is right-aligned in the list and sits 1 pixel down in the
                // 11-pixel row, centring it vertically.
                mark.draw(graphics, x + LIST_AREA.width() - TRACKED_EYE_SIZE, rowY + 1);
            }
        }

        renderClearSearchButton(graphics, mouseX, mouseY);
        renderPageTurning(graphics, LIST_FOOTER_AREA, this.listPage, listPageCount(), mouseX, mouseY);
    }

    /** An X button clearing the search, drawn inside the field's right edge. */
    private void renderClearSearchButton(GuiGraphics graphics, int mouseX, int mouseY) {
        if (this.searchBox.m_94155_().isEmpty()) {
            return;
        }
        Sprite sprite = isOverClearSearch(mouseX, mouseY)
                ? CLEAR_SEARCH_HIGHLIGHTED_SPRITE : CLEAR_SEARCH_SPRITE;
        // The sprite is drawn scaled down to the button size.
        sprite.draw(graphics, clearSearchX(), clearSearchY(),
                CLEAR_SEARCH_SIZE, CLEAR_SEARCH_SIZE);
    }

    private boolean isOverClearSearch(double mouseX, double mouseY) {
        return mouseX >= clearSearchX() && mouseX < clearSearchX() + CLEAR_SEARCH_SIZE
                && mouseY >= clearSearchY() && mouseY < clearSearchY() + CLEAR_SEARCH_SIZE;
    }

    private int clearSearchX() {
        return this.left + SEARCH_AREA.right() - CLEAR_SEARCH_SIZE;
    }

    private int clearSearchY() {
        return titleTextY(SEARCH_AREA);
    }

    /** Whether the selected creature is the one being tracked. */
    private boolean isSelectedTracked() {
        return this.selectedRow != null
                && ClientTracking.trackedCreature().filter(this.selectedRow.entityId()::equals).isPresent();
    }

    private int trackButtonX() {
        return this.left + CONTENT_AREA.x();
    }

    private int trackButtonY() {
        return this.top + CONTENT_AREA.y();
    }

    private boolean isOverTrackButton(double mouseX, double mouseY) {
        // Hit-testable only where the button is drawn. trackButtonShown is cleared whenever
        // nothing is selected, so the click handler can read selectedRow after this returns true.
        return this.selectedTab == Tab.TRACKING && this.trackButtonShown
                && mouseX >= trackButtonX() && mouseX < trackButtonX() + this.trackButtonWidth
                && mouseY >= trackButtonY() && mouseY < trackButtonY() + TRACK_BUTTON_HEIGHT;
    }

    private void renderTrackButton(GuiGraphics graphics, int mouseX, int mouseY) {
        Sprite sprite = isOverTrackButton(mouseX, mouseY) ? TRACK_BUTTON_HIGHLIGHTED_SPRITE : TRACK_BUTTON_SPRITE;
        sprite.drawNineSliced(graphics, trackButtonX(), trackButtonY(),
                this.trackButtonWidth, TRACK_BUTTON_HEIGHT, TRACK_BUTTON_BORDER);
        graphics.m_280614_(this.f_96547_, this.trackButtonLabel,
                trackButtonX() + TRACK_BUTTON_PADDING, trackButtonY() + (TRACK_BUTTON_HEIGHT - LINE_HEIGHT) / 2 + 1,
                TRACK_BUTTON_TEXT_COLOR, true);
    }

    private void renderPageTurning(GuiGraphics graphics, Area footer, int page, int pageCount, int mouseX, int mouseY) {
        // A single page shows neither arrows nor a page number.
        if (pageCount <= 1) {
            return;
        }
        // An arrow appears only where a turn is possible. turnPageIfArrowClicked applies the same
        // bounds, so a hidden arrow cannot be clicked.
        if (page > 0) {
            renderArrow(graphics, footer, false, mouseX, mouseY);
        }
        if (page < pageCount - 1) {
            renderArrow(graphics, footer, true, mouseX, mouseY);
        }
        Component pageNumber = Component.m_237110_("gui.beasts_and_bounties.page", page + 1, pageCount);
        graphics.m_280614_(this.f_96547_, pageNumber,
                this.left + footer.x() + (footer.width() - this.f_96547_.m_92852_(pageNumber)) / 2,
                this.top + footer.y() + (ARROW_HEIGHT - GLYPH_HEIGHT) / 2 + 1, MUTED_TEXT_COLOR, false);
    }

    private void renderArrow(GuiGraphics graphics, Area footer, boolean forward, int mouseX, int mouseY) {
        boolean hovered = isOverArrow(mouseX, mouseY, footer, forward);
        Sprite sprite = forward
                ? (hovered ? PAGE_FORWARD_HIGHLIGHTED_SPRITE : PAGE_FORWARD_SPRITE)
                : (hovered ? PAGE_BACKWARD_HIGHLIGHTED_SPRITE : PAGE_BACKWARD_SPRITE);
        sprite.draw(graphics, arrowX(footer, forward), this.top + footer.y());
    }

    private void renderNameWithIcon(GuiGraphics graphics, Classification classification, FormattedCharSequence nameLine, int x, int y) {
        Sprite icon = CLASSIFICATION_ICONS.get(classification);
        // A classification without an icon still leaves the icon's space empty, so names stay
        // aligned.
        if (icon != null) {
            icon.draw(graphics, x, y);
        }
        graphics.m_280649_(this.f_96547_, nameLine, x + ICON_SIZE + ICON_GAP, y, TEXT_COLOR, false);
    }

    private void renderPage(GuiGraphics graphics, int mouseX, int mouseY) {
        int x = this.left + CONTENT_AREA.x();
        int headerX = this.left + HEADER_AREA.x();
        int headerY = titleTextY(HEADER_AREA);

        if (this.selectedRow == null) {
            // Nothing selected: show the empty-bestiary message instead.
            List<FormattedCharSequence> emptyLines = this.f_96547_.m_92923_(
                    Component.m_237115_("gui.beasts_and_bounties.empty"), CONTENT_AREA.width());
            for (int i = 0; i < emptyLines.size(); i++) {
                graphics.m_280649_(this.f_96547_, emptyLines.get(i), x, this.top + CONTENT_AREA.y() + i * LINE_HEIGHT, MUTED_TEXT_COLOR, false);
            }
            return;
        }

        renderNameWithIcon(graphics, this.selectedRow.entry().classification(), this.headerNameLine, headerX, headerY);
        if (this.selectedTab == Tab.OVERVIEW) {
            renderModel(graphics, x, this.top + CONTENT_AREA.y());
        }
        if (this.selectedTab == Tab.TRACKING && this.trackButtonShown) {
            renderTrackButton(graphics, mouseX, mouseY);
        }

        // Line indices count across the whole tab; only this page's slice is drawn.
        int firstLine = this.contentPage * linesPerContentPage();
        int lastLine = Math.min(this.pageLines.size(), firstLine + linesPerContentPage());
        // Body text draws in the pixel-snapped scale; the wrap width in
        // addLine matches it.
        graphics.m_280168_().m_85836_();
        graphics.m_280168_().m_252880_(x, this.top + contentLinesTop(), 0.0F);
        graphics.m_280168_().m_85841_(this.bodyTextScale, this.bodyTextScale, 1f);
        for (int i = firstLine; i < lastLine; i++) {
            // Lines step LINE_HEIGHT in scaled space, which is LINE_HEIGHT × bodyTextScale on
            // screen: the same spacing linesPerContentPage divides by.
            graphics.m_280649_(this.f_96547_, this.pageLines.get(i), 0, (i - firstLine) * LINE_HEIGHT, 0, false);
        }
        graphics.m_280168_().m_85849_();
        renderPageTurning(graphics, CONTENT_FOOTER_AREA, this.contentPage, contentPageCount(), mouseX, mouseY);
    }

    /** Where the wrapped content lines begin: beneath the model on the
     * Overview tab, beneath the track button on a Tracking tab, at the top
     * otherwise. */
    private int contentLinesTop() {
        int y = CONTENT_AREA.y();
        return y + switch (this.selectedTab) {
            case OVERVIEW -> MODEL_BOX_HEIGHT;
            // TRACK_BUTTON_GAP leaves a gap under the button.
            case TRACKING -> this.trackButtonShown ? TRACK_BUTTON_HEIGHT + TRACK_BUTTON_GAP : 0;
            default -> 0;
        };
    }

    private int linesPerContentPage() {
        // The page's text height divided by the scaled line height, truncated. At scale 1 the
        // Overview tab fits (124 − 58) / 10 = 6 lines, a Tracking page with its button (124 − 23)
        // / 10 = 10, and other tabs 12. At scale 0.5 the Overview tab fits 13.
        return (int) ((CONTENT_AREA.bottom() - contentLinesTop()) / (LINE_HEIGHT * this.bodyTextScale));
    }

    private int contentPageCount() {
        // Rounds up and never returns less than 1. For example, 14 lines at 6 per page give (14 +
        // 5) / 6 = 3 pages, and an empty tab still counts as one page.
        return Math.max(1, (this.pageLines.size() + linesPerContentPage() - 1) / linesPerContentPage());
    }

    private int listPageCount() {
        // Rows round up the same way: 23 rows at 11 per page give 3 pages.
        return Math.max(1, (this.filteredRows.size() + ROWS_PER_PAGE - 1) / ROWS_PER_PAGE);
    }

    /**
     * Renders {@code displayedEntity}, slowly turning, into a fixed-height box
     * at the top of the page, its larger dimension filling
     * {@value #MODEL_FILL_FRACTION} of the box height. Without an entity a dim
     * "?" is drawn at {@link #PLACEHOLDER_SCALE} instead.
     */
    private void renderModel(GuiGraphics graphics, int x, int y) {
        int centerX = x + CONTENT_AREA.width() / 2;
        int centerY = y + MODEL_BOX_HEIGHT / 2;

        if (this.displayedEntity == null) {
            graphics.m_280168_().m_85836_();
            graphics.m_280168_().m_252880_(centerX, centerY, 0.0F);
            // Centred on the box by the glyph's width and the font's line height.
            graphics.m_280168_().m_85841_(PLACEHOLDER_SCALE, PLACEHOLDER_SCALE, 1.0F);
            // The offsets are in unscaled units and are multiplied by 4 as well, so the glyph
            // stays centred on the box.
            graphics.m_280614_(this.f_96547_, UNKNOWN_MODEL,
                    -this.f_96547_.m_92852_(UNKNOWN_MODEL) / 2, -this.f_96547_.f_92710_ / 2, MUTED_TEXT_COLOR, false);
            graphics.m_280168_().m_85849_();
            return;
        }

        // A full turn every MODEL_ROTATION_PERIOD_MILLIS; body and head yaw, current and previous, all follow it.
        float yaw = (Util.m_137550_() % MODEL_ROTATION_PERIOD_MILLIS) * 360F / MODEL_ROTATION_PERIOD_MILLIS;
        this.displayedEntity.f_20883_ = yaw;
        this.displayedEntity.f_20884_ = yaw;
        this.displayedEntity.f_20885_ = yaw;
        this.displayedEntity.f_20886_ = yaw;
        this.displayedEntity.m_146922_(yaw);
        this.displayedEntity.m_146926_(0);

        // Scale by the larger bounding-box dimension, so every creature fills
        // the same share of the box whatever its shape.
        float largestDimension = Math.max(this.displayedEntity.m_20205_(), this.displayedEntity.m_20206_());
        // A 0.6 × 1.8 creature gets 58 × 0.8 / 1.8 ≈ 25.8 pixels per block, so its 1.8-block
        // height spans about 46 of the box's 58 pixels.
        float pixelsPerBlock = MODEL_BOX_HEIGHT * MODEL_FILL_FRACTION / largestDimension;
        // Clip the model to its box, so an over-fit body can't draw past the frame.
        graphics.m_280588_(x, y, x + CONTENT_AREA.width(), y + MODEL_BOX_HEIGHT);
        EntityPreview.render(graphics, centerX, centerY, pixelsPerBlock, this.displayedEntity, graphics.m_280091_());
        graphics.m_280618_();
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Hit tests run in the order tabs, list rows, page arrows, track button, clear-search
        // button; the first match takes the click.
        Tab tab = tabAt(mouseX, mouseY);
        if (tab != null) {
            selectTab(tab);
            return true;
        }
        Row row = rowAt(mouseX, mouseY);
        if (row != null) {
            // Clicking another creature lands on its overview; clicking the
            // same creature keeps the tab you were reading.
            if (this.selectedRow == null || !row.entityId().equals(this.selectedRow.entityId())) {
                // Set before select, so the rebuild inside select builds the overview.
                this.selectedTab = Tab.OVERVIEW;
            }
            select(row);
            return true;
        }
        if (turnPageIfArrowClicked(mouseX, mouseY)) {
            return true;
        }
        if (isOverTrackButton(mouseX, mouseY)) {
            // Request tracking of the selected creature, or stop tracking it.
            ClientTracking.requestTracking(isSelectedTracked() ? Optional.empty() : Optional.of(this.selectedRow.entityId()));
            Minecraft.m_91087_().m_91106_().m_120367_(SimpleSoundInstance.m_263171_(SoundEvents.f_12490_, 1.0F));
            return true;
        }
        // The clear button only responds while there is text, matching when it is drawn.
        if (!this.searchBox.m_94155_().isEmpty() && isOverClearSearch(mouseX, mouseY)) {
            this.searchBox.m_94144_("");
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    private boolean turnPageIfArrowClicked(double mouseX, double mouseY) {
        // The left page is checked before the right. Their footers (x 29–135 and 163–266) don't
        // overlap, so at most one page turns per click.
        for (boolean rightPage : new boolean[]{false, true}) {
            Area footer = rightPage ? CONTENT_FOOTER_AREA : LIST_FOOTER_AREA;
            int page = rightPage ? this.contentPage : this.listPage;
            int pageCount = rightPage ? contentPageCount() : listPageCount();
            int step = 0;
            if (page > 0 && isOverArrow(mouseX, mouseY, footer, false)) {
                step = -1;
            }
            if (page < pageCount - 1 && isOverArrow(mouseX, mouseY, footer, true)) {
                step = 1;
            }
            if (step == 0) {
                continue;
            }
            if (rightPage) {
                this.contentPage += step;
            } else {
                this.listPage += step;
            }
            Minecraft.m_91087_().m_91106_().m_120367_(
                    SimpleSoundInstance.m_119752_(SoundEvents.f_11713_, 1.0F));
            return true;
        }
        return false;
    }

    private boolean isOverArrow(double mouseX, double mouseY, Area footer, boolean forward) {
        int arrowX = arrowX(footer, forward);
        int arrowY = this.top + footer.y();
        return mouseX >= arrowX && mouseX < arrowX + ARROW_WIDTH
                && mouseY >= arrowY && mouseY < arrowY + ARROW_HEIGHT;
    }

    private int arrowX(Area footer, boolean forward) {
        return this.left + (forward ? footer.right() - ARROW_WIDTH : footer.x());
    }

    @Nullable
    private Tab tabAt(double mouseX, double mouseY) {
        for (int i = 0; i < this.visibleTabs.size(); i++) {
            int tabX = tabX(i);
            Tab tab = this.visibleTabs.get(i).tab();
            int tabY = tabY(tab == this.selectedTab);
            // The hit area ends at the spread's top edge. The 3 pixels of a raised tab lying on
            // the spread don't count, and neither do the idle tabs' hidden lower parts.
            if (mouseX >= tabX && mouseX < tabX + TAB_WIDTH && mouseY >= tabY && mouseY < this.top) {
                return tab;
            }
        }
        return null;
    }

    @Nullable
    private Row rowAt(double mouseX, double mouseY) {
        int x = this.left + LIST_AREA.x();
        int listY = this.top + LIST_AREA.y();
        if (mouseX < x || mouseX >= x + LIST_AREA.width() || mouseY < listY) {
            return null;
        }
        // Integer division picks the slot: 25 pixels below the list top is slot 2. The slot limit
        // stops clicks below the last row from reaching the next page's rows.
        int rowOnPage = (int) ((mouseY - listY) / ROW_HEIGHT);
        int index = this.listPage * ROWS_PER_PAGE + rowOnPage;
        return rowOnPage < ROWS_PER_PAGE && index < this.filteredRows.size() ? this.filteredRows.get(index) : null;
    }

    /** Tabs hang above the top edge of the spread; the selected one sits a
     * little higher than the idle ones. */
    private int tabY(boolean selected) {
        // A selected tab overlaps the spread by 3 pixels, an idle one by 5. With top 42 the
        // selected tab starts at 13 and an idle one at 15.
        return this.top - TAB_HEIGHT + (selected ? SELECTED_TAB_OVERLAP : TAB_OVERLAP);
    }

    private int tabX(int index) {
        // Tabs start above the right page, one every 30 pixels, leaving 2-pixel gaps between the
        // 28-pixel tabs.
        return this.left + CONTENT_AREA.x() + index * TAB_SPACING;
    }

    /** The y that centers one line of text within {@code area}. */
    private int titleTextY(Area area) {
        // For the 8-pixel search and header areas this is just the area's top, since (8 − 8) / 2 =
        // 0.
        return this.top + area.y() + (area.height() - GLYPH_HEIGHT) / 2;
    }

    /** x pixels of texture art are x / TEXTURE_PIXELS_PER_GUI_PIXEL GUI pixels,
     * rounded to whole GUI pixels. */
    private static int guiPixels(int texturePixels) {
        // Rounds half up: 612 / 3.6 = 170 exactly, and 665 / 3.6 ≈ 184.7 becomes 185.
        return Math.round(texturePixels / TEXTURE_PIXELS_PER_GUI_PIXEL);
    }

    static {
        // Only classifications that name an icon get an entry; renderNameWithIcon treats a missing
        // entry as no icon.
        for (Classification classification : Classification.values()) {
            classification.iconName().ifPresent(name ->
                    CLASSIFICATION_ICONS.put(classification, Sprite.of(name, ICON_SIZE, ICON_SIZE)));
        }
    }

    /**
     * Declared after the static block, but read only from instance code (refresh), so its later
     * initialisation is never observed. Worked value: 113 − 8 − 2 − 9 − 2 = 92 GUI pixels. That
     * leaves room for the classification icon on the left and a mark on the right.
     */
    private static final int ROW_NAME_WIDTH = LIST_AREA.width() - ICON_SIZE - ICON_GAP - TRACKED_EYE_SIZE - ICON_GAP;
    /**
     * Like ROW_NAME_WIDTH, these sprites initialise after the static block and are read only while
     * rendering.
     */
    private static final Sprite PAGE_FORWARD_SPRITE = Sprite.of("page_forward", ARROW_WIDTH, ARROW_HEIGHT);
    private static final Sprite PAGE_FORWARD_HIGHLIGHTED_SPRITE = Sprite.of("page_forward_highlighted", ARROW_WIDTH, ARROW_HEIGHT);
    private static final Sprite PAGE_BACKWARD_SPRITE = Sprite.of("page_backward", ARROW_WIDTH, ARROW_HEIGHT);
    private static final Sprite PAGE_BACKWARD_HIGHLIGHTED_SPRITE = Sprite.of("page_backward_highlighted", ARROW_WIDTH, ARROW_HEIGHT);
}
