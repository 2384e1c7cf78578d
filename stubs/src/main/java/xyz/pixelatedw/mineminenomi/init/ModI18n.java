// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModI18n.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class ModI18n {
    public static final String GUI_NAME = "gui.mineminenomi.name";
    public static final ITextComponent FACTION_NAME = new TranslationTextComponent("gui.mineminenomi.faction");
    public static final ITextComponent GUI_RANDOM = new TranslationTextComponent("gui.mineminenomi.random");
}
