package com.briledor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import net.neoforged.fml.loading.Launcher;

/**
 * Boots the stand-in game with the mod through its launcher, in a clean game directory, and keeps
 * what it logs. Each test class runs in its own JVM, so each boots once.
 */
final class Game {
    private static final ByteArrayOutputStream LOG = new ByteArrayOutputStream();
    private static Launcher launcher;

    private Game() {
    }

    /** Clears the game directory; the files given (path, text, ...) are written before the boot. */
    static void boot(String[] args, String... files) throws Exception {
        for (String folder : new String[] {"config", "world"}) {
            if (Files.exists(Path.of(folder))) {
                try (Stream<Path> paths = Files.walk(Path.of(folder))) {
                    paths.sorted(Comparator.reverseOrder()).forEach(path -> path.toFile().delete());
                }
            }
        }
        for (int i = 0; i < files.length; i += 2) {
            Files.createDirectories(Path.of(files[i]).getParent());
            Files.writeString(Path.of(files[i]), files[i + 1]);
        }
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                LOG.write(b);
                console.write(b);
            }
        }, true));
        launcher = new Launcher(args);
    }

    static void act(String... actions) {
        try {
            for (String action : actions) {
                launcher.act(action);
            }
        } catch (IOException exception) {
            throw new UncheckedIOException(exception);
        }
    }

    static String log() {
        return LOG.toString(StandardCharsets.UTF_8);
    }

    /** What was logged from now on while the actions ran. */
    static String logOf(String... actions) {
        int start = log().length();
        act(actions);
        return log().substring(start);
    }
}
