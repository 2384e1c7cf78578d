/*
 * Adds three ability categories, PROFESSION, DEVIL_FRUIT_WEAPON and CURSED_WEAPON, each with its
 * own icon function. It does this by appending code to AbilityCategory's static initializer.
 */
package net.Jalverix.zitoenpiece.mixin;

import java.util.function.Function;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;

/**
 * Registers custom ability categories when AbilityCategory is initialized.
 */
@Mixin(value = AbilityCategory.class, remap = false)
public class AbilityCategoryMixin {

    /**
     * TAIL of <clinit> runs once, after AbilityCategory's own static fields are set. So create is
     * called on a fully initialized class, and the three categories exist as soon as anything
     * loads it.
     */
    @Inject(method = "<clinit>", at = @At("TAIL"))
    private static void   zitoenpiece$addCustomCategories(CallbackInfo ci) {
        // Each icon function ignores the player and returns a fixed texture. The first points at a
        // vanilla texture; the other two use textures under the zitoenpiece namespace.
        Function<PlayerEntity, ResourceLocation> professionIcon = (player) -> new ResourceLocation("minecraft", "textures/block/crafting_table_front.png");
        AbilityCategory.create("PROFESSION", professionIcon);

        Function<PlayerEntity, ResourceLocation> dfWeaponIcon = (player) -> new ResourceLocation("zitoenpiece", "textures/abilities/df_weapon.png");
        AbilityCategory.create("DEVIL_FRUIT_WEAPON", dfWeaponIcon);

        Function<PlayerEntity, ResourceLocation> cursedWeaponIcon = (player) -> new ResourceLocation("zitoenpiece", "textures/abilities/cursed_weapon.png");
        AbilityCategory.create("CURSED_WEAPON", cursedWeaponIcon);
    }
}
