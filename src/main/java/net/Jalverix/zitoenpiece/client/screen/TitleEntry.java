/*
 * Holds one title's id and its unlocked and equipped flags, read from ITitleData once at
 * construction, and draws it as a 180 by 18 row. render looks up the TitleDefinition by id on
 * every call; an unknown id gets a red placeholder text and no row box. The flags never change
 * afterwards, so new data needs a new entry.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.Jalverix.zitoenpiece.data.titles.ITitleData;
import net.Jalverix.zitoenpiece.data.titles.TitleDefinition;
import net.Jalverix.zitoenpiece.data.titles.TitleRegistry;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.AbstractGui;

public class TitleEntry {
    private final String id;
    private final boolean unlocked;
    private final boolean equipped;

    public TitleEntry(String id, ITitleData data) {
        this.id = id;
        this.unlocked = data.isUnlocked(id);
        // Calling equals on id means a null equipped title yields false instead of throwing; id
        // itself must be non-null.
        this.equipped = id.equals(data.getEquippedTitle());
    }

    public String getId() {
        return id;
    }

    public boolean isEquipped() {
        return equipped;
    }

    private boolean isMouseOver(int mouseX, int mouseY, int x, int y, int width, int height) {
        // Inclusive on all sides, so the hover area is width + 1 by height + 1 pixels.
        return mouseX >= x && mouseX <= x + width && mouseY >= y && mouseY <= y + height;
    }

    public void render(MatrixStack stack, int x, int y, int mouseX, int mouseY) {
        Minecraft mc = Minecraft.func_71410_x();
        TitleDefinition def = TitleRegistry.get(id);

        if (def == null) {
            mc.field_71466_p.func_238421_b_(stack, "[Unknown Title: " + id + "]", x, y, 0xFF5555);
            return;
        }

        // Compact row dimensions
        int width = 180;
        int height = 18;

        // Background & Hover
        boolean hovered = isMouseOver(mouseX, mouseY, x, y, width, height);
        AbstractGui.func_238467_a_(stack, x-2, y-1, x + width, y + height - 1, 0x20FFFFFF); // Row background
        if (hovered) {
            // Drawn over the row background and one pixel larger above and below, so hovering
            // brightens the row and its edges.
            AbstractGui.func_238467_a_(stack, x - 2, y - 2, x + width, y + height, 0x40FFFFFF); // Hover highlight
        }
        AbstractGui.func_238467_a_(stack, x-2,y+height,x+width,y+height+1,0xFF555555); // Separator line

        // White for title, green if equipped
        int color = 0xFFFFFF;
        if (equipped) {
            color = 0x00FF00; // Green for equipped
        }

        mc.field_71466_p.func_238421_b_(stack, def.displayName, x, y, color);
    }
}
