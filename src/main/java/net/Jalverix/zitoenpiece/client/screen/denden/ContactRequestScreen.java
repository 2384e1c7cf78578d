/*
 * Shows a popup naming a player who asked to exchange numbers, with their face, and lets the user
 * answer. Each render draws the panel and records whether the mouse is over the Accept or Decline
 * row. A left click reads those flags, while the escape handler declines directly. Both paths go
 * through respond, which sends a CContactResponsePacket with the requester's UUID and the choice,
 * then switches back to the parent screen.
 */
package net.Jalverix.zitoenpiece.client.screen.denden;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.UUID;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.denden.CContactResponsePacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.AbstractClientPlayerEntity;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * The "X wants to exchange numbers" popup. Accept or Decline sends the answer
 * to the server and returns to the parent screen.
 */
@OnlyIn(Dist.CLIENT)
public class ContactRequestScreen extends Screen {

    private static final int TITLE_COLOR = 0xFFFFFF;
    private static final int LABEL_COLOR = 0xAAAAAA;
    private static final int ACCEPT_COLOR = 0x77DD77;
    private static final int ACCEPT_HOVER_COLOR = 0xAAFFAA;
    private static final int DECLINE_COLOR = 0xCC5555;
    private static final int DECLINE_HOVER_COLOR = 0xFF6060;

    private final Screen parent;
    private final UUID requesterId;
    private final String requesterName;

    private int originX;
    private int originY;
    /**
     * Both flags are set during render and read by the click handler, so a click acts on the hit
     * boxes of the latest frame; both start false, so a click before any frame falls through to
     * super.
     */
    private boolean overAccept;
    private boolean overDecline;

    public ContactRequestScreen(Screen parent, UUID requesterId, String requesterName) {
        super(new StringTextComponent("Contact Request"));
        this.parent = parent;
        this.requesterId = requesterId;
        this.requesterName = requesterName;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        // Offsets the panel so that a 250 by 230 area is centred: with field_230708_k_ 450 and
        // field_230709_l_ 330, originX is 100 and originY is 50.
        this.originX = (this.field_230708_k_ - 250) / 2;
        this.originY = (this.field_230709_l_ - 230) / 2;
    }

    private void respond(boolean accept) {
        // The answer goes out before the screen switch; once the parent replaces this screen, no
        // further clicks reach it.
        ModNetwork.sendToServer(new CContactResponsePacket(this.requesterId, accept));
        Minecraft.func_71410_x().func_147108_a(this.parent);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, this.originX, this.originY, 0, 0, 256, 256);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        // The second texture is drawn with the func_230927_p_ value raised by 100, which is then
        // lowered again so that later draws start from the original value.
        this.func_230926_e_(this.func_230927_p_() + 100);
        func_238474_b_(matrixStack, this.originX, this.originY, 0, 0, 256, 256);
        this.func_230926_e_(this.func_230927_p_() - 100);

        int textX = this.originX + 35;
        int textY = this.originY + 25;

        // The 250 shift on the third axis is undone before the super call, so it does not carry
        // into that call.
        matrixStack.func_227861_a_(0, 0, 250.0D);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Contact Request", textX, textY, TITLE_COLOR);
        textY += 24;

        // The requester's face, so you can tell at a glance who's asking.
        RenderSystem.enableBlend();
        // White keeps the skin untinted, and blending lets the transparent overlay pixels show the
        // face beneath them.
        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        this.field_230706_i_.func_110434_K().func_110577_a(headTexture());
        // Scales the 8 by 8 face region at (8, 8) of the 64 by 64 skin up to 24 by 24; the next
        // call draws the region at (40, 8) over it.
        func_238466_a_(matrixStack, textX, textY, 24, 24, 8.0F, 8.0F, 8, 8, 64, 64);
        func_238466_a_(matrixStack, textX, textY, 24, 24, 40.0F, 8.0F, 8, 8, 64, 64);

        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, this.requesterName, textX + 30, textY + 3, TITLE_COLOR);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "wants to exchange numbers.", textX + 30, textY + 14, LABEL_COLOR);
        textY += 46;

        // The hit box is 158 by 14, starting 4 left of and 3 above the label: textX 135 and textY
        // 120 cover x 131 to 288 and y 117 to 130.
        this.overAccept = isOver(mouseX, mouseY, textX - 4, textY - 3, 158, 14);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Accept", textX, textY,
                this.overAccept ? ACCEPT_HOVER_COLOR : ACCEPT_COLOR);
        textY += 18;
        this.overDecline = isOver(mouseX, mouseY, textX - 4, textY - 3, 158, 14);
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, "Decline", textX, textY,
                this.overDecline ? DECLINE_HOVER_COLOR : DECLINE_COLOR);

        matrixStack.func_227861_a_(0, 0, -250.0D);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    /** The requester's head, read from the client world when they're loaded there, else a deterministic default. */
    private ResourceLocation headTexture() {
        Minecraft minecraft = Minecraft.func_71410_x();
        if (minecraft.field_71441_e != null) {
            PlayerEntity player = minecraft.field_71441_e.func_217371_b(this.requesterId);
            if (player instanceof AbstractClientPlayerEntity) {
                return ((AbstractClientPlayerEntity) player).func_110306_p();
            }
        }
        return DefaultPlayerSkin.func_177334_a(this.requesterId);
    }

    private boolean isOver(int mouseX, int mouseY, int x, int y, int w, int h) {
        // The bounds are half-open: x 100 with width 158 accepts 100 through 257, but not 258.
        return mouseX >= x && mouseY >= y && mouseX < x + w && mouseY < y + h;
    }

    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // Only button 0 is handled here; other buttons, and clicks outside both rows, go to super.
        if (button == 0) {
            if (this.overAccept) {
                respond(true);
                return true;
            }
            if (this.overDecline) {
                respond(false);
                return true;
            }
        }
        return super.func_231044_a_(mouseX, mouseY, button);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Escape closes this popup as a Decline.
        if (keyCode == 256) {
            respond(false);
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

}
