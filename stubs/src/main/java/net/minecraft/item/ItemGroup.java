// Stand-in for Minecraft 1.16.5: net.minecraft.item.ItemGroup.
package net.minecraft.item;
public abstract class ItemGroup {
    /** TABS: every group made, in order (the creative screen's tabs). */
    public static ItemGroup[] field_78032_a = new ItemGroup[0];
    public static final ItemGroup field_78026_f = new ItemGroup("misc") {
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
        field_78032_a = java.util.Arrays.copyOf(field_78032_a, field_78032_a.length + 1);
        field_78032_a[field_78032_a.length - 1] = this;
    }

    /** getDisplayName */
    public net.minecraft.util.text.ITextComponent func_242392_c() {
        return new net.minecraft.util.text.TranslationTextComponent("itemGroup." + langId);
    }

    /** fillItemList: what the creative screen shows on this tab, each registered item adding its own stacks. */
    public void func_78018_a(net.minecraft.util.NonNullList<ItemStack> items) {
        for (Item item : net.minecraftforge.registries.ForgeRegistries.ITEMS) {
            item.func_150895_a(this, items);
        }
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
