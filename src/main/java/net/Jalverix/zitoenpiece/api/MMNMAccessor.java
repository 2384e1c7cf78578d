/*
 * Reads a player's devil fruit data from the Mine Mine no Mi capability and answers questions
 * about it, falling back to false or ArmType.VANILLA when the capability is absent. Each query
 * fetches the capability afresh, so no state is kept between calls. getLogiaArmType maps a logia
 * fruit to an arm type by substring tests on the path of the fruit's registry id.
 */
package net.Jalverix.zitoenpiece.api;

import java.util.Optional;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fml.RegistryObject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.init.ModArmors;

public class MMNMAccessor {
   private static final Logger LOGGER = LogManager.getLogger();

   /**
    * True only when the capability exists and holds a fruit id; a missing capability yields false.
    */
   public static boolean hasDevilFruit(PlayerEntity player) {
      LazyOptional<IDevilFruit> cap = (LazyOptional) player.getCapability(DevilFruitCapability.INSTANCE);
      return cap.map((dfData) -> dfData.getDevilFruit().isPresent()).orElse(false);
   }

   /**
    * Reads the logia flag straight from the capability, not from the fruit id, so no fruit id is
    * needed for true.
    */
   public static boolean isLogiaUser(PlayerEntity player) {
      LazyOptional<IDevilFruit> cap = (LazyOptional) player.getCapability(DevilFruitCapability.INSTANCE);
      return cap.map(dfData -> dfData.isLogia()).orElse(false);
   }

   /**
    * Falls back to VANILLA for non-logia users, users with no fruit id, and logia paths that match
    * none of the tests.
    */
   public static ArmType getLogiaArmType(PlayerEntity player) {
      LazyOptional<IDevilFruit> cap = (LazyOptional) player.getCapability(DevilFruitCapability.INSTANCE);
      return cap.map((dfData) -> {
         if (!dfData.isLogia()) {
            return ArmType.VANILLA;
         } else {
            Optional<ResourceLocation> fruitLocOpt = dfData.getDevilFruit();
            if (!fruitLocOpt.isPresent()) {
               return ArmType.VANILLA;
            } else {
               ResourceLocation fruitLoc = fruitLocOpt.get();
               // Only the path part of the id is tested, lower-cased, so the namespace plays no
               // part and case differences cannot break a match.
               String fruitPath = fruitLoc.func_110623_a().toLowerCase();
               // Tests run in this order and the first match wins; contains() means any path with
               // "hie_hie" anywhere in it yields ICE.
               if (fruitPath.contains("hie_hie")) {
                  return ArmType.ICE;
               } else if (fruitPath.contains("magu_magu")) {
                  return ArmType.MAGMA;
               } else if (fruitPath.contains("pika_pika")) {
                  return ArmType.LIGHT;
               } else if (fruitPath.contains("mera_mera")) {
                  return ArmType.FLAME;
               } else if (fruitPath.contains("gasu_gasu")) {
                  return ArmType.GAS;
               } else if (fruitPath.contains("suna_suna")) {
                  return ArmType.SAND;
               } else if (fruitPath.contains("goro_goro")) {
                  return ArmType.LIGHTNING;
               } else if (fruitPath.contains("moku_moku")) {
                  return ArmType.SMOKE;
               } else if (fruitPath.contains("yuki_yuki")) {
                  return ArmType.SNOW;
               } else if (fruitPath.contains("numa_numa")) {
                  return ArmType.MUD;
               } else if (fruitPath.contains("mori_mori")) {
                  return ArmType.WOOD;
               } else if (fruitPath.contains("susu_susu")) {
                  return ArmType.SOOT;
               } else {
                  // Last test: any logia path matching none of the listed substrings gets VANILLA.
                  return fruitPath.contains("pasa_pasa") ? ArmType.PAPER : ArmType.VANILLA;
               }
            }
         }
      }).orElse(ArmType.VANILLA);
   }

   public static RegistryObject<Item> getMedicBagRegistryObject() {
      return ModArmors.MEDIC_BAG;
   }
}
