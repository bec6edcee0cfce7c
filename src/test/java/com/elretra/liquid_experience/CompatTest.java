/*
 * Checks two hooks into other mods: the tank bonus for an Apothic Enchanting table, and the faucet
 * drip that turns liquid experience into orbs. Each test gets a fresh TestWorld, and the faucet
 * tests advance it tick by tick to see when orbs appear.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.elretra.fluidic_tanks.api.FaucetContext;
import com.elretra.fluidic_tanks.api.FaucetFluidBehaviors;
import com.elretra.liquid_experience.compat.ApothicEnchantingCompat;
import com.elretra.liquid_experience.registry.ModBlocks;
import com.elretra.liquid_experience.registry.ModFluids;

import dev.shadowsoffire.apothic_enchanting.table.EnchantmentTableStats;

import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.junit.jupiter.api.Test;

class CompatTest {
    /**
     * Base stats; only the first value, eterna, is expected to change.
     */
    private static final EnchantmentTableStats STATS = new EnchantmentTableStats(10, 5, 3, 1, Set.of(), false, true);

    private final TestWorld world = new TestWorld();
    private final BlockPos table = new BlockPos(0, 64, 0);

    /**
     * The tank is a drain directly below the table, filled through its fluid handler.
     */
    private void tankUnderTable(int amount) {
        world.place(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), table.below());
        world.handler(table.below()).fill(TestWorld.liquid(amount), IFluidHandler.FluidAction.EXECUTE);
    }

    @Test
    void aWholeBucketUnderTheTableAddsEterna() {
        tankUnderTable(1500);
        // 1500 mB under the table raise the first stat from 10 to 12 and leave the other stats
        // alone.
        assertEquals(new EnchantmentTableStats(12, 5, 3, 1, Set.of(), false, true), ApothicEnchantingCompat.addTankStats(world.level, table, STATS));
        Object otherShape = new Object();
        // Any object other than table stats comes back as the same instance.
        assertSame(otherShape, ApothicEnchantingCompat.addTankStats(world.level, table, otherShape));
    }

    @Test
    void lessThanABucketLeavesTheStats() {
        tankUnderTable(999);
        // Below 1000 mB the very same stats instance comes back, not an equal copy.
        assertSame(STATS, ApothicEnchantingCompat.addTankStats(world.level, table, STATS));
    }

    private int orbPoints(BlockPos faucet) {
        // Sums orb values in a one-block column that runs from one block below the faucet to one
        // block above it.
        return world.level.getEntitiesOfClass(ExperienceOrb.class, new AABB(faucet.getX(), faucet.getY() - 1, faucet.getZ(), faucet.getX() + 1, faucet.getY() + 1, faucet.getZ() + 1), orb -> true)
                .stream().mapToInt(ExperienceOrb::getValue).sum();
    }

    private void drip(BlockPos faucet, Fluid fluid) {
        // Each drip hands over a 1000 mB stack that starts at the centre of the faucet block.
        FaucetFluidBehaviors.drip(new FaucetContext(world.level, faucet, new FluidStack(fluid, 1000), new Vec3(faucet.getX() + 0.5, faucet.getY(), faucet.getZ() + 0.5)));
    }

    @Test
    void faucetDripsOrbsOverASecondAndCarriesTheRemainder() {
        BlockPos faucet = new BlockPos(10, 64, 0);
        drip(faucet, ModFluids.LIQUID_EXPERIENCE.get());
        // One drip gives one point at once, the second point on the fourth tick, and five points
        // after 16 ticks in all.
        assertEquals(1, orbPoints(faucet));
        world.tick(3);
        assertEquals(1, orbPoints(faucet));
        world.tick(1);
        assertEquals(2, orbPoints(faucet));
        world.tick(12);
        assertEquals(5, orbPoints(faucet));
        // The five points arrive as five separate orbs, counted in a wider box around the faucet.
        assertEquals(5, world.level.getEntitiesOfClass(ExperienceOrb.class, new AABB(9, 63, -1, 12, 66, 2), orb -> true).size());

        // Flowing liquid experience drips the same five points.
        drip(faucet, ModFluids.FLOWING_LIQUID_EXPERIENCE.get());
        world.tick(16);
        assertEquals(10, orbPoints(faucet));
        drip(faucet, ModFluids.LIQUID_EXPERIENCE.get());
        world.tick(16);
        // The third drip yields six points because of the remainder the earlier drips carried.
        assertEquals(16, orbPoints(faucet));
    }

    @Test
    void faucetOfAnotherFluidDripsNothing() {
        BlockPos faucet = new BlockPos(20, 64, 0);
        // A plain Fluid starts no dripping at all.
        drip(faucet, new Fluid());
        world.tick(20);
        assertEquals(0, orbPoints(faucet));
    }
}
