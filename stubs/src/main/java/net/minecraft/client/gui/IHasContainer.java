// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.gui.IHasContainer.
package net.minecraft.client.gui;

import net.minecraft.inventory.container.Container;

/** A screen that shows a container. */
public interface IHasContainer<T extends Container> {
    /** getMenu */
    T func_212873_a_();
}
