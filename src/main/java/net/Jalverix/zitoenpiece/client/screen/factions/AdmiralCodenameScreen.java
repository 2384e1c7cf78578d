/*
 * Lets the player build an admiral codename from one color entry and one animal entry, then sends
 * the joined name to the server in a CSelectAdmiralCodenamePacket. The render method draws the
 * panel, both scrollable lists, scroll arrows and a live preview. The click and scroll handlers
 * change selectedColor, selectedAnimal, colorScroll and animalScroll, and render reads those same
 * fields on every frame. Each method recomputes the layout from the screen size, using a 280-pixel
 * panel centered on screen. Click hit areas therefore have to match the row math in renderList.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CSelectAdmiralCodenamePacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * AdmiralCodenameScreen — pick a codename made of a color and an animal (e.g. "Akainu").
 */
@OnlyIn(Dist.CLIENT)
public class AdmiralCodenameScreen extends Screen {

    // {Japanese display, English}
    private static final String[][] COLORS = {
            {"Aka","Red"},{"Ao","Blue"},{"Ki","Yellow"},{"Fuji","Purple"},
            {"Ryoku","Green"},{"Shiro","White"},{"Kuro","Black"},{"Kin","Gold"},
            {"Gin","Silver"},{"Hai","Grey"},{"Daidai","Orange"},{"Beni","Crimson"},
    };
    /**
     * Same two-column layout as COLORS. Index 0 becomes part of the codename and is lowercased
     * when appended, and index 1 feeds the English meaning shown in the preview. With 15 entries
     * and 6 visible rows, animalScroll can range from 0 to 9.
     */
    private static final String[][] ANIMALS = {
            {"Inu","Dog"},{"Neko","Cat"},{"Tora","Tiger"},{"Saru","Monkey"},
            {"Taka","Hawk"},{"Kiji","Pheasant"},{"Ushi","Bull"},{"Kuma","Bear"},
            {"Ookami","Wolf"},{"Washi","Eagle"},{"Tatsu","Dragon"},{"Hebi","Snake"},
            {"Karasu","Crow"},{"Kitsune","Fox"},{"Usagi","Rabbit"},
    };

    /**
     * Sets how many rows each list draws. It also caps scrolling at length minus 6, which is 6 for
     * colors and 9 for animals. A list shorter than 6 would give a negative cap, and the outer
     * Math.max then pins scroll to 0.
     */
    private static final int VISIBLE_ROWS = 6;
    /**
     * Row i is drawn at listY + (i - scroll) * 16. The click handler uses the same formula.
     */
    private static final int ENTRY_HEIGHT = 16;

    /**
     * A value of -1 means nothing is chosen yet. Confirm and the preview both need both indices to
     * be at least 0. Indices are absolute positions in the arrays, not positions relative to the
     * scroll offset.
     */
    private int selectedColor = -1;
    private int selectedAnimal = -1;
    /**
     * Holds the first visible index of each list. The scroll handler keeps it between 0 and length
     * minus VISIBLE_ROWS.
     */
    private int colorScroll = 0;
    private int animalScroll = 0;

    public AdmiralCodenameScreen() {
        super(new StringTextComponent("Admiral Codename"));
    }

