/*
 * Persists named palettes and a block-id blacklist as pretty-printed JSON files in the config
 * directory. The in-memory active palette holds Block objects; saveActivePalette turns them into
 * registry id strings and loadPaletteToActive turns saved strings back into blocks. Palette saves
 * and deletes, and every blacklist change that alters the list, rewrite the matching file at once,
 * while loadPalettes replaces the saved-palette map and refills the blacklist from disk.
 */
package com.example.blockfinder;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.fml.loading.FMLPaths;

public class PaletteManager {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final File FILE = FMLPaths.CONFIGDIR.get().resolve("blockfinder_palettes.json").toFile();
    private static final File BLACKLIST_FILE = FMLPaths.CONFIGDIR.get().resolve("blockfinder_blacklist.json").toFile();

    /**
     * Not written to disk itself; only a named copy made by saveActivePalette is.
     */
    public static final List<Block> activePalette = new ArrayList<>();
    /**
     * Not final because loadPalettes replaces the whole map.
     */
    public static Map<String, List<String>> savedPalettes = new HashMap<>();
    public static final List<String> blacklist = new ArrayList<>();

    public static void loadPalettes() {
        if (FILE.exists()) {
            try (FileReader reader = new FileReader(FILE)) {
                Type type = new TypeToken<Map<String, List<String>>>(){}.getType();
                // An empty file parses to null, handled on the next line.
                savedPalettes = GSON.fromJson(reader, type);
                if (savedPalettes == null) savedPalettes = new HashMap<>();
            } catch (Exception e) {
                // On a read or parse failure the current map is kept.
                BlockFinderNeoForge.LOGGER.error("Failed to load saved palettes", e);
            }
        }
        
        if (BLACKLIST_FILE.exists()) {
            try (FileReader reader = new FileReader(BLACKLIST_FILE)) {
                Type type = new TypeToken<List<String>>(){}.getType();
                List<String> loadedBlacklist = GSON.fromJson(reader, type);
                // A null result leaves the existing blacklist untouched.
                if (loadedBlacklist != null) {
                    blacklist.clear();
                    blacklist.addAll(loadedBlacklist);
                }
            } catch (Exception e) {
                BlockFinderNeoForge.LOGGER.error("Failed to load blacklist", e);
            }
        }
    }

    public static void savePalettes() {
        // FileWriter overwrites the whole file each time.
        try (FileWriter writer = new FileWriter(FILE)) {
            GSON.toJson(savedPalettes, writer);
        } catch (Exception e) {
            BlockFinderNeoForge.LOGGER.error("Failed to save palettes", e);
        }
    }
    
    public static void saveBlacklist() {
        try (FileWriter writer = new FileWriter(BLACKLIST_FILE)) {
            GSON.toJson(blacklist, writer);
        } catch (Exception e) {
            BlockFinderNeoForge.LOGGER.error("Failed to save blacklist", e);
        }
    }

    public static void saveActivePalette(String name) {
        // A null or blank name falls back to a fixed default name.
        if (name == null || name.trim().isEmpty()) name = "Adsiz Palet";
        List<String> blockIds = new ArrayList<>();
        for (Block b : activePalette) {
            ResourceLocation key = BuiltInRegistries.BLOCK.getKey(b);
            // Blocks without a registry key are left out of the saved list.
            if (key != null) blockIds.add(key.toString());
        }
        // Saving under an existing name replaces that palette.
        savedPalettes.put(name, blockIds);
        savePalettes();
    }

    public static void loadPaletteToActive(String name) {
        // An unknown name leaves the active palette as it was.
        if (!savedPalettes.containsKey(name)) return;
        activePalette.clear();
        for (String id : savedPalettes.get(name)) {
            Block b = BuiltInRegistries.BLOCK.get(ResourceLocation.tryParse(id));
            // Ids that don't resolve to a real block are dropped by the null/air check.
            if (b != null && b != Blocks.AIR) activePalette.add(b);
        }
    }

    public static void deletePalette(String name) {
        savedPalettes.remove(name);
        savePalettes();
    }

    public static void toggleBlacklist(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        if (key == null) return;
        String id = key.toString();
        if (blacklist.contains(id)) {
            blacklist.remove(id);
        } else {
            blacklist.add(id);
        }
        // Toggling always rewrites the file, unlike add and remove.
        saveBlacklist();
    }

    public static void addToBlacklist(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        if (key == null) return;
        String id = key.toString();
        // Writes only when the id was not already present, so repeated adds cause no disk write.
        if (!blacklist.contains(id)) {
            blacklist.add(id);
            saveBlacklist();
        }
    }

    public static void removeFromBlacklist(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        if (key == null) return;
        String id = key.toString();
        // remove returns true only if the id was present, so nothing is written otherwise.
        if (blacklist.remove(id)) {
            saveBlacklist();
        }
    }
    
    public static void clearBlacklist() {
        blacklist.clear();
        saveBlacklist();
    }

    public static boolean isBlacklisted(Block block) {
        ResourceLocation key = BuiltInRegistries.BLOCK.getKey(block);
        // A block with no registry key is never treated as blacklisted.
        if (key == null) return false;
        return blacklist.contains(key.toString());
    }
}
