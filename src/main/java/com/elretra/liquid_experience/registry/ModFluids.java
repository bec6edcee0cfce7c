/*
 * Registers a glowing fluid type together with its source and flowing fluids under the
 * liquid_experience namespace, using deferred registers. The type, the two fluids, the bucket item
 * and the fluid block point at one another only through holders. Each supplier therefore resolves
 * its references when the registry runs, not when the class loads. register must be given the mod
 * event bus for either register to take effect.
 */
package com.elretra.liquid_experience.registry;

import com.elretra.liquid_experience.block.LiquidExperienceFluid;

import net.minecraft.core.registries.Registries;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.SoundActions;
import net.neoforged.neoforge.fluids.BaseFlowingFluid;
import net.neoforged.neoforge.fluids.FluidType;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;
import net.neoforged.neoforge.registries.NeoForgeRegistries;

public final class ModFluids {
    public static final DeferredRegister<FluidType> FLUID_TYPES = DeferredRegister.create(
        NeoForgeRegistries.Keys.FLUID_TYPES,
        "liquid_experience"
    );
    public static final DeferredRegister<Fluid> FLUIDS = DeferredRegister.create(
        Registries.FLUID,
        "liquid_experience"
    );

    /**
     * Light level 15 is the top of the block light range, so the fluid glows at full strength.
     */
    public static final DeferredHolder<FluidType, FluidType> LIQUID_EXPERIENCE_TYPE = FLUID_TYPES.register(
        "liquid_experience",
        () -> new FluidType(FluidType.Properties.create()
            .descriptionId("fluid.liquid_experience.liquid_experience")
            .density(1000)
            .viscosity(1000)
            .lightLevel(15)
            .sound(SoundActions.BUCKET_FILL, SoundEvents.BUCKET_FILL)
            .sound(SoundActions.BUCKET_EMPTY, SoundEvents.BUCKET_EMPTY))
    );

    public static final DeferredHolder<Fluid, LiquidExperienceFluid.Source> LIQUID_EXPERIENCE = FLUIDS.register(
        "liquid_experience",
        () -> new LiquidExperienceFluid.Source(properties())
    );

    public static final DeferredHolder<Fluid, LiquidExperienceFluid.Flowing> FLOWING_LIQUID_EXPERIENCE = FLUIDS.register(
        "flowing_liquid_experience",
        () -> new LiquidExperienceFluid.Flowing(properties())
    );

    private ModFluids() {
    }

    /**
     * Builds a new Properties on every call, so the source and flowing fluids each get their own
     * copy. Each copy links the shared type, both fluid holders, the bucket item and the fluid
     * block.
     */
    private static BaseFlowingFluid.Properties properties() {
        return new BaseFlowingFluid.Properties(LIQUID_EXPERIENCE_TYPE, LIQUID_EXPERIENCE, FLOWING_LIQUID_EXPERIENCE)
            .bucket(ModItems.LIQUID_EXPERIENCE_BUCKET)
            .block(ModBlocks.LIQUID_EXPERIENCE_BLOCK);
    }

    public static void register(IEventBus modBus) {
        FLUID_TYPES.register(modBus);
        FLUIDS.register(modBus);
    }
}
