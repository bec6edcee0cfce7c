// Stand-in for Minecraft: the registry lookup handed to saving and loading; the stand-in needs none.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}
