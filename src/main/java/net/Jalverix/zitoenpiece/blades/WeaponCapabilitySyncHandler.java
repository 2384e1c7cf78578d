/*
 * Mirrors infused-weapon capability data into item NBT so it can be read back from the stack tag
 * by the FromTag helpers. On the server, every 40 ticks at the end of a player tick, each main
 * inventory slot plus both hands is passed to syncWeaponTags. That method only touches weapon-like
 * items: it refreshes cursed blade display data, rolls fusion compatibility if needed, then writes
 * or removes the four tags. On login, copies of those tags are stripped from non-weapon stacks in
 * the main, offhand and armor lists.
 */
package net.Jalverix.zitoenpiece.blades;

import java.util.Iterator;
import java.util.List;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.df.IInfusedWeaponData;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.NaturalFusionHandler;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.AxeItem;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.item.TridentItem;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.items.weapons.ModGunItem;
import xyz.pixelatedw.mineminenomi.items.weapons.ModSpearItem;
import xyz.pixelatedw.mineminenomi.items.weapons.ModSwordItem;

@Mod.EventBusSubscriber(
   modid = "zitoenpiece"
)
public class WeaponCapabilitySyncHandler {
   /**
    * The methods below use string literals with these same values, so a change to a constant must
    * be made to those literals too.
    */
   public static final String TAG_IS_INFUSED = "IsInfusedWeapon";
   public static final String TAG_INFUSED_FRUIT = "InfusedFruitId";
   public static final String TAG_COMPATIBLE_FRUIT = "CompatibleFruitId";
   public static final String TAG_COMPATIBILITY_ROLLED = "CompatibilityRolled";
   /**
    * A pass runs when the player's tick count is a multiple of 40: ticks 0, 40, 80 and so on,
    * twice a second at 20 ticks per second.
    */
   private static final int SYNC_INTERVAL = 40;

