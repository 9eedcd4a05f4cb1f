// Stand-in for Minecraft 1.20.1's ServerAdvancementManager (host).
package net.minecraft.server;

import com.google.gson.*;
import java.util.*;
import net.minecraft.advancements.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.*;
import net.minecraft.util.profiling.ProfilerFiller;

public class ServerAdvancementManager extends SimpleJsonResourceReloadListener {
    private Map<ResourceLocation, Advancement> advancements = Map.of();
    public ServerAdvancementManager() { super(new Gson(), "advancements"); }
    // apply: each file's criteria names; a file without criteria is skipped.
    protected void m_5787_(Map<ResourceLocation, JsonElement> files, ResourceManager manager, ProfilerFiller profiler) {
        Map<ResourceLocation, Advancement> loaded = new HashMap<>();
        files.forEach((id, json) -> {
            if (!json.isJsonObject() || !json.getAsJsonObject().has("criteria")) return;
            Map<String, Criterion> criteria = new LinkedHashMap<>();
            // Only criterion names are kept; the game also reads each criterion's trigger and
            // conditions, plus the parent, display, rewards and requirements.
            json.getAsJsonObject().getAsJsonObject("criteria").keySet().forEach(name -> criteria.put(name, new Criterion()));
            if (!criteria.isEmpty()) loaded.put(id, new Advancement(id, criteria));
        });
        advancements = Map.copyOf(loaded);
    }
    // getAdvancement: null when not loaded.
    public Advancement m_136041_(ResourceLocation id) { return advancements.get(id); }
}
