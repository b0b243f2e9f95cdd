/*
 * Fullscreen spectator view for the feed tied to a block position. On each render pass it pumps
 * StreamClient, takes the latest frame and draws it scaled inside a framed area, with a header,
 * status text and a hint line. A feed counts as live while its last frame is under 1.5 seconds
 * old. ended() switches the view to its game-over state for good, and closing the screen sends an
 * unwatch payload to the server.
 */
package com.example.client.spectate;

import com.example.client.ArcadeFrame;
import com.example.network.SpectateNetworking;

import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;

/**
 * Fullscreen spectator viewer. Blits the server-streamed feed scaled to fill
 * the screen.
 */
public class SpectateScreen extends Screen {
    /**
     * Keys every StreamClient lookup for this screen and is exposed through pos().
     */
    private final BlockPos pos;
    private final String player;
    private final String game;
    /**
     * Only ever set, never cleared. It dims the picture and replaces the LIVE tag with the ended
     * overlay.
     */
    private boolean ended;
    private long endedMs;
    /**
     * Used to hold back the paused notice during the first two seconds after opening.
     */
    private final long openedMs = System.currentTimeMillis();

    public SpectateScreen(BlockPos pos, String player, String game) {
        super(Component.translatable("minigamesarcade.spectate.title", player));
        this.pos = pos;
        this.player = player;
        this.game = game;
    }

    public BlockPos pos() { return pos; }

    /**
     * Calling this again has no effect, so endedMs keeps the time of the first call.
     */
    void ended() {
        if (!ended) { ended = true; endedMs = System.currentTimeMillis(); }
    }

    @Override
    public boolean isPauseScreen() { return false; }

