/*
 * Runs the client code end to end through the stubs. The entrypoints start once, and each server
 * payload goes through its codec to the registered handler. The assertions read the lines that
 * drawScreen records. The client, the feeds and SERVER_RECEIVED are shared by all tests and never
 * reset. So each test that sends frames uses its own position, and every test but the closing one
 * leaves the connection null.
 */
package com.example.client.spectate;

import static net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.*;
import static org.junit.jupiter.api.Assertions.*;

import com.example.network.SpectateNetworking.*;
import java.util.List;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SpectateScreenTest {
    static final Minecraft MC = Minecraft.getInstance();
    static final String GAME = "minigamesarcade.game.coin_pusher";

    @BeforeAll static void start() throws Exception { FabricLoader.getInstance().launch(); }

    /**
     * Needs an open screen; each test opens one with a WatchPayload first.
     */
    static String draw() { return MC.drawScreen().toString(); }

    static void watchWithFrame(BlockPos pos) {
        int[] pixels = new int[32 * 24];
        // Index 33 of a 32-wide frame is pixel (1, 1), which the next test reads back.
        pixels[33] = 0xFF123456;
        // The watch's game key differs from the frame's, so the drawn 'Coin Pusher' shows that the
        // frame's key is the one used.
        serverSend(new WatchPayload(pos, "Alex", "minigamesarcade.game.other"));
        serverSend(new FramePayload(pos, 32, 24, pixels, GAME, 3));
    }

    @Test void startOpensTuningScreen() {
        serverSend(new WatchPayload(new BlockPos(0, 0, 0), "Steve", GAME));
        assertFalse(MC.screen.isPauseScreen());
        String drawn = draw();
        assertTrue(drawn.split("fill").length > 1000);
        assertTrue(drawn.contains("'Tuning in...'") && drawn.contains("'Watching Steve'"));
    }

    @Test void frameIsBlitSnappedWithLiveGameAndViewers() {
        watchWithFrame(new BlockPos(1, 2, 3));
        String drawn = draw();
        assertEquals(0xFF123456, MC.getTextureManager().getTexture(StreamClient.lastFeed(new BlockPos(1, 2, 3)).id).getPixels().getPixel(1, 1));
        // 90 to 335.3 by 33 to 217 is 245.3 by 184, the 4:3 shape of a 32x24 frame.
        assertTrue(drawn.contains("blit minigamesarcade:spectate/1_2_3 90.0,33.0 335.3,217.0 ffffffff"));
        assertTrue(drawn.contains("'LIVE' x0.8 98.4,10.0 117.6,10.0 ffff5a5a") && drawn.contains("'Coin Pusher'"));
        assertTrue(drawn.contains("'3 watching' x0.8 287.0,10.0 335.0,10.0"));
    }

    @Test void stoppedFramesDimThenPause() throws InterruptedException {
        watchWithFrame(new BlockPos(4, 5, 6));
        assertTrue(draw().contains("217.0 ffffffff"));
        Thread.sleep(1600);
        String drawn = draw();
        // 1.6 s without a frame dims the blit's tint but does not yet drop the signal; 0.5 s more
        // does.
        assertTrue(drawn.contains("217.0 ff8a8a8a") && !drawn.contains("Signal lost"));
        Thread.sleep(500);
        assertTrue(draw().contains("Signal lost"));
    }

    @Test void endedOnlyForItsPos() {
        watchWithFrame(new BlockPos(7, 8, 9));
        serverSend(new EndedPayload(new BlockPos(7, 8, 0)));
        assertFalse(draw().contains("ENDED"));
        serverSend(new EndedPayload(new BlockPos(7, 8, 9)));
        String drawn = draw();
        assertTrue(drawn.contains("'ENDED'") && drawn.contains("'Alex's game has ended'") && drawn.contains("c0100a16"));
    }

    @Test void closingSendsUnwatchOnlyWhenConnected() {
        serverSend(new WatchPayload(new BlockPos(0, 0, 0), "Steve", GAME));
        MC.setScreen(null);
        assertEquals(List.of(), SERVER_RECEIVED);
        MC.connection = "server";
        serverSend(new WatchPayload(new BlockPos(0, 0, 0), "Steve", GAME));
        MC.setScreen(null);
        MC.connection = null;
        assertEquals(List.of(new UnwatchPayload(false)), SERVER_RECEIVED);
    }
}
