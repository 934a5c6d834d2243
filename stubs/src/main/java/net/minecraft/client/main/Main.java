// Stand-in for the game's start (Minecraft 1.21.1 with NeoForge 21.1 and JEI): it loads the mods as NeoForge does,
// joins a world, then plays the player's keys and clicks read from standard input; not the game's code.
package net.minecraft.client.main;

import com.mojang.blaze3d.platform.Window;

import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.jar.JarFile;
import java.util.stream.Stream;

import javax.imageio.ImageIO;

import mezz.jei.api.IModPlugin;
import mezz.jei.api.JeiPlugin;
import mezz.jei.api.helpers.IJeiHelpers;
import mezz.jei.api.ingredients.IIngredientType;
import mezz.jei.api.recipe.IFocus;
import mezz.jei.api.recipe.IFocusFactory;
import mezz.jei.api.recipe.RecipeIngredientRole;
import mezz.jei.api.runtime.IJeiRuntime;
import mezz.jei.api.runtime.IRecipesGui;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;
import net.neoforged.neoforge.client.event.RenderGuiEvent;

public class Main {
    private static final Map<String, Integer> KEY_CODES = Map.of("ESCAPE", 256, "ENTER", 257, "TAB", 258, "BACKSPACE", 259,
            "DELETE", 261, "RIGHT", 262, "LEFT", 263, "DOWN", 264, "UP", 265, "SPACE", 32);
    public static final IEventBus MOD_BUS = BusBuilder.builder().build();
    public static final IEventBus GAME_BUS = BusBuilder.builder().build();
    public static final List<KeyMapping> KEY_MAPPINGS = new ArrayList<>();
    private static Minecraft minecraft;
    private static int mouseX;
    private static int mouseY;
    private static BufferedImage lastFrame;

    /** JEI's runtime: what it would show is printed. */
    public static final IJeiRuntime JEI_RUNTIME = new IJeiRuntime() {
        @Override
        public IJeiHelpers getJeiHelpers() {
            return () -> new IFocusFactory() {
                @Override
                public <V> IFocus<V> createFocus(RecipeIngredientRole role, IIngredientType<V> type, V ingredient) {
                    return new Focus<>(role, ingredient);
                }
            };
        }

        @Override
        public IRecipesGui getRecipesGui() {
            return new IRecipesGui() {
                @Override
                public <V> void show(IFocus<V> focus) {
                    Object value = focus.getValue();
                    String name = value instanceof ItemStack stack ? stack.getHoverName().getString() : String.valueOf(value);
                    System.out.println("jei: " + (focus.getRole() == RecipeIngredientRole.OUTPUT ? "recipes of " : "uses of ") + name);
                }
            };
        }
    };

    private record Focus<V>(RecipeIngredientRole getRole, V getValue) implements IFocus<V> { }

