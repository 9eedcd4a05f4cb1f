// Stand-in for Minecraft 1.20.1's MutableComponent (host).
package net.minecraft.network.chat;

import java.util.*;
import net.minecraft.ChatFormatting;
import net.minecraft.locale.Language;

public class MutableComponent implements Component {
    final String text, key, fallback; // text for a literal, else key (and fallback) for a translation
    final Object[] args;
    private Style style = Style.f_131099_;
    private final List<Component> siblings = new ArrayList<>();
    MutableComponent(String text, String key, String fallback, Object... args) {
        this.text = text;
        this.key = key;
        this.fallback = fallback;
        this.args = args;
    }
    public String key() { return key; } // Host: the translation key (null for a literal).
    public Object[] args() { return args; } // Host: the translation arguments.
    public Style m_7383_() { return style; }
    public List<Component> m_7360_() { return siblings; }
    public MutableComponent m_6881_() {
        MutableComponent copy = new MutableComponent(text, key, fallback, args);
        copy.style = style;
        copy.siblings.addAll(siblings);
        return copy;
    }
    public MutableComponent m_7220_(Component sibling) { // append
        siblings.add(sibling);
        return this;
    }
    public MutableComponent m_130946_(String text) { return m_7220_(Component.m_237113_(text)); } // append
    public MutableComponent m_130940_(ChatFormatting format) { // withStyle
        style = style.m_131157_(format);
        return this;
    }
    public MutableComponent m_130944_(ChatFormatting... formats) { // withStyle
        for (ChatFormatting f : formats) m_130940_(f);
        return this;
    }
    // This part's own text: a translation filled in at %s and %n$s (%% is a percent sign).
    private String ownText() {
        if (text != null) return text;
        Language language = Language.m_128107_();
        String pattern = language.m_6722_(key) || fallback == null ? language.m_6834_(key) : fallback;
        StringBuilder out = new StringBuilder();
        // Only %s, %n$s and %% are matched here, and any other sequence stays as written; in the
        // game an unsupported letter such as %d makes the whole translation show its raw pattern.
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(pattern);
        int next = 0;
        while (m.find()) {
            String part = "%";
            if (m.group(2).equals("s")) {
                int index = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                // A missing argument gives empty text here; in the game an index past the
                // arguments also makes the translation fall back to its raw pattern.
                Object a = index < args.length ? args[index] : "";
                part = a instanceof Component c ? c.getString() : String.valueOf(a);
            }
            m.appendReplacement(out, java.util.regex.Matcher.quoteReplacement(part));
        }
        return m.appendTail(out).toString();
    }
    public String getString() {
        StringBuilder out = new StringBuilder(ownText());
        siblings.forEach(s -> out.append(s.getString()));
        return out.toString();
    }
    public boolean equals(Object o) {
        return o instanceof MutableComponent m && Objects.equals(text, m.text) && Objects.equals(key, m.key)
            && Objects.equals(fallback, m.fallback) && Arrays.equals(args, m.args) && style.equals(m.style) && siblings.equals(m.siblings);
    }
    public int hashCode() { return Objects.hash(text, key, Arrays.hashCode(args), siblings); }
    public String toString() { return getString(); }
}
