// Stand-in for Minecraft 1.16.5: net.minecraft.util.ActionResult.
package net.minecraft.util;

public class ActionResult<T> {
}
