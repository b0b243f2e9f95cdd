/*
 * Keeps one feed per machine position, written by three network handlers and read through pump and
 * lastFeed. A watch drops any old feed for its position and opens a SpectateScreen, and a frame
 * only replaces the pending frame and stamps its arrival time. An end reaches the open screen only
 * when that screen watches the same position. pump turns the pending frame into a registered
 * texture, and lastFeed hands out the feed only once that has happened.
 */
package com.example.client.spectate;

import com.example.network.SpectateNetworking.EndedPayload;
import com.example.network.SpectateNetworking.FramePayload;
import com.example.network.SpectateNetworking.WatchPayload;
import java.util.HashMap;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.Identifier;

/** Receives the spectate feeds and keeps each machine's newest frame as a texture. */
public final class StreamClient {
    static final class Feed {
        int w, h, watchers;
        Identifier id;
        long lastMs;
        String game;
        DynamicTexture texture;
        FramePayload pending;
    }

    private static final HashMap<BlockPos, Feed> FEEDS = new HashMap<>();

    public static void register() {
        ClientPlayNetworking.registerGlobalReceiver(WatchPayload.TYPE, (payload, context) -> {
            // Removing the feed makes lastFeed return null again until the new session's first
            // frame is pumped.
            FEEDS.remove(payload.pos());
            context.client().setScreen(new SpectateScreen(payload.pos(), payload.player(), payload.game()));
        });
        ClientPlayNetworking.registerGlobalReceiver(FramePayload.TYPE, (payload, context) -> {
            Feed feed = FEEDS.computeIfAbsent(payload.pos(), pos -> new Feed());
            // Only the newest frame between two pumps is kept; older ones are dropped unseen.
            feed.pending = payload;
            feed.lastMs = System.currentTimeMillis();
        });
        ClientPlayNetworking.registerGlobalReceiver(EndedPayload.TYPE, (payload, context) -> {
            if (context.client().screen instanceof SpectateScreen screen && screen.pos().equals(payload.pos())) screen.ended();
        });
    }

    /** Uploads the newest frame that came for pos since the last pump. */
    static void pump(BlockPos pos) {
        Feed feed = FEEDS.get(pos);
        if (feed == null || feed.pending == null) return;
        FramePayload frame = feed.pending;
        feed.pending = null;
        // The texture is rebuilt on the first frame and whenever the size changes, say from 32x24
        // to 64x48, and is registered again under the same id.
        if (feed.texture == null || feed.w != frame.width() || feed.h != frame.height()) {
            feed.w = frame.width();
            feed.h = frame.height();
            feed.id = Identifier.fromNamespaceAndPath("minigamesarcade", "spectate/" + pos.x() + "_" + pos.y() + "_" + pos.z());
            feed.texture = new DynamicTexture(() -> "spectate " + pos, feed.w, feed.h, false);
            Minecraft.getInstance().getTextureManager().register(feed.id, feed.texture);
        }
        // Row-major: with w 32, pixel 33 lands at (1, 1). pixels must hold at least w*h values.
        for (int i = 0; i < feed.w * feed.h; i++) feed.texture.getPixels().setPixel(i % feed.w, i / feed.w, frame.pixels()[i]);
        feed.texture.upload();
        feed.game = frame.game();
        feed.watchers = frame.watchers();
    }

    /** The feed of pos once a frame has been pumped, else null. */
    static Feed lastFeed(BlockPos pos) {
        Feed feed = FEEDS.get(pos);
        return feed == null || feed.texture == null ? null : feed;
    }
}
