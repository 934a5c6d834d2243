/*
 * Keeps named panel rectangles in an insertion-ordered map and stores them as pretty-printed JSON
 * in config/blockfinder_layout.json under the game directory. init must run once the game instance
 * exists. Before that, save and load return at once. get hands out the stored mutable rectangle,
 * so moving or resizing it in place changes what the next save writes.
 */
package com.example.blockfinder.screen;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;

public class LayoutManager {
    public static class ElementRect {
        public int x, y, w, h;

        public ElementRect(int x, int y, int w, int h) {
            this.x = x;
            this.y = y;
            this.w = w;
            this.h = h;
        }

        public boolean contains(double mouseX, double mouseY) {
            // Bounds are half-open: with x=10 and w=20, mouseX 10 through 29.99 hits and 30
            // misses.
            return mouseX >= x && mouseX < x + w && mouseY >= y && mouseY < y + h;
        }

        // 10x10 resizer handle drawn at the bottom-right corner
        public boolean containsResizeHandle(double mouseX, double mouseY) {
            // With x=100 and w=50 the handle spans 140 up to 150. Any point in the handle also
            // satisfies contains.
            return mouseX >= x + w - 10 && mouseX < x + w && mouseY >= y + h - 10 && mouseY < y + h;
        }
    }

    public static boolean isDesignMode = false;

    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static File configFile;
    private static final Map<String, ElementRect> rects = new LinkedHashMap<>();

    public static void init() {
        File configDir = new File(Minecraft.getInstance().gameDirectory, "config");
        if (!configDir.exists()) configDir.mkdirs();
        configFile = new File(configDir, "blockfinder_layout.json");
        load();
    }

    // Returns the stored rectangle of a panel, storing the defaults when it has none
    public static ElementRect get(String key, int x, int y, int w, int h) {
        // Defaults count only on a key's first request. After that, the loaded or stored rectangle
        // wins and the arguments are ignored.
        return rects.computeIfAbsent(key, k -> new ElementRect(x, y, w, h));
    }

    public static void resetDefaults() {
        // The file then holds an empty object, so each panel gets its defaults back on its next
        // get.
        rects.clear();
        save();
    }

    public static void save() {
        if (configFile == null) return;
        try (FileWriter writer = new FileWriter(configFile)) {
            GSON.toJson(rects, writer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void load() {
        if (configFile == null || !configFile.exists()) return;
        try (FileReader reader = new FileReader(configFile)) {
            Type type = new TypeToken<Map<String, ElementRect>>(){}.getType();
            Map<String, ElementRect> loaded = GSON.fromJson(reader, type);
            // A file holding only null leaves the current map as it is. A failed read prints its
            // stack trace and also keeps the map.
            if (loaded != null) {
                rects.clear();
                rects.putAll(loaded);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
