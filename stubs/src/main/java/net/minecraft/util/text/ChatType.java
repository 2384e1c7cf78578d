// Stand-in for Minecraft 1.16.5: net.minecraft.util.text.ChatType.
package net.minecraft.util.text;

public class ChatType {
}
