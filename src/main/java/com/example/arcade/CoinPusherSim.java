/*
 * Runs a coin-pusher arcade table as a tick-based 2D simulation. Every coin lives in one shared
 * list that add, restore, drop and seed fill and that step mutates in place. Each step moves the
 * pusher along a cosine curve, counts down airborne coins until they land, carries shelf coins
 * with the pusher and pushes overlapping coins of the same level apart. It then drops shelf coins
 * that are past the pusher face onto the table and removes table coins that are past the front
 * edge, reporting each as a Fall.
 */
package com.example.arcade;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 代幣推幣機 2D 模擬器。深度 y 直接對應螢幕 y（遠端上緣 6，出口前緣 92），寬 96。
 *
 * 層級：TABLE 0（檯面）、SHELF 1（推板上的高台）、FALLING 2（空投中）。
 * step() 每 tick：推板推動 → 空投硬幣落地 → 圓形 relax（疊羅漢）→ 掉出前緣的硬幣回報。
 */
public final class CoinPusherSim {
    public static final double W = 96, FRONT = 92, UPPER_WALL = 6;
    public static final double P_MIN = 22, P_MAX = 40;
    public static final int PERIOD = 64;          // 推板一次完整來回的 tick 數
    public static final double DROP_Y = 31;       // 空投硬幣落點深度
    public static final int DROP_TICKS = 6;       // 空投到落地的延遲 tick 數
    public static final double GUTTER = 13;       // 左右邊緣帶寬度；在此帶內掉出不算贏
    public static final double COIN_R = 5.5, CAPSULE_R = 8.5;

    public static final int COIN = 0, GOLD = 1, CAPSULE = 2;
    public static final int TABLE = 0, SHELF = 1, FALLING = 2;
    private static final int ITERATIONS = 8;      // relax 的迭代次數

    public static double radius(int t) { return t == CAPSULE ? CAPSULE_R : COIN_R; }

    public static double pusher(double tick) {   // 來回推板深度
        // The phase runs 0..1 once per PERIOD. At tick 0 the cosine gives s = 0 and depth 22. At
        // tick 32 it gives s = 1 and depth 40. The pusher is at its far end at every multiple of
        // 64.
        double phase = (tick % PERIOD) / PERIOD;
        double s = 0.5 * (1 - Math.cos(phase * Math.PI * 2));
        return P_MIN + (P_MAX - P_MIN) * s;
    }

    // 自動擺動產幣口的 X 座標（世界座標）。
    public static final double CHUTE_SWING = 38;
    public static final int CHUTE_PERIOD = 50;
    /**
     * The chute sweeps 48 ± 38, which is x from 10 to 86, over 50 ticks.
     */
    public static double chuteX(double t) { return W / 2 + CHUTE_SWING * Math.sin(t * Math.PI * 2 / CHUTE_PERIOD); }

    /** 一枚硬幣：位置、所在層級與空投計時。 */
    public static final class Coin {
        public final int id;
        public final int type;
        public double x, y;
        public int level;
        /**
         * Ticks left before a FALLING coin lands.
         */
        int timer;                               // 僅 FALLING 用
        Coin(int id, int type, double x, double y, int level) {
            this.id = id; this.type = type; this.x = x; this.y = y; this.level = level;
        }
        public double r() { return radius(type); }
    }

    /** 一枚掉出出口的硬幣事件。 */
    public record Fall(int type, boolean win, double x) {}

    public final List<Coin> coins = new ArrayList<>();
    /**
     * Coins that landed during the latest step. It is cleared at the start of each step.
     */
    public final List<Coin> landed = new ArrayList<>();
    public long tick;
    private int nextId = 1;

