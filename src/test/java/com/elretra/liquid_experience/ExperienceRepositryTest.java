/*
 * Drives the repositry the way a player's clicks would, with a drain block below it as the
 * neighbouring tank. It checks level deposits and withdrawals, filling and emptying bottles, the
 * all-or-nothing rule and the CONNECTED state against exact tank amounts. Those amounts follow
 * from 1000 mB standing for 27 points.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretra.liquid_experience.block.ExperienceRepositryBlock;
import com.elretra.liquid_experience.registry.ModBlocks;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class ExperienceRepositryTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = world.place(ModBlocks.EXPERIENCE_REPOSITRY.get(), new BlockPos(0, 64, 0));
    /**
     * world.place returns the position, so the drain goes directly below the repositry and its
     * handler is kept as the tank.
     */
    private final IFluidHandler tank = world.handler(world.place(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), pos.below()));

    /** A player's click with the main hand, as the game drives it: the item use first, then the empty-hand use. */
    private boolean use(Player player) {
        BlockState state = world.level.getBlockState(pos);
        BlockHitResult hit = new BlockHitResult(new Vec3(0.5, 65, 0.5), Direction.UP, pos, false);
        ItemInteractionResult itemResult = state.useItemOn(player.getItemInHand(InteractionHand.MAIN_HAND), world.level, player, InteractionHand.MAIN_HAND, hit);
        // As in the game, only PASS_TO_DEFAULT_BLOCK_INTERACTION goes on to the empty-hand use;
        // SUCCESS and SKIP stop here.
        if (itemResult == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION) {
            return state.useWithoutItem(world.level, player, hit) == InteractionResult.SUCCESS;
        }
        // Any result other than SUCCESS counts as nothing moved.
        return itemResult == ItemInteractionResult.SUCCESS;
    }

    private Player playerHolding(ItemStack stack) {
        Player player = world.player(0, pos.above(), 0);
        player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        return player;
    }

    @Test
    void depositsAndWithdrawsALevel() {
        // A bucket is neither kind of bottle, so the click falls through to a level deposit.
        Player player = playerHolding(new ItemStack(Items.BUCKET));
        player.experienceLevel = 5;
        assertTrue(use(player));
        // Going from level 5 to 4 costs 15 points, and 15 × 1000 / 27 = 555.5, which rounds down
        // to 555 mB.
        assertEquals(4, player.experienceLevel);
        assertEquals(555, tank.getFluidInTank(0).getAmount());

        player.setShiftKeyDown(true);
        assertTrue(use(player));
        assertEquals(5, player.experienceLevel);
        // Withdrawing the level takes all 555 mB back out of the tank.
        assertEquals(0, tank.getFluidInTank(0).getAmount());
        // With the tank empty the withdrawal fails and the level stays at 5.
        assertFalse(use(player));
        assertEquals(5, player.experienceLevel);
    }

    @Test
    void fillsAndEmptiesBottlesCarryingTheRemainder() {
        tank.fill(TestWorld.liquid(1500), IFluidHandler.FluidAction.EXECUTE);
        Player player = playerHolding(new ItemStack(Items.GLASS_BOTTLE, 3));
        assertTrue(use(player));
        assertEquals(2, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(player.getInventory().items.get(0).is(Items.EXPERIENCE_BOTTLE));
        // The first bottle draws 407 mB from 1500, leaving 1093.
        assertEquals(1093, tank.getFluidInTank(0).getAmount());
        assertTrue(use(player));
        assertTrue(use(player));
        // 11 points are 407 mB with 11/27 carried, so the third bottle takes 408.
        assertEquals(278, tank.getFluidInTank(0).getAmount());
        // Filled bottles stack in inventory slot 0 while the glass bottles remain in hand.
        assertEquals(2, player.getInventory().items.get(0).getCount());

        // Using the last glass bottle puts the third filled bottle into the hand itself.
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.EXPERIENCE_BOTTLE));
        assertTrue(use(player));
        assertTrue(player.getItemInHand(InteractionHand.MAIN_HAND).is(Items.GLASS_BOTTLE));
        // Emptying one bottle adds 407 mB back: 278 + 407 = 685.
        assertEquals(685, tank.getFluidInTank(0).getAmount());
    }

    @Test
    void nothingMovesWhenTheNeighbourCannotGiveTheWholeAmount() {
        tank.fill(TestWorld.liquid(406), IFluidHandler.FluidAction.EXECUTE);
        Player player = playerHolding(new ItemStack(Items.GLASS_BOTTLE, 3));
        // 406 mB is one short of a bottle's 407, so nothing moves, and the skipped empty-hand use
        // keeps the click from doing anything else.
        assertFalse(use(player));
        assertEquals(3, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertEquals(406, tank.getFluidInTank(0).getAmount());
    }

    @Test
    void showsWhetherANeighbourHoldsLiquidExperience() {
        // A tick is needed before the block entity reflects the neighbour's contents in its state.
        world.tick(1);
        assertFalse(world.level.getBlockState(pos).getValue(ExperienceRepositryBlock.CONNECTED));
        tank.fill(TestWorld.liquid(100), IFluidHandler.FluidAction.EXECUTE);
        world.tick(1);
        assertTrue(world.level.getBlockState(pos).getValue(ExperienceRepositryBlock.CONNECTED));
        // The connected state gives off light level 15.
        assertEquals(15, world.level.getBlockState(pos).getLightEmission());
        tank.drain(100, IFluidHandler.FluidAction.EXECUTE);
        world.tick(1);
        assertFalse(world.level.getBlockState(pos).getValue(ExperienceRepositryBlock.CONNECTED));
    }
}
