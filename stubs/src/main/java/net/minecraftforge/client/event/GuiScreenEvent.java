// Stand-in for Forge 1.16.5 (client): net.minecraftforge.client.event.GuiScreenEvent.
package net.minecraftforge.client.event;

import java.util.Collections;
import java.util.List;
import java.util.function.Consumer;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.widget.Widget;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

/** Events about a screen: its initialisation, drawing and mouse input. */
public class GuiScreenEvent extends Event {
    private final Screen gui;

    public GuiScreenEvent(Screen gui) {
        this.gui = gui;
    }

    public Screen getGui() {
        return this.gui;
    }

    public static class InitGuiEvent extends GuiScreenEvent {
        private final Consumer<Widget> add;
        private final Consumer<Widget> remove;
        private final List<Widget> list;

        public InitGuiEvent(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
            super(gui);
            this.list = Collections.unmodifiableList(list);
            this.add = add;
            this.remove = remove;
        }

        public List<Widget> getWidgetList() {
            return this.list;
        }

        public void addWidget(Widget button) {
            this.add.accept(button);
        }

        public void removeWidget(Widget button) {
            this.remove.accept(button);
        }

        @Cancelable
        public static class Pre extends InitGuiEvent {
            public Pre(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
                super(gui, list, add, remove);
            }
        }

        public static class Post extends InitGuiEvent {
            public Post(Screen gui, List<Widget> list, Consumer<Widget> add, Consumer<Widget> remove) {
                super(gui, list, add, remove);
            }
        }
    }

    public static class DrawScreenEvent extends GuiScreenEvent {
        private final MatrixStack matrixStack;
        private final int mouseX;
        private final int mouseY;
        private final float renderPartialTicks;

        public DrawScreenEvent(Screen gui, MatrixStack matrixStack, int mouseX, int mouseY, float renderPartialTicks) {
            super(gui);
            this.matrixStack = matrixStack;
            this.mouseX = mouseX;
            this.mouseY = mouseY;
            this.renderPartialTicks = renderPartialTicks;
        }

        public MatrixStack getMatrixStack() {
            return this.matrixStack;
        }

        public int getMouseX() {
            return this.mouseX;
        }

        public int getMouseY() {
            return this.mouseY;
        }

        public float getRenderPartialTicks() {
            return this.renderPartialTicks;
        }

        @Cancelable
        public static class Pre extends DrawScreenEvent {
            public Pre(Screen gui, MatrixStack matrixStack, int mouseX, int mouseY, float renderPartialTicks) {
                super(gui, matrixStack, mouseX, mouseY, renderPartialTicks);
            }
        }

        public static class Post extends DrawScreenEvent {
            public Post(Screen gui, MatrixStack matrixStack, int mouseX, int mouseY, float renderPartialTicks) {
                super(gui, matrixStack, mouseX, mouseY, renderPartialTicks);
            }
        }
    }

    public static class MouseInputEvent extends GuiScreenEvent {
        private final double mouseX;
        private final double mouseY;

        public MouseInputEvent(Screen gui, double mouseX, double mouseY) {
            super(gui);
            this.mouseX = mouseX;
            this.mouseY = mouseY;
        }

        public double getMouseX() {
            return this.mouseX;
        }

        public double getMouseY() {
            return this.mouseY;
        }
    }

    public static class MouseClickedEvent extends MouseInputEvent {
        private final int button;

        public MouseClickedEvent(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() {
            return this.button;
        }

        @Cancelable
        public static class Pre extends MouseClickedEvent {
            public Pre(Screen gui, double mouseX, double mouseY, int button) {
                super(gui, mouseX, mouseY, button);
            }
        }

        @Cancelable
        public static class Post extends MouseClickedEvent {
            public Post(Screen gui, double mouseX, double mouseY, int button) {
                super(gui, mouseX, mouseY, button);
            }
        }
    }

    public static class MouseReleasedEvent extends MouseInputEvent {
        private final int button;

        public MouseReleasedEvent(Screen gui, double mouseX, double mouseY, int button) {
            super(gui, mouseX, mouseY);
            this.button = button;
        }

        public int getButton() {
            return this.button;
        }

        @Cancelable
        public static class Pre extends MouseReleasedEvent {
            public Pre(Screen gui, double mouseX, double mouseY, int button) {
                super(gui, mouseX, mouseY, button);
            }
        }

        @Cancelable
        public static class Post extends MouseReleasedEvent {
            public Post(Screen gui, double mouseX, double mouseY, int button) {
                super(gui, mouseX, mouseY, button);
            }
        }
    }

    public static class KeyboardKeyEvent extends GuiScreenEvent {
        private final int keyCode;
        private final int scanCode;
        private final int modifiers;

        public KeyboardKeyEvent(Screen gui, int keyCode, int scanCode, int modifiers) {
            super(gui);
            this.keyCode = keyCode;
            this.scanCode = scanCode;
            this.modifiers = modifiers;
        }

        public int getKeyCode() {
            return this.keyCode;
        }

        public int getScanCode() {
            return this.scanCode;
        }

        public int getModifiers() {
            return this.modifiers;
        }
    }

    public static class KeyboardKeyPressedEvent extends KeyboardKeyEvent {
        public KeyboardKeyPressedEvent(Screen gui, int keyCode, int scanCode, int modifiers) {
            super(gui, keyCode, scanCode, modifiers);
        }

        @Cancelable
        public static class Pre extends KeyboardKeyPressedEvent {
            public Pre(Screen gui, int keyCode, int scanCode, int modifiers) {
                super(gui, keyCode, scanCode, modifiers);
            }
        }

        @Cancelable
        public static class Post extends KeyboardKeyPressedEvent {
            public Post(Screen gui, int keyCode, int scanCode, int modifiers) {
                super(gui, keyCode, scanCode, modifiers);
            }
        }
    }
}
