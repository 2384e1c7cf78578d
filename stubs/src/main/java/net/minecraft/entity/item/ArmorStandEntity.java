// Stand-in for Minecraft 1.16.5: net.minecraft.entity.item.ArmorStandEntity.
package net.minecraft.entity.item;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ArmorItem;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;

/** An armour stand: a right click on it swaps the held item with what it holds (armour with what it wears). */
public class ArmorStandEntity extends LivingEntity {
    public ArmorStandEntity(EntityType<? extends ArmorStandEntity> type, World world) {
        super(type, world);
    }

    @Override
    public ActionResultType func_184199_a(PlayerEntity player, Vector3d hitVec, Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        // hitVec is ignored: with an empty hand Minecraft picks the slot by the hit's height, and
        // it also passes on name tags, markers, spectators and locked slots.
        EquipmentSlotType slot = held.func_77973_b() instanceof ArmorItem ? ((ArmorItem) held.func_77973_b()).func_185083_B_() : EquipmentSlotType.MAINHAND;
        if (this.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        ItemStack worn = this.func_184582_a(slot);
        this.func_184201_a(slot, held);
        player.func_184611_a(hand, worn);
        return ActionResultType.CONSUME;
    }
}
