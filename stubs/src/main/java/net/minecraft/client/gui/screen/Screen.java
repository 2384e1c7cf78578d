// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.screen.Screen.
package net.minecraft.client.gui.screen;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.FocusableGui;
import net.minecraft.client.gui.FontRenderer;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.IRenderable;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.renderer.ItemRenderer;
import net.minecraft.item.ItemStack;
import net.minecraft.util.IReorderingProcessor;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * A screen: its buttons and other children, initialised with the window size when it is shown.
 * Drawing draws nothing; the buttons and children take input as in the game.
 */
public class Screen extends FocusableGui implements IRenderable {
    protected final ITextComponent field_230704_d_;
    protected final List<IGuiEventListener> field_230705_e_ = new ArrayList<>();
    public Minecraft field_230706_i_;
    protected ItemRenderer field_230707_j_;
    public int field_230708_k_;
    public int field_230709_l_;
    protected final List<Widget> field_230710_m_ = new ArrayList<>();
    public boolean field_230711_n_;
    protected FontRenderer field_230712_o_;

    protected Screen(ITextComponent title) {
        this.field_230704_d_ = title;
    }

    /** getTitle */
    public ITextComponent func_231171_q_() {
        return this.field_230704_d_;
    }

    /** getNarrationMessage */
    public String func_231167_h_() {
        // A null title gives an empty message here, where the game reads the title unchecked.
        return this.field_230704_d_ == null ? "" : this.field_230704_d_.getString();
    }

    @Override
    public void func_230430_a_(MatrixStack matrixStack, int mouseX, int mouseY, float partialTicks) {
        for (Widget button : new ArrayList<>(this.field_230710_m_)) {
            button.func_230430_a_(matrixStack, mouseX, mouseY, partialTicks);
        }
    }

    @Override
    public boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        // Only Escape is handled; the game's screen also moves focus between children on Tab (key
        // 258), which this stub does not.
        if (keyCode == 256 && this.func_231178_ax__()) {
            this.func_231175_as__();
            return true;
        }
        return super.func_231046_a_(keyCode, scanCode, modifiers);
    }

    /** shouldCloseOnEsc */
    public boolean func_231178_ax__() {
        return true;
    }

    /** onClose */
    public void func_231175_as__() {
        this.field_230706_i_.func_147108_a(null);
    }

    /** addButton */
    protected <T extends Widget> T func_230480_a_(T button) {
        this.field_230710_m_.add(button);
        return this.func_230481_d_(button);
    }

    /** addChild */
    protected <T extends IGuiEventListener> T func_230481_d_(T listener) {
        this.field_230705_e_.add(listener);
        return listener;
    }

    /** renderTooltip of an item */
    protected void func_230457_a_(MatrixStack matrixStack, ItemStack stack, int mouseX, int mouseY) {
    }

    /** renderTooltip of a component */
    public void func_238652_a_(MatrixStack matrixStack, ITextComponent text, int mouseX, int mouseY) {
    }

    /** renderTooltip of lines */
    public void func_243308_b(MatrixStack matrixStack, List<ITextComponent> lines, int mouseX, int mouseY) {
    }

    /** renderTooltip of prepared lines */
    public void func_238654_b_(MatrixStack matrixStack, List<? extends IReorderingProcessor> lines, int mouseX,
            int mouseY) {
    }

    /** children */
    @Override
    public List<? extends IGuiEventListener> func_231039_at__() {
        return this.field_230705_e_;
    }

    /** init with the window size: sets the size and fills the screen's buttons */
    public void func_231158_b_(Minecraft minecraft, int width, int height) {
        this.field_230706_i_ = minecraft;
        this.field_230707_j_ = minecraft.func_175599_af();
        this.field_230712_o_ = minecraft.field_71466_p;
        this.field_230708_k_ = width;
        this.field_230709_l_ = height;
        List<Widget> widgets = this.field_230710_m_;
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Pre(this, widgets,
                this::func_230480_a_, this::removeWidget))) {
            this.field_230710_m_.clear();
            this.field_230705_e_.clear();
            this.func_231035_a_(null);
            this.func_231160_c_();
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.InitGuiEvent.Post(this, widgets, this::func_230480_a_,
                this::removeWidget));
    }

    private void removeWidget(Widget widget) {
        this.field_230710_m_.remove(widget);
        this.field_230705_e_.remove(widget);
    }

    /** init */
    protected void func_231160_c_() {
    }

    /** tick */
    public void func_231023_e_() {
    }

    /** removed */
    public void func_231164_f_() {
    }

    /** renderBackground */
    public void func_230446_a_(MatrixStack matrixStack) {
        this.func_238651_a_(matrixStack, 0);
    }

    /** renderBackground with a v offset */
    public void func_238651_a_(MatrixStack matrixStack, int vOffset) {
    }

    /** renderDirtBackground */
    public void func_231165_f_(int vOffset) {
    }

    /** isPauseScreen */
    public boolean func_231177_au__() {
        return true;
    }

    /** resize */
    public void func_231152_a_(Minecraft minecraft, int width, int height) {
        this.func_231158_b_(minecraft, width, height);
    }

    /** The buttons added with addButton, in order. */
    public List<Widget> getButtons() {
        return Collections.unmodifiableList(this.field_230710_m_);
    }

    /** hasShiftDown */
    public static boolean func_231173_s_() {
        // Always false in this stub; the game reports whether a shift key is held.
        return false;
    }

    /** hasControlDown */
    public static boolean func_231172_r_() {
        // Always false here; the game checks the control key, or command on macOS.
        return false;
    }

    /** hasAltDown */
    public static boolean func_231174_t_() {
        // Always false here, unlike the game, which checks whether an alt key is down.
        return false;
    }
}
