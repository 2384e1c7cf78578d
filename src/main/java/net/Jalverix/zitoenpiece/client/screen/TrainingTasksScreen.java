/*
 * Shows a read-only list of the training tasks for one slot's ability and tier, with completed
 * one-off tasks greyed and marked done. The recipe is looked up during setup and then read by
 * every render, so a null slot or an unregistered ability and tier falls back to a fixed two-line
 * message. A single Back button returns to the parent screen given to the constructor.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.hakisystem.TrainingSlot;
import net.Jalverix.zitoenpiece.haki.HakiTalent;
import net.Jalverix.zitoenpiece.haki.ModHakiTalents;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingRecipe;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingRecipeRegistry;
import net.Jalverix.zitoenpiece.haki.training.recipe.TrainingTask;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class TrainingTasksScreen extends Screen {
    private static final int PANEL_W = 250, PANEL_H = 230;

    private final Screen parent;
    private final TrainingSlot slot;
    private TrainingRecipe recipe;
    private int panelLeft, panelTop;

    public TrainingTasksScreen(Screen parent, TrainingSlot slot) {
        super(new StringTextComponent("Tasks"));
        this.parent = parent;
        this.slot = slot;
    }

    /**
     * Resolves the subheader label for an ability id. A known talent's display name has everything
     * up to and including the first ": " removed, so "Haki: Foo" becomes "Foo", and a name without
     * ": " is kept whole. Unknown ids other than the two synthetic awaken ids come back unchanged.
     */
    private static String lookupDisplayName(String abilityId) {
        if (abilityId == null) return "?";
        HakiTalent talent = ModHakiTalents.get(abilityId);
        if (talent == null) {
            // Synthetic awaken targets resolve to their user-facing label
            if ("__awaken_buso".equals(abilityId))      return "Armament Haki";
            if ("__awaken_ken".equals(abilityId))       return "Observation Haki";
            return abilityId;
        }
        String s = talent.getDisplayName().getString();
        int colon = s.indexOf(": ");
        return colon < 0 ? s : s.substring(colon + 2);
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.panelLeft = (this.field_230708_k_ - PANEL_W) / 2;
        this.panelTop  = (this.field_230709_l_ - PANEL_H) / 2;
        // The recipe is fetched again on each setup call and stays null when there is no slot.
        // Render reads this field, so setup must run before the first draw.
        this.recipe = slot == null ? null : TrainingRecipeRegistry.get(slot.abilityId, slot.tier);
        // Centers an 80-pixel button at panelLeft + 125 - 40, placing it 32 pixels above the
        // panel's bottom edge.
        func_230480_a_(new Button(panelLeft + PANEL_W / 2 - 40, panelTop + PANEL_H - 32,
                80, 18, new StringTextComponent("Back"),
                btn -> Minecraft.func_71410_x().func_147108_a(parent)));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        this.func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The overlay texture is drawn over the same 256x256 area with the offset raised by 100,
        // and the offset is then lowered back so later draws return to the original depth.
        this.func_230926_e_(this.func_230927_p_() + 100);
        this.func_238474_b_(matrixStack, panelLeft, panelTop, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        // Pushes the pose and moves it 250 along z so the text sits above both textures. It is
        // popped before the superclass render, so the Back button is drawn without this shift.
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0.0, 0.0, 250.0);

        String header = "Tasks";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, header, panelLeft + 30, panelTop + 28, 0xFFFFFF);
        String subheader = slot == null ? "?" : lookupDisplayName(slot.abilityId);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.AQUA + subheader, panelLeft + 30, panelTop + 42, 0xCCCCCC);

        // A 1-pixel divider drawn 28 pixels in from each side of the 250-wide panel.
        func_238467_a_(matrixStack, panelLeft + 28, panelTop + 58,
                panelLeft + PANEL_W - 28, panelTop + 59, 0xAA6B4A2A);

        int y = panelTop + 70;
        if (recipe == null) {
            String none = "No specific tasks for this training.";
            String sub  = "Progress comes from general gameplay.";
            int cx = panelLeft + PANEL_W / 2;
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, none,
                    cx - this.field_230712_o_.func_78256_a(none) / 2, y + 24, 0xCCCCCC);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, sub,
                    cx - this.field_230712_o_.func_78256_a(sub) / 2, y + 38, 0xAAAAAA);
        } else {
            for (TrainingTask t : recipe.tasks) {
                // Repeatable tasks are never shown as done. Other tasks are checked against the
                // slot by task id, and only when a slot exists.
                boolean completed = !t.repeatable && slot != null && slot.isTaskCompleted(t.id);
                int color = completed ? 0x666666 : 0xE8C36A;
                String prefix = "- ";
                String line = prefix + t.description + (completed ? "  (done)" : "");
                WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, line, panelLeft + 30, y, color);
                // Each task takes one 14-pixel row, starting at panelTop + 70.
                y += 14;
            }
        }

        matrixStack.func_227865_b_();
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override public boolean func_231177_au__() { return false; }
}
