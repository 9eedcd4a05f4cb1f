package net.solnomex.beasts_and_bounties.feature.bounty;

import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.items.ItemHandlerHelper;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.core.Network;
import net.solnomex.beasts_and_bounties.core.PlayerData;
import net.solnomex.beasts_and_bounties.core.PlayerDataEvents;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntry;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryProgress;

/**
 * One bounty per player at a time.
 * <p>
 * A bounty is accepted from the board, progresses with kills of its creature, and
 * pays out its rewards once the required kills are reached.
 */
public final class PlayerBounties {

    private static final PlayerData<BountyState> STATE =
            PlayerDataEvents.register(new PlayerData<>("bounty", BountyState.CODEC));

    private PlayerBounties() {
    }

    public static BountyState state(final Player player) {
        return STATE.get(player).orElse(BountyState.NONE);
    }

    /**
     * Writes directly, without the empty-state removal or client sync that store performs.
     */
    public static void setState(final Player player, final BountyState state) {
        STATE.set(player, state);
    }

    // --- The board ----------------------------------------------------------

    /**
     * Sends the hunting board to this player. Offers carry the kills and rewards and,
     * when configured, the places that creature is known from.
     */
    static void openBoard(final ServerPlayer player) {
        sendBoard(player, false);
    }

    private static void sendBoard(final ServerPlayer player, final boolean refreshOnly) {
        // Board timing uses the world time of the player's current level.
        final long gameTime = player.m_9236_().m_46467_();
        final BountyState state = state(player);

        // With a bounty underway the board addresses that bounty instead.
        final List<BountyOffers.Offer> shown = state.active()
                .map(active -> Optional.ofNullable(BountyDefinitions.all().get(active.entityId()))
                        .map(definition -> List.of(new BountyOffers.Offer(active.entityId(), definition)))
                        .orElse(List.of()))
                .orElseGet(() -> BountyOffers.current(player.f_8924_, gameTime));

        final List<BountyPayloads.Offer> offers = shown.stream()
                .map(offer -> new BountyPayloads.Offer(
                        offer.entityId(),
                        offer.definition().kills(),
                        offer.definition().itemRewards(),
                        offer.definition().experienceReward(),
                        skillExperienceLines(offer.definition()),
                        lastSeen(offer.entityId())
                ))
                .toList();

        // The period end is sent even when an active bounty is shown in place of the offers.
        Network.sendIfConnected(player, new BountyPayloads.BoardOpened(
                offers, BountyOffers.periodEndsAt(gameTime), state, refreshOnly
        ));
    }

    private static List<Component> skillExperienceLines(final BountyDefinition definition) {
        // Without PMMO the lines are left off, so the client shows none.
        if (!PmmoBridge.isLoaded()) {
            return List.of();
        }
        return definition.skillExperienceRewards().stream()
                .<Component>map(reward -> Component.m_237110_(
                        "gui.beasts_and_bounties.board.skill_experience",
                        reward.amount(),
                        Component.m_237115_("pmmo." + reward.skill())
                ))
                .toList();
    }

    /**
     * @return the habitat lines of this creature's bestiary entry; empty when the
     *         configuration withholds them or the creature has no entry.
     */
    private static List<Component> lastSeen(final ResourceLocation entityId) {
        final BestiaryEntry entry = BestiaryEntries.get(entityId);
        // The configuration is read on every send, so toggling it affects the next board opened.
        return BountyConfig.showLastSeen() && entry != null ? entry.fullKnowledge().habitat() : List.of();
    }

    /** The accept button. Only a creature on the current board can become the one bounty. */
    public static void accept(final ServerPlayer player, final ResourceLocation entityId) {
        final long gameTime = player.m_9236_().m_46467_();
        final BountyState state = state(player);

        // Checked before the board lookup. The message separates an existing bounty from a running
        // cooldown.
        if (!state.canAccept(gameTime)) {
            player.m_5661_(
                    Component.m_237115_(state.active().isPresent()
                            ? "bounty.beasts_and_bounties.already_active"
                            : "bounty.beasts_and_bounties.cooldown"),
                    true
            );
            return;
        }
        // The server recomputes the current board, so an offer that expired while the screen was
        // open is refused.
        final Optional<BountyOffers.Offer> offer = BountyOffers.current(player.f_8924_, gameTime).stream()
                .filter(candidate -> candidate.entityId().equals(entityId))
                .findFirst();
        if (offer.isEmpty()) {
            player.m_5661_(
                    Component.m_237115_("bounty.beasts_and_bounties.not_offered"),
                    true
            );
            return;
        }

        final int kills = offer.get().definition().kills();
        // The bounty is stored before the refresh so the refreshed board shows it.
        store(player, state.accepted(entityId, kills));
        player.m_5661_(
                Component.m_237110_(
                        "bounty.beasts_and_bounties.accepted" + (kills == 1 ? ".one" : ""),
                        creatureName(entityId),
                        kills
                ),
                true
        );
        // Refresh the open board so it shows the accepted bounty.
        sendBoard(player, true);
    }