    // ---- 儲存還原 ----
    /** 還原一枚硬幣並回傳該幣，timer 由 timer() 取出。 */
    public Coin restore(int id, int type, double x, double y, int level, int timer) {
        Coin c = new Coin(id, type, x, y, level);
        c.timer = timer;
        coins.add(c);
        // Keeps later ids from add above every restored id.
        nextId = Math.max(nextId, id + 1);
        return c;
    }
    /** 取硬幣空投剩餘 tick（僅 FALLING 有意義；存檔用）。 */
    public int timer(Coin c) { return c.timer; }

    /** 把空投 X 座標夾緊在地板內（不讓幣壓進邊牆）。 */
    public static double clampDropX(double x, int type) {
        double r = radius(type);
        // Example: x = 2 for a coin gives max(5.5, min(90.5, 2)) = 5.5.
        return Math.max(r, Math.min(W - r, x));
    }

    public Coin add(int type, double x, double y, int level) {
        Coin c = new Coin(nextId++, type, x, y, level);
        // After id 60000 is handed out, numbering restarts at 1.
        if (nextId > 60000) nextId = 1;
        coins.add(c);
        return c;
    }

    /** 空投一枚：經 DROP_TICKS 延遲後落到推板（SHELF）或檯面（TABLE）。 */
    public void drop(double x, int type, Random rng) {
        // Jitters x by ±1.5 and the landing depth by ±2.5, which gives y from 28.5 to 33.5.
        double jx = clampDropX(x + (rng.nextDouble() - 0.5) * 3, type);
        Coin c = add(type, jx, DROP_Y + (rng.nextDouble() - 0.5) * 5, FALLING);
        c.timer = DROP_TICKS;
    }

    public int count(int type) {
        int n = 0;
        for (Coin c : coins) if (c.type == type) n++;
        return n;
    }

    /** 開局/重置：隨機散落硬幣，暖機成疊羅漢，放一顆扭蛋，再同步到推板剛回到遠端的相位。 */
    public void seed(Random rng) {
        coins.clear(); tick = 0;
        for (int i = 0; i < 900; i++) {
            // Every fifth attempt targets the shelf band (y 11.5–22). The rest go to the table
            // band (y 45.5–88). An attempt that overlaps an existing coin is skipped, so fewer
            // than 900 coins result. About one in 30 is gold.
            boolean shelf = (i % 5) == 0;
            double x = COIN_R + rng.nextDouble() * 85;
            double y = shelf ? 11.5 + rng.nextDouble() * 10.5 : 45.5 + rng.nextDouble() * 42.5;
            int lvl = shelf ? SHELF : TABLE;
            if (free(x, y, 4.95, lvl)) add(rng.nextInt(30) == 0 ? GOLD : COIN, x, y, lvl);
        }
        for (int i = 0; i < 480; i++) {           // 暖機成疊羅漢
            // One drop every 12 steps gives 40 extra coins during warm-up.
            if (i % 12 == 0) drop(W / 2 + (rng.nextDouble() - 0.5) * 70, COIN, rng);
            step();
        }
        add(CAPSULE, W / 2 + (rng.nextDouble() - 0.5) * 24, 68, TABLE); // 暖機後放一顆扭蛋
        // After warm-up tick is 480, and 480 % 64 = 32, so 32 more steps reach tick 512, where the
        // pusher is back at depth 22. If tick were already a multiple of 64, a whole extra cycle
        // would run.
        int left = (int) (PERIOD - tick % PERIOD);
        for (int i = 0; i < left; i++) step();   // 同步到完整來回循環的起點：推板剛回到遠端
    }

    private boolean free(double x, double y, double r, int lvl) {
        for (Coin c : coins) {
            if (c.level != lvl) continue;
            double dx = c.x - x, dy = c.y - y, minDist = c.r() + r;
            if (dx * dx + dy * dy < minDist * minDist) return false;
        }
        return true;
    }

