// Stand-in for Forge's ModLoadingContext (FML): keeps the configs the mod registers.
package net.minecraftforge.fml;

import java.util.ArrayList;
import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final List<ModConfig> configs = new ArrayList<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public void registerConfig(ModConfig.Type type, ForgeConfigSpec spec, String fileName) {
        configs.add(new ModConfig(type, spec, fileName));
    }

    /** Host-only: the configs registered so far, in order. */
    public List<ModConfig> getConfigs() {
        return List.copyOf(configs);
    }

    /** Host-only: the registered configs of one type. */
    public List<ModConfig> getConfigs(ModConfig.Type type) {
        return configs.stream().filter(c -> c.getType() == type).toList();
    }
}
