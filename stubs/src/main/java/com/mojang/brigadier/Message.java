// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.Message.
package com.mojang.brigadier;

public interface Message {
    String getString();
}