    /** 推進一 tick。回傳本 tick 掉出出口的硬幣。 */
    public List<Fall> step() {
        double pT = pusher(tick);
        tick++;
        double pN = pusher(tick);
        // dp is positive while the pusher advances toward the exit and negative while it retracts.
        double dp = pN - pT;

        landed.clear();
        for (Coin c : coins) {
            if (c.level == FALLING) {
                if (--c.timer <= 0) {
                    // A coin lands on the shelf only if the pusher currently reaches past its
                    // depth. Otherwise it lands on the table.
                    c.level = pN > c.y ? SHELF : TABLE;
                    landed.add(c);
                }
            } else if (c.level == SHELF) {
                c.y += dp; // 高台幣跟著推板移動
            }
        }

        // Overlaps are resolved before the edge checks below, so those checks see settled
        // positions.
        relax(pN);

        List<Fall> out = new ArrayList<>();
        for (var it = coins.iterator(); it.hasNext(); ) {
            Coin c = it.next();
            // A coin that slides off the pusher is placed at least one radius in front of the
            // pusher face. The continue stops it from also leaving through the exit in the same
            // tick.
            if (c.level == SHELF && c.y > pN) { c.level = TABLE; c.y = Math.max(c.y, pN + c.r()); continue; }
            if (c.level == TABLE && c.y > FRONT) {
                // With W = 96 and GUTTER = 13, a fall counts as a win for x from 13 to 83
                // inclusive.
                boolean win = c.x >= GUTTER && c.x <= W - GUTTER; // 中央帶算贏；左右 GUTTER 帶不算
                out.add(new Fall(c.type, win, c.x));
                it.remove();
            }
        }
        return out;
    }

    private void relax(double p) {
        int n = coins.size();
        for (int iter = 0; iter < ITERATIONS; iter++) {
            for (int i = 0; i < n; i++) {
                Coin a = coins.get(i);
                // Airborne coins never collide, and coins collide only with others on the same
                // level.
                if (a.level == FALLING) continue;
                for (int j = i + 1; j < n; j++) {
                    Coin b = coins.get(j);
                    if (b.level != a.level) continue;
                    double dx = b.x - a.x, dy = b.y - a.y;
                    double minDist = a.r() + b.r(), d2 = dx * dx + dy * dy;
                    if (d2 >= minDist * minDist) continue;
                    double d = Math.sqrt(d2);
                    // Coincident centres have no direction to push along, so a fixed nudge derived
                    // from both ids is used instead. For ids 1 and 2 this gives (31+34)%7-3 = -1,
                    // so dx = -0.05 and dy = 0.1. The same pair always separates the same way.
                    if (d < 1e-6) { dx = 0.05 + ((a.id * 31 + b.id * 17) % 7 - 3) * 0.1; dy = 0.1; d = Math.sqrt(dx * dx + dy * dy); }
                    double pen = minDist - d;
                    // Each side's share of the overlap is proportional to its weight. For a coin
                    // against a capsule with overlap 1, the coin moves 1/1.35 ≈ 0.74 and the
                    // capsule ≈ 0.26. Two plain coins move 0.5 each.
                    double wa = a.type == CAPSULE ? 0.35 : 1, wb = b.type == CAPSULE ? 0.35 : 1;
                    double sa = pen * wa / (wa + wb), sb = pen * wb / (wa + wb);
                    a.x -= (dx / d) * sa; a.y -= (dy / d) * sa;
                    b.x += (dx / d) * sb; b.y += (dy / d) * sb;
                }
            }
            for (int i = 0; i < n; i++) {
                Coin c = coins.get(i);
                if (c.level == FALLING) continue;
                double r = c.r();
                // Clamps coins inside the side walls. Shelf coins are also held off the far wall,
                // and table coins are held in front of the pusher face at depth p. Repeating the
                // whole pass ITERATIONS times lets chains of contacts settle.
                c.x = Math.max(r, Math.min(W - r, c.x));
                if (c.level == SHELF) c.y = Math.max(UPPER_WALL + r, c.y);
                else c.y = Math.max(p + r, c.y);
            }
        }
    }
}
