// Stand-in for Minecraft: the game's items that the mod names, registered under minecraft:.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public final class Items {
    public static final Item BUCKET = register("bucket", 16);
    public static final Item GLASS_BOTTLE = register("glass_bottle", 64);
    /**
     * A plain Item in this stub; Minecraft's experience bottle is an item that gets thrown.
     */
    public static final Item EXPERIENCE_BOTTLE = register("experience_bottle", 64);

    private Items() {
    }

    private static Item register(String name, int maxStackSize) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.withDefaultNamespace(name), new Item(new Item.Properties().stacksTo(maxStackSize)));
    }
}
