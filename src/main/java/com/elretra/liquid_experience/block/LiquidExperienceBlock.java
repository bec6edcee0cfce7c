/*
 * Block for the placed liquid experience fluid, which also carries a block entity holding a stored
 * amount. On the server, a ticker drives that block entity every tick. Picking up a source block
 * reads the stored amount, or an initial amount derived from the state when no such block entity
 * is present, and builds a bucket carrying it.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.item.LiquidExperienceBucketItem;
import com.elretra.liquid_experience.registry.ModBlockEntities;

import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FlowingFluid;

public class LiquidExperienceBlock extends LiquidBlock implements EntityBlock {
    public LiquidExperienceBlock(FlowingFluid fluid, BlockBehaviour.Properties properties) {
        super(fluid, properties);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        // Every block of this fluid, source or flowing, gets its own block entity.
        return new LiquidExperienceBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // There is no ticker on the client and none for any other block entity type, which also
        // makes the cast below safe.
        if (level.isClientSide() || blockEntityType != ModBlockEntities.LIQUID_EXPERIENCE.get()) {
            return null;
        }

        return (tickerLevel, tickerPos, tickerState, blockEntity) -> LiquidExperienceBlockEntity.serverTick(
                tickerLevel,
                tickerPos,
                tickerState,
                (LiquidExperienceBlockEntity) blockEntity
        );
    }

    @Override
    public ItemStack pickupBlock(@Nullable Player player, LevelAccessor level, BlockPos pos, BlockState state) {
        // Only a source is picked up. Flowing and falling blocks stay and give an empty stack, as
        // their amount was never taken from the source that spread them.
        if (!state.getFluidState().isSource()) {
            return ItemStack.EMPTY;
        }

        int amount = level.getBlockEntity(pos) instanceof LiquidExperienceBlockEntity liquidExperienceBlockEntity
                ? liquidExperienceBlockEntity.getAmount()
                : LiquidExperienceBlockEntity.getInitialAmount(state);

        // The block is removed before the bucket is built. UPDATE_ALL_IMMEDIATE updates neighbours,
        // syncs to clients and forces an immediate re-render.
        level.setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
        // A non-positive amount yields an empty stack instead of a bucket.
        return amount > 0 ? LiquidExperienceBucketItem.createWithAmount(amount) : ItemStack.EMPTY;
    }

    @Override
    public Optional<SoundEvent> getPickupSound(BlockState state) {
        // Delegates to the no-argument overload, so the pickup sound is the same for every state.
        return this.getPickupSound();
    }
}
