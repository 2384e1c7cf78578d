/*
 * Replaces KagePassiveEvents' update handler for server-side players registered as robbed in
 * MoriaShadowRegistry, leaving every other entity to the original handler. For those players the
 * original body is always cancelled; the replacement then deals a fixed SUN_INCINERATION hit on
 * interval ticks, provided the player has stats, no shadow, no umbrella in either hand and
 * brightness above the threshold.
 */
package net.Jalverix.zitoenpiece.mixin;

import net.Jalverix.zitoenpiece.data.shadow.MoriaShadowRegistry;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.event.entity.living.LivingEvent;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.events.passives.KagePassiveEvents;
import xyz.pixelatedw.mineminenomi.init.ModDamageSource;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;

/**
 * For server-side players registered as robbed in MoriaShadowRegistry, replaces the
 * original update handler: while they have no shadow and hold no umbrella, they take
 * a small amount of sun damage at a fixed interval in bright light.
 */
@Mixin(value = KagePassiveEvents.class, remap = false)
public class KagePassiveEventsMixin {

    /**
     * With the 20-tick interval below, this is at most 2.0 damage every 20 ticks, one second at
     * the standard tick rate.
     */
    private static final float ZITOENPIECE$BOSS_SUN_DAMAGE = 2.0f;
    private static final int ZITOENPIECE$BOSS_SUN_INTERVAL = 20;
    /**
     * Only values from func_70013_c strictly above 0.8 count as bright light.
     */
    private static final float ZITOENPIECE$BRIGHTNESS_THRESHOLD = 0.8f;

    @Inject(
        method = "onEntityUpdate",
        at = @At("HEAD"),
        cancellable = true,
        remap = false
    )
    private static void zitoenpiece$softenBossSunlight(LivingEvent.LivingUpdateEvent event, CallbackInfo ci) {
        LivingEntity entity = event.getEntityLiving();
        if (!(entity instanceof PlayerEntity) || entity.field_70170_p.field_72995_K) {
            return;
        }
        if (!MoriaShadowRegistry.isRobbed(entity.func_110124_au())) {
            return;
        }
        // Cancelling before the remaining checks means a robbed player who has a shadow or holds
        // an umbrella gets nothing from either handler.
        ci.cancel();

        IEntityStats stats = EntityStatsCapability.get(entity);
        if (stats == null || stats.hasShadow()) {
            return;
        }

        // Either the main hand or the offhand holding the umbrella is enough to skip damage.
        boolean holdingUmbrella = entity.func_184614_ca().func_77973_b().equals(ModWeapons.UMBRELLA.get())
                || entity.func_184592_cb().func_77973_b().equals(ModWeapons.UMBRELLA.get());
        if (holdingUmbrella) {
            return;
        }

        // The modulo test fires when field_70173_aa is a multiple of 20, for example 40 or 60 but
        // not 45.
        if (entity.func_70013_c() > ZITOENPIECE$BRIGHTNESS_THRESHOLD
                && entity.field_70173_aa % ZITOENPIECE$BOSS_SUN_INTERVAL == 0) {
            entity.func_70097_a(ModDamageSource.SUN_INCINERATION, ZITOENPIECE$BOSS_SUN_DAMAGE);
        }
    }
}
