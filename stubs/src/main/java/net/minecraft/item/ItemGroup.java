// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemGroup.
package net.minecraft.item;
public abstract class ItemGroup {    public static final ItemGroup field_78026_f = new ItemGroup("misc") {
        @Override
        public ItemStack func_78016_d() {
            return new ItemStack(Items.field_151129_at);
        }
    };

    private final String langId;
    private ItemStack iconItemStack;

    public ItemGroup(String label) {
        this.langId = label;
        this.iconItemStack = null;
    }

    public String func_200300_c() {
        return langId;
    }

    public ItemStack func_151244_d() {
        if (iconItemStack == null) {
            iconItemStack = func_78016_d();
        }
        return iconItemStack;
    }

    public abstract ItemStack func_78016_d();
}
