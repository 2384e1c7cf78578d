/*
 * Client-side screen that lets the player pick up to two players from a list supplied to the
 * constructor and send their UUIDs to the server. A ManhuntTargetListPanel is built in the init
 * step and handed this screen. onPlayerSelected and isSelected are the public methods that toggle
 * and query the two selection slots. Those two nullable slots are the shared state: each frame
 * renders them, Confirm reads them once into a CManhuntSelectTargetsPacket, and Clear empties
 * them. Players are matched by UUID throughout.
 */
package net.Jalverix.zitoenpiece.client.screen;

import com.mojang.blaze3d.matrix.MatrixStack;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.profession.CManhuntSelectTargetsPacket;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import xyz.pixelatedw.mineminenomi.screens.extra.buttons.PlankButton;

/**
 * Screen for selecting manhunt targets.
 * Up to 2 players can be selected and sent to the server on confirm.
 */
@OnlyIn(Dist.CLIENT)
public class ManhuntTargetScreen extends Screen {

    /**
     * BOARD and BLANK are drawn one after the other at the same 256x256 spot, so BLANK layers over
     * BOARD as the backdrop.
     */
    private static final ResourceLocation BOARD = new ResourceLocation("mineminenomi", "textures/gui/board.png");
    private static final ResourceLocation BLANK = new ResourceLocation("mineminenomi", "textures/gui/blank_new.png");

    private final PlayerEntity player;
    private final List<PlayerInfo> availableTargets;
    
    private ManhuntTargetListPanel targetListPanel;
    private PlankButton confirmButton;
    private PlankButton clearButton;
    
    /**
     * onPlayerSelected and clearSelection keep two rules: slot 2 is filled only while slot 1 is
     * filled, and the two slots never hold the same UUID.
     */
    @Nullable
    private PlayerInfo selectedTarget1 = null;
    @Nullable
    private PlayerInfo selectedTarget2 = null;

    public ManhuntTargetScreen(List<PlayerInfo> availableTargets) {
        super(new StringTextComponent("Manhunt - Select Targets"));
        this.player = Minecraft.func_71410_x().field_71439_g;
        this.availableTargets = availableTargets;
    }

    /**
     * Builds a new screen from the given list and displays it at once.
     */
    public static void open(List<PlayerInfo> targets) {
        Minecraft.func_71410_x().func_147108_a(new ManhuntTargetScreen(targets));
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        
        // Every widget is placed relative to the screen centre; with a width of 400, centerX is
        // 200 and the panel spans x 100 to 300.
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;
        
        // The 200x120 panel runs from 80 above the centre to 40 below it, so the selected-targets
        // row (centerY + 40) and the buttons (centerY + 60, + 90) sit beneath it.
        this.targetListPanel = new ManhuntTargetListPanel(this, this.availableTargets, 
            centerX - 100, centerY - 80, 200, 120);
        this.func_230481_d_(this.targetListPanel);
        
        // Confirm button
        this.confirmButton = new PlankButton(centerX - 70, centerY + 60, 60, 25, 
            new StringTextComponent("Confirm"), btn -> this.confirmSelection());
        // Confirm spans centerX - 70 to - 10 and Clear spans + 10 to + 70; Cancel sits centred on
        // the row below.
        this.func_230480_a_(this.confirmButton);
        
        // Clear button
        this.clearButton = new PlankButton(centerX + 10, centerY + 60, 60, 25, 
            new StringTextComponent("Clear"), btn -> this.clearSelection());
        this.func_230480_a_(this.clearButton);
        
        // Cancel button
        PlankButton cancelButton = new PlankButton(centerX - 30, centerY + 90, 60, 25, 
            new StringTextComponent("Cancel"), btn -> this.func_231175_as__());
        this.func_230480_a_(cancelButton);
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230446_a_(matrixStack);
        
        int centerX = this.field_230708_k_ / 2;
        int centerY = this.field_230709_l_ / 2;
        
        // Draw background
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BOARD);
        // Offsetting by 128 centres the 256x256 region on the screen.
        func_238474_b_(matrixStack, centerX - 128, centerY - 128, 0, 0, 256, 256);
        Minecraft.func_71410_x().func_110434_K().func_110577_a(BLANK);
        func_238474_b_(matrixStack, centerX - 128, centerY - 128, 0, 0, 256, 256);
        
        // Title
        func_238471_a_(matrixStack, this.field_230712_o_, 
            TextFormatting.WHITE + "Manhunt Target Selection", 
            centerX, centerY - 110, 0xffffff);
        
