/*
 * Holds the client side of the clash minigame in one lazily created instance, plus static sound
 * and FOV fields. startClash resets the score, records the start time, builds a random arrow
 * sequence and starts the clash sound. tick, when called every client tick, drives the swirling
 * CURRENT_FOV_MODIFIER. It ends the round after DURATION_TICKS by sending the score to the server
 * and swaps in a new sequence whenever one is not finished within SEQUENCE_DURATION.
 * handleKeyPress scores arrow presses against currentSequence and inputIndex, which the overlay
 * reads directly. Surrender, an external stop and the timeout each reset the FOV modifier and stop
 * the sound.
 */
package net.Jalverix.zitoenpiece.client.clash;

import java.util.Random;

import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.conqclash.ClashResultPacket;
import net.Jalverix.zitoenpiece.network.conqclash.ClashSurrenderPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.audio.SimpleSound;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import org.lwjgl.glfw.GLFW;

public class ClashMinigameClientState {

    /**
     * Public and static so other code can read it; 1.0 is neutral, and during a clash tick keeps
     * it between 1.0 and 1.5.
     */
    public static float CURRENT_FOV_MODIFIER = 1.0f;

    /**
     * Both durations are counted in ticks and compared with differences between world time
     * readings.
     */
    private static final long DURATION_TICKS = 400L;      // 20 секунд * 20 тиков/сек
    private static final long SEQUENCE_DURATION = 80L;    // 4 секунды * 20 тиков/сек
    private static final float MAX_FOV_BOOST = 0.5f;      // Максимальное усиление обзора
    /**
     * The swirl phase advances 0.15 radians per tick, so one full wave takes about 2π / 0.15 ≈ 42
     * ticks.
     */
    private static final float SWIRL_SPEED = 0.15f;       // Скорость эффекта

    private final Random random = new Random();

    /**
     * Created on the first get() call and never set back to null, so the same object carries over
     * from one clash to the next.
     */
    private static ClashMinigameClientState INSTANCE = null;
    private static SimpleSound currentClashSound = null;
    private static boolean soundPlaying = false;

    // Массив клавиш-стрелок (из GLFW)
    private static final int[] ARROW_KEYS = {
            GLFW.GLFW_KEY_UP,
            GLFW.GLFW_KEY_LEFT,
            GLFW.GLFW_KEY_DOWN,
            GLFW.GLFW_KEY_RIGHT
    };

    // --- Состояние Минигры ---
    private boolean clashActive = false;
    /**
     * World time when the clash started; the basis for both the overall timeout and
     * getTimeLeftSeconds.
     */
    private long startTime;

    /**
     * Starts empty, so the overlay loop draws nothing before the first clash; arrow key codes fit
     * in a char, so the cast in generateNewSequence keeps them whole.
     */
    public char[] currentSequence = new char[0]; // Массив кодов клавиш
    public int inputIndex = 0;
    private int buttonClicks = 0;

    // Тайминг видимой серии
    private long sequenceStartTime;

    /**
     * The private constructor routes every caller through get().
     */
    private ClashMinigameClientState() {}

    public static ClashMinigameClientState get() {
        if (INSTANCE == null) {
            INSTANCE = new ClashMinigameClientState();
        }
        return INSTANCE;
    }

    public static void startClash(int p1Id, int p2Id) {
        Minecraft mc = Minecraft.func_71410_x();
        // Without a world or player the clash is not activated at all.
        if (mc == null || mc.field_71441_e == null || mc.field_71439_g == null) return;

        ClashMinigameClientState state = get();

        // Закрываем все возможные GUI экраны чтобы клавиши работали
        if (mc.field_71462_r != null) mc.func_147108_a(null);

        state.clashActive = true;
        state.buttonClicks = 0;
        state.startTime = mc.field_71441_e.func_82737_E();
        state.sequenceStartTime = state.startTime;

        // generateNewSequence also sets inputIndex back to 0, clearing any progress left from a
        // previous clash.
        state.generateNewSequence();

        // Запускаем звук клашей для конкероров
        playClashSound();

        mc.field_71439_g.func_145747_a(new StringTextComponent(
                TextFormatting.GOLD + "Minigame started! Use ARROW KEYS. Press ESC to surrender."),
                mc.field_71439_g.func_110124_au());
    }

