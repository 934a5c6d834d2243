/*
 * Turns a list of blocks into WorldEdit-style patterns and commands, then copies them to the
 * clipboard or runs them in the world. Weight presets write per-block weights into one shared
 * static map. calculatePercentages turns those weights into integer shares, and buildPattern joins
 * the block ids, with or without the shares. buildFullCommand wraps the pattern in a command
 * prefix plus size arguments. The static option fields feed copyCommandToClipboard and
 * executeCommandInWorld, which also record the chosen type in activeCommand.
 */
package com.example.blockfinder;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Block;

public class WorldEditExporter {
    
    /**
     * Export options read by copyCommandToClipboard and executeCommandInWorld; brushRadius and
     * brushHeight become the size arguments of shape and brush commands.
     */
    public static boolean includePercentages = false;
    public static boolean includeNamespace = false;
    public static int brushRadius = 5;
    public static int brushHeight = 1;
    public static CommandType activeCommand = CommandType.SET;
    
    /**
     * Weights keyed by block in insertion order; this class never removes entries, so a weight
     * survives after its block leaves the list, and an absent block counts as weight 1.
     */
    public static final Map<Block, Integer> blockWeights = new LinkedHashMap<>();
    
    /**
     * Each type pairs a label translation key with a command prefix; the prefix is used only by
     * the default branch of buildFullCommand, and RAW_PATTERN's empty prefix yields the bare
     * pattern.
     */
    public enum CommandType {
        SET("gui.blockfinder.we.set", "//set "),
        REPLACE("gui.blockfinder.we.replace", "//replace "),
        WALLS("gui.blockfinder.we.walls", "//walls "),
        OUTLINE("gui.blockfinder.we.outline", "//outline "),
        OVERLAY("gui.blockfinder.we.overlay", "//overlay "),
        LINE("gui.blockfinder.we.line", "//line "),
        BRUSH_SPHERE("gui.blockfinder.we.brush_sphere", "//brush sphere "),
        BRUSH_CYL("gui.blockfinder.we.brush_cyl", "//brush cyl "),
        CYL("gui.blockfinder.we.cyl", "//cyl "),
        HCYL("gui.blockfinder.we.hcyl", "//hcyl "),
        SPHERE("gui.blockfinder.we.sphere", "//sphere "),
        HSPHERE("gui.blockfinder.we.hsphere", "//hsphere "),
        FACES("gui.blockfinder.we.faces", "//faces "),
        RAW_PATTERN("gui.blockfinder.we.raw", "");
        
        public final String translationKey;
        public final String prefix;
        CommandType(String key, String prefix) { this.translationKey = key; this.prefix = prefix; }
    }

    public static int getWeight(Block block) { if (block == null) return 1; return blockWeights.getOrDefault(block, 1); }
    /**
     * Ignores null and clamps to 1..20, so setWeight(b, 25) stores 20, setWeight(b, 0) stores 1,
     * and increment or decrement stop at those bounds.
     */
    public static void setWeight(Block block, int weight) { if (block == null) return; blockWeights.put(block, Math.max(1, Math.min(20, weight))); }
    public static void incrementWeight(Block block) { setWeight(block, getWeight(block) + 1); }
    public static void decrementWeight(Block block) { setWeight(block, getWeight(block) - 1); }
    
    /**
     * A null list or any out-of-range index makes this a silent no-op.
     */
    public static void swapBlocks(List<Block> list, int idx1, int idx2) {
        if (list == null || idx1 < 0 || idx2 < 0 || idx1 >= list.size() || idx2 >= list.size()) return;
        Block temp = list.get(idx1);
        list.set(idx1, list.get(idx2));
        list.set(idx2, temp);
    }
    
    public static void applyEqualWeights(List<Block> blocks) { if (blocks == null) return; for (Block block : blocks) if (block != null) blockWeights.put(block, 1); }
    public static void applyDominantWeights(List<Block> blocks) {
        if (blocks == null || blocks.isEmpty()) return;
        List<Block> validBlocks = getValidBlocks(blocks); if (validBlocks.isEmpty()) return;
        // The first distinct block gets 7 and the rest 1; with three blocks the total is 9, giving
        // round(700/9)=78, then 11, and the last takes 100-89=11.
        blockWeights.put(validBlocks.get(0), 7);
        for (int i = 1; i < validBlocks.size(); i++) blockWeights.put(validBlocks.get(i), 1);
    }
    public static void applyCascadingWeights(List<Block> blocks) {
        if (blocks == null || blocks.isEmpty()) return;
        List<Block> validBlocks = getValidBlocks(blocks); if (validBlocks.isEmpty()) return;
        // Positions past the fifth all get 1, so six blocks get 10, 5, 3, 2, 1, 1.
        int[] weights = {10, 5, 3, 2, 1};
        for (int i = 0; i < validBlocks.size(); i++) { int weight = i < weights.length ? weights[i] : 1; blockWeights.put(validBlocks.get(i), weight); }
    }
    public static void applyRandomWeights(List<Block> blocks) {
        if (blocks == null || blocks.isEmpty()) return;
        List<Block> validBlocks = getValidBlocks(blocks); if (validBlocks.isEmpty()) return;
        Random random = new Random();
        // nextInt(5) returns 0..4, so each weight is 1 to 5, and a fresh unseeded Random makes
        // each call differ.
        for (Block block : validBlocks) blockWeights.put(block, 1 + random.nextInt(5));
    }
    
