// Stand-in for Minecraft 26.1's Screen.
package net.minecraft.client.gui.screens;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.network.chat.Component;

public class Screen {
    protected final Minecraft minecraft = Minecraft.getInstance();
    protected final Font font = minecraft.font;
    public int width, height;

    /**
     * The title is dropped; the real Screen keeps it for getTitle.
     */
    protected Screen(Component title) {}
    public void init(int width, int height) {
        this.width = width;
        this.height = height;
    }
    public void removed() {}
    public boolean isPauseScreen() { return true; }
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {}
}
