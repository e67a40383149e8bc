package net.fabricmc.loader;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.function.Consumer;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader: a Java agent that reads every fabric.mod.json on the class path,
 * applies the mods' mixins with Mixin, and runs their main, then client, entrypoints once the
 * game's client is created.
 */
public final class StandInLoader {
    private static final List<JsonObject> MODS = new ArrayList<>();
    private static IMixinTransformer transformer;
    private static boolean started;

    /**
     * Mods start from a Java agent's premain here, unlike Fabric Loader, which launches the game
     * through its own class loader.
     */
    public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        Enumeration<URL> metadata = ClassLoader.getSystemClassLoader().getResources("fabric.mod.json");
        while (metadata.hasMoreElements()) {
            try (Reader reader = new InputStreamReader(metadata.nextElement().openStream(), StandardCharsets.UTF_8)) {
                JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
                MODS.add(mod);
                // A mod without a mixins array, or with an object entry in it, throws here; Fabric
                // Loader accepts both.
                for (JsonElement config : mod.getAsJsonArray("mixins")) {
                    Mixins.addConfiguration(config.getAsString());
                }
                System.out.println("[Loader] Loading " + mod.get("id").getAsString() + " " + mod.get("version").getAsString());
            }
        }
        Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
        gotoPhase.setAccessible(true);
        gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
        gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
        transformer = StandInMixinService.transformerFactory.createTransformer();
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (loader == null || className == null) {
                    return null;
                }
                try {
                    String name = className.replace('/', '.');
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
    }

    /** Called by the game's client when it is created; the mods start once per JVM. */
    public static synchronized void onClientCreated() {
        if (started) {
            return;
        }
        started = true;
        runEntrypoints("main", entrypoint -> ((ModInitializer) entrypoint).onInitialize());
        runEntrypoints("client", entrypoint -> ((ClientModInitializer) entrypoint).onInitializeClient());
    }

    private static void runEntrypoints(String kind, Consumer<Object> start) {
        for (JsonObject mod : MODS) {
            JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
            if (entrypoints == null || !entrypoints.has(kind)) {
                continue;
            }
            for (JsonElement className : entrypoints.getAsJsonArray(kind)) {
                try {
                    // Each entrypoint must be a class-name string with a no-argument constructor;
                    // Fabric Loader also accepts objects with an adapter and member references.
                    start.accept(Class.forName(className.getAsString()).getDeclaredConstructor().newInstance());
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot start entrypoint " + className, e);
                }
            }
        }
    }
}
