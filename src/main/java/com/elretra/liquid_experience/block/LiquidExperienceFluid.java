/*
 * Holds the source and flowing variants of the liquid experience fluid as nested subclasses that
 * only pass their properties to the NeoForge base types.
 */
package com.elretra.liquid_experience.block;

import net.neoforged.neoforge.fluids.BaseFlowingFluid;

public final class LiquidExperienceFluid {
    public static class Source extends BaseFlowingFluid.Source {
        public Source(BaseFlowingFluid.Properties properties) {
            super(properties);
        }
    }

    public static class Flowing extends BaseFlowingFluid.Flowing {
        public Flowing(BaseFlowingFluid.Properties properties) {
            super(properties);
        }
    }

    private LiquidExperienceFluid() {
    }
}
