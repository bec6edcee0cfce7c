/*
 * Pulls experience from players standing on the block and from Create experience nugget and block
 * items resting on it. It stores that experience as liquid experience in a 1500 mB tank and pushes
 * the fluid into adjacent fluid handlers. Each server tick runs these three steps in that order,
 * so fluid gained in a tick can leave in the same tick. Player draining is rate-limited by an
 * accumulator fed by the block's tier. Player and item conversion share one millibucket remainder,
 * so the conversion stays exact across both. Every tank change marks the block dirty and resyncs
 * clients with the full saved state.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.registry.ModBlockEntities;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.util.ExperienceMath;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;
import net.neoforged.neoforge.fluids.capability.templates.FluidTank;

import org.jetbrains.annotations.Nullable;

/** Extracts experience from players above it and stores it as liquid experience. */
public class PlayerExperienceDrainBlockEntity extends BlockEntity {
    public static final int CAPACITY_MB = 1500;
    private static final int TICKS_PER_SECOND = 20;
    private static final ResourceLocation CREATE_EXPERIENCE_NUGGET =
            ResourceLocation.fromNamespaceAndPath("create", "experience_nugget");
    private static final ResourceLocation CREATE_EXPERIENCE_BLOCK =
            ResourceLocation.fromNamespaceAndPath("create", "experience_block");

    /**
     * Accepts only liquid experience, so other fluids offered by neighbors are refused; any
     * content change saves and resyncs through markDirtyAndSync.
     */
    private final FluidTank tank = new FluidTank(CAPACITY_MB) {
        @Override
        public boolean isFluidValid(FluidStack stack) {
            return stack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get();
        }

        @Override
        protected void onContentsChanged() {
            markDirtyAndSync();
        }
    };
    /**
     * Share of the tier's experience-per-second rate carried between ticks.
     */
    private int xpTickAccumulator;
    /**
     * Millibucket remainder shared by player and item conversions.
     */
    private int fluidPerXpAccumulator;

