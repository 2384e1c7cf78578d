// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel.
package xyz.pixelatedw.mineminenomi.screens.extra.panels;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.gui.ScrollPanel;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;

/** The scrolling list of a crew's members in the crew details screen, one row of 20 pixels each. */
public class CrewMembersListPanel extends ScrollPanel {
    private static final int ENTRY_HEIGHT = 20;

    private final CrewDetailsScreen parent;
    private final List<Crew.Member> displayedMembers = new ArrayList<>();

    public CrewMembersListPanel(CrewDetailsScreen parent, Crew crew) {
        super(parent.field_230706_i_, 215, 130, parent.field_230709_l_ / 2 - 98, parent.field_230708_k_ / 2 - 109);
        this.parent = parent;
        this.displayedMembers.addAll(crew.getMembers());
    }

    public CrewDetailsScreen getParent() {
        return this.parent;
    }

    @Override
    protected int getContentHeight() {
        return this.displayedMembers.size() * ENTRY_HEIGHT;
    }

    @Override
    protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        return this.mouseClicked(mouseX, mouseY, button);
    }

    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        return super.func_231044_a_(mouseX, mouseY, button);
    }
}
