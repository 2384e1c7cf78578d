// Stand-in for Minecraft 1.16.5: net.minecraft.item.ArmorMaterial.
package net.minecraft.item;

import net.minecraft.inventory.EquipmentSlotType;

public enum ArmorMaterial implements IArmorMaterial {
    /**
     * Only leather, without the enchantability, sound, knockback resistance and repair item
     * Minecraft's materials carry.
     */
    LEATHER("leather", 5, new int[] {1, 2, 3, 1}, 0.0F);

    private static final int[] BASE_DURABILITY = {13, 15, 16, 11};
    private final String name;
    private final int durabilityFactor;
    private final int[] reduction;
    private final float toughness;

    ArmorMaterial(String name, int durabilityFactor, int[] reduction, float toughness) {
        this.name = name;
        this.durabilityFactor = durabilityFactor;
        this.reduction = reduction;
        this.toughness = toughness;
    }

    @Override
    public int func_200896_a(EquipmentSlotType slot) {
        return BASE_DURABILITY[slot.func_188454_b()] * this.durabilityFactor;
    }

    @Override
    public int func_200902_b(EquipmentSlotType slot) {
        return this.reduction[slot.func_188454_b()];
    }

    @Override
    public String func_200897_d() {
        return this.name;
    }

    @Override
    public float func_200901_e() {
        return this.toughness;
    }
}
