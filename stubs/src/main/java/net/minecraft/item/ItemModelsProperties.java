// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemModelsProperties.
package net.minecraft.item;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.util.ResourceLocation;

public class ItemModelsProperties {
    private static final Map<Item, Map<ResourceLocation, IItemPropertyGetter>> PROPERTIES = new HashMap<>();

    public static void func_239418_a_(Item item, ResourceLocation name, IItemPropertyGetter getter) {
        PROPERTIES.computeIfAbsent(item, i -> new HashMap<>()).put(name, getter);
    }

    /** The stack's properties as its model's overrides read them in that entity's hands, e.g. " (haki 1.0)"; empty when it has none. */
    public static String describe(ItemStack stack, net.minecraft.client.world.ClientWorld world, net.minecraft.entity.LivingEntity entity) {
        StringBuilder text = new StringBuilder();
        PROPERTIES.getOrDefault(stack.func_77973_b(), new HashMap<>()).forEach((name, getter) ->
                text.append(text.length() == 0 ? " (" : ", ").append(name.func_110623_a()).append(' ').append(getter.call(stack, world, entity)));
        return text.length() == 0 ? "" : text.append(')').toString();
    }

    public static IItemPropertyGetter func_239417_a_(Item item, ResourceLocation name) {
        // Only properties registered for this item are found here, while Minecraft first checks
        // shared ones that every item has, such as damage.
        Map<ResourceLocation, IItemPropertyGetter> map = PROPERTIES.get(item);
        return map == null ? null : map.get(name);
    }
}
