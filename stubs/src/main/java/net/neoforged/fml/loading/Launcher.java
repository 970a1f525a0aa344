// Stand-in for the game's launcher and FML: boots the host, applies the mixins, constructs the mod,
// starts the server, logs the player in, then plays the player's actions read one a line.
package net.neoforged.fml.loading;

import com.briledor.BrileDor;
import com.cobblemon.mod.common.entity.pokemon.PokemonEntity;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.levelgen.Heightmap;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Launcher {
    private static final String USAGE = "actions: op LEVEL | tp X Z [DIMENSION] | respawn | place X Y Z BLOCK | tick [N] | inventory"
            + " | click X Y [right] | drag X1 Y1 X2 Y2 [right] | screenshot FILE | spawn [N] | pokemon X Z [owned|tethered|clone] | restart | quit";
    private static final Logger LOGGER;

    static {
        System.setProperty("org.slf4j.simpleLogger.logFile", "System.out");
        System.setProperty("org.slf4j.simpleLogger.showShortLogName", "true");
        System.setProperty("java.awt.headless", "true");
        // The event bus logs through Log4j, which the game routes to its own log; here, Log4j's simple logger.
        System.setProperty("log4j2.loggerContextFactory", "org.apache.logging.log4j.simple.SimpleLoggerContextFactory");
        LOGGER = LoggerFactory.getLogger(Launcher.class);
    }

    private final boolean legacySpawning;
    private final ClientHost client;
    private MinecraftServer server;
    private ServerPlayer player;
    private MixinHost.Spawner spawner;
    private int opLevel = 4;

    /** Options: --server, --cobblemon VERSION, --mod ID=VERSION (repeatable). */
    public Launcher(String... args) throws IOException, ReflectiveOperationException {
        boolean dedicated = false;
        String cobblemon = "1.7.0";
        ModList.get().add("minecraft", "1.21.1");
        ModList.get().add("neoforge", "21.1.77");
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--server")) {
                dedicated = true;
            } else if (args[i].equals("--cobblemon") && i + 1 < args.length) {
                cobblemon = args[++i];
            } else if (args[i].equals("--mod") && i + 1 < args.length && args[i + 1].contains("=")) {
                String[] mod = args[++i].split("=", 2);
                ModList.get().add(mod[0], mod[1]);
            } else {
                throw new IllegalArgumentException("Unknown option " + args[i] + "; options: --server, --cobblemon VERSION, --mod ID=VERSION");
            }
        }
        ModList.get().add("cobblemon", cobblemon);
        legacySpawning = cobblemon.startsWith("1.6");
        if (legacySpawning) {
            // Cobblemon 1.6 has no SpawningZoneInput.
            Thread.currentThread().setContextClassLoader(new ClassLoader(Launcher.class.getClassLoader()) {
                @Override
                public URL getResource(String name) {
                    return name.equals("com/cobblemon/mod/common/api/spawning/spawner/SpawningZoneInput.class") ? null : super.getResource(name);
                }
            });
        }
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        Matcher version = Pattern.compile("version\\s*=\\s*\"([^\"]+)\"").matcher(
                new String(loader.getResourceAsStream("META-INF/neoforge.mods.toml").readAllBytes(), StandardCharsets.UTF_8));
        ModList.get().add(BrileDor.MOD_ID, version.find() ? version.group(1) : "0");
        FMLEnvironment.dist = dedicated ? Dist.DEDICATED_SERVER : Dist.CLIENT;
        LOGGER.info("Loading {} on {}, Cobblemon {}", ModList.get().modIds(), FMLEnvironment.dist, cobblemon);

        MixinHost.apply(loader, legacySpawning ? "getArea" : "getZoneInput");
        client = dedicated ? null : new ClientHost();
        IEventBus modBus = BusBuilder.builder().build();
        new BrileDor(modBus);
        modBus.post(new RegisterPayloadHandlersEvent());
        startServer();
    }

    public static void main(String[] args) throws IOException, ReflectiveOperationException {
        Launcher launcher = new Launcher(args);
        LOGGER.info(USAGE);
        BufferedReader input = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = input.readLine(); line != null; line = input.readLine()) {
            if (!launcher.act(line)) {
                return;
            }
        }
        launcher.act("quit");
    }

    private void startServer() {
        server = new MinecraftServer(Path.of("world"));
        // Two players with no client here, so that what the server sends them is seen.
        server.getPlayerList().getPlayers().add(new ServerPlayer(server, server.overworld(), "Alex", 0));
        server.getPlayerList().getPlayers().add(new ServerPlayer(server, server.getLevel(Level.NETHER), "Sam", 0));
        player = new ServerPlayer(server, server.overworld(), "Player", opLevel);
        player.setPos(0, 64, 0);
        server.getPlayerList().getPlayers().add(player);
        spawner = newSpawner();
        LOGGER.info("Player logged in at 0 64 0 in minecraft:overworld, op level {}", opLevel);
        if (client != null) {
            client.login(player);
        }
    }

    /** The player's spawner, woven for the Cobblemon version played. */
    private MixinHost.Spawner newSpawner() {
        return legacySpawning ? new MixinHost.AreaSpawner(player) : new MixinHost.ZoneSpawner(player);
    }

    private void stopServer() {
        if (client != null) {
            client.logout();
        }
        server.stop();
    }

    /** Plays one action; false once the game has quit. */
    public boolean act(String line) throws IOException {
        String[] words = line.trim().split("\\s+");
        try {
            switch (words[0]) {
                case "" -> {
                    return true;
                }
                case "op" -> {
                    opLevel = Integer.parseInt(words[1]);
                    player.permissionLevel = opLevel;
                    LOGGER.info("Player is now op level {}", opLevel);
                }
                case "tp" -> teleport(Integer.parseInt(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : null);
                case "respawn" -> {
                    // The new player keeps the old level and position; in the game a respawn puts
                    // the player at their respawn point or the world spawn.
                    ServerPlayer respawned = new ServerPlayer(server, player.serverLevel(), player.getName(), opLevel);
                    respawned.setPos(player.blockPosition().getX(), player.blockPosition().getY(), player.blockPosition().getZ());
                    server.getPlayerList().getPlayers().set(server.getPlayerList().getPlayers().indexOf(player), respawned);
                    player = respawned;
                    spawner = newSpawner();
                    LOGGER.info("Player respawned");
                    if (client != null) {
                        client.respawn(player);
                    }
                }
                case "place" -> {
                    Block block = Blocks.byId(ResourceLocation.parse(words[4]));
                    if (block == null) {
                        LOGGER.info("Unknown block {}", words[4]);
                        return true;
                    }
                    BlockPos pos = new BlockPos(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]));
                    player.serverLevel().setBlock(pos, block.defaultBlockState(), 3);
                    LOGGER.info("Placed {} at {} {} {}", block.id, pos.getX(), pos.getY(), pos.getZ());
                }
                case "tick" -> {
                    // Only the client is ticked here; in the game the integrated server ticks
                    // alongside it.
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0 && client != null; i--) {
                        client.tick();
                    }
                }
                case "spawn" -> {
                    for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
                        int[] zone = spawner.spawn();
                        if (zone == null) {
                            LOGGER.info("Spawn zone: null");
                        } else {
                            LOGGER.info("Spawn zone: x {}..{}, z {}..{}", zone[0], zone[0] + zone[2] - 1, zone[1], zone[1] + zone[3] - 1);
                        }
                    }
                }
                case "pokemon" -> pokemon(Integer.parseInt(words[1]), Integer.parseInt(words[2]), words.length > 3 ? words[3] : "wild");
                case "restart" -> {
                    stopServer();
                    startServer();
                }
                case "quit" -> {
                    stopServer();
                    return false;
                }
                default -> {
                    if (!clientAction(words)) {
                        LOGGER.info("Unknown action '{}'; {}", line.trim(), USAGE);
                    }
                }
            }
        } catch (NumberFormatException | ArrayIndexOutOfBoundsException exception) {
            LOGGER.info("Could not read '{}'; {}", line.trim(), USAGE);
        }
        if (client != null && client.minecraft.screen != null) {
            client.frame();
        }
        return true;
    }

    private boolean clientAction(String[] words) throws IOException {
        boolean known = switch (words[0]) {
            case "inventory", "click", "drag", "screenshot" -> true;
            default -> false;
        };
        if (!known || client == null) {
            if (known) {
                LOGGER.info("No client on a dedicated server");
            }
            return known;
        }
        int button = words[words.length - 1].equals("right") ? 1 : 0;
        switch (words[0]) {
            case "inventory" -> client.inventory();
            case "click" -> client.click(Integer.parseInt(words[1]), Integer.parseInt(words[2]), button);
            case "drag" -> client.drag(Integer.parseInt(words[1]), Integer.parseInt(words[2]), Integer.parseInt(words[3]), Integer.parseInt(words[4]), button);
            default -> client.screenshot(words[1]);
        }
        return true;
    }

    private void teleport(int x, int z, String dimension) {
        ServerLevel level = dimension == null ? player.serverLevel()
                : server.getLevel(ResourceKey.create(Registries.DIMENSION, ResourceLocation.parse(dimension)));
        if (level == null) {
            LOGGER.info("Unknown dimension {}", dimension);
            return;
        }
        boolean changed = level != player.serverLevel();
        player.setLevel(level);
        player.setPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
        LOGGER.info("Player at {} {} {} in {}", x, player.blockPosition().getY(), z, level.dimension().location());
        if (client != null && changed) {
            client.respawn(player);
        } else if (client != null) {
            client.moved(player);
        }
    }

    private void pokemon(int x, int z, String kind) {
        ServerLevel level = player.serverLevel();
        PokemonEntity pokemon = new PokemonEntity(level, kind.equals("owned") ? player : null,
                kind.equals("tethered") ? new BlockPos(x, 64, z) : null, kind.equals("clone"));
        pokemon.setPos(x, level.getHeight(Heightmap.Types.WORLD_SURFACE, x, z), z);
        LOGGER.info("{} Pokemon at {} {}: {}", kind, x, z, level.addFreshEntity(pokemon) ? "joined" : "cancelled");
    }
}
