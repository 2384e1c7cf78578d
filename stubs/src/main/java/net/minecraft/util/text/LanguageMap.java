// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.LanguageMap, the language in use (translation key -> text).
package net.minecraft.util.text;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.function.BiConsumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * The texts of one language. One is in use at a time: empty until the client's language manager loads the lang
 * files and puts its own in place; a key without a text answers the key itself.
 */
public class LanguageMap {
    private static volatile LanguageMap instance = new LanguageMap(Collections.emptyMap());

    private final Map<String, String> texts;

    public LanguageMap(Map<String, String> texts) {
        this.texts = texts;
    }

    /** getInstance: the language in use */
    public static LanguageMap func_74808_a() {
        return instance;
    }

    /** inject: puts a language in use */
    public static void func_240594_a_(LanguageMap language) {
        instance = language;
    }

    /** getOrDefault: the text of a key, or the key */
    public String func_230503_a_(String key) {
        return this.texts.getOrDefault(key, key);
    }

    /** has: whether the key has a text */
    public boolean func_230506_b_(String key) {
        return this.texts.containsKey(key);
    }

    /** loadFromJson: each key and text of a lang file (a JSON object of strings) */
    public static void func_240593_a_(InputStream stream, BiConsumer<String, String> output) {
        JsonObject json = JsonParser.parseReader(new InputStreamReader(stream, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
            output.accept(entry.getKey(), entry.getValue().getAsString());
        }
    }
}
