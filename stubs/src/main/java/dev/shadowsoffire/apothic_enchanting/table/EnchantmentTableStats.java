// Stand-in for Apothic Enchanting's table stats (not served here): the record the compat rebuilds, and the method its
// mixin targets. No bookshelves are read: a bare table has no stats.
package dev.shadowsoffire.apothic_enchanting.table;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

public record EnchantmentTableStats(float eterna, float quanta, float arcana, int clues, Set<Object> blacklist, boolean treasure, boolean stable) {
    public static EnchantmentTableStats gatherStats(LevelReader level, BlockPos pos) {
        return new EnchantmentTableStats(0, 0, 0, 0, Set.of(), false, false);
    }
}
