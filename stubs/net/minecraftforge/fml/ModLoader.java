// Stand-in for Forge's mod loader (host class, not FML): constructs a mod, registers its event
// subscribers, fills the registries and keeps what the client registration events registered.
package net.minecraftforge.fml;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public final class ModLoader {
    private static final Map<Class<?>, ModLoader> LOADED = new HashMap<>();

    public final Object mod;
    public final IEventBus modEventBus = new EventBus();
    public final EntityRenderersEvent.RegisterRenderers renderers = new EntityRenderersEvent.RegisterRenderers();
    public final RegisterKeyMappingsEvent keyMappings = new RegisterKeyMappingsEvent();
    public final RegisterGuiOverlaysEvent overlays = new RegisterGuiOverlaysEvent();

    /** Loads a mod class once; later calls return the same loaded mod. */
    public static synchronized ModLoader load(Class<?> modClass) {
        return LOADED.computeIfAbsent(modClass, ModLoader::new);
    }

    private ModLoader(Class<?> modClass) {
        if (!modClass.isAnnotationPresent(Mod.class)) throw new IllegalArgumentException(modClass + " has no @Mod");
        FMLJavaModLoadingContext.set(new FMLJavaModLoadingContext(modEventBus));
        try {
            mod = modClass.getConstructor().newInstance();
            // Only classes in the mod class's package and below are searched, where Forge scans
            // the whole mod file for subscribers.
            for (Class<?> c : classesBelow(modClass)) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The annotation's dist list and modid are ignored here, unlike Forge, which
                // registers a subscriber only for the running dist and its own mod.
                if (sub == null) continue;
                (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? modEventBus : MinecraftForge.EVENT_BUS).register(c);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("could not load " + modClass, e);
        } finally {
            FMLJavaModLoadingContext.set(null);
        }
        ForgeRegistries.ALL.forEach(r -> modEventBus.post(new RegisterEvent(r)));
        modEventBus.post(renderers);
        modEventBus.post(keyMappings);
        modEventBus.post(overlays);
    }

    /** The classes in the mod class's package and below, listed from the folder or jar it was loaded from. */
    private static List<Class<?>> classesBelow(Class<?> modClass) throws ClassNotFoundException {
        String prefix = modClass.getPackageName().replace('.', '/') + "/";
        List<String> names = new ArrayList<>();
        try {
            Path root = Path.of(modClass.getProtectionDomain().getCodeSource().getLocation().toURI());
            if (Files.isDirectory(root)) {
                try (Stream<Path> files = Files.walk(root.resolve(prefix))) {
                    files.map(p -> root.relativize(p).toString().replace('\\', '/')).forEach(names::add);
                }
            } else {
                try (JarFile jar = new JarFile(root.toFile())) {
                    jar.stream().forEach(e -> names.add(e.getName()));
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        } catch (URISyntaxException e) {
            throw new IllegalStateException(e);
        }
        List<Class<?>> classes = new ArrayList<>();
        for (String n : names) {
            if (n.startsWith(prefix) && n.endsWith(".class")) {
                classes.add(Class.forName(n.substring(0, n.length() - 6).replace('/', '.'), false,
                        modClass.getClassLoader()));
            }
        }
        return classes;
    }
}
