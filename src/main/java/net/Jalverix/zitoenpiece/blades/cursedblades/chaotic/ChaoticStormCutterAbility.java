/*
 * Fires a four-slash burst from a tamed Chaotic cursed blade. Its projectiles hit harder, fly
 * faster and live longer than Frenzy Slash's. A use zeroes the slash counter and opens a 16-tick
 * continuous window. The start event plays the cannon-slash animation. Server ticks fire a slash
 * when the window's elapsed count is a multiple of 4, up to four slashes. The end event stops the
 * animation and starts a 340-tick cooldown. The slash counter is the only mutable state; it is
 * reset per use and shared across the ticks of that use.
 */
package net.Jalverix.zitoenpiece.blades.cursedblades.chaotic;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability;
import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.cursedblades.ICursedBladeData;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SAnimateHandPacket;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityDescriptionLine;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AnimationComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ContinuousComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DealDamageComponent;
import xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman.SanbyakurokujuPoundHoProjectile;
import xyz.pixelatedw.mineminenomi.init.ModAnimations;

public class ChaoticStormCutterAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/storm_cutter.png");

    /**
     * 340 ticks at 20 per second is 17 s. The same constant drives both the tooltip and
     * startCooldown.
     */
    private static final float COOLDOWN = 340f; // 17.0 s
    private static final float DAMAGE_PER_SLASH = 5f; // 4 slashes × 5 = 20 total if all land

    // ContinuousComponent drives the burst: 4 casts × 4 ticks = 16 tick hold
    private static final int TOTAL_SLASHES   = 4;
    private static final int SLASH_INTERVAL  = 4; // ticks between each slash
    /**
     * Kept equal to TOTAL_SLASHES × SLASH_INTERVAL; the tooltip damage also depends on
     * TOTAL_SLASHES, so raising it changes the displayed total.
     */
    private static final int HOLD_TIME       = 16; // 4 slashes × 4 ticks

    public static final AbilityCore<ChaoticStormCutterAbility> INSTANCE = new AbilityCore.Builder<>(
        "Storm Cutter",
        JalverixAbilityCategories.getCursedWeapon(),
        ChaoticStormCutterAbility::new)
        .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            DealDamageComponent.getTooltip(TOTAL_SLASHES * DAMAGE_PER_SLASH))
        .setIcon(ICON)
        .setUnlockCheck(ChaoticStormCutterAbility::canUnlock)
        .build();

    private final AnimationComponent animationComponent;
    private final ContinuousComponent continuousComponent;
    /**
     * Counts slashes in the current burst; onUseEvent zeroes it and onTick stops at TOTAL_SLASHES.
     */
    private int slashesFired = 0;

    public ChaoticStormCutterAbility(AbilityCore<ChaoticStormCutterAbility> core) {
        super(core);
        this.animationComponent = new AnimationComponent(this);
        this.continuousComponent = new ContinuousComponent(this)
            .addStartEvent(100, this::onStart)
            .addTickEvent(100, this::onTick)
            .addEndEvent(100, this::onEnd);
        this.isNew = true;
        this.addComponents(this.continuousComponent, this.animationComponent);
        this.addCanUseCheck(this::canUseCheck);
        this.addUseEvent(this::onUseEvent);
    }

    // ── Unlock & use condition ────────────────────────────────────────────────

    public static boolean canUnlock(LivingEntity entity) {
        // Unlike Frenzy Slash, no trust threshold applies; the capability must report the blade as
        // both cursed and tamed.
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(d -> {
                return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.CHAOTIC
                    && d.isTamed();
            })
            .orElse(false);
    }

    /**
     * Failures are reported in order: curse, then personality, then tamed state. A non-player, or
     * a missing capability, fails with no message.
     */
    private AbilityUseResult canUseCheck(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(null);
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon))
            return AbilityUseResult.fail(new StringTextComponent("Requires a cursed blade!"));
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(data -> {
                if (data.getPersonality() != ICursedBladeData.PersonalityType.CHAOTIC)
                    return AbilityUseResult.fail(new StringTextComponent("Requires a Chaotic blade!"));
                if (!data.isTamed())
                    return AbilityUseResult.fail(new StringTextComponent("Requires a tamed blade!"));
                return AbilityUseResult.success();
            })
            .orElse(AbilityUseResult.fail(null));
    }

    // ── Continuous logic ──────────────────────────────────────────────────────

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Zeroing first means a recast after an earlier burst can fire all four slashes again.
        this.slashesFired = 0;
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.CANNON_SLASH, HOLD_TIME);
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Client ticks return at once so that projectiles spawn only on the server.
        if (entity.field_70170_p.field_72995_K) return;
        if (this.slashesFired >= TOTAL_SLASHES) return;

        // Fire one slash every SLASH_INTERVAL ticks
        int elapsed = (int)(HOLD_TIME - this.continuousComponent.getContinueTime());
        // For example, a continue time of 12 gives elapsed 4, which fires, while 13 gives 3, which
        // does not.
        if (elapsed % SLASH_INTERVAL == 0) {
            this.fireSlash(entity);
            this.slashesFired++;
            // Always true here since the client case returned earlier; the packet broadcasts a
            // main-hand swing animation for each slash.
            if (!entity.field_70170_p.field_72995_K) {
                ((ServerWorld) entity.field_70170_p)
                    .func_72863_F()
                    .func_217216_a(entity, new SAnimateHandPacket(entity, 0));
            }
        }
    }

    private void fireSlash(LivingEntity entity) {
        // Each projectile deals 5, lives 40 ticks and is launched along the shooter's view at
        // speed 2.5 with inaccuracy 0.5.
        SanbyakurokujuPoundHoProjectile proj = new SanbyakurokujuPoundHoProjectile(entity.field_70170_p, entity, this);
        proj.setDamage(DAMAGE_PER_SLASH);
        proj.setMaxLife(40);
        entity.field_70170_p.func_217376_c(proj);
        proj.func_234612_a_(entity, entity.field_70125_A, entity.field_70177_z, 0f, 2.5f, 0.5f);
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // The cooldown begins after continuity ends, not at cast time.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
