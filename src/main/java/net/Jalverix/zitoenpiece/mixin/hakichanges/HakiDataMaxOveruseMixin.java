package net.Jalverix.zitoenpiece.mixin.hakichanges;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability;
import net.Jalverix.zitoenpiece.data.hakisystem.IHakiSubStats;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataBase;

/**
 * Adds a HAO-based bonus to the maximum Haki overuse of players: 140 per point
 * of total HAO exp. The result is capped by the configured overuse limit.
 * <p>
 * When the limit is enabled, the stored overuse is clamped to that maximum on read.
 */
@Mixin(value = HakiDataBase.class)
public abstract class HakiDataMaxOveruseMixin {

    @Shadow(remap = false)
    protected LivingEntity owner;

    @Shadow(remap = false)
    public abstract int getMaxOveruse();

    @Shadow(remap = false)
    public abstract void setHakiOveruse(int overuse);

    @Inject(method = "getMaxOveruse", at = @At("RETURN"), cancellable = true, remap = false)
    private void zitoenpiece$adjustMaxOveruse(CallbackInfoReturnable<Integer> cir) {
        // This is the stock maximum before the HAO bonus and the cap.
        int max = cir.getReturnValue();

        if (this.owner instanceof PlayerEntity) {
            IHakiSubStats subStats = HakiSubStatsCapability.get((PlayerEntity) this.owner);
            // Worked example: 2.5 total HAO exp adds 350. The cast truncates any fraction.
            if (subStats != null)
                max += (int) (subStats.getTotalHaoExp() * 140.0f);
        }

        // Apply global cap if configured (>= 0 means enabled)
        int limit = JalverixPieceConfig.getHakiOveruseLimit();
        // A negative limit turns the cap off. A limit of 0 is a real cap that forces the maximum
        // to 0.
        if (limit >= 0)
            if (max > limit)
                max = limit;

        cir.setReturnValue(max);
    }

    /**
     * Clamp stored overuse to the effective max returned by getMaxOveruse().
     * If overuse > max, the stored value is set to the max as well.
     */
    @Inject(method = "getHakiOveruse", at = @At("RETURN"), cancellable = true, remap = false)
    private void zitoenpiece$clampStoredOveruse(CallbackInfoReturnable<Integer> cir) {
        // Stored overuse is only clamped while a cap is configured.
        if (JalverixPieceConfig.getHakiOveruseLimit() < 0) return;

        // This call goes through the injection above, so the result includes the HAO bonus and the
        // cap.
        int max = getMaxOveruse();
        if (cir.getReturnValue() > max) {
            // Reading has a side effect here: the clamped value is written back to storage.
            setHakiOveruse(max);
            cir.setReturnValue(max);
        }
    }
}
