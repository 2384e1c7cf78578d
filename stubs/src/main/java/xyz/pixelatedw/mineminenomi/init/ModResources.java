// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModResources.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.util.ResourceLocation;

public class ModResources {
    public static final ResourceLocation BLANK2 = texture("gui/blank2.png");
    public static final ResourceLocation BLANK_NEW = texture("gui/blank_new.png");
    public static final ResourceLocation BOARD = texture("gui/board.png");
    public static final ResourceLocation BOUNTY_POSTER_LARGE = texture("gui/bounty_poster_large.png");
    public static final ResourceLocation BUSOSHOKU_HAKI_ARM = texture("models/busoshoku_haki_arm.png");
    public static final ResourceLocation BUTTON = texture("gui/button.png");
    public static final ResourceLocation WIDGETS = texture("gui/widgets.png");
    public static final ResourceLocation QUESTION_MARK = texture("gui/icons/question_mark.png");
    public static final ResourceLocation RANDOM = texture("gui/icons/random.png");
    public static final ResourceLocation SWORDSMAN = texture("gui/icons/swordsman.png");
    public static final ResourceLocation PIRATE_ICON = texture("gui/icons/pirate.png");
    public static final ResourceLocation MARINE_ICON = texture("gui/icons/marine.png");
    public static final ResourceLocation MARINE_ICON_GREYSCALE = texture("gui/icons/marine_greyscale.png");
    public static final ResourceLocation REVOLUTIONARY_ARMY_ICON = texture("gui/icons/revolutionary_army.png");
    public static final ResourceLocation REVOLUTIONARY_ARMY_ICON_GREYSCALE = texture("gui/icons/revolutionary_army_greyscale.png");
    public static final ResourceLocation WORLD_GOV_ICON = texture("gui/icons/world_government.png");

    private static ResourceLocation texture(String path) {
        return new ResourceLocation(ModValues.PROJECT_ID, "textures/" + path);
    }
}
