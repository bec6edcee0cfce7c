/*
 * Bridges a player and the liquid experience held by a neighbouring block: the block entity does
 * the moving, and this block only routes clicks and ticks to it. A click with a glass or
 * experience bottle goes through useItemOn, and any other click falls through to useWithoutItem.
 * Both do their work only on the server. Each use moves a single unit, one bottle or one level,
 * and reports whether anything moved. A server-side ticker hands every tick to the block entity's
 * serverTick, which per the tests keeps the CONNECTED state current.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.registry.ModBlockEntities;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Moves experience between a player, or held bottles, and the liquid experience handler beside it.
 * CONNECTED shows whether a neighbour holds liquid experience.
 */
public class ExperienceRepositryBlock extends Block implements EntityBlock {
    /**
     * Part of every state of this block and false in the default state; the tests show it turning
     * true once a neighbour holds liquid experience and false again when that neighbour empties.
     */
    public static final BooleanProperty CONNECTED = BooleanProperty.create("connected");

    public ExperienceRepositryBlock(BlockBehaviour.Properties properties) {
        super(properties);
        // Block's constructor has already called createBlockStateDefinition, so CONNECTED exists
        // in the state by this point; setting a property the state lacks would throw.
        registerDefaultState(defaultBlockState().setValue(CONNECTED, false));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(CONNECTED);
    }

    @Nullable
    @Override
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return new ExperienceRepositryBlockEntity(pos, state);
    }

    @Nullable
    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> getTicker(Level level, BlockState state, BlockEntityType<T> blockEntityType) {
        // No ticker on the client, or for a block entity of any other type.
        if (level.isClientSide() || blockEntityType != ModBlockEntities.EXPERIENCE_REPOSITRY.get()) {
            return null;
        }

        // The cast holds because only the repositry block entity type gets past the check above.
        return (tickerLevel, tickerPos, tickerState, blockEntity) -> ExperienceRepositryBlockEntity.serverTick(
                tickerLevel,
                tickerPos,
                tickerState,
                (ExperienceRepositryBlockEntity) blockEntity
        );
    }

    /**
     * Glass bottles are filled and experience bottles emptied, one per use. Any other item passes on
     * to the empty-hand use.
     */
    @Override
    protected ItemInteractionResult useItemOn(ItemStack stack, BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hitResult) {
        boolean glassBottle = stack.is(Items.GLASS_BOTTLE);
        if (!glassBottle && !stack.is(Items.EXPERIENCE_BOTTLE)) {
            // This result makes the game go on to useWithoutItem, so a bucket in hand, for
            // example, still deposits or withdraws a level.
            return ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION;
        }
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof ExperienceRepositryBlockEntity repositry)) {
            // The client reports success without touching any block entity; a missing or foreign
            // block entity also counts as handled, with nothing moved.
            return ItemInteractionResult.SUCCESS;
        }

        boolean moved = glassBottle
                ? repositry.fillExperienceBottles(player, hand, 1)
                : repositry.emptyExperienceBottles(player, hand, 1);
        // Failure skips the empty-hand use, so a bottle that cannot be filled or emptied never
        // turns into a level deposit or withdrawal instead.
        return moved ? ItemInteractionResult.SUCCESS : ItemInteractionResult.SKIP_DEFAULT_BLOCK_INTERACTION;
    }

    /**
     * Deposits one level from the player, or, while sneaking, withdraws one level to the player.
     */
    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hitResult) {
        if (level.isClientSide() || !(level.getBlockEntity(pos) instanceof ExperienceRepositryBlockEntity repositry)) {
            return InteractionResult.SUCCESS;
        }

        boolean moved = player.isShiftKeyDown()
                ? repositry.withdrawLevelsToPlayer(player, 1)
                : repositry.depositLevelsFromPlayer(player, 1);
        // PASS, for example when withdrawing from an empty neighbour, tells the game the click did
        // nothing.
        return moved ? InteractionResult.SUCCESS : InteractionResult.PASS;
    }
}