    // Запуск звука клашей
    private static void playClashSound() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null || mc.field_71439_g == null) return;

        // Останавливаем предыдущий звук если играет
        stopClashSound();

        // Создаем и воспроизводим звук
        try {
            // The sound is placed at the player's position at start time, in the PLAYERS category
            // at volume 2.0.
            currentClashSound = new SimpleSound(
                    ModSounds.CONQUERORS_CLASH.get(),
                    SoundCategory.PLAYERS, // Категория, чтобы можно было регулировать громкость
                    2.0F, // Громкость
                    1.0F, // Высота тона
                    mc.field_71439_g.func_226277_ct_(),
                    mc.field_71439_g.func_226278_cu_(),
                    mc.field_71439_g.func_226281_cx_()
            );

            mc.func_147118_V().func_147682_a(currentClashSound);
            // soundPlaying turns true only when the play call does not throw.
            soundPlaying = true;

            System.out.println("[JalverixPiece] Playing conqueror's clash sound");
        } catch (Exception e) {
            System.err.println("[JalverixPiece] Failed to play conqueror's clash sound: " + e.getMessage());
        }
    }

    // Остановка звука клашей
    public static void stopClashSound() {
        Minecraft mc = Minecraft.func_71410_x();
        if (mc == null) return;

        // Stops the sound by its id in the PLAYERS category, the HOSTILE category and a null
        // category, then by instance; any exception is swallowed so that the fields below are
        // still cleared.
        try {
            // Пробуем остановить все звуки клашей
            if (ModSounds.CONQUERORS_CLASH != null && ModSounds.CONQUERORS_CLASH.get() != null) {
                // Останавливаем по ID звука
                mc.func_147118_V().func_195478_a(
                        ModSounds.CONQUERORS_CLASH.get().func_187503_a(),
                        SoundCategory.PLAYERS
                );
                mc.func_147118_V().func_195478_a(
                        ModSounds.CONQUERORS_CLASH.get().func_187503_a(),
                        SoundCategory.HOSTILE
                );
                // Останавливаем все звуки с этим ID независимо от категории
                mc.func_147118_V().func_195478_a(
                        ModSounds.CONQUERORS_CLASH.get().func_187503_a(),
                        null
                );
            }

            // Также пытаемся остановить по экземпляру
            if (currentClashSound != null) {
                mc.func_147118_V().func_147683_b(currentClashSound);
            }

            soundPlaying = false;
            System.out.println("[JalverixPiece] Stopped conqueror's clash sound");

        } catch (Exception e) {
            // Если не получилось остановить, просто сбрасываем флаг
        }

        // Сбрасываем состояние в любом случае
        soundPlaying = false;
        // Clearing the reference keeps a later stop from targeting a sound that has already ended.
        currentClashSound = null;
    }

    public static void surrender() {
        Minecraft mc = Minecraft.func_71410_x();
        ClashMinigameClientState state = get();

        // This guard means a second ESC, or a surrender after the timeout, sends no extra
        // surrender packet.
        if (!state.clashActive) return;

        state.clashActive = false;
        CURRENT_FOV_MODIFIER = 1.0f;

        // Останавливаем звук клашей
        stopClashSound();

        // Отправляем пакет на сервер о проигрыше
        ModNetwork.sendToServer(new ClashSurrenderPacket());

        if (mc != null && mc.field_71439_g != null) {
            mc.field_71439_g.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "You surrendered the clash!"),
                    mc.field_71439_g.func_110124_au());
        }
    }

    // Метод для принудительной остановки клаша
    public static void stopClashExternally() {
        // Unlike surrender, this does not check clashActive and sends nothing to the server.
        ClashMinigameClientState state = get();
        state.clashActive = false;
        CURRENT_FOV_MODIFIER = 1.0f;

        // Гарантированно останавливаем звук
        stopClashSound();

        System.out.println("[JalverixPiece] Clash stopped externally - sound stopped");
    }

    public void tick() {
        Minecraft mc = Minecraft.func_71410_x();

        // Если минигра активна и можно получить время
        if (clashActive && mc != null && mc.field_71441_e != null) {
            long currentTime = mc.field_71441_e.func_82737_E();
            long elapsedTicksTotal = currentTime - startTime;
            long elapsedTicksSequence = currentTime - sequenceStartTime;

            // 1. Эффект Закручивания (Swirl/FOV)
            float fovWave = (float) Math.sin((elapsedTicksTotal + mc.func_184121_ak()) * SWIRL_SPEED);
            // The wave in [-1, 1] is mapped to [0, 1] before scaling: -1 gives 1.0, 0 gives 1.25
            // and 1 gives 1.5.
            CURRENT_FOV_MODIFIER = 1.0f + MAX_FOV_BOOST * ((fovWave * 0.5f) + 0.5f);

            // 2. Проверка Условий Завершения
            if (elapsedTicksTotal >= DURATION_TICKS) {
                // Время вышло
                clashActive = false;
                // Reset after the swirl value above was written, so the modifier is not left
                // raised once the clash ends.
                CURRENT_FOV_MODIFIER = 1.0f;

                // Останавливаем звук клашей
                stopClashSound();

                // Отправляем финальный счет на сервер
                ModNetwork.sendToServer(new ClashResultPacket(buttonClicks));

                if (mc.field_71439_g != null) {
                }
                // Returning here skips the sequence-timeout check for a clash that has just ended.
                return;
            }

            // 3. Обновление Таймера Серии (Проверка на истечение 4 секунд)
            if (elapsedTicksSequence >= SEQUENCE_DURATION) {
                inputIndex = 0;
                // An unfinished sequence costs 10 points, clamped at 0: 25 becomes 15 and 7
                // becomes 0; generateNewSequence also restarts the sequence timer so the penalty
                // is not charged again on the next tick.
                buttonClicks = Math.max(0, buttonClicks - 10);
                generateNewSequence();
            }
        } else {
            // Минигра не активна - убеждаемся, что звук остановлен
            if (soundPlaying) {
                // soundPlaying is false after this call, so an idle tick stops the sound only
                // once.
                stopClashSound();
            }
        }
    }

    private void generateNewSequence() {
        Minecraft mc = Minecraft.func_71410_x();
        inputIndex = 0;

        if (mc != null && mc.field_71441_e != null) {
            sequenceStartTime = mc.field_71441_e.func_82737_E();
        } else {
            // Without a world the timer base falls back to 0.
            sequenceStartTime = 0;
        }

        currentSequence = new char[4];

        // Each of the 4 slots is drawn on its own, so repeats such as UP, UP, LEFT, UP can occur.
        for (int i = 0; i < 4; i++) {
            // Генерируем стрелочки
            currentSequence[i] = (char) ARROW_KEYS[random.nextInt(ARROW_KEYS.length)];
        }
    }

    /**
     * Returns true for any arrow press during an active clash, right or wrong, and false for ESC,
     * for other keys and when no clash is active.
     */
    public boolean handleKeyPress(int keyCode) {
        if (!clashActive) return false;

        // ESC - сдаться
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) {
            surrender();
            return false;
        }

        // Проверяем только стрелочки
        if (keyCode != GLFW.GLFW_KEY_UP && keyCode != GLFW.GLFW_KEY_LEFT &&
                keyCode != GLFW.GLFW_KEY_DOWN && keyCode != GLFW.GLFW_KEY_RIGHT) {
            return false;
        }

        // The char at inputIndex is widened to int for the comparison; the bounds check guards
        // against reading past the array.
        if (inputIndex < currentSequence.length && keyCode == currentSequence[inputIndex]) {
            inputIndex++;
            buttonClicks++;
            if (inputIndex >= currentSequence.length) {
                // A completed sequence is worth 4 single points plus 10 as a bonus, 14 in all, and
                // is replaced at once with a fresh timer.
                buttonClicks += 10;
                generateNewSequence();
            }
            return true;
        } else {
            // A wrong arrow restarts the same sequence and costs 5 points, clamped at 0; the
            // sequence timer is not reset, so the 80-tick deadline keeps running.
            inputIndex = 0;
            buttonClicks = Math.max(0, buttonClicks - 5);
            return true;
        }
    }

    public boolean isClashActive() {
        return clashActive;
    }

    public int getButtonClicks() {
        return buttonClicks;
    }

    public int getTimeLeftSeconds() {
        Minecraft mc = Minecraft.func_71410_x();
        if (clashActive && mc != null && mc.field_71441_e != null) {
            long currentTime = mc.field_71441_e.func_82737_E();
            long elapsedTicks = currentTime - startTime;
            // For example, 130 elapsed ticks leave 270, and 270 / 20 shows 13 seconds.
            return (int) ((DURATION_TICKS - elapsedTicks) / 20L);
        }
        return 0;
    }
}