    /**
     * Drops nulls and repeats while keeping first-occurrence order; a null list yields an empty
     * list.
     */
    public static List<Block> getValidBlocks(List<Block> blocks) {
        List<Block> valid = new ArrayList<>(); if (blocks == null) return valid;
        for (Block block : blocks) if (block != null && !valid.contains(block)) valid.add(block);
        return valid;
    }

    public static Map<Block, Integer> calculatePercentages(List<Block> blocks) {
        Map<Block, Integer> result = new LinkedHashMap<>();
        List<Block> validBlocks = getValidBlocks(blocks); if (validBlocks.isEmpty()) return result;
        // The guard keeps the division below defined if the summed weight is not positive.
        int totalWeight = 0; for (Block block : validBlocks) totalWeight += getWeight(block); if (totalWeight <= 0) totalWeight = 1;
        int allocated = 0;
        for (int i = 0; i < validBlocks.size(); i++) {
            Block block = validBlocks.get(i); int percent;
            // The last block takes the remainder so rounding still sums to 100; weights 1, 1, 1
            // give 33, 33, 34.
            if (i == validBlocks.size() - 1) percent = 100 - allocated;
            else { percent = Math.round((getWeight(block) * 100.0f) / totalWeight); allocated += percent; }
            // The floor of 1 keeps every block in the pattern, but it can lift the sum above 100
            // when the earlier shares already reached 100.
            result.put(block, Math.max(1, percent));
        }
        return result;
    }

    public static String getBlockString(Block block, boolean withNamespace) {
        if (block == null) return "";
        ResourceLocation id = BuiltInRegistries.BLOCK.getKey(block); if (id == null) return "";
        // Only the minecraft namespace is dropped; a modded id keeps its namespace even when
        // withNamespace is false.
        if (!withNamespace && id.getNamespace().equals("minecraft")) return id.getPath();
        return id.toString();
    }
    
    public static String buildPattern(List<Block> blocks, boolean includePercent, boolean includeNamespace) {
        List<Block> validBlocks = getValidBlocks(blocks); if (validBlocks.isEmpty()) return "";
        // Without percentages the pattern is a plain comma list such as stone,dirt.
        if (!includePercent) { List<String> ids = new ArrayList<>(); for (Block block : validBlocks) ids.add(getBlockString(block, includeNamespace)); return String.join(",", ids); }
        Map<Block, Integer> percentages = calculatePercentages(validBlocks); List<String> parts = new ArrayList<>();
        // Each part is the share followed by % and the id, e.g. 78%stone,11%dirt,11%sand.
        for (Map.Entry<Block, Integer> entry : percentages.entrySet()) { String blockId = getBlockString(entry.getKey(), includeNamespace); parts.add(entry.getValue() + "%" + blockId); }
        return String.join(",", parts);
    }
    
    public static String buildFullCommand(CommandType type, List<Block> blocks, boolean includePercent, boolean includeNamespace, int radius, int height) {
        String pattern = buildPattern(blocks, includePercent, includeNamespace);
        // With no valid blocks the command is empty, which both the copy and execute paths reject
        // by returning false.
        if (pattern.isEmpty()) return "";
        
        return switch (type) {
            // These branches hard-code their prefixes, and the optional number is appended only
            // when above 1: CYL with radius 5 and height 1 gives //cyl stone 5, height 3 gives
            // //cyl stone 5 3.
            case LINE -> radius > 1 ? "//line " + pattern + " " + radius : "//line " + pattern;
            case BRUSH_SPHERE -> "//brush sphere " + pattern + " " + radius;
            case BRUSH_CYL -> height > 1 ? "//brush cyl " + pattern + " " + radius + " " + height : "//brush cyl " + pattern + " " + radius;
            case CYL -> height > 1 ? "//cyl " + pattern + " " + radius + " " + height : "//cyl " + pattern + " " + radius;
            case HCYL -> height > 1 ? "//hcyl " + pattern + " " + radius + " " + height : "//hcyl " + pattern + " " + radius;
            case SPHERE -> "//sphere " + pattern + " " + radius;
            case HSPHERE -> "//hsphere " + pattern + " " + radius;
            // SET, REPLACE, WALLS, OUTLINE, OVERLAY, FACES and RAW_PATTERN take no size arguments.
            default -> type.prefix + pattern;
        };
    }
    
