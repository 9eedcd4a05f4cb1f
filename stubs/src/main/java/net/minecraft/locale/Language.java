// Stand-in for Minecraft 1.20.1's Language (host).
package net.minecraft.locale;

import com.google.gson.*;
import java.io.Reader;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;
import net.minecraft.server.packs.PathPackResources;

public class Language {
    private static Language instance;
    private final Map<String, String> entries = new HashMap<>();
    private Language() {
        String[] roman = {"I", "II", "III", "IV", "V", "VI", "VII", "VIII", "IX", "X"};
        for (int i = 0; i < roman.length; i++) entries.put("enchantment.level." + (i + 1), roman[i]);
        for (int op = 0; op < 3; op++) {
            entries.put("attribute.modifier.plus." + op, op == 0 ? "+%s %s" : "+%s%% %s");
            entries.put("attribute.modifier.take." + op, op == 0 ? "-%s %s" : "-%s%% %s");
        }
        for (Path root : PathPackResources.classpathRoots("assets")) {
            try (Stream<Path> namespaces = Files.list(root.resolve("assets"))) {
                namespaces.map(ns -> ns.resolve("lang/en_us.json")).filter(Files::isRegularFile).forEach(file -> {
                    try (Reader reader = Files.newBufferedReader(file)) {
                        JsonParser.parseReader(reader).getAsJsonObject().entrySet().forEach(e -> entries.put(e.getKey(), e.getValue().getAsString()));
                    } catch (Exception ignored) { } // a broken lang file adds nothing
                });
            } catch (Exception ignored) { }
        }
    }
    public static Language m_128107_() { // getInstance
        if (instance == null) instance = new Language();
        return instance;
    }
    // Vanilla names (entity.minecraft.*, item.minecraft.*, attribute.name.generic.*) are made from the id: "Max Health".
    private static String vanilla(String key) {
        if (!key.matches("(entity|item|block)\\.minecraft\\.[a-z_]+|attribute\\.name\\.generic\\.[a-z_]+")) return null;
        StringBuilder name = new StringBuilder();
        // Names come from the id's last segment, so item.minecraft.beef gives Beef, where
        // Minecraft's English file says Raw Beef.
        for (String word : key.substring(key.lastIndexOf('.') + 1).split("_")) name.append(name.length() > 0 ? " " : "").append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        return name.toString();
    }
    public String m_6834_(String key) { return m_118919_(key, key); } // getOrDefault
    public String m_118919_(String key, String fallback) {
        String found = entries.get(key);
        return found != null ? found : Objects.requireNonNullElse(vanilla(key), fallback);
    }
    /**
     * True for any key of the vanilla form, even ones Minecraft has no entry for.
     */
    public boolean m_6722_(String key) { return entries.containsKey(key) || vanilla(key) != null; } // has
}
