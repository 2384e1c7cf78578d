// Stand-in for Minecraft 1.16.5 (client): org.lwjgl.opengl.GL11.
package org.lwjgl.opengl;

public class GL11 {
}
