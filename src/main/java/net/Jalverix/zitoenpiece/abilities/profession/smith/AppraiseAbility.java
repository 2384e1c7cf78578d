/*
 * A Smith ability that grades the weapon or armor held in the main hand, using a timed charge.
 * onUse checks the profession, the item, the armor level gate and whether the item can be
 * appraised or re-appraised. It then stores the required charge length and start time and starts
 * the charge component. When the charge ends, onEndCharging rejects a charge released too early
 * and re-checks the item, which may have changed in the meantime. It then appraises or
 * re-appraises through GradeHelper, plays a sound picked by the grade, reports the result, awards
 * experience and starts a cooldown. Charge length and cooldown both shrink with level through the
 * two lookup tables.
 */
package net.Jalverix.zitoenpiece.abilities.profession.smith;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.data.profession.ProfessionAbilityHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionExpHelper;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

public class AppraiseAbility extends Ability {

   /**
    * Only canUnlock enforces this level. onUse checks that the player is a Smith but not their
    * level.
    */
   public static final int UNLOCK_LEVEL = 4;         // Minimum Smith level to unlock
   public static final double XP_PER_APPRAISE = 30.0;
   /**
    * Below this level armor is refused in onUse, while weapons are allowed from the unlock level.
    */
   public static final int ARMOR_APPRAISE_LEVEL = 5; // Can appraise armor at this level
   /**
    * Re-appraising is allowed from this level. The shown messages call a re-appraised grade sealed
    * and allow one retry per item.
    */
   public static final int REAPPRAISE_LEVEL = 9;     // Can re-appraise at this level

   // Charge times in ticks (20 ticks = 1 second)
   private static final float[] CHARGE_TIMES = {100f, 90f, 80f, 70f, 60f, 54f, 48f, 42f, 36f, 30f};

   // Cooldowns in ticks (20 ticks = 1 second)
   private static final float[] COOLDOWNS = {600f, 540f, 480f, 420f, 360f, 320f, 280f, 240f, 200f, 160f};

   /**
    * Sends its start and end events to onStartCharging and onEndCharging. Those handlers, not
    * onUse, do the grading.
    */
   private final ChargeComponent chargeComponent;

   /**
    * Set in onUse and read in onEndCharging, so the end check compares against the charge length
    * chosen for this use. The start is held in ticks of the same world time source used at the
    * end.
    */
   private float requiredChargeTime = 0f;
   private long chargeStartTime = 0;

   /**
    * Requires a player who is a Smith with a profession level of at least UNLOCK_LEVEL. A missing
    * capability gives false.
    */
   public static boolean canUnlock(LivingEntity player) {
      if (!(player instanceof PlayerEntity)) return false;
      IProfessionData data = ProfessionDataCapability.getNow(player);
      if (data == null || !data.isSmith()) return false;
      return data.getProfessionLevel() >= UNLOCK_LEVEL;
   }

   public AppraiseAbility(AbilityCore<AppraiseAbility> core) {
      super(core);
      this.isNew = true;

      // The events are attached before the components are added, so they are set up by the time
      // any charge can start.
      this.chargeComponent = new ChargeComponent(this, true);
      this.chargeComponent.addStartEvent(this::onStartCharging);
      this.chargeComponent.addEndEvent(this::onEndCharging);

      this.addComponents(chargeComponent, cooldownComponent);
      this.addUseEvent(this::onUse);
   }

