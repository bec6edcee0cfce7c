/*
 * Deferred register for three block entity types, each tied to the blocks that may hold it. Its
 * suppliers run only once register(modBus) has hooked the register to the mod bus. They call
 * ModBlocks holders, so they depend on those blocks being registered by then.
 */
package com.elretra.liquid_experience.registry;

import com.elretra.liquid_experience.block.ExperienceRepositryBlockEntity;
import com.elretra.liquid_experience.block.LiquidExperienceBlockEntity;
import com.elretra.liquid_experience.block.PlayerExperienceDrainBlockEntity;

import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {

	public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
			DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "liquid_experience");

	/**
	 * One type serves all six drain tiers; a new tier block must be added to this list or the type
	 * will not accept it as a valid block.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<PlayerExperienceDrainBlockEntity>> PLAYER_EXPERIENCE_DRAIN =
			BLOCK_ENTITY_TYPES.register("player_experience_drain",
					() -> BlockEntityType.Builder.of(PlayerExperienceDrainBlockEntity::new,
							ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(),
							ModBlocks.IRON_PLAYER_EXPERIENCE_DRAIN.get(),
							ModBlocks.GOLD_PLAYER_EXPERIENCE_DRAIN.get(),
							ModBlocks.EMERALD_PLAYER_EXPERIENCE_DRAIN.get(),
							ModBlocks.DIAMOND_PLAYER_EXPERIENCE_DRAIN.get(),
							ModBlocks.NETHERITE_PLAYER_EXPERIENCE_DRAIN.get()).build(null));

	/**
	 * Uses the id "liquid_experience", like the fluid block, without clashing, because block
	 * entity types and blocks sit in different registries.
	 */
	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<LiquidExperienceBlockEntity>> LIQUID_EXPERIENCE =
			BLOCK_ENTITY_TYPES.register("liquid_experience",
					() -> BlockEntityType.Builder.of(LiquidExperienceBlockEntity::new,
							ModBlocks.LIQUID_EXPERIENCE_BLOCK.get()).build(null));

	public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<ExperienceRepositryBlockEntity>> EXPERIENCE_REPOSITRY =
			BLOCK_ENTITY_TYPES.register("experience_repositry",
					() -> BlockEntityType.Builder.of(ExperienceRepositryBlockEntity::new,
							ModBlocks.EXPERIENCE_REPOSITRY.get()).build(null));

	private ModBlockEntities() {
	}

	/**
	 * Must be called with the mod event bus during construction, or none of these types get
	 * registered.
	 */
	public static void register(IEventBus modBus) {
		BLOCK_ENTITY_TYPES.register(modBus);
	}
}