        func_238471_a_(matrixStack, this.field_230712_o_, 
            TextFormatting.GRAY + "Select up to 2 targets", 
            centerX, centerY - 95, 0xffffff);
        
        // Draw selected targets
        renderSelectedTargets(matrixStack, centerX, centerY);
        
        // Render list panel
        if (this.targetListPanel != null) {
            // The null check covers a render before the init step has built the panel.
            this.targetListPanel.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
        
        // The super call runs last, so anything it draws lands above the backdrop and the panel.
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
    }

    private void renderSelectedTargets(MatrixStack matrixStack, int centerX, int centerY) {
        // This row lines up with the panel's bottom edge (centerY - 80 + 120 = centerY + 40).
        int selectedY = centerY + 40;
        
        // Target 1
        String target1Text = "Target 1: ";
        if (this.selectedTarget1 != null) {
            target1Text += TextFormatting.YELLOW + this.selectedTarget1.name;
        } else {
            target1Text += TextFormatting.DARK_GRAY + "(none)";
        }
        // Target 1 starts at centerX - 95 and target 2 at centerX + 5, splitting the row into left
        // and right halves.
        func_238476_c_(matrixStack, this.field_230712_o_, target1Text, centerX - 95, selectedY, 0xffffff);
        
        // Target 2
        String target2Text = "Target 2: ";
        if (this.selectedTarget2 != null) {
            target2Text += TextFormatting.YELLOW + this.selectedTarget2.name;
        } else {
            target2Text += TextFormatting.DARK_GRAY + "(none)";
        }
        func_238476_c_(matrixStack, this.field_230712_o_, target2Text, centerX + 5, selectedY, 0xffffff);
    }

    /**
     * Clicking a player toggles them. With A in slot 1 and B in slot 2, clicking A moves B into
     * slot 1 and empties slot 2. Clicking a new player C drops A, shifts B to slot 1 and puts C in
     * slot 2, so the oldest choice goes first.
     */
    public void onPlayerSelected(PlayerInfo playerInfo) {
        // Toggle selection
        if (this.selectedTarget1 != null && this.selectedTarget1.uuid.equals(playerInfo.uuid)) {
            // Deselect target 1
            this.selectedTarget1 = this.selectedTarget2;
            this.selectedTarget2 = null;
        } else if (this.selectedTarget2 != null && this.selectedTarget2.uuid.equals(playerInfo.uuid)) {
            // Deselect target 2
            this.selectedTarget2 = null;
        } else {
            // Add new target
            if (this.selectedTarget1 == null) {
                this.selectedTarget1 = playerInfo;
            } else if (this.selectedTarget2 == null) {
                this.selectedTarget2 = playerInfo;
            } else {
                // Both full, replace target 1 with target 2, and set new as target 2
                this.selectedTarget1 = this.selectedTarget2;
                this.selectedTarget2 = playerInfo;
            }
        }
    }

    /**
     * The match is by UUID, not by object, so a fresh PlayerInfo for an already selected player
     * still counts as selected.
     */
    public boolean isSelected(PlayerInfo playerInfo) {
        if (this.selectedTarget1 != null && this.selectedTarget1.uuid.equals(playerInfo.uuid)) {
            return true;
        }
        if (this.selectedTarget2 != null && this.selectedTarget2.uuid.equals(playerInfo.uuid)) {
            return true;
        }
        return false;
    }

    private void confirmSelection() {
        UUID target1Id = this.selectedTarget1 != null ? this.selectedTarget1.uuid : null;
        UUID target2Id = this.selectedTarget2 != null ? this.selectedTarget2.uuid : null;
        
        // With nothing selected, the screen closes without sending anything.
        if (target1Id == null && target2Id == null) {
            // No targets selected, just close
            this.func_231175_as__();
            return;
        }
        
        // When only one target is chosen, the second id in the packet is null, because slot 2
        // empties before slot 1 does.
        ModNetwork.CHANNEL.sendToServer(new CManhuntSelectTargetsPacket(target1Id, target2Id));
        this.func_231175_as__();
    }

    /**
     * Only local state is reset; nothing is sent and the screen stays open.
     */
    private void clearSelection() {
        this.selectedTarget1 = null;
        this.selectedTarget2 = null;
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    /**
     * Immutable row data. uuid drives matching and name is shown on screen; entityId is not read
     * in this file.
     */
    public static class PlayerInfo {
        public final UUID uuid;
        public final String name;
        public final int entityId;

        public PlayerInfo(UUID uuid, String name, int entityId) {
            this.uuid = uuid;
            this.name = name;
            this.entityId = entityId;
        }
    }
}
