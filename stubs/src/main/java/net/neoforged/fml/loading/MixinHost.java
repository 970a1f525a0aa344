// Stand-in for Mixin, run by the launcher as the game runs it: the mixin configs named in
// META-INF/neoforge.mods.toml are read, each config's plugin picks the mixins that apply, each @Inject
// must find its target method in this Cobblemon version (require), and the applied handlers are called
// at the return of the woven spawner's own roll with a real CallbackInfoReturnable.
package net.neoforged.fml.loading;

import com.briledor.mixin.LegacyPlayerSpawnerMixin;
import com.briledor.mixin.PlayerSpawnerMixin;
import com.cobblemon.mod.common.api.spawning.SpawnCause;
import com.cobblemon.mod.common.api.spawning.SpawningArea;
import com.cobblemon.mod.common.api.spawning.spawner.PlayerSpawner;
import com.cobblemon.mod.common.api.spawning.spawner.SpawningZoneInput;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.server.level.ServerPlayer;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Type;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.MethodNode;
import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.extensibility.IMixinConfigPlugin;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

public final class MixinHost {
    private static final Logger LOGGER = LogUtils.getLogger();
    /** Zones are ZONE_SIZE blocks square, rolled within RANGE blocks of the player. */
    private static final int ZONE_SIZE = 8;
    private static final int RANGE = 32;
    private static final Map<String, List<Method>> HANDLERS = new HashMap<>();

    private MixinHost() {
    }

    /** Applies the mixins for a PlayerSpawner whose roll is the method named spawnerMethod. */
    static void apply(ClassLoader loader, String spawnerMethod) throws IOException, ReflectiveOperationException {
        Matcher configs = Pattern.compile("\\[\\[mixins]]\\s*config\\s*=\\s*\"([^\"]+)\"").matcher(read(loader, "META-INF/neoforge.mods.toml"));
        while (configs.find()) {
            JsonObject config = new JsonParser().parse(read(loader, configs.group(1))).getAsJsonObject();
            String mixinPackage = config.get("package").getAsString();
            IMixinConfigPlugin plugin = null;
            if (config.has("plugin")) {
                plugin = (IMixinConfigPlugin) Class.forName(config.get("plugin").getAsString(), true, loader).getDeclaredConstructor().newInstance();
                plugin.onLoad(configs.group(1));
            }
            // Only the common "mixins" list is read; Mixin also applies the "client" or "server"
            // list for the running side.
            for (JsonElement name : config.getAsJsonArray("mixins")) {
                String mixin = mixinPackage + "." + name.getAsString();
                ClassNode node = new ClassNode();
                try (InputStream input = loader.getResourceAsStream(mixin.replace('.', '/') + ".class")) {
                    new ClassReader(input).accept(node, ClassReader.SKIP_CODE);
                }
                String target = target(annotation(node.visibleAnnotations, node.invisibleAnnotations, Mixin.class));
                // Of the plugin's hooks only onLoad and shouldApplyMixin are called; Mixin also
                // calls acceptTargets, getMixins, preApply and postApply.
                if (plugin != null && !plugin.shouldApplyMixin(target, mixin)) {
                    LOGGER.info("Mixin {} not applied: declined by its config plugin", mixin);
                    continue;
                }
                for (MethodNode method : node.methods) {
                    AnnotationNode inject = annotation(method.visibleAnnotations, method.invisibleAnnotations, Inject.class);
                    if (inject != null) {
                        weave(loader, mixin, target, method.name, inject, spawnerMethod);
                    }
                }
                LOGGER.info("Applied mixin {} to {}", mixin, target);
            }
        }
    }

    private static void weave(ClassLoader loader, String mixin, String target, String handlerName, AnnotationNode inject, String spawnerMethod)
            throws ReflectiveOperationException {
        AnnotationNode at = (AnnotationNode) ((List<?>) value(inject, "at")).get(0);
        if (!"RETURN".equals(value(at, "value"))) {
            throw new IllegalStateException(mixin + "." + handlerName + ": only @At(\"RETURN\") is woven by this stand-in");
        }
        for (Object targetMethod : (List<?>) value(inject, "method")) {
            // The descriptor after '(' is dropped, so overloads are not told apart; Mixin matches
            // the descriptor when one is given.
            String methodName = ((String) targetMethod).split("\\(")[0];
            if (!methodName.equals(spawnerMethod)) {
                // Only the annotation's own require counts here; Mixin also falls back to the
                // config's injectors.defaultRequire, which this stub ignores.
                Object require = value(inject, "require");
                if (require instanceof Integer count && count > 0) {
                    throw new IllegalStateException("Critical injection failure: " + mixin + "." + handlerName + " found no method "
                            + methodName + " in " + target + " (require = " + count + ")");
                }
                continue;
            }
            for (Method handler : Class.forName(mixin, false, loader).getDeclaredMethods()) {
                if (handler.getName().equals(handlerName)) {
                    handler.setAccessible(true);
                    HANDLERS.computeIfAbsent(methodName, ignored -> new ArrayList<>()).add(handler);
                }
            }
        }
    }

