// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.FocusableGui.
package net.minecraft.client.gui;

/** A drawable container of input listeners with one focused child. */
public abstract class FocusableGui extends AbstractGui implements INestedGuiEventHandler {
    private IGuiEventListener focused;
    private boolean isDragging;

    @Override
    public final boolean func_231041_ay__() {
        return this.isDragging;
    }

    @Override
    public final void func_231037_b__(boolean dragging) {
        this.isDragging = dragging;
    }

    @Override
    public IGuiEventListener func_241217_q_() {
        return this.focused;
    }

    @Override
    public void func_231035_a_(IGuiEventListener listener) {
        this.focused = listener;
    }
}
