package net.Jalverix.zitoenpiece.blades.cursedblades;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.EntityItemPickupEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.helpers.HakiHelper;

/**
 * Registered on the Forge event bus for the mod id "zitoenpiece".
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class CursedBladeEvents {

    /**
     * 0.001 is a 0.1% chance per pickup or craft, about one in a thousand.
     */
    private static final float RANDOM_CURSE_CHANCE = 0.001F;

    /**
     * On a death, may curse the killing player's weapon (for curse-eligible mobs)
     * and the dying player's weapon.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // May be null for deaths with no responsible entity; the instanceof checks below are false
        // for null.
        Entity source = event.getSource().func_76346_g();
        LivingEntity victim = event.getEntityLiving();

        // If a player killed something, check their weapon for curse chance (based on weapon quality)
        killer: if (source instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) source;
            ItemStack weapon = player.func_184614_ca();

            // Each early exit in this branch leaves only this branch, so the victim branch below
            // still runs.
            if (CursedBladeUtils.isCursed(weapon)) {
                break killer; // Already cursed
            }

            if (!CursedBladeUtils.canBeCursed(weapon)) {
                break killer; // Weapon doesn't support curses
            }

            // Players with active Haki cannot be cursed by mob deaths
            if (HakiHelper.hasAnyHakiEnabled(player)) {
                break killer;
            }

            // Only curse-eligible mobs can curse the killer's weapon; any other kill does nothing.
            if (CursedBladeUtils.isCurseEligibleMob(victim)) {
                float curseChance = CursedBladeUtils.getCurseChance(weapon);
                // nextFloat is in [0, 1), so a chance of 0 never curses and a chance of 1 or more
                // always does.
                if (player.field_70170_p.field_73012_v.nextFloat() < curseChance) {
                    CursedBladeUtils.curseWeapon(weapon, player);
                }
            }
            // No curse from non-eligible mob deaths
        }

        // If a player died, check their weapon for curse chance
        if (victim instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) victim;
            ItemStack weapon = player.func_184614_ca();

            if (CursedBladeUtils.isCursed(weapon)) {
                return; // Already cursed
            }

            if (!CursedBladeUtils.canBeCursed(weapon)) {
                return; // Weapon doesn't support curses
            }

            // Players with active Haki cannot be cursed by player death
            if (HakiHelper.hasAnyHakiEnabled(player)) {
                return;
            }

            // The victim's weapon rolls on any cause of death, including the environment.
            float curseChance = CursedBladeUtils.getCurseChance(weapon);
            // 2x chance when killed by a player, 1x when killed by mob/environment
            if (source instanceof PlayerEntity) {
                // For example, a base chance of 0.05 becomes 0.1 for a player kill.
                curseChance *= 2.0f;
            }
            if (player.field_70170_p.field_73012_v.nextFloat() < curseChance) {
                CursedBladeUtils.curseWeapon(weapon, player);
            }
        }
    }

    /**
     * Handles chance curse on item pickup (very low chance).
     */
    @SubscribeEvent
    public static void onItemPickup(EntityItemPickupEvent event) {
        // Curses are only rolled on the server side.
        if (event.getPlayer().field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.getPlayer();
        ItemEntity itemEntity = event.getItem();
        // The curse is written onto the stack held by the item entity, which is the stack being
        // picked up.
        ItemStack stack = itemEntity.func_92059_d();

        if (stack.func_190926_b()) {
            return;
        }

        // Check if item is already cursed
        if (CursedBladeUtils.isCursed(stack)) {
            return;
        }

        // Check if weapon supports curses
        if (!CursedBladeUtils.canBeCursed(stack)) {
            return;
        }

        // Fixed low chance for item pickups
        if (player.field_70170_p.field_73012_v.nextFloat() < RANDOM_CURSE_CHANCE) {
            CursedBladeUtils.curseWeapon(stack, player);
        }
    }

    /**
     * Handles chance curse on item crafting (very low chance).
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        if (event.getPlayer().field_70170_p.field_72995_K) {
            return;
        }

        PlayerEntity player = event.getPlayer();
        ItemStack stack = event.getCrafting();

        if (stack.func_190926_b()) {
            return;
        }

        // Check if item is already cursed
        if (CursedBladeUtils.isCursed(stack)) {
            return;
        }

        // Check if weapon supports curses
        if (!CursedBladeUtils.canBeCursed(stack)) {
            return;
        }

        // Fixed low chance for crafting
        if (player.field_70170_p.field_73012_v.nextFloat() < RANDOM_CURSE_CHANCE) {
            CursedBladeUtils.curseWeapon(stack, player);
        }
    }
}
