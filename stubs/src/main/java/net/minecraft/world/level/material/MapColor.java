// Stand-in for Minecraft: a block's colour on maps; nothing is drawn.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor COLOR_YELLOW = new MapColor();
    public static final MapColor COLOR_BLACK = new MapColor();
    public static final MapColor METAL = new MapColor();
    public static final MapColor GOLD = new MapColor();
    public static final MapColor EMERALD = new MapColor();
    public static final MapColor DIAMOND = new MapColor();

    private MapColor() {
    }
}
