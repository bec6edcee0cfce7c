// Stand-in for NeoForge: an immutable fluid stack, fit to be kept as an item's data component.
package net.neoforged.neoforge.fluids;

import com.mojang.serialization.Codec;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.world.level.material.Fluid;

public final class SimpleFluidContent {
    public static final SimpleFluidContent EMPTY = new SimpleFluidContent(FluidStack.EMPTY);
    /**
     * These codecs have empty bodies and encode nothing, unlike NeoForge's, which read and write
     * the fluid stack.
     */
    public static final Codec<SimpleFluidContent> CODEC = new Codec<>() {
    };
    public static final StreamCodec<Object, SimpleFluidContent> STREAM_CODEC = new StreamCodec<>() {
    };
    private final FluidStack fluidStack;

    private SimpleFluidContent(FluidStack fluidStack) {
        this.fluidStack = fluidStack;
    }

    public static SimpleFluidContent copyOf(FluidStack fluidStack) {
        return fluidStack.isEmpty() ? EMPTY : new SimpleFluidContent(fluidStack.copy());
    }

    public FluidStack copy() {
        return fluidStack.copy();
    }

    public boolean isEmpty() {
        return fluidStack.isEmpty();
    }

    public int getAmount() {
        return fluidStack.getAmount();
    }

    public boolean is(Fluid fluid) {
        return fluidStack.is(fluid);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof SimpleFluidContent content && content.fluidStack.equals(fluidStack);
    }

    @Override
    public int hashCode() {
        return fluidStack.hashCode();
    }
}
