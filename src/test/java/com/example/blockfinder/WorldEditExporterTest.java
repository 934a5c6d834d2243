/*
 * Tests WorldEditExporter's weight presets, percentage and pattern strings, full command strings,
 * and sending a command to the game started in multiplayer mode. The weights live in the static
 * blockWeights map, which the first test clears at its end, so the other tests start with no
 * weights. The sending test reads what the game printed through Game.out(), after Game.clear() has
 * emptied it.
 */
package com.example.blockfinder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.example.blockfinder.WorldEditExporter.CommandType;

import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** On a server: the game connected with no integrated server. */
class WorldEditExporterTest {
    /**
     * The expected strings below need this id to resolve to its own block, because the registry
     * gives air for an unknown id.
     */
    static final Block MODDED = BuiltInRegistries.BLOCK.get(ResourceLocation.parse("moreblocks:ash_log"));
    /**
     * STONE is listed twice, but the percentages below have three entries, so duplicates count
     * once.
     */
    static final List<Block> BLOCKS = List.of(Blocks.STONE, Blocks.OAK_PLANKS, MODDED, Blocks.STONE);

    @BeforeAll
    static void start() throws Exception {
        Game.fresh();
        Game.start("--multiplayer");
    }

    @Test
    void percentagesAddUpAndWeightsStayInRange() {
        WorldEditExporter.applyEqualWeights(BLOCKS);
        // Equal weights over three distinct blocks: 100 / 3 gives 33 each, and the leftover 1 goes
        // to the last block, so the sum stays 100.
        assertEquals(List.of(33, 33, 34), List.copyOf(WorldEditExporter.calculatePercentages(BLOCKS).values()));
        WorldEditExporter.applyCascadingWeights(BLOCKS);
        // The cascading preset gives 56, 28 and 16, which also sum to 100.
        assertEquals(List.of(56, 28, 16), List.copyOf(WorldEditExporter.calculatePercentages(BLOCKS).values()));
        WorldEditExporter.applyDominantWeights(BLOCKS);
        // With the second flag false, vanilla ids lose the minecraft: prefix, while the modded id
        // keeps its namespace.
        assertEquals("78%stone,11%oak_planks,11%moreblocks:ash_log", WorldEditExporter.buildPattern(BLOCKS, true, false));
        WorldEditExporter.setWeight(Blocks.STONE, 25);
        // 25 is above the cap, so the stored weight is 20.
        assertEquals(20, WorldEditExporter.getWeight(Blocks.STONE));
        WorldEditExporter.setWeight(Blocks.STONE, 1);
        WorldEditExporter.decrementWeight(Blocks.STONE);
        // Decrementing from 1 stays at 1, so a weight never drops below 1.
        assertEquals(1, WorldEditExporter.getWeight(Blocks.STONE));
        WorldEditExporter.applyRandomWeights(BLOCKS);
        // Random weights fall between 1 and 5 inclusive.
        assertTrue(BLOCKS.stream().allMatch(b -> WorldEditExporter.getWeight(b) >= 1 && WorldEditExporter.getWeight(b) <= 5));
        WorldEditExporter.blockWeights.clear();
    }

    @Test
    void commandsWithAndWithoutRadiusAndHeight() {
        List<Block> two = List.of(Blocks.STONE, MODDED);
        assertEquals("//line stone,moreblocks:ash_log", WorldEditExporter.buildFullCommand(CommandType.LINE, two, false, false, 1, 1));
        // With the fourth argument true and radius 3, the vanilla id gets its minecraft: prefix
        // and the radius is appended; with false and 1, as on the line above, neither appears.
        assertEquals("//line minecraft:stone,moreblocks:ash_log 3", WorldEditExporter.buildFullCommand(CommandType.LINE, two, false, true, 3, 1));
        assertEquals("//brush cyl stone,moreblocks:ash_log 4", WorldEditExporter.buildFullCommand(CommandType.BRUSH_CYL, two, false, false, 4, 1));
        // HCYL appends both radius and height, HSPHERE only the radius, WALLS neither.
        assertEquals("//hcyl stone,moreblocks:ash_log 4 6", WorldEditExporter.buildFullCommand(CommandType.HCYL, two, false, false, 4, 6));
        assertEquals("//hsphere stone,moreblocks:ash_log 2", WorldEditExporter.buildFullCommand(CommandType.HSPHERE, two, false, false, 2, 6));
        assertEquals("//walls stone,moreblocks:ash_log", WorldEditExporter.buildFullCommand(CommandType.WALLS, two, false, false, 2, 6));
        // RAW_PATTERN gives the pattern alone, with no leading slashes.
        assertEquals("stone,moreblocks:ash_log", WorldEditExporter.buildFullCommand(CommandType.RAW_PATTERN, two, false, false, 2, 6));
        // An empty block list gives an empty string, not a bare command.
        assertEquals("", WorldEditExporter.buildFullCommand(CommandType.SET, List.of(), false, false, 2, 6));
    }

    @Test
    void executeOverTheConnection() {
        Game.clear();
        // Surrounding spaces are trimmed before sending, and each sent line is followed by an
        // Executed chat line.
        assertTrue(WorldEditExporter.executeCustomCommandInWorld(" //set stone "));
        assertTrue(WorldEditExporter.executeCustomCommandInWorld("/time set day"));
        // Text with no leading slash is sent as-is, as plain chat.
        assertTrue(WorldEditExporter.executeCustomCommandInWorld("hello"));
        assertEquals("sent: //set stone\nchat: Executed: //set stone\nsent: /time set day\nchat: Executed: /time set day\nsent: hello\nchat: Executed: hello\n", Game.out());
        Game.clear();
        // 6 + 50 * 6 + 5 = 311 characters, above the 256 limit.
        String longCommand = "//set " + "stone,".repeat(50) + "stone";
        assertTrue(WorldEditExporter.executeCustomCommandInWorld(longCommand));
        // An over-long command is not sent; it is copied to the clipboard and its length is
        // reported in chat.
        assertFalse(Game.out().contains("sent:"));
        assertTrue(Game.out().startsWith("clipboard: " + longCommand + "\n"));
        assertTrue(Game.out().contains("chat: The command is " + longCommand.length() + " characters, over the chat limit of 256"));
        // Blank input sends nothing and returns false.
        assertFalse(WorldEditExporter.executeCustomCommandInWorld("  "));
    }
}