    @Override
    protected void func_231160_c_() {
        // Both collections are emptied first, so a repeated call starts from nothing instead of
        // adding onto earlier entries.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Centers the 280-pixel panel on screen. For example, a width of 480 gives posX = 100.
        int posX = (this.field_230708_k_ - 280) / 2;
        int posY = (this.field_230709_l_ - 280) / 2;

        this.func_230480_a_(new PlankButton(posX + 80, posY + 210, 96, 22,
                new StringTextComponent("Confirm"), (b) -> {
            // Until both lists have a selection, clicking does nothing and the screen stays open.
            if (selectedColor >= 0 && selectedAnimal >= 0) {
                // Keeps the color part as written and lowercases the animal part. For example, Aka
                // + Inu gives "Akainu".
                String codename = COLORS[selectedColor][0] + ANIMALS[selectedAnimal][0].toLowerCase();
                ModNetwork.sendToServer(new CSelectAdmiralCodenamePacket(codename));
                this.field_230706_i_.func_147108_a(null);
            }
        }));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        int posX = (this.field_230708_k_ - 280) / 2;
        int posY = (this.field_230709_l_ - 280) / 2;

        // Background — 256px texture scaled up to fill the 280px panel
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        matrixStack.func_227860_a_();
        // The scale is 280 / 256 = 1.09375, which stretches the 256-pixel texture over the
        // 280-pixel panel. Translating before scaling makes the scale grow from the panel's corner
        // rather than from the screen origin.
        float bgScale = 280f / 256f;
        matrixStack.func_227861_a_(posX, posY, 0);
        matrixStack.func_227862_a_(bgScale, bgScale, 1f);
        this.func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        matrixStack.func_227860_a_();
        // A z of 100 draws this overlay above the board. Each push is paired with a pop so the
        // translate and scale don't carry over into later drawing.
        matrixStack.func_227861_a_(posX, posY, 100);
        matrixStack.func_227862_a_(bgScale, bgScale, 1f);
        this.func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        // The z = 250 push keeps all text above both textures. It is popped before the superclass
        // call, so that call draws without the offset.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 250);

        // Title
        String title = "Choose Your Admiral Codename";
        // Every centered label here subtracts half of its font width from posX + 128.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, title,
                posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, posY + 14, 0xFFD700);

