// Stand-in for Minecraft 26.1's TextureManager.
package net.minecraft.client.renderer.texture;

import java.util.HashMap;
import net.minecraft.resources.Identifier;

public class TextureManager {
    private final HashMap<Identifier, DynamicTexture> textures = new HashMap<>();

    public void register(Identifier id, DynamicTexture texture) { textures.put(id, texture); }
    /**
     * Unknown ids give null; Minecraft loads them instead.
     */
    public DynamicTexture getTexture(Identifier id) { return textures.get(id); }
}
