// Stand-in for NeoForge: a named moment a fluid plays a sound at.
package net.neoforged.neoforge.common;

public record SoundAction(String name) {
}
