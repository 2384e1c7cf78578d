/*
 * Defines the MAIN creative tab, keyed zitoenpiece, whose icon is a stack of
 * ModItems.MORGAN_NEWSPAPER.
 */
package net.Jalverix.zitoenpiece.init;

import net.minecraft.item.ItemGroup;
import net.minecraft.item.ItemStack;

public class ModItemGroup {
	public static final ItemGroup MAIN = new ItemGroup("zitoenpiece") {
		@Override
		public ItemStack func_78016_d() {
			return new ItemStack(ModItems.MORGAN_NEWSPAPER);
		}
	};

}
