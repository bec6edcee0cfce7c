// Stand-in for Minecraft: the outcome of a use with an item; PASS_TO_DEFAULT_BLOCK_INTERACTION hands on to the empty-hand use.
package net.minecraft.world;

public enum ItemInteractionResult {
    SUCCESS,
    CONSUME,
    PASS_TO_DEFAULT_BLOCK_INTERACTION,
    SKIP_DEFAULT_BLOCK_INTERACTION,
    FAIL
}
