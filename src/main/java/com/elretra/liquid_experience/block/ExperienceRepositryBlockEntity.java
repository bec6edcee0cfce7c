/*
 * Server-side block entity that trades experience between players and a liquid-experience tank
 * touching any of its six faces. Each player action (withdraw or deposit levels, fill or empty
 * glass bottles) turns experience points into millibuckets. It then looks for a neighbour whose
 * handler can supply or take that exact amount in a simulated transfer, executes the transfer, and
 * moves the player's experience or items. Two persisted accumulators, one per direction, carry the
 * fractional millibucket remainder between transfers rather than dropping it. Every server tick
 * and every successful transfer refresh the block's CONNECTED state from whether a neighbour holds
 * the fluid.
 */
package com.elretra.liquid_experience.block;

import com.elretra.liquid_experience.registry.ModBlockEntities;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.util.ExperienceMath;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.fluids.FluidStack;
import net.neoforged.neoforge.fluids.capability.IFluidHandler;

import org.jetbrains.annotations.Nullable;

public class ExperienceRepositryBlockEntity extends BlockEntity {
    /**
     * Points traded per bottle, used by both the filling and the emptying path.
     */
    private static final int EXPERIENCE_PER_BOTTLE = 11;

    /**
     * Each holds a remainder in [0, XP_PER_BUCKET) of experience × BUCKET_VOLUME_MB left after
     * integer division. Deposits and withdrawals keep separate ones, so rounding in one direction
     * never shifts the other.
     */
    private int depositFluidPerXpAccumulator;
    private int withdrawalFluidPerXpAccumulator;

    public ExperienceRepositryBlockEntity(BlockPos pos, BlockState blockState) {
        super(ModBlockEntities.EXPERIENCE_REPOSITRY.get(), pos, blockState);
    }

    /**
     * Runs every server tick, so CONNECTED follows tanks being placed, removed, filled or emptied
     * even when no player interacts.
     */
    public static void serverTick(Level level, BlockPos pos, BlockState ignoredState, ExperienceRepositryBlockEntity repositry) {
        repositry.updateConnectedState();
    }

    /**
     * The level count is turned into points for this player via ExperienceMath, then into
     * millibuckets using the withdrawal accumulator. Any failure before the executed drain returns
     * false with nothing changed.
     */
    public boolean withdrawLevelsToPlayer(Player player, int levelCount) {
        if (level == null || levelCount <= 0) {
            return false;
        }

        int experience = ExperienceMath.getExperienceToAddLevels(player, levelCount);
        int millibuckets = getNextMillibucketsForExperience(experience, withdrawalFluidPerXpAccumulator);
        if (experience <= 0 || millibuckets <= 0) {
            return false;
        }

        IFluidHandler fluidHandler = findConnectedHandler(HandlerUse.DRAIN, millibuckets);
        if (fluidHandler == null) {
            return false;
        }

        FluidStack requestedFluid = new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets);
        // The simulated drain rejects handlers that would hand over only part of the amount.
        // Experience is granted only after the executed drain returns the full amount.
        FluidStack simulated = fluidHandler.drain(requestedFluid, IFluidHandler.FluidAction.SIMULATE);
        if (simulated.getAmount() != millibuckets) {
            return false;
        }

        FluidStack drained = fluidHandler.drain(requestedFluid, IFluidHandler.FluidAction.EXECUTE);
        if (drained.getAmount() != millibuckets) {
            return false;
        }

