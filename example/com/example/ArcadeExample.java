/*
 * Launches the mod through the loader and plays the server for one spectate session: a watch,
 * three frames, 2.1 s of silence, then the end. After each step it prints what the open screen
 * draws, with its fills only counted. The second half runs a seeded coin pusher for 300 ticks and
 * prints each fall and what is left. It then checks that a board rebuilt from each coin's saved
 * state steps like the original.
 */
package com.example;

import static com.example.arcade.CoinPusherSim.*;
import static net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking.*;

import com.example.arcade.CoinPusherSim;
import com.example.network.SpectateNetworking.*;
import java.util.Random;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

/** The host: starts the mod, plays the server for a spectator, then runs a coin pusher. */
public final class ArcadeExample {
    public static void main(String[] args) throws Exception {
        FabricLoader.getInstance().launch();
        // A non-null connection lets closing the screen reach SERVER_RECEIVED; SpectateScreenTest
        // finds nothing recorded while it is null.
        Minecraft.getInstance().connection = "server";
        BlockPos pos = new BlockPos(12, 64, -3);
        String game = "minigamesarcade.game.coin_pusher";
        step("watch Steve at " + pos, new WatchPayload(pos, "Steve", game));
        for (int i = 1; i <= 3; i++) step("frame " + i, new FramePayload(pos, 32, 24, new int[32 * 24], game, i));
        // 2.1 s without a frame passes both the 1.6 s dimming and the lost signal that
        // SpectateScreenTest sees by 2.1 s.
        Thread.sleep(2100);
        step("no frame for 2.1 s", null);
        step("the game ended", new EndedPayload(pos));
        Minecraft.getInstance().setScreen(null);
        System.out.println("== the player closed the screen; the server received " + SERVER_RECEIVED);

        CoinPusherSim sim = new CoinPusherSim();
        Random rng = new Random(2026);
        sim.seed(rng);
        String[] names = {"coin", "gold", "capsule"};
        for (int t = 0; t < 300; t++) {
            // One drop every sixth tick, 50 in all: gold on ticks 0, 60, 120, 180 and 240, and
            // tick 150 drops at x -20 instead of chuteX.
            if (t % 6 == 0) sim.drop(t == 150 ? -20 : chuteX(t), t % 60 == 0 ? GOLD : COIN, rng);
            for (Fall f : sim.step())
                System.out.printf("tick %d: %s %s at x %.1f%n", sim.tick, names[f.type()], f.win() ? "win" : "gutter", f.x());
        }
        for (int type = 0; type < 3; type++) System.out.printf("%s: %d on the board%n", names[type], sim.count(type));
        CoinPusherSim copy = new CoinPusherSim();
        for (Coin c : sim.coins) copy.restore(c.id, c.type, c.x, c.y, c.level, sim.timer(c));
        copy.tick = sim.tick;
        boolean same = true;
        for (int t = 0; t < 100; t++) same &= sim.step().equals(copy.step());
        for (int i = 0; i < sim.coins.size(); i++) same &= sim.coins.get(i).y == copy.coins.get(i).y;
        System.out.println("the restored board stepped 100 ticks like the original: " + same);
    }

    private static void step(String what, CustomPacketPayload fromServer) {
        if (fromServer != null) serverSend(fromServer);
        System.out.println("== " + what);
        var drawn = Minecraft.getInstance().drawScreen();
        drawn.stream().filter(line -> !line.startsWith("fill")).forEach(line -> System.out.println("  " + line));
        System.out.println("  and " + drawn.stream().filter(line -> line.startsWith("fill")).count() + " fills");
    }
}