    /**
     * Uses the shared brushHeight as the height argument.
     */
    public static String buildFullCommand(CommandType type, List<Block> blocks, boolean includePercent, boolean includeNamespace, int radius) {
        return buildFullCommand(type, blocks, includePercent, includeNamespace, radius, brushHeight);
    }

    /**
     * Null or blank input returns false; the clipboard is set even when there is no player to show
     * the confirmation.
     */
    public static boolean copyCustomCommandToClipboard(String cmdRaw) {
        if (cmdRaw == null || cmdRaw.trim().isEmpty()) return false;
        String finalCmd = cmdRaw.trim();
        Minecraft.getInstance().keyboardHandler.setClipboard(finalCmd);
        if (Minecraft.getInstance().player != null) {
            Minecraft.getInstance().player.sendSystemMessage(Component.translatable("gui.blockfinder.we.copied", finalCmd));
        }
        return true;
    }

    public static boolean executeCustomCommandInWorld(String cmdRaw) {
        if (cmdRaw == null || cmdRaw.trim().isEmpty()) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null) return false;
        
        String finalCmd = cmdRaw.trim();
        
        // In singleplayer the command runs directly on the integrated server as the matching
        // ServerPlayer, so the 256-character check below never applies to it.
        if (mc.isSingleplayer() && mc.getSingleplayerServer() != null) {
            ServerPlayer serverPlayer = mc.getSingleplayerServer().getPlayerList().getPlayer(mc.player.getUUID());
            if (serverPlayer != null) {
                // A //-command keeps both slashes, a /-command loses its single slash, and other
                // text passes unchanged: /time set day becomes time set day.
                String executableCmd = finalCmd.startsWith("//") ? finalCmd : finalCmd.startsWith("/") ? finalCmd.substring(1) : finalCmd;
                mc.getSingleplayerServer().getCommands().performPrefixedCommand(serverPlayer.createCommandSourceStack(), executableCmd);
                mc.player.sendSystemMessage(Component.translatable("gui.blockfinder.we.executed", finalCmd));
                return true;
            }
        }
        
        // Reached in multiplayer, or when no matching server player exists.
        if (mc.player.connection != null) {
            // Overlong commands are copied instead of sent, and the method still reports success.
            if (finalCmd.length() > 256) {
                copyCustomCommandToClipboard(finalCmd);
                mc.player.sendSystemMessage(Component.translatable("gui.blockfinder.we.limit_copied", finalCmd.length()));
                return true;
            }
            
            // sendCommand takes the text after one slash, so //set stone is passed as /set stone.
            if (finalCmd.startsWith("//")) {
                mc.player.connection.sendCommand(finalCmd.substring(1));
            } else if (finalCmd.startsWith("/")) {
                mc.player.connection.sendCommand(finalCmd.substring(1));
            } else {
                // Text without a leading slash goes out as a plain chat message.
                mc.player.connection.sendChat(finalCmd);
            }
            mc.player.sendSystemMessage(Component.translatable("gui.blockfinder.we.executed", finalCmd));
            return true;
        }
        // Reached only when the player has no connection.
        return false;
    }

    public static boolean copyCommandToClipboard(CommandType type, List<Block> blocks) {
        // The type is recorded even when the built command is empty and nothing gets copied.
        activeCommand = type;
        String commandStr = buildFullCommand(type, blocks, includePercentages, includeNamespace, brushRadius, brushHeight);
        return copyCustomCommandToClipboard(commandStr);
    }
    
    public static boolean executeCommandInWorld(CommandType type, List<Block> blocks) {
        activeCommand = type;
        String commandStr = buildFullCommand(type, blocks, includePercentages, includeNamespace, brushRadius, brushHeight);
        return executeCustomCommandInWorld(commandStr);
    }
    
    /**
     * Copies just the pattern, which also sets activeCommand to RAW_PATTERN.
     */
    public static boolean copyWorldEditPatternToClipboard(List<Block> blocks) { return copyCommandToClipboard(CommandType.RAW_PATTERN, blocks); }
}
