/*
 * A punch ability that is unlocked and used only while the player holds a weapon infused with the
 * leopard fruit id at 40 or more acceptance. The static block builds the shared AbilityCore with
 * canUnlock as its unlock predicate. Each constructed instance adds canUseCheck, so unlocking and
 * every use go through the same findLeopardWeapon and isLeopardWeapon pair. On a hit, onHitEffect
 * plays a sound. Damage and cooldown are handed to PunchAbility2 through the getter overrides.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan.leopard;

import java.util.function.Predicate;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.PunchAbility2;
import xyz.pixelatedw.mineminenomi.api.damagesource.SourceHakiNature;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

public class LeopardClawStrikeWeaponAbility extends PunchAbility2 {

    /**
     * Set once in the static block; the constructor reference given to the builder is what creates
     * instances.
     */
    public static final AbilityCore<LeopardClawStrikeWeaponAbility> INSTANCE;

    /**
     * Also used by the Ferocious Leap ability, so one leopard weapon can satisfy both abilities.
     */
    private static final ResourceLocation LEOPARD_FRUIT = new ResourceLocation("mineminenomi", "neko_neko_no_mi_model_leopard");
    private static final ResourceLocation ICON = new ResourceLocation("mineminenomi", "textures/abilities/claw_strike.png");
    
    private static final float COOLDOWN = 120.0F;
    private static final float DAMAGE = 16.0F;
    /**
     * Applied with >= in both checks: 40.0 passes and 39.9 fails.
     */
    private static final float MIN_ACCEPTANCE = 40.0F;

    /**
     * One description line registered under the leopard_claw_strike_weapon key, with a null second
     * pair element.
     */
    private static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText(
            "zitoenpiece",
            "leopard_claw_strike_weapon",
            new Pair[] {
                ImmutablePair.of("The blade extends spectral claws, slashing with feral fury.", null)
            }
    );

    static {
        // Registers name, category, HARDENING haki nature, unlock predicate and icon on the one
        // core every instance shares.
        INSTANCE = new AbilityCore.Builder<>(
                "Claw Strike",
                JalverixAbilityCategories.getDevilFruitWeapon(),
                LeopardClawStrikeWeaponAbility::new
        )
                .addDescriptionLine(DESCRIPTION)
                .setSourceHakiNature(SourceHakiNature.HARDENING)
                .setUnlockCheck(LeopardClawStrikeWeaponAbility::canUnlock)
                .setIcon(ICON)
                .build();
    }

    public LeopardClawStrikeWeaponAbility(AbilityCore<LeopardClawStrikeWeaponAbility> core) {
        super(core);
        this.isNew = true;
        // Makes every use re-run the weapon and acceptance test, not just the first unlock.
        this.addCanUseCheck(this::canUseCheck);
    }

    /**
     * Non-players can never unlock; for players only the held stacks at check time count.
     */
    private static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = findLeopardWeapon((PlayerEntity) entity);
        return weapon != null && InfusedWeaponUtils.getAcceptance(weapon) >= MIN_ACCEPTANCE;
    }

    /**
     * mainHand is tried before offHand, so when both hands hold a matching weapon the mainHand
     * acceptance decides; null means neither matched.
     */
    @Nullable
    private static ItemStack findLeopardWeapon(PlayerEntity player) {
        ItemStack mainHand = player.func_184614_ca();
        if (isLeopardWeapon(mainHand)) return mainHand;
        ItemStack offHand = player.func_184592_cb();
        if (isLeopardWeapon(offHand)) return offHand;
        return null;
    }

    private static boolean isLeopardWeapon(ItemStack stack) {
        // An uninfused stack fails before its capability is read.
        if (!InfusedWeaponUtils.isInfused(stack)) return false;
        // A missing capability gives an empty optional and therefore a null fruit, counted as no
        // match.
        ResourceLocation fruit = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map((IInfusedWeaponData data) -> data.getInfusedFruit())
                .orElse(null);
        return fruit != null && fruit.equals(LEOPARD_FRUIT);
    }

    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        // Non-player users fail with a null message.
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        PlayerEntity player = (PlayerEntity) entity;
        
        ItemStack weapon = findLeopardWeapon(player);
        if (weapon == null) {
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need Leopard weapon!"));
        }
        
        // Reads acceptance from whichever stack findLeopardWeapon picked, so an eligible offHand
        // weapon is ignored when mainHand also matches.
        float acceptance = InfusedWeaponUtils.getAcceptance(weapon);
        if (acceptance < MIN_ACCEPTANCE) {
            // The int cast turns 40.0F into "40" in the message.
            return AbilityUseResult.fail(new StringTextComponent(TextFormatting.RED + "Need " + (int) MIN_ACCEPTANCE + "+ acceptance!"));
        }
        return AbilityUseResult.success();
    }

    public boolean onHitEffect(LivingEntity entity, LivingEntity target, ModDamageSource source) {
        // Plays SHIGAN_SFX in the PLAYERS category, positioned from the target, passing 2.0F and
        // 1.0F as the two float arguments, then returns true.
        entity.field_70170_p.func_184133_a(null, target.func_233580_cy_(), (SoundEvent) ModSounds.SHIGAN_SFX.get(), SoundCategory.PLAYERS, 2.0F, 1.0F);
        return true;
    }

    @Override
    public Predicate<LivingEntity> canActivate() {
        // Ignores its argument and allows activation only while the continuous component reports
        // continuous.
        return (e) -> this.continuousComponent.isContinuous();
    }

    @Override
    public int getUseLimit() {
        return 1;
    }

    @Override
    public boolean isParallel() {
        // Returns true, whereas the giraffe Bigan ability leaves this method at its base value.
        return true;
    }

    @Override
    public float getPunchDamage() {
        return DAMAGE;
    }

    @Override
    public float getPunchCooldown() {
        return COOLDOWN;
    }
}
