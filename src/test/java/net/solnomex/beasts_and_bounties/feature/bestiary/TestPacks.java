package net.solnomex.beasts_and_bounties.feature.bestiary;

import com.google.gson.JsonParser;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.JsonOps;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

/** Data packs and JSON for the bestiary tests; JSON is written with ' for ". */
final class TestPacks {
    /** A pig entry earning every kind of bonus at the first kill; complete at the second. */
    static final String PIG = """
            {'milestones':[{'kills':1,'name':true,'rewards':[
              {'type':'attribute','attribute':'minecraft:generic.max_health','amount':4,'operation':'add_value'},
              {'type':'damage_bonus','amount':0.5},{'type':'damage_resistance','amount':0.25},
              {'type':'extra_loot','chance':1},{'type':'bonus_experience','amount':0.5}]},{'kills':2}]}""";

    private TestPacks() {}

    /** A data pack folder with data/minecraft/bestiary/<name>.json files, given as name, json pairs. */
    static Path write(Path dir, String... nameThenJson) throws IOException {
        Files.createDirectories(dir);
        Files.writeString(dir.resolve("pack.mcmeta"), json("{'pack':{'description':'test','pack_format':15}}"));
        for (int i = 0; i < nameThenJson.length; i += 2) {
            Path file = dir.resolve("data/minecraft/bestiary/" + nameThenJson[i] + ".json");
            Files.createDirectories(file.getParent());
            Files.writeString(file, json(nameThenJson[i + 1]));
        }
        return dir;
    }

    static String json(String quoted) {
        return quoted.replace('\'', '"');
    }

    static <T> DataResult<T> parse(Codec<T> codec, String quoted) {
        return codec.parse(JsonOps.INSTANCE, JsonParser.parseString(json(quoted)));
    }

    static <T> T decode(Codec<T> codec, String quoted) {
        return parse(codec, quoted).getOrThrow(false, message -> {});
    }

    static String error(Codec<?> codec, String quoted) {
        return parse(codec, quoted).error().orElseThrow().message();
    }
}
