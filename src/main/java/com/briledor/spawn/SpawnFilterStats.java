/*
 * Process-wide counters for the spawn filter's blocked candidates, rerolls and skipped passes,
 * kept in atomic longs so any thread can increment them, and read together as a Snapshot record.
 */
package com.briledor.spawn;

import java.util.concurrent.atomic.AtomicLong;

public final class SpawnFilterStats {
    private static final AtomicLong BLOCKED_CANDIDATES = new AtomicLong();
    private static final AtomicLong REROLLS = new AtomicLong();
    private static final AtomicLong SKIPPED_PASSES = new AtomicLong();

    private SpawnFilterStats() {
    }

    public static void blockedCandidate() {
        BLOCKED_CANDIDATES.incrementAndGet();
    }

    public static void reroll() {
        REROLLS.incrementAndGet();
    }

    public static void skippedPass() {
        SKIPPED_PASSES.incrementAndGet();
    }

    public static Snapshot snapshot() {
        // The three reads are separate, so a snapshot taken during increments may mix counts from
        // slightly different moments.
        return new Snapshot(BLOCKED_CANDIDATES.get(), REROLLS.get(), SKIPPED_PASSES.get());
    }

    public static void reset() {
        // Counters are cleared one at a time, not as one atomic step.
        BLOCKED_CANDIDATES.set(0L);
        REROLLS.set(0L);
        SKIPPED_PASSES.set(0L);
    }

    public record Snapshot(long blockedCandidates, long rerolls, long skippedPasses) {
    }
}