    private static String read(ClassLoader loader, String resource) throws IOException {
        try (InputStream input = loader.getResourceAsStream(resource)) {
            if (input == null) {
                throw new IOException("Missing resource " + resource);
            }
            return new String(input.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** @Mixin is kept in the class file only, @Inject at run time too: both lists are read. */
    private static AnnotationNode annotation(List<AnnotationNode> visible, List<AnnotationNode> invisible, Class<?> type) {
        List<AnnotationNode> annotations = new ArrayList<>();
        annotations.addAll(visible == null ? List.of() : visible);
        annotations.addAll(invisible == null ? List.of() : invisible);
        for (AnnotationNode annotation : annotations) {
            if (annotation.desc.equals(Type.getDescriptor(type))) {
                return annotation;
            }
        }
        return null;
    }

    private static Object value(AnnotationNode annotation, String key) {
        for (int i = 0; annotation.values != null && i < annotation.values.size(); i += 2) {
            if (annotation.values.get(i).equals(key)) {
                return annotation.values.get(i + 1);
            }
        }
        return null;
    }

    private static String target(AnnotationNode mixin) {
        List<?> targets = (List<?>) value(mixin, "targets");
        return targets != null ? (String) targets.get(0) : ((Type) ((List<?>) value(mixin, "value")).get(0)).getClassName();
    }

    /** The injected code at a RETURN: the handlers see the value about to be returned, and may replace it. */
    @SuppressWarnings("unchecked")
    static <R> R atReturn(Object spawner, String method, SpawnCause cause, R value) {
        // Cancellable is always true here; Mixin takes it from the @Inject's cancellable attribute
        // and throws if a handler cancels or sets a value without it.
        CallbackInfoReturnable<R> callback = new CallbackInfoReturnable<>(method, true, value);
        for (Method handler : HANDLERS.getOrDefault(method, List.of())) {
            try {
                handler.invoke(spawner, cause, callback);
            } catch (ReflectiveOperationException exception) {
                throw new IllegalStateException("Mixin handler " + handler + " failed", exception);
            }
            if (callback.isCancelled()) {
                break;
            }
        }
        return callback.getReturnValue();
    }

    static int[] roll(ServerPlayer player, Random random) {
        int baseX = player.blockPosition().getX() + random.nextInt(2 * RANGE + 1) - RANGE - ZONE_SIZE / 2;
        int baseZ = player.blockPosition().getZ() + random.nextInt(2 * RANGE + 1) - RANGE - ZONE_SIZE / 2;
        return new int[] {baseX, baseZ, ZONE_SIZE, ZONE_SIZE};
    }

    /** A spawner the launcher drives: each call rolls once and gives {baseX, baseZ, length, width}, or null. */
    interface Spawner {
        int[] spawn();
    }

    /** Cobblemon 1.7's PlayerSpawner with PlayerSpawnerMixin woven in. */
    public static final class ZoneSpawner extends PlayerSpawnerMixin implements PlayerSpawner, Spawner {
        private final ServerPlayer player;
        private final Random random = new Random(1);

        ZoneSpawner(ServerPlayer player) {
            this.player = player;
        }

        @Override
        public SpawningZoneInput getZoneInput(SpawnCause cause) {
            int[] zone = roll(player, random);
            return atReturn(this, "getZoneInput", cause, new SpawningZoneInput(cause, player.serverLevel(), zone[0], zone[1], zone[2], zone[3]));
        }

        @Override
        public int[] spawn() {
            SpawningZoneInput zone = getZoneInput(new SpawnCause(this, player));
            return zone == null ? null : new int[] {zone.getBaseX(), zone.getBaseZ(), zone.getLength(), zone.getWidth()};
        }
    }

    /** Cobblemon 1.6's PlayerSpawner, which rolls with getArea, with LegacyPlayerSpawnerMixin woven in. */
    public static final class AreaSpawner extends LegacyPlayerSpawnerMixin implements Spawner {
        private final ServerPlayer player;
        private final Random random = new Random(1);

        AreaSpawner(ServerPlayer player) {
            this.player = player;
        }

        public SpawningArea getArea(SpawnCause cause) {
            int[] area = roll(player, random);
            return atReturn(this, "getArea", cause, new SpawningArea(cause, player.serverLevel(), area[0], area[1], area[2], area[3]));
        }

        @Override
        public int[] spawn() {
            SpawningArea area = getArea(new SpawnCause(this, player));
            return area == null ? null : new int[] {area.getBaseX(), area.getBaseZ(), area.getLength(), area.getWidth()};
        }
    }
}
