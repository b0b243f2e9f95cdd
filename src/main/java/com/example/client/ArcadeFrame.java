package com.example.client;

import java.awt.Color;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;

/** Drawing helpers shared by the arcade's screens. */
public final class ArcadeFrame {
    private ArcadeFrame() {}

    /** An opaque colour whose hue cycles every 3 s; offset shifts the phase. */
    public static int rainbow(long nowMs, float offset) {
        return Color.HSBtoRGB((nowMs % 3000) / 3000f + offset, 0.75f, 1f);
    }

    /** Draws text at the given scale, centred on x, with its top at y. */
    public static void scaledText(GuiGraphicsExtractor graphics, Font font, String text, float x, float y,
                                  float scale, int argb, boolean shadow) {
        graphics.pose().pushMatrix();
        graphics.pose().translate(x - font.width(text) * scale / 2f, y);
        graphics.pose().scale(scale, scale);
        graphics.text(font, text, 0, 0, argb, shadow);
        graphics.pose().popMatrix();
    }
}
