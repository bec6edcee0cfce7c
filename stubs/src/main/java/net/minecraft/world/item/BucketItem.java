// Stand-in for Minecraft: a bucket of a fluid, which empties by placing the fluid's block.
package net.minecraft.world.item;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.BlockHitResult;

public class BucketItem extends Item {
    private final Fluid content;

    public BucketItem(Fluid content, Properties properties) {
        super(properties);
        this.content = content;
    }

    /** Places the fluid's source block into air, then, as the game's use does, lets the bucket add its extra content. */
    public boolean emptyContents(Player player, Level level, BlockPos pos, BlockHitResult hitResult, ItemStack container) {
        if (!level.getBlockState(pos).isAir()) {
            return false;
        }
        level.setBlock(pos, content.defaultFluidState().createLegacyBlock(), Block.UPDATE_ALL_IMMEDIATE);
        checkExtraContent(player, level, container, pos);
        return true;
    }

    public void checkExtraContent(Player player, Level level, ItemStack stack, BlockPos pos) {
    }
}
