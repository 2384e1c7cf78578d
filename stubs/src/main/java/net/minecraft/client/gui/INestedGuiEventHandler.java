// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.INestedGuiEventHandler.
package net.minecraft.client.gui;

import java.util.List;
import java.util.Optional;

/** Passes input on to its children, remembering the focused one. */
public interface INestedGuiEventHandler extends IGuiEventListener {
    /** children */
    List<? extends IGuiEventListener> func_231039_at__();

    /** isDragging */
    boolean func_231041_ay__();

    /** setDragging */
    void func_231037_b__(boolean dragging);

    /** getFocused */
    IGuiEventListener func_241217_q_();

    /** setFocused */
    void func_231035_a_(IGuiEventListener listener);

    /** getChildAt */
    default Optional<IGuiEventListener> func_212930_a(double mouseX, double mouseY) {
        for (IGuiEventListener child : this.func_231039_at__()) {
            if (child.func_231047_b_(mouseX, mouseY)) {
                return Optional.of(child);
            }
        }
        return Optional.empty();
    }

    @Override
    default boolean func_231044_a_(double mouseX, double mouseY, int button) {
        for (IGuiEventListener child : this.func_231039_at__()) {
            if (child.func_231044_a_(mouseX, mouseY, button)) {
                this.func_231035_a_(child);
                if (button == 0) {
                    this.func_231037_b__(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean func_231048_c_(double mouseX, double mouseY, int button) {
        this.func_231037_b__(false);
        // The game offers the release only to the first child under the mouse; this stub offers it
        // to each child in order, wherever the mouse is.
        for (IGuiEventListener child : this.func_231039_at__()) {
            if (child.func_231048_c_(mouseX, mouseY, button)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean func_231045_a_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        IGuiEventListener focused = this.func_241217_q_();
        return focused != null && this.func_231041_ay__() && button == 0
                && focused.func_231045_a_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    default boolean func_231043_a_(double mouseX, double mouseY, double delta) {
        // The game asks only the first hovered child; this stub goes on to later hovered children
        // when that one declines.
        for (IGuiEventListener child : this.func_231039_at__()) {
            if (child.func_231047_b_(mouseX, mouseY) && child.func_231043_a_(mouseX, mouseY, delta)) {
                return true;
            }
        }
        return false;
    }

    @Override
    default boolean func_231046_a_(int keyCode, int scanCode, int modifiers) {
        IGuiEventListener focused = this.func_241217_q_();
        return focused != null && focused.func_231046_a_(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean func_223281_a_(int keyCode, int scanCode, int modifiers) {
        IGuiEventListener focused = this.func_241217_q_();
        return focused != null && focused.func_223281_a_(keyCode, scanCode, modifiers);
    }

    @Override
    default boolean func_231042_a_(char codePoint, int modifiers) {
        IGuiEventListener focused = this.func_241217_q_();
        return focused != null && focused.func_231042_a_(codePoint, modifiers);
    }
}
