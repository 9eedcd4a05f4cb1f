// Stand-in for Minecraft 1.20.1's Component (host).
package net.minecraft.network.chat;

import com.google.gson.*;
import com.mojang.brigadier.Message;
import java.util.List;
import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public interface Component extends Message, FormattedText {
    Style m_7383_(); // getStyle
    List<Component> m_7360_(); // getSiblings
    MutableComponent m_6881_(); // copy
    default FormattedCharSequence m_7532_() { return FormattedCharSequence.m_13714_(getString(), m_7383_()); } // getVisualOrderText
    static MutableComponent m_237113_(String text) { return new MutableComponent(text, null, null); } // literal
    static MutableComponent m_237115_(String key) { return new MutableComponent(null, key, null); } // translatable
    static MutableComponent m_237110_(String key, Object... args) { return new MutableComponent(null, key, null, args); }
    static MutableComponent m_264568_(String key, String fallback) { return new MutableComponent(null, key, fallback); }
    static MutableComponent m_237119_() { return m_237113_(""); } // empty
    class Serializer {
        // fromJson: null for JSON null; JsonParseException for what is no text.
        public static MutableComponent m_130691_(JsonElement json) {
            if (json == null || json.isJsonNull()) return null;
            if (json.isJsonPrimitive()) return m_237113_(json.getAsString());
            if (json.isJsonArray()) {
                MutableComponent result = null;
                for (JsonElement part : json.getAsJsonArray()) {
                    MutableComponent c = m_130691_(part);
                    if (c != null) result = result == null ? c : result.m_7220_(c);
                }
                if (result == null) throw new JsonParseException("Unexpected empty array of components");
                return result;
            }
            JsonObject o = json.getAsJsonObject();
            MutableComponent c;
            if (o.has("text")) c = m_237113_(o.get("text").getAsString());
            else if (o.has("translate")) {
                JsonArray with = o.has("with") ? o.getAsJsonArray("with") : new JsonArray();
                Object[] args = new Object[with.size()];
                for (int i = 0; i < args.length; i++) {
                    JsonElement a = with.get(i);
                    args[i] = a.isJsonPrimitive() && !a.getAsJsonPrimitive().isString() ? a.getAsString() : m_130691_(a);
                }
                c = new MutableComponent(null, o.get("translate").getAsString(), o.has("fallback") ? o.get("fallback").getAsString() : null, args);
            } else throw new JsonParseException("Don't know how to turn " + json + " into a Component");
            if (o.has("color")) {
                // Only named colors are accepted here; the game also reads #RRGGBB hex colors.
                ChatFormatting f = ChatFormatting.m_126657_(o.get("color").getAsString());
                if (f == null || f.m_126665_() == null) throw new JsonParseException("Invalid color " + o.get("color"));
                c.m_130940_(f);
            }
            // Other style keys, such as underlined, clickEvent, hoverEvent and font, are ignored
            // here, unlike in the game.
            if (o.has("bold") && o.get("bold").getAsBoolean()) c.m_130940_(ChatFormatting.BOLD);
            if (o.has("italic") && o.get("italic").getAsBoolean()) c.m_130940_(ChatFormatting.ITALIC);
            if (o.has("extra")) for (JsonElement e : o.getAsJsonArray("extra")) c.m_7220_(m_130691_(e));
            return c;
        }
        public static JsonElement m_130716_(Component component) { // toJsonTree
            MutableComponent c = component instanceof MutableComponent m ? m : component.m_6881_();
            JsonObject o = new JsonObject();
            Style s = c.m_7383_();
            if (s.colorName() != null) o.addProperty("color", s.colorName());
            if (s.bold()) o.addProperty("bold", true);
            if (s.italic()) o.addProperty("italic", true);
            if (c.text != null) o.addProperty("text", c.text);
            else {
                o.addProperty("translate", c.key);
                if (c.fallback != null) o.addProperty("fallback", c.fallback);
                JsonArray with = new JsonArray();
                for (Object a : c.args) with.add(a instanceof Component ac ? m_130716_(ac) : a instanceof Number n ? new JsonPrimitive(n) : new JsonPrimitive(String.valueOf(a)));
                if (!with.isEmpty()) o.add("with", with);
            }
            JsonArray extra = new JsonArray();
            c.m_7360_().forEach(sibling -> extra.add(m_130716_(sibling)));
            if (!extra.isEmpty()) o.add("extra", extra);
            return o;
        }
    }
}
