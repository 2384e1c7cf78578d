// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.arguments.LongArgumentType.
package com.mojang.brigadier.arguments;

public class LongArgumentType {
}
