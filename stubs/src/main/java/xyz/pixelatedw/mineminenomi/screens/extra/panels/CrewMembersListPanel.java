// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel.
package xyz.pixelatedw.mineminenomi.screens.extra.panels;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.renderer.Tessellator;
import net.minecraftforge.client.gui.ScrollPanel;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/** The scrolling list of a crew's members in the crew details screen, one row of 20 pixels each; a click picks a member. */
public class CrewMembersListPanel extends ScrollPanel {
    private static final int ENTRY_HEIGHT = 20;

    private final CrewDetailsScreen parent;
    private final List<Crew.Member> displayedMembers = new ArrayList<>();
    @Nullable
    private Crew.Member selectedMember;

    public CrewMembersListPanel(CrewDetailsScreen parent, Crew crew) {
        super(parent.field_230706_i_, 215, 130, parent.field_230709_l_ / 2 - 98, parent.field_230708_k_ / 2 - 109);
        this.parent = parent;
        this.displayedMembers.addAll(crew.getMembers());
    }

    public CrewDetailsScreen getParent() {
        return this.parent;
    }

    @Nullable
    public Crew.Member getSelectedMember() {
        return this.selectedMember;
    }

    @Override
    protected int getContentHeight() {
        return this.displayedMembers.size() * ENTRY_HEIGHT;
    }

    @Override
    protected void drawPanel(MatrixStack matrixStack, int entryRight, int relativeY, Tessellator tess, int mouseX, int mouseY) {
        for (int i = 0; i < this.displayedMembers.size(); i++) {
            Crew.Member member = this.displayedMembers.get(i);
            int color = member == this.selectedMember ? 0xFFFF00 : -1;
            WyHelper.drawStringWithBorder(this.client.field_71466_p, matrixStack, member.getUsername(), this.left + 10, relativeY + i * ENTRY_HEIGHT + 4, color);
        }
    }

    @Override
    protected boolean clickPanel(double mouseX, double mouseY, int button) {
        int index = (int) (mouseY / ENTRY_HEIGHT);
        if (button != 0 || index >= this.displayedMembers.size())
            return false;
        this.selectedMember = this.displayedMembers.get(index);
        return true;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        return super.func_231044_a_(mouseX, mouseY, button);
    }
}
