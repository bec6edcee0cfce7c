/*
 * Liquid-experience bucket that records a partial fill as a fluid-content data component and
 * treats a bucket with no component as full. getAmount and setAmount are the read/write pair that
 * the bucket fluid handler, block placement and the tooltip all go through, and createWithAmount
 * builds a new stack through setAmount. When the bucket places its fluid, checkExtraContent copies
 * the fill into the placed block entity on the server.
 */
package com.elretra.liquid_experience.item;

import com.elretra.liquid_experience.block.LiquidExperienceBlockEntity;
import com.elretra.liquid_experience.registry.ModDataComponents;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.registry.ModItems;

import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.SimpleFluidContent;

public class LiquidExperienceBucketItem extends BucketItem {

	/**
	 * Full fill in millibuckets; setAmount stores no component at this level, and getAmount
	 * reports it for a bucket without one.
	 */
	public static final int CAPACITY_MB = 1000;

	public LiquidExperienceBucketItem(Fluid fluid, Properties properties) {
		super(fluid, properties);
	}

	/**
	 * Clamps like setAmount, so createWithAmount(1500) gives a stack with no content component,
	 * which reads back as 1000.
	 */
	public static ItemStack createWithAmount(int amount) {
		return setAmount(new ItemStack(ModItems.LIQUID_EXPERIENCE_BUCKET.get()), amount);
	}

	/**
	 * Missing or empty content reads as the full 1000 mB. Content holding some other fluid, or any
	 * other item such as the plain bucket left by draining, reads as 0.
	 */
	public static int getAmount(ItemStack stack) {
		if (!stack.is(ModItems.LIQUID_EXPERIENCE_BUCKET.get())) {
			return 0;
		}

		SimpleFluidContent content = stack.get(ModDataComponents.LIQUID_EXPERIENCE_CONTENT);
		if (content == null || content.isEmpty()) {
			return CAPACITY_MB;
		}

		return content.is(ModFluids.LIQUID_EXPERIENCE.get()) ? content.getAmount() : 0;
	}

	/**
	 * Mutates the given stack and returns that same stack. The amount is clamped to 0..1000 first:
	 * 1200 becomes 1000 and removes the component, while 250 stores a 250 mB component.
	 */
	public static ItemStack setAmount(ItemStack stack, int amount) {
		int clamped = Math.max(0, Math.min(CAPACITY_MB, amount));
		if (clamped >= CAPACITY_MB) {
			stack.remove(ModDataComponents.LIQUID_EXPERIENCE_CONTENT);
		} else {
			stack.set(ModDataComponents.LIQUID_EXPERIENCE_CONTENT,
					SimpleFluidContent.copyOf(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), clamped)));
		}
		return stack;
	}

	/**
	 * Reads the amount from the stack, not from a block, and only on the server; a position
	 * without a LiquidExperienceBlockEntity is left alone.
	 */
	@Override
	public void checkExtraContent(@Nullable Player player, Level level, ItemStack stack, BlockPos pos) {
		if (!level.isClientSide() && level.getBlockEntity(pos) instanceof LiquidExperienceBlockEntity liquid) {
			liquid.setAmount(getAmount(stack));
		}
	}

	@Override
	public void appendHoverText(ItemStack stack, Item.TooltipContext context, List<Component> tooltip, TooltipFlag flag) {
		int amount = getAmount(stack);
		// Full buckets get no extra line; a 250 mB bucket passes 250 and 1000 to the translation.
		if (amount < CAPACITY_MB) {
			tooltip.add(Component.translatable("item.liquid_experience.liquid_experience_bucket.amount", amount, CAPACITY_MB));
		}
	}
}
