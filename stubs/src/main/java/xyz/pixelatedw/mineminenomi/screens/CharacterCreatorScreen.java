// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.CharacterCreatorScreen.
package xyz.pixelatedw.mineminenomi.screens;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraftforge.registries.ForgeRegistryEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.api.charactercreator.ICharacterCreatorEntry;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.packets.client.CFinishCharacterCreatorPacket;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.AbilitySlotButton;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.TexturedIconButton;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * The base mod's character creator: pages for the faction (0), race (1) and fighting style (2), each with an option
 * picked among {@code maxOpt} ids (0 is random, k the page's k-th choice in the book), which the page's tick updates;
 * Finish sends the picks to the server. With a randomized race there is no race page.
 */
public class CharacterCreatorScreen extends Screen {
    private static final int PAGES = 3;

    private int page;
    private int[] options = new int[PAGES];
    private int maxOpt = 1;
    private ResourceLocation icon = ModResources.RANDOM;
    private ITextComponent label = ModI18n.GUI_RANDOM;
    private TexturedIconButton factionButton;
    private TexturedIconButton raceButton;
    private TexturedIconButton styleButton;
    private TexturedIconButton minkUpButton;
    private TexturedIconButton minkDownButton;
    private boolean hasRandomizedRace;
    private List<AbilityCore<?>> topAbilities = new ArrayList<>();
    private List<AbilityCore<?>> bottomAbilities = new ArrayList<>();
    private List<AbilitySlotButton> abilitySlots = new ArrayList<>();

    public CharacterCreatorScreen() {
        this(false);
    }

    public CharacterCreatorScreen(boolean hasRandomizedRace) {
        super(new StringTextComponent("Character Creator"));
        this.hasRandomizedRace = hasRandomizedRace;
    }

    /** Adds the page buttons, the arrows that change the page's option, and Finish; then reads the page as a tick does. */
    @Override
    protected void func_231160_c_() {
        int posX = this.field_230708_k_ / 2;
        int posY = this.field_230709_l_ / 2;
        this.factionButton = this.func_230480_a_(new TexturedIconButton(ModResources.BUTTON, posX - 185, posY - 40, 90, 40, new StringTextComponent("Faction"), btn -> this.selectPage(0, this.factionButton)));
        if (!this.hasRandomizedRace)
            this.raceButton = this.func_230480_a_(new TexturedIconButton(ModResources.BUTTON, posX - 185, posY + 10, 90, 40, new StringTextComponent("Race"), btn -> this.selectPage(1, this.raceButton)));
        this.styleButton = this.func_230480_a_(new TexturedIconButton(ModResources.BUTTON, posX - 185, posY + 60, 90, 40, new StringTextComponent("Style"), btn -> this.selectPage(2, this.styleButton)));
        this.func_230480_a_(new PlankButton(posX - 60, posY + 80, 26, 26, new StringTextComponent("<"), btn -> this.decreaseSelectedPage()));
        this.func_230480_a_(new PlankButton(posX + 34, posY + 80, 26, 26, new StringTextComponent(">"), btn -> this.increaseSelectedPage()));
        this.func_230480_a_(new PlankButton(posX + 100, posY + 80, 80, 26, new StringTextComponent("Finish"), btn -> this.completeCreation()));
        this.factionButton.setIsPressed(this.page == 0);
        if (this.raceButton != null)
            this.raceButton.setIsPressed(this.page == 1);
        this.styleButton.setIsPressed(this.page == 2);
        this.func_231023_e_();
    }

    private void selectPage(int page, TexturedIconButton button) {
        this.page = page;
        this.resetButtonState();
        button.setIsPressed(true);
        this.applyMinkSwitcher();
    }

    /** The page's options and the picked option's icon and name. */
    @Override
    public void func_231023_e_() {
        CharacterCreatorEntry entry = CharacterCreatorEntry.values()[this.page];
        List<ForgeRegistryEntry<?>> choices = entry.getBookEntries();
        this.maxOpt = choices.size() + 1;
        int selected = this.getSelectedId();
        if (selected == 0 || selected > choices.size()) {
            this.icon = ModResources.RANDOM;
            this.label = ModI18n.GUI_RANDOM;
        } else {
            ForgeRegistryEntry<?> choice = choices.get(selected - 1);
            this.icon = ((ICharacterCreatorEntry) choice).getInfo().getIcon();
            this.label = new TranslationTextComponent(entry.getNameKey(choice.getRegistryName()));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_238472_c_(matrixStack, this.field_230712_o_, this.label, this.field_230708_k_ / 2, this.field_230709_l_ / 2 + 60, -1);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    protected void resetButtonState() {
        if (this.factionButton != null)
            this.factionButton.setIsPressed(false);
        if (this.raceButton != null)
            this.raceButton.setIsPressed(false);
        if (this.styleButton != null)
            this.styleButton.setIsPressed(false);
    }

    /** Shows the mink switch buttons on the race page only. */
    protected void applyMinkSwitcher() {
        boolean racePage = this.page == 1;
        if (this.minkUpButton != null)
            this.minkUpButton.field_230694_p_ = racePage;
        if (this.minkDownButton != null)
            this.minkDownButton.field_230694_p_ = racePage;
    }

    public void increaseSelectedPage() {
        this.options[this.page] = (this.options[this.page] + 1) % Math.max(1, this.maxOpt);
    }

    public void decreaseSelectedPage() {
        int value = this.options[this.page] - 1;
        this.options[this.page] = value < 0 ? Math.max(0, this.maxOpt - 1) : value;
    }

    public int getSelectedId() {
        return this.options[this.page];
    }

    public int getSelectedFactionId() {
        return this.options[0];
    }

    public int getSelectedRaceId() {
        return this.options[1];
    }

    public int getSelectedStyleId() {
        return this.options[2];
    }

    public int getPage() {
        return this.page;
    }

    /** Sends the picks to the server and closes the screen. */
    public void completeCreation() {
        WyNetwork.sendToServer(new CFinishCharacterCreatorPacket(this.getSelectedFactionId(), this.getSelectedRaceId(), this.getSelectedStyleId()));
        this.func_231175_as__();
    }
}
