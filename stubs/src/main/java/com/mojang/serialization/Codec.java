// Stand-in for the game's serialization library (not served here): a codec is only named, nothing is encoded.
package com.mojang.serialization;

public interface Codec<A> {
}
