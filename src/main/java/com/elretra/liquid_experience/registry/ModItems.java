/*
 * Registers block items for six tiers of player experience drain and for the experience_repositry
 * block, plus the liquid experience bucket, through one deferred item register. Each block item
 * supplier calls get on a ModBlocks holder, so it can only run after blocks are registered;
 * NeoForge registers blocks before items, which meets this. The bucket and ModFluids refer to each
 * other only through holders, so both classes can load before either value exists. register
 * attaches the register to the mod event bus.
 */
package com.elretra.liquid_experience.registry;

import com.elretra.liquid_experience.item.LiquidExperienceBucketItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("liquid_experience");

    public static final DeferredItem<BlockItem> PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "player_experience_drain",
        () -> new BlockItem(ModBlocks.PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> IRON_PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "iron_player_experience_drain",
        () -> new BlockItem(ModBlocks.IRON_PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> GOLD_PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "gold_player_experience_drain",
        () -> new BlockItem(ModBlocks.GOLD_PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> EMERALD_PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "emerald_player_experience_drain",
        () -> new BlockItem(ModBlocks.EMERALD_PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> DIAMOND_PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "diamond_player_experience_drain",
        () -> new BlockItem(ModBlocks.DIAMOND_PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> NETHERITE_PLAYER_EXPERIENCE_DRAIN = ITEMS.register(
        "netherite_player_experience_drain",
        () -> new BlockItem(ModBlocks.NETHERITE_PLAYER_EXPERIENCE_DRAIN.get(), new Item.Properties())
    );
    public static final DeferredItem<BlockItem> EXPERIENCE_REPOSITRY = ITEMS.register(
        "experience_repositry",
        () -> new BlockItem(ModBlocks.EXPERIENCE_REPOSITRY.get(), new Item.Properties())
    );

    /**
     * Using the bucket in a crafting recipe leaves an empty vanilla bucket in the grid, and
     * stacksTo(1) keeps filled buckets from stacking.
     */
    public static final DeferredItem<LiquidExperienceBucketItem> LIQUID_EXPERIENCE_BUCKET = ITEMS.register(
        "liquid_experience_bucket",
        () -> new LiquidExperienceBucketItem(ModFluids.LIQUID_EXPERIENCE.get(), new Item.Properties().craftRemainder(Items.BUCKET).stacksTo(1))
    );

    private ModItems() {
    }

    /**
     * Must be given the mod event bus; until then none of these holders can be resolved.
     */
    public static void register(IEventBus modBus) {
        ITEMS.register(modBus);
    }
}
