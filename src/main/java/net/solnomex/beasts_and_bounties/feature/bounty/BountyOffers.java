package net.solnomex.beasts_and_bounties.feature.bounty;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.RandomSource;
import net.minecraft.util.random.WeightedEntry;
import net.minecraft.util.random.WeightedRandom;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntries;
import net.solnomex.beasts_and_bounties.feature.bestiary.BestiaryEntry;
import net.solnomex.beasts_and_bounties.feature.bestiary.Classification;

/**
 * Board postings drawn from the loaded bounty definitions.
 */
public final class BountyOffers {

    public record Offer(ResourceLocation entityId, BountyDefinition definition) {}

    private BountyOffers() {}

    /** The board's current postings, drawn once per period and reroll count and kept until either changes. */
    public static List<Offer> current(MinecraftServer server, long now) {
        BountyBoardData board = BountyBoardData.of(server);
        // With a refresh of 24000 ticks and now = 50000, the period is 2.
        long period = now / BountyConfig.refreshTicks();
        Map<ResourceLocation, BountyDefinition> definitions = BountyDefinitions.all();

        // Reuses the stored draw. Without this, each call would redraw and record a new set.
        if (board.isCurrent(period)) {
            // Postings whose definition is gone after a reload are dropped without redrawing.
            return board.offers().stream()
                    .filter(definitions::containsKey)
                    .map(id -> new Offer(id, definitions.get(id)))
                    .toList();
        }

        // Last draw's postings are passed so this draw avoids repeating them when the pool allows
        // it.
        List<Offer> picked = pick(server.m_129783_().m_7328_(), period, board.rerolls(),
                BountyConfig.OFFERS_SHOWN.get(), BountyConfig.BALANCED_POSTINGS.get(), definitions,
                Set.copyOf(board.offers()));
        board.record(period, picked.stream().map(Offer::entityId).toList());
        return picked;
    }

    /** The game time at which the current postings expire and the board changes on its own. */
    public static long periodEndsAt(long now) {
        long refresh = BountyConfig.refreshTicks();
        // With a refresh of 24000 ticks and now = 50000, the period ends at (2 + 1) × 24000 =
        // 72000.
        return (now / refresh + 1) * refresh;
    }

    /** Draws postings deterministically from the world seed, period and reroll count. */
    public static List<Offer> pick(long worldSeed, long period, int rerolls, int count, boolean balanced,
                                   Map<ResourceLocation, BountyDefinition> definitions,
                                   Set<ResourceLocation> previousOffers) {
        List<WeightedEntry.Wrapper<Offer>> candidates = new ArrayList<>();
        definitions.forEach((entityId, definition) -> {
            // A definition without a bestiary entry is never posted.
            if (BestiaryEntries.get(entityId) != null) {
                candidates.add(WeightedEntry.m_146290_(new Offer(entityId, definition), definition.weight()));
            }
        });
        // The weighted draw depends on candidate order, and map iteration order is not stable across
        // runs, so the candidates are put in id order first.
        candidates.sort(Comparator.comparing(candidate -> candidate.m_146310_().entityId()));
        // The board must always fill, which outweighs not repeating yesterday's postings; if the
        // pool cannot fill without them they are allowed to return.
        if (candidates.size() - previousOffers.size() >= count) {
            candidates.removeIf(candidate -> previousOffers.contains(candidate.m_146310_().entityId()));
        }

        // Changing the period, world seed or reroll count changes the seed. The same inputs give
        // the same random sequence.
        long seed = period * -7046029254386353131L
                ^ worldSeed
                ^ rerolls * -4417276706812531889L;
        RandomSource random = RandomSource.m_216335_(seed);

        List<Offer> offers = new ArrayList<>();
        // Each fixed slot stays empty if no candidate of its kind is left. The loop below then
        // fills any shortfall from the rest.
        if (balanced && count >= 2) {
            // Fixed slots: one elite-or-boss, one normal. The rest roll normally and won't tightly balance.
            draw(random, candidates, offer -> !isNormal(offer)).ifPresent(offers::add);
            draw(random, candidates, BountyOffers::isNormal).ifPresent(offers::add);
        }
        // Stops when candidates run out, so the board can show fewer than count. orElseThrow
        // relies on draw finding an entry whenever candidates is non-empty.
        while (offers.size() < count && !candidates.isEmpty()) {
            offers.add(draw(random, candidates, offer -> true).orElseThrow());
        }
        return offers;
    }

    /**
     * The chosen entry is removed from candidates so that no posting appears twice on one board.
     * Returns empty when nothing passes the filter.
     */
    private static Optional<Offer> draw(RandomSource random, List<WeightedEntry.Wrapper<Offer>> candidates,
                                        Predicate<Offer> filter) {
        List<WeightedEntry.Wrapper<Offer>> eligible = candidates.stream()
                .filter(candidate -> filter.test(candidate.m_146310_()))
                .collect(Collectors.toList());
        Optional<WeightedEntry.Wrapper<Offer>> chosen = WeightedRandom.m_216822_(random, eligible);
        chosen.ifPresent(candidates::remove);
        return chosen.map(WeightedEntry.Wrapper::m_146310_);
    }

    // A posting with no bestiary entry counts as normal.
    private static boolean isNormal(Offer offer) {
        BestiaryEntry entry = BestiaryEntries.get(offer.entityId());
        return entry == null || entry.classification() == Classification.NORMAL;
    }
}