    @Override
    public void removed() {
        // Tell the server we closed.
        if (minecraft != null && minecraft.getConnection() != null)
            ClientPlayNetworking.send(new SpectateNetworking.UnwatchPayload(false));
        // The unwatch payload is sent before the base cleanup runs.
        super.removed();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        long now = System.currentTimeMillis();
        StreamClient.pump(pos);
        StreamClient.Feed feed = StreamClient.lastFeed(pos);

        // With no feed yet, a 4:3 shape sizes the frame and the tuning snow.
        int fw = feed == null ? 4 : feed.w;
        int fh = feed == null ? 3 : feed.h;
        // Scale large enough to fill the screen, snapped to an integer
        // multiple of the GUI scale so pixels stay crisp.
        int areaW = width - 24;
        int areaH = height - 50;
        // Example: a 400x250 screen gives an area of 376x200. For a 160x120 feed, scale is
        // min(2.35, 1.67), so 1.67. At GUI scale 2, floor(3.33) is 3, so scale becomes 1.5 and the
        // picture is 240x180.
        float scale = Math.min((float) areaW / fw, (float) areaH / fh);
        if (minecraft != null) {
            int guiScale = Math.max(1, minecraft.getWindow().getGuiScale());
            int whole = (int) Math.floor(scale * guiScale);
            // If the fit is under one physical pixel per texel, the fractional scale is kept.
            if (whole >= 1) scale = (float) whole / guiScale;
        }
        float dwf = fw * scale, dhf = fh * scale;
        int dw = Math.max(1, Math.round(dwf));
        int dh = Math.max(1, Math.round(dhf));
        int x0 = (width - dw) / 2;
        // The top 30 pixels hold the header text and the remaining 20 hold the hint. Example: 30 +
        // (200 - 180) / 2 = 40.
        int y0 = 30 + (areaH - dh) / 2;

        // Frame: dark mat, lighter bezel, an animated rainbow outline, then a
        // 1px black border around the picture.
        graphics.fill(x0 - 8, y0 - 8, x0 + dw + 8, y0 + dh + 8, 0xFF16121E);
        graphics.fill(x0 - 6, y0 - 6, x0 + dw + 6, y0 + dh + 6, 0xFF2A2236);
        graphics.outline(x0 - 8, y0 - 8, dw + 16, dh + 16, ArcadeFrame.rainbow(now, 0.0f));
        graphics.fill(x0 - 1, y0 - 1, x0 + dw + 1, y0 + dh + 1, 0xFF000000);

        // Live = received a frame recently.
        boolean live = feed != null && now - feed.lastMs < 1500;

        if (feed != null) {
            graphics.pose().pushMatrix();
            graphics.pose().translate(x0, y0);
            // Scaling the pose lets the blit use texture-sized fw by fh coordinates while covering
            // dw by dh on screen.
            graphics.pose().scale(scale, scale);
            // Dim the picture while no new frames arrive or once the game ended;
            // it snaps back to full brightness as soon as a new frame arrives.
            int argb = (!live || ended) ? 0xFF8A8A8A : -1;
            // A tint of -1 is opaque white, which leaves the texture colours unchanged.
            graphics.blit(RenderPipelines.GUI_TEXTURED,
                    feed.id, 0, 0, 0.0f, 0.0f, fw, fh, fw, fh, argb);
            graphics.pose().popMatrix();
        } else {
            // Before the first frame: an animated CRT "tuning" snow
            // (low-res so it stays cheap).
            for (int y = 0; y < dh; y += 3)
                for (int x = 0; x < dw; x += 3) {
                    // Hashes the cell position and time into a fraction. That fraction can be
                    // negative, so the next line takes its absolute value.
                    int v = (int) (Math.sin(x * 12.9898 + y * 78.233 + now * 0.05) * 43758.5453 % 1 * 255);
                    // Brightness falls between 20 and about 104, which keeps the snow dark grey.
                    v = Math.abs(v) / 3 + 20;
                    graphics.fill(x0 + x, y0 + y, x0 + x + 3, y0 + y + 3, 0xFF000000 | (v << 16) | (v << 8) | v);
                }
            ArcadeFrame.scaledText(graphics, font,
                    Component.translatable("minigamesarcade.spectate.tuning").getString(),
                    width / 2f, y0 + dh / 2f - 4, 1.0f, 0xFFE6ECFF, true);
        }

        // Switches every 500 ms and drives the flashing red dot while live.
        boolean blink = (now / 500) % 2 == 0;
        if (ended) {
            ArcadeFrame.scaledText(graphics, font,
                    Component.translatable("minigamesarcade.spectate.ended_tag").getString(),
                    x0 + 18, 10, 0.8f, 0xFF8A93A8, false);
        } else {
            graphics.fill(x0, 11, x0 + 5, 16, live && blink ? 0xFFFF3A3A : 0xFF6A1A1A);
            ArcadeFrame.scaledText(graphics, font, "LIVE", x0 + 18, 10, 0.8f, live ? 0xFFFF5A5A : 0xFF8A93A8, true);
        }

        // The game id carried by the feed takes precedence. If both ids are empty, the game-name
        // line is blank.
        String game = (feed != null && !feed.game.isEmpty()) ? feed.game : this.game;
        String gameName = game.isEmpty() ? "" : Component.translatable(game).getString();
        ArcadeFrame.scaledText(graphics, font,
                Component.translatable("minigamesarcade.spectate.watching", player).getString(),
                width / 2f, 8, 1.0f, 0xFFFFD54F, true);
        ArcadeFrame.scaledText(graphics, font, gameName, width / 2f, 20, 0.8f, 0xFF3EF0FF, true);
        if (feed != null && feed.watchers > 0) {
            String viewers = Component.translatable("minigamesarcade.spectate.viewers", feed.watchers).getString();
            ArcadeFrame.scaledText(graphics, font, viewers,
                    x0 + dw - font.width(viewers) * 0.40f, 10, 0.8f, 0xFFE6ECFF, true);
        }

        // The ended overlay takes priority, so the paused notice never shows once the game is
        // over.
        if (ended) {
            int cy = y0 + dh / 2;
            graphics.fill(x0, cy - 14, x0 + dw, cy + 14, 0xC0100A16);
            ArcadeFrame.scaledText(graphics, font,
                    Component.translatable("minigamesarcade.spectate.ended", player).getString(),
                    width / 2f, cy - 4, 1.0f, 0xFFFFB74D, true);
        } else if (feed != null && !live && now - openedMs > 2000) {
            // Frames stopped arriving while the game has not ended.
            ArcadeFrame.scaledText(graphics, font,
                    Component.translatable("minigamesarcade.spectate.paused").getString(),
                    width / 2f, y0 + dh + 12, 0.75f, 0xFF8A93A8, true);
        }

        ArcadeFrame.scaledText(graphics, font,
                Component.translatable("minigamesarcade.spectate.hint").getString(),
                width / 2f, height - 12, 0.7f, 0xFF8A93A8, false);
        // Calling the base method last draws its widgets over the feed.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

}
