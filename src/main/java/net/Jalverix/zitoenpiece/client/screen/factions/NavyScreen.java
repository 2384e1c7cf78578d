/*
 * Shows a navy roster screen: a faction name line, a tinted marine insignia, and a scrollable list
 * of members with their rank names, plus Leave Navy and Duties buttons that open other screens.
 * Each frame the render pass records which row is under the mouse in hoveredMember, and the click
 * handler acts on that value, so a click uses whatever the last frame hit-tested. A fleet admiral
 * can click any member other than themselves to send a kick packet; that member is then removed
 * from the same list locally without waiting for the server.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.NavyData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.CKickNavyMemberPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.util.text.TranslationTextComponent;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.init.ModI18n;
import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class NavyScreen extends Screen {

    /**
     * Number of rows drawn at once and each row's height in pixels; the scroll handler uses
     * VISIBLE_MEMBERS to stop the last page from showing fewer than ten rows when more exist.
     */
    private static final int VISIBLE_MEMBERS = 10;
    private static final int ENTRY_HEIGHT = 14;

    /**
     * The list passed in by the caller, not a copy, so kicking a member also removes the entry
     * from the caller's list.
     */
    private final List<NavyData.NavyMemberEntry> members;
    private int scrollOffset = 0;
    private NavyData.NavyMemberEntry hoveredMember = null;
    /**
     * Set only during button setup from the local player's marine rank; it gates both the red kick
     * label and the click handler.
     */
    private boolean isFleetAdmiral = false;

    public NavyScreen(List<NavyData.NavyMemberEntry> members) {
        super(new StringTextComponent("Navy"));
        this.members = members;
    }

    public static void open(List<NavyData.NavyMemberEntry> members) {
        Minecraft.func_71410_x().func_147108_a(new NavyScreen(members));
    }

    @Override
    protected void func_231160_c_() {
        // Both lists are cleared first so running the setup again rebuilds the buttons instead of
        // adding a second set.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        if (player != null) {
            IEntityStats stats = EntityStatsCapability.get(player);
            if (stats != null && stats.isMarine()) {
                FactionHelper.MarineRank rank = stats.getMarineRank();
                isFleetAdmiral = (rank == FactionHelper.MarineRank.FLEET_ADMIRAL);
            }
        }

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;
        // The -50 and +80 shifts put the buttons 30 pixels right of the centred 256-pixel panel:
        // with width 480, (480-256)/2 = 112, then 62, then 142, so Leave Navy sits at x 142 and
        // Duties 90 pixels further at 232.
        posX -= 50;
        posY -= 20;

        posX += 80;
        this.func_230480_a_(new PlankButton(posX, posY + 240, 80, 26, new StringTextComponent("Leave Navy"),
                (btn) -> this.field_230706_i_.func_147108_a(new LeaveNavyConfirmScreen())));

        this.func_230480_a_(new PlankButton(posX + 90, posY + 240, 80, 26, new StringTextComponent("Duties"),
                (btn) -> this.field_230706_i_.func_147108_a(new NavyDutiesScreen())));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        GL11.glColor4f(1F, 1F, 1F, 1F);

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;
        // Unlike the button setup, x is not shifted here, so the labels at posX - 50 line up with
        // the setup's pre-shift x.
        posY -= 20;

        String nameString = new TranslationTextComponent(ModI18n.GUI_NAME).getString();
        String membersString = "Members";

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + nameString + ": " + TextFormatting.RESET + "Navy", posX - 50, posY + 50, 0xFFFFFFFF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + "Insignia: ", posX - 50, posY + 70, 0xFFFFFFFF);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, TextFormatting.BOLD + membersString + ": ", posX + 150, posY + 50, 0xFFFFFFFF);

        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        // Tints the greyscale icon light blue; the colour is reset to white afterwards so later
        // drawing is not tinted.
        GL11.glColor4f(0.4F, 0.7F, 1F, 1F);
        float scale = 0.5F;
        // Moves to the insignia corner, then scales by 0.5 around the texture centre (128, 128),
        // so the 256-pixel icon covers 64 to 192 in the moved space, roughly posX - 46 to posX +
        // 82 on screen.
        matrixStack.func_227861_a_(posX - 110, posY + 15, 1D);
        matrixStack.func_227861_a_(128.0D, 128.0D, 0.0D);
        matrixStack.func_227862_a_(scale, scale, scale);
        matrixStack.func_227861_a_(-128.0D, -128.0D, 0.0D);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.MARINE_ICON_GREYSCALE);
        this.func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        GL11.glColor4f(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();

        int listX = posX + 150;
        int listY = posY + 65;

        // Cleared every frame so a row that is no longer under the mouse cannot still be clicked.
        this.hoveredMember = null;

        // Example: 13 members with scrollOffset 3 gives min(10, 10) = 10 rows, showing indices 3
        // to 12; if the offset is past the end, the result is negative and no rows are drawn.
        int maxVisible = Math.min(this.members.size() - this.scrollOffset, VISIBLE_MEMBERS);
        for (int i = 0; i < maxVisible; i++) {
            int index = i + this.scrollOffset;
            if (index >= this.members.size())
                break;

            NavyData.NavyMemberEntry entry = this.members.get(index);
            int entryY = listY + i * ENTRY_HEIGHT;

            // Both edges are inclusive, so the pixel row shared by two entries matches both, and
            // the later row wins because it overwrites hoveredMember.
            boolean hovered = mouseX >= listX && mouseX <= listX + 160 && mouseY >= entryY && mouseY <= entryY + ENTRY_HEIGHT;
            if (hovered)
                this.hoveredMember = entry;

            String displayStr = "[" + entry.getRankName() + "] " + entry.name;
            // The kick hint appears only for a fleet admiral hovering someone other than
            // themselves, matching the checks in the click handler.
            if (hovered && this.isFleetAdmiral && !entry.uuid.equals(Minecraft.func_71410_x().field_71439_g.func_110124_au())) {
                displayStr = TextFormatting.RED + "[" + entry.getRankName() + "] " + entry.name + TextFormatting.DARK_GRAY + " (kick)";
            }

            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, displayStr, listX, entryY, 0xFFFFFFFF);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Only the left button kicks, and only if the last frame found a hovered row.
        if (button == 0 && this.hoveredMember != null && this.isFleetAdmiral) {
            UUID myUUID = Minecraft.func_71410_x().field_71439_g.func_110124_au();
            if (!this.hoveredMember.uuid.equals(myUUID)) {
                ModNetwork.sendToServer(new CKickNavyMemberPacket(this.hoveredMember.uuid));

                this.members.removeIf(e -> e.uuid.equals(this.hoveredMember.uuid));
                this.hoveredMember = null;
                return true;
            }
        }

        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        if (delta > 0 && this.scrollOffset > 0)
            this.scrollOffset--;
        else if (delta < 0 && this.scrollOffset + VISIBLE_MEMBERS < this.members.size())
            this.scrollOffset++;
        return true;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
