/*
 * A stronger cellblock guard that keeps the parent's goals and behaviour but returns its own
 * values from the parent's doriki, Haki and equipment overrides. It adds two sword-technique goals
 * on top of the inherited goals.
 */
package net.Jalverix.zitoenpiece.entities;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.ChargedCleaveWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.swordsman.ShiShishiSonsonWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * Senior variant of the cellblock guard: spear, more doriki and Busoshoku Haki,
 * higher health and attack range, plus Charged Cleave and Shi Shishi Sonson goals.
 */
public class SeniorGuardEntity extends CellblockGuardEntity {

    public SeniorGuardEntity(EntityType<? extends SeniorGuardEntity> type, World world) {
        super(type, world);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Builds from MobEntity's defaults, not from the parent's attribute set, so every value
        // the guard needs has to be listed here.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 90.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.25D)
                .func_233815_a_(Attributes.field_233823_f_, 5.0D)
                .func_233815_a_(Attributes.field_233824_g_, 1.5D)
                .func_233815_a_(Attributes.field_233819_b_, 40.0D)
                .func_233815_a_(Attributes.field_233826_i_, 10.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.4D)
                .func_233815_a_(ModAttributes.TOUGHNESS.get(), 4D)
                .func_233815_a_(ModAttributes.ATTACK_RANGE.get(), 1.5D)
                .func_233815_a_(ModAttributes.GCD.get(), 60D);
    }

    @Override
    protected int getGuardDoriki() {
        // Returns a fixed 2500 instead of the parent's value.
        return 2500;
    }

    @Override
    protected int getGuardBusoHaki() {
        return 15;
    }

    @Override
    protected void equipGuard() {
        // Puts only the main hand slot on the guard.
        this.func_184201_a(EquipmentSlotType.MAINHAND, new ItemStack(ModWeapons.SPEAR.get()));
    }

    @Override
    protected void func_184651_r() {
        // The parent's goals are registered first, so the two below are added to them and do not
        // replace them.
        super.func_184651_r();
        // Extra techniques on top of the base guard goals.
        this.field_70714_bg.func_75776_a(2, new ChargedCleaveWrapperGoal(this));
        // Both goals share priority 2.
        this.field_70714_bg.func_75776_a(2, new ShiShishiSonsonWrapperGoal(this));
    }
}
