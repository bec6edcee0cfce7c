// Stand-in for NeoForge's loader (FML): builds the mod bus, constructs the mod, registers its @EventBusSubscriber
// classes for this dist, and posts the registry and setup events in the game's order. main prints what the mod registered.
package net.neoforged.fml;

import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.client.extensions.common.RegisterClientExtensionsEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.registries.NeoForgeRegistries;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    /** Filled in this order, so that each registry's entries can name those of the ones before. */
    public static final List<Registry<?>> REGISTRY_ORDER = List.of(NeoForgeRegistries.FLUID_TYPES, BuiltInRegistries.FLUID,
            BuiltInRegistries.BLOCK, BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK_ENTITY_TYPE,
            BuiltInRegistries.DATA_COMPONENT_TYPE, BuiltInRegistries.CREATIVE_MODE_TAB);

    private ModLoader() {
    }

    public static IEventBus load(Class<?> modClass, Dist dist) throws ReflectiveOperationException, IOException, URISyntaxException {
        IEventBus modBus = BusBuilder.builder().build();
        // Only a constructor taking just the mod bus is found; NeoForge also accepts constructors
        // that add the mod container or the dist.
        modClass.getConstructor(IEventBus.class).newInstance(modBus);
        for (Class<?> subscriber : findSubscribers(modClass, dist)) {
            boolean modEvents = subscriber.getAnnotation(EventBusSubscriber.class).bus() == EventBusSubscriber.Bus.MOD;
            (modEvents ? modBus : NeoForge.EVENT_BUS).register(subscriber);
        }
        for (Registry<?> registry : REGISTRY_ORDER) {
            modBus.post(new RegisterEvent(registry));
        }
        // Listeners and the enqueued work run here on one thread straight away; NeoForge
        // dispatches setup events to mods in parallel and then runs enqueued work on the main
        // thread.
        modBus.post(new FMLCommonSetupEvent()).runEnqueuedWork();
        modBus.post(new RegisterCapabilitiesEvent());
        if (dist.isClient()) {
            modBus.post(new RegisterClientExtensionsEvent());
            modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        }
        return modBus;
    }

    /** Reads the classes beside the mod class (a folder or a jar) for subscribers of this mod on this dist. */
    private static List<Class<?>> findSubscribers(Class<?> modClass, Dist dist) throws IOException, URISyntaxException {
        String modId = modClass.getAnnotation(Mod.class).value();
        Path location = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
        Path root = Files.isDirectory(location) ? location : FileSystems.newFileSystem(location).getPath("/");
        try (Stream<Path> files = Files.walk(root)) {
            // Classes are found by listing and loading every class file; NeoForge reads the
            // annotations from its scan of the mod file instead.
            return files.map(file -> root.relativize(file).toString())
                    .filter(name -> name.endsWith(".class"))
                    .<Class<?>>map(name -> loadClass(name.replace('/', '.').replace('\\', '.').replace(".class", ""), modClass.getClassLoader()))
                    .filter(type -> {
                        EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                        return subscriber != null && subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(dist);
                    })
                    .toList();
        }
    }

    private static Class<?> loadClass(String name, ClassLoader loader) {
        try {
            return Class.forName(name, false, loader);
        } catch (ClassNotFoundException error) {
            throw new IllegalStateException(error);
        }
    }

    /** Arguments: the mod's main class, then "client" (the default) or "server". */
    public static void main(String[] args) throws Exception {
        Class<?> modClass = Class.forName(args[0]);
        Dist dist = args.length > 1 && args[1].equals("server") ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        load(modClass, dist);
        String modId = modClass.getAnnotation(Mod.class).value();
        for (Registry<?> registry : REGISTRY_ORDER) {
            for (ResourceLocation id : registry.keySet()) {
                if (id.getNamespace().equals(modId)) {
                    System.out.println(registry.key().location() + " " + id);
                }
            }
        }
        for (ResourceLocation id : BuiltInRegistries.CREATIVE_MODE_TAB.keySet()) {
            CreativeModeTab tab = BuiltInRegistries.CREATIVE_MODE_TAB.get(id);
            tab.getDisplayItems().forEach(stack -> System.out.println("tab " + id + " " + BuiltInRegistries.ITEM.getKey(stack.getItem())));
        }
    }
}
