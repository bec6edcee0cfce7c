// Stand-in for NeoForge: the fluid handler capabilities.
package net.neoforged.neoforge.capabilities;

import net.minecraft.core.Direction;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.IFluidHandlerItem;

public final class Capabilities {
    private Capabilities() {
    }

    public static final class FluidHandler {
        /**
         * Built without an id, unlike NeoForge, which creates each capability with a name.
         */
        public static final BlockCapability<IFluidHandler, Direction> BLOCK = new BlockCapability<>();
        public static final ItemCapability<IFluidHandlerItem, Void> ITEM = new ItemCapability<>();

        private FluidHandler() {
        }
    }
}
