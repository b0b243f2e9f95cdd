// Stand-in for Minecraft 26.1's GuiGraphicsExtractor: each call kept as a line, placed through pose().
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.Identifier;
import org.joml.Matrix3x2fStack;
import org.joml.Vector2f;

public class GuiGraphicsExtractor {
    public final List<String> drawn = new ArrayList<>();
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() { return pose; }
    public void fill(int x1, int y1, int x2, int y2, int argb) { add("fill", x1, y1, x2, y2, argb); }
    public void outline(int x, int y, int w, int h, int argb) { add("outline", x, y, x + w, y + h, argb); }
    /**
     * Pipeline, UVs and texture size are ignored here, as is shadow in text, though the real calls
     * draw with them.
     */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int w, int h, int texW, int texH, int argb) {
        add("blit " + texture, x, y, x + w, y + h, argb);
    }
    public void text(Font font, String text, int x, int y, int argb, boolean shadow) {
        add("text '" + text + "' x" + pose.m00, x, y, x + font.width(text), y, argb);
    }

    private void add(String what, float x1, float y1, float x2, float y2, int argb) {
        Vector2f a = pose.transformPosition(x1, y1, new Vector2f()), b = pose.transformPosition(x2, y2, new Vector2f());
        drawn.add(String.format(java.util.Locale.ROOT, "%s %.1f,%.1f %.1f,%.1f %08x", what, a.x, a.y, b.x, b.y, argb));
    }
}
