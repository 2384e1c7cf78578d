// Stand-in for Minecraft 1.16.5: net.minecraft.block.DispenserBlock.
package net.minecraft.block;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.dispenser.IDispenseItemBehavior;
import net.minecraft.item.Item;
import net.minecraft.state.DirectionProperty;
import net.minecraft.state.StateContainer;
import net.minecraft.util.Direction;
import net.minecraft.util.IItemProvider;

public class DispenserBlock extends Block {
    public static final DirectionProperty field_176441_a = DirectionProperty.func_177714_a("facing", Direction.values());
    private static final Map<Item, IDispenseItemBehavior> DISPENSER_REGISTRY = new HashMap<>();
    private static final IDispenseItemBehavior DEFAULT_BEHAVIOR = new DefaultDispenseItemBehavior();

    public DispenserBlock(AbstractBlock.Properties properties) {
        super(properties);
        this.func_180632_j(this.field_176227_L.func_177621_b().func_206870_a(field_176441_a, Direction.NORTH));
    }

    public static void func_199774_a(IItemProvider item, IDispenseItemBehavior behavior) {
        DISPENSER_REGISTRY.put(item.func_199767_j(), behavior);
    }

    /**
     * Minecraft's equivalent, getDispenseMethod, is protected and takes an ItemStack.
     */
    public static IDispenseItemBehavior getBehavior(Item item) {
        return DISPENSER_REGISTRY.getOrDefault(item, DEFAULT_BEHAVIOR);
    }

    @Override
    protected void func_206840_a(StateContainer.Builder<Block, BlockState> builder) {
        // Only facing is added here; Minecraft's dispenser also has a triggered property.
        builder.func_206894_a(field_176441_a);
    }
}
