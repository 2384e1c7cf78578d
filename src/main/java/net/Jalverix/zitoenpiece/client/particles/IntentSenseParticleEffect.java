/*
 * Spawns short streaks of particles flying outward around a player's head, tinted by that player's
 * haoshoku haki colour. Each call to spawnParticles advances one static counter shared by every
 * player passed in, and only every fourth call spawns anything. A spawning call gets the colour
 * through getHakiColor and intToRGB, darkens it, and has spawnStreak draw two tinted streaks plus,
 * half the time, a near-black one. reset() zeroes the counter.
 */
package net.Jalverix.zitoenpiece.client.particles;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.world.ClientWorld;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.particles.ParticleType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.init.ModParticleTypes;
import xyz.pixelatedw.mineminenomi.particles.data.SimpleParticleData;

@OnlyIn(Dist.CLIENT)
public class IntentSenseParticleEffect {

    private static final Random RANDOM = new Random();

    private static final int SPAWN_INTERVAL = 4;
    private static final int STREAKS_PER_SPAWN = 2;
    private static final float MIN_DISTANCE_FROM_HEAD = 0.4f;
    private static final float MAX_DISTANCE_FROM_HEAD = 1.2f;
    private static final float HEAD_HEIGHT_OFFSET = 1.6f;

    private static int tickCounter = 0;

    /**
     * Starting from 0, calls one to three return early; the fourth resets the counter and spawns.
     * A missing client world still consumes that turn, because the reset happens before the check.
     */
    public static void spawnParticles(PlayerEntity player) {
        tickCounter++;
        if (tickCounter < SPAWN_INTERVAL) {
            return;
        }
        tickCounter = 0;

        Minecraft mc = Minecraft.func_71410_x();
        if (mc.field_71441_e == null) {
            return;
        }

        ClientWorld world = mc.field_71441_e;

        int hakiColor = getHakiColor(player);
        float[] rgb = intToRGB(hakiColor);

        // Scaling by 0.30 darkens the colour. For example, the fallback 0x8B0000 gives r = 139/255
        // × 0.30 ≈ 0.16 and g = b = 0.
        float darkenFactor = 0.30f;
        float r = rgb[0] * darkenFactor;
        float g = rgb[1] * darkenFactor;
        float b = rgb[2] * darkenFactor;

        double headX = player.func_226277_ct_();
        double headY = player.func_226278_cu_() + HEAD_HEIGHT_OFFSET;
        double headZ = player.func_226281_cx_();

        for (int i = 0; i < STREAKS_PER_SPAWN; i++) {
            spawnStreak(world, headX, headY, headZ, r, g, b);
        }

        if (RANDOM.nextFloat() < 0.5f) {
            spawnStreak(world, headX, headY, headZ, 0.02f, 0.02f, 0.02f);
        }
    }

    private static void spawnStreak(ClientWorld world, double centerX, double centerY, double centerZ, float r, float g, float b) {
        double angle = RANDOM.nextDouble() * Math.PI * 2;
        // The horizontal angle covers a full circle and verticalAngle spans about ±0.3 rad.
        // Because dirY is also scaled by 0.2, streaks stay nearly flat.
        double verticalAngle = (RANDOM.nextDouble() - 0.5) * 0.6;

        double dirX = Math.cos(angle) * Math.cos(verticalAngle);
        double dirY = Math.sin(verticalAngle) * 0.2;
        double dirZ = Math.sin(angle) * Math.cos(verticalAngle);

        // A streak starts 0.4 to 1.2 blocks from the head point and runs a further 0.3 to 0.8
        // along the same direction.
        float startDistance = MIN_DISTANCE_FROM_HEAD + RANDOM.nextFloat() * (MAX_DISTANCE_FROM_HEAD - MIN_DISTANCE_FROM_HEAD);

        float streakLength = 0.3f + RANDOM.nextFloat() * 0.5f;

        double startX = centerX + dirX * startDistance;
        double startY = centerY + dirY * startDistance;
        double startZ = centerZ + dirZ * startDistance;

        int particlesInStreak = 2 + RANDOM.nextInt(2);

        for (int i = 0; i < particlesInStreak; i++) {
            // progress is i/n, so the last particle stops short of the streak's end. With 3
            // particles and a length of 0.6, the offsets are 0, 0.2 and 0.4.
            float progress = (float) i / particlesInStreak;
            float distance = progress * streakLength;

            double particleX = startX + dirX * distance;
            double particleY = startY + dirY * distance;
            double particleZ = startZ + dirZ * distance;

            // Every particle in a streak gets the same outward velocity, slower vertically. It is
            // passed both into the particle data and to func_195594_a.
            double velX = dirX * 0.03;
            double velY = dirY * 0.02;
            double velZ = dirZ * 0.03;

            SimpleParticleData particleData = new SimpleParticleData((ParticleType<SimpleParticleData>) ModParticleTypes.GORO.get());
            particleData.setColor(r, g, b);
            // The size ranges from 1.0 to 1.5 and the life from 8 to 13, since nextInt(6) yields 0
            // to 5.
            particleData.setSize(1.0f + RANDOM.nextFloat() * 0.5f);
            particleData.setLife(8 + RANDOM.nextInt(6));
            particleData.setMotion(velX, velY, velZ);
            particleData.setHasScaleDecay(true);
            particleData.setHasMotionDecay(true);

            world.func_195594_a(particleData, particleX, particleY, particleZ, velX, velY, velZ);
        }
    }

    /**
     * Falls back to 0x8B0000 when the capability gives null, the stored colour is 0, or the lookup
     * throws. As a result, a colour of exactly 0 is never used.
     */
    private static int getHakiColor(PlayerEntity player) {
        try {
            IHakiData hakiData = HakiDataCapability.get(player);
            if (hakiData == null) return 0x8B0000;

            int color = hakiData.getHaoshokuHakiColour();
            if (color == 0) return 0x8B0000;

            return color;
        } catch (Exception e) {
            return 0x8B0000;
        }
    }

    private static float[] intToRGB(int color) {
        float r = ((color >> 16) & 0xFF) / 255f;
        float g = ((color >> 8) & 0xFF) / 255f;
        float b = (color & 0xFF) / 255f;
        return new float[]{r, g, b};
    }

    public static void reset() {
        tickCounter = 0;
    }
}
