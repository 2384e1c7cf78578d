/*
 * Lets a Shipwright turn the materials they hold into a boat on the server. The held item's type
 * is looked up in a static recipe table keyed by input material. Every matching stack in the
 * scanned inventory list counts toward the cost, and the cost is then taken out of those stacks.
 * The output stack is stamped through ShipwrightBoatHelper with the player's current level and
 * name, then given to the player, and experience is awarded. A successful build is the only path
 * that starts the cooldown. The table is filled once when the class loads, and the striker entry
 * is added only when the registry lookup finds an item.
 */
package net.Jalverix.zitoenpiece.abilities.profession.shipwright;

import java.util.HashMap;
import java.util.Map;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.Jalverix.zitoenpiece.data.profession.shipwright.ShipwrightBoatHelper;
import net.Jalverix.zitoenpiece.data.profession.shipwright.ShipwrightLevelHandler;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.Items;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;

public class BuildAbility extends Ability {

   /**
    * The reward message casts to int, so 10.0 appears as "+10 XP".
    */
   public static final double XP_PER_BOAT = 10.0;
   public static final double XP_PER_STRIKER = 50.0;
   /**
    * Holds one recipe per input item, so a second put for the same input would replace the first.
    * It is written only by the static initializer below.
    */
   private static final Map<Item, BuildRecipe> RECIPES = new HashMap<>();


   /**
    * A non-player entity, or a player with no profession capability, can never unlock this.
    */
   public static boolean canUnlock(LivingEntity player) {
      if (!(player instanceof PlayerEntity)) return false;
      IProfessionData data = ProfessionDataCapability.getNow(player);
      return data != null && data.isShipwright();
   }

   public BuildAbility(AbilityCore<BuildAbility> core) {
      super(core);
      this.isNew = true;
      this.addComponents(cooldownComponent);
      this.addUseEvent(this::onUse);
   }

