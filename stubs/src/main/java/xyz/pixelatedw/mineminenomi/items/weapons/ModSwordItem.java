// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem.
package xyz.pixelatedw.mineminenomi.items.weapons;

import net.minecraft.item.IItemTier;
import net.minecraft.item.Item;
import net.minecraft.item.SwordItem;

/**
 * The base mod's swords, all of one tier here: in the main hand a sword adds its attack damage (3 and the tier's 2),
 * and each hit wears it, out of the tier's 250 uses.
 */
public class ModSwordItem extends SwordItem {
    private static final IItemTier TIER = new IItemTier() {
        @Override
        public int func_200926_a() {
            return 250;
        }

        @Override
        public float func_200928_b() {
            return 6.0F;
        }

        @Override
        public float func_200929_c() {
            return 2.0F;
        }

        @Override
        public int func_200925_d() {
            return 2;
        }

        @Override
        public int func_200927_e() {
            return 14;
        }
    };

    public ModSwordItem() {
        super(TIER, 3, -2.4F, new Item.Properties());
    }
}
