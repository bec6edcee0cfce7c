/*
 * Adds enchanting-table stat bonuses based on how much liquid experience is stored in a
 * fluid-holding block directly below the table. addTankStats counts whole buckets in that block,
 * reads the existing stats through public no-argument accessors by reflection, and builds a new
 * stats object of the same class through its seven-argument constructor. getFluidHandler finds the
 * tank by trying several capability sides. Any reflection or linkage failure is logged, and the
 * original stats object is returned untouched.
 */
package com.elretra.liquid_experience.compat;

import com.elretra.liquid_experience.LiquidExperience;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.util.ExperienceMath;

import java.lang.reflect.Constructor;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

public final class ApothicEnchantingCompat {
    public static final String MOD_ID = "apothic_enchanting";

    private static final int ETERNA_BUCKETS = 1;
    private static final int QUANTA_BUCKETS = 10;
    private static final int ARCANA_BUCKETS = 25;

    /**
     * Returns the incoming stats unchanged when the reader is not a full Level, stats is null,
     * less than one bucket is stored, or reflection fails. Otherwise it returns a new object, so
     * the accessor names and the constructor parameter order below must match the stats class
     * exactly.
     */
    public static Object addTankStats(LevelReader levelReader, BlockPos tablePos, Object stats) {
        if (!(levelReader instanceof Level level) || stats == null) {
            return stats;
        }

        // Only the block directly beneath the table is inspected.
        int buckets = getLiquidExperienceBuckets(level, tablePos.below());
        if (buckets <= 0) {
            return stats;
        }

        try {
            // Integer division happens before the conversion to float, so only full steps count. With
            // 30 buckets: eterna +60, quanta +6 (3 steps of 10), arcana +1 (1 step of 25).
            float eterna = getFloat(stats, "eterna") + (buckets / ETERNA_BUCKETS) * 2.0F;
            float quanta = getFloat(stats, "quanta") + (buckets / QUANTA_BUCKETS) * 2.0F;
            // The integer quotient is widened to float, so 24 buckets add 0 arcana and 25 to 49
            // buckets add 1.
            float arcana = getFloat(stats, "arcana") + buckets / ARCANA_BUCKETS;
            int clues = getInt(stats, "clues");
            // The blacklist reference is passed to the new object as read, through an unchecked
            // cast.
            Set<Object> blacklist = (Set<Object>) invoke(stats, "blacklist");
            boolean treasure = getBoolean(stats, "treasure");
            boolean stable = getBoolean(stats, "stable");

            // getConstructor matches only a public constructor with exactly these parameter types.
            // A mismatch throws NoSuchMethodException, which the catch below turns into the
            // unchanged result.
            Constructor<?> constructor = stats.getClass().getConstructor(
                    float.class,
                    float.class,
                    float.class,
                    int.class,
                    Set.class,
                    boolean.class,
                    boolean.class);
            return constructor.newInstance(eterna, quanta, arcana, clues, blacklist, treasure, stable);
        } catch (ReflectiveOperationException | LinkageError error) {
            LiquidExperience.LOGGER.warn("Unable to add Liquid Experience tank stats to Apothic Enchanting table", error);
            return stats;
        }
    }

    /**
     * Sums only stacks of the still liquid experience fluid across every tank of the handler, then
     * floors to whole buckets. A partial bucket adds nothing.
     */
    private static int getLiquidExperienceBuckets(Level level, BlockPos tankPos) {
        IFluidHandler handler = getFluidHandler(level, tankPos);
        if (handler == null) {
            return 0;
        }

        int amount = 0;
        for (int tank = 0; tank < handler.getTanks(); tank++) {
            FluidStack stack = handler.getFluidInTank(tank);
            if (!stack.isEmpty() && stack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get()) {
                amount += stack.getAmount();
            }
        }

        return amount / ExperienceMath.BUCKET_VOLUME_MB;
    }

    /**
     * Probes the top face first, then the sideless query, then each direction in enum order, and
     * returns the first handler found. Returns null when no side exposes one.
     */
    private static IFluidHandler getFluidHandler(Level level, BlockPos pos) {
        IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, Direction.UP);
        if (handler != null) {
            return handler;
        }

        handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
        if (handler != null) {
            return handler;
        }

        for (Direction direction : Direction.values()) {
            handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos, direction);
            if (handler != null) {
                return handler;
            }
        }

        return null;
    }

    private static float getFloat(Object target, String methodName) throws ReflectiveOperationException {
        return ((Number) invoke(target, methodName)).floatValue();
    }

    private static int getInt(Object target, String methodName) throws ReflectiveOperationException {
        return ((Number) invoke(target, methodName)).intValue();
    }

    private static boolean getBoolean(Object target, String methodName) throws ReflectiveOperationException {
        return (Boolean) invoke(target, methodName);
    }

    /**
     * getMethod finds only public methods, and the helpers above cast the boxed result. Number
     * covers any numeric return type.
     */
    private static Object invoke(Object target, String methodName) throws ReflectiveOperationException {
        return target.getClass().getMethod(methodName).invoke(target);
    }

    private ApothicEnchantingCompat() {
    }
}
