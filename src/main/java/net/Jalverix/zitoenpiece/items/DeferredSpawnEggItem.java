/*
 * Lets spawn eggs be constructed before their entity types exist: each egg passes null as its type
 * to SpawnEggItem and resolves the real type later from a supplier. Every instance adds itself to
 * a static list. initSpawnEggs must run once the suppliers can return real types; it puts each egg
 * into SpawnEggItem's private egg map, read by reflection, and registers a dispenser behavior for
 * it. The func_208076_b override makes both the map and the dispenser resolve the type on demand.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.block.DispenserBlock;
import net.minecraft.dispenser.DefaultDispenseItemBehavior;
import net.minecraft.dispenser.IBlockSource;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.SpawnReason;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SpawnEggItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Direction;
import net.minecraftforge.fml.common.ObfuscationReflectionHelper;

public class DeferredSpawnEggItem extends SpawnEggItem {

    /**
     * Filled by every constructor call and never cleared here, so running initSpawnEggs again
     * repeats the same map puts and dispenser registrations.
     */
    private static final List<DeferredSpawnEggItem> DEFERRED_EGGS = new ArrayList<>();
    private final Supplier<? extends EntityType<?>> entityTypeSupplier;

    public DeferredSpawnEggItem(Supplier<? extends EntityType<?>> entityTypeSupplier,
            int primaryColor, int secondaryColor, Item.Properties properties) {
        // The base class gets null because the type may not exist yet; func_208076_b below
        // supplies the real type instead.
        super(null, primaryColor, secondaryColor, properties);
        this.entityTypeSupplier = entityTypeSupplier;
        DEFERRED_EGGS.add(this);
    }

    public static void initSpawnEggs() {
        // Register the eggs in the vanilla egg map once the entity types exist
        Map<EntityType<?>, SpawnEggItem> EGGS = ObfuscationReflectionHelper.getPrivateValue(
                SpawnEggItem.class, null, "field_195987_b");

        // If the reflective read yields null, only the map step is skipped; dispenser behaviors
        // are still registered below.
        if (EGGS != null) {
            for (DeferredSpawnEggItem egg : DEFERRED_EGGS) {
                // Passing null NBT makes the override fall through to the supplier, so the map is
                // keyed by each egg's default type.
                EntityType<?> type = egg.func_208076_b(null);
                EGGS.put(type, egg);
            }
        }

        for (DeferredSpawnEggItem egg : DEFERRED_EGGS) {
            DispenserBlock.func_199774_a(egg, new DefaultDispenseItemBehavior() {
                protected ItemStack func_82487_b(IBlockSource source, ItemStack stack) {
                    Direction direction = source.func_189992_e().func_177229_b(DispenserBlock.field_176441_a);
                    // The dispensed stack's own NBT is consulted, so an id stored under EntityTag
                    // can replace the egg's default type.
                    EntityType<?> type = egg.func_208076_b(stack.func_77978_p());
                    type.func_220331_a(source.func_197524_h(), stack, null,
                            source.func_180699_d().func_177972_a(direction),
                            SpawnReason.DISPENSER, direction != Direction.UP, false);
                    stack.func_190918_g(1);
                    return stack;
                }
            });
        }
    }

    @Override
    public EntityType<?> func_208076_b(@javax.annotation.Nullable CompoundNBT nbt) {
        // An id under EntityTag that names a known type wins over the supplier. An unknown id, a
        // missing EntityTag, or tags not of types 10 and 8 all fall back to the supplier.
        if (nbt != null && nbt.func_150297_b("EntityTag", 10)) {
            CompoundNBT entityTag = nbt.func_74775_l("EntityTag");
            if (entityTag.func_150297_b("id", 8)) {
                return (EntityType<?>) EntityType.func_220327_a(entityTag.func_74779_i("id"))
                        .orElseGet(entityTypeSupplier);
            }
        }
        return entityTypeSupplier.get();
    }
}
