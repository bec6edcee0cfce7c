/*
 * Keeps a millibucket amount in each liquid experience block and turns it into experience for
 * players standing inside the block. The constructor sets the amount from the fluid level. The
 * fluid handler moves fluid in and out of source blocks only. The server tick hands out points at
 * a fixed rate, using two remainder accumulators. Every amount change goes through setAmount,
 * which clamps the value, removes the block at zero and otherwise pushes the full saved state to
 * clients through the update tag and packet.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.registry.ModBlockEntities;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.util.ExperienceMath;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.Connection;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LiquidBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

/** Stores the source amount and slowly gives experience to players standing in it. */
public class LiquidExperienceBlockEntity extends BlockEntity {
    private static final int MAX_AMOUNT = 1000;
    private static final int COLLECTION_XP_PER_SECOND = 28;
    private static final int TICKS_PER_SECOND = 20;

    /**
     * Millibuckets held, kept within 0 to MAX_AMOUNT by setAmount; clients receive it through the
     * update tag.
     */
    private int amount;
    /**
     * Share of COLLECTION_XP_PER_SECOND carried between ticks; it is always below TICKS_PER_SECOND
     * once a tick has finished.
     */
    private int collectionTickAccumulator;
    /**
     * Leftover of the millibucket cost per point, so fractional costs add up exactly over many
     * points instead of being rounded away each time.
     */
    private int millibucketsPerXpAccumulator;
    /**
     * Round-robin position among the players inside the block; it is not saved, so it starts at
     * zero after loading.
     */
    private int nextPlayerIndex;

