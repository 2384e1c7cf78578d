/*
 * Registers eight quest singletons, five pardon and three warlord, with the quest registry from
 * ModRegistries through a DeferredRegister. It also offers grouped lists of the same INSTANCE
 * objects. register must be given the bus that fires registry events, or the suppliers never run.
 */
package net.Jalverix.zitoenpiece.init;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.Jalverix.zitoenpiece.quests.pardon.PardonQuestHelper;
import net.Jalverix.zitoenpiece.quests.pardon.PardonTier1Quest;
import net.Jalverix.zitoenpiece.quests.pardon.PardonTier2AQuest;
import net.Jalverix.zitoenpiece.quests.pardon.PardonTier2BQuest;
import net.Jalverix.zitoenpiece.quests.pardon.PardonTier3AQuest;
import net.Jalverix.zitoenpiece.quests.pardon.PardonTier3BQuest;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordFugitiveQuest;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordHuntQuest;
import net.Jalverix.zitoenpiece.quests.warlord.WarlordTributeQuest;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;

import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.quests.QuestId;

/**
 * Registro central das quests de perdao e de Warlord do JalverixPiece.
 */

public final class ModQuests {
   /**
    * Final but assigned in the static block below. That block sits above the RegistryObject
    * fields, and static initialisers run in source order, so QUESTS exists before the first
    * QUESTS.register call. Moving the block after those fields would throw NullPointerException
    * during class loading.
    */
   public static final DeferredRegister<QuestId<?>> QUESTS;
   
   private ModQuests() {
   }
   
   public static void register(IEventBus eventBus) {
      QUESTS.register(eventBus);
   }

   /**
    * Returns a new mutable list on each call, ordered tier 1, 2A, 2B, 3A, 3B, so one caller can
    * change its copy without affecting others.
    */
   public static List<QuestId> getPardonQuests() {
      List<QuestId> list = new ArrayList<>();
      list.addAll(Arrays.asList(PardonTier1Quest.INSTANCE, PardonTier2AQuest.INSTANCE, PardonTier2BQuest.INSTANCE,
              PardonTier3AQuest.INSTANCE, PardonTier3BQuest.INSTANCE));
      return list;
   }
   
   public static List<QuestId> getWarlordQuests() {
      return new ArrayList<>(Arrays.asList(WarlordHuntQuest.INSTANCE, WarlordFugitiveQuest.INSTANCE, WarlordTributeQuest.INSTANCE));
   }
   
   /**
    * Tier ONE gives one quest, while TWO and THREE each give two. Any other constant gives an
    * empty list, and a null tier throws NullPointerException at the switch.
    */
   public static List<QuestId> getQuestsForTier(PardonQuestHelper.Tier tier) {
      List<QuestId> list = new ArrayList<>();
      switch (tier) {
         case ONE:
            list.add(PardonTier1Quest.INSTANCE);
            break;
         case TWO:
            list.add(PardonTier2AQuest.INSTANCE);
            list.add(PardonTier2BQuest.INSTANCE);
            break;
         case THREE:
            list.add(PardonTier3AQuest.INSTANCE);
            list.add(PardonTier3BQuest.INSTANCE);
            break;
      }
      return list;
   }
   
   static {
      QUESTS = DeferredRegister.create(ModRegistries.QUESTS, "zitoenpiece");
   }

   /**
    * Each supplier returns the shared INSTANCE, so the registered entry and the objects in the
    * list helpers are the same object.
    */
   public static final RegistryObject<QuestId<?>> PARDON_TIER_1 = QUESTS.register("pardon_tier_1", () -> PardonTier1Quest.INSTANCE);
   public static final RegistryObject<QuestId<?>> PARDON_TIER_2A = QUESTS.register("pardon_tier_2a", () -> PardonTier2AQuest.INSTANCE);
   public static final RegistryObject<QuestId<?>> PARDON_TIER_2B = QUESTS.register("pardon_tier_2b", () -> PardonTier2BQuest.INSTANCE);
   public static final RegistryObject<QuestId<?>> PARDON_TIER_3A = QUESTS.register("pardon_tier_3a", () -> PardonTier3AQuest.INSTANCE);
   public static final RegistryObject<QuestId<?>> PARDON_TIER_3B = QUESTS.register("pardon_tier_3b", () -> PardonTier3BQuest.INSTANCE);

   public static final RegistryObject<QuestId<?>> WARLORD_HUNT = QUESTS.register("warlord_hunt", () -> WarlordHuntQuest.INSTANCE);
   public static final RegistryObject<QuestId<?>> WARLORD_FUGITIVE = QUESTS.register("warlord_fugitive", () -> WarlordFugitiveQuest.INSTANCE);
   public static final RegistryObject<QuestId<?>> WARLORD_TRIBUTE = QUESTS.register("warlord_tribute", () -> WarlordTributeQuest.INSTANCE);
}
