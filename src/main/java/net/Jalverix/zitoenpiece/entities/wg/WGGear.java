package net.Jalverix.zitoenpiece.entities.wg;

import net.minecraft.entity.MobEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Gear handling for Celestial Dragon mobs — the bubble helmet.
 */
public class WGGear
{

    /** Probability that a Celestial Dragon mob spawns wearing the bubble helmet. */
    public static final float BUBBLE_CHANCE = 0.5f;

    public static final ResourceLocation BUBBLE_HELMET =
            new ResourceLocation("mineminenomi", "celestial_dragon_bubble");

    /**
     * Rolls {@link #BUBBLE_CHANCE}; equips the bubble helmet when it hits.
     * Server-side only.
     */
    public static void rollBubbleHelmet(MobEntity entity)
    {
        if (entity.field_70170_p.field_72995_K)
            return;
        // nextFloat lies in [0,1) and values >= 0.5 return early, so half of all rolls equip the
        // helmet.
        if (entity.func_70681_au().nextFloat() >= BUBBLE_CHANCE)
            return;
        equipBubbleHelmet(entity);
    }

    /**
     * Equips the bubble helmet. Resolved by registry name, so this is a no-op
     * when the helmet item isn't registered.
     */
    public static void equipBubbleHelmet(MobEntity entity)
    {
        // The helmet is looked up by name on every call, and equipping it replaces whatever is in
        // the head slot.
        Item helmet = ForgeRegistries.ITEMS.getValue(BUBBLE_HELMET);
        if (helmet == null)
            return;
        entity.func_184201_a(EquipmentSlotType.HEAD, new ItemStack(helmet));
        entity.func_184642_a(EquipmentSlotType.HEAD, 0);
    }

    /** Whether the entity is wearing the Celestial Dragon bubble helmet. */
    public static boolean hasBubbleHelmet(MobEntity entity)
    {
        ItemStack head = entity.func_184582_a(EquipmentSlotType.HEAD);
        // An empty head slot answers false before its item is inspected.
        return !head.func_190926_b()
                && head.func_77973_b().getRegistryName() != null
                && BUBBLE_HELMET.equals(head.func_77973_b().getRegistryName());
    }
}
