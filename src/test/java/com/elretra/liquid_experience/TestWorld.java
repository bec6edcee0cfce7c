package com.elretra.liquid_experience;

import com.elretra.liquid_experience.registry.ModFluids;

import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.ModLoader;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

/** Loads the mod once, as the loader does on the client, and gives each test a server with an empty overworld. */
final class TestWorld {
    static {
        try {
            ModLoader.load(LiquidExperience.class, Dist.CLIENT);
        } catch (Exception error) {
            throw new ExceptionInInitializerError(error);
        }
    }

    final MinecraftServer server = new MinecraftServer();
    final ServerLevel level = server.overworld();

    void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tickServer();
        }
    }

    BlockPos place(Block block, BlockPos pos) {
        level.setBlock(pos, block.defaultBlockState(), Block.UPDATE_ALL);
        return pos;
    }

    /** A survival player at the given levels, standing at the centre of pos, raised by height. */
    Player player(int experienceLevel, BlockPos pos, double height) {
        Player player = new Player(level);
        player.experienceLevel = experienceLevel;
        player.setPos(pos.getX() + 0.5, pos.getY() + height, pos.getZ() + 0.5);
        level.addFreshEntity(player);
        return player;
    }

    IFluidHandler handler(BlockPos pos) {
        return level.getCapability(Capabilities.FluidHandler.BLOCK, pos, null);
    }

    static FluidStack liquid(int amount) {
        return new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), amount);
    }
}
