/*
 * Defines a punch ability that works only while a player holds a stack infused with the allosaurus
 * fruit at acceptance 40 or more. The static block builds the shared INSTANCE with canUnlock as
 * its unlock test, and each instance registers canUseCheck. Both checks find the stack through
 * findWeapon and isCorrectWeapon. When onHitEffect runs, it spawns particles at the target and
 * applies bleeding. The getters at the end supply the fixed damage and cooldown to the base class.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.allosaurus;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Allosaurus Ancient Bite - Quick jaw bite with infused weapon.
 */
public class AllosaurusAncientBiteWeaponAbility extends PunchAbility2 {

    /**
     * Built in the static block below, after DESCRIPTION and ICON exist; Java runs static
     * initializers in textual order, so moving that block above those fields would hand the
     * builder null values.
     */
    public static final AbilityCore<AllosaurusAncientBiteWeaponAbility> INSTANCE;

    /**
     * Fruit id that a stack's infused fruit must equal, compared by namespace and path in
     * isCorrectWeapon.
     */
    private static final ResourceLocation ALLOSAURUS_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_allosaurus");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/ancient_bite.png");

    private static final float COOLDOWN = 180.0F;
    private static final float DAMAGE = 16.0F;
    /**
     * Threshold shared by canUnlock and canUseCheck; both treat exactly 40 as enough, so 39.9
     * fails and 40 passes.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "allosaurus_ancient_bite_weapon",
            new Pair[]{ImmutablePair.of("The blade manifests spectral jaws, biting with prehistoric fury.", null)}
    );

    static {
        INSTANCE = new AbilityCore.Builder<>("Ancient Bite", JalverixAbilityCategories.getDevilFruitWeapon(), AllosaurusAncientBiteWeaponAbility::new)
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(AllosaurusAncientBiteWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }

    public AllosaurusAncientBiteWeaponAbility(AbilityCore<AllosaurusAncientBiteWeaponAbility> core) {
        super(core);
        this.isNew = true;
        // Registers canUseCheck so each activation repeats the weapon test, since the held stacks
        // can change after the ability was unlocked.
        this.addCanUseCheck(this::canUseCheck);
    }

    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * Returns the stack in main if it matches, otherwise the one in off, otherwise null, so main
     * wins when both qualify.
     */
    @Nullable
    private static ItemStack findWeapon(PlayerEntity player) {
        ItemStack main = player.func_184614_ca();
        if (isCorrectWeapon(main)) return main;
        ItemStack off = player.func_184592_cb();
        if (isCorrectWeapon(off)) return off;
        return null;
    }

    private static boolean isCorrectWeapon(ItemStack stack) {
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // A stack without the capability maps to null here and so reports false.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(fruitData -> fruitData.getInfusedFruit())
                .orElse(null);
        return fruit != null && fruit.equals(ALLOSAURUS_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        ItemStack weapon = findWeapon(player);
        // Unlike the non-player case, which fails with no message, a player without a matching
        // stack gets a red message.
        if (weapon == null) return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Allosaurus weapon!"));
        
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The int cast drops the fraction, so the message reads "Need 40+ acceptance!".
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        
        return AbilityUseResult.success();
    }

    @Override
    public boolean onHitEffect(LivingEntity attacker, LivingEntity target, ModDamageSource damageSource) {
        // The random values are scaled by 2, 0.3 and 2 and passed as the particle's speed; the
        // particle appears one block above the target's position.
        double xSpeed = WyHelper.randomDouble() * 2.0D;
        double ySpeed = WyHelper.randomDouble() * 0.3D;
        double zSpeed = WyHelper.randomDouble() * 2.0D;
        attacker.field_70170_p.func_195594_a(ParticleTypes.field_197614_g, target.func_226277_ct_(), target.func_226278_cu_() + 1.0D, target.func_226281_cx_(), xSpeed, ySpeed, zSpeed);
        // Bleeding lasts 40 ticks, two seconds, at amplifier 0, which is level one.
        target.func_195064_c(new EffectInstance(ModEffects.BLEEDING.get(), 40, 0));
        // The 30-particle burst runs only when field_72995_K is false, and the world is cast to
        // ServerWorld only inside this branch.
        if (!attacker.field_70170_p.field_72995_K) {
            for (int i = 0; i < 30; ++i) {
                // The start vector has x within plus or minus 0.05, y from 0.1 up to 0.2 and z
                // zero; it is then turned by field_70125_A and field_70177_z, each multiplied by
                // 0.017453292 (pi over 180) to convert degrees to radians.
                Vector3d pvec = new Vector3d((attacker.func_70681_au().nextFloat() - 0.5F) * 0.1D, Math.random() * 0.1D + 0.1D, 0.0D);
                pvec = pvec.func_178789_a(-attacker.field_70125_A * 0.017453292F);
                pvec = pvec.func_178785_b(-attacker.field_70177_z * 0.017453292F);
                ((ServerWorld) attacker.field_70170_p).func_195598_a(ParticleTypes.field_197614_g, target.func_226277_ct_(), target.func_226278_cu_() + 1.5D, target.func_226281_cx_(), 1, pvec.field_72450_a, pvec.field_72448_b, pvec.field_72449_c, 0.8D);
            }
        }
        return true;
    }

    /**
     * The predicate ignores its argument and depends only on the continuous component's current
     * state.
     */
    public Predicate<LivingEntity> canActivate() {
        return e -> this.continuousComponent.isContinuous();
    }

    public int getUseLimit() {
        return 1;
    }

    public boolean isParallel() {
        return true;
    }

    /**
     * DAMAGE and COOLDOWN reach the base class only through these two getters.
     */
    public float getPunchDamage() {
        return DAMAGE;
    }

    public float getPunchCooldown() {
        return COOLDOWN;
    }
}
