// Stand-in for Minecraft: the sounds the mod names.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

/**
 * These sounds are not registered anywhere, unlike the game's sound events.
 */
public final class SoundEvents {
    public static final SoundEvent BUCKET_FILL = sound("item.bucket.fill");
    public static final SoundEvent BUCKET_EMPTY = sound("item.bucket.empty");
    public static final SoundEvent BOTTLE_FILL = sound("item.bottle.fill");
    public static final SoundEvent BOTTLE_EMPTY = sound("item.bottle.empty");
    public static final SoundEvent EXPERIENCE_ORB_PICKUP = sound("entity.experience_orb.pickup");

    private SoundEvents() {
    }

    private static SoundEvent sound(String name) {
        return new SoundEvent(ResourceLocation.withDefaultNamespace(name));
    }
}
