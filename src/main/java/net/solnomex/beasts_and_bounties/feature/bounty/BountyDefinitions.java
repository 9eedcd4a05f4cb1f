/*
 * Reloads bounty definitions from JSON files under the bounty data directory, keyed by file id,
 * which is taken as the entity id. Each file is checked against the entity registry and parsed
 * with BountyDefinition.CODEC; failures are logged and skipped rather than stopping the reload.
 * The result replaces a static map that all() exposes, so listener instances and readers share
 * state only through that field.
 */
package net.solnomex.beasts_and_bounties.feature.bounty;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.mojang.logging.LogUtils;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.RegistryOps;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimpleJsonResourceReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraftforge.registries.ForgeRegistries;

import org.slf4j.Logger;

public final class BountyDefinitions extends SimpleJsonResourceReloadListener {

    private static final Logger LOGGER = LogUtils.getLogger();

    /**
     * Empty until the first reload finishes. Each reload swaps in a new immutable map rather than
     * editing this one.
     */
    private static Map<ResourceLocation, BountyDefinition> definitions = Map.of();

    private final RegistryAccess registries;

    BountyDefinitions(RegistryAccess registries) {
        super(new Gson(), "bounty");
        this.registries = registries;
    }

    public static Map<ResourceLocation, BountyDefinition> all() {
        return definitions;
    }

    protected void apply(Map<ResourceLocation, JsonElement> files, ResourceManager resourceManager, ProfilerFiller profiler) {
        // RegistryOps wraps JsonOps with the registries passed in at construction, so codecs
        // inside a definition can look up registry entries.
        RegistryOps<JsonElement> ops = RegistryOps.m_255058_(JsonOps.INSTANCE, this.registries);
        Map<ResourceLocation, BountyDefinition> loaded = new HashMap<>();
        files.forEach((entityId, json) -> {
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(entityId)) {
                LOGGER.warn("Skipping bounty {}: no such entity", entityId);
                return;
            }
            DataResult<BountyDefinition> result = BountyDefinition.CODEC.parse(ops, json);
            if (result.error().isPresent()) {
                LOGGER.warn("Skipping bounty {}: {}", entityId, result.error().get().message());
                return;
            }
            result.result().ifPresent(definition -> loaded.put(entityId, definition));
        });
        // The copy is built only after all files are parsed, so callers of all() see either the
        // old set or the complete new one.
        definitions = Map.copyOf(loaded);
        LOGGER.info("Loaded {} bounties", definitions.size());
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        apply(files, manager, profiler);
    }
}
