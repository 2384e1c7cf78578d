// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.IFormattableTextComponent.
package net.minecraft.util.text;

public class IFormattableTextComponent {
}