    /** The abandon button. Can be disabled by configuration. */
    public static void abandon(final ServerPlayer player) {
        // Ignored with no message when abandoning is disabled or there is no bounty.
        if (!BountyConfig.ALLOW_ABANDON.get() || state(player).active().isEmpty()) {
            return;
        }
        // Abandoning starts its own cooldown, separate from the claim cooldown.
        store(player, state(player).ended(player.m_9236_().m_46467_(), BountyConfig.abandonCooldownTicks()));
        player.m_5661_(
                Component.m_237115_("bounty.beasts_and_bounties.abandoned"),
                true
        );
        // Refresh the open board now that the bounty is gone.
        sendBoard(player, true);
    }

    // --- The kill that counts -----------------------------------------------

    /** A kill by this player. Progress only moves for the active bounty. */
    static void recordKill(final ServerPlayer player, final ResourceLocation entityId) {
        // Empty for other creatures, with no bounty, or once complete, and then nothing changes.
        state(player).killRecorded(entityId).ifPresent(progressed -> {
            final BountyState.ActiveBounty bounty = progressed.active().orElseThrow();
            // The final kill is never stored as progress. complete replaces the whole state with a
            // cooldown.
            if (bounty.isComplete()) {
                complete(player, bounty);
                return;
            }
            store(player, progressed);
            player.m_5661_(
                    Component.m_237110_(
                            "bounty.beasts_and_bounties.progress",
                            bounty.killsSoFar(),
                            bounty.killsRequired()
                    ),
                    true
            );
        });
    }

    /**
     * Grants the rewards on the final kill, credits the bestiary, starts the claim
     * cooldown and tells the client.
     */
    private static void complete(final ServerPlayer player, final BountyState.ActiveBounty bounty) {
        final BountyDefinition definition = BountyDefinitions.all().get(bounty.entityId());
        // A definition removed since acceptance pays no rewards. The cooldown and bestiary bounty
        // credit still apply below.
        if (definition != null) {
            // Each stack is copied before it is given, so the definition's own stacks are never
            // handed out.
            definition.itemRewards().forEach(stack -> ItemHandlerHelper.giveItemToPlayer(player, stack.m_41777_()));
            if (definition.experienceReward() > 0) {
                player.m_6756_(definition.experienceReward());
            }
            if (PmmoBridge.isLoaded()) {
                definition.skillExperienceRewards().forEach(reward -> PmmoBridge.addSkillExperience(player, reward));
            }
        }
        // The claim always credits the bestiary's bounty count; bonus kills apply only
        // when the definition still resolves.
        final BestiaryEntry entry = BestiaryEntries.get(bounty.entityId());
        if (entry != null) {
            BestiaryProgress.addBounties(player, bounty.entityId(), entry, 1);
            if (definition != null && definition.bonusKills() > 0) {
                BestiaryProgress.addKills(player, bounty.entityId(), entry, definition.bonusKills());
            }
        }

        // Stored last. store sends StateSync, so the client has the cooldown before BountyClaimed
        // arrives.
        store(player, state(player).ended(player.m_9236_().m_46467_(), BountyConfig.claimCooldownTicks()));
        player.m_6330_(BountySounds.CLAIMED.get(), SoundSource.PLAYERS, 0.6F, 1.0F);
        Network.sendIfConnected(player, new BountyPayloads.BountyClaimed(bounty.entityId()));
    }

    // --- Resetting ----------------------------------------------------------

    /** Rerolls the board's offers. */
    static void reroll(final MinecraftServer server) {
        // Changes the shared board. Active bounties are kept in player state and are not affected.
        BountyBoardData.of(server).reroll();
    }

    /** Forgets this player's active bounty and cooldown. */
    static void clear(final ServerPlayer player) {
        // The cleared state is always empty, so the stored entry is removed.
        store(player, state(player).cleared());
    }

    // --- Storage ------------------------------------------------------------

    private static void store(final ServerPlayer player, final BountyState state) {
        // Empty states are removed instead of stored, so fresh players and players whose cooldown
        // has ended keep no data.
        if (state.isEmpty(player.m_9236_().m_46467_())) {
            STATE.remove(player);
        } else {
            STATE.set(player, state);
        }
        // Reads back what was stored, so an emptied state reaches the client as NONE.
        Network.sendIfConnected(player, new BountyPayloads.StateSync(state(player)));
    }

    private static Component creatureName(final ResourceLocation entityId) {
        return ForgeRegistries.ENTITY_TYPES.getValue(entityId).m_20676_();
    }
}
