// Stand-in for Minecraft: the block of a placed fluid; LEVEL 0 is the source, 1 to 7 flow, 8 and up fall.
package net.minecraft.world.level.block;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FlowingFluid;
import net.minecraft.world.level.material.FluidState;

public class LiquidBlock extends Block {
    public static final IntegerProperty LEVEL = IntegerProperty.create("level", 0, 15);
    protected final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(LEVEL);
    }

    @Override
    protected FluidState getFluidState(BlockState state) {
        int level = state.getValue(LEVEL);
        return level == 0 ? fluid.getSource().defaultFluidState() : new FluidState(fluid.getFlowing(), 8 - Math.min(level, 7));
    }

    public ItemStack pickupBlock(Player player, LevelAccessor level, BlockPos pos, BlockState state) {
        // Removes the block at any level and gives an empty stack; Minecraft removes only a source
        // block, level 0, and returns a bucket of the fluid, leaving flowing blocks in place.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        return ItemStack.EMPTY;
    }

    public Optional<SoundEvent> getPickupSound() {
        return Optional.empty();
    }

    public Optional<SoundEvent> getPickupSound(BlockState state) {
        return getPickupSound();
    }
}
