/*
 * Applies Chef's Kiss bonuses when a player finishes eating a food item whose NBT marks it as
 * cooked at level 3 or higher. On the server it first adds extra food points, scaled from the
 * item's nutrition by ChefsKissAbility.getSaturationBonus. It then rolls against
 * ChefsKissAbility.getEffectChance to grant one random effect from a fixed table, with a chat
 * message. The cooking level stored on the item, not the eater's own level, decides both bonuses.
 * A single shared Random serves both the roll and the choice of effect.
 */
package net.Jalverix.zitoenpiece.data.profession.cook;

import java.util.Random;

import net.Jalverix.zitoenpiece.abilities.profession.cook.ChefsKissAbility;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Food;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.FoodStats;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingEntityUseItemEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ChefsKissHandler {
    private static final Logger LOGGER = LogManager.getLogger("JalverixPiece/ChefsKiss");
    private static final Random random = new Random();

    /**
     * Pairs an effect with its duration in ticks and its amplifier, where amplifier 0 is the first
     * level of the effect.
     */
    private static class EffectEntry {
        final Effect effect;
        final int duration;
        final int amplifier;

        EffectEntry(Effect effect, int duration, int amplifier) {
            this.effect = effect;
            this.duration = duration;
            this.amplifier = amplifier;
        }
    }

    // Possible random effects that can be granted
    private static final EffectEntry[] POSSIBLE_EFFECTS = {
            new EffectEntry(Effects.field_76444_x, 600, 0),
            new EffectEntry(Effects.field_76426_n, 3600, 0),
            new EffectEntry(Effects.field_76430_j, 600, 0),
            new EffectEntry(Effects.field_188425_z, 7600, 0),
            new EffectEntry(Effects.field_76439_r, 7600, 0),
            new EffectEntry(Effects.field_76429_m, 600, 0),
            new EffectEntry(Effects.field_76427_o, 3600, 0),
            new EffectEntry(Effects.field_76420_g, 600, 0),
            new EffectEntry(Effects.field_76428_l, 200, 0)
    };

    /**
     * Registered on the Forge bus, the default when the annotation names no bus.
     */
    @SubscribeEvent
    public static void onItemUseFinish(LivingEntityUseItemEvent.Finish event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        ItemStack stack = event.getItem();

        // Only apply to food items
        if (stack.func_190926_b() || !stack.func_222117_E()) return;

        // Check if item has Chef's Kiss data
        CompoundNBT tag = stack.func_77978_p();
        if (tag == null) {
            LOGGER.debug("Chef's Kiss: Food has no NBT tag");
            return;
        }
        // A missing ChefsKissCooked key reads as false, so food without the tag stops here.
        if (!tag.func_74767_n("ChefsKissCooked")) {
            LOGGER.debug("Chef's Kiss: Food missing ChefsKissCooked tag. Tags present: {}", tag.func_150296_c());
            return;
        }

        // Get cooking level to determine what abilities to apply
        int cookLevel = tag.func_74762_e("ChefsKissLevel");
        // A missing ChefsKissLevel key reads as 0, which fails the minimum of 3 checked next.
        LOGGER.info("Chef's Kiss: Eating food cooked at level {}", cookLevel);

        // Check if the level the food was cooked at meets the requirement
        if (cookLevel < 3) {
            LOGGER.debug("Chef's Kiss: Cook level {} is below unlock level {}", cookLevel, 3);
            return;
        }

        // Only apply effects on server side
        if (!player.field_70170_p.field_72995_K) {
            // Apply food bonus
            float foodBonus = ChefsKissAbility.getSaturationBonus(cookLevel);
            // The multiplier is logged as a whole percent: 0.25 is logged as 25.
            LOGGER.info("Chef's Kiss: Applying {}% food bonus", (int)(foodBonus * 100));
            if (foodBonus > 0) {
                applyFoodBonus(player, foodBonus, stack);
            }

            // Apply random effect chance
            double effectChance = ChefsKissAbility.getEffectChance(cookLevel);
            // nextDouble returns values in [0, 1), so a chance of 0.2 succeeds about one time in
            // five, and a chance of 1 or more always succeeds.
            if (effectChance > 0 && random.nextDouble() < effectChance) {
                applyRandomEffect(player);
            }
        }
    }

    /**
     * Bonus points come from the food item's own nutrition, whatever the player's hunger. Any
     * exception is caught and logged, so eating still completes if the bonus fails.
     */
    private static void applyFoodBonus(PlayerEntity player, float bonusMultiplier, net.minecraft.item.ItemStack foodStack) {
        try {
            FoodStats foodStats = player.func_71024_bL();
            Food foodProperties = foodStack.func_77973_b().func_219967_s();
            if (foodProperties == null) {
                LOGGER.warn("Cannot apply food bonus - food properties not found");
                return;
            }
            int foodNutrition = foodProperties.func_221466_a();

            // Bonus is a fraction of the food's nutrition, rounded up
            int bonusFood = (int) Math.ceil(foodNutrition * bonusMultiplier);
            if (bonusFood > 0) {
                int currentFood = foodStats.func_75116_a();
                int newFood = Math.min(currentFood + bonusFood, 20);

                // Add food points only, without extra saturation
                foodStats.func_75122_a(bonusFood, 0.0F);

                LOGGER.debug("Chef's Kiss: Applied food bonus. Food nutrition: {}, Bonus: {}%, Added: {} food points",
                        foodNutrition, (int)(bonusMultiplier * 100), bonusFood);
            }
        } catch (Exception e) {
            LOGGER.warn("Could not apply Chef's Kiss food bonus: " + e.getMessage());
            e.printStackTrace();
        }
    }

    private static void applyRandomEffect(PlayerEntity player) {
        // Each of the nine entries has an equal chance, about 11% each.
        EffectEntry randomEffect = POSSIBLE_EFFECTS[random.nextInt(POSSIBLE_EFFECTS.length)];
        // Durations are in ticks, so 600 lasts 30 seconds at the standard 20 ticks per second.
        player.func_195064_c(new EffectInstance(
                randomEffect.effect,
                randomEffect.duration,
                randomEffect.amplifier
        ));

        // Tells the player which effect was granted, showing the effect's display name in yellow
        // after white text.
        player.func_145747_a(
                new StringTextComponent(
                        TextFormatting.WHITE +
                                "The cooked food you just ate grants you " +
                                TextFormatting.YELLOW +
                                randomEffect.effect.func_199286_c().getString() +
                                "!"
                ),
                player.func_110124_au()
        );
    }
}
