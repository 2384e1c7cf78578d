/*
 * Lists forge recipes passed in as text lines, keeping those that parse and resolve, inside a
 * scroll panel drawn over a board texture, with the smith level in the header. The inner panel
 * draws each recipe row, records the row under the pointer, and shows a materials tooltip for it.
 * A left click on that row calls onRecipeClicked, which checks the player's inventory again and
 * sends the recipe's output id to the server. The recipe list and smithLevel are fixed at
 * construction; only the panel is rebuilt on each setup.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipe;
import net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipeRegistry;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CForgeRequestPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.RenderHelper;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.item.ItemStack;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.ScrollPanel;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The blacksmith's forge.
 *
 * <p>The recipe list is a {@link net.minecraftforge.client.gui.ScrollPanel}
 * that draws no background of its own. Choosing a recipe the player has the
 * materials for sends a forge request to the server.</p>
 */
@OnlyIn(Dist.CLIENT)
public class ForgeScreen extends Screen {

    /**
     * Height of one recipe row in pixels; also the scroll step and the unit of the content height.
     */
    private static final int ENTRY_HEIGHT = 26;

    private final List<ForgeRecipe> recipes = new ArrayList<>();
    private final int smithLevel;

    private RecipeScrollPanel panel;

    public ForgeScreen(final List<String> recipeLines, final int smithLevel) {
        super(new StringTextComponent("Forge"));
        this.smithLevel = smithLevel;
        // Lines that fail to parse or resolve are dropped silently, so the list may be shorter
        // than recipeLines, or empty.
        for (String line : recipeLines) {
            ForgeRecipe recipe = ForgeRecipe.parse(line);
            if (recipe != null && recipe.isResolvable()) {
                this.recipes.add(recipe);
            }
        }
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // The old panel is removed from field_230705_e_ before the new one is added, so repeated
        // setup never leaves two panels there.
        if (this.panel != null) {
            this.field_230705_e_.remove(this.panel);
        }
        // The panel is placed relative to the 250x230 board; e.g. on a 320x240 screen the board
        // starts at (35,5), so the 170x110 panel starts at left 65, top 60.
        int panelWidth = 170;
        int panelHeight = 110;
        int panelTop = (this.field_230709_l_ - 230) / 2 + 55;
        int panelLeft = (this.field_230708_k_ - 250) / 2 + 30;
        this.panel = new RecipeScrollPanel(panelWidth, panelHeight, panelTop, panelLeft);
        this.field_230705_e_.add(this.panel);
    }

    @Override
    public void func_230430_a_(final MatrixStack matrixStack, final int mouseX, final int mouseY, final float partialTicks) {
        this.func_230446_a_(matrixStack);
        int posX = this.field_230708_k_;
        int posY = this.field_230709_l_;

        // Board and blank panel.
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        // The blank overlay is drawn with the blit offset raised by 100 and then lowered again, so
        // it sits above the board without shifting later draws.
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        this.func_230926_e_(this.func_230927_p_() + 100);
        this.func_238474_b_(matrixStack, (posX - 250) / 2, (posY - 230) / 2, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int textX = (posX - 250) / 2 + 35;
        int textY = (posY - 230) / 2 + 25;
        // Text is moved 250 forward in depth to draw above both textures; each translate is undone
        // right after, and the two must stay paired.
        matrixStack.func_227861_a_(0, 0, 250);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Forge", textX, textY, 0xFFFFFF);
        String levelText = "Lv. " + this.smithLevel;
        // The level text is right-aligned so that it ends 150px right of the title's start.
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, levelText,
                textX + 150 - this.field_230712_o_.func_78256_a(levelText), textY, 0xFFD700);

        // With no recipes, a centered message stands in for the list, and the panel below is not
        // drawn.
        if (this.recipes.isEmpty()) {
            String none = "No recipes available.";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, none,
                    (posX - 250) / 2 + 115 - this.field_230712_o_.func_78256_a(none) / 2,
                    (posY - 230) / 2 + 85, 0x999999);
        }
        matrixStack.func_227861_a_(0, 0, -250);

