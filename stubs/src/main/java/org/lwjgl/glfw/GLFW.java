// Stand-in for Minecraft 1.16.5 (client): org.lwjgl.glfw.GLFW.
package org.lwjgl.glfw;

public class GLFW {
}
