/*
 * Checks the coin pusher's seeding, when a dropped coin settles on the shelf or the table, one
 * push with its falls, and that a board rebuilt from saved coins steps identically. JUnit makes a
 * new instance for each test, so every test starts from an empty sim.
 */
package com.example.arcade;

import static com.example.arcade.CoinPusherSim.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Random;
import org.junit.jupiter.api.Test;

class CoinPusherSimTest {
    final CoinPusherSim sim = new CoinPusherSim();

    /**
     * The tick is set first so that the drop's landing time follows from it; the new coin is the
     * list's last.
     */
    Coin dropAt(long tick, double x) {
        sim.tick = tick;
        sim.drop(x, COIN, new Random(1));
        return sim.coins.get(sim.coins.size() - 1);
    }

    @Test void seed() {
        sim.seed(new Random(7));
        assertEquals(1, sim.count(CAPSULE));
        assertTrue(sim.count(GOLD) > 0);
        assertEquals(List.of(TABLE, SHELF), sim.coins.stream().map(c -> c.level).distinct().sorted().toList());
        assertEquals(0, sim.tick % PERIOD);
    }

    @Test void drop() {
        // Dropped DROP_TICKS before tick 32, it is still falling one step short and settles on the
        // shelf on the last step.
        Coin shelf = dropAt(32 - DROP_TICKS, 48);
        for (int i = 1; i < DROP_TICKS; i++) sim.step();
        assertEquals(FALLING, shelf.level);
        sim.step();
        assertEquals(SHELF, shelf.level);
        Coin table = dropAt(PERIOD - DROP_TICKS, -50);
        assertEquals(COIN_R, table.x);
        for (int i = 0; i < DROP_TICKS; i++) sim.step();
        assertEquals(TABLE, table.level);
    }

    @Test void step() {
        Coin behind = sim.add(COIN, 48, 88, TABLE);
        sim.add(GOLD, 48, 89, TABLE);
        sim.add(COIN, 6, 93, TABLE);
        Coin rider = sim.add(COIN, 48, 15, SHELF), leaver = sim.add(COIN, 20, 30, SHELF);
        // After one step only the gold at y 89 and the coin at x 6 fall, and the coin at y 88
        // stays.
        assertEquals(List.of(new Fall(GOLD, true, 48), new Fall(COIN, false, 6)), sim.step());
        assertEquals(List.of(), sim.step());
        assertEquals(83, behind.y, 1e-9);
        assertEquals(15 + pusher(2) - pusher(0), rider.y, 1e-9);
        assertEquals(List.of(TABLE, SHELF), List.of(leaver.level, rider.level));
    }

    @Test void saveAndRestore() {
        sim.seed(new Random(7));
        sim.drop(30, GOLD, new Random(2));
        CoinPusherSim copy = new CoinPusherSim();
        for (Coin c : sim.coins) copy.restore(c.id, c.type, c.x, c.y, c.level, sim.timer(c));
        copy.tick = sim.tick;
        for (int i = 0; i < 200; i++) assertEquals(sim.step(), copy.step());
        for (int i = 0; i < sim.coins.size(); i++) assertEquals(sim.coins.get(i).y, copy.coins.get(i).y);
        // Restored ids must push the next id past the highest one restored.
        assertTrue(copy.add(COIN, 48, 50, TABLE).id > sim.coins.stream().mapToInt(c -> c.id).max().orElseThrow());
    }
}
