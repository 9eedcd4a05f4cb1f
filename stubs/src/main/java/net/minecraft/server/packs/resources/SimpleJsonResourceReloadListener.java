// Stand-in for Minecraft 1.20.1's SimpleJsonResourceReloadListener (host).
package net.minecraft.server.packs.resources;

import com.google.gson.*;
import java.io.Reader;
import java.util.*;
import net.minecraft.resources.*;
import net.minecraft.util.GsonHelper;
import net.minecraft.util.profiling.ProfilerFiller;
import org.slf4j.*;

public abstract class SimpleJsonResourceReloadListener extends SimplePreparableReloadListener<Map<ResourceLocation, JsonElement>> {
    private static final Logger LOGGER = LoggerFactory.getLogger(SimpleJsonResourceReloadListener.class);
    private final Gson gson;
    private final String directory;
    public SimpleJsonResourceReloadListener(Gson gson, String directory) {
        this.gson = gson;
        this.directory = directory;
    }
    protected Map<ResourceLocation, JsonElement> m_5944_(ResourceManager resourceManager, ProfilerFiller profiler) {
        FileToIdConverter files = FileToIdConverter.m_246568_(directory);
        Map<ResourceLocation, JsonElement> result = new HashMap<>();
        files.m_246104_(resourceManager).forEach((file, resource) -> {
            try (Reader reader = resource.m_215508_()) {
                result.put(files.m_245273_(file), GsonHelper.m_13776_(gson, reader, JsonElement.class));
            } catch (Exception e) {
                LOGGER.error("Couldn't parse data file {} from {}", file, resource.m_215506_(), e);
            }
        });
        return result;
    }
}
