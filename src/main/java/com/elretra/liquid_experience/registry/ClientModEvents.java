/*
 * Client-only mod-bus listener that gives the liquid experience fluid type its still and flowing
 * textures and tint. It also puts the six drain tiers, the repository block and both forms of the
 * fluid on the translucent render layer. Both handlers run during mod loading, and the
 * render-layer changes are queued onto the main thread.
 */
package com.elretra.liquid_experience.registry;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;

@EventBusSubscriber(modid = "liquid_experience", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ClientModEvents {

	/**
	 * Texture locations under this mod's namespace; the still one is used for source fluid and the
	 * flow one for flowing fluid.
	 */
	private static final ResourceLocation LIQUID_EXPERIENCE_STILL =
			ResourceLocation.fromNamespaceAndPath("liquid_experience", "block/experience_liquid_still");
	private static final ResourceLocation LIQUID_EXPERIENCE_FLOW =
			ResourceLocation.fromNamespaceAndPath("liquid_experience", "block/experience_liquid_flow");

	private ClientModEvents() {
	}

	@SubscribeEvent
	public static void registerClientExtensions(RegisterClientExtensionsEvent event) {
		// Registered against the fluid type, not a single fluid, so the source and flowing forms
		// share these textures.
		event.registerFluidType(new IClientFluidTypeExtensions() {
			@Override
			public ResourceLocation getStillTexture() {
				return LIQUID_EXPERIENCE_STILL;
			}

			@Override
			public ResourceLocation getFlowingTexture() {
				return LIQUID_EXPERIENCE_FLOW;
			}

			@Override
			public int getTintColor() {
				// All channels at full, so the textures keep their own colours.
				return 0xFFFFFFFF;
			}
		}, ModFluids.LIQUID_EXPERIENCE_TYPE.get());
	}

	@SubscribeEvent
	public static void clientSetup(FMLClientSetupEvent event) {
		// enqueueWork runs the body later on the main thread instead of on the parallel setup
		// worker.
		event.enqueueWork(() -> {
			// Translucent lets see-through parts of these models blend; the drains are also built
			// with noOcclusion in ModBlocks.
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.IRON_PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.GOLD_PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.EMERALD_PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.DIAMOND_PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.NETHERITE_PLAYER_EXPERIENCE_DRAIN.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModBlocks.EXPERIENCE_REPOSITRY.get(), RenderType.translucent());
			// Source and flowing fluids are separate fluids, so each needs its own layer.
			ItemBlockRenderTypes.setRenderLayer(ModFluids.LIQUID_EXPERIENCE.get(), RenderType.translucent());
			ItemBlockRenderTypes.setRenderLayer(ModFluids.FLOWING_LIQUID_EXPERIENCE.get(), RenderType.translucent());
		});
	}
}
