/*
 * Registers the mod's single creative tab and fills it with the six drains, the repository and the
 * liquid experience bucket. The icon is supplied lazily from the bucket item's default instance.
 * Nothing is registered until register(modBus) attaches the deferred register to the mod bus.
 */
package com.elretra.liquid_experience.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {

	public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS =
			DeferredRegister.create(Registries.CREATIVE_MODE_TAB, "liquid_experience");

	public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register("main",
			() -> CreativeModeTab.builder()
					.title(Component.translatable("itemGroup.liquid_experience"))
					.icon(() -> ModItems.LIQUID_EXPERIENCE_BUCKET.get().getDefaultInstance())
					.displayItems((parameters, output) -> {
						// The order of these accept calls is the order the items appear in the
						// tab, and each entry comes from the item's holder when the tab is built.
						output.accept(ModItems.PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.IRON_PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.GOLD_PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.EMERALD_PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.DIAMOND_PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.NETHERITE_PLAYER_EXPERIENCE_DRAIN.get());
						output.accept(ModItems.EXPERIENCE_REPOSITRY.get());
						// The bucket is added as an item, so the tab shows its default stack, not
						// one built with createWithAmount.
						output.accept(ModItems.LIQUID_EXPERIENCE_BUCKET.get());
					})
					.build());

	private ModCreativeTabs() {
	}

	/**
	 * Call during mod construction with the mod event bus so the tab is created with the other
	 * registries.
	 */
	public static void register(IEventBus modBus) {
		CREATIVE_TABS.register(modBus);
	}
}
