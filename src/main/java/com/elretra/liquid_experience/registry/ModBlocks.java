/*
 * Deferred register for every block this mod adds: six experience drain tiers, the experience
 * repository and the liquid experience fluid block. The drain tiers share drainProperties and
 * differ only in map colour, sound, strength and tier. The suppliers run when the registry event
 * fires after register(modBus). The fluid block's supplier fetches ModFluids.LIQUID_EXPERIENCE, so
 * that holder must be resolvable at that point.
 */
package com.elretra.liquid_experience.registry;

import com.elretra.liquid_experience.block.ExperienceRepositryBlock;
import com.elretra.liquid_experience.block.LiquidExperienceBlock;
import com.elretra.liquid_experience.block.PlayerExperienceDrainBlock;
import com.elretra.liquid_experience.block.PlayerExperienceDrainTier;

import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.material.MapColor;
import net.minecraft.world.level.material.PushReaction;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlocks {

	public static final DeferredRegister.Blocks BLOCKS = DeferredRegister.createBlocks("liquid_experience");

	/**
	 * Drain tiers rise in hardness from 3 (base) through 4 (iron, gold) and 5 (emerald, diamond)
	 * to 6 (netherite), with explosion resistance always twice the hardness.
	 */
	public static final DeferredBlock<PlayerExperienceDrainBlock> PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.COLOR_YELLOW, SoundType.COPPER, 3.0F, 6.0F),
							PlayerExperienceDrainTier.BASE));

	public static final DeferredBlock<PlayerExperienceDrainBlock> IRON_PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("iron_player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.METAL, SoundType.METAL, 4.0F, 8.0F),
							PlayerExperienceDrainTier.IRON));

	public static final DeferredBlock<PlayerExperienceDrainBlock> GOLD_PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("gold_player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.GOLD, SoundType.METAL, 4.0F, 8.0F),
							PlayerExperienceDrainTier.GOLD));

	public static final DeferredBlock<PlayerExperienceDrainBlock> EMERALD_PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("emerald_player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.EMERALD, SoundType.METAL, 5.0F, 10.0F),
							PlayerExperienceDrainTier.EMERALD));

	public static final DeferredBlock<PlayerExperienceDrainBlock> DIAMOND_PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("diamond_player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.DIAMOND, SoundType.METAL, 5.0F, 10.0F),
							PlayerExperienceDrainTier.DIAMOND));

	public static final DeferredBlock<PlayerExperienceDrainBlock> NETHERITE_PLAYER_EXPERIENCE_DRAIN =
			BLOCKS.register("netherite_player_experience_drain",
					() -> new PlayerExperienceDrainBlock(
							drainProperties(MapColor.COLOR_BLACK, SoundType.NETHERITE_BLOCK, 6.0F, 12.0F),
							PlayerExperienceDrainTier.NETHERITE));

	/**
	 * Emits light 15 while its CONNECTED state is true and 0 otherwise; the state property itself
	 * is defined on ExperienceRepositryBlock.
	 */
	public static final DeferredBlock<ExperienceRepositryBlock> EXPERIENCE_REPOSITRY =
			BLOCKS.register("experience_repositry",
					() -> new ExperienceRepositryBlock(BlockBehaviour.Properties.of()
							.mapColor(MapColor.COLOR_YELLOW)
							.lightLevel(state -> state.getValue(ExperienceRepositryBlock.CONNECTED) ? 15 : 0)
							.strength(3.0F, 6.0F)
							.noOcclusion()
							.sound(SoundType.GLASS)
							.requiresCorrectToolForDrops()));

	/**
	 * Shares the id "liquid_experience" with its block entity type.
	 */
	public static final DeferredBlock<LiquidExperienceBlock> LIQUID_EXPERIENCE_BLOCK =
			BLOCKS.register("liquid_experience",
					() -> new LiquidExperienceBlock(ModFluids.LIQUID_EXPERIENCE.get(), BlockBehaviour.Properties.of()
							.mapColor(MapColor.COLOR_YELLOW)
							.replaceable()
							.noCollission()
							.lightLevel(state -> 15)
							.strength(100.0F)
							.pushReaction(PushReaction.DESTROY)
							.noLootTable()
							.liquid()
							.sound(SoundType.EMPTY)));

	/**
	 * Static holder only; never instantiated.
	 */
	private ModBlocks() {
	}

	/**
	 * Has to be called with the mod bus, or none of the holders above ever resolve.
	 */
	public static void register(IEventBus modBus) {
		BLOCKS.register(modBus);
	}

	/**
	 * Shared base for the drain tiers: noOcclusion keeps the model from hiding neighbouring faces,
	 * and requiresCorrectToolForDrops drops the block only when it is broken with a suitable tool.
	 */
	private static BlockBehaviour.Properties drainProperties(MapColor mapColor, SoundType sound, float destroyTime, float explosionResistance) {
		return BlockBehaviour.Properties.of()
				.mapColor(mapColor)
				.strength(destroyTime, explosionResistance)
				.noOcclusion()
				.sound(sound)
				.requiresCorrectToolForDrops();
	}
}
