// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.screens.CrewDetailsScreen.
package xyz.pixelatedw.mineminenomi.screens;

import javax.annotation.Nullable;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.helpers.RendererHelper;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CKickFromCrewPacket;
import xyz.pixelatedw.mineminenomi.packets.client.crew.CLeaveCrewPacket;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.screens.extra.panels.CrewMembersListPanel;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * The base mod's screen with a crew's details: its jolly roger, name, captain and size, its members' list, and the
 * Leave button (with Kick for the captain, for the member picked in the list).
 */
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
        if (this.crew == null)
            return;
        int posX = (this.field_230708_k_ - 256) / 2 - 50;
        int posY = (this.field_230709_l_ - 256) / 2 - 20;
        this.membersList = this.func_230481_d_(new CrewMembersListPanel(this, this.crew));
        this.func_230480_a_(new PlankButton(posX + 80, posY + 240, 80, 26, new StringTextComponent("Leave"), b -> {
            WyNetwork.sendToServer(new CLeaveCrewPacket());
            this.func_231175_as__();
        }));
        Crew.Member captain = this.crew.getCaptain();
        if (captain != null && captain.getUUID().equals(this.field_230706_i_.field_71439_g.func_110124_au())) {
            this.func_230480_a_(new PlankButton(posX + 170, posY + 240, 80, 26, new StringTextComponent("Kick"), b -> {
                Crew.Member picked = this.membersList.getSelectedMember();
                if (picked != null && !picked.isCaptain()) {
                    WyNetwork.sendToServer(new CKickFromCrewPacket(picked.getUUID()));
                    this.func_231175_as__();
                }
            }));
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        if (this.crew != null) {
            int posX = (this.field_230708_k_ - 256) / 2 - 50;
            int posY = (this.field_230709_l_ - 256) / 2 - 20;
            matrixStack.func_227860_a_();
            matrixStack.func_227861_a_(posX + 20, posY + 30, 0);
            RendererHelper.drawPlayerJollyRoger(this.crew.getJollyRoger(), matrixStack, this.field_230706_i_.func_228019_au_().func_228487_b_(), 15728880);
            matrixStack.func_227865_b_();
            Crew.Member captain = this.crew.getCaptain();
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + this.crew.getName(), posX + 150, posY + 40, -1);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + "Captain: " + TextFormatting.RESET
                    + (captain == null ? "" : captain.getUsername()), posX + 150, posY + 60, -1);
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + "Members: " + TextFormatting.RESET
                    + this.crew.getMembers().size(), posX + 150, posY + 80, -1);
            this.membersList.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }
}
