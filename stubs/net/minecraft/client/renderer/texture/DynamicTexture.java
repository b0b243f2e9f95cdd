// Stand-in for Minecraft 26.1's DynamicTexture: no GPU, its pixels are the texture.
package net.minecraft.client.renderer.texture;

import com.mojang.blaze3d.platform.NativeImage;
import java.util.function.Supplier;

public class DynamicTexture {
    private final NativeImage pixels;

    public DynamicTexture(Supplier<String> label, int width, int height, boolean useCalloc) { pixels = new NativeImage(width, height, useCalloc); }
    public NativeImage getPixels() { return pixels; }
    public void upload() {}
}
