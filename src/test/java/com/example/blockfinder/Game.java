package com.example.blockfinder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Stream;

import net.minecraft.client.main.Main;

/** Starts the mod in the stand-in game through its own start, once per test JVM, and plays input lines. */
public final class Game {
    public static final Path DIR = Paths.get("target", "game");
    public static final Path CONFIG = DIR.resolve("config");
    private static final ByteArrayOutputStream OUT = new ByteArrayOutputStream();
    private static String startOutput;

    /** Empties the game directory, before start. */
    public static void fresh() throws Exception {
        if (Files.exists(DIR)) {
            try (Stream<Path> files = Files.walk(DIR)) {
                // Deepest paths come first in reverse order, so files are deleted before their
                // directories.
                files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
            }
        }
        // Recreated so that tests can write config files before start.
        Files.createDirectories(CONFIG);
    }

    public static synchronized void start(String... options) throws Exception {
        // The game starts only once. Later calls, and any options they pass, are ignored.
        if (startOutput != null) return;
        PrintStream console = System.out;
        // println(String) lines go into OUT and are echoed to the real console. Other print calls
        // only reach OUT.
        System.setOut(new PrintStream(OUT, true, StandardCharsets.UTF_8) {
            @Override
            public void println(String line) {
                super.println(line);
                console.println(line);
            }
        });
        String[] args = Stream.concat(Stream.of("--gameDir", DIR.toString()), Arrays.stream(options)).toArray(String[]::new);
        Main.start(args);
        // The start output is kept apart, and OUT is reset so out() shows only what comes after.
        startOutput = out();
        OUT.reset();
    }

    public static String startOutput() { return startOutput; }

    public static void in(String... lines) throws Exception {
        for (String line : lines) Main.input(line);
    }

    /** What the game printed since the last clear. */
    public static String out() { return OUT.toString(StandardCharsets.UTF_8); }

    public static void clear() { OUT.reset(); }

    /** The colour (0xRRGGBB) of the last frame at a GUI position. */
    public static int pixel(int x, int y) { return Main.lastFrame().getRGB(x * 2 + 1, y * 2 + 1) & 0xFFFFFF; }

    /** Whether that colour is drawn anywhere in the rectangle of GUI pixels. */
    public static boolean drawn(int color, int x1, int y1, int x2, int y2) {
        // The rectangle excludes its far edges. Every frame pixel inside it is checked.
        for (int x = x1 * 2; x < x2 * 2; x++) {
            for (int y = y1 * 2; y < y2 * 2; y++) if ((Main.lastFrame().getRGB(x, y) & 0xFFFFFF) == color) return true;
        }
        return false;
    }

    public static String config(String file) throws Exception { return Files.readString(CONFIG.resolve(file)); }

    /** A field of an object, for what a screen keeps to itself. */
    @SuppressWarnings("unchecked")
    public static <T> T get(Object owner, String name) throws Exception {
        // Looks only on the runtime class itself, not on its superclasses.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> list(Object owner, String name) throws Exception { return (List<T>) get(owner, name); }
}
