// Stand-in host's client input (no counterpart in Forge): what a player does with the mouse and keyboard.
package net.minecraftforge.client;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import com.mojang.blaze3d.matrix.MatrixStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.IGuiEventListener;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.client.gui.screen.inventory.ContainerScreen;
import net.minecraft.client.gui.widget.TextFieldWidget;
import net.minecraft.client.gui.widget.Widget;
import net.minecraft.client.settings.KeyBinding;
import net.minecraft.client.util.InputMappings;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Slot;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.client.event.GuiScreenEvent;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.common.MinecraftForge;

/**
 * The console's hands on the client: lists the open screen's widgets, clicks them, types into text
 * fields and presses keys. Each action goes down the path the game's mouse and keyboard take: the
 * screen's own input methods between the Forge screen events, key bindings and the key input event.
 */
public final class ClientControls {
    private static final int PRESS = 1;
    private static final int RELEASE = 0;

    private ClientControls() {
    }

    /** The open screen, or null. */
    public static Screen screen() {
        return Minecraft.func_71410_x().field_71462_r;
    }

    /** The open screen's widgets: its buttons, then the other children that are widgets. */
    public static List<Widget> widgets() {
        List<Widget> widgets = new ArrayList<>();
        Screen screen = screen();
        if (screen == null) {
            return widgets;
        }
        widgets.addAll(screen.getButtons());
        for (IGuiEventListener child : screen.func_231039_at__()) {
            if (child instanceof Widget && !widgets.contains(child)) {
                widgets.add((Widget) child);
            }
        }
        return widgets;
    }

    /**
     * One line per widget of the open screen, numbered as {@link #click(int)} takes them, then one per text the
     * screen draws in a frame with the pointer off the screen.
     */
    public static List<String> describe() {
        List<String> lines = new ArrayList<>();
        Screen screen = screen();
        if (screen == null) {
            lines.add("no screen open");
            return lines;
        }
        lines.add("screen " + screen.getClass().getSimpleName() + " \"" + text(screen.func_231171_q_() == null
                ? "" : screen.func_231171_q_().getString()) + "\" " + screen.field_230708_k_ + "x"
                + screen.field_230709_l_);
        List<Widget> widgets = widgets();
        for (int i = 0; i < widgets.size(); i++) {
            lines.add("[" + i + "] " + describe(widgets.get(i)));
        }
        if (screen instanceof ContainerScreen) {
            describeSlots((ContainerScreen<?>) screen, lines);
        }
        // The texts the screen draws in one frame, the pointer off the screen, and the textures it draws with.
        Set<ResourceLocation> textures = new LinkedHashSet<>();
        Minecraft.func_71410_x().field_71466_p.list(lines);
        Minecraft.func_71410_x().func_110434_K().recordBound(textures);
        try {
            moveMouse(-1, -1);
        } finally {
            Minecraft.func_71410_x().field_71466_p.list(null);
            Minecraft.func_71410_x().func_110434_K().recordBound(null);
        }
        for (ResourceLocation texture : textures) {
            lines.add("texture " + texture);
        }
        return lines;
    }

    /**
     * A menu's slots, numbered as {@link #clickSlot} takes them: which of them are the container's and which the
     * player's inventory, each slot holding a stack, and the stack on the cursor.
     */
    private static void describeSlots(ContainerScreen<?> screen, List<String> lines) {
        List<Slot> slots = screen.func_212873_a_().field_75151_b;
        StringBuilder ranges = new StringBuilder("slots");
        for (int first = 0; first < slots.size(); ) {
            int last = first;
            while (last + 1 < slots.size() && slots.get(last + 1).field_75224_c == slots.get(first).field_75224_c) last++;
            ranges.append(first == 0 ? " " : ", ").append(first).append('-').append(last)
                    .append(slots.get(first).field_75224_c instanceof PlayerInventory ? " inventory" : " container");
            first = last + 1;
        }
        lines.add(ranges.toString());
        for (Slot slot : slots) {
            if (slot.func_75216_d()) {
                lines.add("slot " + slot.field_75222_d + " at " + (screen.getGuiLeft() + slot.field_75223_e) + ","
                        + (screen.getGuiTop() + slot.field_75221_f) + ": " + stack(slot.func_75211_c()));
            }
        }
        ItemStack carried = Minecraft.func_71410_x().field_71439_g.field_71071_by.func_70445_o();
        if (!carried.func_190926_b()) {
            lines.add("cursor: " + stack(carried));
        }
    }

    private static String stack(ItemStack stack) {
        return stack.func_190916_E() + " " + text(stack.func_200301_q().getString()) + " (" + stack.func_77973_b().getRegistryName() + ")";
    }

    private static String describe(Widget widget) {
        StringBuilder line = new StringBuilder();
        if (widget instanceof TextFieldWidget) {
            line.append("text field \"").append(((TextFieldWidget) widget).func_146179_b()).append('"');
        } else {
            line.append(widget.getClass().getSimpleName()).append(" \"").append(label(widget)).append('"');
        }
        line.append(" at ").append(widget.field_230690_l_).append(',').append(widget.field_230691_m_)
                .append(" size ").append(widget.field_230688_j_).append('x').append(widget.field_230689_k_);
        if (!widget.field_230693_o_) {
            line.append(" inactive");
        }
        if (!widget.field_230694_p_) {
            line.append(" hidden");
        }
        return line.toString();
    }

    /** A widget's label as plain text. */
    public static String label(Widget widget) {
        return widget.func_230458_i_() == null ? "" : text(widget.func_230458_i_().getString());
    }

    private static String text(String formatted) {
        return formatted.replaceAll("\u00a7.", "");
    }

