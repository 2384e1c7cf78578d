// Stand-in for Minecraft 1.16.5: net.minecraft.item.SwordItem.
package net.minecraft.item;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import com.google.common.collect.ImmutableMultimap;
import com.google.common.collect.Multimap;

import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.inventory.EquipmentSlotType;

public class SwordItem extends TieredItem {
    private static final UUID ATTACK_DAMAGE_ID = UUID.nameUUIDFromBytes("weapon attack damage".getBytes(StandardCharsets.UTF_8));
    private final float attackDamage;

    public SwordItem(IItemTier tier, int attackDamage, float attackSpeed, Item.Properties properties) {
        super(tier, properties);
        this.attackDamage = attackDamage + (tier == null ? 0.0F : tier.func_200929_c());
    }

    public float func_200894_d() {
        return attackDamage;
    }

    /** A hit wears the sword by one. */
    @Override
    public boolean func_77644_a(ItemStack stack, net.minecraft.entity.LivingEntity target, net.minecraft.entity.LivingEntity attacker) {
        stack.func_222118_a(1, attacker, entity -> entity.func_213361_c(EquipmentSlotType.MAINHAND));
        return true;
    }

    /** In the main hand the sword adds its attack damage. */
    @Override
    public Multimap<Attribute, AttributeModifier> func_111205_h(EquipmentSlotType slot) {
        // Only a damage modifier is given and the attack speed argument is unused; the game's
        // sword adds an attack speed modifier too.
        return slot == EquipmentSlotType.MAINHAND
                ? ImmutableMultimap.of(Attributes.field_233823_f_, new AttributeModifier(ATTACK_DAMAGE_ID, "Weapon modifier", this.attackDamage, AttributeModifier.Operation.ADDITION))
                : super.func_111205_h(slot);
    }
}
