// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.armors.MedicBagItem.
package xyz.pixelatedw.mineminenomi.items.armors;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.IArmorMaterial;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

/** The doctor's bag, worn on the back (the chest slot); it gives no protection. */
public class MedicBagItem extends ArmorItem {
    private static final IArmorMaterial MATERIAL = new IArmorMaterial() {
        @Override
        public int func_200896_a(EquipmentSlotType slot) {
            return 0;
        }

        @Override
        public int func_200902_b(EquipmentSlotType slot) {
            return 0;
        }

        @Override
        public String func_200897_d() {
            return "medic_bag";
        }

        @Override
        public float func_200901_e() {
            return 0;
        }
    };

    public MedicBagItem() {
        super(MATERIAL, EquipmentSlotType.CHEST, new Item.Properties().func_200917_a(1));
    }

    /** Called every tick while worn; the bag itself does nothing. */
    @Override
    public void onArmorTick(ItemStack stack, World world, PlayerEntity player) {
    }
}
