// Stand-in for Minecraft's Component: literal text, or a key looked up in the loaded mods' en_us.json files.
package net.minecraft.network.chat;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.neoforged.fml.ModList;

public final class Component {
    private static Map<String, String> language;
    private final String text;
    private final String key;

    private Component(String text, String key) {
        this.text = text;
        this.key = key;
    }

    public static Component literal(String text) {
        return new Component(text, null);
    }

    public static Component translatable(String key) {
        return new Component(null, key);
    }

    public String getString() {
        return key == null ? text : language().getOrDefault(key, key);
    }

    @Override
    public String toString() {
        return getString();
    }

    @SuppressWarnings("unchecked")
    private static synchronized Map<String, String> language() {
        // Loaded once, from the en_us.json of each loaded mod only; the game loads its own and the
        // chosen language's files and reloads them.
        if (language == null) {
            language = new HashMap<>();
            for (String modId : ModList.get().modIds()) {
                try (InputStream input = Component.class.getClassLoader().getResourceAsStream("assets/" + modId + "/lang/en_us.json")) {
                    if (input != null) {
                        language.putAll(new Gson().fromJson(new InputStreamReader(input, StandardCharsets.UTF_8), Map.class));
                    }
                } catch (IOException exception) {
                    throw new IllegalStateException("Could not read language file of " + modId, exception);
                }
            }
        }
        return language;
    }
}
