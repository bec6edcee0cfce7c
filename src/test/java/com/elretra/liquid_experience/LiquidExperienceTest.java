/*
 * Covers the liquid experience source block, the amount its block entity holds, and the bucket
 * that carries partial amounts. Picking up and emptying keep the amount across the round trip, and
 * the bucket's item fluid handler accepts only liquid experience. A player standing in a source
 * gains points until the source is used up. Flowing liquid gives nothing to any path.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretra.liquid_experience.block.LiquidExperienceBlock;
import com.elretra.liquid_experience.block.LiquidExperienceBlockEntity;
import com.elretra.liquid_experience.item.LiquidExperienceBucketItem;
import com.elretra.liquid_experience.registry.ModBlocks;
import com.elretra.liquid_experience.registry.ModDataComponents;
import com.elretra.liquid_experience.registry.ModItems;
import com.elretra.liquid_experience.util.ExperienceMath;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

import org.junit.jupiter.api.Test;

class LiquidExperienceTest {
    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    /**
     * Places the source block and then overrides the amount its block entity holds.
     */
    private LiquidExperienceBlockEntity placeSource(int amount) {
        world.place(ModBlocks.LIQUID_EXPERIENCE_BLOCK.get(), pos);
        LiquidExperienceBlockEntity source = (LiquidExperienceBlockEntity) world.level.getBlockEntity(pos);
        source.setAmount(amount);
        return source;
    }

    @Test
    void bucketKeepsAPartialAmount() {
        placeSource(400);
        LiquidExperienceBlock block = ModBlocks.LIQUID_EXPERIENCE_BLOCK.get();
        // Picking up moves the whole amount into the bucket and leaves air behind.
        ItemStack bucket = block.pickupBlock(null, world.level, pos, world.level.getBlockState(pos));
        assertTrue(world.level.getBlockState(pos).isAir());
        assertEquals(400, LiquidExperienceBucketItem.getAmount(bucket));
        List<Component> tooltip = new ArrayList<>();
        bucket.getItem().appendHoverText(bucket, Item.TooltipContext.EMPTY, tooltip, TooltipFlag.NORMAL);
        // The tooltip shows the held amount against a 1000 mB bucket.
        assertEquals(List.of(Component.translatable("item.liquid_experience.liquid_experience_bucket.amount", 400, 1000)), tooltip);

        ModItems.LIQUID_EXPERIENCE_BUCKET.get().emptyContents(null, world.level, pos, null, bucket);
        // Emptying places a source whose block entity holds the bucket's 400 mB.
        assertEquals(400, ((LiquidExperienceBlockEntity) world.level.getBlockEntity(pos)).getAmount());

        placeSource(1000);
        ItemStack full = block.pickupBlock(null, world.level, pos, world.level.getBlockState(pos));
        // A full bucket carries no content component, yet getAmount still reports 1000 for it.
        assertNull(full.get(ModDataComponents.LIQUID_EXPERIENCE_CONTENT));
        assertEquals(1000, LiquidExperienceBucketItem.getAmount(full));
    }

    @Test
    void bucketFluidHandlerFillsAndDrainsOnlyLiquidExperience() {
        IFluidHandlerItem handler = LiquidExperienceBucketItem.createWithAmount(400).getCapability(Capabilities.FluidHandler.ITEM);
        // Other fluids are neither taken in nor given out.
        assertEquals(0, handler.fill(new FluidStack(new Fluid(), 1000), IFluidHandler.FluidAction.EXECUTE));
        assertTrue(handler.drain(new FluidStack(new Fluid(), 1000), IFluidHandler.FluidAction.EXECUTE).isEmpty());
        // Topping 400 up to 1000 accepts 600 of the 1000 offered, and the now full bucket drops
        // the component.
        assertEquals(600, handler.fill(TestWorld.liquid(1000), IFluidHandler.FluidAction.EXECUTE));
        assertNull(handler.getContainer().get(ModDataComponents.LIQUID_EXPERIENCE_CONTENT));

        handler = LiquidExperienceBucketItem.createWithAmount(400).getCapability(Capabilities.FluidHandler.ITEM);
        // Draining more than it holds gives back just the 400 and turns the container into an
        // empty vanilla bucket.
        assertEquals(400, handler.drain(1000, IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertTrue(handler.getContainer().is(Items.BUCKET));
        assertTrue(handler.getFluidInTank(0).isEmpty());
        // After that the handler neither drains nor fills.
        assertTrue(handler.drain(1000, IFluidHandler.FluidAction.EXECUTE).isEmpty());
        assertEquals(0, handler.fill(TestWorld.liquid(1000), IFluidHandler.FluidAction.EXECUTE));
    }

    @Test
    void standingInAFullSourceGivesTwentySevenPointsThenRemovesIt() {
        placeSource(1000);
        Player player = world.player(0, pos, 0);
        world.tick(19);
        // After 19 ticks the player has 26 points at 37 mB each, which leaves 38 mB in the source.
        assertEquals(26, ExperienceMath.getTotalExperience(player));
        assertEquals(1000 - 26 * 37, ((LiquidExperienceBlockEntity) world.level.getBlockEntity(pos)).getAmount());
        world.tick(1);
        // The twentieth tick gives the 27th point out of the last 38 mB and removes the source.
        assertEquals(27, ExperienceMath.getTotalExperience(player));
        assertTrue(world.level.getBlockState(pos).isAir());
    }

    @Test
    void flowingLiquidGivesNothing() {
        world.level.setBlock(pos, ModBlocks.LIQUID_EXPERIENCE_BLOCK.get().defaultBlockState().setValue(LiquidBlock.LEVEL, 3), Block.UPDATE_ALL);
        // A flowing block still reports an amount, 625 mB at LEVEL 3, but nothing below can take
        // it.
        assertEquals(625, ((LiquidExperienceBlockEntity) world.level.getBlockEntity(pos)).getAmount());
        Player player = world.player(0, pos, 0);
        world.tick(20);
        // No point reaches a player standing in flowing liquid.
        assertEquals(0, ExperienceMath.getTotalExperience(player));

        // Its fluid handler refuses to drain or fill, and pickup yields an empty stack while the
        // amount stays untouched.
        assertTrue(world.handler(pos).drain(1000, IFluidHandler.FluidAction.EXECUTE).isEmpty());
        assertEquals(0, world.handler(pos).fill(TestWorld.liquid(100), IFluidHandler.FluidAction.EXECUTE));
        assertTrue(ModBlocks.LIQUID_EXPERIENCE_BLOCK.get().pickupBlock(null, world.level, pos, world.level.getBlockState(pos)).isEmpty());
        assertEquals(625, ((LiquidExperienceBlockEntity) world.level.getBlockEntity(pos)).getAmount());
    }

    @Test
    void sourceHandlerTopsUpToABucketAndDrainsWhatIsThere() {
        placeSource(900);
        for (Direction side : Direction.values()) {
            // The same handler instance is exposed on all six sides.
            assertSame(world.handler(pos), world.level.getCapability(Capabilities.FluidHandler.BLOCK, pos, side));
        }
        IFluidHandler handler = world.handler(pos);
        // A source with 900 mB takes only 100 more before it holds a full bucket, so the second
        // fill finds no room.
        assertEquals(100, handler.fill(TestWorld.liquid(250), IFluidHandler.FluidAction.EXECUTE));
        assertEquals(0, handler.fill(TestWorld.liquid(250), IFluidHandler.FluidAction.EXECUTE));
        // Asking to drain 2000 returns the 1000 present, and the emptied source becomes air.
        assertEquals(1000, handler.drain(TestWorld.liquid(2000), IFluidHandler.FluidAction.EXECUTE).getAmount());
        assertTrue(world.level.getBlockState(pos).isAir());
    }
}
