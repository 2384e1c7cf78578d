// Stand-in for Minecraft 1.16.5: net.minecraft.util.MovementInput.
package net.minecraft.util;

public class MovementInput {
}
