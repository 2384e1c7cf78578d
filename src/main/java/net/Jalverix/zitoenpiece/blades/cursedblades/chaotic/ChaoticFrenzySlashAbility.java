/*
 * Fires a quick burst of four slash projectiles from a Chaotic cursed blade once the holder's
 * trust reaches 67. A use resets the slash counter and starts a 16-tick continuous window. The
 * start event plays the cannon-slash animation for that window. Each server tick inside the window
 * may fire one slash, depending on how far the window has run. When the window ends, the animation
 * stops and the cooldown begins. The only state is the per-instance slash counter, which
 * onUseEvent resets and onTick increments.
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

public class ChaoticFrenzySlashAbility extends Ability {

    private static final ResourceLocation ICON = new ResourceLocation("zitoenpiece", "textures/abilities/frenzy_slash.png");

    /**
     * Durations are in game ticks at 20 per second, so 220 is 11 s. COOLDOWN also feeds the
     * tooltip, so the shown and the real cooldown stay equal.
     */
    private static final float COOLDOWN       = 220f; // 11.0 s
    private static final float DAMAGE_PER_HIT = 4f;
    /**
     * Gates both unlocking and use; the failure text in canUseCheck hard-codes 67, so that message
     * must change along with this value.
     */
    private static final float MIN_TRUST      = 67f;

    private static final int TOTAL_SLASHES  = 4;
    private static final int SLASH_INTERVAL = 4; // 0.2 s between slashes
    /**
     * Kept equal to TOTAL_SLASHES × SLASH_INTERVAL; changing either of those without this one puts
     * the window out of step with the slash count.
     */
    private static final int HOLD_TIME      = 16; // 4 slashes × 4 ticks

    public static final AbilityCore<ChaoticFrenzySlashAbility> INSTANCE = new AbilityCore.Builder<>(
        "Frenzy Slash",
        JalverixAbilityCategories.getCursedWeapon(),
        ChaoticFrenzySlashAbility::new)
        .addAdvancedDescriptionLine(AbilityDescriptionLine.NEW_LINE,
            CooldownComponent.getTooltip(COOLDOWN),
            DealDamageComponent.getTooltip(DAMAGE_PER_HIT))
        .setIcon(ICON)
        .setUnlockCheck(ChaoticFrenzySlashAbility::canUnlock)
        .build();

    private final AnimationComponent animationComponent;
    private final ContinuousComponent continuousComponent;

    /**
     * Hard cap on the burst: onTick stops firing after TOTAL_SLASHES, even if the tick arithmetic
     * would allow another slash.
     */
    private int slashesFired = 0;

    public ChaoticFrenzySlashAbility(AbilityCore<ChaoticFrenzySlashAbility> core) {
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

    /**
     * The main-hand item must pass both the utility curse test and the capability's own cursed
     * flag, be Chaotic and have trust of at least MIN_TRUST; an item without the capability yields
     * false.
     */
    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        ItemStack weapon = entity.func_184614_ca();
        if (!CursedBladeUtils.isCursed(weapon)) return false;
        return weapon.getCapability(CursedBladeCapability.CAPABILITY)
            .map(d -> {
                return d.isCursed()
                    && d.getPersonality() == ICursedBladeData.PersonalityType.CHAOTIC
                    && d.getTrust() >= MIN_TRUST;
            })
            .orElse(false);
    }

    /**
     * Checks run in order and the first failure's message is returned; a non-player, or a blade
     * without the capability, fails with no message.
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
                if (data.getTrust() < MIN_TRUST)
                    return AbilityUseResult.fail(new StringTextComponent("Need 67+ trust!"));
                return AbilityUseResult.success();
            })
            .orElse(AbilityUseResult.fail(null));
    }

    private void onUseEvent(LivingEntity entity, IAbility ability) {
        // Resetting before continuity starts gives each use a fresh burst of four.
        this.slashesFired = 0;
        this.continuousComponent.triggerContinuity(entity, HOLD_TIME);
    }

    private void onStart(LivingEntity entity, IAbility ability) {
        this.animationComponent.start(entity, ModAnimations.CANNON_SLASH, HOLD_TIME);
    }

    private void onTick(LivingEntity entity, IAbility ability) {
        // Only the server spawns projectiles, so client ticks exit here and no duplicates are
        // created.
        if (entity.field_70170_p.field_72995_K) return;
        if (this.slashesFired >= TOTAL_SLASHES) return;

        // The slash fires when HOLD_TIME minus the continue time is a multiple of 4. For example,
        // continue times of 16, 12, 8 and 4 give elapsed values of 0, 4, 8 and 12.
        int elapsed = (int)(HOLD_TIME - this.continuousComponent.getContinueTime());
        if (elapsed % SLASH_INTERVAL == 0) {
            this.fireSlash(entity);
            this.slashesFired++;
            // The client case already returned above, so the cast to ServerWorld holds. The packet
            // broadcasts a main-hand swing so the arm visibly moves with each slash.
            if (!entity.field_70170_p.field_72995_K) {
                ((ServerWorld) entity.field_70170_p)
                    .func_72863_F()
                    .func_217216_a(entity, new SAnimateHandPacket(entity, 0));
            }
        }
    }

    private void fireSlash(LivingEntity entity) {
        // The projectile is added to the world first and then aimed along the shooter's pitch and
        // yaw at speed 2 with inaccuracy 1; it lives 30 ticks.
        SanbyakurokujuPoundHoProjectile proj = new SanbyakurokujuPoundHoProjectile(entity.field_70170_p, entity, this);
        proj.setDamage(DAMAGE_PER_HIT);
        proj.setMaxLife(30);
        entity.field_70170_p.func_217376_c(proj);
        proj.func_234612_a_(entity, entity.field_70125_A, entity.field_70177_z, 0f, 2f, 1f);
    }

    private void onEnd(LivingEntity entity, IAbility ability) {
        this.animationComponent.stop(entity);
        // The cooldown starts only when continuity ends, so the 220 ticks count from the end of
        // the burst.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }
}
