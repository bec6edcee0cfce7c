// Stand-in for the fluid-tank mod's faucet API (not served here): behaviours and drain amounts by fluid.
package com.elretra.fluidic_tanks.api;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.level.material.Fluid;

public final class FaucetFluidBehaviors {
    private static final Map<Fluid, FaucetFluidBehavior> BEHAVIORS = new HashMap<>();
    private static final Map<Fluid, Integer> DRAIN_AMOUNTS = new HashMap<>();

    private FaucetFluidBehaviors() {
    }

    public static void register(Fluid fluid, FaucetFluidBehavior behavior) {
        BEHAVIORS.put(fluid, behavior);
    }

    public static void registerDrainAmount(Fluid fluid, int millibucketsPerSecond) {
        DRAIN_AMOUNTS.put(fluid, millibucketsPerSecond);
    }

    /** Hands the drip to the behaviour registered for the dripping fluid, if any. */
    public static void drip(FaucetContext context) {
        FaucetFluidBehavior behavior = BEHAVIORS.get(context.fluid().getFluid());
        if (behavior != null) {
            behavior.drip(context);
        }
    }
}
