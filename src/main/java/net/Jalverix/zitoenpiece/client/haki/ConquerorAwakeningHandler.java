/*
 * Runs a client-side cutscene of 8 seconds that handlePacket starts, either for the player who is
 * awakening or for a witness of another entity. Static fields hold the role, a tick counter and
 * three sound flags that each fire once per cutscene, and every handler reads them. onClientTick
 * advances the counter, holds the local player still, plays timed sounds for the awakener and, at
 * 160 ticks, calls endCutscene and posts a chat message. onRenderOverlay draws a full-screen tint
 * whose alpha follows the counter. The tint is dark purple for the awakener and blue for a
 * witness. getCameraShakeX/Y give witnesses oscillating offsets, and endCutscene returns all of
 * this to idle.
 */
package net.Jalverix.zitoenpiece.client.haki;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.entity.Entity;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles the Conqueror Awakening cutscene visual effects.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, modid = "zitoenpiece")
@OnlyIn(Dist.CLIENT)
public class ConquerorAwakeningHandler {

    // ---------------------------------------------------------------
    //  Timing constants  (20 ticks per second)
    // ---------------------------------------------------------------

    private static final int HEARTBEAT_DELAY   = 0;
    /**
     * Every delay is compared against cutsceneTicks, which reaches 1 on the first tick after
     * handlePacket. A delay of 30 ticks puts the second sound 1.5 seconds in.
     */
    private static final int CONQ_AWAKEN_DELAY = 30;
    private static final int LIGHTNING_DELAY   = 140;  // lightning cue (7 seconds)
    /**
     * Both roles end on this tick, and every fade fraction below is cutsceneTicks divided by this
     * value.
     */
    private static final int CUTSCENE_DURATION = 160;  // total ticks (8 seconds)

    // ---------------------------------------------------------------
    //  Witness blue-screen parameters
    // ---------------------------------------------------------------

    private static final float WITNESS_BLUE_INTENSITY = 0.7f;

    // ---------------------------------------------------------------
    //  Witness camera-shake parameters
    // ---------------------------------------------------------------

    private static final float WITNESS_SHAKE_INTENSITY = 0.015f;

    // ---------------------------------------------------------------
    //  State
    // ---------------------------------------------------------------

    private static boolean cutsceneActive = false;
    /**
     * isAwakener selects the tick branch, the overlay and whether shake applies. awakenerEntityId
     * is read only by witnesses to name the awakener, and -1 means no cutscene.
     */
    private static boolean isAwakener     = false;
    private static int     awakenerEntityId = -1;
    private static int     cutsceneTicks  = 0;

    // Sound flags – each cue plays once per cutscene
    private static boolean playedHeartbeat    = false;
    /**
     * Each flag is set before its sound plays, so the cue fires at most once even though its >=
     * check stays true on every later tick. handlePacket and endCutscene both reset them.
     */
    private static boolean playedConqAwaken   = false;
    private static boolean playedLightning    = false;

    // ---------------------------------------------------------------
    //  Entry point – starts the cutscene
    // ---------------------------------------------------------------

    public static void handlePacket(int entityId, boolean awakener) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a loaded world and local player the request is dropped and no state changes.
        if (mc.field_71441_e == null || mc.field_71439_g == null) return;

        // A second call during a running cutscene restarts it from tick 0 with the new role and
        // entity id.
        cutsceneActive   = true;
        isAwakener       = awakener;
        awakenerEntityId = entityId;
        cutsceneTicks    = 0;
        playedHeartbeat  = false;
        playedConqAwaken = false;
        playedLightning  = false;

