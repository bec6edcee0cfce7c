package com.elretra.liquid_experience.registry;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.Registries;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Item data components. The bucket keeps a partial amount in LIQUID_EXPERIENCE_CONTENT.
 */
public final class ModDataComponents {

	public static final DeferredRegister<DataComponentType<?>> DATA_COMPONENTS =
			DeferredRegister.create(Registries.DATA_COMPONENT_TYPE, "liquid_experience");

	/**
	 * Saved with the stack and sent to clients, so a partial bucket keeps its amount everywhere.
	 */
	public static final DeferredHolder<DataComponentType<?>, DataComponentType<SimpleFluidContent>> LIQUID_EXPERIENCE_CONTENT =
			DATA_COMPONENTS.register("liquid_experience_content",
					() -> DataComponentType.<SimpleFluidContent>builder()
							.persistent(SimpleFluidContent.CODEC)
							.networkSynchronized(SimpleFluidContent.STREAM_CODEC)
							.build());

	private ModDataComponents() {
	}

	public static void register(IEventBus modBus) {
		DATA_COMPONENTS.register(modBus);
	}
}
