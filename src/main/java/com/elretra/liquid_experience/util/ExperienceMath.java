/*
 * Converts between a player's level and progress and a count of raw experience points. It also
 * fixes exchange rates in which one bucket equals 9 nuggets of 3 points, 27 points in all. The
 * level helpers take differences of the cumulative totals from getExperienceForLevel.
 * removeRawExperience computes the player's total before and after taking points.
 */
package com.elretra.liquid_experience.util;

import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;

public final class ExperienceMath {
    public static final int XP_PER_NUGGET = 3;
    public static final int NUGGETS_PER_BLOCK = 9;
    public static final int XP_PER_BUCKET = XP_PER_NUGGET * NUGGETS_PER_BLOCK;
    public static final int BUCKET_VOLUME_MB = 1000;

    private ExperienceMath() {
    }

    public static int getTotalExperience(Player player) {
        int levelExperience = getExperienceForLevel(player.experienceLevel);
        // Progress is the filled fraction of the current level, so 0.5 toward a 37-point level
        // gives 18.5, which floors to 18.
        int progressExperience = Mth.floor(player.experienceProgress * player.getXpNeededForNextLevel());
        return Math.max(0, levelExperience + progressExperience);
    }

    public static boolean removeRawExperience(Player player, int amount) {
        if (amount <= 0) {
            return true;
        }

        int before = getTotalExperience(player);
        if (before < amount) {
            return false;
        }

        player.giveExperiencePoints(-amount);
        // Reports success only if the recomputed total actually dropped.
        return getTotalExperience(player) < before;
    }

    public static int getExperienceToAddLevels(Player player, int levels) {
        if (levels <= 0) {
            return 0;
        }
        // For example, at level 15, adding 2 levels costs 394 minus 315, which is 79 points.
        return getExperienceForLevel(player.experienceLevel + levels) - getExperienceForLevel(player.experienceLevel);
    }

    public static int getExperienceToRemoveLevels(Player player, int levels) {
        // Returns 0 rather than a partial cost when the player has fewer levels than were asked
        // for.
        if (levels <= 0 || player.experienceLevel < levels) {
            return 0;
        }
        return getExperienceForLevel(player.experienceLevel) - getExperienceForLevel(player.experienceLevel - levels);
    }

    // Total experience needed to reach the given level from zero, piecewise by level range.
    public static int getExperienceForLevel(int level) {
        if (level <= 0) {
            return 0;
        }
        if (level <= 16) {
            return level * level + 6 * level;
        }
        if (level <= 31) {
            return (int)(2.5D * level * level - 40.5D * level + 360.0D);
        }
        return (int)(4.5D * level * level - 162.5D * level + 2220.0D);
    }
}
