// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.event.ClickEvent.
package net.minecraft.util.text.event;

public class ClickEvent {
}
