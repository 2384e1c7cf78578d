/*
 * Serves as the mod's entry point. Forge builds the class once, and its constructor wires
 * lifecycle listeners onto the mod event bus, game handlers onto the Forge bus, and the deferred
 * registers and config specs onto the loading context. Common setup then registers capability
 * types, network channels and lookup registries, and queues main-thread work such as civilian
 * spawn placement. The nested subscribers are found through their annotations: one builds entity
 * attribute maps, one attaches player capabilities and carries them across respawn or dimension
 * change, and one rebakes cached config values whenever one of the mod's specs loads or reloads.
 * Forge drives these in a fixed order: construction and registration first, then common setup, IMC
 * enqueue and process, and server start later.
 */
package net.Jalverix.zitoenpiece;

import java.util.stream.Collectors;

import net.Jalverix.zitoenpiece.init.ModAbilities;
import net.Jalverix.zitoenpiece.init.ModBlocks;
import net.Jalverix.zitoenpiece.init.ModContainers;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.init.ModQuests;
import net.Jalverix.zitoenpiece.init.ModRecipes;
import net.Jalverix.zitoenpiece.init.ModSounds;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.minecraft.block.Block;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.INBT;
import net.minecraft.util.Direction;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.CapabilityManager;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.InterModComms;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.InterModEnqueueEvent;
import net.minecraftforge.fml.event.lifecycle.InterModProcessEvent;
import net.minecraftforge.fml.event.server.FMLServerStartingEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The annotation value must equal MOD_ID, because the nested subscribers and the config filter
 * compare against that constant while Forge matches this class by the annotation's literal.
 */
@Mod("zitoenpiece")
public class JalverixPiece {

   /**
    * Shared id used by the subscriber annotations, the config mod-id check and the message log, so
    * the two spellings must stay identical.
    */
   public static final String MOD_ID = "zitoenpiece";

    // Directly reference a log4j logger.
    private static final Logger LOGGER = LogManager.getLogger();

