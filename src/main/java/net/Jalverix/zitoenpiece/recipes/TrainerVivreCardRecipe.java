/*
 * Lets a crafting grid turn a vivre card plus one dye into a trainer vivre card whose Haki
 * specialty is chosen by the dye colour. matches accepts a grid that holds exactly those two
 * stacks, and only when the colour is in the table. assemble looks the colour up again and builds
 * the result from the specialty alone, so nothing from the input card is read. The last two
 * methods pass the game's recipe calls on to these two.
 */
package net.Jalverix.zitoenpiece.recipes;

import java.util.EnumMap;
import java.util.Map;

import net.Jalverix.zitoenpiece.haki.HakiSpecialty;
import net.Jalverix.zitoenpiece.init.ModRecipes;
import net.Jalverix.zitoenpiece.items.TrainerVivreCardItem;
import net.minecraft.inventory.CraftingInventory;
import net.minecraft.item.DyeColor;
import net.minecraft.item.DyeItem;
import net.minecraft.item.ItemStack;
import net.minecraft.item.crafting.IRecipeSerializer;
import net.minecraft.item.crafting.SpecialRecipe;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.items.VivreCardItem;

/**
 * 自定义合成配方：VivreCardItem + 染料 → TrainerVivreCardItem
 *
 * 染料颜色与专精类型映射：
 * - GRAY (灰色) → THE_BASICS (基础)
 * - PURPLE (紫色) → COATING (纏絵)
 * - ORANGE (橙色) → THE_FLOW (流法)
 * - RED (红色) → UNLEASHING (武装色解放)
 * - LIGHT_BLUE (淡蓝色) → IMBUEMENT (覇気付与)
 * - BLUE (蓝色) → OBSERVING (見聞色)
 * - MAGENTA (品红色) → PERCEIVING (覇王色)
 * - PINK (粉色) → FEELING (心網)
 * - YELLOW (黄色) → INFUSING (纏絵で覇気を注ぐ)
 */
public class TrainerVivreCardRecipe extends SpecialRecipe {
    // 染料颜色到专精类型的映射
    private static final Map<DyeColor, HakiSpecialty> DYE_TO_SPECIALTY = new EnumMap<>(DyeColor.class);

    static {
        // Nine colours are mapped. Any other dye, such as green, makes matches return false and
        // assemble return an empty stack.
        DYE_TO_SPECIALTY.put(DyeColor.GRAY,        HakiSpecialty.THE_BASICS);
        DYE_TO_SPECIALTY.put(DyeColor.PURPLE,      HakiSpecialty.COATING);
        DYE_TO_SPECIALTY.put(DyeColor.ORANGE,      HakiSpecialty.THE_FLOW);
        DYE_TO_SPECIALTY.put(DyeColor.RED,         HakiSpecialty.UNLEASHING);
        DYE_TO_SPECIALTY.put(DyeColor.LIGHT_BLUE,  HakiSpecialty.IMBUEMENT);
        DYE_TO_SPECIALTY.put(DyeColor.BLUE,        HakiSpecialty.OBSERVING);
        DYE_TO_SPECIALTY.put(DyeColor.MAGENTA,     HakiSpecialty.PERCEIVING);
        DYE_TO_SPECIALTY.put(DyeColor.PINK,        HakiSpecialty.FEELING);
        DYE_TO_SPECIALTY.put(DyeColor.YELLOW,      HakiSpecialty.INFUSING);
    }

    public TrainerVivreCardRecipe(ResourceLocation id) {
        super(id);
    }

    /**
     * Scans every slot. A stack that is neither a vivre card nor a dye, or a second card, or a
     * second dye, rejects the grid at once. Example: a card plus a red dye passes the scan and
     * maps to UNLEASHING, while a card plus two red dyes fails on the second dye.
     */
    public boolean matches(CraftingInventory inv, World world) {
        ItemStack vivreCard = ItemStack.field_190927_a;
        ItemStack dye = ItemStack.field_190927_a;

        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_190926_b()) continue;

            if (stack.func_77973_b() instanceof VivreCardItem) {
                if (!vivreCard.func_190926_b()) return false;
                vivreCard = stack;
            } else if (stack.func_77973_b() instanceof DyeItem) {
                if (!dye.func_190926_b()) return false;
                dye = stack;
            } else {
                return false;
            }
        }

        // Both stacks must be present, so a lone card or a lone dye does not match.
        if (vivreCard.func_190926_b() || dye.func_190926_b()) return false;

        DyeColor color = ((DyeItem) dye.func_77973_b()).func_195962_g();
        return DYE_TO_SPECIALTY.containsKey(color);
    }

    public ItemStack assemble(CraftingInventory inv) {
        DyeColor color = null;

        // Takes the colour of the first dye found. When matches has passed, the grid holds only
        // one dye.
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() instanceof DyeItem) {
                color = ((DyeItem) stack.func_77973_b()).func_195962_g();
                break;
            }
        }

        if (color == null) return ItemStack.field_190927_a;

        HakiSpecialty specialty = DYE_TO_SPECIALTY.get(color);
        if (specialty == null) return ItemStack.field_190927_a;

        return TrainerVivreCardItem.create(specialty);
    }

    @Override
    public boolean func_194133_a(int width, int height) {
        // The recipe uses two slots, so a 2x1 or 1x2 grid is already large enough.
        return width * height >= 2;
    }

    @Override
    public IRecipeSerializer<?> func_199559_b() {
        return ModRecipes.TRAINER_VIVRE_CARD_RECIPE.get();
    }

    // 委托给 CraftingInventory 版本
    public ItemStack func_77572_b(CraftingInventory inventory) {
        return assemble(inventory);
    }

    public boolean func_77569_a(CraftingInventory inventory, World world) {
        return matches(inventory, world);
    }
}
