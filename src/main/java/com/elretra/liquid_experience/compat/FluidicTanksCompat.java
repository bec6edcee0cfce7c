/*
 * Lets another mod's faucets pour liquid experience out as experience orbs, wired entirely through
 * reflection. register tries each known API package, implements its behavior interface with a
 * dynamic proxy, registers it with a fixed drain rate for both the still and flowing fluid, and
 * adds a server tick listener once. Each drip turns the drained millibuckets into whole experience
 * points, carrying the fractional rest per faucet, which is keyed by dimension and position. The
 * first orb spawns at once, and the rest are queued a few ticks apart. The tick handler later
 * spawns due orbs and drops empty queues, so both static maps are shared between the drip path and
 * the tick path.
 */
package com.elretra.liquid_experience.compat;

import com.elretra.liquid_experience.LiquidExperience;
import com.elretra.liquid_experience.registry.ModFluids;
import com.elretra.liquid_experience.util.ExperienceMath;

import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.ExperienceOrb;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.fluids.FluidStack;

import org.joml.Vector3f;

public final class FluidicTanksCompat {
    public static final String MOD_ID = "fluidic_tanks";

    /**
     * Tried in this order; the first package whose classes load and register wins.
     */
    private static final String[] API_PACKAGES = {
            "com.subset.fluidic_tanks.api",
            "com.elretra.fluidic_tanks.api"
    };
    private static final int DRAIN_MB_PER_SECOND = 200;
    private static final int MAX_ORBS_PER_SECOND = 5;
    /**
     * 20 / 5 = 4 ticks, so up to five orbs from one drip spawn at offsets 0, 4, 8, 12 and 16
     * ticks, all within one second.
     */
    private static final int ORB_INTERVAL_TICKS = 20 / MAX_ORBS_PER_SECOND;
    private static final DustParticleOptions LIQUID_EXPERIENCE_PARTICLE =
            new DustParticleOptions(new Vector3f(134.0F / 255.0F, 1.0F, 22.0F / 255.0F), 0.65F);
    /**
     * Scaled experience still short of one whole point, per faucet. Entries are removed once the
     * remainder is exactly zero.
     */
    private static final Map<FaucetKey, Integer> XP_REMAINDERS = new HashMap<>();
    /**
     * Orbs waiting for their spawn tick, per faucet. New drips append to an existing list.
     */
    private static final Map<FaucetKey, List<ScheduledExperienceOrb>> PENDING_ORBS = new HashMap<>();
    private static boolean behaviorRegistered;
    private static boolean serverTickListenerRegistered;

    /**
     * A no-op after the first success. A missing package, or any other reflective failure (which
     * is logged), moves on to the next candidate. If none succeed, the flag stays false and a
     * later call tries again.
     */
    public static void register() {
        if (behaviorRegistered) {
            return;
        }

        for (String apiPackage : API_PACKAGES) {
            try {
                registerWithApiPackage(apiPackage);
                behaviorRegistered = true;
                LiquidExperience.LOGGER.info("Registered Fluidic Tanks faucet behavior for Liquid Experience using {}", apiPackage);
                return;
            } catch (ClassNotFoundException ignored) {
                // Try the next known Fluidic Tanks package.
            } catch (ReflectiveOperationException | LinkageError error) {
                LiquidExperience.LOGGER.warn("Unable to register Fluidic Tanks faucet behavior for Liquid Experience using {}", apiPackage, error);
            }
        }
    }

    /**
     * Both API classes must load before anything is registered. The static register methods are
     * invoked with a null target.
     */
    private static void registerWithApiPackage(String apiPackage) throws ReflectiveOperationException {
        Class<?> behaviorsClass = Class.forName(apiPackage + ".FaucetFluidBehaviors");
        Class<?> behaviorInterface = Class.forName(apiPackage + ".FaucetFluidBehavior");
        // Every call on the proxy is forwarded to invokeBehavior.
        Object behavior = Proxy.newProxyInstance(
                behaviorInterface.getClassLoader(),
                new Class<?>[] {behaviorInterface},
                FluidicTanksCompat::invokeBehavior);

        Fluid liquidExperience = ModFluids.LIQUID_EXPERIENCE.get();
        Fluid flowingLiquidExperience = ModFluids.FLOWING_LIQUID_EXPERIENCE.get();

        behaviorsClass.getMethod("register", Fluid.class, behaviorInterface).invoke(null, liquidExperience, behavior);
        behaviorsClass.getMethod("register", Fluid.class, behaviorInterface).invoke(null, flowingLiquidExperience, behavior);
        behaviorsClass.getMethod("registerDrainAmount", Fluid.class, int.class).invoke(null, liquidExperience, DRAIN_MB_PER_SECOND);
        behaviorsClass.getMethod("registerDrainAmount", Fluid.class, int.class).invoke(null, flowingLiquidExperience, DRAIN_MB_PER_SECOND);

        // Guarded separately so that retries of register never add a second tick listener.
        if (!serverTickListenerRegistered) {
            NeoForge.EVENT_BUS.addListener(FluidicTanksCompat::serverTick);
            serverTickListenerRegistered = true;
        }
    }

