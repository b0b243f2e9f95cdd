// Stand-in for Minecraft 26.1's Font: every glyph is 6 wide.
package net.minecraft.client.gui;

public class Font {
    public int width(String text) { return text.length() * 6; }
}
