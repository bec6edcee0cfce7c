// Stand-in for the fluid-tank mod's faucet API (not served here), written from the compat's calls alone.
package com.elretra.fluidic_tanks.api;

import net.minecraft.core.particles.ParticleOptions;

public interface FaucetFluidBehavior {
    void drip(FaucetContext context);

    ParticleOptions particle();

    int drainAmountPerSecond();
}
