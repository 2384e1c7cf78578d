package net.Jalverix.zitoenpiece.data.traits.traits;

import java.util.UUID;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.ItemStack;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * BigEater trait behavior.
 *
 * Conditional passive:
 * - If hunger >= 18:
 *   - Gain +4 armor (attribute modifier, UUID-tagged)
 *   - Gain Regeneration
 * - When hunger < 18: remove the armor buff.
 *
 * Eating bonus:
 * - Finishing eating food passes 20% of the food's saturation value to the food stats.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class BigEater {

    /**
     * Both the existence check and the removal look the modifier up by this UUID, so changing it
     * leaves modifiers already added under the old value unfound.
     */
    private static final UUID ARMOR_BUFF_UUID = UUID.fromString("b3c1a2d4-9f11-4c22-8a55-1234567890aa");

    private BigEater() {
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!JalverixPieceConfig.isTraitEnabled(Trait.BIG_EATER)) {
            return; // trait disabled via config
        }
        // Player tick events fire in both START and END phases; acting only on END runs this logic
        // once per tick.
        if (event.phase != TickEvent.Phase.END) return;
        PlayerEntity player = event.player;

        ITraitData trait = TraitCapability.get(player);
        if (trait == null || trait.getTrait() != Trait.BIG_EATER) return;

        int hunger = player.func_71024_bL().func_75116_a();

        // The threshold is inclusive: 18 grants the buff and 17 removes it. It is re-evaluated
        // every tick, so the armor follows hunger in both directions.
        if (hunger >= 18) {
            applyArmorBuff(player);
            applyRegen(player);
        } else {
            // Runs on every tick below the threshold; when the modifier is absent this does
            // nothing.
            removeArmorBuff(player);
        }
    }

    private static void applyArmorBuff(PlayerEntity player) {
        // Avoid re-adding every tick
        if (player.func_110148_a(Attributes.field_233826_i_).func_111127_a(ARMOR_BUFF_UUID) == null) {
            // ADDITION with 4.0 adds a flat four armor points on top of the base value.
            AttributeModifier mod = new AttributeModifier(
                    ARMOR_BUFF_UUID,
                    "big_eater_armor",
                    4.0,
                    AttributeModifier.Operation.ADDITION
            );
            player.func_110148_a(Attributes.field_233826_i_).func_233767_b_(mod);
        }
    }

    private static void removeArmorBuff(PlayerEntity player) {
        AttributeModifier mod = player.func_110148_a(Attributes.field_233826_i_).func_111127_a(ARMOR_BUFF_UUID);
        if (mod != null) {
            player.func_110148_a(Attributes.field_233826_i_).func_111124_b(mod);
        }
    }

    private static void applyRegen(PlayerEntity player) {
        // Only refresh every 200 ticks instead of adding the effect each tick
        if (player.field_70173_aa % 200 == 0) {
            // Amplifier 0 is level I. The trailing flags give a non-ambient effect with no
            // particles and a visible icon.
            player.func_195064_c(new EffectInstance(
                    Effects.field_76428_l,
                    220,
                    0,
                    false,
                    false,
                    true
            ));
        }
    }

    /**
     * Better eating:
     * - When finishing a food item, pass 20% of the item's saturation value to the food stats
     *   with no added hunger.
     */
    @SubscribeEvent
    public static void onFinishEating(net.minecraftforge.event.entity.living.LivingEntityUseItemEvent.Finish event) {
        if (!JalverixPieceConfig.isTraitEnabled(Trait.BIG_EATER)) {
            return; // trait disabled via config
        }
        // The finish event fires for any living entity, so non-players are skipped.
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();

        ITraitData trait = TraitCapability.get(player);
        if (trait == null || trait.getTrait() != Trait.BIG_EATER) return;

        ItemStack stack = event.getItem();
        if (!stack.func_222117_E()) return;

        Food food = stack.func_77973_b().func_219967_s();
        if (food == null) return;

        // Give a bit more saturation without touching hunger directly
        float sat = food.func_221469_b();
        // For example, a saturation value of 0.6 gives 0.12 extra. One food point adds
        // 1 x extra / 2 x 2 = extra, and the food level is then put back.
        float extra = sat * 0.2F;
        int foodLevel = player.func_71024_bL().func_75116_a();
        player.func_71024_bL().func_75122_a(1, extra / 2.0F);
        player.func_71024_bL().func_75114_a(foodLevel);
    }
}
