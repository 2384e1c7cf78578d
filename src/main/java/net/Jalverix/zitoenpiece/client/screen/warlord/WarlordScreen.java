/*
 * Draws a two-tab board for the player's Warlord role, reading standing and strikes from
 * WarlordClientHolder. The selected tab and the resign confirmation are held in two fields. Every
 * tab, Resign or Cancel click changes them and runs setup again, so the button set and labels are
 * rebuilt to match. Resigning takes two clicks: Resign enters confirmation, and Confirm then sends
 * CWarlordResignPacket and closes. Rendering stacks the board, the overlay, a tinted icon and the
 * tab text at rising depths, then draws the buttons.
 */
package net.Jalverix.zitoenpiece.client.screen.warlord;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.events.warlord.WarlordClientHolder;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.warlord.CWarlordResignPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.opengl.GL11;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

@OnlyIn(Dist.CLIENT)
public class WarlordScreen extends Screen {

    /**
     * 0 is the status tab. Any other value renders the summons tab.
     */
    private int selectedTab = 0;
    /**
     * Every tab switch resets this, so a pending resign warning never carries over to the other
     * tab.
     */
    private boolean confirmingResign = false;

    public WarlordScreen() {
        super(new StringTextComponent("Warlord"));
    }

    /**
     * Replaces whatever screen is showing with a fresh instance on the status tab.
     */
    public static void open() {
        Minecraft.func_71410_x().func_147108_a(new WarlordScreen());
    }

