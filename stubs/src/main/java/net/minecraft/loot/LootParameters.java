// Stand-in for Minecraft 1.16.5: net.minecraft.loot.LootParameters.
package net.minecraft.loot;
import net.minecraft.entity.Entity;

/**
 * Only two parameters exist in this stub, while the game's class defines many more, such as the
 * damage source.
 */
public class LootParameters {
    public static final LootParameter<Entity> field_216281_a = new LootParameter<>("this_entity");
    public static final LootParameter<Entity> field_216284_d = new LootParameter<>("killer_entity");
}
