// Stand-in for Minecraft 26.1's NativeImage: ARGB pixels in an array.
package com.mojang.blaze3d.platform;

public class NativeImage {
    private final int width;
    private final int[] pixels;

    public NativeImage(int width, int height, boolean useCalloc) {
        this.width = width;
        pixels = new int[width * height];
    }
    public void setPixel(int x, int y, int argb) { pixels[y * width + x] = argb; }
    public int getPixel(int x, int y) { return pixels[y * width + x]; }
}
