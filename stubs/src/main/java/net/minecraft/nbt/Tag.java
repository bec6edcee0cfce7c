// Stand-in for Minecraft: a saved value.
package net.minecraft.nbt;

public interface Tag {
}