    public PlayerExperienceDrainBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.PLAYER_EXPERIENCE_DRAIN.get(), pos, blockState);
    }

    public IFluidHandler getFluidHandler() {
        return tank;
    }

    public static void serverTick(Level level, BlockPos pos, BlockState state, PlayerExperienceDrainBlockEntity drain) {
        drain.drainPlayersAbove(level, pos);
        drain.absorbExperienceItems(level, pos);
        drain.pushFluidToNeighbors(level, pos);
    }

    /**
     * A full tank returns before the accumulator advances, so no points build up while it is full.
     */
    private void drainPlayersAbove(Level level, BlockPos pos) {
        if (tank.getSpace() <= 0) {
            return;
        }

        // The drain rate depends on the block's tier.
        xpTickAccumulator += getTier().drainXpPerSecond();
        // With BASE's 28 per second, ticks add 28, 36, 44 and pay 1, 1, 2 points, for 28 over 20
        // ticks; NETHERITE's 1792 pays 89 or 90 per tick.
        int xpToDrain = xpTickAccumulator / TICKS_PER_SECOND;
        xpTickAccumulator %= TICKS_PER_SECOND;
        if (xpToDrain <= 0) {
            return;
        }

        // Half-block-high box in the block's own cell; spectators and creative players are
        // skipped.
        AABB standingArea = new AABB(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1.0, pos.getY() + 0.5, pos.getZ() + 1.0);
        List<Player> players = level.getEntitiesOfClass(Player.class, standingArea,
                player -> !player.isSpectator() && !player.isCreative());
        if (players.isEmpty()) {
            return;
        }

        // Stops early once the tank fills or a point cannot be taken.
        for (int i = 0; i < xpToDrain && tank.getSpace() > 0; i++) {
            if (!drainOneExperiencePoint(players)) {
                return;
            }
        }
    }

    /**
     * Takes one point from the first player, in list order, who has any experience, so later
     * players are reached only after earlier ones run dry. A failure on that player returns false
     * without trying the next. The fill is simulated before experience is removed, and the
     * remainder is committed only after removal succeeds.
     */
    private boolean drainOneExperiencePoint(List<Player> players) {
        for (Player player : players) {
            if (ExperienceMath.getTotalExperience(player) <= 0) {
                continue;
            }

            int millibuckets = getNextMillibucketsForExperience(1);
            if (tank.getSpace() < millibuckets) {
                return false;
            }

            int accepted = tank.fill(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets), IFluidHandler.FluidAction.SIMULATE);
            if (accepted != millibuckets || !ExperienceMath.removeRawExperience(player, 1)) {
                return false;
            }

            // The fractional accumulator preserves exact 27 XP = 1000 mB conversion without float drift.
            commitMillibucketsForExperience(1);
            tank.fill(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets), IFluidHandler.FluidAction.EXECUTE);
            return true;
        }
        return false;
    }

    /**
     * Stops scanning items once the tank is full.
     */
    private void absorbExperienceItems(Level level, BlockPos pos) {
        if (tank.getSpace() <= 0) {
            return;
        }

        // Absorbs Create experience items lying on top of the drain.
        AABB itemArea = new AABB(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1.0, pos.getY() + 0.75, pos.getZ() + 1.0);
        // Only items whose registry id is a Create experience nugget or block pass the filter.
        List<ItemEntity> items = level.getEntitiesOfClass(ItemEntity.class, itemArea,
                entity -> getDroppedExperienceValue(entity.getItem()) > 0);
        for (ItemEntity item : items) {
            absorbExperienceItem(item);
            if (tank.getSpace() <= 0) {
                return;
            }
        }
    }

    /**
     * Converts one item at a time at the stack's per-item value, until the stack runs out or the
     * next item no longer fits whole. A partly used stack is written back with its remaining
     * count, and an emptied entity is discarded.
     */
    private void absorbExperienceItem(ItemEntity itemEntity) {
        ItemStack stack = itemEntity.getItem();
        int experience = getDroppedExperienceValue(stack);
        if (experience <= 0) {
            return;
        }

        while (!stack.isEmpty()) {
            int millibuckets = getNextMillibucketsForExperience(experience);
            if (millibuckets <= 0 || tank.getSpace() < millibuckets) {
                break;
            }

            int accepted = tank.fill(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets), IFluidHandler.FluidAction.SIMULATE);
            if (accepted != millibuckets) {
                break;
            }

            commitMillibucketsForExperience(experience);
            tank.fill(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets), IFluidHandler.FluidAction.EXECUTE);
            stack.shrink(1);
        }

        if (stack.isEmpty()) {
            itemEntity.discard();
        } else {
            itemEntity.setItem(stack);
        }
    }

    /**
     * Cost of the given experience is (remainder + experience * BUCKET_VOLUME_MB) / XP_PER_BUCKET.
     * With 1000 and 27, one point from remainder 0 costs 37 mB and leaves 1, and the next costs
     * 1001 / 27 = 37 and leaves 2.
     */
    private int getNextMillibucketsForExperience(int experience) {
        return (fluidPerXpAccumulator + experience * ExperienceMath.BUCKET_VOLUME_MB) / ExperienceMath.XP_PER_BUCKET;
    }

    /**
     * Must run only once the matching fill is known to succeed, since it advances the remainder
     * that getNextMillibucketsForExperience just read.
     */
    private void commitMillibucketsForExperience(int experience) {
        fluidPerXpAccumulator = (fluidPerXpAccumulator + experience * ExperienceMath.BUCKET_VOLUME_MB) % ExperienceMath.XP_PER_BUCKET;
    }

    /**
     * Matches items by registry id, so any item other than these two Create ids is worth 0.
     */
    private static int getDroppedExperienceValue(ItemStack stack) {
        ResourceLocation itemId = BuiltInRegistries.ITEM.getKey(stack.getItem());
        if (CREATE_EXPERIENCE_NUGGET.equals(itemId)) {
            return ExperienceMath.XP_PER_NUGGET;
        }
        if (CREATE_EXPERIENCE_BLOCK.equals(itemId)) {
            // One Create experience block is worth nine experience nuggets.
            return ExperienceMath.XP_PER_NUGGET * ExperienceMath.NUGGETS_PER_BLOCK;
        }
        return 0;
    }

    /**
     * Moves at most the tier's per-tick output in total, spread over sides in Direction.values()
     * order (down, up, north, south, west, east). Each side gets as much as its handler accepts.
     * Every transfer is simulated on both tanks first; then the drained stack is filled into the
     * neighbor.
     */
    private void pushFluidToNeighbors(Level level, BlockPos pos) {
        if (tank.getFluidAmount() <= 0) {
            return;
        }

        int remaining = Math.min(getTier().maxOutputMbPerTick(), tank.getFluidAmount());
        for (Direction direction : Direction.values()) {
            if (remaining <= 0) {
                return;
            }

            // Asks the neighbor for its block fluid capability on the side that faces this block.
            IFluidHandler handler = level.getCapability(Capabilities.FluidHandler.BLOCK, pos.relative(direction), direction.getOpposite());
            if (handler == null) {
                continue;
            }

            FluidStack simulatedDrain = tank.drain(remaining, IFluidHandler.FluidAction.SIMULATE);
            if (simulatedDrain.isEmpty()) {
                return;
            }

            int accepted = handler.fill(simulatedDrain, IFluidHandler.FluidAction.SIMULATE);
            if (accepted <= 0) {
                continue;
            }

            FluidStack moved = tank.drain(Math.min(remaining, accepted), IFluidHandler.FluidAction.EXECUTE);
            if (!moved.isEmpty()) {
                handler.fill(moved, IFluidHandler.FluidAction.EXECUTE);
                remaining -= moved.getAmount();
            }
        }
    }

    /**
     * Falls back to BASE if the current state's block is not a drain block.
     */
    private PlayerExperienceDrainTier getTier() {
        if (getBlockState().getBlock() instanceof PlayerExperienceDrainBlock drainBlock) {
            return drainBlock.getTier();
        }
        return PlayerExperienceDrainTier.BASE;
    }

    /**
     * Stores the tank in its own compound, together with both accumulators.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.put("Tank", tank.writeToNBT(registries, new CompoundTag()));
        tag.putInt("XpTickAccumulator", xpTickAccumulator);
        tag.putInt("FluidPerXpAccumulator", fluidPerXpAccumulator);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        tank.readFromNBT(registries, tag.getCompound("Tank"));
        xpTickAccumulator = tag.getInt("XpTickAccumulator");
        fluidPerXpAccumulator = tag.getInt("FluidPerXpAccumulator");
    }

    /**
     * Clients receive the full saved state, tank included, through this tag and the update packet.
     */
    @Override
    public CompoundTag getUpdateTag(HolderLookup.Provider registries) {
        CompoundTag tag = super.getUpdateTag(registries);
        saveAdditional(tag, registries);
        return tag;
    }

    @Nullable
    @Override
    public Packet<ClientGamePacketListener> getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.create(this);
    }

    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        loadAdditional(packet.getTag(), registries);
    }

    /**
     * Server side only: resends the unchanged state so clients fetch the new update tag.
     */
    private void markDirtyAndSync() {
        setChanged();
        if (level != null && !level.isClientSide()) {
            BlockState state = getBlockState();
            level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
        }
    }
}
