// Stand-in for Minecraft 1.20.1's GsonHelper (host): strict JSON parsing.
package net.minecraft.util;

import com.google.gson.*;
import com.google.gson.stream.JsonReader;
import java.io.*;

public final class GsonHelper {
    private static final Gson GSON = new Gson();
    private GsonHelper() {}
    // parse(Reader): a JSON object; throws JsonParseException otherwise.
    public static JsonObject m_13859_(Reader reader) { return m_13776_(GSON, reader, JsonObject.class); }
    public static <T> T m_13776_(Gson gson, Reader reader, Class<T> type) { // fromJson(Gson, Reader, Class)
        try {
            JsonReader json = new JsonReader(reader);
            json.setLenient(false);
            T value = gson.getAdapter(type).read(json);
            if (value == null) throw new JsonParseException("JSON data was null or empty");
            return value;
        } catch (IOException | IllegalStateException e) { throw new JsonParseException(e); }
    }
}
