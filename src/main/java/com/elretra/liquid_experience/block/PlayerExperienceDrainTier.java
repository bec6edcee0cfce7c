/*
 * Lists drain speeds in experience per second and derives a per-tick output cap from each. Each
 * tier doubles the one before it up to DIAMOND, and NETHERITE quadruples DIAMOND.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.util.ExperienceMath;

/** Drain speed tiers for the player experience drain. */
public enum PlayerExperienceDrainTier {
    BASE(28),
    IRON(56),
    GOLD(112),
    EMERALD(224),
    DIAMOND(448),
    NETHERITE(1792);

    private static final int TICKS_PER_SECOND = 20;
    private final int drainXpPerSecond;
    private final int maxOutputMbPerTick;

    /**
     * The cap is the millibuckets per tick that match the drain rate, rounded up and at least 1;
     * with 1000 mB per 27 points, BASE gives ceil(28 * 1000 / 27 / 20) = 52.
     */
    PlayerExperienceDrainTier(int drainXpPerSecond) {
        this.drainXpPerSecond = drainXpPerSecond;
        this.maxOutputMbPerTick = Math.max(1,
                (int) Math.ceil(drainXpPerSecond * ExperienceMath.BUCKET_VOLUME_MB / (double) ExperienceMath.XP_PER_BUCKET
                        / TICKS_PER_SECOND));
    }

    public int drainXpPerSecond() {
        return drainXpPerSecond;
    }

    public int maxOutputMbPerTick() {
        return maxOutputMbPerTick;
    }
}