   private void onUse(LivingEntity entity, IAbility ability) {
      // Client-side and non-player calls return here without a message or a cooldown.
      if (!(entity instanceof ServerPlayerEntity)) return;
      ServerPlayerEntity player = (ServerPlayerEntity) entity;

      IProfessionData profData = ProfessionDataCapability.getNow(player);
      if (profData == null || !profData.isShipwright()) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You must be a Shipwright to use this ability!"),
            Util.field_240973_b_);
         return;
      }

      // This level is read before any experience is awarded, so the boat bonus uses the level from
      // before this build.
      int level = profData.getProfessionLevel();

      // Check what's in hand
      ItemStack heldItem = player.func_184614_ca();

      if (heldItem.func_190926_b()) {
         player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Hold the required materials to build!"),
            Util.field_240973_b_);
         showRecipes(player);
         return;
      }

      // Check if recipe exists
      BuildRecipe recipe = RECIPES.get(heldItem.func_77973_b());
      // Only the item type is matched, so NBT on the held stack plays no part. Unknown materials
      // get the same generic hint as an empty hand.
      if (recipe == null) {
         player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "This item cannot be used to build!"),
            Util.field_240973_b_);
         showRecipes(player);
         return;
      }

      // Count items in inventory
      int totalCount = countItemInInventory(player, heldItem.func_77973_b());

      // The total spans the whole scanned list, not just the held stack. For example, 25 oak in
      // hand plus 15 elsewhere passes the 40 cost.
      if (totalCount < recipe.requiredCount) {
         player.func_145747_a(new StringTextComponent(TextFormatting.WHITE + "Not enough materials!)"),
            Util.field_240973_b_);
         return;
      }

      // Remove items
      removeItemsFromInventory(player, heldItem.func_77973_b(), recipe.requiredCount);

      // Create output
      ItemStack output = new ItemStack(recipe.outputItem);
      // The bonus is applied to the real output stack before it is handed over, so the bonus data
      // goes with the item.
      ShipwrightBoatHelper.applyShipwrightBonus(output, level, player.func_200200_C_().getString());

      // If the first call reports that the stack could not be added, the same stack goes to
      // func_71019_a so the boat is not lost. Materials are already gone at this point and are
      // never refunded.
      if (!player.field_71071_by.func_70441_a(output)) {
         player.func_71019_a(output, false);
      }

      // Award experience
      int oldLevel = profData.getProfessionLevel();
      // ShipwrightLevelHandler is told about a level-up only when award returns true. oldLevel
      // lets it know which levels were crossed.
      if (ProfessionExpHelper.award(player, profData, recipe.xpReward)) {
         ShipwrightLevelHandler.onShipwrightLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
      }

      // The name comes from a fresh stack of the output item, not the bonused stack, so the
      // message shows the item's default name.
      String itemName = new ItemStack(recipe.outputItem).func_200301_q().getString();
      player.func_145747_a(new StringTextComponent(
         TextFormatting.GREEN + "You built a " + TextFormatting.YELLOW + itemName + TextFormatting.GREEN + "! " +
            "(+" + (int) recipe.xpReward + " XP)"),
         Util.field_240973_b_);

      // 100 ticks is 5 seconds. Because every failure path returns earlier, failed attempts leave
      // the ability ready to use again.
      cooldownComponent.startCooldown(entity, 100f);
   }

   /**
    * An immutable pair made of the output item and its cost, plus the experience the build grants.
    */
   private static class BuildRecipe {
      final Item outputItem;
      final int requiredCount;
      final double xpReward;

      BuildRecipe(Item outputItem, int requiredCount, double xpReward) {
         this.outputItem = outputItem;
         this.requiredCount = requiredCount;
         this.xpReward = xpReward;
      }
   }

   /**
    * Despite its name, this sends only a generic hint and lists no recipes.
    */
   private void showRecipes(PlayerEntity player) {
      player.func_145747_a(
         new StringTextComponent(TextFormatting.WHITE + "You need to hold the right materials!"),
         Util.field_240973_b_);
   }

   /**
    * Sums stack sizes for every slot whose item is the same instance as the given item, ignoring
    * NBT. An empty list gives 0.
    */
   private int countItemInInventory(PlayerEntity player, Item item) {
      int count = 0;
      for (ItemStack stack : player.field_71071_by.field_70462_a) {
         if (stack.func_77973_b() == item) {
            count += stack.func_190916_E();
         }
      }
      return count;
   }

   /**
    * Shrinks matching stacks in index order until the amount is covered. For example, taking 40
    * from stacks of 16 and 64 empties the first and leaves 40 in the second. It relies on the
    * earlier count check: if too few exist, the loop just ends with remaining above 0.
    */
   private void removeItemsFromInventory(PlayerEntity player, Item item, int amount) {
      int remaining = amount;
      for (int i = 0; i < player.field_71071_by.field_70462_a.size() && remaining > 0; i++) {
         ItemStack stack = player.field_71071_by.field_70462_a.get(i);
         if (stack.func_77973_b() == item) {
            int toRemove = Math.min(remaining, stack.func_190916_E());
            stack.func_190918_g(toRemove);
            remaining -= toRemove;
         }
      }
   }

   // Static initializer to setup recipes
   static {
      // Vanilla boat recipes (input material -> output boat)
      RECIPES.put(Items.field_221554_G, new BuildRecipe(Items.field_151124_az, 40, XP_PER_BOAT)); // Oak
      RECIPES.put(Items.field_221555_H, new BuildRecipe(Items.field_185150_aH, 40, XP_PER_BOAT)); // Spruce
      RECIPES.put(Items.field_221556_I, new BuildRecipe(Items.field_185151_aI, 40, XP_PER_BOAT)); // Birch
      RECIPES.put(Items.field_221557_J, new BuildRecipe(Items.field_185152_aJ, 40, XP_PER_BOAT)); // Jungle
      RECIPES.put(Items.field_221558_K, new BuildRecipe(Items.field_185153_aK, 40, XP_PER_BOAT)); // Acacia
      RECIPES.put(Items.field_221559_L, new BuildRecipe(Items.field_185154_aL, 40, XP_PER_BOAT)); // Dark Oak

      // Striker boat recipe, only if the striker item is registered
      Item strikerItem = ForgeRegistries.ITEMS.getValue(new ResourceLocation("mineminenomi", "striker"));
      // A missing name is treated as not registered whether the lookup gives null or
      // Items.field_190931_a.
      if (strikerItem != null && strikerItem != Items.field_190931_a) {
         // A striker costs only 5 of its input but grants 50 XP, five times a wooden boat.
         RECIPES.put(Items.field_234759_km_, new BuildRecipe(strikerItem, 5, XP_PER_STRIKER));
      }
   }
}