   private void onUse(LivingEntity entity, IAbility ability) {
      // Non-server entities never start a charge, so the stored timing state is only ever set on
      // the server.
      if (!(entity instanceof ServerPlayerEntity)) return;
      ServerPlayerEntity player = (ServerPlayerEntity) entity;

      // Check profession
      IProfessionData profData = ProfessionDataCapability.getNow(player);
      if (profData == null || !profData.isSmith()) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You must be a Smith to use this ability!"),
            Util.field_240973_b_);
         return;
      }

      int level = profData.getProfessionLevel();

      // Check if holding a valid item
      ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
      // GradeHelper decides what counts as gradable. Anything else is refused before any level
      // gate is checked.
      if (!GradeHelper.canBeGraded(heldItem)) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You must be holding a weapon or armor to appraise!"),
            Util.field_240973_b_);
         return;
      }

      // Check if appraising armor is allowed
      if (GradeHelper.isArmor(heldItem) && level < ARMOR_APPRAISE_LEVEL) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You need Smith Level " + ARMOR_APPRAISE_LEVEL + " to appraise armor!"),
            Util.field_240973_b_);
         return;
      }

      // Check if item is already appraised
      boolean canAppraise = GradeHelper.canAppraise(heldItem);
      // An item the helper allows to be re-appraised still counts only at level 9 or above.
      boolean canReappraise = GradeHelper.canReappraise(heldItem) && level >= REAPPRAISE_LEVEL;

      // When neither path applies, the most specific reason wins: Supreme grade first, then a
      // sealed grade, then too low a level, then a generic refusal. For example, a level 6 Smith
      // holding an appraised, unsealed, non-Supreme item gets the level message.
      if (!canAppraise && !canReappraise) {
         if (GradeHelper.isAppraised(heldItem) && GradeHelper.getGrade(heldItem) == WeaponGrade.SUPREME) {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.RED + "This is already a Supreme Grade weapon! It cannot be improved further."),
               Util.field_240973_b_);
         } else if (GradeHelper.isAppraised(heldItem) && GradeHelper.isReappraiseUsed(heldItem)) {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.WHITE + "This item's grade is sealed and cannot be changed!"),
               Util.field_240973_b_);
         } else if (GradeHelper.isAppraised(heldItem) && level < REAPPRAISE_LEVEL) {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.WHITE + "This item has already been appraised. You need Smith Level " + REAPPRAISE_LEVEL + " to re-appraise!"),
               Util.field_240973_b_);
         } else {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.WHITE + "This item cannot be appraised!"),
               Util.field_240973_b_);
         }
         return;
      }

      // Start charging
      float chargeTime = getChargeTime(level);
      // Both values are stored before startCharging so they are in place whatever order the
      // component fires its events in.
      this.requiredChargeTime = chargeTime;
      this.chargeStartTime = entity.field_70170_p.func_82737_E();
      this.chargeComponent.startCharging(entity, chargeTime);
   }

   private void onStartCharging(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof ServerPlayerEntity)) return;
      ServerPlayerEntity player = (ServerPlayerEntity) entity;

      ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
      // The wording here depends only on whether the item is already appraised, not on the
      // eligibility worked out in onUse.
      boolean isReappraise = GradeHelper.isAppraised(heldItem);

      // Play start charge sound
      player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
         player.func_226281_cx_(), SoundEvents.field_219694_mB, SoundCategory.PLAYERS, 0.5F, 1.0F);

      if (isReappraise) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.GOLD + "Re-appraising... This will seal the grade!"),
            Util.field_240973_b_);
      } else {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.GOLD + "Appraising..."),
            Util.field_240973_b_);
      }
   }

   private void onEndCharging(LivingEntity entity, IAbility ability) {
      if (!(entity instanceof ServerPlayerEntity)) return;
      ServerPlayerEntity player = (ServerPlayerEntity) entity;

      long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
      // Allows a 5-tick margin. At level 1 the charge is 100 ticks, so ending after 95 elapsed
      // ticks counts and ending after 94 cancels. A cancel starts no cooldown.
      if ((float) elapsedTicks < this.requiredChargeTime - 5f) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Appraisal cancelled!"),
            Util.field_240973_b_);
         return;
      }

      // Re-find the item
      ItemStack heldItem = player.func_184586_b(Hand.MAIN_HAND);
      // The held item is read again because the player may have switched items while charging.
      if (!GradeHelper.canBeGraded(heldItem)) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Appraisal failed - no valid item in hand!"),
            Util.field_240973_b_);
         return;
      }

      // Get profession data
      IProfessionData profData = ProfessionDataCapability.getNow(player);
      // This fails silently here, unlike the earlier checks, which tell the player why.
      if (profData == null || !profData.isSmith()) return;

      int level = profData.getProfessionLevel();
      float cooldown = getCooldown(level);

      // Apply appraisal
      boolean isReappraise = GradeHelper.isAppraised(heldItem);
      // Repeats onUse's eligibility test against the item now held, using the current level.
      if (!GradeHelper.canAppraise(heldItem) && !(GradeHelper.canReappraise(heldItem) && level >= REAPPRAISE_LEVEL)) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Appraisal failed - this item cannot be appraised!"),
            Util.field_240973_b_);
         return;
      }
      // The grade is read before grading changes the stack, so the re-appraisal message can
      // compare old and new.
      WeaponGrade oldGrade = GradeHelper.getGrade(heldItem);
      WeaponGrade newGrade;

      // The path is chosen by isAppraised, which matches onUse's choice only because both run
      // against the same eligibility rules. A first appraisal also records an identifier string
      // taken from the player.
      if (isReappraise) {
         newGrade = GradeHelper.reappraise(heldItem, level);
      } else {
         newGrade = GradeHelper.appraise(heldItem, level, player.func_110124_au().toString());
      }

      // Play grade sound
      playGradeSound(player, newGrade);

      // Send result message
      String itemName = heldItem.func_200301_q().getString();
      // There are three outcomes: isBetterThan means improved, equality means unchanged, and
      // anything else is reported as a drop.
      if (isReappraise) {
         boolean improved = newGrade.isBetterThan(oldGrade);
         boolean same = newGrade == oldGrade;
         if (improved) {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.GREEN + "Looks like I made a mistake! " + TextFormatting.WHITE + itemName + TextFormatting.GREEN + " improved from " + oldGrade.getFormattedName() + TextFormatting.GREEN + " to " + newGrade.getFormattedName() + TextFormatting.GREEN + "!"),
               Util.field_240973_b_);
         } else if (same) {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.YELLOW + "Nope I did not make a mistake while inspecting... " + TextFormatting.WHITE + itemName + TextFormatting.YELLOW + " remains " + newGrade.getFormattedName() + TextFormatting.YELLOW + "."),
               Util.field_240973_b_);
         } else {
            player.func_145747_a(
               new StringTextComponent(TextFormatting.WHITE + "Looks like I made a mistake... " + TextFormatting.WHITE + itemName + TextFormatting.RED + " dropped from " + oldGrade.getFormattedName() + TextFormatting.RED + " to " + newGrade.getFormattedName() + TextFormatting.RED + "!"),
               Util.field_240973_b_);
         }
      } else {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.GREEN + "Appraisal complete! " + TextFormatting.WHITE + itemName + TextFormatting.GREEN + " is a " + newGrade.getFormattedName() + TextFormatting.GREEN + "!"),
            Util.field_240973_b_);
      }

      // Grant experience
      int oldLevel = profData.getProfessionLevel();
      // A level-up raised by this award is announced through onSmithLevelUp with the levels before
      // and after.
      if (ProfessionExpHelper.award(player, profData, XP_PER_APPRAISE)) {
         onSmithLevelUp(player, profData, oldLevel, profData.getProfessionLevel());
      }

      // Start cooldown
      cooldownComponent.startCooldown(entity, cooldown);
   }

   /**
    * Supreme, Great and Skillful each get their own sound at full volume. Every other grade shares
    * a quieter default.
    */
   private void playGradeSound(ServerPlayerEntity player, WeaponGrade grade) {
      switch (grade) {
         case SUPREME:
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
               player.func_226281_cx_(), SoundEvents.field_194228_if, SoundCategory.PLAYERS, 1.0F, 1.0F);
            break;
         case GREAT:
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
               player.func_226281_cx_(), SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 1.2F);
            break;
         case SKILLFUL:
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
               player.func_226281_cx_(), SoundEvents.field_187604_bf, SoundCategory.PLAYERS, 1.0F, 1.0F);
            break;
         default:
            player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(),
               player.func_226281_cx_(), SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.5F, 1.0F);
            break;
      }
   }

   /**
    * Level minus one is clamped into the table's range. Level 4 gives index 3 and 70 ticks, level
    * 0 or below gives 100, and any level above 10 gives 30.
    */
   private float getChargeTime(int level) {
      int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
      return CHARGE_TIMES[index];
   }

   /**
    * Uses the same clamping as getChargeTime. For example, level 4 gives 420 ticks and level 10
    * gives 160.
    */
   private float getCooldown(int level) {
      int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
      return COOLDOWNS[index];
   }

   /**
    * Always sends the title message and finishes with ProfessionAbilityHelper.onProfessionLevelUp.
    * The unlock notes match newLevel exactly, so an award that jumps several levels shows only the
    * note for the final level.
    */
   private void onSmithLevelUp(ServerPlayerEntity player, IProfessionData data, int oldLevel, int newLevel) {
      String title = data.getFormattedTitle();
      player.func_145747_a(
         new StringTextComponent(TextFormatting.LIGHT_PURPLE + "PROFESSION LEVEL INCREASED: " + TextFormatting.GREEN + "You have reached " + title + TextFormatting.GREEN + " (Lv. " + newLevel + ")!"),
         Util.field_240973_b_);

      // Only levels 3 and 5 to 10 have notes. Other levels get just the title message.
      if (newLevel == 3) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You have unlocked " + TextFormatting.YELLOW + "Metalsmith" + TextFormatting.WHITE + " passive! 5% chance for double ore drops!"),
            Util.field_240973_b_);
      } else if (newLevel == ARMOR_APPRAISE_LEVEL) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You can now appraise " + TextFormatting.YELLOW + "armor" + TextFormatting.WHITE + "! Metalsmith upgraded to 10%!"),
            Util.field_240973_b_);
      } else if (newLevel == 6) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Metalsmith upgraded: " + TextFormatting.YELLOW + "15% double ore chance!"),
            Util.field_240973_b_);
      } else if (newLevel == 7) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Metalsmith upgraded: " + TextFormatting.YELLOW + "20% double ore chance!"),
            Util.field_240973_b_);
      } else if (newLevel == 8) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "Metalsmith upgraded: " + TextFormatting.YELLOW + "25% double ore chance!"),
            Util.field_240973_b_);
      } else if (newLevel == REAPPRAISE_LEVEL) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.WHITE + "You have unlocked " + TextFormatting.YELLOW + "Re-Appraise" + TextFormatting.WHITE + "! You can now retry appraisals once per item!"),
            Util.field_240973_b_);
      } else if (newLevel == 10) {
         player.func_145747_a(
            new StringTextComponent(TextFormatting.GOLD + "" + TextFormatting.BOLD + "You have mastered smithing!"),
            Util.field_240973_b_);
      }

      ProfessionAbilityHelper.onProfessionLevelUp(player, oldLevel, newLevel);
   }
}
