/*
 * Gives the MINING_AND_UNDERGROUND Zoan type digging perks while its hybrid ability is active.
 * onBreakSpeed raises block-breaking speed for six listed block materials, but only when the
 * main-hand weapon is infused with the same fruit. onHarvestCheck lets the player harvest those
 * same materials and checks only the ability and its fruit type, not the held item. Both handlers
 * find the ability through getActiveHybridAbility.
 */
package net.Jalverix.zitoenpiece.blades.df.zoan;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ZoanHybridPassiveHandler {

    @SubscribeEvent
    public static void onBreakSpeed(PlayerEvent.BreakSpeed event) {
        PlayerEntity player = event.getPlayer();

        ZoanHybridPointAbility hybridAbility = getActiveHybridAbility(player);
        if (hybridAbility == null || !hybridAbility.isActive()) return;

        ZoanHybridEffects.ZoanType zoanType = ZoanHybridEffects.getZoanType(hybridAbility.getCurrentFruitId());
        // Only the mining type gets these perks; other Zoan types and unknown fruit ids return
        // here.
        if (zoanType == null || zoanType.getProcType() != ZoanHybridEffects.ProcType.MINING_AND_UNDERGROUND) return;

        ItemStack weapon = player.func_184614_ca();
        if (!InfusedWeaponUtils.isInfused(weapon)) return;

        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(weapon);
        if (fruitId == null || !fruitId.equals(hybridAbility.getCurrentFruitId())) return;

        BlockState state = event.getState();
        net.minecraft.block.material.Material material = state.func_185904_a();

        // Same six materials as in onHarvestCheck, so a change here needs a matching change there.
        if (material == net.minecraft.block.material.Material.field_151576_e ||
                material == net.minecraft.block.material.Material.field_151578_c ||
                material == net.minecraft.block.material.Material.field_151595_p ||
                material == net.minecraft.block.material.Material.field_151571_B ||
                material == net.minecraft.block.material.Material.field_151577_b ||
                material == net.minecraft.block.material.Material.field_151583_m) {

            // Floors the base at 6 before the 5x multiplier, so an original speed of 2 becomes 30
            // and an original speed of 8 becomes 40.
            float baseSpeed = Math.max(event.getOriginalSpeed(), 6.0f);
            event.setNewSpeed(baseSpeed * 5.0f);
        }
    }

    @SubscribeEvent
    public static void onHarvestCheck(PlayerEvent.HarvestCheck event) {
        PlayerEntity player = event.getPlayer();

        ZoanHybridPointAbility hybridAbility = getActiveHybridAbility(player);
        if (hybridAbility == null || !hybridAbility.isActive()) return;

        ZoanHybridEffects.ZoanType zoanType = ZoanHybridEffects.getZoanType(hybridAbility.getCurrentFruitId());
        if (zoanType == null || zoanType.getProcType() != ZoanHybridEffects.ProcType.MINING_AND_UNDERGROUND) return;

        BlockState state = event.getTargetBlock();
        net.minecraft.block.material.Material material = state.func_185904_a();

        if (material == net.minecraft.block.material.Material.field_151576_e ||
                material == net.minecraft.block.material.Material.field_151578_c ||
                material == net.minecraft.block.material.Material.field_151595_p ||
                material == net.minecraft.block.material.Material.field_151571_B ||
                material == net.minecraft.block.material.Material.field_151577_b ||
                material == net.minecraft.block.material.Material.field_151583_m) {
            // Only ever sets harvesting to true; for other materials the event's existing answer
            // stands.
            event.setCanHarvest(true);
        }
    }

    /**
     * Returns the first equipped ZoanHybridPointAbility or null; callers check isActive
     * themselves.
     */
    private static ZoanHybridPointAbility getActiveHybridAbility(PlayerEntity player) {
        IAbilityData abilityData = AbilityDataCapability.get(player);
        if (abilityData == null) return null;

        for (IAbility ability : abilityData.getEquippedAbilities()) {
            if (ability instanceof ZoanHybridPointAbility) {
                return (ZoanHybridPointAbility) ability;
            }
        }
        return null;
    }
}