    /**
     * Dispatches on method name alone. equals, hashCode and toString are answered so the proxy
     * behaves sensibly in collections and logs. The drip result is discarded, and unlisted methods
     * return null.
     */
    private static Object invokeBehavior(Object proxy, Method method, Object[] args) throws ReflectiveOperationException {
        return switch (method.getName()) {
            case "drip" -> {
                handleFaucetDrip(args[0]);
                yield null;
            }
            case "particle" -> LIQUID_EXPERIENCE_PARTICLE;
            case "drainAmountPerSecond" -> DRAIN_MB_PER_SECOND;
            case "toString" -> "Liquid Experience Fluidic Tanks faucet behavior";
            case "hashCode" -> System.identityHashCode(proxy);
            case "equals" -> proxy == args[0];
            default -> null;
        };
    }

    /**
     * Logs and returns false when the context lacks the expected accessors or they cannot be
     * called.
     */
    public static boolean handleFaucetDrip(Object context) {
        try {
            return drip(context);
        } catch (ReflectiveOperationException | LinkageError error) {
            LiquidExperience.LOGGER.warn("Unable to spawn Liquid Experience faucet XP", error);
            return false;
        }
    }

    /**
     * Returns false only when the faucet's fluid is not liquid experience. Otherwise it returns
     * true, even when the drain or the resulting experience is zero. The amount is computed here,
     * but no fluid is removed from any tank in this code.
     */
    private static boolean drip(Object context) throws ReflectiveOperationException {
        ServerLevel level = invoke(context, "level", ServerLevel.class);
        BlockPos faucetPos = invoke(context, "faucetPos", BlockPos.class);
        FluidStack sourceFluid = invoke(context, "fluid", FluidStack.class);
        Vec3 dripCenter = invoke(context, "dripCenter", Vec3.class);

        if (!isLiquidExperience(sourceFluid)) {
            return false;
        }

        // Capped at the per-second rate or whatever the stack holds, whichever is smaller.
        int drainedMillibuckets = Math.min(DRAIN_MB_PER_SECOND, sourceFluid.getAmount());
        if (drainedMillibuckets <= 0) {
            return true;
        }

        int experience = getExperienceForDrainedFluid(level, faucetPos, drainedMillibuckets);
        if (experience <= 0) {
            return true;
        }

        queueExperienceOrbs(level, faucetPos, dripCenter, experience);
        return true;
    }

    private static boolean isLiquidExperience(FluidStack stack) {
        return !stack.isEmpty()
                && (stack.getFluid() == ModFluids.LIQUID_EXPERIENCE.get()
                || stack.getFluid() == ModFluids.FLOWING_LIQUID_EXPERIENCE.get());
    }

    private static int getExperienceForDrainedFluid(ServerLevel level, BlockPos faucetPos, int drainedMillibuckets) {
        // immutable() keeps the map key stable even if the caller's position object is mutable.
        FaucetKey key = new FaucetKey(level.dimension(), faucetPos.immutable());
        // 27 experience per 1000 mB; the fractional rest is carried over per faucet.
        int scaledExperience = XP_REMAINDERS.getOrDefault(key, 0) + drainedMillibuckets * ExperienceMath.XP_PER_BUCKET;
        int experience = scaledExperience / ExperienceMath.BUCKET_VOLUME_MB;
        int remainder = scaledExperience % ExperienceMath.BUCKET_VOLUME_MB;

        if (remainder == 0) {
            XP_REMAINDERS.remove(key);
        } else {
            XP_REMAINDERS.put(key, remainder);
        }

        return experience;
    }

