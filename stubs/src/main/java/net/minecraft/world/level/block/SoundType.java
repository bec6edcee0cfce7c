// Stand-in for Minecraft: a block's step and break sounds; nothing is played.
package net.minecraft.world.level.block;

public final class SoundType {
    public static final SoundType EMPTY = new SoundType();
    public static final SoundType GLASS = new SoundType();
    public static final SoundType METAL = new SoundType();
    public static final SoundType COPPER = new SoundType();
    public static final SoundType NETHERITE_BLOCK = new SoundType();

    private SoundType() {
    }
}
