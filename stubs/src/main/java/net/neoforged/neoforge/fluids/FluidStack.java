// Stand-in for NeoForge: an amount of a fluid in millibuckets.
package net.neoforged.neoforge.fluids;

import java.util.Objects;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.FluidState;

public final class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(FluidState.EMPTY.getType(), 0);
    private final Fluid fluid;
    private final int amount;

    public FluidStack(Fluid fluid, int amount) {
        this.fluid = fluid;
        this.amount = amount;
    }

    public boolean isEmpty() {
        return amount <= 0 || fluid == EMPTY.fluid;
    }

    public Fluid getFluid() {
        return isEmpty() ? EMPTY.fluid : fluid;
    }

    public int getAmount() {
        return isEmpty() ? 0 : amount;
    }

    public boolean is(Fluid other) {
        return getFluid() == other;
    }

    public FluidStack copyWithAmount(int amount) {
        return isEmpty() ? EMPTY : new FluidStack(fluid, amount);
    }

    public FluidStack copy() {
        return copyWithAmount(amount);
    }

    /**
     * Compares fluids only; this stub has no data components, which NeoForge also compares.
     */
    public static boolean isSameFluidSameComponents(FluidStack first, FluidStack second) {
        return first.getFluid() == second.getFluid();
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof FluidStack stack && stack.getFluid() == getFluid() && stack.getAmount() == getAmount();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getFluid(), getAmount());
    }
}