    private static void queueExperienceOrbs(ServerLevel level, BlockPos faucetPos, Vec3 dripCenter, int experience) {
        FaucetKey key = new FaucetKey(level.dimension(), faucetPos.immutable());
        List<ScheduledExperienceOrb> queuedOrbs = PENDING_ORBS.computeIfAbsent(key, ignored -> new ArrayList<>());
        // The caller guarantees experience is positive, so orbCount is at least 1 and the division
        // is safe. For 7 experience, 5 orbs get a base value of 1, and the first 2 get one extra:
        // 2, 2, 1, 1, 1.
        int orbCount = Math.min(MAX_ORBS_PER_SECOND, experience);
        int baseValue = experience / orbCount;
        int extraValueOrbs = experience % orbCount;
        long firstSpawnTick = level.getGameTime();

        for (int i = 0; i < orbCount; i++) {
            int value = baseValue + (i < extraValueOrbs ? 1 : 0);
            // The first orb is spawned immediately, so a single-orb drip never touches the queue.
            if (i == 0) {
                spawnExperienceOrb(level, dripCenter, value);
            } else {
                long spawnTick = firstSpawnTick + i * ORB_INTERVAL_TICKS;
                queuedOrbs.add(new ScheduledExperienceOrb(spawnTick, dripCenter, value));
            }
        }

        // Drops a list that computeIfAbsent created but nothing was added to, for example when
        // only one orb was needed.
        if (queuedOrbs.isEmpty()) {
            PENDING_ORBS.remove(key);
        }
    }

    /**
     * Runs after each server tick. A queue whose dimension is no longer available is discarded
     * whole. Otherwise each orb whose tick has arrived is spawned and removed through its
     * iterator, and a list left empty is removed too.
     */
    private static void serverTick(ServerTickEvent.Post event) {
        if (PENDING_ORBS.isEmpty()) {
            return;
        }

        Iterator<Map.Entry<FaucetKey, List<ScheduledExperienceOrb>>> queueIterator = PENDING_ORBS.entrySet().iterator();
        while (queueIterator.hasNext()) {
            Map.Entry<FaucetKey, List<ScheduledExperienceOrb>> entry = queueIterator.next();
            ServerLevel level = event.getServer().getLevel(entry.getKey().dimension());
            if (level == null) {
                queueIterator.remove();
                continue;
            }

            long gameTime = level.getGameTime();
            Iterator<ScheduledExperienceOrb> orbIterator = entry.getValue().iterator();
            while (orbIterator.hasNext()) {
                ScheduledExperienceOrb orb = orbIterator.next();
                if (gameTime >= orb.spawnTick()) {
                    spawnExperienceOrb(level, orb.position(), orb.value());
                    orbIterator.remove();
                }
            }

            if (entry.getValue().isEmpty()) {
                queueIterator.remove();
            }
        }
    }

    private static void spawnExperienceOrb(ServerLevel level, Vec3 dripCenter, int value) {
        // Jitters each orb up to 0.09 blocks either way on x and z, and places it 0.05 below the
        // drip point.
        double xOffset = (level.random.nextDouble() - 0.5D) * 0.18D;
        double zOffset = (level.random.nextDouble() - 0.5D) * 0.18D;
        level.addFreshEntity(new ExperienceOrb(
                level,
                dripCenter.x() + xOffset,
                dripCenter.y() - 0.05D,
                dripCenter.z() + zOffset,
                value));
    }

    /**
     * Calls a public no-argument accessor and checks the returned value against the expected type.
     */
    private static <T> T invoke(Object target, String methodName, Class<T> resultClass) throws ReflectiveOperationException {
        return resultClass.cast(target.getClass().getMethod(methodName).invoke(target));
    }

    /**
     * Record equality on dimension and position makes separate faucets, even in different
     * dimensions, keep separate remainders and queues.
     */
    private record FaucetKey(ResourceKey<Level> dimension, BlockPos pos) {
    }

    /**
     * An absolute game-time tick at which the orb is due, its spawn point and its experience
     * value.
     */
    private record ScheduledExperienceOrb(long spawnTick, Vec3 position, int value) {
    }

    private FluidicTanksCompat() {
    }
}