   @SubscribeEvent
   public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
      // Only the END phase on the server side runs, so tags are changed only by the server.
      if (event.phase == TickEvent.Phase.END) {
         if (event.player instanceof ServerPlayerEntity) {
            if (event.player.field_70173_aa % SYNC_INTERVAL == 0) {
               ServerPlayerEntity player = (ServerPlayerEntity)event.player;

               for(int i = 0; i < player.field_71071_by.field_70462_a.size(); ++i) {
                  ItemStack stack = player.field_71071_by.field_70462_a.get(i);
                  syncWeaponTags(stack);
               }

               // The off-hand stack is covered only by this call; the main-hand stack is also one
               // of the main slots, so it is processed twice per pass.
               syncWeaponTags(player.func_184614_ca());
               syncWeaponTags(player.func_184592_cb());
            }
         }
      }
   }

   /**
    * Empty and non-weapon stacks are left untouched. Compatibility is rolled before the copy to
    * NBT, so whatever the roll puts into the capability is already there when the tags are
    * written.
    */
   public static void syncWeaponTags(ItemStack stack) {
      if (!stack.func_190926_b()) {
         if (isWeaponLike(stack)) {
            if (CursedBladeUtils.isCursed(stack)) {
               CursedBladeUtils.syncDisplayData(stack);
            }

            NaturalFusionHandler.rollCompatibilityIfNeeded(stack);
            // Stacks without the capability get no tag changes here.
            stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent((data) -> {
               syncInfusedWeaponToNBT(stack, data);
            });
         }
      }
   }

   /**
    * Vanilla swords, axes and tridents plus the Mine Mine no Mi sword, spear and gun classes count
    * as weapons; subclasses match too.
    */
   private static boolean isWeaponLike(ItemStack stack) {
      Item item = stack.func_77973_b();
      return item instanceof SwordItem || item instanceof AxeItem || item instanceof TridentItem || item instanceof ModSwordItem || item instanceof ModSpearItem || item instanceof ModGunItem;
   }

   private static void syncInfusedWeaponToNBT(ItemStack stack, IInfusedWeaponData data) {
      // Creates the tag if absent, so each weapon with the capability ends up with a tag even when
      // nothing is written into it.
      CompoundNBT tag = stack.func_196082_o();
      // Infused tags are written only when the flag is set and a fruit id exists. Removal is keyed
      // on IsInfusedWeapon alone, so InfusedFruitId is removed only together with it.
      if (data.isInfused() && data.getInfusedFruit() != null) {
         tag.func_74757_a("IsInfusedWeapon", true);
         tag.func_74778_a("InfusedFruitId", data.getInfusedFruit().toString());
      } else if (tag.func_74764_b("IsInfusedWeapon")) {
         tag.func_82580_o("IsInfusedWeapon");
         tag.func_82580_o("InfusedFruitId");
      }

      // Unlike the infused pair, these two tags are rewritten or removed on every sync.
      if (data.isCompatibilityRolled()) {
         tag.func_74757_a("CompatibilityRolled", true);
      } else {
         tag.func_82580_o("CompatibilityRolled");
      }

      if (data.getCompatibleFruit() != null) {
         tag.func_74778_a("CompatibleFruitId", data.getCompatibleFruit().toString());
      } else {
         tag.func_82580_o("CompatibleFruitId");
      }

   }

   /**
    * Missing tags, or a stack with no tag at all, read as false here and as an empty string in the
    * string readers.
    */
   public static boolean isInfusedFromTag(ItemStack stack) {
      return stack.func_77942_o() && stack.func_77978_p().func_74767_n("IsInfusedWeapon");
   }

   public static String getInfusedFruitFromTag(ItemStack stack) {
      return stack.func_77942_o() ? stack.func_77978_p().func_74779_i("InfusedFruitId") : "";
   }

   public static boolean isCompatibilityRolledFromTag(ItemStack stack) {
      return stack.func_77942_o() && stack.func_77978_p().func_74767_n("CompatibilityRolled");
   }

   public static String getCompatibleFruitFromTag(ItemStack stack) {
      return stack.func_77942_o() ? stack.func_77978_p().func_74779_i("CompatibleFruitId") : "";
   }

   @SubscribeEvent
   public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
      if (event.getPlayer() instanceof ServerPlayerEntity) {
         ServerPlayerEntity player = (ServerPlayerEntity)event.getPlayer();
         // Runs once per login over the main, offhand and armor lists.
         cleanStaleTags(player.field_71071_by.field_70462_a);
         cleanStaleTags(player.field_71071_by.field_184439_c);
         cleanStaleTags(player.field_71071_by.field_70460_b);
      }

   }

   // Strips weapon sync tags from items that are not weapons
   private static void cleanStaleTags(List<ItemStack> slots) {
      Iterator<ItemStack> iterator = slots.iterator();

      // The nested do-while loops skip empty stacks, weapon-like stacks and stacks without a tag,
      // and return once the iterator is exhausted.
      while(true) {
         ItemStack stack;
         do {
            do {
               do {
                  if (!iterator.hasNext()) {
                     return;
                  }

                  stack = iterator.next();
               } while(stack.func_190926_b());
            } while(isWeaponLike(stack));
         } while(!stack.func_77942_o());

         CompoundNBT tag = stack.func_77978_p();
         boolean changed = false;
         if (tag.func_74764_b("IsInfusedWeapon")) {
            tag.func_82580_o("IsInfusedWeapon");
            changed = true;
         }

         if (tag.func_74764_b("InfusedFruitId")) {
            tag.func_82580_o("InfusedFruitId");
            changed = true;
         }

         if (tag.func_74764_b("CompatibleFruitId")) {
            tag.func_82580_o("CompatibleFruitId");
            changed = true;
         }

         if (tag.func_74764_b("CompatibilityRolled")) {
            tag.func_82580_o("CompatibilityRolled");
            changed = true;
         }

         // If removing the keys leaves the compound empty, the tag is dropped, so a stack that
         // held only these keys goes back to having no tag; a tag that was already empty is left
         // as it is.
         if (changed && tag.isEmpty()) {
            stack.func_77982_d((CompoundNBT)null);
         }
      }
   }
}
