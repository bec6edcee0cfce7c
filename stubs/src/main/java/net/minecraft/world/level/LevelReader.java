// Stand-in for Minecraft: a read-only view of a level.
package net.minecraft.world.level;

public interface LevelReader extends BlockGetter {
}
