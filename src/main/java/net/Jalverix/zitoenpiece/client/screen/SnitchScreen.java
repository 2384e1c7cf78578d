/*
 * Runs a two-step choice that ends in one packet to the server. Step one lists up to eight crew
 * members from the parallel ids and names lists. Clicking one stores its UUID and name and
 * rebuilds the widgets into step two, which has two reveal buttons and a Back button. Each reveal
 * button sends a CSnitchPacket with the chosen UUID and a boolean (true for whereabouts, false for
 * strength), then calls func_231175_as__. Whether selected is null decides which step rebuild
 * builds and which title the render method draws.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.impeldown.CSnitchPacket;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.button.Button;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

/**
 * Screen for selling out a crew member.
 * Two steps:
 * 1. Select which crew member to sell out
 * 2. Choose what to reveal: their location or their power
 */
public class SnitchScreen extends Screen {

    /**
     * ids and names are parallel lists: index i of each must describe the same crew member, and
     * names must have at least as many items as ids, or names.get(i) throws.
     */
    private final List<UUID>   ids;
    private final List<String> names;

    /** Non-null = step 2 */
    private UUID   selected     = null;
    /**
     * Set and cleared together with selected; it is only read for the step-two title.
     */
    private String selectedName = null;

    public SnitchScreen(List<UUID> ids, List<String> names) {
        super(new StringTextComponent("Sell Out A Comrade"));
        this.ids   = ids;
        this.names = names;
    }

    @Override
    protected void func_231160_c_() {
        rebuild();
    }

    private void rebuild() {
        // Both lists are emptied first, so switching between steps does not leave the old step's
        // buttons next to the new ones.
        field_230710_m_.clear();
        field_230705_e_.clear();

        int cx = this.field_230708_k_ / 2;

        if (selected == null) {
            // ── Step 1: pick a crew member ────────────────────
            int y = 60;
            // At most eight rows, 24 px apart from y = 60: after eight rows y is 252, so the Never
            // mind button sits at 260. Any entries past the eighth get no button.
            for (int i = 0; i < ids.size() && i < 8; i++) {
                // The lambda needs an effectively final copy of the loop index; it reads ids and
                // names at click time, not when the button is built.
                final int   idx  = i;
                String      name = names.get(i);
                Button btn = new Button(cx - 75, y, 150, 20,
                        new StringTextComponent(name), b -> {
                    selected     = ids.get(idx);
                    selectedName = names.get(idx);
                    rebuild();
                });
                this.func_230480_a_(btn);
                y += 24;
            }

            func_230480_a_(new Button(cx - 75, y + 8, 150, 20,
                    new StringTextComponent(TextFormatting.GRAY + "Never mind"),
                    b -> func_231175_as__()));

        } else {
            // ── Step 2: pick what to reveal ───────────────────
            func_230480_a_(new Button(cx - 75, 80, 150, 20,
                    new StringTextComponent("Reveal their whereabouts"), b -> {
                ModNetwork.sendToServer(new CSnitchPacket(selected, true));
                func_231175_as__();
            }));

            func_230480_a_(new Button(cx - 75, 108, 150, 20,
                    new StringTextComponent("Reveal their strength"), b -> {
                ModNetwork.sendToServer(new CSnitchPacket(selected, false));
                func_231175_as__();
            }));

            func_230480_a_(new Button(cx - 75, 140, 150, 20,
                    new StringTextComponent(TextFormatting.GRAY + "Back"), b -> {
                // Clearing both fields before the rebuild returns the screen to the member list.
                selected     = null;
                selectedName = null;
                rebuild();
            }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrix, int mouseX, int mouseY, float partial) {
        func_230446_a_(matrix);

        String title = selected == null
                ? "Who do you want to sell out?"
                : "What do you know about " + selectedName + "?";
        func_238471_a_(matrix, this.field_230712_o_, title,
                this.field_230708_k_ / 2, 35, 0xFFFFFF);

        func_238471_a_(matrix, this.field_230712_o_,
                TextFormatting.DARK_GRAY + "The guard is listening...",
                this.field_230708_k_ / 2, this.field_230709_l_ - 30, 0x888888);

        super.func_230430_a_(matrix, mouseX, mouseY, partial);
    }

    @Override
    public boolean func_231177_au__() { return false; }
}
