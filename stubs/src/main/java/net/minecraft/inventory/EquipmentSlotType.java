// Stand-in for Minecraft 1.16.5: net.minecraft.inventory.EquipmentSlotType.
package net.minecraft.inventory;
/**
 * Keeps only the index within its group; Minecraft's enum also holds one across all six slots.
 */
public enum EquipmentSlotType {
    MAINHAND(Group.HAND, 0, "mainhand"),
    OFFHAND(Group.HAND, 1, "offhand"),
    FEET(Group.ARMOR, 0, "feet"),
    LEGS(Group.ARMOR, 1, "legs"),
    CHEST(Group.ARMOR, 2, "chest"),
    HEAD(Group.ARMOR, 3, "head");

    private final Group type;
    private final int index;
    private final String name;

    EquipmentSlotType(Group type, int index, String name) {
        this.type = type;
        this.index = index;
        this.name = name;
    }

    public Group func_188453_a() {
        return type;
    }

    public int func_188454_b() {
        return index;
    }

    public String func_188450_d() {
        return name;
    }

    public static EquipmentSlotType func_188451_a(String name) {
        for (EquipmentSlotType slot : values()) {
            if (slot.name.equals(name)) {
                return slot;
            }
        }
        throw new IllegalArgumentException("Invalid slot '" + name + "'");
    }

    public enum Group {
        HAND, ARMOR
    }
}
