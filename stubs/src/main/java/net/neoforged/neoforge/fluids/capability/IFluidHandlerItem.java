// Stand-in for NeoForge: a fluid handler of an item; the container may be replaced by fills and drains.
package net.neoforged.neoforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}
