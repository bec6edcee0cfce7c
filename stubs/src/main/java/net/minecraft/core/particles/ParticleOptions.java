// Stand-in for Minecraft: a particle to be shown; nothing is drawn.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
