// Stand-in for Minecraft 26.1's Component: translated from assets/<namespace>/lang/en_us.json.
package net.minecraft.network.chat;

import com.google.gson.Gson;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public record Component(String key, Object[] args) {
    private static final Map<String, Map<?, ?>> LANGUAGES = new HashMap<>();

    public static Component translatable(String key, Object... args) { return new Component(key, args); }

    public String getString() {
        // Searches one lang file, named by the key's first segment; Minecraft merges every
        // namespace's.
        Object text = LANGUAGES.computeIfAbsent(key.split("\\.")[0], namespace -> {
            var in = Component.class.getResourceAsStream("/assets/" + namespace + "/lang/en_us.json");
            return in == null ? Map.of() : new Gson().fromJson(new InputStreamReader(in, java.nio.charset.StandardCharsets.UTF_8), Map.class);
        }).get(key);
        return text == null ? key : String.format((String) text, args);
    }
}
