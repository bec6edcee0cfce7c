// Stand-in for Minecraft: a fluid type; the plain one is the empty fluid.
package net.minecraft.world.level.material;

import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class Fluid {
    public FluidState defaultFluidState() {
        return new FluidState(this, 8);
    }

    public boolean isSource(FluidState state) {
        return false;
    }

    protected BlockState createLegacyBlock(FluidState state) {
        return Blocks.AIR.defaultBlockState();
    }
}
