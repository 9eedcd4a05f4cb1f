// Stand-in for Forge's ModLoader. Host-only: loadMods() finds, constructs and wires the mod; postModBusEvent posts on its bus.
package net.minecraftforge.fml;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final String MOD_DESCRIPTOR = "Lnet/minecraftforge/fml/common/Mod";
    private static boolean started;
    private static final List<Object> MODS = new ArrayList<>();
    private static final Map<ResourceKey<CreativeModeTab>, List<ItemStack>> TABS = new LinkedHashMap<>();

    private ModLoader() {}

    /** Idempotent: constructs each @Mod class found, registers its subscribers, fires registration and the creative tabs. */
    public static synchronized void loadMods() {
        if (started) return;
        started = true;
        try {
            load();
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Mod loading failed", e);
        }
    }

    public static void postModBusEvent(Event event) {
        loadMods();
        FMLJavaModLoadingContext.get().getModEventBus().post(event);
    }

    /** Host-only: the mod instances constructed. */
    public static List<Object> mods() {
        return Collections.unmodifiableList(MODS);
    }

    /** Host-only: what the mods added to a creative tab. */
    public static List<ItemStack> creativeTabContents(ResourceKey<CreativeModeTab> tab) {
        return TABS.getOrDefault(tab, List.of());
    }

    private static void load() throws IOException, URISyntaxException, ReflectiveOperationException {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        if (loader == null) loader = ModLoader.class.getClassLoader();
        // Roots: every folder/jar holding a META-INF/mods.toml, then the class path's folders.
        Map<Path, String> tomls = new LinkedHashMap<>();
        for (URL url : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            Path toml = toPath(url.toURI());
            tomls.put(toml.getParent().getParent().toAbsolutePath().normalize(), Files.readString(toml));
        }
        Set<Path> roots = new LinkedHashSet<>(tomls.keySet());
        for (String entry : System.getProperty("java.class.path", "").split(File.pathSeparator)) {
            Path p = Path.of(entry.isEmpty() ? "." : entry);
            if (!entry.isEmpty() && Files.isDirectory(p)) roots.add(p.toAbsolutePath().normalize());
        }
        // Sorted by name so subscribers register in a stable order.
        Map<String, Path> found = new TreeMap<>();
        for (Path root : roots) {
            List<Path> files;
            try (Stream<Path> walk = Files.walk(root)) {
                files = walk.filter(f -> f.toString().endsWith(".class")).toList();
            }
            for (Path f : files) {
                String rel = root.relativize(f).toString().replace(f.getFileSystem().getSeparator(), ".");
                String name = rel.substring(0, rel.length() - ".class".length());
                if (name.startsWith("net.minecraftforge.") || found.containsKey(name)) continue;
                if (new String(Files.readAllBytes(f), StandardCharsets.ISO_8859_1).contains(MOD_DESCRIPTOR)) found.put(name, root);
            }
        }
        List<Class<?>> subscribers = new ArrayList<>();
        for (Map.Entry<String, Path> e : found.entrySet()) {
            Class<?> c = Class.forName(e.getKey(), false, loader);
            Mod mod = c.getAnnotation(Mod.class);
            if (mod != null) {
                Path root = e.getValue();
                Pattern id = Pattern.compile("modId\\s*=\\s*\"" + Pattern.quote(mod.value()) + "\"");
                for (Map.Entry<Path, String> t : tomls.entrySet()) if (id.matcher(t.getValue()).find()) root = t.getKey();
                ModList.get().addMod(mod.value(), root);
                try {
                    MODS.add(c.getDeclaredConstructor().newInstance());
                } catch (InvocationTargetException x) {
                    if (x.getCause() instanceof RuntimeException r) throw r;
                    if (x.getCause() instanceof Error r) throw r;
                    throw x;
                }
            }
            if (c.isAnnotationPresent(Mod.EventBusSubscriber.class)) subscribers.add(c);
        }
        for (Class<?> c : subscribers) {
            Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
            // Only the dist list is checked here and the modid attribute is never read, whereas
            // Forge registers a subscriber class only for the mod it belongs to.
            if (Arrays.asList(sub.value()).contains(DistExecutor.DIST)) sub.bus().bus().get().register(c);
        }
        IEventBus modBus = FMLJavaModLoadingContext.get().getModEventBus();
        // Only RegisterEvent and the creative tab events are posted on the mod bus here; Forge
        // also fires lifecycle events such as FMLCommonSetupEvent.
        for (IForgeRegistry<?> registry : ForgeRegistries.all()) modBus.post(new RegisterEvent(registry));
        // Config values already hold their defaults, so there is nothing to load.
        for (Field f : CreativeModeTabs.class.getDeclaredFields()) {
            if (!Modifier.isStatic(f.getModifiers()) || f.getType() != ResourceKey.class) continue;
            f.setAccessible(true);
            @SuppressWarnings("unchecked")
            ResourceKey<CreativeModeTab> key = (ResourceKey<CreativeModeTab>) f.get(null);
            // Forge posts this event when a tab's contents are built, but here it is posted once
            // at load for every static ResourceKey field of CreativeModeTabs, and the entries are
            // kept in TABS.
            BuildCreativeModeTabContentsEvent event = new BuildCreativeModeTabContentsEvent(key);
            modBus.post(event);
            TABS.put(key, event.getEntries());
        }
    }

    private static Path toPath(URI uri) throws IOException {
        try {
            return Path.of(uri);
        } catch (FileSystemNotFoundException e) {
            FileSystems.newFileSystem(uri, Map.of());
            return Path.of(uri);
        }
    }
}
