package net.Jalverix.zitoenpiece.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.animations.ClashAnimationState;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ClashSyncPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;

/**
 * Client-side handler for managing clash visual effects and animations.
 */
public class ClashClientHandler {

    /**
     * Data class for client-side clash rendering.
     */
    public static class ClashRenderData {
        public final int entity1Id;
        public final int entity2Id;
        public final Vector3d anchorPoint;
        public final ClashType clashType;

        // Frame progression
        private int tickCount = 0;
        private int currentFrame = 0; // 0, 1, 2, or 3 (4 frames total, last one loops)

        private static final int BUILDUP_TICKS_PER_FRAME = 20; // 1 second per frame
        private static final int TOTAL_FRAMES = 4;

        public ClashRenderData(int entity1Id, int entity2Id, Vector3d anchorPoint, ClashType clashType, int startFrame) {
            this.entity1Id = entity1Id;
            this.entity2Id = entity2Id;
            this.anchorPoint = anchorPoint;
            this.clashType = clashType;
            // startFrame is used unchecked. A value of 3 or more skips the buildup entirely.
            this.currentFrame = startFrame;
        }

        /**
         * Update frame progression during clash lifetime
         * Should be called every tick
         */
        public void tick() {
            // tickCount resets on each advance, so frames move 0, 1, 2, 3 at ticks 20, 40 and 60.
            // On frame 3 it keeps counting and nothing reads it.
            tickCount++;

            // Progress from frame 0 to 2 during buildup
            // Frame 2 is the LAST buildup frame (20 ticks on it)
            // Frame 3 loops after unlocking
            if (currentFrame < 3) {
                if (tickCount >= BUILDUP_TICKS_PER_FRAME) {
                    tickCount = 0;
                    currentFrame++;
                }
            }
            // Frame 3 loops indefinitely (no frame increment, but tickCount keeps working)
        }

        /**
         * Get current animation frame (0-3)
         * During buildup: 0, 1, 2 (progressing every second)
         * After unlock: stays at 3
         */
        public int getCurrentFrame() {
            return currentFrame;
        }

        /**
         * Get progress within current frame (0.0-1.0)
         * Used for smooth frame blending
         */
        public float getFrameProgress() {
            if (currentFrame < 3) {
                // For example, 10 ticks into a frame gives 0.5. The value stays between 0 and 0.95
                // because the count resets at 20.
                return (float) tickCount / BUILDUP_TICKS_PER_FRAME;
            }
            // Frame 3 loops, return full progress
            return 1.0f;
        }

    }

    /**
     * Keyed by entity1Id, so a new clash from the same first entity replaces the old one. A
     * concurrent map lets tick and isLocalPlayerClashing iterate while entries are put or removed.
     */
    private static final Map<Integer, ClashRenderData> activeClashes = new ConcurrentHashMap<>();

    private static float shakeIntensity = 0f;
    private static int shakeDuration = 0;

    private static SimpleSound currentClashSound = null;

