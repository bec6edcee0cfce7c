/*
 * Exercises the base and iron drains in a TestWorld. It checks how many points they take from a
 * player per second, which players and full tanks they leave alone, and how they absorb dropped
 * experience items. It also checks how much they push into a neighbour each tick, and that the
 * tank and two accumulators survive a save and load. Tank amounts follow from 1000 mB standing for
 * 27 points.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elretra.liquid_experience.block.LiquidExperienceBlockEntity;
import com.elretra.liquid_experience.block.PlayerExperienceDrainBlockEntity;
import com.elretra.liquid_experience.block.PlayerExperienceDrainTier;
import com.elretra.liquid_experience.registry.ModBlocks;
import com.elretra.liquid_experience.util.ExperienceMath;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class PlayerExperienceDrainTest {
    /**
     * Items registered under the create namespace with these paths; being static, each is
     * registered once for the test class.
     */
    private static final Item NUGGET = createItem("experience_nugget");
    private static final Item EXPERIENCE_BLOCK = createItem("experience_block");

    private final TestWorld world = new TestWorld();
    private final BlockPos pos = new BlockPos(0, 64, 0);

    private static Item createItem(String name) {
        return Registry.register(BuiltInRegistries.ITEM, ResourceLocation.fromNamespaceAndPath("create", name), new Item(new Item.Properties()));
    }

    private IFluidHandler placeDrain() {
        world.place(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), pos);
        return world.handler(pos);
    }

    /** Total experience of a player with 30 levels who stood on the drain for the given ticks. */
    private int drainedFromPlayerOn(GameType gameMode, int ticks) {
        // A player with 30 levels placed 0.25 above the block's base, on top of the four-pixel
        // plate.
        Player player = world.player(30, pos, 0.25);
        player.setGameMode(gameMode);
        world.tick(ticks);
        // Points lost are the total for level 30 minus what the player has left.
        return ExperienceMath.getExperienceForLevel(30) - ExperienceMath.getTotalExperience(player);
    }

    @Test
    void drainsTwentyEightPointsASecondIntoTheTank() {
        IFluidHandler tank = placeDrain();
        assertEquals(28, drainedFromPlayerOn(GameType.SURVIVAL, 20));
        // 28 points at 1000/27 mB each make 1037.04, which rounds down to 1037 mB.
        assertEquals(1037, tank.getFluidInTank(0).getAmount());
    }

    @Test
    void ironDrainsTwiceAsFast() {
        world.place(ModBlocks.IRON_PLAYER_EXPERIENCE_DRAIN.get(), pos);
        // Iron takes the same 28 points in 10 ticks.
        assertEquals(28, drainedFromPlayerOn(GameType.SURVIVAL, 10));
    }

    @Test
    void creativeAndSpectatorPlayersAndFullTanksAreLeftAlone() {
        IFluidHandler tank = placeDrain();
        // Creative and spectator players lose nothing.
        assertEquals(0, drainedFromPlayerOn(GameType.CREATIVE, 20));
        assertEquals(0, drainedFromPlayerOn(GameType.SPECTATOR, 20));

        tank.fill(TestWorld.liquid(PlayerExperienceDrainBlockEntity.CAPACITY_MB), IFluidHandler.FluidAction.EXECUTE);
        // A tank filled to CAPACITY_MB takes nothing from a survival player.
        assertEquals(0, drainedFromPlayerOn(GameType.SURVIVAL, 20));
    }

    @Test
    void noDrainTicksOnTheClient() {
        // On a client-side level getTicker returns no ticker, so the drain's block entity never
        // runs.
        Level client = new Level(true, Level.OVERWORLD);
        client.setBlock(pos, ModBlocks.PLAYER_EXPERIENCE_DRAIN.get().defaultBlockState(), Block.UPDATE_ALL);
        Player player = new Player(client);
        player.experienceLevel = 30;
        player.setPos(0.5, 64.25, 0.5);
        client.addFreshEntity(player);
        client.tick();
        client.tick();
        assertEquals(30, player.experienceLevel);
        // Neither levels nor progress change over two client ticks.
        assertEquals(0.0F, player.experienceProgress);
    }

    @Test
    void absorbsExperienceItemsOneAtATimeWhileTheyFit() {
        IFluidHandler tank = placeDrain();
        ItemEntity nuggets = new ItemEntity(world.level, 0.5, 64.25, 0.5, new ItemStack(NUGGET, 2));
        ItemEntity blocks = new ItemEntity(world.level, 0.5, 64.25, 0.5, new ItemStack(EXPERIENCE_BLOCK, 2));
        ItemEntity bottles = new ItemEntity(world.level, 0.5, 64.25, 0.5, new ItemStack(Items.GLASS_BOTTLE, 2));
        world.level.addFreshEntity(nuggets);
        world.level.addFreshEntity(blocks);
        world.level.addFreshEntity(bottles);
        world.tick(1);
        // Two nuggets are 222 mB; one block adds 1000 and the second no longer fits.
        assertEquals(1222, tank.getFluidInTank(0).getAmount());
        // Both nuggets are taken in one tick, so their item entity empties and is removed.
        assertTrue(nuggets.isRemoved());
        assertEquals(1, blocks.getItem().getCount());
        assertFalse(blocks.isRemoved());
        // Glass bottles are not taken and keep their count.
        assertEquals(2, bottles.getItem().getCount());
    }

    @Test
    void pushesAtMostItsTierOutputToANeighbour() {
        IFluidHandler tank = placeDrain();
        tank.fill(TestWorld.liquid(1000), IFluidHandler.FluidAction.EXECUTE);
        // A source with 100 mB directly above the drain acts as the neighbour.
        BlockPos sourcePos = world.place(ModBlocks.LIQUID_EXPERIENCE_BLOCK.get(), pos.above());
        ((LiquidExperienceBlockEntity) world.level.getBlockEntity(sourcePos)).setAmount(100);
        world.tick(1);
        int output = PlayerExperienceDrainTier.BASE.maxOutputMbPerTick();
        // One tick moves exactly the base tier's maxOutputMbPerTick from the tank to the source.
        assertEquals(1000 - output, tank.getFluidInTank(0).getAmount());
        assertEquals(100 + output, world.handler(sourcePos).getFluidInTank(0).getAmount());
    }

    @Test
    void tankAndAccumulatorsSurviveSaveAndLoad() {
        placeDrain();
        world.player(30, pos, 0.25);
        // One tick with a 30-level player on the drain brings the tank and both accumulators to
        // known values.
        world.tick(1);
        CompoundTag saved = world.level.getBlockEntity(pos).saveWithoutMetadata(world.level.registryAccess());

        // Replacing the block, first with a repositry and then with a drain again, gives a new
        // drain block entity to load into.
        world.place(ModBlocks.EXPERIENCE_REPOSITRY.get(), pos);
        world.place(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), pos);
        PlayerExperienceDrainBlockEntity reloaded = (PlayerExperienceDrainBlockEntity) world.level.getBlockEntity(pos);
        reloaded.loadWithComponents(saved, world.level.registryAccess());
        CompoundTag resaved = reloaded.saveWithoutMetadata(world.level.registryAccess());

        // One tick drained one point, which is 37 mB.
        assertEquals(37, reloaded.getFluidHandler().getFluidInTank(0).getAmount());
        // The value fits 28 points per 20 ticks: after the first tick pays out one point, 28 − 20
        // leaves 8.
        assertEquals(8, resaved.getInt("XpTickAccumulator"));
        // 1000 − 27 × 37 leaves 1: the part of a point's 1000/27 mB that did not go into the tank.
        assertEquals(1, resaved.getInt("FluidPerXpAccumulator"));
    }
}
