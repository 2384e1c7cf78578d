// Stand-in for Minecraft 1.16.5: net.minecraft.item.ArmorItem.
package net.minecraft.item;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.world.World;

public class ArmorItem extends Item {
    protected final EquipmentSlotType field_77881_a;
    protected final IArmorMaterial field_200882_e;

    public ArmorItem(IArmorMaterial material, EquipmentSlotType slot, Item.Properties properties) {
        super(properties);
        this.field_200882_e = material;
        this.field_77881_a = slot;
    }

    public EquipmentSlotType func_185083_B_() {
        return field_77881_a;
    }

    public IArmorMaterial func_200880_d() {
        return field_200882_e;
    }

    /** A right click puts the armour on, when that slot is free. */
    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack held = player.func_184586_b(hand);
        if (!player.func_184582_a(this.field_77881_a).func_190926_b()) return ActionResult.func_226251_d_(held);
        player.func_184201_a(this.field_77881_a, held.func_77946_l());
        held.func_190920_e(0);
        return ActionResult.func_233538_a_(held, world.field_72995_K);
    }

    /** Worn in its slot, the armour adds its material's armour and toughness. */
    @Override
    public Multimap<Attribute, AttributeModifier> func_111205_h(EquipmentSlotType slot) {
        if (slot != this.field_77881_a) return super.func_111205_h(slot);
        // Derives the id from the slot name here, unlike Minecraft, which uses a fixed id per
        // slot; Minecraft also adds knockback resistance when the material has any.
        UUID id = UUID.nameUUIDFromBytes(("armor " + slot.func_188450_d()).getBytes(StandardCharsets.UTF_8));
        return ImmutableMultimap.of(
                Attributes.field_233826_i_, new AttributeModifier(id, "Armor modifier", this.field_200882_e.func_200902_b(slot), AttributeModifier.Operation.ADDITION),
                Attributes.field_233827_j_, new AttributeModifier(id, "Armor toughness", this.field_200882_e.func_200901_e(), AttributeModifier.Operation.ADDITION));
    }
}
