// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.inventory.ContainerScreen.
package net.minecraft.client.gui.screen.inventory;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.IHasContainer;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.container.ClickType;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.Slot;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.fml.network.NetworkConnections;

/** A screen showing a container's slots; drawing draws nothing. */
public class ContainerScreen<T extends Container> extends Screen implements IHasContainer<T> {
    protected int field_146999_f = 176;
    protected int field_147000_g = 166;
    protected int field_238742_p_;
    protected int field_238743_q_;
    protected int field_238744_r_;
    protected int field_238745_s_;
    protected final T field_147002_h;
    protected final PlayerInventory field_213127_e;
    protected int field_147003_i;
    protected int field_147009_r;

    public ContainerScreen(T menu, PlayerInventory inventory, ITextComponent title) {
        super(title);
        this.field_147002_h = menu;
        this.field_213127_e = inventory;
        this.field_230711_n_ = true;
        this.field_238742_p_ = 8;
        this.field_238743_q_ = 6;
        this.field_238744_r_ = 8;
        this.field_238745_s_ = this.field_147000_g - 94;
    }

    @Override
    protected void func_231160_c_() {
        super.func_231160_c_();
        this.field_147003_i = (this.field_230708_k_ - this.field_146999_f) / 2;
        this.field_147009_r = (this.field_230709_l_ - this.field_147000_g) / 2;
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        this.func_230450_a_(matrixStack, partialTicks, mouseX, mouseY);
        super.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        this.func_230451_b_(matrixStack, mouseX, mouseY);
    }

    /** renderBg */
    protected void func_230450_a_(MatrixStack matrixStack, float partialTicks, int mouseX, int mouseY) {
    }

    /** renderLabels */
    protected void func_230451_b_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    /** renderTooltip of the hovered slot */
    protected void func_230459_a_(MatrixStack matrixStack, int mouseX, int mouseY) {
    }

    /** getGuiLeft (Forge) */
    public int getGuiLeft() {
        return this.field_147003_i;
    }

    /** getGuiTop (Forge) */
    public int getGuiTop() {
        return this.field_147009_r;
    }

    /** A click on a slot of the menu clicks it (a plain click, either button); else the screen's widgets take it. */
    @Override
    public boolean func_231044_a_(double mouseX, double mouseY, int button) {
        // The game's screen also does shift-click moves, double-click gathering, drag-splitting,
        // number-key swaps and drops on clicks outside; this stub only picks up or places.
        if (super.func_231044_a_(mouseX, mouseY, button)) {
            return true;
        }
        for (Slot slot : this.field_147002_h.field_75151_b) {
            double x = mouseX - this.field_147003_i - slot.field_75223_e;
            double y = mouseY - this.field_147009_r - slot.field_75221_f;
            if (x >= -1.0D && x < 17.0D && y >= -1.0D && y < 17.0D && (button == 0 || button == 1)) {
                this.func_184098_a(slot, slot.field_75222_d, button, ClickType.PICKUP);
                return true;
            }
        }
        return false;
    }

    /**
     * slotClicked: as the game's player controller does, the click on the client's menu first, then the same click
     * sent to the server (the window click packet), whose menu of that window takes it.
     */
    protected void func_184098_a(Slot slot, int slotId, int button, ClickType type) {
        if (slot != null) {
            slotId = slot.field_75222_d;
        }
        this.field_147002_h.func_184996_a(slotId, button, type, this.field_230706_i_.field_71439_g);
        ServerPlayerEntity server = NetworkConnections.getClientPlayer();
        int windowId = this.field_147002_h.field_75152_c;
        int clicked = slotId;
        if (server != null) {
            NetworkConnections.sendToServer(() -> {
                if (server.field_71070_bA.field_75152_c == windowId) server.field_71070_bA.func_184996_a(clicked, button, type, server);
            });
        }
    }

    /** Closing the screen closes its menu (on the server too). */
    @Override
    public void func_231175_as__() {
        // Only Escape, handled by Screen, leads here; the game's screen also closes on the
        // inventory key.
        if (this.field_230706_i_.field_71439_g != null) this.field_230706_i_.field_71439_g.func_71053_j();
        super.func_231175_as__();
    }

    @Override
    public boolean func_231177_au__() {
        return false;
    }

    @Override
    public T func_212873_a_() {
        return this.field_147002_h;
    }

    @Override
    public void func_231164_f_() {
        super.func_231164_f_();
    }
}
