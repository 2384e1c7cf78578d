// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

public class Suggestions {
}
