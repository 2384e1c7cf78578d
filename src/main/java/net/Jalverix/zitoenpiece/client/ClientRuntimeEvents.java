/*
 * Forwards client ticks and key presses to the clash minigame state and the spectator effects, and
 * clears movement input while a clash minigame is active. Tick and key handling wait until both
 * the local player and the world exist, but the movement lock checks only the minigame state.
 */
package net.Jalverix.zitoenpiece.client;

import org.lwjgl.glfw.GLFW;

import net.Jalverix.zitoenpiece.client.clash.ClashMinigameClientState;
import net.Jalverix.zitoenpiece.client.clash.ClashSpectatorEffects;
import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.InputUpdateEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClientRuntimeEvents {

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase gets through, so the minigame and spectator state advance once per
        // client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        // On menus or during loading there is no player or world yet, so the event is dropped.
        if (mc == null || mc.field_71439_g == null || mc.field_71441_e == null) return;

        ClashMinigameClientState.get().tick();
        ClashSpectatorEffects.tick();
    }

    @SubscribeEvent
    public static void onKeyInput(InputEvent.KeyInputEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null || mc.field_71441_e == null) return;

        // Handle minigame input
        if (event.getAction() == GLFW.GLFW_PRESS) {
            // Only the first press is passed on, and GLFW repeat and release actions are ignored,
            // so a held key counts once.
            ClashMinigameClientState.get().handleKeyPress(event.getKey());
        }
    }

    @SubscribeEvent
    public static void onMovementInput(InputUpdateEvent event) {
        // Lock movement during minigame
        if (ClashMinigameClientState.get().isClashActive()) {
            // Both the analog values and the four directional flags are cleared, along with jump
            // and sneak, so neither form of input can move the player.
            event.getMovementInput().field_78902_a = 0.0f;  // Strafe
            event.getMovementInput().field_192832_b = 0.0f; // Forward
            event.getMovementInput().field_187255_c = false; // Forward
            event.getMovementInput().field_187256_d = false; // Back
            event.getMovementInput().field_187257_e = false; // Left
            event.getMovementInput().field_187258_f = false; // Right
            event.getMovementInput().field_78901_c = false;              // Jump
            event.getMovementInput().field_228350_h_ = false;               // Sneak
        }
    }
}
