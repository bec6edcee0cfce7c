/*
 * Entry point NeoForge loads for the mod id below. The constructor hands the mod event bus to each
 * registry holder and then subscribes two listeners. Common setup defers the fluid-tank
 * compatibility hookup to the main thread. Capability registration exposes fluid handlers on two
 * block entity types and on the liquid experience bucket item, so pipes and tanks can move the
 * fluid.
 */
package com.elretra.liquid_experience;

import com.mojang.logging.LogUtils;
import com.elretra.liquid_experience.compat.FluidicTanksCompat;
import com.elretra.liquid_experience.item.LiquidExperienceBucketFluidHandler;
import com.elretra.liquid_experience.registry.ModBlockEntities;
import com.elretra.liquid_experience.registry.ModBlocks;
import com.elretra.liquid_experience.registry.ModCreativeTabs;
import com.elretra.liquid_experience.registry.ModDataComponents;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.registry.ModItems;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;

import org.slf4j.Logger;

@Mod(LiquidExperience.MOD_ID)
public final class LiquidExperience {
    public static final String MOD_ID = "liquid_experience";
    public static final Logger LOGGER = LogUtils.getLogger();

    public LiquidExperience(final IEventBus modBus) {
        ModDataComponents.register(modBus);
        ModBlocks.register(modBus);
        ModBlockEntities.register(modBus);
        ModFluids.register(modBus);
        ModItems.register(modBus);
        ModCreativeTabs.register(modBus);

        modBus.addListener(LiquidExperience::commonSetup);
        modBus.addListener(LiquidExperience::registerCapabilities);
    }

    private static void commonSetup(final FMLCommonSetupEvent event) {
        // enqueueWork runs the hookup on the main thread after the parallel setup phase, not on a
        // setup worker thread.
        event.enqueueWork(FluidicTanksCompat::register);
    }

    private static void registerCapabilities(final RegisterCapabilitiesEvent event) {
        // The side argument is ignored, so every face of each block entity exposes the same
        // handler.
        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.PLAYER_EXPERIENCE_DRAIN.get(),
                (blockEntity, side) -> blockEntity.getFluidHandler()
        );

        event.registerBlockEntity(
                Capabilities.FluidHandler.BLOCK,
                ModBlockEntities.LIQUID_EXPERIENCE.get(),
                (blockEntity, side) -> blockEntity.getFluidHandler()
        );

        // A new handler wrapping the queried stack is built on every capability lookup.
        event.registerItem(
                Capabilities.FluidHandler.ITEM,
                (stack, context) -> new LiquidExperienceBucketFluidHandler(stack),
                ModItems.LIQUID_EXPERIENCE_BUCKET.get()
        );
    }
}
