/*
 * Builds the stronger chief variant of the cellblock guard by overriding the base class's hooks
 * for attributes, fighting style, doriki, haki, equipment and AI goals. The base guard reads these
 * hooks once, on its first server tick, through its loadout step. Targeting, key drops, post
 * holding and saved data all come unchanged from the base class.
 */
package net.Jalverix.zitoenpiece.entities;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;

import xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.SprintTowardsTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.AlwaysActiveAbilityWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.brawler.ChargedPunchWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * Jefe de guardias: variante más fuerte del {@link CellblockGuardEntity},
 * brawler con busoshoku haki, capa blanca y habilidades de brawler.
 */
public class ChiefGuardEntity extends CellblockGuardEntity {

    public ChiefGuardEntity(EntityType<? extends ChiefGuardEntity> type, World world) {
        super(type, world);
    }

    // ─── ATTRIBUTES ──────────────────────────────────────────────────────────

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts a fresh attribute map instead of extending the base guard's, so every attribute
        // the chief needs is listed here. TOUGHNESS appears only here, and GCD drops from the base
        // 60 to 40.
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 125.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233823_f_, 5.0D)
                .func_233815_a_(Attributes.field_233824_g_, 2.0D)
                .func_233815_a_(Attributes.field_233819_b_, 50.0D)
                .func_233815_a_(Attributes.field_233826_i_, 10.0D)
                .func_233815_a_(Attributes.field_233820_c_, 0.6D)
                .func_233815_a_(ModAttributes.TOUGHNESS.get(), 6.0D)
                .func_233815_a_(ModAttributes.GCD.get(), 40.0D);
    }

    // ─── GUARD ARCHETYPE OVERRIDES ───────────────────────────────────────────

    @Override
    protected ResourceLocation getFightingStyle() {
        return ModValues.BRAWLER;
    }

    @Override
    protected int getGuardDoriki() {
        // Applied once by the base loadout in place of the base guard's 1000.
        return 4000;
    }

    /** Busoshoku haki del Chief. */
    @Override
    protected int getGuardBusoHaki() {
        // Being above zero, this makes the base loadout call MobsHelper.addBusoshokuHaki with 30;
        // the base guard returns 0 and skips that call.
        return 30;
    }

    /**
     * Equipo del Chief: capa de capitán pirata teñida de blanco.
     */
    @Override
    protected void equipGuard() {
        // Replaces the base guard's equipment, so the chief carries no Marine sword.
        ItemStack cape = new ItemStack(ModArmors.PIRATE_CAPTAIN_CAPE.get());
        cape.func_190925_c("display").func_74768_a("color", 0xFFFFFF);
        // The base loadout sets the CHEST drop chance to 0 after this runs, so the cape never
        // drops.
        this.func_184201_a(EquipmentSlotType.CHEST, cape);
    }

    // ─── AI GOALS ────────────────────────────────────────────────────────────

    @Override
    protected void func_184651_r() {
        // Runs first so all base goals are registered before the priority-0 goals are added ahead
        // of them.
        super.func_184651_r();

        // Sprint hacia el target, pasivas de brawler siempre activas y puñetazo cargado
        this.field_70714_bg.func_75776_a(0, new SprintTowardsTargetGoal(this));
        this.field_70714_bg.func_75776_a(0, new AlwaysActiveAbilityWrapperGoal(this, BrawlerPassiveBonusesAbility.INSTANCE));
        // Shares priority 2 with the base MeleeAttackGoal.
        this.field_70714_bg.func_75776_a(2, new ChargedPunchWrapperGoal(this));
    }
}
