// Stand-in for the fluid-tank mod's faucet API (not served here): what a faucet hands to a behaviour as it drips.
package com.elretra.fluidic_tanks.api;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.fluids.FluidStack;

public record FaucetContext(ServerLevel level, BlockPos faucetPos, FluidStack fluid, Vec3 dripCenter) {
}