    /** Clicks the widget at an index of {@link #widgets()}; whether the screen took the click. */
    public static boolean click(int index) {
        List<Widget> widgets = widgets();
        if (index < 0 || index >= widgets.size()) {
            return false;
        }
        return click(widgets.get(index));
    }

    /** Clicks the first widget whose label is the text (ignoring case and formatting). */
    public static boolean click(String label) {
        for (Widget widget : widgets()) {
            if (label(widget).trim().equalsIgnoreCase(label.trim())) {
                return click(widget);
            }
        }
        return false;
    }

    /** Clicks the middle of a widget with the left button. */
    public static boolean click(Widget widget) {
        double x = widget.field_230690_l_ + widget.field_230688_j_ / 2.0D;
        double y = widget.field_230691_m_ + widget.field_230689_k_ / 2.0D;
        return clickAt(x, y, 0);
    }

    /**
     * Moves the pointer to a point of the open screen: the screen draws one frame with the pointer there,
     * between its draw events, so what it marks as hovered while drawing is what the pointer is over.
     */
    public static void moveMouse(double x, double y) {
        Screen screen = screen();
        if (screen == null) {
            return;
        }
        MatrixStack matrixStack = new MatrixStack();
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Pre(screen, matrixStack, (int) x,
                (int) y, 0.0F))) {
            screen.func_230430_a_(matrixStack, (int) x, (int) y, 0.0F);
        }
        MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.DrawScreenEvent.Post(screen, matrixStack, (int) x, (int) y,
                0.0F));
    }

    /** A mouse click (press and release) at a point of the open screen, the pointer moved there first. */
    public static boolean clickAt(double x, double y, int button) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        moveMouse(x, y);
        boolean handled = false;
        if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseClickedEvent.Pre(screen, x, y, button))) {
            handled = screen.func_231044_a_(x, y, button);
            if (!handled) {
                handled = MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseClickedEvent.Post(screen, x, y,
                        button));
            }
        } else {
            handled = true;
        }
        Screen after = screen();
        if (after == screen) {
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseReleasedEvent.Pre(screen, x, y, button))) {
                if (!screen.func_231048_c_(x, y, button)) {
                    MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.MouseReleasedEvent.Post(screen, x, y, button));
                }
            }
        }
        return handled;
    }

    /**
     * Clicks a slot of the open menu's screen (the left button, or the right with button 1) at the slot's middle;
     * whether there is such a slot and the screen took the click.
     */
    public static boolean clickSlot(int index, int button) {
        Screen screen = screen();
        if (!(screen instanceof ContainerScreen) || index < 0 || index >= ((ContainerScreen<?>) screen).func_212873_a_().field_75151_b.size()) {
            return false;
        }
        ContainerScreen<?> menu = (ContainerScreen<?>) screen;
        Slot slot = menu.func_212873_a_().func_75139_a(index);
        return clickAt(menu.getGuiLeft() + slot.field_75223_e + 8, menu.getGuiTop() + slot.field_75221_f + 8, button);
    }

    /** Scrolls the mouse wheel at a point of the open screen. */
    public static boolean scrollAt(double x, double y, double delta) {
        Screen screen = screen();
        moveMouse(x, y);
        return screen != null && screen.func_231043_a_(x, y, delta);
    }

    /** Clicks the text field at an index to focus it, then types the text into the screen. */
    public static boolean type(int index, String text) {
        List<Widget> widgets = widgets();
        if (index < 0 || index >= widgets.size()) {
            return false;
        }
        click(widgets.get(index));
        return type(text);
    }

    /** Types text into the open screen (to its focused child). */
    public static boolean type(String text) {
        Screen screen = screen();
        if (screen == null) {
            return false;
        }
        boolean taken = false;
        for (char character : text.toCharArray()) {
            taken |= screen.func_231042_a_(character, 0);
        }
        return taken;
    }

    /**
     * Presses and releases a key. With a screen open the screen takes it; otherwise every key binding on
     * the key is set down and clicked. The key input event fires for the press and the release.
     */
    public static void pressKey(int keyCode) {
        InputMappings.Input key = InputMappings.Type.KEYSYM.func_197944_a(keyCode);
        Screen screen = screen();
        if (screen != null) {
            if (!MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Pre(screen, keyCode, 0,
                    0))) {
                if (!screen.func_231046_a_(keyCode, 0, 0) && screen() == screen) {
                    MinecraftForge.EVENT_BUS.post(new GuiScreenEvent.KeyboardKeyPressedEvent.Post(screen, keyCode,
                            0, 0));
                }
            }
        } else {
            KeyBinding.func_197981_a(key, true);
            KeyBinding.func_197980_a(key);
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(keyCode, 0, PRESS, 0));
        KeyBinding.func_197981_a(key, false);
        MinecraftForge.EVENT_BUS.post(new InputEvent.KeyInputEvent(keyCode, 0, RELEASE, 0));
    }

    /** Presses the key of a key binding by its name (e.g. "key.jump"); whether there is such a binding. */
    public static boolean pressKey(String bindingName) {
        KeyBinding binding = KeyBinding.get(bindingName);
        if (binding == null) {
            return false;
        }
        InputMappings.Input key = binding.getKey();
        if (key.func_197938_b() == InputMappings.Type.KEYSYM) {
            pressKey(key.func_197937_c());
        } else {
            binding.press();
            binding.func_225593_a_(false);
        }
        return true;
    }

    /** Closes the open screen as Escape does. */
    public static void closeScreen() {
        Screen screen = screen();
        if (screen != null) {
            screen.func_231175_as__();
        }
    }
}
