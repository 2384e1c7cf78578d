/*
 * Main World Government menu: shows the local player's rank from the devotion capability, a
 * half-scale insignia, and a scrollable list of member names and ranks carried by a
 * SOpenWGScreenPacket. Its buttons open the leave confirmation, standing, duties and, only for the
 * Celestial branch, house screens, passing the same packet to the two that take it. The scroll
 * handler changes scrollOffset, which the render loop reads to choose which members to draw.
 */
package net.Jalverix.zitoenpiece.client.screen.factions;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.network.wg.SOpenWGScreenPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.init.ModResources;
import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class WGScreen extends Screen {

    // Max lines shown at once in the member list; scroll for the rest.
    private static final int VISIBLE_MEMBERS = 10;
    /**
     * Vertical step between list rows, so ten rows span 140 below the list start.
     */
    private static final int ENTRY_HEIGHT = 14;

    private final SOpenWGScreenPacket data;
    /**
     * Index of the first member drawn. The scroll handler keeps it between 0 and names.size()
     * minus ten, and it stays 0 when the list fits.
     */
    private int scrollOffset = 0;

    public WGScreen(SOpenWGScreenPacket data) {
        super(new StringTextComponent("World Government"));
        this.data = data;
    }

    public static void open(SOpenWGScreenPacket data) {
        Minecraft.func_71410_x().func_147108_a(new WGScreen(data));
    }

    /**
     * Returns null when no player is loaded, which both callers check before reading branch or
     * rank.
     */
    private IDevotionData self() {
        PlayerEntity player = Minecraft.func_71410_x().field_71439_g;
        return player != null ? DevotionCapability.get(player) : null;
    }

    @Override
    protected void func_231160_c_() {
        this.field_230705_e_.clear();
        this.field_230710_m_.clear();

        // Buttons use an origin shifted 50 left and then 80 right of the centred 256 square. With
        // a screen width of 456, posX ends at 130 and the four slots start at 85, 175, 265 and
        // 355.
        int posX = (this.field_230708_k_ - 256) / 2 - 50;
        int posY = (this.field_230709_l_ - 256) / 2 - 20;

        posX += 80;

        this.func_230480_a_(new PlankButton(posX - 45, posY + 240, 80, 26,
                new StringTextComponent("Leave WG"),
                btn -> this.field_230706_i_.func_147108_a(new LeaveWGConfirmScreen())));

        this.func_230480_a_(new PlankButton(posX + 45, posY + 240, 80, 26,
                new StringTextComponent("Standing"),
                btn -> this.field_230706_i_.func_147108_a(new WGStandingScreen(data))));

        // House button only for the Celestial branch
        IDevotionData devotion = self();
        if (devotion != null && devotion.getBranch() == WGBranch.CELESTIAL) {
            this.func_230480_a_(new PlankButton(posX + 135, posY + 240, 80, 26,
                    new StringTextComponent("House"),
                    btn -> this.field_230706_i_.func_147108_a(new WGHouseScreen(data))));
        }

        // Duties keeps its fixed slot, so for other branches the third slot is left empty rather
        // than closed up.
        this.func_230480_a_(new PlankButton(posX + 225, posY + 240, 80, 26,
                new StringTextComponent("Duties"),
                btn -> this.field_230706_i_.func_147108_a(new WGDutiesScreen())));
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);

        field_230706_i_.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);

        int posX = (this.field_230708_k_ - 256) / 2;
        int posY = (this.field_230709_l_ - 256) / 2 - 20;

        // Info rows
        IDevotionData devotion = self();
        // A missing capability and a null rank both print None.
        String rankStr = devotion != null && devotion.getRank() != null ? devotion.getRank().getDisplayName() : "None";
        WyHelper.drawStringWithBorder(field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Name: " + TextFormatting.RESET + "World Government", posX - 50, posY + 50, -1);

        WyHelper.drawStringWithBorder(field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Rank: " + TextFormatting.RESET + rankStr, posX - 50, posY + 70, -1);

        WyHelper.drawStringWithBorder(field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Insignia: ", posX - 50, posY + 90, -1);

        // Members header
        WyHelper.drawStringWithBorder(field_230712_o_, matrixStack,
                TextFormatting.BOLD + "Members: ", posX + 150, posY + 50, -1);

        // Insignia icon, drawn at half scale
        matrixStack.func_227860_a_();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE_MINUS_SRC_ALPHA);
        field_230706_i_.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);

        float scale = 0.5F;
        // Translating by 128, scaling by 0.5 and translating back by 128 scales the 256 square
        // about its centre. The 128-square icon therefore lands at posX minus 46 and posY plus 99.
        matrixStack.func_227861_a_(posX - 110, posY + 35, 1.0);
        matrixStack.func_227861_a_(128, 128, 0);
        matrixStack.func_227862_a_(scale, scale, scale);
        matrixStack.func_227861_a_(-128, -128, 0);

        field_230706_i_.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);
        func_238474_b_(matrixStack, 0, 0, 0, 0, 256, 256);
        field_230706_i_.func_110434_K().func_110577_a(ModResources.WORLD_GOV_ICON);

        RenderSystem.disableBlend();
        // Popping restores the unscaled matrix for the text and buttons drawn afterwards.
        matrixStack.func_227865_b_();

        // Member list
        int listX = posX + 150;
        int listY = posY + 65;
        String selfName = Minecraft.func_71410_x().field_71439_g != null
                ? Minecraft.func_71410_x().field_71439_g.func_200200_C_().getString() : "";

        // With 13 names and scrollOffset 3, maxVisible is 10 and entries 3 to 12 are drawn. ranks
        // is read at the same index, so it needs at least as many entries as names.
        int maxVisible = Math.min(data.names.size() - scrollOffset, VISIBLE_MEMBERS);
        for (int i = 0; i < maxVisible; i++) {
            int index = i + scrollOffset;
            if (index >= data.names.size()) break;

            int entryY = listY + (i * ENTRY_HEIGHT);
            String name = data.names.get(index);
            String displayStr = "[" + data.ranks.get(index) + "] " + name;

            // An empty own name never highlights anyone, not even an empty entry.
            boolean isSelf = !selfName.isEmpty() && selfName.equals(name);
            WyHelper.drawStringWithBorder(field_230712_o_, matrixStack,
                    isSelf ? TextFormatting.GOLD + displayStr : displayStr, listX, entryY, -1);
        }

        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    @Override
    public boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // Moves one entry per wheel event whatever the size of delta, and always reports the
        // scroll as handled.
        if (delta > 0 && this.scrollOffset > 0) {
            this.scrollOffset--;
        } else if (delta < 0 && this.scrollOffset + VISIBLE_MEMBERS < this.data.names.size()) {
            this.scrollOffset++;
        }
        return true;
    }

    /**
     * Returning false keeps a single-player world running while the menu is open.
     */
    public boolean func_231177_au__() {
        return false;
    }
}
