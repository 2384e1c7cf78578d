package net.Jalverix.zitoenpiece.mixin;

import java.util.function.Predicate;

import net.Jalverix.zitoenpiece.data.faction.FactionAllyHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/**
 * AND-s the predicate returned by ModEntityPredicates.getEnemyFactions() with
 * one that excludes living entities which FactionAllyHelper.areAllies() considers
 * allied with the entity the predicate was built for.
 */
@Mixin(value = ModEntityPredicates.class, remap = false)
public class EnemyFactionsGovBlocMixin {

    /**
     * Runs at every return of getEnemyFactions. Non-living targets pass through unchanged. An ally
     * is never treated as an enemy, whatever the original predicate says.
     */
    @Inject(
            method = "getEnemyFactions",
            at = @At("RETURN"),
            cancellable = true
    )
    private static void zitoenpiece$applyGovBloc(
            LivingEntity entity,
            CallbackInfoReturnable<Predicate<Entity>> cir
    ) {
        Predicate<Entity> original = cir.getReturnValue();
        // Layer on the ally exclusion on top of whatever predicate was returned
        cir.setReturnValue(original.and(target ->
                !(target instanceof LivingEntity)
                        || !FactionAllyHelper.areAllies(entity, (LivingEntity) target)
        ));
    }
}