    public static void main(String[] args) throws Exception {
        start(args);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null && !line.trim().equals("quit"); line = in.readLine()) {
            try {
                input(line);
            } catch (RuntimeException e) {
                System.out.println("input: not understood: " + line + " (" + e + ")");
            }
        }
    }

    /** Starts the game: options --gameDir DIR, --width W, --height H (GUI-scaled), --multiplayer. */
    public static Minecraft start(String... args) throws Exception {
        Map<String, String> options = new HashMap<>();
        boolean multiplayer = false;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--multiplayer")) multiplayer = true;
            else if (i + 1 < args.length) options.put(args[i], args[++i]);
        }
        Path gameDir = Paths.get(options.getOrDefault("--gameDir", "run"));
        Files.createDirectories(gameDir.resolve("config"));
        FMLPaths.loadAbsolutePaths(gameDir);
        Window window = new Window(Integer.parseInt(options.getOrDefault("--width", "640")), Integer.parseInt(options.getOrDefault("--height", "360")));
        minecraft = new Minecraft(gameDir.toFile(), window, multiplayer ? null : new IntegratedServer());
        System.out.println("game: Minecraft 1.21.1 (stand-in), NeoForge 21.1, game directory " + FMLPaths.GAMEDIR.get());

        // Mods are the class path roots that hold a neoforge.mods.toml
        List<Class<?>> modClasses = new ArrayList<>();
        List<Class<?>> subscribers = new ArrayList<>();
        List<Class<?>> jeiPlugins = new ArrayList<>();
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL modsToml : Collections.list(loader.getResources("META-INF/neoforge.mods.toml"))) {
            for (String name : classNames(modsToml)) {
                Class<?> type = Class.forName(name, false, loader);
                if (type.isAnnotationPresent(Mod.class)) modClasses.add(type);
                if (type.isAnnotationPresent(EventBusSubscriber.class)) subscribers.add(type);
                if (type.isAnnotationPresent(JeiPlugin.class)) jeiPlugins.add(type);
            }
        }
        for (Class<?> modClass : modClasses) {
            // Only a constructor taking the mod bus, or one with no arguments, is tried here.
            // NeoForge also accepts constructors taking the mod's container or the dist.
            try {
                modClass.getConstructor(IEventBus.class).newInstance(MOD_BUS);
            } catch (NoSuchMethodException e) {
                modClass.getConstructor().newInstance();
            }
            System.out.println("mod: " + modClass.getAnnotation(Mod.class).value() + " built (" + modClass.getName() + ")");
        }
        for (Class<?> subscriber : subscribers) {
            // Subscribers are registered here without matching their modid to a loaded mod, which
            // NeoForge does.
            EventBusSubscriber info = subscriber.getAnnotation(EventBusSubscriber.class);
            if (!List.of(info.value()).contains(Dist.CLIENT)) continue;
            (info.bus() == EventBusSubscriber.Bus.MOD ? MOD_BUS : GAME_BUS).register(subscriber);
            System.out.println("mod: " + subscriber.getName() + " registered on the " + info.bus().name().toLowerCase() + " bus");
        }
        MOD_BUS.post(new FMLClientSetupEvent());
        MOD_BUS.post(new RegisterKeyMappingsEvent(KEY_MAPPINGS));
        for (KeyMapping key : KEY_MAPPINGS) {
            System.out.println("key: " + key.getName() + " = " + (char) key.keyCode() + " in " + key.getCategory());
        }

        // Join a world
        minecraft.level = new ClientLevel();
        minecraft.player = new LocalPlayer(new ClientPacketListener());
        if (!multiplayer) minecraft.getSingleplayerServer().getPlayerList().placeNewPlayer(new ServerPlayer(minecraft.player.getUUID()));
        minecraft.hitResult = new BlockHitResult(true, new BlockPos(0, 64, 2));
        // Plugins here are only built and handed the runtime. JEI also calls each plugin's
        // registration methods before onRuntimeAvailable.
        for (Class<?> plugin : jeiPlugins) ((IModPlugin) plugin.getConstructor().newInstance()).onRuntimeAvailable(JEI_RUNTIME);
        System.out.println("world: joined " + (multiplayer ? "a server" : "a single player world"));
        tickAndRender();
        return minecraft;
    }

    private static List<String> classNames(URL modsToml) throws Exception {
        List<String> files = new ArrayList<>();
        if (modsToml.getProtocol().equals("jar")) {
            JarURLConnection connection = (JarURLConnection) modsToml.openConnection();
            connection.setUseCaches(false);
            try (JarFile jar = connection.getJarFile()) {
                Collections.list(jar.entries()).forEach(entry -> files.add(entry.getName()));
            }
        } else {
            Path root = Paths.get(modsToml.toURI()).getParent().getParent();
            try (Stream<Path> walk = Files.walk(root)) {
                walk.forEach(file -> files.add(root.relativize(file).toString().replace(File.separatorChar, '/')));
            }
        }
        return files.stream().filter(f -> f.endsWith(".class") && !f.endsWith("module-info.class"))
                .map(f -> f.substring(0, f.length() - ".class".length()).replace('/', '.')).toList();
    }

    /** One input line, then one client tick and one frame. */
    public static void input(String line) throws Exception {
        String[] words = line.trim().split("\\s+");
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "key" -> key(words[1].length() == 1 ? Character.toUpperCase(words[1].charAt(0)) : KEY_CODES.get(words[1].toUpperCase()));
            case "type" -> line.trim().substring(4).trim().chars().forEach(c -> { if (minecraft.screen != null) minecraft.screen.charTyped((char) c, 0); });
            case "move" -> moveMouse(words);
            case "click" -> {
                moveMouse(words);
                int button = words.length > 3 ? Integer.parseInt(words[3]) : 0;
                if (screen != null) screen.mouseClicked(mouseX, mouseY, button);
                if (minecraft.screen != null) minecraft.screen.mouseReleased(mouseX, mouseY, button);
            }
            case "drag" -> {
                moveMouse(words);
                int button = words.length > 5 ? Integer.parseInt(words[5]) : 0;
                int toX = Integer.parseInt(words[3]);
                int toY = Integer.parseInt(words[4]);
                if (screen != null) screen.mouseClicked(mouseX, mouseY, button);
                for (int step = 1; step <= 4 && minecraft.screen != null; step++) {
                    int x = mouseX + (toX - mouseX) / (5 - step);
                    int y = mouseY + (toY - mouseY) / (5 - step);
                    minecraft.screen.mouseDragged(x, y, button, x - mouseX, y - mouseY);
                    mouseX = x;
                    mouseY = y;
                }
                if (minecraft.screen != null) minecraft.screen.mouseReleased(mouseX, mouseY, button);
            }
            case "scroll" -> {
                moveMouse(words);
                if (screen != null) screen.mouseScrolled(mouseX, mouseY, 0, Double.parseDouble(words[3]));
            }
            case "shift" -> minecraft.getWindow().shiftDown = words[1].equals("down");
            case "look" -> {
                Block block = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(words[1]));
                BlockPos pos = new BlockPos(0, 64, 2);
                minecraft.level.setBlockAndUpdate(pos, block.defaultBlockState());
                minecraft.hitResult = new BlockHitResult(block == Blocks.AIR, pos);
            }
            case "shot" -> {
                ImageIO.write(lastFrame, "png", new File(words[1]));
                System.out.println("shot: " + words[1]);
            }
            default -> throw new IllegalArgumentException("unknown input");
        }
        tickAndRender();
    }

    private static void moveMouse(String[] words) {
        mouseX = Integer.parseInt(words[1]);
        mouseY = Integer.parseInt(words[2]);
    }

    /** A key pressed and released: with no screen open it clicks the key mapping bound to it, else the screen gets it first. */
    private static void key(int keyCode) {
        boolean taken = false;
        if (minecraft.screen == null) {
            KEY_MAPPINGS.stream().filter(key -> key.keyCode() == keyCode).forEach(KeyMapping::click);
        } else {
            taken = minecraft.screen.keyPressed(keyCode, 0, 0);
        }
        if (!taken) GAME_BUS.post(new InputEvent.Key());
    }

    private static void tickAndRender() {
        // One tick and one frame follow each input here, whereas the game ticks 20 times a second
        // and draws frames apart from its ticks.
        GAME_BUS.post(new ClientTickEvent.Post());
        GuiGraphics frame = new GuiGraphics(minecraft, minecraft.renderBuffers().bufferSource());
        frame.fill(0, 0, minecraft.getWindow().getGuiScaledWidth(), minecraft.getWindow().getGuiScaledHeight(), 0xFF78A7FF); // the world behind
        GAME_BUS.post(new RenderGuiEvent.Post(frame));
        if (minecraft.screen != null) minecraft.screen.render(frame, mouseX, mouseY, 0.0f);
        lastFrame = frame.image();
    }

    /** The last frame drawn. */
    public static BufferedImage lastFrame() { return lastFrame; }
}