    @Override
    protected void func_231160_c_() {
        this.field_230710_m_.clear();
        this.field_230705_e_.clear();

        // Centres the 256x256 board. For example, a width of 427 gives posX 85. The tab column
        // sits 78 pixels left of the board.
        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;
        int tabX = posX - 78;
        int tabY = posY + 50;

        // The ">" prefix marks the active tab. Labels are fixed when the button is built, which is
        // why each click rebuilds the buttons.
        this.func_230480_a_(new PlankButton(tabX, tabY, 70, 20,
                new StringTextComponent(this.selectedTab == 0 ? "> Status" : "Status"),
                btn -> {
                    this.selectedTab = 0;
                    this.confirmingResign = false;
                    // Running setup again rebuilds every button from the updated fields.
                    this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                }));

        this.func_230480_a_(new PlankButton(tabX, tabY + 25, 70, 20,
                new StringTextComponent(this.selectedTab == 1 ? "> Summons" : "Summons"),
                btn -> {
                    this.selectedTab = 1;
                    this.confirmingResign = false;
                    this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                }));

        this.func_230480_a_(new PlankButton(posX + 5, posY + 195, 65, 26,
                new StringTextComponent("Back"),
                btn -> this.field_230706_i_.func_147108_a(null)));

        // Only the holder gets resign controls, and this is checked only during setup. A
        // subordinate sees just the tabs and Back.
        if (WarlordClientHolder.isWarlord()) {
            if (this.confirmingResign) {
                this.func_230480_a_(new PlankButton(posX + 78, posY + 195, 80, 26,
                        new StringTextComponent(TextFormatting.RED + "Confirm"),
                        btn -> {
                            // The screen closes right after sending, without waiting for the
                            // server.
                            ModNetwork.sendToServer(new CWarlordResignPacket());
                            this.field_230706_i_.func_147108_a(null);
                        }));
                this.func_230480_a_(new PlankButton(posX + 166, posY + 195, 85, 26,
                        new StringTextComponent("Cancel"),
                        btn -> {
                            this.confirmingResign = false;
                            this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                        }));
            } else {
                this.func_230480_a_(new PlankButton(posX + 166, posY + 195, 85, 26,
                        new StringTextComponent("Resign"),
                        btn -> {
                            this.confirmingResign = true;
                            this.func_231158_b_(this.field_230706_i_, this.field_230708_k_, this.field_230709_l_);
                        }));
            }
        }
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        func_230446_a_(matrixStack);

        // This is the same centring as in setup, so the drawn board lines up with the buttons.
        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2;

        // Base wooden board
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BOARD);
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);

        // Board overlay on top
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.BLANK_NEW);
        matrixStack.func_227860_a_();
        // Each layer is pushed and translated to a higher depth (100, 200, 250), so the overlay,
        // icon and text stack in order.
        matrixStack.func_227861_a_(0, 0, 100);
        func_238474_b_(matrixStack, posX, posY, 0, 0, 256, 256);
        matrixStack.func_227865_b_();

        // Subtle faction icon watermark
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 200);
        RenderSystem.enableBlend();
        // Blending with this colour draws the icon as a faint blue at 0.22 alpha. The colour is
        // reset to opaque white afterwards so later draws are not tinted.
        GL11.glColor4f(0.15F, 0.25F, 0.6F, 0.22F);
        float iconScale = 0.3F;
        // The translation is applied before the scale, so the offset is in screen pixels. At 0.3
        // the 256-pixel icon spans about 76.8 pixels, and shifting by 128 - 38.4 centres it on the
        // board.
        matrixStack.func_227861_a_(posX + 128 - (128 * iconScale), posY + 40, 0);
        matrixStack.func_227862_a_(iconScale, iconScale, iconScale);
        this.field_230706_i_.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);
        // Drawn at the origin because the translate and scale already place it.
        func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        GL11.glColor4f(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
        matrixStack.func_227865_b_();

        // Tab content above the overlay
        matrixStack.func_227860_a_();
        matrixStack.func_227861_a_(0, 0, 250);

        if (this.selectedTab == 0) {
            this.renderStatusTab(matrixStack, posX, posY);
        } else {
            this.renderSummonsTab(matrixStack, posX, posY);
        }

        matrixStack.func_227865_b_();

        // The base class draws the buttons after all tab layers have been popped.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void renderStatusTab(MatrixStack matrixStack, int posX, int posY) {
        int contentX = posX + 30;
        int y = posY + 38;

        String title = "Warlord of the Sea";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + title,
                posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;

        boolean isHolder = WarlordClientHolder.isWarlord();
        String standing = isHolder ? "Warlord (you)" : "Subordinate of a Warlord";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, standing, contentX, y,
                isHolder ? 0x5588FF : 0xAAAAAA);
        y += 16;

        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 12;

        // Strike colours: 0 is green, 1 is orange, and 2 or more is red.
        int strikes = WarlordClientHolder.getStrikes();
        String strikeText = strikes + " / 3 strikes";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, strikeText, contentX, y,
                strikes >= 2 ? 0xFF5555 : (strikes == 1 ? 0xFFAA00 : 0x55FF55));
        y += 14;

        // Three 16x8 boxes, 22 pixels apart, each with a one-pixel black border. The first
        // `strikes` boxes are red, so 2 strikes fills the first two.
        for (int i = 0; i < 3; i++) {
            int boxX = contentX + i * 22;
            int colour = i < strikes ? 0xFFAA2222 : 0xFF333333;
            func_238467_a_(matrixStack, boxX - 1, y - 1, boxX + 17, y + 9, 0xFF000000);
            func_238467_a_(matrixStack, boxX, y, boxX + 16, y + 8, colour);
        }
        y += 20;

        // The warning sits below the strike boxes and only while confirmation is pending, matching
        // the Confirm and Cancel buttons.
        if (this.confirmingResign) {
            func_238467_a_(matrixStack, contentX - 2, y - 2, posX + 228, y + 26, 0x33FF5555);
            String warn = "Resigning ends this for your whole crew.";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, warn,
                    posX + 128 - this.field_230712_o_.func_78256_a(warn) / 2, y, 0xFF5555);
            y += 12;
            String warn2 = "The seat will be offered to another.";
            WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, warn2,
                    posX + 128 - this.field_230712_o_.func_78256_a(warn2) / 2, y, 0xBBBBBB);
        }
    }

    /**
     * Static text only: this tab reads no summons data.
     */
    private void renderSummonsTab(MatrixStack matrixStack, int posX, int posY) {
        int contentX = posX + 30;
        int y = posY + 38;

        String title = "Government Summons";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack,
                TextFormatting.BOLD + title,
                posX + 128 - this.field_230712_o_.func_78256_a(title) / 2, y, 0xFFFFFF);
        y += 18;

        func_238467_a_(matrixStack, contentX, y, posX + 226, y + 1, 0x44FFFFFF);
        y += 30;

        int centerX = posX + 128;
        String idle = "No summons at this time.";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, idle,
                centerX - this.field_230712_o_.func_78256_a(idle) / 2, y, 0x777777);
        y += 14;
        String hint = "The Government calls when it needs you.";
        WyHelper.drawStringWithBorder(this.field_230712_o_, matrixStack, hint,
                centerX - this.field_230712_o_.func_78256_a(hint) / 2, y, 0x555555);
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }
}
