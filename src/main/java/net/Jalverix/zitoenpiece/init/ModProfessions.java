/*
 * Creates a custom Forge registry of ProfessionId entries, fills it with fourteen professions and
 * answers lookups over it. onRegistryCreation must run first, since registerProfessions and every
 * query read PROFESSIONS_REGISTRY. Each query rebuilds its view from the registry values on every
 * call. The in-book entries sorted by bookOrder form the base list, and the enabled variants
 * filter that list through JalverixPieceConfig, so index positions shift when professions are
 * switched off in config.
 */
package net.Jalverix.zitoenpiece.init;

import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.ProfessionId;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.IForgeRegistry;
import net.minecraftforge.registries.RegistryBuilder;

import xyz.pixelatedw.mineminenomi.api.charactercreator.CharacterCreatorSelectionMap;

/**
 * Registry da classe ModProfessions.
 * Apenas profissoes marcadas com inBook aparecem no Livro de Profissoes, ordenadas pela ordem do livro.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModProfessions {
   /**
    * Assigned in onRegistryCreation and null until that event fires, so any lookup made before
    * then throws a NullPointerException.
    */
   public static IForgeRegistry<ProfessionId> PROFESSIONS_REGISTRY;
   /**
    * Filled in registerProfessions; the order number beside each field matches the bookOrder
    * argument that profession is registered with.
    */
   public static ProfessionId NAVIGATOR;        // Livro de Profissoes, Ordem 1
   public static ProfessionId COOK;             // Livro de Profissoes, Ordem 2
   public static ProfessionId SHIPWRIGHT;       // Livro de Profissoes, Ordem 3
   public static ProfessionId SMITH;            // Livro de Profissoes, Ordem 4
   public static ProfessionId SCIENTIST;        // Livro de Profissoes, Ordem 5
   public static ProfessionId DOCTOR;           // Livro de Profissoes, Ordem 6
   public static ProfessionId ARCHAEOLOGIST;    // Livro de Profissoes, Ordem 7
   public static ProfessionId HELMSMAN;         // Livro de Profissoes, Ordem 8
   public static ProfessionId FISHERMAN;        // Livro de Profissoes, Ordem 9
   public static ProfessionId BEASTKEEPER;      // Livro de Profissoes, Ordem 10
   public static ProfessionId FARMER;           // Livro de Profissoes, Ordem 11
   public static ProfessionId SCOUT;            // Livro de Profissoes, Ordem 12
   public static ProfessionId MERCHANT;         // Livro de Profissoes, Ordem 13
   public static ProfessionId UNEMPLOYED;       // Livro de Profissoes, Ordem 14

   @SubscribeEvent
   public static void onRegistryCreation(RegistryEvent.NewRegistry event) {
      // The raw RegistryBuilder makes setType the only link to ProfessionId, and the registry is
      // named zitoenpiece:professions. The Register<ProfessionId> event that fills it can only be
      // handled once this registry exists.
      PROFESSIONS_REGISTRY = (new RegistryBuilder()).setName(new ResourceLocation("zitoenpiece", "professions")).setType(ProfessionId.class).setMaxID(Integer.MAX_VALUE - 1).create();
   }

   @SubscribeEvent
   public static void registerProfessions(RegistryEvent.Register<ProfessionId> event) {
      IForgeRegistry<ProfessionId> reg = event.getRegistry();

      // Every entry passes inBook true, so all fourteen appear in the book lists.
      NAVIGATOR   = registerProfession(reg, "navigator",     () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/navigator.png")), true, 1);
      COOK        = registerProfession(reg, "cook",          () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/cook.png")), true, 2);
      SHIPWRIGHT  = registerProfession(reg, "shipwright",    () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/shipwright.png")), true, 3);
      SMITH       = registerProfession(reg, "smith",         () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/smith.png")), true, 4);
      SCIENTIST   = registerProfession(reg, "scientist",     () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/scientist.png")), true, 5);
      DOCTOR      = registerProfession(reg, "doctor",        () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/doctor.png")), true, 6);
      HELMSMAN    = registerProfession(reg, "helmsman",      () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/helmsman.png")), true, 8);
      FISHERMAN   = registerProfession(reg, "fisherman",     () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/fisherman.png")), true, 9);
      BEASTKEEPER = registerProfession(reg, "beastkeeper",   () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/beastkeeper.png")), true, 10);
      FARMER      = registerProfession(reg, "farmer",        () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/farmer.png")), true, 11);
      SCOUT       = registerProfession(reg, "scout",         () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/scout.png")), true, 12);
      MERCHANT    = registerProfession(reg, "merchant",      () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/merchant.png")), true, 13);
      UNEMPLOYED  = registerProfession(reg, "unemployed",    () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/bossu.png")), true, 14);
      // Registered last but given bookOrder 7, so it sits between doctor and helmsman in the book
      // because every query sorts by bookOrder instead of registration order.
      ARCHAEOLOGIST = registerProfession(reg, "archaeologist", () -> new CharacterCreatorSelectionMap.SelectionInfo(new ResourceLocation("zitoenpiece", "textures/misc/archaeologist.png")), true, 7);
   }

   private static ProfessionId registerProfession(IForgeRegistry<ProfessionId> reg, String name, Supplier<CharacterCreatorSelectionMap.SelectionInfo> sinfo, boolean inBook, int bookOrder) {
      // The supplier is called once here, so each profession keeps the single SelectionInfo built
      // at registration. The registry name is set before register because the registry keys
      // entries by that name.
      ProfessionId profession = new ProfessionId(sinfo.get(), inBook, bookOrder);
      profession.setRegistryName(new ResourceLocation("zitoenpiece", name));
      reg.register(profession);
      return profession;
   }

   public static ProfessionId getProfession(ResourceLocation id) {
      // Reads the shared registry directly, with no inBook or config filter, so disabled
      // professions are still returned.
      return PROFESSIONS_REGISTRY.getValue(id);
   }

   public static ProfessionId getProfession(String name) {
      // Short names resolve in the zitoenpiece namespace, e.g. "cook" becomes zitoenpiece:cook.
      return getProfession(new ResourceLocation("zitoenpiece", name));
   }

   public static int getSize() {
      // Counts only inBook entries, so it equals getAllProfessions().size(); with the fourteen
      // registrations shown that is 14.
      return (int)PROFESSIONS_REGISTRY.getValues().stream().filter(ProfessionId::isInBook).count();
   }

   public static ProfessionId getByIndex(int index) {
      // Sorts ascending by bookOrder and skips index entries. Index 0 gives order 1 (navigator)
      // and index 6 gives order 7 (archaeologist). An index at or past the count yields null, and
      // a negative index makes skip throw IllegalArgumentException.
      return PROFESSIONS_REGISTRY.getValues().stream().filter(ProfessionId::isInBook).sorted((p1, p2) -> {
         return p1.getBookOrder() - p2.getBookOrder();
      }).skip((long)index).findFirst().orElse(null);
   }

   public static List<ProfessionId> getAllProfessions() {
      // Uses the same filter and ordering as getByIndex and collects into a new list on each call;
      // the enabled queries build on this list.
      return (List)PROFESSIONS_REGISTRY.getValues().stream().filter(ProfessionId::isInBook).sorted((p1, p2) -> {
         return p1.getBookOrder() - p2.getBookOrder();
      }).collect(Collectors.toList());
   }

   public static int getEnabledSize() {
      // When the whole system is switched off the count is 0, whatever the per-profession settings
      // say.
      if (!JalverixPieceConfig.isProfessionSystemEnabled()) return 0;
      
      // Filters the book-ordered list by each registry name, so the count always equals
      // getEnabledProfessions().size().
      return (int) getAllProfessions().stream()
              .filter(p -> JalverixPieceConfig.isProfessionEnabled(p.getRegistryName()))
              .count();
   }

   public static ProfessionId getEnabledByIndex(int index) {
      if (!JalverixPieceConfig.isProfessionSystemEnabled()) return null;
      
      // Positions refer to the enabled list, not to book order. If only cook and smith are
      // enabled, index 1 returns smith even though its bookOrder is 4. An index outside 0..size-1
      // gives null rather than an exception.
      List<ProfessionId> enabledProfessions = getEnabledProfessions();
      if (index >= 0 && index < enabledProfessions.size()) {
         return enabledProfessions.get(index);
      }
      return null;
   }

   public static List<ProfessionId> getEnabledProfessions() {
      // Returns an immutable empty list when the system is off; otherwise it returns a fresh list
      // in book order.
      if (!JalverixPieceConfig.isProfessionSystemEnabled()) return Collections.emptyList();
      
      return getAllProfessions().stream()
              .filter(p -> JalverixPieceConfig.isProfessionEnabled(p.getRegistryName()))
              .collect(Collectors.toList());
   }
   
   public static boolean isEnabled(ResourceLocation profession) {
      // Checks only the per-profession setting, not isProfessionSystemEnabled, so it can be true
      // while the enabled lists are empty.
      return JalverixPieceConfig.isProfessionEnabled(profession);
   }
   
   public static ProfessionId getRandomEnabled(Random random) {
      // Picks uniformly from the enabled list; with three enabled, nextInt(3) yields 0 to 2. Null
      // is returned when the system is off or nothing is enabled, because nextInt(0) would throw.
      List<ProfessionId> enabled = getEnabledProfessions();
      if (enabled.isEmpty()) return null;
      return enabled.get(random.nextInt(enabled.size()));
   }
}
