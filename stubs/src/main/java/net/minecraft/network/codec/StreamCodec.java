// Stand-in for Minecraft: a network codec is only named, nothing is sent.
package net.minecraft.network.codec;

public interface StreamCodec<B, V> {
}
