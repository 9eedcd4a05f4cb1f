/*
 * Reads every pack's bestiary JSON for each entity id, folds those files into one BestiaryEntry
 * per registered entity, and publishes the results in two static, immutable maps keyed by id and
 * by EntityType. The prepare stage only groups the raw JSON per id. The apply stage resolves each
 * id against the entity registry and calls mergeInPackOrder, which decodes each file with
 * EntryFile.CODEC through registry-aware ops. The static maps are the state shared with callers,
 * and each reload swaps them out whole instead of filling them in place.
 */
package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.JsonOps;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;
import net.solnomex.beasts_and_bounties.core.StrictCodecs;

import org.jetbrains.annotations.Nullable;
import org.slf4j.Logger;

/**
 * Loads bestiary entries from data/&lt;namespace&gt;/bestiary/&lt;entity id&gt;.json.
 * Two stages, because cross-pack merging needs every pack's file for an
 * entry to be in hand before anything can be decided:
 *
 * <ul>
 *   <li>{@link #m_5944_} — disk I/O only: groups every entry file's JSON by
 *       entity id, keeping each pack's contents in pack order.</li>
 *   <li>{@link #m_5787_} — folds the files in order ({@link #mergeInPackOrder}),
 *       resolves each id against the entity registry, and publishes the entries.</li>
 * </ul>
 *
 * <p>Merge rules:
 * <ul>
 *   <li><b>Milestones</b> accumulate across packs, unless a pack sets
 *       {@code "replace": true}, which discards everything before it.</li>
 *   <li><b>Classification</b> is taken from the latest pack that sets it.</li>
 * </ul>
 */
public final class BestiaryEntries extends SimplePreparableReloadListener<Map<ResourceLocation, List<BestiaryEntries.PackFile>>> {
    private static final Logger LOGGER = LogUtils.getLogger();
    private static final FileToIdConverter FILES = FileToIdConverter.m_246568_("bestiary");
    /**
     * Both maps start empty, so before the first reload all() returns an empty map and get()
     * returns null; each apply replaces them with immutable copies.
     */
    private static Map<ResourceLocation, BestiaryEntry> entriesById = Map.of();
    private static Map<EntityType<?>, BestiaryEntry> entriesByType = Map.of();

    /**
     * The reload's registry access, wrapped into RegistryOps in the apply stage so the entry
     * codecs can resolve registry references.
     */
    private final RegistryAccess registries;

    /** One entry file's raw JSON, tagged with the pack it came from. */
    public record PackFile(String packId, JsonElement json) {}

    /**
     * Per-pack view of one entry file. replace defaults to false and a missing milestones list
     * decodes as empty, so a pack that omits classification or milestones leaves what earlier
     * packs set.
     */
    private record EntryFile(boolean replace, java.util.Optional<Classification> classification,
                             List<Milestone> milestones) {
        static final Codec<EntryFile> CODEC = RecordCodecBuilder.create(instance -> instance.group(
                Codec.BOOL.optionalFieldOf("replace", false).forGetter(EntryFile::replace),
                StrictCodecs.optionalField("classification", Classification.CODEC)
                        .forGetter(EntryFile::classification),
                StrictCodecs.optionalField("milestones", Milestone.CODEC.listOf(), List.of())
                        .forGetter(EntryFile::milestones)
        ).apply(instance, EntryFile::new));
    }

    /**
     * BestiaryEvents creates a new instance for each reload event, passing that reload's registry
     * access.
     */
    BestiaryEntries(RegistryAccess registries) {
        this.registries = registries;
    }

    public static Map<ResourceLocation, BestiaryEntry> all() {
        return entriesById;
    }

    @Nullable
    public static BestiaryEntry get(EntityType<?> entityType) {
        return entriesByType.get(entityType);
    }

    @Nullable
    public static BestiaryEntry get(ResourceLocation entityId) {
        return entriesById.get(entityId);
    }