        player.giveExperiencePoints(experience);
        // The accumulator advances only after the drain succeeds, so a failed attempt leaves the
        // carried remainder as it was.
        withdrawalFluidPerXpAccumulator = commitMillibucketsForExperience(experience, withdrawalFluidPerXpAccumulator);
        markDirty();
        playTransferSound(player);
        updateConnectedState();
        return true;
    }

    public boolean fillExperienceBottles(Player player, InteractionHand hand, int requestedBottles) {
        ItemStack heldStack = player.getItemInHand(hand);
        if (!heldStack.is(Items.GLASS_BOTTLE) || requestedBottles <= 0) {
            return false;
        }

        int filledBottles = 0;
        int maxBottles = Math.min(requestedBottles, heldStack.getCount());
        // Each pass drains one bottle's worth, and the loop stops at the first failed drain.
        // Example: with 5 requested, 16 held and a tank holding enough for 3, the player gets 3
        // bottles.
        for (int index = 0; index < maxBottles && drainLiquidExperienceForRawExperience(EXPERIENCE_PER_BOTTLE); index++) {
            filledBottles++;
        }

        if (filledBottles <= 0) {
            return false;
        }

        // Items are converted once, after the loop, using the count actually filled rather than
        // the count requested.
        convertHeldItems(player, hand, Items.EXPERIENCE_BOTTLE, filledBottles);
        playBottleSound(SoundEvents.BOTTLE_FILL);
        return true;
    }

    public boolean emptyExperienceBottles(Player player, InteractionHand hand, int requestedBottles) {
        ItemStack heldStack = player.getItemInHand(hand);
        if (!heldStack.is(Items.EXPERIENCE_BOTTLE) || requestedBottles <= 0) {
            return false;
        }

        int emptiedBottles = 0;
        int maxBottles = Math.min(requestedBottles, heldStack.getCount());
        // Each emptied bottle deposits 11 xp.
        for (int index = 0; index < maxBottles && fillLiquidExperienceFromRawExperience(EXPERIENCE_PER_BOTTLE); index++) {
            emptiedBottles++;
        }

        if (emptiedBottles <= 0) {
            return false;
        }

        convertHeldItems(player, hand, Items.GLASS_BOTTLE, emptiedBottles);
        playBottleSound(SoundEvents.BOTTLE_EMPTY);
        return true;
    }

    /**
     * Mirrors withdrawLevelsToPlayer, but uses the deposit accumulator and a fill instead of a
     * drain.
     */
    public boolean depositLevelsFromPlayer(Player player, int levelCount) {
        if (level == null || levelCount <= 0) {
            return false;
        }

        int experience = ExperienceMath.getExperienceToRemoveLevels(player, levelCount);
        int millibuckets = getNextMillibucketsForExperience(experience, depositFluidPerXpAccumulator);
        if (experience <= 0 || millibuckets <= 0) {
            return false;
        }

        IFluidHandler fluidHandler = findConnectedHandler(HandlerUse.FILL, millibuckets);
        if (fluidHandler == null) {
            return false;
        }

        FluidStack fluidStack = new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets);
        // The fill is simulated before any experience is taken, so the player keeps their points
        // when no tank can accept the whole amount.
        if (fluidHandler.fill(fluidStack, IFluidHandler.FluidAction.SIMULATE) != millibuckets) {
            return false;
        }

        // Points are removed before the real fill; if removal fails, nothing has yet been put into
        // the tank.
        if (!ExperienceMath.removeRawExperience(player, experience)) {
            return false;
        }

        if (fluidHandler.fill(fluidStack, IFluidHandler.FluidAction.EXECUTE) != millibuckets) {
            return false;
        }

        depositFluidPerXpAccumulator = commitMillibucketsForExperience(experience, depositFluidPerXpAccumulator);
        markDirty();
        playTransferSound(player);
        updateConnectedState();
        return true;
    }

    /**
     * No separate simulate step is needed here: findConnectedHandler already chose a handler whose
     * simulated drain returned the full amount.
     */
    private boolean drainLiquidExperienceForRawExperience(int experience) {
        int millibuckets = getNextMillibucketsForExperience(experience, withdrawalFluidPerXpAccumulator);
        if (experience <= 0 || millibuckets <= 0) {
            return false;
        }

        IFluidHandler fluidHandler = findConnectedHandler(HandlerUse.DRAIN, millibuckets);
        if (fluidHandler == null) {
            return false;
        }

        FluidStack requestedFluid = new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets);
        FluidStack drained = fluidHandler.drain(requestedFluid, IFluidHandler.FluidAction.EXECUTE);
        if (drained.getAmount() != millibuckets) {
            return false;
        }

        withdrawalFluidPerXpAccumulator = commitMillibucketsForExperience(experience, withdrawalFluidPerXpAccumulator);
        markDirty();
        updateConnectedState();
        return true;
    }

    /**
     * The deposit counterpart of the bottle drain. The caller converts one bottle for each call
     * that returns true.
     */
    private boolean fillLiquidExperienceFromRawExperience(int experience) {
        int millibuckets = getNextMillibucketsForExperience(experience, depositFluidPerXpAccumulator);
        if (experience <= 0 || millibuckets <= 0) {
            return false;
        }

        IFluidHandler fluidHandler = findConnectedHandler(HandlerUse.FILL, millibuckets);
        if (fluidHandler == null) {
            return false;
        }

        FluidStack fluidStack = new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), millibuckets);
        if (fluidHandler.fill(fluidStack, IFluidHandler.FluidAction.EXECUTE) != millibuckets) {
            return false;
        }

        depositFluidPerXpAccumulator = commitMillibucketsForExperience(experience, depositFluidPerXpAccumulator);
        markDirty();
        updateConnectedState();
        return true;
    }

    /**
     * Runs only on the server, and only for states that have the CONNECTED property. The block is
     * rewritten only when the value changes, so the per-tick call does not send a block update
     * every tick.
     */
    public void updateConnectedState() {
        if (level == null || level.isClientSide()) {
            return;
        }

        BlockState state = getBlockState();
        if (!state.hasProperty(ExperienceRepositryBlock.CONNECTED)) {
            return;
        }

        // The amount 1 is passed, but the CONNECTED_DISPLAY check ignores it and inspects tank
        // contents instead.
        boolean connected = findConnectedHandler(HandlerUse.CONNECTED_DISPLAY, 1) != null;
        if (state.getValue(ExperienceRepositryBlock.CONNECTED) != connected) {
            // UPDATE_ALL notifies neighbours and sends the change to clients.
            level.setBlock(worldPosition, state.setValue(ExperienceRepositryBlock.CONNECTED, connected), Block.UPDATE_ALL);
        }
    }

    /**
     * Returns the first neighbour, in Direction.values() order, whose handler passes the check for
     * the given use, or null when none does. A neighbour that cannot handle the full amount is
     * skipped in favour of a later one.
     */
    @Nullable
    private IFluidHandler findConnectedHandler(HandlerUse use, int amount) {
        if (level == null) {
            return null;
        }

        for (Direction direction : Direction.values()) {
            BlockPos tankPos = worldPosition.relative(direction);
            // The neighbour is asked for its handler on the face that touches this block.
            IFluidHandler fluidHandler = level.getCapability(Capabilities.FluidHandler.BLOCK, tankPos, direction.getOpposite());
            if (fluidHandler == null) {
                continue;
            }

            if (matchesUse(fluidHandler, use, amount)) {
                return fluidHandler;
            }
        }

        return null;
    }

    private boolean matchesUse(IFluidHandler fluidHandler, HandlerUse use, int amount) {
        return switch (use) {
            // DRAIN and FILL require the whole amount in simulation; for example, a handler that
            // offers 999 of 1000 mB does not match.
            case DRAIN -> fluidHandler.drain(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), amount), IFluidHandler.FluidAction.SIMULATE).getAmount() == amount;
            case FILL -> fluidHandler.fill(new FluidStack(ModFluids.LIQUID_EXPERIENCE.get(), amount), IFluidHandler.FluidAction.SIMULATE) == amount;
            case CONNECTED_DISPLAY -> containsLiquidExperience(fluidHandler);
        };
    }

    /**
     * True if any tank slot holds a non-empty stack of liquid experience; other fluids in a
     * multi-tank handler do not count.
     */
    private boolean containsLiquidExperience(IFluidHandler fluidHandler) {
        for (int tank = 0; tank < fluidHandler.getTanks(); tank++) {
            FluidStack fluidStack = fluidHandler.getFluidInTank(tank);
            if (!fluidStack.isEmpty()
                    && fluidStack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get()
                    && fluidStack.getAmount() > 0) {
                return true;
            }
        }

        return false;
    }

    // 1000 mB per 27 experience points; the remainder carries over in the accumulator
    private int getNextMillibucketsForExperience(int experience, int accumulatorValue) {
        // Worked example, taking BUCKET_VOLUME_MB as 1000 and XP_PER_BUCKET as 27 per the comment
        // above. 11 points with accumulator 0 give 11000 / 27 = 407 mB and leave 11. The next 11
        // points give 11011 / 27 = 407 and leave 22. The third gives 11022 / 27 = 408 and leaves
        // 6. The long arithmetic avoids int overflow, and the result is capped at
        // Integer.MAX_VALUE.
        long total = accumulatorValue + (long) experience * ExperienceMath.BUCKET_VOLUME_MB;
        return (int) Math.min(Integer.MAX_VALUE, total / ExperienceMath.XP_PER_BUCKET);
    }

    /**
     * Computes the same total as getNextMillibucketsForExperience but keeps the remainder. Callers
     * pass the same experience and accumulator as in their earlier getNext call, so the stored
     * remainder matches the amount actually moved.
     */
    private int commitMillibucketsForExperience(int experience, int accumulatorValue) {
        long total = accumulatorValue + (long) experience * ExperienceMath.BUCKET_VOLUME_MB;
        return (int) (total % ExperienceMath.XP_PER_BUCKET);
    }

    private void markDirty() {
        setChanged();
    }

    private void playTransferSound(Player player) {
        if (level != null) {
            // A null player means no listener is excluded, so the acting player hears the sound
            // too.
            level.playSound(null, worldPosition, SoundEvents.EXPERIENCE_ORB_PICKUP, SoundSource.BLOCKS, 0.4F, 1.2F);
        }
    }

    private void playBottleSound(SoundEvent sound) {
        if (level != null) {
            level.playSound(null, worldPosition, sound, SoundSource.BLOCKS, 0.6F, 1.0F);
        }
    }

    /**
     * If the whole held stack is converted, it is replaced in the hand. Otherwise the held stack
     * shrinks and the new items go to the inventory, and whatever does not fit is dropped by the
     * player.
     */
    private void convertHeldItems(Player player, InteractionHand hand, Item outputItem, int amount) {
        ItemStack heldStack = player.getItemInHand(hand);
        ItemStack output = new ItemStack(outputItem, amount);

        if (heldStack.getCount() == amount) {
            player.setItemInHand(hand, output);
            return;
        }

        heldStack.shrink(amount);
        ItemStack remainder = output.copy();
        if (!player.getInventory().add(remainder) || !remainder.isEmpty()) {
            player.drop(remainder, false);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.saveAdditional(tag, registries);
        tag.putInt("DepositFluidPerXpAccumulator", depositFluidPerXpAccumulator);
        tag.putInt("WithdrawalFluidPerXpAccumulator", withdrawalFluidPerXpAccumulator);
    }

    @Override
    protected void loadAdditional(CompoundTag tag, HolderLookup.Provider registries) {
        super.loadAdditional(tag, registries);
        // A missing key reads as 0, so a block saved without these keys starts with no carried
        // remainder.
        depositFluidPerXpAccumulator = tag.getInt("DepositFluidPerXpAccumulator");
        withdrawalFluidPerXpAccumulator = tag.getInt("WithdrawalFluidPerXpAccumulator");
    }

    private enum HandlerUse {
        DRAIN,
        FILL,
        CONNECTED_DISPLAY
    }
}
