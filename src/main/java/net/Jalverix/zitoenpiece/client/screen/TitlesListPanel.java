package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.titles.ITitleData;
import net.Jalverix.zitoenpiece.data.titles.TitleDataCapability;
import net.Jalverix.zitoenpiece.data.titles.TitleRegistry;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.titles.EquipTitlePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.renderer.Tessellator;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.client.gui.ScrollPanel;

public class TitlesListPanel extends ScrollPanel {

    private final PlayerEntity player;
    private final List<TitleEntry> entries = new ArrayList<>();

    public TitlesListPanel(Screen parent, PlayerEntity player, int left, int top, int width, int height) {
        // ScrollPanel constructor: (Minecraft, width, height, top, left)
        super(Minecraft.func_71410_x(), width, height, top, left);
        this.player = player;

        // Only unlocked titles are listed
        TitleDataCapability.get(player).ifPresent((ITitleData data) -> {
            for (String id : TitleRegistry.getAllIds()) {
                if (data.isUnlocked(id)) {
                    entries.add(new TitleEntry(id, data));
                }
            }
        });
    }

    /**
     * Each row takes 20 pixels, the step used in drawPanel, plus 4 of padding. For example, 5
     * titles give 104.
     */
    protected int getContentHeight() {
        return entries.size() * 20 + 4;
    }

    protected void drawBackground() { }

    /**
     * Clicking a row equips that title; clicking the equipped one unequips it.
     */
    @Override
    protected boolean clickPanel(double mouseX, double mouseY, int button) {
        int index = (int) mouseY / 20;
        if (index < 0 || index >= entries.size()) return false;
        TitleEntry entry = entries.get(index);
        ModNetwork.sendToServer(new EquipTitlePacket(entry.isEquipped() ? "" : entry.getId()));
        return true;
    }

    @Override
    protected void drawPanel(MatrixStack stack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
        // Equipped flags are read from the data again, as when the panel is built, so the server's
        // answer to a click shows and the next click on that row sees it.
        TitleDataCapability.get(player).ifPresent((ITitleData data) ->
                entries.replaceAll(entry -> new TitleEntry(entry.getId(), data)));
        int y = relativeY;
        for (TitleEntry entry : entries) {
            // Rows are indented 6 pixels from the panel's left edge.
            entry.render(stack, left + 6, y, mouseX, mouseY);
            y += 20;
        }
    }
}