    @Override
    protected Map<ResourceLocation, List<PackFile>> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        Map<ResourceLocation, List<PackFile>> filesByEntity = new HashMap<>();
        // Each file location comes with its stack of resources, one per pack that provides it,
        // read in order so later packs land later in the list.
        FILES.m_246760_(resourceManager).forEach((file, stack) -> {
            List<PackFile> parsed = new ArrayList<>();
            for (Resource resource : stack) {
                try (Reader reader = resource.m_215508_()) {
                    parsed.add(new PackFile(resource.m_215506_(), GsonHelper.m_13859_(reader)));
                } catch (IOException | RuntimeException exception) {
                    // Only this pack's copy is dropped, and the other packs' copies are kept. If
                    // every copy fails, the id still maps to an empty list, which mergeInPackOrder
                    // rejects for having no milestones.
                    LOGGER.warn("Skipping bestiary file {} from pack {}: {}", file, resource.m_215506_(), exception.getMessage());
                }
            }
            // Turns the file location back into the entity id that the apply stage looks up in the
            // entity registry.
            filesByEntity.put(FILES.m_245273_(file), parsed);
        });
        return filesByEntity;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, List<PackFile>> filesByEntity,
                           ResourceManager resourceManager, ProfilerFiller profiler) {
        // Built once per apply and shared by every merge, so codecs that read registry references
        // see this reload's registries.
        RegistryOps<JsonElement> ops = RegistryOps.m_255058_(JsonOps.INSTANCE, registries);
        Map<ResourceLocation, BestiaryEntry> loadedById = new HashMap<>();
        Map<EntityType<?>, BestiaryEntry> loadedByType = new HashMap<>();
        filesByEntity.forEach((entityId, packFiles) -> {
            // Only ids present in the entity registry yield a type; a file for an unknown entity
            // is logged and appears in neither map.
            EntityType<?> entityType = ForgeRegistries.ENTITY_TYPES.containsKey(entityId)
                    ? ForgeRegistries.ENTITY_TYPES.getValue(entityId) : null;
            if (entityType == null) {
                LOGGER.warn("Skipping bestiary entry {}: no such entity", entityId);
                return;
            }
            BestiaryEntry entry = mergeInPackOrder(entityId, packFiles, ops);
            if (entry == null) return;
            loadedById.put(entityId, entry);
            loadedByType.put(entityType, entry);
        });
        // Readers never see a half-filled map, because new immutable maps replace the old ones by
        // assignment instead of being mutated.
        entriesById = Map.copyOf(loadedById);
        entriesByType = Map.copyOf(loadedByType);
        LOGGER.info("Loaded {} bestiary entries", entriesById.size());
    }

    /** Folds one entry's pack files together in order; null when nothing usable remains. */
    @Nullable
    public static BestiaryEntry mergeInPackOrder(ResourceLocation entityId, List<PackFile> packFiles, RegistryOps<JsonElement> ops) {
        // A replace resets to this same starting state. Example: pack A gives classification X
        // with milestones [a, b]; pack B sets replace with milestones [c] and no classification,
        // leaving NORMAL and [c]; pack C adds [d] without replace, giving NORMAL and [c, d].
        Classification classification = Classification.NORMAL;
        List<Milestone> milestones = new ArrayList<>();
        for (PackFile packFile : packFiles) {
            DataResult<EntryFile> result = EntryFile.CODEC.parse(ops, packFile.json());
            // A file that fails to decode is skipped on its own; earlier and later packs still
            // count.
            if (result.error().isPresent()) {
                LOGGER.warn("Skipping bestiary entry {} from pack {}: {}",
                        entityId, packFile.packId(), result.error().get().message());
                continue;
            }
            Optional<EntryFile> parsed = result.result();
            if (parsed.isEmpty()) continue;
            // The reset comes before this pack's own values are applied, so a replacing pack still
            // contributes its classification and milestones.
            if (parsed.get().replace()) {
                classification = Classification.NORMAL;
                milestones.clear();
            }
            classification = parsed.get().classification().orElse(classification);
            milestones.addAll(parsed.get().milestones());
        }
        // At least one milestone is needed, because BestiaryEntry.fullKnowledge reads the slot of
        // the last milestone.
        if (milestones.isEmpty()) {
            LOGGER.warn("Skipping bestiary entry {}: no milestones", entityId);
            return null;
        }
        return new BestiaryEntry(classification, milestones);
    }
}
