// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.ScreenManager.
package net.minecraft.client.gui;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screen.Screen;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.inventory.container.Container;
import net.minecraft.inventory.container.ContainerType;
import net.minecraft.util.text.ITextComponent;

/** The screen factory of each container type; opening a container shows its screen. */
public class ScreenManager {
    private static final Map<ContainerType<?>, IScreenFactory<?, ?>> SCREEN_FACTORIES = new HashMap<>();

    static {
        func_216911_a(ContainerType.field_221509_c, net.minecraft.client.gui.screen.inventory.ChestScreen::new);
        func_216911_a(ContainerType.field_221517_k, net.minecraft.client.gui.screen.inventory.BrewingStandScreen::new);
    }

    /**
     * register. The screen type is bound by Screen alone: the mod registers with an implicitly typed lambda, which
     * javac cannot type against a bound that is an intersection (Screen and IHasContainer).
     */
    public static <M extends Container, U extends Screen> void func_216911_a(
            ContainerType<? extends M> type, IScreenFactory<M, U> factory) {
        SCREEN_FACTORIES.put(type, factory);
    }

    /** getScreenFactory */
    @SuppressWarnings("unchecked")
    public static <T extends Container> IScreenFactory<T, ?> getScreenFactory(ContainerType<T> type) {
        return (IScreenFactory<T, ?>) SCREEN_FACTORIES.get(type);
    }

    /** create: opens the screen of a container */
    public static <T extends Container> void func_216909_a(ContainerType<T> type, Minecraft minecraft, int windowId,
            ITextComponent title, T container, PlayerInventory inventory) {
        IScreenFactory<T, ?> factory = getScreenFactory(type);
        if (factory != null) {
            Screen screen = factory.create(container, inventory, title);
            minecraft.func_147108_a(screen);
        }
    }

    @FunctionalInterface
    public interface IScreenFactory<T extends Container, U extends Screen> {
        U create(T container, PlayerInventory inventory, ITextComponent title);
    }
}
