/*
 * Appends this mod's tank bonus to the stats Apothic Enchanting gathers for an enchanting table,
 * replacing the value gatherStats returns. @Pseudo lets the mixin name a target class by string
 * that may not be present. Remapping is off because the target class and method belong to that
 * library rather than to Minecraft.
 */
package com.elretra.liquid_experience.mixin.apothic_enchanting;

import com.elretra.liquid_experience.compat.ApothicEnchantingCompat;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.LevelReader;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Pseudo;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Pseudo
@Mixin(targets = "dev.shadowsoffire.apothic_enchanting.table.EnchantmentTableStats", remap = false)
public abstract class EnchantmentTableStatsMixin {

    @Inject(method = "gatherStats(Lnet/minecraft/world/level/LevelReader;Lnet/minecraft/core/BlockPos;)Ldev/shadowsoffire/apothic_enchanting/table/EnchantmentTableStats;",
            at = @At("RETURN"), cancellable = true, remap = false)
    private static void liquidExperience$addTankStats(LevelReader level, BlockPos pos, CallbackInfoReturnable<Object> callback) {
        // The result is typed Object because the target is named only by string; addTankStats
        // returns the same instance when it does not treat the value as table stats.
        callback.setReturnValue(ApothicEnchantingCompat.addTankStats(level, pos, callback.getReturnValue()));
    }
}
