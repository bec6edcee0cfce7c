/*
 * A tiered drain plate whose block entity, ticked only on the server, pulls experience from
 * players standing on it into a tank. The block keeps the tier it was constructed with and exposes
 * it through getTier. Every tier creates the same block entity class, and the ticker hands each
 * server tick to PlayerExperienceDrainBlockEntity.serverTick.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A drain plate of one tier. Players standing on it stand in the lower half of its block space,
 * where the block entity drains them.
 */
public class PlayerExperienceDrainBlock extends Block implements EntityBlock {
    /**
     * Full width and a quarter block high (4 of 16 pixels), so a player standing on it has their
     * feet at the block's y + 0.25, as the tests place them.
     */
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 4, 16);

    /**
     * Set once per block instance; the registry holds each tier as its own block.
     */
    private final PlayerExperienceDrainTier tier;

    public PlayerExperienceDrainBlock(BlockBehaviour.Properties properties, PlayerExperienceDrainTier tier) {
        super(properties);
        this.tier = tier;
    }

    public PlayerExperienceDrainTier getTier() {
        return tier;
    }

    @Override
    protected VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new PlayerExperienceDrainBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker on the client, or for a block entity of any other type.
        if (level.isClientSide() || blockEntityType != ModBlockEntities.PLAYER_EXPERIENCE_DRAIN.get()) {
            return null;
        }

        // Only the drain type passes the check above, so the cast holds.
        return (tickerLevel, tickerPos, tickerState, blockEntity) -> PlayerExperienceDrainBlockEntity.serverTick(
                tickerLevel,
                tickerPos,
                tickerState,
                (PlayerExperienceDrainBlockEntity) blockEntity
        );
    }
}
