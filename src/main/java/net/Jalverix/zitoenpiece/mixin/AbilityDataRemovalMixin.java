/*
 * Stops AbilityDataBase from removing or clearing abilities when the owner is a player. Each
 * injector runs at the head of one removal or clear method and checks the shadowed dataOwner. For
 * a PlayerEntity it cancels the method and prints a BLOCKED line to standard output. Boolean
 * methods report false and clear methods return an empty set, so callers see that nothing was
 * removed. Owners that are not players, including a null owner, fall through to the original code.
 */
package net.Jalverix.zitoenpiece.mixin;

import java.util.Collections;
import java.util.Set;
import java.util.function.Predicate;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;

/**
 * Prevents players from having their abilities removed.
 * Covers the removal/clear methods in AbilityDataBase.
 */
@Mixin(targets = "xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase", remap = false)
public class AbilityDataRemovalMixin {

    /**
     * Shadowed so each injector can read the owner of the data instance it runs in; only the
     * PlayerEntity check uses it.
     */
    @Shadow
    private LivingEntity dataOwner;

    // ====== Single ability removal ======

    @Inject(method = "removeUnlockedAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventAbilityRemoval(AbilityCore<?> core, CallbackInfoReturnable<Boolean> cir) {
        // instanceof is false for null, so a null owner also lets the removal go ahead.
        if (this.dataOwner != null && this.dataOwner instanceof PlayerEntity) {
            // setReturnValue on a cancellable callback also cancels the method, so the original
            // removal never runs and the caller gets false.
            cir.setReturnValue(false);
            // core.getUnlocalizedName() is read only for the log line, after the return value is
            // already set.
            System.out.println("[JalverixPiece] BLOCKED removeUnlockedAbility: " + core.getUnlocalizedName());
        }
    }

    // ====== Clear ALL unlocked abilities ======

    @Inject(method = "clearUnlockedAbilities()Ljava/util/Set;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearUnlockedAbilities(CallbackInfoReturnable<Set<AbilityCore>> cir) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearUnlockedAbilities()");
            // An empty set tells the caller that no abilities were cleared.
            cir.setReturnValue(Collections.emptySet());
        }
    }

    /**
     * The predicate overload is blocked the same way. The predicate is never tested, so a player
     * keeps every ability whatever it would match.
     */
    @Inject(method = "clearUnlockedAbilities(Ljava/util/function/Predicate;)Ljava/util/Set;",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearUnlockedAbilitiesWithPredicate(Predicate<AbilityCore> predicate, CallbackInfoReturnable<Set<AbilityCore>> cir) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearUnlockedAbilities(predicate)");
            cir.setReturnValue(Collections.emptySet());
        }
    }

    // ====== Clear ALL equipped abilities ======

    @Inject(method = "clearEquippedAbilities()V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearEquippedAbilities(CallbackInfo ci) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearEquippedAbilities()");
            // For void methods cancel() alone stops the clear; nothing needs to be returned.
            ci.cancel();
        }
    }

    /**
     * Same as the no-argument form: equipped abilities stay whether or not a predicate is given.
     */
    @Inject(method = "clearEquippedAbilities(Ljava/util/function/Predicate;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearEquippedAbilitiesWithPredicate(Predicate<IAbility> predicate, CallbackInfo ci) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearEquippedAbilities(predicate)");
            ci.cancel();
        }
    }

    // ====== Clear ALL passive abilities ======

    @Inject(method = "clearPassiveAbilities()V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearPassiveAbilities(CallbackInfo ci) {
        // Passive abilities are kept in the same way as equipped ones.
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearPassiveAbilities()");
            ci.cancel();
        }
    }

    @Inject(method = "clearPassiveAbilities(Ljava/util/function/Predicate;)V",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventClearPassiveAbilitiesWithPredicate(Predicate<IAbility> predicate, CallbackInfo ci) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED clearPassiveAbilities(predicate)");
            ci.cancel();
        }
    }

    // ====== Individual ability remove (equipped/passive) ======

    @Inject(method = "removeEquippedAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventRemoveEquippedAbility(AbilityCore<?> core, CallbackInfoReturnable<Boolean> cir) {
        // Removal by AbilityCore is blocked here. Removal by IAbility instance is blocked just
        // below, so neither key lets a player's equipped ability be removed.
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED removeEquippedAbility: " + core.getUnlocalizedName());
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removeEquippedAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventRemoveEquippedAbilityInstance(IAbility ability, CallbackInfoReturnable<Boolean> cir) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED removeEquippedAbility(IAbility)");
            cir.setReturnValue(false);
        }
    }

    /**
     * Passive removal mirrors the equipped pair above: players get false whether the key is a core
     * or an instance.
     */
    @Inject(method = "removePassiveAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/AbilityCore;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventRemovePassiveAbility(AbilityCore<?> core, CallbackInfoReturnable<Boolean> cir) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED removePassiveAbility: " + core.getUnlocalizedName());
            cir.setReturnValue(false);
        }
    }

    @Inject(method = "removePassiveAbility(Lxyz/pixelatedw/mineminenomi/api/abilities/IAbility;)Z",
            at = @At("HEAD"), cancellable = true, remap = false)
    private void preventRemovePassiveAbilityInstance(IAbility ability, CallbackInfoReturnable<Boolean> cir) {
        if (this.dataOwner instanceof PlayerEntity) {
            System.out.println("[JalverixPiece] BLOCKED removePassiveAbility(IAbility)");
            cir.setReturnValue(false);
        }
    }
}
