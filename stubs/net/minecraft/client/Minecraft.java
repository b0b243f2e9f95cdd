// Stand-in for Minecraft 26.1's client: a 1280x720 window at GUI scale 3.
package net.minecraft.client;

import java.util.List;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.TextureManager;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();
    public final Font font = new Font();
    public Screen screen;
    /** Stand-in only: set by the host once joined. */
    public Object connection;
    private final Window window = new Window();
    private final TextureManager textureManager = new TextureManager();

    public static Minecraft getInstance() { return INSTANCE; }
    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        // This gives a 426 by 240 GUI by truncating; the real window rounds a scaled size with a
        // remainder up, to 427.
        if (next != null) next.init(1280 / window.getGuiScale(), 720 / window.getGuiScale());
    }
    public Object getConnection() { return connection; }
    public Window getWindow() { return window; }
    public TextureManager getTextureManager() { return textureManager; }

    /** Stand-in only: what the screen draws. */
    public List<String> drawScreen() {
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor();
        screen.extractRenderState(graphics, 0, 0, 0);
        return graphics.drawn;
    }

    public static final class Window {
        public int getGuiScale() { return 3; }
    }
}
