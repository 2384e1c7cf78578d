/*
 * Client-side effects for a haki ability, driven by one state object per player UUID in a shared
 * map. Other code calls startCharge, startActive and stopAbility to move a player between
 * charging, active and gone. The END client tick advances only the local player's counters, and
 * the FOV, overlay and world-render handlers read those counters each frame. Charging widens the
 * FOV along a sine curve. The active phase fades in a blue screen tint, keeps a looping sound
 * alive, and at tier 2 or higher draws trait labels over nearby players.
 */
package net.Jalverix.zitoenpiece.abilities.haki.kenbunshoku;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiMasteryData;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.ISound;
import net.minecraft.client.audio.TickableSound;
import net.minecraft.client.gui.AbstractGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.renderer.ActiveRenderInfo;
import net.minecraft.client.renderer.IRenderTypeBuffer;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.math.vector.Matrix4f;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.client.event.RenderWorldLastEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Client-side controller for:
 * - Charging FOV effect
 * - Active overlay
 * - Looping ability sound
 * - Trait label rendering, with range scaled by tier
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public final class VoiceOfAllThingsHandler {

    /**
     * Keyed by player UUID; an entry exists from startCharge or startActive until stopAbility
     * removes it, and every query below treats a missing entry as neither charging nor active.
     */
    private static final Map<UUID, VoiceOfAllThingsState> ACTIVE_PLAYERS = new HashMap<>();

    // Charging effect: FOV increase
    private static final float MAX_FOV_INCREASE = 45.0f;

    // Active overlay
    private static final int OVERLAY_RGB = 0x001A4D;
    private static final int OVERLAY_MAX_ALPHA = 102; // ~40%
    private static final int OVERLAY_FADE_TICKS = 18; // ~0.9s

    // Trait renderer scaling
    private static final double BASE_PLAYER_TRAIT_RANGE = 48.0;

    /**
     * charging selects the phase; the charge counters feed the FOV handler, fadeTicks feeds the
     * overlay, and activeSound is only created once charging is false.
     */
    @OnlyIn(Dist.CLIENT)
    private static class VoiceOfAllThingsState {
        boolean charging = false;
        int chargeTicksTotal = 0;
        int chargeTicksLeft = 0;
        int fadeTicks = 0;
        RepeatingAbilitySound activeSound = null;
    }

    /**
     * Start the charging effect.
     */
    public static void startCharge(PlayerEntity player, int chargeTicks) {
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.computeIfAbsent(player.func_110124_au(), k -> new VoiceOfAllThingsState());
        state.charging = true;
        // Clamping to at least 1 keeps the FOV progress division from dividing by zero; a
        // chargeTicks of 0 or -5 becomes 1.
        state.chargeTicksTotal = Math.max(1, chargeTicks);
        state.chargeTicksLeft = state.chargeTicksTotal;
        // Resetting the fade makes the overlay fade in again once the player moves from charging
        // to active.
        state.fadeTicks = 0;
    }

    /**
     * Start the active effect without a charging visual.
     */
    public static void startActive(PlayerEntity player) {
        // Reuses any existing state, so a player who was charging keeps chargeTicksTotal and any
        // sound reference; only the flags and counters are reset.
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.computeIfAbsent(player.func_110124_au(), k -> new VoiceOfAllThingsState());
        state.charging = false;
        state.chargeTicksLeft = 0;
        state.fadeTicks = 0;

        // Called after charging is cleared, because ensureSoundPlaying refuses to start a sound
        // while charging.
        ensureSoundPlaying(player);
    }

    /**
     * Stop effects entirely.
     */
    public static void stopAbility(PlayerEntity player) {
        // Removing the entry first also makes the sound's own tick stop it, since isAbilityActive
        // then returns false.
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.remove(player.func_110124_au());
        if (state != null && state.activeSound != null) {
            state.activeSound.stopSound();
        }
    }

    /**
     * Ensure the looping sound is playing if ability is in active (non-charging) state.
     */
    public static void ensureSoundPlaying(PlayerEntity player) {
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(player.func_110124_au());
        // No sound exists without state or during charging.
        if (state == null || state.charging) return;

        // A new sound replaces the old one when none exists or func_147667_k() returns true, so
        // onClientTick restarts it on the next tick.
        if (state.activeSound == null || state.activeSound.func_147667_k()) {
            RepeatingAbilitySound newSound = new RepeatingAbilitySound(player);
            state.activeSound = newSound;
            Minecraft.func_71410_x().func_147118_V().func_147682_a(newSound);
        }
    }

    public static boolean isAbilityActive(PlayerEntity player) {
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(player.func_110124_au());
        return state != null && !state.charging;
    }

    public static boolean isCharging(PlayerEntity player) {
        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(player.func_110124_au());
        return state != null && state.charging;
    }

    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Only the END phase counts, so the counters move once per client tick.
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.func_71410_x();
        // With no world or player, or while func_147113_T() is true, the counters freeze.
        if (mc.field_71441_e == null || mc.field_71439_g == null || mc.func_147113_T()) return;

        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(mc.field_71439_g.func_110124_au());
        if (state == null) return;

        if (state.charging) {
            // Counts down to 0 but leaves charging set; only startActive or stopAbility ends the
            // charging phase.
            if (state.chargeTicksLeft > 0) state.chargeTicksLeft--;
            return;
        }

        // Fade-in for overlay
        if (state.fadeTicks < OVERLAY_FADE_TICKS) state.fadeTicks++;

        // Keep sound alive
        ensureSoundPlaying(mc.field_71439_g);
    }

    @SubscribeEvent
    public static void onFOVModifier(EntityViewRenderEvent.FOVModifier event) {
        final PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player == null) return;

        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(player.func_110124_au());
        if (state == null || !state.charging) return;

        // With chargeTicksTotal 40 and 20 ticks left, progress is 1 - 20/40 = 0.5.
        float progress = 1.0f - ((float) state.chargeTicksLeft / (float) state.chargeTicksTotal);
        progress = Math.max(0.0f, Math.min(1.0f, progress));

        // The sine rises and falls: progress 0.5 gives the full +45, and progress 0 or 1 gives +0,
        // so the FOV is back to normal once the countdown reaches 0.
        float fovIncrease = MAX_FOV_INCREASE * (float) Math.sin(progress * Math.PI);
        event.setFOV(event.getFOV() + fovIncrease);
    }

    @SubscribeEvent
    public static void onRenderGameOverlay(RenderGameOverlayEvent.Post event) {
        // Drawing only for the ALL element paints the tint once per frame rather than once per HUD
        // element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity player = mc.field_71439_g;
        if (player == null) return;

        VoiceOfAllThingsState state = ACTIVE_PLAYERS.get(player.func_110124_au());
        if (state == null || state.charging) return;

        // At fadeTicks 9 the fade is 0.5 and the alpha is 51. At fadeTicks 0, just after
        // startActive, the alpha is 0 and nothing is drawn.
        float fade = Math.min(1.0f, state.fadeTicks / (float) OVERLAY_FADE_TICKS);
        int alpha = (int) (OVERLAY_MAX_ALPHA * fade);
        if (alpha <= 0) return;

        // The alpha is packed into the top byte above the RGB tint to give the ARGB color that
        // fill expects.
        int color = (alpha << 24) | OVERLAY_RGB;
        MatrixStack matrixStack = event.getMatrixStack();
        int width = mc.func_228018_at_().func_198107_o();
        int height = mc.func_228018_at_().func_198087_p();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        fill(matrixStack, 0, 0, width, height, color);
        // The render color is reset to opaque white before blending is disabled, so HUD drawing
        // that follows is not tinted.
        RenderSystem.color4f(1.0f, 1.0f, 1.0f, 1.0f);
        RenderSystem.disableBlend();
    }

    /**
     * Wraps the fill in a push and pop of the matrix stack so the draw leaves the caller's matrix
     * unchanged.
     */
    private static void fill(MatrixStack matrixStack, int x1, int y1, int x2, int y2, int color) {
        matrixStack.func_227860_a_();
        AbstractGui.func_238467_a_(matrixStack, x1, y1, x2, y2, color);
        matrixStack.func_227865_b_();
    }

    /**
     * Looping sound that follows the player.
     */
    @OnlyIn(Dist.CLIENT)
    private static class RepeatingAbilitySound extends TickableSound {

        private final PlayerEntity player;

        protected RepeatingAbilitySound(PlayerEntity player) {
            super(ModSounds.VOICE_OF_ALL_THINGS.get(), SoundCategory.PLAYERS);

            this.player = player;
            this.field_147659_g = true;
            this.field_147665_h = 0;
            this.field_147662_b = 1.0f;
            this.field_147663_c = 1.0f;

            // The start position is read from the player, and func_73660_a refreshes it every tick
            // so the sound follows the player.
            this.field_147660_d = player.func_226277_ct_();
            this.field_147661_e = player.func_226278_cu_();
            this.field_147658_f = player.func_226281_cx_();

            this.field_147666_i = ISound.AttenuationType.LINEAR;
        }

        @Override
        public void func_73660_a() {
            // The sound ends itself once the player's state is removed or returns to charging, so
            // no caller has to track it.
            if (!VoiceOfAllThingsHandler.isAbilityActive(player)) {
                this.func_239509_o_();
                return;
            }

            this.field_147660_d = player.func_226277_ct_();
            this.field_147661_e = player.func_226278_cu_();
            this.field_147658_f = player.func_226281_cx_();
        }

        public void stopSound() {
            this.func_239509_o_();
        }
    }

    /**
     * Render other players' traits while the ability is active.
     * The range scales by tier, and label size grows slightly with distance.
     */
    @SubscribeEvent
    public static void onRenderWorldLast(RenderWorldLastEvent event) {
        Minecraft mc = Minecraft.func_71410_x();
        PlayerEntity localPlayer = mc.field_71439_g;
        // Labels need the local player to be active rather than charging.
        if (localPlayer == null || !isAbilityActive(localPlayer)) return;

        // Trait detection requires a high enough tier
        if (!canClientDetectTraits(localPlayer)) return;

        MatrixStack matrixStack = event.getMatrixStack();
        ActiveRenderInfo camera = mc.field_71460_t.func_215316_n();
        // The camera position is subtracted from each label's world position in renderTraitLabel.
        Vector3d view = camera.func_216785_c();

        float rangeMult = getClientRangeMultiplier(localPlayer);
        renderPlayerTraits(matrixStack, view, localPlayer, event.getPartialTicks(), rangeMult);
    }

    private static boolean canClientDetectTraits(PlayerEntity player) {
        // A player with no mastery capability cannot see traits.
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null) {
            return false;
        }
        // Tier 2+ can see traits
        return masteryData.getVoiceOfAllThingsTier() >= 2;
    }

    /**
     * Player-trait range multiplier for the given tier.
     */
    private static float getClientRangeMultiplier(PlayerEntity player) {
        IHakiMasteryData masteryData = HakiMasteryCapability.get(player);
        if (masteryData == null) {
            return 1.0f;
        }

        int tier = masteryData.getVoiceOfAllThingsTier();
        
        // The range scales from BASE_PLAYER_TRAIT_RANGE of 48 blocks. Any tier other than 2 or 3
        // keeps 48.
        switch (tier) {
            case 2:
                return 1.25f; // 60 blocks
            case 3:
                return 1.5f;  // 72 blocks
            case 0:
            case 1:
            default:
                return 1.0f;
        }
    }

    private static void renderPlayerTraits(MatrixStack matrixStack, Vector3d view, PlayerEntity localPlayer, float partialTicks, float rangeMult) {
        // Reads every player in the local player's world, then filters them by distance and trait.
        List<? extends PlayerEntity> players = localPlayer.field_70170_p.func_217369_A();

        double traitRange = BASE_PLAYER_TRAIT_RANGE * (double) rangeMult;

        for (PlayerEntity otherPlayer : players) {
            // Skips the viewer and any player for whom func_82150_aj() is true.
            if (otherPlayer == localPlayer || otherPlayer.func_82150_aj()) continue;

            double distance = localPlayer.func_70032_d(otherPlayer);
            // At tier 3 the range is 48 × 1.5 = 72, so a player 73 blocks away is skipped.
            if (distance > traitRange) continue;

            ITraitData traitData = TraitCapability.get(otherPlayer);
            if (traitData == null || !traitData.hasTrait()) continue;

            Trait trait = traitData.getTrait();
            // Players with no trait or with TRAITLESS get no label.
            if (trait == null || trait == Trait.TRAITLESS) continue;

            String traitText = trait.getDisplayName();
            int traitColor = getTraitColor(trait);

            // Interpolates between the two positions by partialTicks, so labels move smoothly
            // between ticks; a partialTicks of 0.25 places the label a quarter of the way from the
            // previous position.
            double x = otherPlayer.field_70169_q + (otherPlayer.func_226277_ct_() - otherPlayer.field_70169_q) * partialTicks;
            double y = otherPlayer.field_70167_r + (otherPlayer.func_226278_cu_() - otherPlayer.field_70167_r) * partialTicks;
            double z = otherPlayer.field_70166_s + (otherPlayer.func_226281_cx_() - otherPlayer.field_70166_s) * partialTicks;
            // Places the label 0.8 blocks above the value returned by func_213302_cg().
            double yOffset = (double) otherPlayer.func_213302_cg() + 0.8;

            renderTraitLabel(matrixStack, view, traitText, traitColor, x, y + yOffset, z, distance);
        }
    }

    private static void renderTraitLabel(MatrixStack matrixStack, Vector3d view, String text, int color, double x, double y, double z, double distance) {
        Minecraft mc = Minecraft.func_71410_x();
        FontRenderer fontRenderer = mc.field_71466_p;

        matrixStack.func_227860_a_();
        // Translates by the label's position relative to the camera, because the matrix stack is
        // camera-relative.
        matrixStack.func_227861_a_(x - view.field_72450_a, y - view.field_72448_b, z - view.field_72449_c);
        matrixStack.func_227863_a_(mc.field_71460_t.func_215316_n().func_227995_f_());

        // Scale up slightly at distance so it remains readable, capped so it isn't huge.
        float distScale = (float) (0.025f * (distance / 10.0));
        // Distance 4 gives 0.01, raised to the minimum 0.015; distance 10 gives 0.025; from 16
        // blocks on the scale stays at 0.04.
        float scale = Math.max(0.015f, Math.min(0.040f, distScale));
        // Negating x and y flips the text so it reads upright, because world and font axes differ.
        matrixStack.func_227862_a_(-scale, -scale, scale);

        float textWidth = fontRenderer.func_78256_a(text);
        // Shifting left by half the text width centers the label over the player.
        float xOffset = -textWidth / 2f;

        IRenderTypeBuffer.Impl buffer = mc.func_228019_au_().func_228487_b_();
        Matrix4f matrix = matrixStack.func_227866_c_().func_227870_a_();
        int bgColor = 0x80000000;

        // The text is drawn twice. The first call passes true and the translucent black
        // background. The second passes false with no background and draws the same text on top.
        fontRenderer.func_228079_a_(text, xOffset, 0, color, false, matrix, buffer, true, bgColor, 15728880);
        fontRenderer.func_228079_a_(text, xOffset, 0, color, false, matrix, buffer, false, 0, 15728880);

        buffer.func_228461_a_();
        matrixStack.func_227865_b_();
    }

    /**
     * Colors are ARGB with full alpha. FRAUD shares ROYALTY's blue, and any unlisted trait falls
     * back to white.
     */
    private static int getTraitColor(Trait trait) {
        switch (trait) {
            case WILL_OF_D: return 0xFFFFD700;
            case CELESTIAL_DRAGON: return 0xFFFF69B4;
            case THREE_EYED_LINEAGE: return 0xFF9400D3;
            case ROYALTY: return 0xFF4169E1;
            case FRAUD: return 0xFF4169E1;
            case NOBLE: return 0xFF87CEEB;
            case TALENTED_LEARNER: return 0xFF32CD32;
            case UNDERDOG: return 0xFFFF8C00;
            case LOYAL: return 0xFF00CED1;
            case BIG_EATER: return 0xFFCD853F;
            case LAZY: return 0xFF808080;
            case BLINDED: return 0xFF2F4F4F;
            case TRAITLESS: return 0xFFFFFFFF;
            case HAKUBA: return 0xFFD3D3D3;
            default: return 0xFFFFFFFF;
        }
    }
}
