/*
 * Checks that registrations and client setup resolve. Each drain tier is its own block, in tier
 * order, and the block entity types exist. The fluids, the data component and the creative tab are
 * wired together. The seven rendered blocks and both fluid states use the translucent layer.
 */
package com.elretra.liquid_experience;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.elretra.liquid_experience.block.PlayerExperienceDrainBlock;
import com.elretra.liquid_experience.block.PlayerExperienceDrainTier;
import com.elretra.liquid_experience.registry.ModBlockEntities;
import com.elretra.liquid_experience.registry.ModBlocks;
import com.elretra.liquid_experience.registry.ModCreativeTabs;
import com.elretra.liquid_experience.registry.ModDataComponents;
import com.elretra.liquid_experience.registry.ModFluids;

import java.util.List;

import net.minecraft.client.renderer.ItemBlockRenderTypes;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.client.extensions.common.IClientFluidTypeExtensions;
import net.neoforged.neoforge.fluids.SimpleFluidContent;
import net.neoforged.neoforge.registries.DeferredBlock;

import org.junit.jupiter.api.Test;

class ModLoadingTest {
    static {
        // Static initialisers run in textual order, so a TestWorld is built before RENDERED_BLOCKS
        // and before any test calls get() on a registry holder.
        new TestWorld();
    }

    /**
     * Drains are listed in the order of PlayerExperienceDrainTier.values(), with the repositry
     * last; the first test relies on that order.
     */
    private static final List<DeferredBlock<?>> RENDERED_BLOCKS = List.of(ModBlocks.PLAYER_EXPERIENCE_DRAIN,
            ModBlocks.IRON_PLAYER_EXPERIENCE_DRAIN, ModBlocks.GOLD_PLAYER_EXPERIENCE_DRAIN,
            ModBlocks.EMERALD_PLAYER_EXPERIENCE_DRAIN, ModBlocks.DIAMOND_PLAYER_EXPERIENCE_DRAIN,
            ModBlocks.NETHERITE_PLAYER_EXPERIENCE_DRAIN, ModBlocks.EXPERIENCE_REPOSITRY);

    @Test
    void everyRegistrationResolvesThroughTheLoader() {
        // Stops one entry short to skip the repositry, which is not a drain; index i pairs each
        // drain block with the tier at the same position.
        for (int i = 0; i < RENDERED_BLOCKS.size() - 1; i++) {
            Block drain = RENDERED_BLOCKS.get(i).get();
            assertSame(PlayerExperienceDrainTier.values()[i], ((PlayerExperienceDrainBlock) drain).getTier());
            // The one drain block entity type must create an entity for the default state of every
            // tier's block.
            assertNotNull(ModBlockEntities.PLAYER_EXPERIENCE_DRAIN.get().create(new BlockPos(0, 0, 0), drain.defaultBlockState()));
        }
        assertNotNull(ModBlockEntities.LIQUID_EXPERIENCE.get());
        assertNotNull(ModBlockEntities.EXPERIENCE_REPOSITRY.get());
        assertSame(ModFluids.LIQUID_EXPERIENCE.get().getFluidType(), ModFluids.LIQUID_EXPERIENCE_TYPE.get());
        // The still fluid names the registered flowing fluid as its flowing form.
        assertSame(ModFluids.FLOWING_LIQUID_EXPERIENCE.get(), ModFluids.LIQUID_EXPERIENCE.get().getFlowing());
        assertSame(SimpleFluidContent.CODEC, ModDataComponents.LIQUID_EXPERIENCE_CONTENT.get().codec());
        // The component uses exactly SimpleFluidContent's codecs for saving and for network sync.
        assertSame(SimpleFluidContent.STREAM_CODEC, ModDataComponents.LIQUID_EXPERIENCE_CONTENT.get().streamCodec());

        List<String> entries = ModCreativeTabs.MAIN.get().getDisplayItems().stream()
                .map(ItemStack::getItem).map(BuiltInRegistries.ITEM::getKey).map(ResourceLocation::getPath).toList();
        // By registry path, the tab lists the six drains from base to netherite, then the
        // repositry, then the bucket.
        assertEquals(List.of("player_experience_drain", "iron_player_experience_drain", "gold_player_experience_drain",
                "emerald_player_experience_drain", "diamond_player_experience_drain", "netherite_player_experience_drain",
                "experience_repositry", "liquid_experience_bucket"), entries);
    }

    @Test
    void clientSetupSetsRenderLayersAndFluidTextures() {
        for (DeferredBlock<?> block : RENDERED_BLOCKS) {
            // All seven blocks, the repositry included, render in the translucent chunk layer.
            assertSame(RenderType.translucent(), ItemBlockRenderTypes.getChunkRenderType(block.get().defaultBlockState()));
        }
        assertSame(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(ModFluids.LIQUID_EXPERIENCE.get().defaultFluidState()));
        assertSame(RenderType.translucent(), ItemBlockRenderTypes.getRenderLayer(ModFluids.FLOWING_LIQUID_EXPERIENCE.get().defaultFluidState()));

        IClientFluidTypeExtensions extensions = IClientFluidTypeExtensions.of(ModFluids.LIQUID_EXPERIENCE_TYPE.get());
        // Still and flowing use separate textures in the mod's block texture folder.
        assertEquals("liquid_experience:block/experience_liquid_still", extensions.getStillTexture().toString());
        assertEquals("liquid_experience:block/experience_liquid_flow", extensions.getFlowingTexture().toString());
    }
}
