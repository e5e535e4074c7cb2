// Stand-in for Minecraft's Language, written for this project: the English texts of the translation
// keys, read from every "assets/<namespace>/lang/en_us.json" on the class path.
package net.minecraft.locale;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class Language {
    private static Language instance;

    private final Map<String, String> texts = new HashMap<>();

    private Language() {
        for (String namespace : namespaces()) {
            try {
                Enumeration<URL> urls = Thread.currentThread().getContextClassLoader().getResources("assets/" + namespace + "/lang/en_us.json");
                while (urls.hasMoreElements()) {
                    try (InputStream in = urls.nextElement().openStream(); Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                        for (Map.Entry<String, JsonElement> e : new JsonParser().parse(r).getAsJsonObject().entrySet()) {
                            // Texts are stored as written, unlike Minecraft, which rewrites %d and
                            // %f style specifiers in loaded texts to %s.
                            texts.put(e.getKey(), e.getValue().getAsString());
                        }
                    }
                }
            } catch (IOException e) {
                throw new IllegalStateException("Cannot read the language files", e);
            }
        }
    }

    private static String[] namespaces() {
        return new String[] { "minecraft", "pzc" };
    }

    /** getInstance */
    public static Language m_128107_() {
        if (instance == null) instance = new Language();
        return instance;
    }

    /** getOrDefault */
    public String m_6834_(String key) {
        return texts.getOrDefault(key, key);
    }

    /** has */
    public boolean m_6722_(String key) {
        return texts.containsKey(key);
    }
}
