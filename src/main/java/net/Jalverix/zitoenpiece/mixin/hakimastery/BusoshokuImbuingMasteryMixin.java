/*
 * Runs after the library has set a projectile's haki data and strips Busoshoku imbuing from
 * projectiles whose living thrower lacks the mastery to imbue them, then resends the projectile's
 * extra data so clients drop the imbued state too.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import net.Jalverix.zitoenpiece.haki.HakiMasteryHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.IProjectileExtras;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.events.ProjectileEntityEvents;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncProjectileExtrasPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

@Mixin(value = ProjectileEntityEvents.class, remap = false)
public abstract class BusoshokuImbuingMasteryMixin {

    @Inject(method = "setProjectileHakiData", at = @At("TAIL"))
    private static void zitoenpiece$blockProjectileImbuing(ProjectileEntity proj, Entity owner, CallbackInfo ci) {
        // Non-living owners and client-side calls keep whatever the original set.
        if (owner == null || !(owner instanceof LivingEntity)) return;
        LivingEntity thrower = (LivingEntity) owner;
        if (thrower.field_70170_p.field_72995_K) return;

        IProjectileExtras props = ProjectileExtrasCapability.get(proj);
        // Projectiles without the extras capability have nothing to strip.
        if (props == null) return;

        if (props.isProjectileBusoshokuImbued() && !HakiMasteryHelper.canImbueProjectiles(thrower)) {
            props.setProjectileBusoshokuImbued(false);

            // The sync only goes out for player throwers; for other entities the flag is cleared
            // on the server alone.
            if (owner instanceof PlayerEntity) {
                WyNetwork.sendToAllTrackingAndSelf(
                        new SSyncProjectileExtrasPacket(proj),
                        thrower);
            }
        }
    }
}
