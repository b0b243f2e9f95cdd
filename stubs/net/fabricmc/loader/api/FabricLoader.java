// Stand-in for Fabric Loader: starts the entrypoints that fabric.mod.json names.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    public static FabricLoader getInstance() { return INSTANCE; }
    public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
        List<T> out = new ArrayList<>();
        // Reads a single fabric.mod.json and takes each entry as a class name; Fabric Loader
        // merges every mod's entrypoints.
        var json = JsonParser.parseReader(new InputStreamReader(FabricLoader.class.getResourceAsStream("/fabric.mod.json")));
        for (JsonElement name : json.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray(key))
            out.add(Class.forName(name.getAsString()).asSubclass(type).getDeclaredConstructor().newInstance());
        return out;
    }

    /** Stand-in only: the game's start. */
    public void launch() throws ReflectiveOperationException {
        getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
    }
}
