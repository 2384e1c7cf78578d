/*
 * Draws the clash minigame HUD each frame, but only while the shared client clash state reports an
 * active clash and both client references checked below are set. The row of keys comes from the
 * state's public currentSequence and inputIndex, and each key is coloured by where it sits
 * relative to the player's progress. Above the row it centres a countdown from getTimeLeftSeconds,
 * puts the running score in the top-left corner and puts a surrender hint at the right edge.
 */
package net.Jalverix.zitoenpiece.client.clash;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderGameOverlayEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class ClashClientOverlay {

    @SubscribeEvent
    public static void renderHUD(RenderGameOverlayEvent.Post event) {
        // The Post event fires after each overlay element; filtering on ALL draws this HUD once
        // per frame instead of once per element.
        if (event.getType() != RenderGameOverlayEvent.ElementType.ALL) return;

        Minecraft mc = Minecraft.func_71410_x();
        // Returns early while either client reference is null, so nothing below dereferences a
        // missing one.
        if (mc.field_71439_g == null || mc.field_71441_e == null) return;

        ClashMinigameClientState state = ClashMinigameClientState.get();

        if (!state.isClashActive()) return;

        MatrixStack stack = event.getMatrixStack();
        FontRenderer font = mc.field_71466_p;
        int screenWidth = mc.func_228018_at_().func_198107_o();
        int screenHeight = mc.func_228018_at_().func_198087_p();

        // Настройки отрисовки
        int keyY = screenHeight - 100;
        int keyBaseX = screenWidth / 2;

        char[] sequence = state.currentSequence;
        int inputIndex = state.inputIndex;

        // Рисуем текущую последовательность (стрелочки)
        int keyWidth = 20;
        int totalWidth = sequence.length * keyWidth;
        // Centres the row on the screen: with 4 keys totalWidth is 80, so on a 320-wide screen
        // startX is 160 - 40 = 120 and the keys sit at x 120, 140, 160 and 180.
        int startX = keyBaseX - (totalWidth / 2);

        for (int i = 0; i < sequence.length; i++) {
            char keyCode = sequence[i];

            int color;
            // With inputIndex 2, keys 0 and 1 are green, key 2 is yellow and key 3 is grey.
            if (i < inputIndex) color = 0x00AA00; // Зеленый (пройдено)
            else if (i == inputIndex) color = 0xFFFF00; // Желтый (текущая)
            else color = 0xAAAAAA; // Серый (предстоит)

            // Рисуем стрелочку вместо буквы
            String keyString = "";
            // The sequence stores GLFW key codes cast to char; a code matching none of the four
            // arrows leaves keyString empty, so that slot draws only the bold formatting code.
            if (keyCode == (char)GLFW.GLFW_KEY_UP) keyString = "^";
            else if (keyCode == (char)GLFW.GLFW_KEY_LEFT) keyString = "<";
            else if (keyCode == (char)GLFW.GLFW_KEY_DOWN) keyString = "v";
            else if (keyCode == (char)GLFW.GLFW_KEY_RIGHT) keyString = ">";

            // Each translate and scale is undone by the matching pop before the next key, so the
            // transforms never build up across the loop.
            stack.func_227860_a_(); // Сохраняем состояние
            float scale = 1.5f;
            float xPos = startX + (i * keyWidth);
            float yPos = keyY;

            // Translating first and then drawing at 0,0 applies the 1.5 scale around the key's own
            // origin, so the glyph grows but the 20 px spacing does not.
            stack.func_227861_a_(xPos, yPos, 0); // Переносим точку рисования
            stack.func_227862_a_(scale, scale, 1.0f); // Увеличиваем масштаб
            font.func_238405_a_(stack, TextFormatting.BOLD + keyString, 0, 0, color);
            stack.func_227865_b_(); // Возвращаем состояние
        }

        // --- Отображение таймера и очков ---
        int infoY = keyY - 25;

        // The remaining seconds come from integer division, so the shown value drops in
        // whole-second steps.
        String timerText = TextFormatting.BOLD + "TIME: " + state.getTimeLeftSeconds() + "s";
        int timerX = keyBaseX - font.func_78256_a(timerText) / 2;
        font.func_238405_a_(stack, timerText, timerX, infoY, 0xFFFFFF);

        String scoreText = TextFormatting.GREEN + "Power: " + state.getButtonClicks();
        font.func_238405_a_(stack, scoreText, 10, 10, 0x00FF00);

        // Вывод подсказки в правый угол
        String surrenderText = TextFormatting.RED + "Surrender: ESC";
        int surrenderX = screenWidth - font.func_78256_a(surrenderText) - 10;
        // The hint shares the key row's y of screenHeight - 100 and is right-aligned with a 10 px
        // margin.
        font.func_238405_a_(stack, surrenderText, surrenderX, screenHeight - 100, 0xFFFFFF);
    }
}
