// Stand-in for Minecraft: a fluid with its amount, 1 to 8, in a block space.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.state.BlockState;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState(new Fluid(), 0);
    private final Fluid type;
    private final int amount;

    public FluidState(Fluid type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Fluid getType() {
        return type;
    }

    /**
     * Returns the stored number; Minecraft asks the fluid type instead.
     */
    public int getAmount() {
        return amount;
    }

    public boolean isSource() {
        return type.isSource(this);
    }

    public BlockState createLegacyBlock() {
        return type.createLegacyBlock(this);
    }
}
