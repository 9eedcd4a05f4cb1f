/*
 * Holds what a bestiary entry reveals about a creature: two flags, an optional type and
 * description, named stats and five text lists. MAP_CODEC reads these fields, each optional with
 * an empty default. merge folds one milestone's knowledge onto what the earlier milestones
 * revealed, so starting from EMPTY and merging in milestone order gives everything revealed so
 * far.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.mojang.datafixers.util.Either;
import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.TreeMap;
import java.util.stream.Stream;

import net.minecraft.network.chat.Component;
import net.solnomex.beasts_and_bounties.core.StrictCodecs;
import net.solnomex.beasts_and_bounties.core.TextCodec;

/**
 * The things worth knowing about a creature, once you know enough about it.
 *
 * <p>Milestones accumulate: a later milestone's knowledge is merged onto what
 * the earlier ones revealed.
 */
public record Knowledge(
        boolean name,
        boolean model,
        Optional<Component> type,
        Optional<Component> description,
        /** Statistics by name, each either a number or a tier. */
        Map<String, Either<Double, Tier>> stats,
        List<Component> attackPatterns,
        List<Component> strengths,
        List<Component> weaknesses,
        List<Component> habitat,
        List<Component> notes
) {

    /**
     * Matches a definition that leaves out every field, and merging any Knowledge onto it yields
     * one equal to that Knowledge.
     */
    public static final Knowledge EMPTY = new Knowledge(
            false, false,
            Optional.empty(), Optional.empty(),
            Map.of(),
            List.of(), List.of(), List.of(), List.of(), List.of()
    );

    private static final Codec<List<Component>> TEXT_LIST = TextCodec.CODEC.listOf();
    /**
     * This is a MapCodec rather than a Codec so that Milestone can read these fields from the same
     * object as its requirement and rewards. Each stat value is tried first as a number and then
     * as a Tier.
     */
    public static final MapCodec<Knowledge> MAP_CODEC = RecordCodecBuilder.mapCodec(instance -> instance.group(
            Codec.BOOL.optionalFieldOf("name", false).forGetter(Knowledge::name),
            Codec.BOOL.optionalFieldOf("model", false).forGetter(Knowledge::model),
            StrictCodecs.optionalField("type", TextCodec.CODEC).forGetter(Knowledge::type),
            StrictCodecs.optionalField("description", TextCodec.CODEC).forGetter(Knowledge::description),
            StrictCodecs.optionalField("stats",
                                       Codec.unboundedMap(Codec.STRING, Codec.either(Codec.DOUBLE, Tier.CODEC)),
                                       Map.of())
                        .forGetter(Knowledge::stats),
            StrictCodecs.optionalField("attack_patterns", TEXT_LIST, List.of()).forGetter(Knowledge::attackPatterns),
            StrictCodecs.optionalField("strengths", TEXT_LIST, List.of()).forGetter(Knowledge::strengths),
            StrictCodecs.optionalField("weaknesses", TEXT_LIST, List.of()).forGetter(Knowledge::weaknesses),
            StrictCodecs.optionalField("habitat", TEXT_LIST, List.of()).forGetter(Knowledge::habitat),
            StrictCodecs.optionalField("notes", TEXT_LIST, List.of()).forGetter(Knowledge::notes)
    ).apply(instance, Knowledge::new));

    /**
     * Everything the earlier milestones told us, joined by what this one adds.
     * Stats with the same name, the type and the description take the later
     * value; flags are combined and lists appended.
     */
    public Knowledge merge(Knowledge later) {
        // Copying into a TreeMap keeps the stats sorted by name and leaves this record's map
        // untouched, and putAll then lets the later values win. For example, {hp: 20, speed: fast}
        // merged with {hp: 40} gives {hp: 40, speed: fast}.
        Map<String, Either<Double, Tier>> mergedStats = new TreeMap<>(this.stats);
        mergedStats.putAll(later.stats);
        return new Knowledge(
                this.name || later.name,
                this.model || later.model,
                later.type.or(() -> this.type),
                later.description.or(() -> this.description),
                mergedStats,
                concat(this.attackPatterns, later.attackPatterns),
                concat(this.strengths, later.strengths),
                concat(this.weaknesses, later.weaknesses),
                concat(this.habitat, later.habitat),
                concat(this.notes, later.notes)
        );
    }

    /**
     * Only the stats and the lists count here, so the flags, type and description alone never make
     * this return true.
     */
    public boolean hasDetails() {
        return !stats.isEmpty()
                || !attackPatterns.isEmpty()
                || !strengths.isEmpty()
                || !weaknesses.isEmpty()
                || !habitat.isEmpty()
                || !notes.isEmpty();
    }

    private static List<Component> concat(List<Component> earlier, List<Component> later) {
        // Earlier items come first, and the result is an unmodifiable list.
        return Stream.concat(earlier.stream(), later.stream()).toList();
    }

}