    /**
     * Single-tank view of this block entity's own amount field; fill and drain change it through
     * setAmount, so draining a source to zero removes the block.
     */
    private final IFluidHandler fluidHandler = new IFluidHandler() {
        @Override
        public int getTanks() {
            return 1;
        }

        @Override
        public FluidStack getFluidInTank(int tank) {
            return new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), amount);
        }

        @Override
        public int getTankCapacity(int tank) {
            return MAX_AMOUNT;
        }

        @Override
        public boolean isFluidValid(int tank, FluidStack stack) {
            return stack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get();
        }

        @Override
        public int fill(FluidStack resource, FluidAction action) {
            if (!isFluidValid(0, resource)) {
                return 0;
            }
            // Accepts only what fits, e.g. with 900 mB stored an offer of 250 fills 100. A flowing
            // block takes nothing, as it could not give it back.
            int filled = getBlockState().getFluidState().isSource() ? Math.min(MAX_AMOUNT - amount, resource.getAmount()) : 0;
            if (filled > 0 && action.execute()) {
                setAmount(amount + filled);
            }
            return filled;
        }

        // Checks only that the request is non-empty liquid experience, then drains by its amount
        // alone.
        @Override
        public FluidStack drain(FluidStack resource, FluidAction action) {
            if (resource.isEmpty() || resource.getFluid() != ModFluids.LIQUID_EXPERIENCE.get()) {
                return FluidStack.EMPTY;
            }
            return drain(resource.getAmount(), action);
        }

        @Override
        public FluidStack drain(int maxDrain, FluidAction action) {
            // Only a source gives up fluid. A flowing block's amount was never taken from its source.
            int drained = getBlockState().getFluidState().isSource() ? Math.min(amount, maxDrain) : 0;
            if (drained <= 0) {
                return FluidStack.EMPTY;
            }
            if (action.execute()) {
                setAmount(amount - drained);
            }
            return new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), drained);
        }
    };

    /**
     * Sets the amount from the placed state, so a block created by flowing starts with a share
     * that matches its level rather than a full bucket.
     */
    public LiquidExperienceBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.LIQUID_EXPERIENCE.get(), pos, blockState);
        amount = getInitialAmount(blockState);
    }

    /**
     * No LEVEL property, level 0 and level 8 all count as a full MAX_AMOUNT; other levels scale by
     * (8 - level) / 8, e.g. level 3 gives 5 * 1000 / 8 = 625 and level 7 gives 125. Levels above 8
     * make the product negative, so they are raised to 1.
     */
    public static int getInitialAmount(BlockState state) {
        if (!state.hasProperty(LiquidBlock.LEVEL)) {
            return MAX_AMOUNT;
        }
        int level = state.getValue(LiquidBlock.LEVEL);
        if (level == 0 || level == 8) {
            return MAX_AMOUNT;
        }
        return Math.max(1, (8 - level) * MAX_AMOUNT / 8);
    }

    public IFluidHandler getFluidHandler() {
        return fluidHandler;
    }

    /**
     * Only source blocks pay out experience; flowing blocks keep their amount but do nothing per
     * tick.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState state, LiquidExperienceBlockEntity liquid) {
        if (!state.getFluidState().isSource()) {
            return;
        }
        liquid.giveExperienceToPlayers(level, pos);
    }

    public int getAmount() {
        return amount;
    }

    /**
     * Clamps to 0..MAX_AMOUNT, so 1200 is stored as 1000. On the server an empty block is replaced
     * by air, which ends this block entity; any other value resends the block so clients see the
     * new amount.
     */
    public void setAmount(int amount) {
        this.amount = Math.max(0, Math.min(MAX_AMOUNT, amount));
        setChanged();
        if (level != null && !level.isClientSide()) {
            if (this.amount <= 0) {
                level.setBlock(worldPosition, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL_IMMEDIATE);
            } else {
                BlockState state = getBlockState();
                level.sendBlockUpdated(worldPosition, state, state, Block.UPDATE_CLIENTS);
            }
        }
    }

    private void giveExperienceToPlayers(Level level, BlockPos pos) {
        if (amount <= 0) {
            return;
        }

        // Adds 28 each tick and pays out whole twentieths: successive ticks give 28 → 1 point with
        // 8 left, 36 → 1 with 16 left, 44 → 2 with 4 left, for 28 points over 20 ticks.
        collectionTickAccumulator += COLLECTION_XP_PER_SECOND;
        int xpToGive = collectionTickAccumulator / TICKS_PER_SECOND;
        collectionTickAccumulator %= TICKS_PER_SECOND;
        if (xpToGive <= 0) {
            return;
        }

        // One-block box at the fluid's own position; spectators are excluded.
        AABB collectionArea = new AABB(pos.getX(), pos.getY(), pos.getZ(),
                pos.getX() + 1.0, pos.getY() + 1.0, pos.getZ() + 1.0);
        List<Player> players = level.getEntitiesOfClass(Player.class, collectionArea, candidate -> !candidate.isSpectator());
        if (players.isEmpty()) {
            return;
        }

        // Players share points round-robin, carried on from the last tick. The loop ends once
        // setAmount empties the block and removes it.
        for (int i = 0; i < xpToGive && amount > 0; i++) {
            int millibuckets = getNextMillibucketsForExperiencePoint();
            // A leftover too small for the next point's cost stays in the block.
            if (amount < millibuckets) {
                return;
            }

            Player player = players.get(nextPlayerIndex % players.size());
            nextPlayerIndex = (nextPlayerIndex + 1) % players.size();
            int experienceBefore = ExperienceMath.getTotalExperience(player);
            player.giveExperiencePoints(1);
            // If the player's total did not rise, the loop stops before the accumulator or amount
            // change, so that point costs no fluid.
            if (ExperienceMath.getTotalExperience(player) <= experienceBefore) {
                return;
            }

            // The leftover is committed only after the point was actually given; the cost charged
            // is the one computed before it.
            commitMillibucketsForExperiencePoint();
            setAmount(amount - millibuckets);
        }
    }

    /**
     * One point costs (leftover + 1000) / XP_PER_BUCKET. With a divisor of 27, a leftover of 0
     * gives 37 mB and leaves 1, and 27 points together cost exactly 1000 mB.
     */
    private int getNextMillibucketsForExperiencePoint() {
        return (millibucketsPerXpAccumulator + MAX_AMOUNT) / ExperienceMath.XP_PER_BUCKET;
    }

    private void commitMillibucketsForExperiencePoint() {
        millibucketsPerXpAccumulator = (millibucketsPerXpAccumulator + MAX_AMOUNT) % ExperienceMath.XP_PER_BUCKET;
    }

    /**
     * Writes the amount and both accumulators; the player index is not stored.
     */
    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("Amount", amount);
        tag.putInt("CollectionTickAccumulator", collectionTickAccumulator);
        tag.putInt("MillibucketsPerXpAccumulator", millibucketsPerXpAccumulator);
    }

    /**
     * Sets the fields directly rather than through setAmount, so loading a stored zero does not
     * remove the block.
     */
    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        amount = tag.getInt("Amount");
        collectionTickAccumulator = tag.getInt("CollectionTickAccumulator");
        millibucketsPerXpAccumulator = tag.getInt("MillibucketsPerXpAccumulator");
    }

    /**
     * Reuses the save data as the client update tag, so clients receive the amount and both
     * accumulators.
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

    /**
     * Applies the tag built by getUpdateTag to the client copy.
     */
    @Override
    public void onDataPacket(Connection connection, ClientboundBlockEntityDataPacket packet, HolderLookup.Provider registries) {
        loadAdditional(packet.getTag(), registries);
    }
}