    /**
     * Handle clash start/end sync packet from server
     */
    public static void handleClashSync(ClashSyncPacket packet) {
        Minecraft mc = Minecraft.func_71410_x();

        // Without a world the packet is dropped: nothing starts or stops.
        if (mc.field_71441_e == null) return;

        System.out.println("[JalverixPiece] ClashClientHandler received packet - isStarting: " + packet.isStarting() + ", type: " + packet.getClashType());

        try {
            if (packet.isStarting()) {
                // Clash started - add to active clashes for rendering (if it shows texture)
                ClashType clashType = packet.getClashType();
                Vector3d anchorPoint = packet.getAnchorPoint();

                System.out.println("[JalverixPiece] Clash starting - Type: " + clashType + ", Anchor: " + anchorPoint);

                // Only add to activeClashes if it shows visual texture
                boolean showTexture = (clashType == ClashType.EMISSION_VS_EMISSION ||
                                    clashType == ClashType.EMISSION_VS_BASIC ||
                                    clashType == ClashType.HAOSHOKU_SUPER ||
                                    clashType == ClashType.HAOSHOKU_BASIC);

                System.out.println("[JalverixPiece] showTexture: " + showTexture);

                if (showTexture) {
                    ClashRenderData data = new ClashRenderData(
                        packet.getEntity1Id(),
                        packet.getEntity2Id(),
                        anchorPoint,
                        clashType,
                        0 // Start at frame 0
                    );

                    activeClashes.put(packet.getEntity1Id(), data);
                    System.out.println("[JalverixPiece] Added clash render data for entity " + packet.getEntity1Id());
                }

                // Start local universal effects (sound, camera shake)
                int clashDuration = getClashDurationForType(clashType);
                // This local hides the static shakeIntensity; the static is set through
                // startCameraShake.
                float shakeIntensity = JalverixPieceConfig.CLASH_CAMERA_SHAKE_INTENSITY.get().floatValue();

                // Camera shake (both clients)
                startCameraShake(shakeIntensity, clashDuration);

                // Play sound locally
                playClashSound(anchorPoint, clashType);

                // Set animation state for both entities
                net.minecraft.entity.Entity e1 = mc.field_71441_e.func_73045_a(packet.getEntity1Id());
                // instanceof also skips an id that resolves to no entity on this client.
                net.minecraft.entity.Entity e2 = mc.field_71441_e.func_73045_a(packet.getEntity2Id());

                if (e1 instanceof LivingEntity) {
                    LivingEntity living1 = (LivingEntity) e1;
                    boolean hasWeapon1 = !living1.func_184614_ca().func_190926_b();
                    boolean hasHaoshoku1 = (clashType == ClashType.HAOSHOKU_BASIC ||
                                           clashType == ClashType.HAOSHOKU_SUPER);
                    ClashAnimationState.setClashState(living1, anchorPoint, hasWeapon1, hasHaoshoku1);
                }

                if (e2 instanceof LivingEntity) {
                    LivingEntity living2 = (LivingEntity) e2;
                    boolean hasWeapon2 = !living2.func_184614_ca().func_190926_b();
                    boolean hasHaoshoku2 = (clashType == ClashType.HAOSHOKU_BASIC ||
                                           clashType == ClashType.HAOSHOKU_SUPER);
                    ClashAnimationState.setClashState(living2, anchorPoint, hasWeapon2, hasHaoshoku2);
                }

                System.out.println("[JalverixPiece] Clash start handling complete");
            } else {
                // Clash ended - clean up and stop all effects
                System.out.println("[JalverixPiece] Clash ending - stopping effects");

                // Only this pair's render data and animation state are cleared; other clashes
                // running at the same time keep theirs.
                activeClashes.remove(packet.getEntity1Id());
                activeClashes.remove(packet.getEntity2Id());

                // Stop all clash effects
                stopCameraShake();
                stopClashSound();

                // Clear animation states
                net.minecraft.entity.Entity e1 = mc.field_71441_e.func_73045_a(packet.getEntity1Id());
                net.minecraft.entity.Entity e2 = mc.field_71441_e.func_73045_a(packet.getEntity2Id());

                if (e1 instanceof LivingEntity) {
                    ClashAnimationState.clearClashState((LivingEntity) e1);
                }
                if (e2 instanceof LivingEntity) {
                    ClashAnimationState.clearClashState((LivingEntity) e2);
                }

                // An end sent for one side alone names that side twice, and the pair's render data
                // is kept under its first id, so a pair naming either id as its second goes too.
                activeClashes.values().removeIf(data ->
                        data.entity2Id == packet.getEntity1Id() || data.entity2Id == packet.getEntity2Id());

                System.out.println("[JalverixPiece] Clash end handling complete");
            }
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Error handling clash sync packet: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Play clash sound effect at anchor point
     * Volume and pitch depend on the clash type
     */
    private static void playClashSound(Vector3d anchorPoint, ClashType clashType) {
        Minecraft mc = Minecraft.func_71410_x();

        // Stop any existing clash sound first
        stopClashSound();

        // Scale volume/pitch based on clash type
        float volume = 1.0f;
        float pitch = 1.0f;

        switch (clashType) {
            case HAOSHOKU_SUPER:
                // Volumes above 1.0 are passed as they are.
                volume = 2.0f;  // Can go over 1.0
                pitch = 0.9f;
                break;
            case EMISSION_VS_EMISSION:
                volume = 1.8f;  // Strong emission on emission collision
                pitch = 0.95f;
                break;
            case EMISSION_VS_BASIC:
            case HAOSHOKU_BASIC:
                volume = 1.5f;
                pitch = 1.0f;
                break;
            default:
                volume = 1.2f;
                pitch = 1.05f;
        }

        // Create and play sound
        try {
            // The sound sits at the anchor point, cast to float.
            currentClashSound = new SimpleSound(
                (SoundEvent)(Object)ModSounds.HAKI_CLASH.get(),
                SoundCategory.PLAYERS,
                volume,
                pitch,
                (float)anchorPoint.field_72450_a,
                (float)anchorPoint.field_72448_b,
                (float)anchorPoint.field_72449_c
            );

            mc.func_147118_V().func_147682_a(currentClashSound);
            System.out.println("[JalverixPiece] Playing clash sound at " + anchorPoint);
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Failed to play clash sound: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Stop currently playing clash sound
     */
    private static void stopClashSound() {
        Minecraft mc = Minecraft.func_71410_x();
        try {
            // Stop all instances of this sound using ResourceLocation
            mc.func_147118_V().func_195478_a(((SoundEvent)(Object)ModSounds.HAKI_CLASH.get()).func_187503_a(), SoundCategory.PLAYERS);
            System.out.println("[JalverixPiece] Stopped clash sound by ResourceLocation");

            // Also try stopping the specific instance
            if (currentClashSound != null) {
                mc.func_147118_V().func_147683_b(currentClashSound);
                System.out.println("[JalverixPiece] Stopped clash sound instance");
            }
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Failed to stop clash sound: " + e.getMessage());
            e.printStackTrace();
        }
        // Cleared even when stopping threw.
        currentClashSound = null;
    }

    /**
     * Get clash duration based on clash type
     * @return duration in ticks (40-160 range)
     */
    private static int getClashDurationForType(ClashType type) {
        // At 20 ticks per second these are 8, 4 and 2 seconds.
        switch (type) {
            case HAOSHOKU_SUPER:
            case EMISSION_VS_EMISSION:
                return 160;

            case EMISSION_VS_BASIC:
            case HAOSHOKU_BASIC:
                return 80;

            default:
                return 40;
        }
    }

    /**
     * Update active clashes (called every client tick)
     */
    public static void tick() {
        // Update frame progression for all active clashes
        for (ClashRenderData data : activeClashes.values()) {
            data.tick();
        }

        // Counts down once per client tick. Intensity drops to zero when it runs out.
        if (shakeDuration > 0) {
            shakeDuration--;
            if (shakeDuration <= 0) {
                shakeIntensity = 0f;
            }
        }
    }

    /**
     * Get all active clashes for rendering
     */
    public static Map<Integer, ClashRenderData> getActiveClashes() {
        // This is the live map, not a copy. Callers see later changes and can modify it.
        return activeClashes;
    }

    /**
     * Clear all active clashes
     */
    public static void clearAll() {
        activeClashes.clear();
        ClashAnimationState.clearAll();

        // Stop all visual effects
        stopCameraShake();
        stopClashSound();
    }

    /**
     * ==================== CLASH VISUAL EFFECTS ====================
     */

    /**
     * Start camera shake effect
     * @param intensity Maximum offset in blocks (from config)
     * @param duration Duration in ticks (20 ticks = 1 second)
     */
    public static void startCameraShake(float intensity, int duration) {
        shakeIntensity = intensity;
        shakeDuration = duration;
    }

    /**
     * Stop camera shake effect
     */
    public static void stopCameraShake() {
        shakeIntensity = 0.0f;
        shakeDuration = 0;
    }

    /**
     * Get current camera shake offset
     * @return Vector3d with x, y, z offsets to apply to camera
     */
    public static Vector3d getCameraShakeOffset() {
        // If either value is zero, no offset is applied.
        if (shakeIntensity <= 0.0f || shakeDuration <= 0) {
            return Vector3d.field_186680_a;
        }

        // Each axis is uniform in [-intensity, intensity). For example, intensity 0.2 gives
        // offsets in [-0.2, 0.2), redrawn on every call.
        double offsetX = (Math.random() - 0.5) * 2 * shakeIntensity;
        double offsetY = (Math.random() - 0.5) * 2 * shakeIntensity;
        double offsetZ = (Math.random() - 0.5) * 2 * shakeIntensity;

        return new Vector3d(offsetX, offsetY, offsetZ);
    }

    /**
     * Check if the local player is in any active clash
     */
    public static boolean isLocalPlayerClashing() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71439_g == null) return false;

        for (ClashRenderData data : activeClashes.values()) {
            // Only clashes with a texture are in the map, so other clash types always return false
            // here.
            if (data.entity1Id == mc.field_71439_g.func_145782_y() ||
                data.entity2Id == mc.field_71439_g.func_145782_y()) {
                return true;
            }
        }

        return false;
    }
}