        if (awakener) {
            System.out.println("[CONQ AWAKENING] Cutscene started - YOU are awakening!");
        } else {
            System.out.println("[CONQ AWAKENING] Cutscene started - witnessing awakening of entity " + entityId);
        }
    }

    // ---------------------------------------------------------------
    //  Client tick – advance timer, play sounds, freeze awakener
    // ---------------------------------------------------------------

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Acting only on the END phase makes the counter advance once per client tick rather than
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (!cutsceneActive) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Leaving the world mid-cutscene ends it here, so no stale state carries into the next
        // world.
        if (mc.field_71439_g == null || mc.field_71441_e == null) {
            endCutscene();
            return;
        }

        // The motion reset that follows keeps vertical motion only when it is downward (min with
        // 0). Jumps are cancelled while falling continues.
        cutsceneTicks++;

        // Freeze horizontal movement for ALL parties in cutscene
        mc.field_71439_g.func_213293_j(0, Math.min(0, mc.field_71439_g.func_213322_ci().field_72448_b), 0);

        // Only the awakener is held sneaking and hears sound cues; witnesses just wait out the
        // timer.
        if (isAwakener) {
            // Keep player sneaking (client-side)
            mc.field_71439_g.func_226284_e_(true);

            // ---- Sound cues at the right tick ----
            if (!playedHeartbeat && cutsceneTicks >= HEARTBEAT_DELAY) {
                playedHeartbeat = true;
                playSound(ModSounds.HEARTBEAT.get(), 1.0F, 1.0F);
            }
            if (!playedConqAwaken && cutsceneTicks >= CONQ_AWAKEN_DELAY) {
                playedConqAwaken = true;
                playSound(ModSounds.CONQ_AWAKEN.get(), 1.0F, 1.0F);
            }
            if (!playedLightning && cutsceneTicks >= LIGHTNING_DELAY) {
                playedLightning = true;
                playSound(SoundEvents.field_187754_de, 1.5f, 0.7f);
            }

            // ---- End cutscene for awakener ----
            if (cutsceneTicks >= CUTSCENE_DURATION) {
                // endCutscene clears sneak as well. The chat message is sent after the reset and
                // still reaches the local player, who is still present.
                mc.field_71439_g.func_226284_e_(false);
                endCutscene();

                mc.field_71439_g.func_145747_a(
                        new StringTextComponent(TextFormatting.DARK_PURPLE + "" +
                                TextFormatting.BOLD + "You have awakened Conqueror's Haki!"
                        ),
                        mc.field_71439_g.func_110124_au()
                );
            }
        } else {
            // Witness – end when timer expires
            if (cutsceneTicks >= CUTSCENE_DURATION) {
                // Look up the awakener before the cutscene state is reset
                Entity e = mc.field_71441_e.func_73045_a(awakenerEntityId);
                // Ending before sending makes the message appear only once, because cutsceneActive
                // is false on the next tick.
                endCutscene();

                // "Someone" is used when the client world has no entity with the stored id.
                String name = (e != null) ? e.func_200200_C_().getString() : "Someone";
                mc.field_71439_g.func_145747_a(
                        new StringTextComponent(TextFormatting.DARK_PURPLE +
                                name + " has awakened Conqueror's Haki!"
                        ),
                        mc.field_71439_g.func_110124_au()
                );
            }
        }
    }

    // ---------------------------------------------------------------
    //  Render overlay – dramatic screen effects
    // ---------------------------------------------------------------

    @SubscribeEvent
    public static void onRenderOverlay(RenderGameOverlayEvent.Post event) {
        if (!cutsceneActive) return;
        // Drawing only on the ALL element keeps the tint to a single fill per frame instead of one
        // per HUD element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return;

        // These are the scaled GUI dimensions, the same coordinate space fill draws in.
        int width  = event.getWindow().func_198107_o();
        int height = event.getWindow().func_198087_p();

        if (isAwakener) {
            renderAwakenerOverlay(width, height);
        } else {
            renderWitnessOverlay(width, height);
        }
    }

    // ---------------------------------------------------------------
    //  Awakener overlay  (dark purple hue)
    // ---------------------------------------------------------------

    private static void renderAwakenerOverlay(int width, int height) {
        float progress = (float) cutsceneTicks / CUTSCENE_DURATION;

        // Pulsing intensity that builds over time
        float intensity;
        // Fade-in covers ticks 0–15 and fade-out starts after tick 136; for example, at tick 152
        // the intensity is (1 − 0.95) / 0.15 ≈ 0.33.
        if (progress < 0.1f) {
            intensity = progress / 0.1f;                       // fade in
        } else if (progress > 0.85f) {
            intensity = (1.0f - progress) / 0.15f;             // fade out
        } else {
            intensity = 1.0f;                                  // full
        }

        // Extra pulse on the heartbeat beat (first 3 seconds)
        float pulse = 1.0f;
        // For the first 60 ticks the pulse swings between 0.6 and 1.0; after that it stays at 1.
        if (cutsceneTicks < 60) {
            pulse = 0.8f + 0.2f * (float) Math.sin(cutsceneTicks * 0.3);
        }

        // For example, at tick 8 the progress is 0.05, so intensity is 0.5 and pulse is 0.8 +
        // 0.2·sin(2.4) ≈ 0.935, giving alpha (int)(180 × 0.5 × 0.935) = 84. The peak of 180 fits
        // the top byte when shifted.
        int alpha = (int)(180 * intensity * pulse);
        int red    = 0x20;
        int green  = 0x00;
        int blue   = 0x30;
        int overlayColor = (alpha << 24) | (red << 16) | (green << 8) | blue;

        // Textures are turned off so the quad is a flat colour, and blending lets the alpha show
        // the world through. Both are switched back afterwards for later rendering.
        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();

        fill(0, 0, width, height, overlayColor);

        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    // ---------------------------------------------------------------
    //  Witness overlay  (translucent blue screen for ~8 seconds)
    // ---------------------------------------------------------------

    private static void renderWitnessOverlay(int width, int height) {
        float progress = (float) cutsceneTicks / CUTSCENE_DURATION;

        float intensity;
        // Fade-in covers the first 8 ticks and fade-out the last 8.
        if (progress < 0.05f) {
            intensity = progress / 0.05f;           // fast fade in
        } else if (progress > 0.95f) {
            intensity = (1.0f - progress) / 0.05f;  // fast fade out
        } else {
            intensity = 1.0f;
        }

        // Alpha peaks at 200 × 0.7 = 140; for example, at tick 4 the intensity is 0.5 and alpha is
        // 70.
        int alpha   = (int)(200 * intensity * WITNESS_BLUE_INTENSITY);
        int red     = 0x30;
        int green   = 0x50;
        int blue    = 0xCC;
        int overlayColor = (alpha << 24) | (red << 16) | (green << 8) | blue;

        RenderSystem.disableTexture();
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        fill(0, 0, width, height, overlayColor);
        RenderSystem.enableTexture();
        RenderSystem.disableBlend();
    }

    // ---------------------------------------------------------------
    //  Camera shake – witness only
    // ---------------------------------------------------------------

    /**
     * Returns the X shake offset for the camera.
     * Witnesses only.  Returns 0 when inactive.
     */
    public static float getCameraShakeX() {
        // Both idle and the awakener get 0, so the offset can be added without checking the role.
        if (!cutsceneActive || isAwakener) return 0;
        float progress = (float) cutsceneTicks / CUTSCENE_DURATION;
        // Fade out shake only at the very end (last 10%)
        float intensity = (progress > 0.9f) ? WITNESS_SHAKE_INTENSITY * (1.0f - progress) / 0.1f : WITNESS_SHAKE_INTENSITY;
        // After tick 144 the intensity falls linearly: at tick 152 it is 0.015 × 0.05 / 0.1 =
        // 0.0075. The peak X offset is 0.015 × 5 = 0.075.
        return (float)(Math.sin(cutsceneTicks * 0.5) * intensity * 5.0);
    }

    /**
     * This uses the same fade as getCameraShakeX, but with a cosine at 0.7 per tick and a factor
     * of 3 (peak 0.045). The X and Y offsets therefore drift out of step instead of moving along a
     * line.
     */
    public static float getCameraShakeY() {
        if (!cutsceneActive || isAwakener) return 0;
        float progress = (float) cutsceneTicks / CUTSCENE_DURATION;
        // Fade out shake only at the very end (last 10%)
        float intensity = (progress > 0.9f) ? WITNESS_SHAKE_INTENSITY * (1.0f - progress) / 0.1f : WITNESS_SHAKE_INTENSITY;
        return (float)(Math.cos(cutsceneTicks * 0.7) * intensity * 3.0);
    }

    // ---------------------------------------------------------------
    //  State queries
    // ---------------------------------------------------------------

    public static boolean isCutsceneActive() { return cutsceneActive; }
    /**
     * endCutscene sets isAwakener back to false, so without the cutsceneActive check isWitness
     * would report true while idle.
     */
    public static boolean isAwakening()      { return cutsceneActive && isAwakener; }
    public static boolean isWitness()        { return cutsceneActive && !isAwakener; }

    // ---------------------------------------------------------------
    //  Cleanup
    // ---------------------------------------------------------------

    private static void endCutscene() {
        // Restore sneak state for awakener
        Minecraft mc = Minecraft.func_71410_x();
        // This check must run before isAwakener is reset below. Witnesses never had sneak forced,
        // so their sneak state is left alone.
        if (isAwakener && mc.field_71439_g != null) {
            mc.field_71439_g.func_226284_e_(false);
        }

        // Every field returns to the value handlePacket starts from, so the overlay, the shake and
        // the state queries all read as idle.
        cutsceneActive   = false;
        isAwakener       = false;
        awakenerEntityId = -1;
        cutsceneTicks    = 0;
        playedHeartbeat  = false;
        playedConqAwaken = false;
        playedLightning  = false;

        System.out.println("[CONQ AWAKENING] Cutscene ended");
    }

    // ---------------------------------------------------------------
    //  Sound helper
    // ---------------------------------------------------------------

    private static void playSound(SoundEvent sound, float volume, float pitch) {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g != null) {
            // The SimpleSound factory takes pitch before volume, which is why the arguments are
            // passed in that order.
            mc.func_147118_V().func_147682_a(SimpleSound.func_194007_a(sound, pitch, volume));
        }
    }

    // ---------------------------------------------------------------
    //  GUI helper
    // ---------------------------------------------------------------

    private static void fill(int x1, int y1, int x2, int y2, int color) {
        // A new MatrixStack is an identity transform, so the coordinates are drawn as plain scaled
        // screen positions.
        AbstractGui.func_238467_a_(new MatrixStack(), x1, y1, x2, y2, color);
    }

    // ---------------------------------------------------------------
    //  Accessors for external code
    // ---------------------------------------------------------------

    public static boolean isActive()        { return cutsceneActive; }
    /**
     * This returns 0 both when idle and before the first tick of a cutscene, so check isActive
     * alongside it.
     */
    public static int     getCutsceneTicks(){ return cutsceneTicks; }
    public static int     getCutsceneDuration(){ return CUTSCENE_DURATION; }
}
