/*
 * Same faucet-drip hook as the other fluidic_tanks mixin, aimed at the API under a different
 * package name. @Pseudo lets it apply only if that class exists, and the context stays an Object
 * through @Coerce.
 */
package com.elretra.liquid_experience.mixin.fluidic_tanks;

import com.elretra.liquid_experience.compat.FluidicTanksCompat;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Coerce;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Pseudo
@Mixin(targets = "com.subset.fluidic_tanks.api.FaucetFluidBehaviors", remap = false)
public abstract class SubsetFaucetFluidBehaviorsMixin {

    @Inject(method = "drip(Lcom/subset/fluidic_tanks/api/FaucetContext;)V", at = @At("HEAD"), cancellable = true, remap = false)
    private static void liquidExperience$dripXp(@Coerce Object context, CallbackInfo callback) {
        // When the compat handler reports it dealt with the drip, the original method body is
        // skipped.
        if (FluidicTanksCompat.handleFaucetDrip(context)) {
            callback.cancel();
        }
    }
}
