// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen.
package xyz.pixelatedw.mineminenomi.screens;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel;

/** The base mod's screen with a crew's details and its members' list. */
public class CrewDetailsScreen extends Screen {
    @Nullable
    private final Crew crew;
    @Nullable
    private CrewMembersListPanel membersList;

    public CrewDetailsScreen(@Nullable Crew crew) {
        super(new StringTextComponent("Crew"));
        this.crew = crew;
    }

    @Nullable
    public Crew getCrew() {
        return this.crew;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.init();
    }

    /** Adds the members' list of the crew. */
    protected void init() {
        if (this.crew != null && this.field_230706_i_ != null) {
            this.membersList = new CrewMembersListPanel(this, this.crew);
            this.field_230705_e_.add(this.membersList);
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.render(matrixStack, mouseX, mouseY, partialTicks);
    }

    public void render(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
