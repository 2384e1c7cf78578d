/*
 * Adds Titles and Haki PlankButtons to PlayerStatsScreen after its widgets are built, placing them
 * on the row of the screen's existing plank buttons.
 */
package net.Jalverix.zitoenpiece.client.events;

import net.Jalverix.zitoenpiece.client.screen.HakiScreen;
import net.Jalverix.zitoenpiece.client.screen.TitlesScreen;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.screens.PlayerStatsScreen;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

/** Añade botones "Titles" y "Haki" a la PlayerStatsScreen original. */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE, value = Dist.CLIENT)
public class GuiOverrideEvents {

    @SubscribeEvent
    public static void onInitGui(GuiScreenEvent.InitGuiEvent.Post event) {
        Screen gui = event.getGui();
        if (!(gui instanceof PlayerStatsScreen)) return;

        PlayerStatsScreen statsScreen = (PlayerStatsScreen) gui;

        // Centres a 256-pixel panel and then moves 110 left. With a width of 480 and a height of
        // 300: baseX = 112 - 110 = 2, baseY = 22 and buttonY = 232.
        int baseX = (statsScreen.field_230708_k_ - 256) / 2 - 110;
        int baseY = (statsScreen.field_230709_l_ - 256) / 2;
        int buttonY = baseY + 210;
        int buttonW = 80;
        int buttonH = 26;

        int leftMostX = Integer.MAX_VALUE;
        int rightMostX = Integer.MIN_VALUE;
        // Only PlankButtons whose y equals buttonY exactly count, and their extreme x values set
        // the row's edges. The two new buttons are added after this scan, so they are never
        // counted.
        for (Widget w : event.getWidgetList()) {
            if (!(w instanceof PlankButton)) continue;
            if (w.field_230691_m_ != buttonY) continue;
            if (w.field_230690_l_ < leftMostX) leftMostX = w.field_230690_l_;
            if (w.field_230690_l_ > rightMostX) rightMostX = w.field_230690_l_;
        }

        // Titles goes one button width left of the leftmost button: leftmost 100 gives 20. With no
        // match, it falls back to baseX.
        int titlesX = (leftMostX == Integer.MAX_VALUE) ? baseX : leftMostX - buttonW;

        Button titlesBtn = new PlankButton(titlesX, buttonY, buttonW, buttonH,
                new StringTextComponent("Titles"), btn -> TitlesScreen.open());
        event.addWidget(titlesBtn);

        // Haki starts 80 past the rightmost button's x, right beside it when that button is 80
        // wide. With no match, it sits at baseX + 80, next to Titles.
        int hakiX = (rightMostX == Integer.MIN_VALUE) ? baseX + buttonW : rightMostX + buttonW;

        Button hakiBtn = new PlankButton(hakiX, buttonY, buttonW, buttonH,
                new StringTextComponent("Haki"), btn -> HakiScreen.open());
        event.addWidget(hakiBtn);
    }
}