    /**
     * Runs during mod construction, before any registry event fires, which is why every deferred
     * register is bound to the mod event bus here rather than in setup; binding them later would
     * miss the registration window.
     */
    public JalverixPiece() {
        // Register the setup method for modloading
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        // The method references take their event type from each parameter, so setup receives only
        // FMLCommonSetupEvent and the two IMC methods receive only their own lifecycle events.
        modEventBus.addListener(this::setup);

        // Register the enqueueIMC method for modloading
        modEventBus.addListener(this::enqueueIMC);
        
        // Register the processIMC method for modloading
        modEventBus.addListener(this::processIMC);

        // Forge event bus for global events like duels
        MinecraftForge.EVENT_BUS.register(new net.Jalverix.zitoenpiece.duels.DuelEventHandler());
        // Both handler instances go on the Forge bus, which carries game events, not mod lifecycle
        // events; registering them on the mod bus instead would leave their game-event methods
        // uncalled.
        MinecraftForge.EVENT_BUS.register(new net.Jalverix.zitoenpiece.clash.HakiClashEvents());

        // Register ourselves for server and other game events
        MinecraftForge.EVENT_BUS.register(this);
        
        // Register Tile Entities
        ModTileEntities.register(modEventBus);
        
        // Register Sounds
        ModSounds.register(modEventBus);
        
        // Register Effects
        ModEffects.register(modEventBus);

        // Register Abilities
        ModAbilities.register(modEventBus);

        // Register Quests
        ModQuests.register(modEventBus);

        // Register custom recipe serializers
        ModRecipes.RECIPE_SERIALIZERS.register(modEventBus);
        
        // Register Blocks
        ModBlocks.register(modEventBus);
        
        // Register Containers
        ModContainers.register(modEventBus);
        
        // Register Entities
        ModEntities.ENTITIES.register(modEventBus);
        // Unlike the other registrations, this takes no event bus argument.
        JalverixAttributes.register();
        
        // Register Profession Abilities
        net.Jalverix.zitoenpiece.init.ModProfessionAbilities.register(modEventBus);
        
        // Register Infused Weapon (DF) Abilities
        net.Jalverix.zitoenpiece.init.ModInfusedWeaponAbilities.register(modEventBus);

        // Compat: CartAddon weapon abilities (only if CartAddon is loaded)
        if (ModList.get().isLoaded("cartaddon")) {
            // Reached only when a mod with id cartaddon is present, so the CartAddon ability
            // classes are not touched at all otherwise.
            net.Jalverix.zitoenpiece.compat.cartaddon.CartAddonWeaponAbilities.register(modEventBus);
        }
        
        // Register Cursed Blade Abilities
        net.Jalverix.zitoenpiece.init.ModCursedBladeAbilities.register(modEventBus);
        
        // Register ability categories
        net.Jalverix.zitoenpiece.init.JalverixAbilityCategories.init();
        
        // Register Configs
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, net.Jalverix.zitoenpiece.config.JalverixPieceConfig.COMMON_SPEC);
        // The haki requirements spec is a SERVER config with its own file name, while the main
        // spec is COMMON; ConfigEvents tells them apart by comparing these same spec objects.
        net.minecraftforge.fml.ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.SERVER, net.Jalverix.zitoenpiece.haki.HakiRequirementsConfig.SPEC, "zitoenpiece-haki-requirements.toml");
    }

    /**
     * Common setup registers the capability types before any entity can ask for them, then the
     * network channels and race registry, then queues main-thread work.
     */
    private void setup(final FMLCommonSetupEvent event) {
        // Each capability register call must run before the first entity or player that uses that
        // capability is created, so they sit in setup rather than in an event handler.
        net.Jalverix.zitoenpiece.data.traits.TraitCapability.register();
        net.Jalverix.zitoenpiece.haki.willpower.WillpowerDataCapability.register();
        net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability.register();
        net.Jalverix.zitoenpiece.blades.blackblade.BlackBladeCapability.register();
        net.Jalverix.zitoenpiece.data.honor.HonorCapability.register();
        net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashCapability.register();
        // This compat init runs whether or not cartaddon is loaded, unlike the ability
        // registration in the constructor.
        net.Jalverix.zitoenpiece.compat.CartAddonProxy.init();
        net.Jalverix.zitoenpiece.data.lastname.LastNameCapability.register();
        net.Jalverix.zitoenpiece.data.dossier.DossierCapability.register();
        net.Jalverix.zitoenpiece.data.entity.hakuba.HakubaCapability.register();
        net.Jalverix.zitoenpiece.data.navy.ContributionCapability.register();
        net.Jalverix.zitoenpiece.data.revo.ConvictionCapability.register();
        net.Jalverix.zitoenpiece.data.hakisystem.HakiSubStatsCapability.register();
        net.Jalverix.zitoenpiece.data.disguise.DisguiseCapability.register();
        net.Jalverix.zitoenpiece.data.wg.DevotionCapability.register();
        net.Jalverix.zitoenpiece.data.hakisystem.HakiMasteryCapability.register();
        net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeCapability.register();
        net.Jalverix.zitoenpiece.data.age.AgeCapabilityRegistry.register();
        net.Jalverix.zitoenpiece.data.biography.BiographyCapability.register();
        net.Jalverix.zitoenpiece.data.entity.knockdown.JalverixKnockdownCapability.register();
        // DenDen contacts store
        net.Jalverix.zitoenpiece.denden.contacts.DenDenContactsCapability.register();
        net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability.register();
        net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability.register();
        net.Jalverix.zitoenpiece.data.impeldown.PrisonerCapability.register();
        net.Jalverix.zitoenpiece.data.servant.ServantCapability.register();
        net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability.register();
        // Registers ZoanTransformAbility with KnockdownAbilityAccess and passes
        // hasFullyAcceptedInfusedWeapon as an extra condition, so this ability gets a check that
        // the one on the next call does not.
        net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownAbilityAccess.allow(net.Jalverix.zitoenpiece.blades.df.zoan.ZoanTransformAbility.INSTANCE, net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownAbilityAccess::hasFullyAcceptedInfusedWeapon);
        // CommandAbility from the mineminenomi library is passed with no condition argument.
        net.Jalverix.zitoenpiece.data.entity.knockdown.KnockdownAbilityAccess.allow(xyz.pixelatedw.mineminenomi.abilities.CommandAbility.INSTANCE);
        net.Jalverix.zitoenpiece.data.fame.FameCapability.register();
        net.Jalverix.zitoenpiece.data.origin.OriginCapability.register();
        net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability.register();
        net.Jalverix.zitoenpiece.data.titles.TitleDataCapability.register();
        net.Jalverix.zitoenpiece.notorious.RivalCapability.register();
        // Limb data is registered inline with its own storage and with LimbCapability::new as the
        // factory that builds a default instance.
        CapabilityManager.INSTANCE.register(net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability.class, new Capability.IStorage<net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability>() {
            @Override
            public INBT writeNBT(Capability<net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability> capability, net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability instance, Direction side) {
                // Writing delegates fully to the instance's own serializeNBT.
                return instance.serializeNBT();
            }
            @Override
            public void readNBT(Capability<net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability> capability, net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability instance, Direction side, INBT nbt) {
                // Any tag that is not a compound is ignored, so the instance keeps the state its
                // factory gave it instead of failing.
                if (nbt instanceof CompoundNBT) {
                    instance.deserializeNBT((CompoundNBT) nbt);
                }
            }
        }, net.Jalverix.zitoenpiece.capabilities.limb.LimbCapability::new);

        // Channels and packets are registered in common setup so that client and server both know
        // the same messages before any connection sends one.
        net.Jalverix.zitoenpiece.network.ModNetwork.register();
        net.Jalverix.zitoenpiece.network.MorganNetwork.register();
        net.Jalverix.zitoenpiece.network.VoiceOfAllThingsPacket.register();
        // The race registry is filled during setup, before the queued main-thread tasks below run.
        net.Jalverix.zitoenpiece.data.race.RaceRegistry.init();
        net.Jalverix.zitoenpiece.network.TransmissionSoundPacket.register();
        net.Jalverix.zitoenpiece.summoning.SummoningNetwork.register();
        // The runnable is deferred until the parallel setup phase finishes and then runs on the
        // main thread.
        event.enqueueWork(net.Jalverix.zitoenpiece.items.DeferredSpawnEggItem::initSpawnEggs);
        // Code that writes into shared global registries, such as spawn placement, is queued so
        // that it does not run on a parallel setup thread.
        event.enqueueWork(() -> {
            net.Jalverix.zitoenpiece.items.DeferredSpawnEggItem.initSpawnEggs();
            // Populate the summoning registry.
            net.Jalverix.zitoenpiece.summoning.SummoningRegistry.init();
            // Build the haki training recipe registry.
            net.Jalverix.zitoenpiece.haki.training.recipe.TrainingRecipeRegistry.init();
            // The smith forge recipes, black market stock, archaeologist loot and titles are built
            // in this same queued task, after the summoning and training registries.
            net.Jalverix.zitoenpiece.data.profession.smith.ForgeRecipeRegistry.init();
            net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketStock.init();
            net.Jalverix.zitoenpiece.data.profession.archaeologist.ArchaeologistLoot.init();
            net.Jalverix.zitoenpiece.data.titles.TitleRegistry.init();
            // Tells the game how a civilian may natural-spawn: on the ground, using the heightmap
            // that ignores leaves, and only where CivilianSpawns.canSpawn returns true.
            // CIVILIAN.get() is already valid here because entity registration finished before
            // common setup.
            net.minecraft.entity.EntitySpawnPlacementRegistry.func_209343_a(ModEntities.CIVILIAN.get(), net.minecraft.entity.EntitySpawnPlacementRegistry.PlacementType.ON_GROUND, net.minecraft.world.gen.Heightmap.Type.MOTION_BLOCKING_NO_LEAVES, net.Jalverix.zitoenpiece.events.CivilianSpawns::canSpawn);
        });
    }

    /**
     * Sends a message with method helloworld to this mod's own id, and the text is produced only
     * when the supplier is called.
     */
    private void enqueueIMC(final InterModEnqueueEvent event) {
        InterModComms.sendTo("zitoenpiece", "helloworld", () -> "Hello world");
    }

    /**
     * Gets every message addressed to this mod, calls each supplier and logs them as one list;
     * with only the message sent above, the log line reads Got IMC [Hello world].
     */
    private void processIMC(final InterModProcessEvent event) {
        // Receive and log InterModComms messages
        LOGGER.info("Got IMC {}", event.getIMCStream().
                map(m->m.getMessageSupplier().get()).
                collect(Collectors.toList()));
    }
    // You can use SubscribeEvent and let the Event Bus discover methods to call
    @SubscribeEvent
    public void onServerStarting(FMLServerStartingEvent event) {
        // Runs because the constructor registered this instance on the Forge bus, and only when a
        // server starts, not at mod load.
        LOGGER.info("HELLO from server starting");
        // Rank sync runs once per server start, using the world returned by the server.
        net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync.sync(event.getServer().func_241755_D_());
    }

    // You can use EventBusSubscriber to automatically subscribe events on the contained class (this is subscribing to the MOD
    // Event bus for receiving Registry Events)
    @Mod.EventBusSubscriber(bus=Mod.EventBusSubscriber.Bus.MOD)
    public static class RegistryEvents {
        /**
         * Logs only and registers no block.
         */
        @SubscribeEvent
        public static void onBlocksRegistry(final RegistryEvent.Register<Block> blockRegistryEvent) {
            LOGGER.info("HELLO from Register Block");
        }
        
        /**
         * Each entity type passed to put gets the attribute map built from the named class's
         * createAttributes builder, so changing one of those builders changes the base stats of
         * every type that uses it.
         */
        @SubscribeEvent
        public static void onEntityAttributeCreation(net.minecraftforge.event.entity.EntityAttributeCreationEvent event) {
            // The call on the builder turns it into the finished map that put expects.
            event.put(ModEntities.SHANKS.get(), net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.SHAMROCK.get(), net.Jalverix.zitoenpiece.entities.bosses.ShamrockEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.MIHAWK.get(), net.Jalverix.zitoenpiece.entities.bosses.MihawkEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.ZOAN_SUMMON.get(), net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.MARINE_RECRUITER.get(), net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.MARINE_INSTRUCTOR.get(), net.Jalverix.zitoenpiece.entities.MarineInstructorEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.ROGUE_PACIFISTA.get(), net.Jalverix.zitoenpiece.entities.RoguePacifistaEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.HAKI_TRAINER.get(), net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity.createAttributes().func_233813_a_());
            // The admiral boss, WG agent and prison guard types each get their own class's
            // attributes.
            event.put(ModEntities.NPC_ADMIRAL_BOSS.get(), net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.WG_AGENT.get(), net.Jalverix.zitoenpiece.entities.WGAgentEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.CELLBLOCK_GUARD.get(), net.Jalverix.zitoenpiece.entities.CellblockGuardEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.SENIOR_GUARD.get(), net.Jalverix.zitoenpiece.entities.SeniorGuardEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.CHIEF_GUARD.get(), net.Jalverix.zitoenpiece.entities.ChiefGuardEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.PRISONER_NPC.get(), net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.SHIRYU.get(), net.Jalverix.zitoenpiece.entities.ShiryuEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.MAGELLAN.get(), net.Jalverix.zitoenpiece.entities.MagellanEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.SERVANT.get(), net.Jalverix.zitoenpiece.entities.ServantEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.CIPHER_POL_AGENT.get(), net.Jalverix.zitoenpiece.entities.CipherPolAgentEntity.createAttributes().func_233813_a_());
            // The elite type reuses CipherPolAgentEntity's builder, so it starts with the same
            // base attributes as the regular agent.
            event.put(ModEntities.CIPHER_POL_ELITE.get(), net.Jalverix.zitoenpiece.entities.CipherPolAgentEntity.createAttributes().func_233813_a_());
            // The revolutionary contact also takes CipherPolAgentEntity's attributes, making three
            // types that depend on that one builder.
            event.put(ModEntities.REVO_CONTACT.get(), net.Jalverix.zitoenpiece.entities.CipherPolAgentEntity.createAttributes().func_233813_a_());
            // Territory cores
            event.put(ModEntities.TERRITORY_CORE_SENTINEL.get(), net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity.createAttributes().func_233813_a_());
            // Newspaper advertisement packages
            event.put(ModEntities.NEWSPAPER_PACKAGE.get(), net.Jalverix.zitoenpiece.entities.NewspaperPackageEntity.createAttributes().func_233813_a_());
            // Moria + Doppelman + Nightmare Soldier
            event.put(ModEntities.MORIA.get(), net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity.createAttributes().func_233813_a_());
            // The doppelman and nightmare soldier each have their own attribute class, separate
            // from Moria's.
            event.put(ModEntities.MORIA_DOPPELMAN.get(), net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.MORIA_NIGHTMARE_SOLDIER.get(), net.Jalverix.zitoenpiece.entities.bosses.MoriaNightmareSoldierEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.LAW.get(), net.Jalverix.zitoenpiece.entities.bosses.LawEntity.createAttributes().func_233813_a_());
            // Kuma
            event.put(ModEntities.KUMA.get(), net.Jalverix.zitoenpiece.entities.bosses.KumaEntity.createAttributes().func_233813_a_());
            // Hancock
            event.put(ModEntities.HANCOCK.get(), net.Jalverix.zitoenpiece.entities.bosses.HancockEntity.createAttributes().func_233813_a_());
            // Crocodile
            event.put(ModEntities.CROCODILE.get(), net.Jalverix.zitoenpiece.entities.bosses.CrocodileEntity.createAttributes().func_233813_a_());
            // Doflamingo and his clone
            event.put(ModEntities.DOFLAMINGO.get(), net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity.createAttributes().func_233813_a_());
            // The clone uses its own class's attributes, not Doflamingo's.
            event.put(ModEntities.DOFLAMINGO_CLONE.get(), net.Jalverix.zitoenpiece.entities.bosses.DoflamingoCloneEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.ENEL.get(), net.Jalverix.zitoenpiece.entities.bosses.EnelEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.BLACK_MARKET_MERCHANT.get(), net.Jalverix.zitoenpiece.entities.BlackMarketMerchantEntity.createAttributes().func_233813_a_());
            // Holy Knights
            event.put(ModEntities.HK_ROSWARD_JLIP.get(),      net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity.createAttributes().func_233813_a_());
            // All five Holy Knight types share HolyKnightEntity's builder, so they differ only in
            // entity type, not in base attributes.
            event.put(ModEntities.HK_NERONA_CHRISTIAN.get(),  net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.HK_JAYGARCIA_ADOMIS.get(),  net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.HK_TOPMAN_RENASOS.get(),    net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.HK_MANMAYER_MORDEN.get(),   net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity.createAttributes().func_233813_a_());
            // God's Blade
            event.put(ModEntities.GODS_BLADE.get(), net.Jalverix.zitoenpiece.entities.wg.GodsBladeEntity.createAttributes().func_233813_a_());
            // Hunting Celestial
            event.put(ModEntities.HUNTING_CELESTIAL.get(), net.Jalverix.zitoenpiece.entities.wg.HuntingCelestialEntity.createAttributes().func_233813_a_());
            // Civilians
            event.put(ModEntities.CIVILIAN.get(), net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity.createAttributes().func_233813_a_());
            // Generic lesser boss
            event.put(ModEntities.LESSER_BOSS.get(), net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossEntity.createAttributes().func_233813_a_());
            // Unnamed mercenaries
            event.put(ModEntities.UNNAMED_MERCENARY.get(), net.Jalverix.zitoenpiece.entities.UnnamedMercenaryEntity.createAttributes().func_233813_a_());
            // These two bosses close the list; any new living entity type needs its own put here
            // as well.
            event.put(ModEntities.LALA.get(), net.Jalverix.zitoenpiece.entities.bosses.LalaEntity.createAttributes().func_233813_a_());
            event.put(ModEntities.KATAKURI.get(), net.Jalverix.zitoenpiece.entities.bosses.KatakuriEntity.createAttributes().func_233813_a_());
        }
    }

    /**
     * With no bus given, this subscriber listens on the Forge bus, where capability attach and
     * player clone events are posted.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID)
    public static class TraitEvents {
        @SubscribeEvent
        public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
            // Only players get these four providers; any other entity passes through untouched.
            if (event.getObject() instanceof PlayerEntity) {
                // Each provider is keyed by its own ID, which must not clash with another
                // capability key on the same entity.
                event.addCapability(net.Jalverix.zitoenpiece.data.traits.TraitProvider.ID, new net.Jalverix.zitoenpiece.data.traits.TraitProvider());
                event.addCapability(net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider.ID, new net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider());
                event.addCapability(net.Jalverix.zitoenpiece.data.navy.ContributionProvider.ID, new net.Jalverix.zitoenpiece.data.navy.ContributionProvider());
                // TrainingDataCapability serves both as the provider and as the holder of the key
                // here.
                event.addCapability(net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability.ID, new net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability());
            }
        }

        /**
         * Fires when a new player object replaces an old one, on death respawn and on a non-death
         * change such as leaving the End. The handler copies five kinds of data; anything not
         * listed here keeps the new player's defaults.
         */
        @SubscribeEvent
        public static void onPlayerClone(net.minecraftforge.event.entity.player.PlayerEvent.Clone event) {
            // The original is the player being discarded, and the new player is the one that stays
            // in the world.
            net.minecraft.entity.player.PlayerEntity oldP = event.getOriginal();
            net.minecraft.entity.player.PlayerEntity newP = event.getPlayer();
            
            // The nested ifPresent calls copy only when both players have the capability; if
            // either lacks it, nothing happens.
            oldP.getCapability(net.Jalverix.zitoenpiece.data.traits.TraitCapability.TRAIT_CAPABILITY).ifPresent(oldTrait -> {
                newP.getCapability(net.Jalverix.zitoenpiece.data.traits.TraitCapability.TRAIT_CAPABILITY).ifPresent(newTrait -> {
                    // A player with no trait leaves the new instance unchanged instead of copying
                    // an empty value.
                    if (oldTrait.hasTrait()) {
                        newTrait.setTrait(oldTrait.getTrait());
                    }
                });
            });
            // Copy awakening stats through their NBT form.
            oldP.getCapability(net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability.CAPABILITY).ifPresent(oldStats -> {
                newP.getCapability(net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability.CAPABILITY).ifPresent(newStats -> {
                    // If either side is a different implementation, the copy is skipped silently.
                    if (oldStats instanceof net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStats && newStats instanceof net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStats) {
                        // A fresh compound is filled by saveNBT on the old stats and read back by
                        // loadNBT on the new ones, so every field either method covers is carried
                        // over.
                        net.minecraft.nbt.CompoundNBT nbt = new net.minecraft.nbt.CompoundNBT();
                        ((net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStats) oldStats).saveNBT(nbt);
                        ((net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStats) newStats).loadNBT(nbt);
                    }
                });
            });
            
            // Limb capability: reset on death, otherwise copied over
            if (event.isWasDeath()) {
                // On death the old limb data is not read at all: the left arm is restored, the
                // restoration type goes back to VANILLA, and the regen cooldown becomes 0, while
                // any other limb fields keep the new instance's defaults.
                newP.getCapability(net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(limb -> {
                    limb.setHasLeftArm(true);
                    limb.setArmRestorationType(net.Jalverix.zitoenpiece.capabilities.limb.ArmType.VANILLA);
                    limb.setDFRegenCooldown(0);
                });
            } else {
                // On a non-death clone, the full limb state is copied through its NBT form, so a
                // missing arm stays missing across the change.
                oldP.getCapability(net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(oldLimb -> {
                    newP.getCapability(net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider.LIMB_CAPABILITY).ifPresent(newLimb -> {
                        newLimb.deserializeNBT(oldLimb.serializeNBT());
                    });
                });
            }

            // Contribution data is copied on both death and non-death clones, through the same
            // serialize and deserialize round trip.
            oldP.getCapability(net.Jalverix.zitoenpiece.data.navy.ContributionCapability.INSTANCE).ifPresent(oldContrib -> {
                newP.getCapability(net.Jalverix.zitoenpiece.data.navy.ContributionCapability.INSTANCE).ifPresent(newContrib -> {
                    if (oldContrib instanceof net.Jalverix.zitoenpiece.data.navy.ContributionData && newContrib instanceof net.Jalverix.zitoenpiece.data.navy.ContributionData) {
                        net.minecraft.nbt.CompoundNBT nbt = ((net.Jalverix.zitoenpiece.data.navy.ContributionData) oldContrib).serializeNBT();
                        ((net.Jalverix.zitoenpiece.data.navy.ContributionData) newContrib).deserializeNBT(nbt);
                    }
                });
            });

            // Training data persists through death and dimension changes.
            oldP.getCapability(net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability.CAPABILITY).ifPresent(oldD -> {
                // Copied the same way as contribution data, regardless of isWasDeath.
                newP.getCapability(net.Jalverix.zitoenpiece.data.hakisystem.TrainingDataCapability.CAPABILITY).ifPresent(newD -> {
                    if (oldD instanceof net.Jalverix.zitoenpiece.data.hakisystem.TrainingData && newD instanceof net.Jalverix.zitoenpiece.data.hakisystem.TrainingData) {
                        net.minecraft.nbt.CompoundNBT nbt = ((net.Jalverix.zitoenpiece.data.hakisystem.TrainingData) oldD).serializeNBT();
                        ((net.Jalverix.zitoenpiece.data.hakisystem.TrainingData) newD).deserializeNBT(nbt);
                    }
                });
            });
        }
    }
    
    /**
     * This subscriber uses the mod bus, where config loading and reloading events are posted.
     */
    @Mod.EventBusSubscriber(modid = MOD_ID, bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class ConfigEvents {
        @SubscribeEvent
        public static void onLoad(final net.minecraftforge.fml.config.ModConfig.Loading event) {
            // Other mods' config events also arrive here, so anything that is not this mod's
            // returns first.
            if (!event.getConfig().getModId().equals(MOD_ID)) return;
            // Specs are compared by identity, so only the exact COMMON_SPEC object registered in
            // the constructor bakes the conquest reward values.
            if (event.getConfig().getSpec() == net.Jalverix.zitoenpiece.config.JalverixPieceConfig.COMMON_SPEC) {
                net.Jalverix.zitoenpiece.config.ConqRewardConfig.bake();
            }
            // The SERVER haki spec bakes HakiRequirements, so those cached values exist only after
            // that config has loaded.
            if (event.getConfig().getSpec() == net.Jalverix.zitoenpiece.haki.HakiRequirementsConfig.SPEC) {
                net.Jalverix.zitoenpiece.haki.HakiRequirements.bake();
            }
        }

        /**
         * Repeats the load dispatch, so an edited config file refreshes the baked values without a
         * restart.
         */
        @SubscribeEvent
        public static void onReload(final net.minecraftforge.fml.config.ModConfig.Reloading event) {
            // Same filter as on load: events for other mods return early.
            if (!event.getConfig().getModId().equals(MOD_ID)) return;
            if (event.getConfig().getSpec() == net.Jalverix.zitoenpiece.config.JalverixPieceConfig.COMMON_SPEC) {
                net.Jalverix.zitoenpiece.config.ConqRewardConfig.bake();
            }
            // Rebaking here keeps HakiRequirements in step with the reloaded SERVER file.
            if (event.getConfig().getSpec() == net.Jalverix.zitoenpiece.haki.HakiRequirementsConfig.SPEC) {
                net.Jalverix.zitoenpiece.haki.HakiRequirements.bake();
            }
        }
    }
}
