// Stand-in for Minecraft 1.16.5: net.minecraft.enchantment.Enchantment.
package net.minecraft.enchantment;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class Enchantment extends ForgeRegistryEntry<Enchantment> {
    private final int maxLevel;
    private final EquipmentSlotType[] slots;

    protected Enchantment(int maxLevel, EquipmentSlotType... slots) {
        this.maxLevel = maxLevel;
        this.slots = slots;
    }

    /**
     * Minecraft's base class returns 1; this stub returns the constructor's level.
     */
    public int func_77325_b() {
        return maxLevel;
    }

    public int func_77319_d() {
        return 1;
    }

    public boolean func_190936_d() {
        return false;
    }

    public boolean func_185261_e() {
        return false;
    }
}
