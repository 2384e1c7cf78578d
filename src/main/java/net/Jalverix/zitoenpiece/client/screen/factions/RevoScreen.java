/*
 * Shows the Revolutionary Army faction screen: a red-tinted insignia, a scrollable member list and
 * three buttons that open the leave, command and duties screens. Each render pass redraws the list
 * and records the row under the mouse in hoveredMember, and the click handler acts on that row
 * rather than recomputing hit boxes. A player whose seat rank is chief of staff or supreme
 * commander can left-click another member to send a kick packet, and that member is then dropped
 * from the shared list at once. Mouse-wheel scrolling moves scrollOffset so that up to ten rows
 * show at a time.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.List;
import java.util.Set;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.RevoRank;
import net.Jalverix.zitoenpiece.data.world.RevoData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.CKickRevoMemberPacket;
import net.Jalverix.zitoenpiece.network.revo.RevoClientData;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Main faction screen for Revolutionary Army members.
 *
 * Members with rank CHIEF_OF_STAFF or SUPREME_COMMANDER can left-click
 * another member in the member list to expel them.
 */
public class RevoScreen extends Screen {

    /**
     * Row count and pixel pitch of the member list; the scroll bound and the hover boxes both use
     * them.
     */
    private static final int VISIBLE_MEMBERS  = 10;
    private static final int ENTRY_HEIGHT     = 14;

    /**
     * Also handed as the same list object to RevoArmyScreen, and removeIf in the click handler
     * needs it to be modifiable.
     */
    private final List<RevoData.RevoMemberEntry> members;
    /**
     * Never read here; only passed on to RevoArmyScreen.
     */
    private final Set<UUID>                      captainEligible;

    /**
     * Index of the first member drawn; scrolling keeps it between 0 and size minus ten.
     */
    private int scrollOffset = 0;
    /** Entry currently hovered (for click-to-expel). */
    private RevoData.RevoMemberEntry hoveredMember = null;
    /** Whether the local player has expel rights. */
    private boolean canKick = false;

    public RevoScreen(List<RevoData.RevoMemberEntry> members, Set<UUID> captainEligible) {
        super(new StringTextComponent("The Cause"));
        this.members         = members;
        this.captainEligible = captainEligible;
    }

    /**
     * Replaces whatever screen is open with a new one built from the given data.
     */
    public static void open(List<RevoData.RevoMemberEntry> members, Set<UUID> captainEligible) {
        Minecraft.func_71410_x().func_147108_a(new RevoScreen(members, captainEligible));
    }

