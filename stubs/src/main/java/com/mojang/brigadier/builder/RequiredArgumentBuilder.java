// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.builder.RequiredArgumentBuilder.
package com.mojang.brigadier.builder;

public class RequiredArgumentBuilder<T, U> {
}
