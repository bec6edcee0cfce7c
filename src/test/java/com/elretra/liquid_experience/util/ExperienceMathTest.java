/*
 * Checks ExperienceMath against a stub player: for levels 0 to 40, the gap between consecutive
 * level totals must equal the player's own points to the next level, and removing more points than
 * a player holds must fail.
 */
package com.elretra.liquid_experience.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

import org.junit.jupiter.api.Test;

class ExperienceMathTest {
    @Test
    void levelTotalsFollowTheGamesCurveAndNoPointIsTakenTwice() {
        Player player = new Player(new MinecraftServer().overworld());
        for (int level = 0; level <= 40; level++) {
            player.experienceLevel = level;
            assertEquals(player.getXpNeededForNextLevel(), ExperienceMath.getExperienceForLevel(level + 1) - ExperienceMath.getExperienceForLevel(level), "level " + level);
        }
        player.experienceLevel = 0;
        player.giveExperiencePoints(5);
        // Six points are asked of five held, so the removal returns false and the total stays 5.
        assertFalse(ExperienceMath.removeRawExperience(player, 6));
        assertEquals(5, ExperienceMath.getTotalExperience(player));
        assertEquals(0, ExperienceMath.getExperienceToRemoveLevels(player, 1));
    }
}
