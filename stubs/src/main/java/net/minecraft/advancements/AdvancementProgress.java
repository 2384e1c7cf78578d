// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.AdvancementProgress.
package net.minecraft.advancements;

public class AdvancementProgress {
}