        if (this.panel != null && !this.recipes.isEmpty()) {
            matrixStack.func_227861_a_(0, 0, 250);
            this.panel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            matrixStack.func_227861_a_(0, 0, -250);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void onRecipeClicked(final ForgeRecipe recipe) {
        if (this.field_230706_i_ == null || this.field_230706_i_.field_71439_g == null) return;
        // Ingredients are checked again at click time because the inventory may have changed since
        // the row was drawn.
        if (!ForgeRecipeRegistry.hasIngredients(this.field_230706_i_.field_71439_g, recipe)) return;
        ModNetwork.sendToServer(new CForgeRequestPacket(recipe.getOutputId().toString()));
        this.func_231175_as__();
    }

    @Override
    public boolean func_231177_au__() { return false; }

    @Override
    public boolean func_231043_a_(final double mouseX, final double mouseY, final double delta) {
        // Wheel input goes to the panel only while the pointer is over it.
        if (this.panel != null && this.panel.func_231047_b_(mouseX, mouseY)) {
            return this.panel.func_231043_a_(mouseX, mouseY, delta);
        }
        return super.func_231043_a_(mouseX, mouseY, delta);
    }

    private class RecipeScrollPanel extends ScrollPanel {
        /**
         * Recipe under the pointer during the last drawPanel, or null; clicks and the tooltip both
         * read it, so they act on the most recent frame.
         */
        private ForgeRecipe hovered = null;

        RecipeScrollPanel(final int width, final int height, final int top, final int left) {
            super(Minecraft.func_71410_x(), width, height, top, left);
        }

        @Override
        protected int getContentHeight() {
            // Content height is rows times 26 plus 4px padding; e.g. 6 recipes give 160px against
            // a 110px panel, leaving 50px to scroll.
            return ForgeScreen.this.recipes.size() * ENTRY_HEIGHT + 4;
        }

        @Override
        protected int getScrollAmount() {
            // One wheel step moves exactly one row.
            return ENTRY_HEIGHT;
        }

        @Override
        protected void drawGradientRect(final MatrixStack matrixStack, final int left, final int top, final int right, final int bottom, final int color1, final int color2) {
            // Draws no background.
        }

        @Override
        protected void drawPanel(final MatrixStack matrixStack, final int entryRight, final int relativeY, final Tessellator tess, final int mouseX, final int mouseY) {
            // Reset each frame so hovered clears once the pointer leaves every row.
            this.hovered = null;
            Minecraft mc = Minecraft.func_71410_x();
            float y = relativeY;
            // Rows start 5px in from the panel's left edge at relativeY, which the scroll panel
            // supplies already offset by scrolling; the hover area is the panel width less 10.
            float x = this.left + 5;
            for (ForgeRecipe recipe : ForgeScreen.this.recipes) {
                boolean isHovering = mouseX >= x && mouseY >= y && mouseX < x + this.width - 10 && mouseY < y + ENTRY_HEIGHT;
                if (isHovering) this.hovered = recipe;
                // Affordability is recomputed for every row on every frame against the local
                // player.
                boolean affordable = mc.field_71439_g != null && ForgeRecipeRegistry.hasIngredients(mc.field_71439_g, recipe);

                RenderSystem.enableBlend();
                RenderSystem.color4f(1, 1, 1, 1);
                mc.func_110434_K().func_110577_a(ModResources.WIDGETS);
                // A 23x23 slot frame from the widgets texture, with the output icon drawn 4px
                // inside it.
                func_238474_b_(matrixStack, (int) x, (int) y, 0, 0, 23, 23);

                ItemStack icon = recipe.createOutput();
                RenderHelper.func_227780_a_();
                ForgeScreen.this.field_230707_j_.func_180450_b(icon, (int) x + 4, (int) y + 4);
                RenderHelper.func_74518_a();
                RenderSystem.color4f(1, 1, 1, 1);

                String name = recipe.getDisplayName();
                // Names over 16 characters become 13 characters plus three dots, so the label
                // stays at 16.
                if (name.length() > 16) name = name.substring(0, 13) + "...";
                // Unaffordable rows use a single color whether hovered or not; only affordable
                // rows change color on hover.
                int color = affordable ? (isHovering ? 0xFFFF55 : 0xFFFFFF) : 0x888888;
                WyHelper.drawStringWithBorder(mc.field_71466_p, matrixStack, name, (int) x + 28, (int) y + 7, color);

                y += ENTRY_HEIGHT;
            }
        }

        @Override
        public void func_230430_a_(final MatrixStack matrixStack, final int mouseX, final int mouseY, final float partialTicks) {
            // super hands every entry to drawPanel; the tooltip follows so it
            // draws on top.
            super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
            // The bounds check stops a row that has scrolled past the panel edge from showing a
            // tooltip while the pointer is outside the panel.
            if (this.hovered != null && this.func_231047_b_(mouseX, mouseY)) {
                this.renderRecipeTooltip(matrixStack, this.hovered, mouseX, mouseY);
            }
        }

        @Override
        public boolean func_231044_a_(final double mouseX, final double mouseY, final int button) {
            // Only left clicks inside the panel with a hovered row are taken here; all other
            // input, such as dragging the scrollbar, passes to super.
            if (this.hovered != null && button == 0 && this.func_231047_b_(mouseX, mouseY)) {
                ForgeScreen.this.onRecipeClicked(this.hovered);
                return true;
            }
            return super.func_231044_a_(mouseX, mouseY, button);
        }

        private void renderRecipeTooltip(final MatrixStack matrixStack, final ForgeRecipe recipe, final int mouseX, final int mouseY) {
            Minecraft mc = Minecraft.func_71410_x();
            List<ITextComponent> tooltip = new ArrayList<>();
            tooltip.add(new StringTextComponent(TextFormatting.WHITE + recipe.getDisplayName()));
            tooltip.add(new StringTextComponent(""));
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Materials:"));
            for (ForgeRecipe.Ingredient ingredient : recipe.getIngredients()) {
                // Each ingredient line shows have over need, colored by whether have reaches need;
                // e.g. holding 3 of 5 gives "  3 / 5" followed by the item name in red. With no
                // player, have is 0.
                int have = mc.field_71439_g == null ? 0 : ForgeRecipeRegistry.countInInventory(mc.field_71439_g, ingredient);
                int need = ingredient.getCount();
                TextFormatting colour = have >= need ? TextFormatting.GREEN : TextFormatting.RED;
                tooltip.add(new StringTextComponent(colour + "  " + have + " / " + need
                        + " " + ingredient.toStack().func_200301_q().getString()));
            }
            // Smith level 6 and above adds a line noting that the result is graded.
            if (ForgeScreen.this.smithLevel >= 6) {
                tooltip.add(new StringTextComponent(""));
                tooltip.add(new StringTextComponent(TextFormatting.AQUA + "Will be graded on forging."));
            }
            tooltip.add(new StringTextComponent(""));
            // The final line repeats the affordability test used for the row color and for clicks.
            if (mc.field_71439_g != null && ForgeRecipeRegistry.hasIngredients(mc.field_71439_g, recipe)) {
                tooltip.add(new StringTextComponent(TextFormatting.YELLOW + "Click to forge"));
            } else {
                tooltip.add(new StringTextComponent(TextFormatting.RED + "Missing materials"));
            }
            ForgeScreen.this.func_243308_b(matrixStack, tooltip, mouseX, mouseY);
        }
    }
}