    // -------------------------------------------------------------------------
    //  Init
    // -------------------------------------------------------------------------
    @Override
    protected void func_231160_c_() {
        // Both widget collections are cleared so that running init again, as on a resize, does not
        // stack duplicate buttons.
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Rights are read from the client-side rank ordinal each time init runs, so a rank change
        // shows after the next init.
        int seat = RevoClientData.seatRankOrdinal;
        canKick = (seat == RevoRank.CHIEF_OF_STAFF.ordinal()
                || seat == RevoRank.SUPREME_COMMANDER.ordinal());

        // Net offset is half the spare width plus 30; with width 456 x is 130, and the three
        // 80-wide buttons span 85 to 165, 175 to 255 and 265 to 345.
        int x = (this.field_230708_k_ - 256) / 2 - 50;
        int y = (this.field_230709_l_ - 256) / 2 - 20;
        x += 80;

        // Bottom buttons
        this.func_230480_a_(new PlankButton(x - 45, y + 240, 80, 26,
                new StringTextComponent("Walk Away"),
                (button) -> this.field_230706_i_.func_147108_a(new LeaveRevoConfirmScreen())));

        this.func_230480_a_(new PlankButton(x + 45, y + 240, 80, 26,
                new StringTextComponent("Command"),
                (button) -> this.field_230706_i_.func_147108_a(
                        new RevoArmyScreen(members, captainEligible))));

        this.func_230480_a_(new PlankButton(x + 135, y + 240, 80, 26,
                new StringTextComponent("Duties"),
                (button) -> this.field_230706_i_.func_147108_a(new RevoDutiesScreen())));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        // Resets the tint to white so the labels are not drawn with a colour left over from
        // earlier drawing.
        GL11.glColor4f(1F, 1F, 1F, 1F);
        int x = (this.field_230708_k_  - 256) / 2;
        int y = (this.field_230709_l_ - 256) / 2 - 20;

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Name: " + TextFormatting.RESET + "Revolutionary Army",
                x - 50, y + 50, -1);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Insignia: ", x - 50, y + 70, -1);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Members: ", x + 150, y + 50, -1);

        // Tinted greyscale faction icon
        matrixStack.func_227860_a_();
        // Blending lets the alpha channel of the greyscale icon show through to the background.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA,
                GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        GL11.glColor4f(0.9F, 0.35F, 0.3F, 1.0F);
        float scale = 0.5F;
        // Scaling by half about the texture centre (128,128) maps the 256-pixel icon to 128
        // pixels, so its top-left lands at (x-46, y+79).
        matrixStack.func_227861_a_(x - 110, y + 15, 1);
        matrixStack.func_227861_a_(128, 128, 0);
        matrixStack.func_227862_a_(scale, scale, scale);
        matrixStack.func_227861_a_(-128, -128, 0);
        field_230706_i_.func_110434_K().func_110577_a(ModResources.REVOLUTIONARY_ARMY_ICON_GREYSCALE);
        this.func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        // Restores white and turns blending off so the tint does not carry into the text and
        // buttons drawn next.
        GL11.glColor4f(1F, 1F, 1F, 1F);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();

        // ── Member list with hover detection ──────────────────────────────────
        int listX = x + 150;
        int listY = y + 65;

        // Cleared every frame so a stale row cannot be expelled once the mouse leaves the list.
        hoveredMember = null;
        // With 24 members and offset 15 this gives 9 rows, indices 15 to 23; an offset past the
        // end gives a negative bound and draws nothing.
        int end = Math.min(members.size() - scrollOffset, VISIBLE_MEMBERS);
        for (int i = 0; i < end; i++) {
            int idx = i + scrollOffset;
            if (idx >= members.size()) break;
            RevoData.RevoMemberEntry entry = members.get(idx);
            int ry = listY + i * ENTRY_HEIGHT;

            // Each row is 160 by 14. The bottom bound is exclusive, so the shared edge pixel
            // belongs only to the row below.
            boolean hovered = mouseX >= listX && mouseX <= listX + 160
                    && mouseY >= ry  && mouseY < ry + ENTRY_HEIGHT;
            if (hovered) hoveredMember = entry;

            String label = "[" + entry.getRankName() + "] " + entry.name;
            // The player's own row is never marked, matching the UUID check in the click handler.
            if (hovered && canKick && !entry.uuid.equals(
                    Minecraft.func_71410_x().field_71439_g.func_110124_au())) {
                // Highlight expel-able entries
                label = TextFormatting.RED + "[" + entry.getRankName() + "] "
                        + entry.name + TextFormatting.DARK_GRAY + " (expel)";
            }
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, label, listX, ry, -1);
        }

        // Buttons are drawn last, on top of the list.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    // -------------------------------------------------------------------------
    //  Left-click to expel
    // -------------------------------------------------------------------------
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Acts on the row found in the last render pass, so only a left click on a visible row
        // counts.
        if (button == 0 && hoveredMember != null && canKick) {
            UUID myUUID = Minecraft.func_71410_x().field_71439_g.func_110124_au();
            if (!hoveredMember.uuid.equals(myUUID)) {
                UUID target = hoveredMember.uuid;
                ModNetwork.sendToServer(new CKickRevoMemberPacket(target));
                // Optimistically remove from local list
                members.removeIf(e -> e.uuid.equals(target));
                hoveredMember = null;
                return true;
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    // -------------------------------------------------------------------------
    //  Scroll
    // -------------------------------------------------------------------------
    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // A positive delta scrolls up. The event is always reported as handled, even at either end
        // of the list.
        if (delta > 0 && scrollOffset > 0) {
            scrollOffset--;
        } else if (delta < 0 && (scrollOffset + VISIBLE_MEMBERS) < members.size()) {
            scrollOffset++;
        }
        return true;
    }

    /**
     * The screen does not pause the game.
     */
    @Override
    public boolean func_231177_au__() { return false; }
}
