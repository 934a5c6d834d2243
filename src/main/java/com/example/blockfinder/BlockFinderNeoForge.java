/*
 * Client-side mod entry point that ties keys and ticks to the palette tools. The mod-bus
 * subscriber loads palettes at client setup and registers three key mappings; the game-bus
 * subscriber then reacts to those keys on each key input event, opening the finder screen, picking
 * the looked-at block as the screen's target, or flipping the HUD flag. A per-tick handler builds
 * ColorAnalyzer's colour cache once a level is loaded, and BlockFilter takes its mod list from
 * that cache.
 */
package com.example.blockfinder;

import com.example.blockfinder.hud.HudPaletteOverlay;
import com.example.blockfinder.screen.BlockFinderScreen;
import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.client.event.RegisterKeyMappingsEvent;

import org.slf4j.Logger;

@Mod(BlockFinderNeoForge.MODID)
public class BlockFinderNeoForge {
    public static final String MODID = "blockpalettestudio";
    public static final Logger LOGGER = LogUtils.getLogger();
    public BlockFinderNeoForge(IEventBus modEventBus) { }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
    public static class ClientModEvents {
        @SubscribeEvent
        public static void onClientSetup(FMLClientSetupEvent event) { PaletteManager.loadPalettes(); }
        @SubscribeEvent
        public static void onKeyRegister(RegisterKeyMappingsEvent event) {
            event.register(KeyBindings.OPEN_GUI_KEY);
            event.register(KeyBindings.EYEDROPPER_KEY);
            event.register(KeyBindings.TOGGLE_HUD_KEY);
        }
    }

    @EventBusSubscriber(modid = MODID, bus = EventBusSubscriber.Bus.GAME, value = Dist.CLIENT)
    public static class ClientGameEvents {
        @SubscribeEvent
        public static void onKeyInput(InputEvent.Key event) {
            Minecraft mc = Minecraft.getInstance();
            // consumeClick reports one queued press per call, and the three keys are checked
            // independently, so several actions can run in one event.
            if (KeyBindings.OPEN_GUI_KEY.consumeClick()) mc.setScreen(new BlockFinderScreen());

            if (KeyBindings.EYEDROPPER_KEY.consumeClick()) {
                // The cast below relies on the BLOCK type check, and the level must be loaded to
                // read the block state.
                if (mc.hitResult != null && mc.hitResult.getType() == HitResult.Type.BLOCK && mc.level != null) {
                    BlockHitResult blockHit = (BlockHitResult) mc.hitResult;
                    net.minecraft.world.level.block.state.BlockState state = mc.level.getBlockState(blockHit.getBlockPos());
                    Block targetedBlock = state.getBlock();
                    if (targetedBlock != Blocks.AIR) {
                        // The picked block is stored before the new screen is created and opened.
                        BlockFinderScreen.targetBlockOverride = targetedBlock;
                        if (mc.player != null) mc.player.sendSystemMessage(net.minecraft.network.chat.Component.translatable("gui.blockfinder.eyedropper_picked", targetedBlock.getName()));
                        mc.setScreen(new BlockFinderScreen());
                    }
                }
            }
            if (KeyBindings.TOGGLE_HUD_KEY.consumeClick()) {
                // Each press flips the shared flag, and the chat message reports the new state.
                HudPaletteOverlay.enabled = !HudPaletteOverlay.enabled;
                if (mc.player != null) {
                    String stateKey = HudPaletteOverlay.enabled ? "gui.blockfinder.hud_enabled" : "gui.blockfinder.hud_disabled";
                    mc.player.sendSystemMessage(net.minecraft.network.chat.Component.translatable(stateKey));
                }
            }
        }
        
        @SubscribeEvent
        public static void onClientTick(ClientTickEvent.Post event) {
            // Reconstruit le cache si nécessaire (quand il est vide et qu'un monde est chargé)
            if (ColorAnalyzer.BLOCK_COLOR_CACHE.isEmpty()) {
                if (Minecraft.getInstance().level != null) {
                    ColorAnalyzer.buildColorCache();
                }
            }
        }
    }
}
