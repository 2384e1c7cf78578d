package net.Jalverix.zitoenpiece.client.clash;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityViewRenderEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Listens on the default FORGE bus for camera setup.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", value = Dist.CLIENT)
public class ClashSpectatorEffects {

    private static final Random RANDOM = new Random();

    // Переменные для тряски камеры
    private static float shakeIntensity = 0.0f;
    /**
     * Counts down in ticks, and only inside tick().
     */
    private static int shakeDuration = 0;

    /**
     * Запускает тряску камеры
     */
    public static void startShake(float intensity, int duration) {
        // A new shake replaces any running one rather than adding to it.
        shakeIntensity = intensity;
        shakeDuration = duration;
        System.out.println("[JalverixPiece] Spectator shake started - intensity: " + intensity + ", duration: " + duration);
    }

    /**
     * Останавливает тряску камеры
     */
    public static void stopShake() {
        shakeIntensity = 0.0f;
        shakeDuration = 0;
        System.out.println("[JalverixPiece] Spectator shake stopped");
    }

    /**
     * Обработчик тряски камеры
     */
    @SubscribeEvent
    public static void onCameraSetup(EntityViewRenderEvent.CameraSetup event) {
        if (shakeDuration <= 0 || shakeIntensity <= 0) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Players inside a clash get no shake. The clash FOV effect applies to them instead.
        if (mc.field_71439_g == null) return;

        // Если игрок сам участвует в клаше, не применяем тряску (у него есть свой эффект)
        if (ClashMinigameClientState.get().isClashActive()) return;

        // Генерируем плавную тряску используя синусоиды
        float time = (System.currentTimeMillis() % 10000) / 1000.0f;

        // Разные частоты для разных осей создают более естественную тряску
        float yawShake = (float) (Math.sin(time * 15.0f) * shakeIntensity * 2.0);
        // Axes use different frequencies and phases. At intensity 1, yaw moves up to ±2, pitch up
        // to ±1.5 and roll up to ±0.5.
        float pitchShake = (float) (Math.sin(time * 12.0f + 1.5) * shakeIntensity * 1.5);
        float rollShake = (float) (Math.sin(time * 18.0f + 3.0) * shakeIntensity * 0.5);

        // Применяем тряску
        event.setYaw(event.getYaw() + yawShake);
        // Offsets are added to the event's current angles, so earlier camera changes are kept.
        event.setPitch(event.getPitch() + pitchShake);
        event.setRoll(event.getRoll() + rollShake);
    }

    /**
     * Обновляет состояние эффектов каждый тик
     */
    public static void tick() {
        if (shakeDuration > 0) {
            shakeDuration--;

            // Постепенно ослабляем тряску
            if (shakeDuration < 40) { // Последние 2 секунды
                // Decay only applies during the last 40 ticks. After 39 steps, about 45% of the
                // starting intensity remains before it is zeroed.
                shakeIntensity *= 0.98f; // Плавное затухание
            }

            if (shakeDuration <= 0) {
                shakeIntensity = 0.0f;
            }
        }
    }

    /**
     * Проверяет, идет ли сейчас тряска камеры
     */
    public static boolean isShaking() {
        // Same condition that gates onCameraSetup.
        return shakeDuration > 0 && shakeIntensity > 0;
    }
}
