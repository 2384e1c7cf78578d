package net.Jalverix.zitoenpiece.items;

import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * CellKeyItem — A key bound to a specific prison cell.
 *
 * The key carries the cellId in its NBT data.
 */
public class CellKeyItem extends Item {

    private static final String NBT_CELL_ID = "CellId";

    public CellKeyItem(Properties properties) {
        super(properties);
    }

    /**
     * Gets the cell ID bound to this key, or null if unbound.
     */
    @Nullable
    public static UUID getCellId(ItemStack stack) {
        // Null covers four cases: an empty stack, another item, a stack with no compound, and a
        // compound without the "CellId" entry.
        if (stack.func_190926_b() || !(stack.func_77973_b() instanceof CellKeyItem)) {
            return null;
        }
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt == null || !nbt.func_186855_b(NBT_CELL_ID)) {
            return null;
        }
        return nbt.func_186857_a(NBT_CELL_ID);
    }

    /**
     * Binds this key to a specific cell.
     */
    public static void setCellId(ItemStack stack, UUID cellId) {
        CompoundNBT nbt = stack.func_196082_o();
        nbt.func_186854_a(NBT_CELL_ID, cellId);
    }

    /**
     * Creates a cell key item stack bound to the given cell.
     */
    public static ItemStack createForCell(UUID cellId) {
        // Relies on ModItems.CELL_KEY being set up before this is called.
        ItemStack stack = new ItemStack(ModItems.CELL_KEY);
        setCellId(stack, cellId);
        return stack;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        super.func_77624_a(stack, world, tooltip, flag);
        UUID cellId = getCellId(stack);
        // Unbound keys get no extra tooltip lines.
        if (cellId != null) {
            // UUID.toString always gives 36 characters, so the first 8 always exist. For example,
            // "123e4567-e89b-12d3-a456-426614174000" shows as "123e4567".
            String idShort = cellId.toString().substring(0, 8);
            tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Cell: " + idShort));
            tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Right-click the imprisoned to free them."));
        }
    }
}