        // Subtitle
        String subtitle = "Color + Animal = Your Identity";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, subtitle,
                posX + 128 - this.field_230712_o_.func_78256_a(subtitle) / 2, posY + 28, 0x999999);

        // Column headers
        int colorListX = posX + 20;
        // The animal column starts 115 px right of the color column, and the divider sits at posX
        // + 126 between them.
        int animalListX = posX + 135;
        int listY = posY + 46;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Color",
                colorListX, listY - 12, 0xFFFFFF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Animal",
                animalListX, listY - 12, 0xFFFFFF);

        // Divider between columns
        func_238467_a_(matrixStack, posX + 126, listY - 14, posX + 127, listY + VISIBLE_ROWS * ENTRY_HEIGHT + 2, 0x44FFFFFF);

        // Render colors
        this.renderList(matrixStack, COLORS, colorListX, listY, colorScroll, selectedColor, mouseX, mouseY, true);

        // Render animals
        this.renderList(matrixStack, ANIMALS, animalListX, listY, animalScroll, selectedAnimal, mouseX, mouseY, false);

        // Scroll indicators
        if (colorScroll > 0)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "^", colorListX + 40, listY - 4, 0x777777);
        // The down arrow appears only while entries remain below the window. For example, colors
        // at scroll 6 reach 6 + 6 = 12, which is not less than 12, so no arrow is drawn.
        if (colorScroll + VISIBLE_ROWS < COLORS.length)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "v", colorListX + 40, listY + VISIBLE_ROWS * ENTRY_HEIGHT, 0x777777);
        if (animalScroll > 0)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "^", animalListX + 40, listY - 4, 0x777777);
        if (animalScroll + VISIBLE_ROWS < ANIMALS.length)
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "v", animalListX + 40, listY + VISIBLE_ROWS * ENTRY_HEIGHT, 0x777777);

        // Preview
        int previewY = posY + 156;
        if (selectedColor >= 0 && selectedAnimal >= 0) {
            // Built the same way as the codename in the Confirm handler, so the preview matches
            // what gets sent.
            String codename = COLORS[selectedColor][0] + ANIMALS[selectedAnimal][0].toLowerCase();
            String meaning = COLORS[selectedColor][1] + " " + ANIMALS[selectedAnimal][1];

            String previewLabel = "Admiral " + codename;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, previewLabel,
                    posX + 128 - this.field_230712_o_.func_78256_a(previewLabel) / 2, previewY + 4, 0xFFD700);

            // For example, Aka and Inu give "The Red Dog".
            String meaningLabel = "\"The " + meaning + "\"";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, meaningLabel,
                    posX + 128 - this.field_230712_o_.func_78256_a(meaningLabel) / 2, previewY + 18, 0xBBBBBB);
        } else {
            String hint = "Select a color and an animal";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, hint,
                    posX + 128 - this.field_230712_o_.func_78256_a(hint) / 2, previewY + 10, 0x666666);
        }

        matrixStack.func_227865_b_();
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /**
     * Draws rows from scroll up to min(scroll + 6, length) - 1. A selected row takes the gold
     * highlight even when it is hovered.
     */
    private void renderList(MatrixStack matrixStack, String[][] items, int x, int y, int scroll,
                            int selected, int mouseX, int mouseY, boolean isColorList) {
        int endIdx = Math.min(scroll + VISIBLE_ROWS, items.length);
        for (int i = scroll; i < endIdx; i++) {
            int drawY = y + (i - scroll) * ENTRY_HEIGHT;
            boolean isSelected = i == selected;
            boolean isHovered = mouseX >= x && mouseX <= x + 100
                    && mouseY >= drawY && mouseY <= drawY + ENTRY_HEIGHT;

            if (isSelected) {
                func_238467_a_(matrixStack, x - 2, drawY - 1, x + 102, drawY + ENTRY_HEIGHT - 3, 0x44FFD700);
            } else if (isHovered) {
                func_238467_a_(matrixStack, x - 2, drawY - 1, x + 102, drawY + ENTRY_HEIGHT - 3, 0x22FFFFFF);
            }

            // Text is gold for the selected row, white for a hovered one and grey otherwise.
            int color = isSelected ? 0xFFD700 : (isHovered ? 0xFFFFFF : 0xAAAAAA);
            String label = items[i][0] + " (" + items[i][1] + ")";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, label, x, drawY, color);
        }
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Only button 0 selects entries. Other buttons go straight to the superclass.
        if (button == 0) {
            int posX = (this.field_230708_k_ - 280) / 2;
            int posY = (this.field_230709_l_ - 280) / 2;
            int colorListX = posX + 20;
            int animalListX = posX + 135;
            int listY = posY + 46;

            // Mirrors the renderList row positions and returns on the first match. With
            // colorScroll 2, a click at listY + 20 matches i = 3, whose drawY is listY + 16.
            // Because both bounds are inclusive, a click exactly on a row boundary picks the upper
            // row.
            if (mouseX >= colorListX && mouseX <= colorListX + 102) {
                int endIdx = Math.min(colorScroll + VISIBLE_ROWS, COLORS.length);
                for (int i = colorScroll; i < endIdx; i++) {
                    int drawY = listY + (i - colorScroll) * ENTRY_HEIGHT;
                    if (mouseY >= drawY && mouseY <= drawY + ENTRY_HEIGHT) {
                        selectedColor = i;
                        return true;
                    }
                }
            }

            if (mouseX >= animalListX && mouseX <= animalListX + 102) {
                int endIdx = Math.min(animalScroll + VISIBLE_ROWS, ANIMALS.length);
                for (int i = animalScroll; i < endIdx; i++) {
                    int drawY = listY + (i - animalScroll) * ENTRY_HEIGHT;
                    if (mouseY >= drawY && mouseY <= drawY + ENTRY_HEIGHT) {
                        selectedAnimal = i;
                        return true;
                    }
                }
            }
        }
        // Any click not matched above is passed to the superclass.
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Only x is tested, so the wheel scrolls a list anywhere within its 110-px column band at
        // any height. The color band (20–130) and the animal band (135–245) don't overlap.
        int posX = (this.field_230708_k_ - 280) / 2;
        int colorListX = posX + 20;
        int animalListX = posX + 135;

        if (mouseX >= colorListX && mouseX <= colorListX + 110) {
            // A positive delta lowers the scroll, and the (int) cast drops fractions, so a delta
            // under 1 in size changes nothing. For example, colorScroll 5 with delta -3 gives 8,
            // which is clamped to 6.
            colorScroll = Math.max(0, Math.min(COLORS.length - VISIBLE_ROWS, colorScroll - (int) delta));
            return true;
        }
        if (mouseX >= animalListX && mouseX <= animalListX + 110) {
            animalScroll = Math.max(0, Math.min(ANIMALS.length - VISIBLE_ROWS, animalScroll - (int) delta));
            return true;
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    public boolean func_231177_au__() {
        return false;
    }
}
