package com.elretra.liquid_experience.item;

import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.registry.ModItems;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

/**
 * Item-side fluid handler exposing one tank backed by the bucket stack. The amount always comes
 * from LiquidExperienceBucketItem, so a bucket without the content component counts as a full 1000
 * mB and the plain bucket left by draining as empty.
 */
public class LiquidExperienceBucketFluidHandler implements IFluidHandlerItem {

    private ItemStack container;

    public LiquidExperienceBucketFluidHandler(ItemStack container) {
        this.container = container;
    }

    @Override
    public ItemStack getContainer() {
        return container;
    }

    @Override
    public int getTanks() {
        return 1;
    }

    @Override
    public FluidStack getFluidInTank(int tank) {
        return new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), LiquidExperienceBucketItem.getAmount(container));
    }

    @Override
    public int getTankCapacity(int tank) {
        return LiquidExperienceBucketItem.CAPACITY_MB;
    }

    @Override
    public boolean isFluidValid(int tank, FluidStack stack) {
        return stack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get();
    }

    @Override
    public int fill(FluidStack resource, FluidAction action) {
        // Only a single-item stack is filled, because filling rewrites the container stack itself.
        // Any other fluid, or the plain bucket left by draining, fills nothing.
        if (container.getCount() != 1 || !container.is(ModItems.LIQUID_EXPERIENCE_BUCKET.get()) || !isFluidValid(0, resource)) {
            return 0;
        }

        int currentAmount = LiquidExperienceBucketItem.getAmount(container);
        // Fills only the free space. For example, 400 mB inside and 1000 offered gives 600; a full
        // bucket gives 0.
        int filled = Math.min(LiquidExperienceBucketItem.CAPACITY_MB - currentAmount, resource.getAmount());
        if (filled > 0 && action.execute()) {
            // Reaching 1000 removes the content component, which getAmount reads back as full.
            container = LiquidExperienceBucketItem.setAmount(container, currentAmount + filled);
        }

        return filled;
    }

    @Override
    public FluidStack drain(FluidStack resource, FluidAction action) {
        // Drain requests for any other fluid, or empty ones, take nothing.
        if (resource.isEmpty() || resource.getFluid() != ModFluids.LIQUID_EXPERIENCE.get()) {
            return FluidStack.EMPTY;
        }

        return drain(resource.getAmount(), action);
    }

    @Override
    public FluidStack drain(int maxDrain, FluidAction action) {
        int currentAmount = LiquidExperienceBucketItem.getAmount(container);
        int drained = Math.min(currentAmount, maxDrain);
        // Covers an already empty bucket and a zero or negative maxDrain, leaving the container
        // unchanged.
        if (drained <= 0) {
            return FluidStack.EMPTY;
        }

        if (action.execute()) {
            int remaining = currentAmount - drained;
            // Draining to zero swaps in a plain bucket, so callers must read getContainer() after
            // an executed drain.
            container = remaining <= 0
                    ? new ItemStack(Items.BUCKET)
                    : LiquidExperienceBucketItem.setAmount(container, remaining);
        }

        return new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), drained);
    }
}
