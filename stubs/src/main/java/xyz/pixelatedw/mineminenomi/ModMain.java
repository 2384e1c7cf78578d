// Stand-in for the base mod: its mod class, which registers its capabilities, registries and network and attaches its data.
package xyz.pixelatedw.mineminenomi;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.item.Item;
import net.minecraft.nbt.INBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.ModRegistries;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCoreUnlockWrapper;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.events.stats.DorikiEvent;
import xyz.pixelatedw.mineminenomi.api.events.stats.HakiExpEvent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.commands.CheckFruitsCommand;
import xyz.pixelatedw.mineminenomi.commands.CheckPlayerCommand;
import xyz.pixelatedw.mineminenomi.commands.StatCommands;
import xyz.pixelatedw.mineminenomi.commands.HakiExpCommand;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.CapabilityAttacher;
import xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.SeaCowEntity;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncEntityStatsPacket;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasBase;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataBase;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.ModStructures;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

@Mod(ModValues.PROJECT_ID)
public class ModMain {
    public ModMain() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModWeapons.WEAPONS.register(modEventBus);
        ModArmors.ARMORS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModAttributes.ATTRIBUTES.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        ModStructures.STRUCTURES.register(modEventBus);
        modEventBus.addListener(ModMain::onEntityAttributeCreation);
        modEventBus.addListener(ModMain::onEntityAttributeModification);
        modEventBus.addGenericListener(Item.class, ModMain::onRegisterDevilFruits);
        modEventBus.addGenericListener(AbilityCore.class, ModMain::onRegisterAbilities);

        EntityStatsCapability.register();
        DevilFruitCapability.register();
        HakiDataCapability.register();
        AbilityDataCapability.register();
        QuestDataCapability.register();
        ProjectileExtrasCapability.register();

        for (String box : new String[] { "wooden_box", "iron_box", "golden_box" })
            net.minecraft.loot.LootTableManager.ship(id("dfboxes/" + box));
        WyNetwork.init();
        MinecraftForge.EVENT_BUS.register(ModMain.class);
        ModLoadingContext.get().registerConfig(ModConfig.Type.COMMON, CommonConfig.INSTANCE.getSpec());
    }

    /** The attributes of the base mod's living entities. */
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get(), NotoriousEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.MARINE_VICE_ADMIRAL.get(), NotoriousEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.HUMANDRILL.get(), HumandrillEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.SEA_COW.get(), SeaCowEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.PHYSICAL_BODY.get(), PhysicalBodyEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.CELESTIAL_DRAGON.get(), OPEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.PACIFISTA.get(), OPEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.FIGHTING_FISH.get(), MobEntity.func_233666_p_().func_233813_a_());
        ModEntities.FACTION_MOBS.forEach(type -> event.put(type.get(), OPEntity.createAttributes().func_233813_a_()));
    }

    /** Every living entity carries the base mod's attributes (toughness, attack range...). */
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            for (RegistryObject<Attribute> attribute : ModAttributes.ATTRIBUTES.getEntries()) {
                if (!event.has(type, attribute.get()))
                    event.add(type, attribute.get());
            }
        }
    }

    /** The devil fruits are items, each under its own registry name. */
    public static void onRegisterDevilFruits(RegistryEvent.Register<Item> event) {
        ModAbilities.GORO_GORO_NO_MI.getType();
        for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS)
            event.getRegistry().register(fruit);
    }

    @SubscribeEvent
    public static void onAttachEntityCapabilities(AttachCapabilitiesEvent<Entity> event) {
        Entity entity = event.getObject();
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            event.addCapability(id("entity_stats"), new CapabilityAttacher<>(EntityStatsCapability.INSTANCE, new EntityStatsBase(living)));
            event.addCapability(id("devil_fruit"), new CapabilityAttacher<>(DevilFruitCapability.INSTANCE, new DevilFruitBase(living)));
            event.addCapability(id("haki_data"), new CapabilityAttacher<>(HakiDataCapability.INSTANCE, new HakiData(living)));
            event.addCapability(id("ability_data"), new CapabilityAttacher<>(AbilityDataCapability.INSTANCE, new AbilityDataBase(living)));
            if (entity instanceof PlayerEntity)
                event.addCapability(id("quest_data"), new CapabilityAttacher<>(QuestDataCapability.INSTANCE, new QuestDataBase()));
        }
        else if (entity instanceof ProjectileEntity) {
            event.addCapability(id("projectile_extras"), new CapabilityAttacher<>(ProjectileExtrasCapability.INSTANCE, new ProjectileExtrasBase()));
        }
    }

    /** Every living entity's abilities advance by one tick with the entity, on the server. */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (!entity.field_70170_p.field_72995_K)
            AbilityHelper.tickAbilities(entity);
    }

    /** The base mod's own abilities that the mod looks up by registry name. */
    public static void onRegisterAbilities(RegistryEvent.Register<AbilityCore<?>> event) {
        // The base mod's own abilities, each under its class name in snake case (BusoshokuHakiEmissionAbility is
        // mineminenomi:busoshoku_haki_emission), so that lookups by name find them.
        java.util.function.BiConsumer<AbilityCore<?>, String> register = (core, name) -> event.getRegistry().register(core.setRegistryName(id(name)));
        // Only the abilities named below are registered in this stub; the base mod registers a
        // good many more, as each of its devil fruits brings its own.
        register.accept(xyz.pixelatedw.mineminenomi.abilities.CommandAbility.INSTANCE, "command");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.FlyAbility.INSTANCE, "fly");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.blackleg.BlackLegPassiveBonusesAbility.INSTANCE, "black_leg_passive_bonuses");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.brawler.BrawlerPassiveBonusesAbility.INSTANCE, "brawler_passive_bonuses");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doctor.DopingAbility.INSTANCE, "doping");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doctor.FirstAidAbility.INSTANCE, "first_aid");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doku.ChloroBallAbility.INSTANCE, "chloro_ball");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doku.DokuFuguAbility.INSTANCE, "doku_fugu");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doku.DokuGumoAbility.INSTANCE, "doku_gumo");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doku.HydraAbility.INSTANCE, "hydra");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.doku.VenomDemonAbility.INSTANCE, "venom_demon");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.ElThorAbility.INSTANCE, "el_thor");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.GoroLogiaAbility.INSTANCE, "goro_logia");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.KariAbility.INSTANCE, "kari");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.RaigoAbility.INSTANCE, "raigo");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.SangoAbility.INSTANCE, "sango");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.VariAbility.INSTANCE, "vari");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruAbility.INSTANCE, "volt_amaru");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.goro.VoltAmaruFlightAbility.INSTANCE, "volt_amaru_flight");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility.INSTANCE, "busoshoku_haki_emission");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiFullBodyHardeningAbility.INSTANCE, "busoshoku_haki_full_body_hardening");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiHardeningAbility.INSTANCE, "busoshoku_haki_hardening");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility.INSTANCE, "busoshoku_haki_imbuing");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiInternalDestructionAbility.INSTANCE, "busoshoku_haki_internal_destruction");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiAbility.INSTANCE, "haoshoku_haki");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.HaoshokuHakiInfusionAbility.INSTANCE, "haoshoku_haki_infusion");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiAuraAbility.INSTANCE, "kenbunshoku_haki_aura");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.haki.KenbunshokuHakiFutureSightAbility.INSTANCE, "kenbunshoku_haki_future_sight");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.hitodaibutsu.ImpactBlastAbility.INSTANCE, "impact_blast");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ito.FullbrightAbility.INSTANCE, "fullbright");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ito.KumoNoSugakiAbility.INSTANCE, "kumo_no_sugaki");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ito.OverheatAbility.INSTANCE, "overheat");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ito.SoraNoMichiAbility.INSTANCE, "sora_no_michi");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ito.TamaitoAbility.INSTANCE, "tamaito");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.kage.BlackBoxAbility.INSTANCE, "black_box");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.kage.TsunoTokageAbility.INSTANCE, "tsuno_tokage");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.mero.MeroMeroMellowAbility.INSTANCE, "mero_mero_mellow");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.mero.PerfumeFemurAbility.INSTANCE, "perfume_femur");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.mero.PistolKissAbility.INSTANCE, "pistol_kiss");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.mero.SlaveArrowAbility.INSTANCE, "slave_arrow");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.mogu.MoguraBananaAbility.INSTANCE, "mogura_banana");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nekoleopard.ClawStrikeAbility.INSTANCE, "claw_strike");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nekoleopard.FerociousLeapAbility.INSTANCE, "ferocious_leap");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nikyu.PadHoAbility.INSTANCE, "pad_ho");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nikyu.PuniAbility.INSTANCE, "puni");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nikyu.TsuppariPadHoAbility.INSTANCE, "tsuppari_pad_ho");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.nikyu.UrsusShockAbility.INSTANCE, "ursus_shock");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ope.GammaKnifeAbility.INSTANCE, "gamma_knife");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ope.InjectionShotAbility.INSTANCE, "injection_shot");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ope.RoomAbility.INSTANCE, "room");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ope.ShamblesAbility.INSTANCE, "shambles");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ope.TaktAbility.INSTANCE, "takt");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.GeppoAbility.INSTANCE, "geppo");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.KamieAbility.INSTANCE, "kamie");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.RankyakuAbility.INSTANCE, "rankyaku");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.ShiganAbility.INSTANCE, "shigan");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.SoruAbility.INSTANCE, "soru");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.rokushiki.TekkaiAbility.INSTANCE, "tekkai");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientBiteAbility.INSTANCE, "ancient_bite");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryuallosaurus.AncientTailSpinAbility.INSTANCE, "ancient_tail_spin");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryubrachiosaurus.BrachioBomberAbility.INSTANCE, "brachio_bomber");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BarizodonAbility.INSTANCE, "barizodon");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.BeakGrabAbility.INSTANCE, "beak_grab");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TankyudonAbility.INSTANCE, "tankyudon");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ryupteranodon.TempuraudonAbility.INSTANCE, "tempuraudon");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.sai.HornDashAbility.INSTANCE, "horn_dash");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.saraaxolotl.PoisonSpitAbility.INSTANCE, "poison_spit");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.suna.SunaLogiaAbility.INSTANCE, "suna_logia");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FlamesOfRegenerationAbility.INSTANCE, "flames_of_regeneration");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.toriphoenix.FujiazamiAbility.INSTANCE, "fujiazami");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.toriphoenix.PhoenixGoenAbility.INSTANCE, "phoenix_goen");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.toriphoenix.TenseiNoSoenAbility.INSTANCE, "tensei_no_soen");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ushibison.FiddleBanffAbility.INSTANCE, "fiddle_banff");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.ushigiraffe.BiganAbility.INSTANCE, "bigan");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.zou.GreatStompAbility.INSTANCE, "great_stomp");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.zou.IvoryDartAbility.INSTANCE, "ivory_dart");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.zou.TrunkShotAbility.INSTANCE, "trunk_shot");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientStompAbility.INSTANCE, "ancient_stomp");
        register.accept(xyz.pixelatedw.mineminenomi.abilities.zoumammoth.AncientSweepAbility.INSTANCE, "ancient_sweep");
    }

    /** The base mod's commands, for operators. */
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        CheckPlayerCommand.register(event.getDispatcher());
        CheckFruitsCommand.register(event.getDispatcher());
        StatCommands.register(event.getDispatcher());
        HakiExpCommand.register(event.getDispatcher(), null);
    }

    @SubscribeEvent
    public static void onHakiExpChange(HakiExpEvent.Post event) {
        checkForUnlocks(event.getPlayer());
    }

    @SubscribeEvent
    public static void onDorikiChange(DorikiEvent.Post event) {
        checkForUnlocks(event.getPlayer());
    }

    /** The abilities with an unlock check that each player failed at the last check. */
    private static final java.util.Map<PlayerEntity, Set<AbilityCore<?>>> FAILED_CHECKS = new java.util.WeakHashMap<>();

    /**
     * As a player's haki experience or doriki changes, each registered ability with an unlock check is unlocked when
     * the player passes it; one unlocked that way is taken away again when the player comes to fail its check (once,
     * not at each change after).
     */
    public static void checkForUnlocks(PlayerEntity player) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null || player.field_70170_p.field_72995_K)
            return;
        Set<AbilityCore<?>> failed = FAILED_CHECKS.computeIfAbsent(player, key -> new HashSet<>());
        Set<AbilityCore<?>> progression = new HashSet<>();
        for (AbilityCoreUnlockWrapper<?> unlocked : data.getUnlockedAbilities()) {
            if (unlocked.getUnlockType() == AbilityUnlock.PROGRESSION)
                progression.add(unlocked.getAbilityCore());
        }
        for (AbilityCore<?> core : ModRegistries.ABILITIES.getValues()) {
            if (core.getUnlockCheck() == null)
                continue;
            if (core.canUnlock(player)) {
                failed.remove(core);
                data.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
            }
            else if (failed.add(core) && progression.contains(core)) {
                data.removeUnlockedAbility(core);
                data.removeEquippedAbility(core);
                data.removePassiveAbility(core);
            }
        }
    }

    /** The abilities of the entity attacked see the attack first; the attack is cancelled when they leave no damage. */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntityLiving();
        float damage = event.getAmount();
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            DamageTakenComponent component = ability.getComponent(DamageTakenComponent.KEY).orElse(null);
            if (component != null)
                damage = component.checkDamageTaken(entity, event.getSource(), damage, DamageTakenComponent.DamageState.ATTACK);
        }
        if (damage <= 0.0F)
            event.setCanceled(true);
    }

    /** The abilities of the entity hurt change the damage it takes. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntityLiving();
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            DamageTakenComponent component = ability.getComponent(DamageTakenComponent.KEY).orElse(null);
            if (component != null)
                event.setAmount(component.checkDamageTaken(entity, event.getSource(), event.getAmount(), DamageTakenComponent.DamageState.HURT));
        }
    }

    /** A kill by a player counts for the kill objectives of the player's quests in progress. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity))
            return;
        PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
        IQuestData questData = QuestDataCapability.get(killer);
        if (questData == null)
            return;
        for (Quest quest : questData.getInProgressQuests()) {
            for (Objective objective : quest.getObjectives()) {
                if (objective instanceof KillEntityObjective)
                    ((KillEntityObjective) objective).checkKill(killer, event.getEntityLiving(), event.getSource());
            }
        }
    }

    /** A player whose client starts tracking a living entity is sent its abilities and its stats, as they stand. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        IAbilityData data = event.getTarget() instanceof LivingEntity ? AbilityDataCapability.get((LivingEntity) event.getTarget()) : null;
        if (data != null)
            WyNetwork.sendTo(new SSyncAbilityDataPacket(event.getTarget().func_145782_y(), data), event.getPlayer());
        IEntityStats stats = event.getTarget() instanceof LivingEntity ? EntityStatsCapability.get((LivingEntity) event.getTarget()) : null;
        if (stats != null)
            WyNetwork.sendTo(new SSyncEntityStatsPacket(event.getTarget().func_145782_y(), stats), event.getPlayer());
    }

    /** A player who logs in is sent his own stats (faction, rank...), which his new client does not have. */
    @SubscribeEvent
    public static void onPlayerLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        IEntityStats stats = EntityStatsCapability.get(event.getPlayer());
        if (stats != null)
            WyNetwork.sendTo(new SSyncEntityStatsPacket(event.getPlayer().func_145782_y(), stats), event.getPlayer());
    }

    /** A player who respawns keeps the base mod's data of the body left behind. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity original = event.getOriginal();
        PlayerEntity player = event.getPlayer();
        copy(EntityStatsCapability.INSTANCE, original, player);
        copy(DevilFruitCapability.INSTANCE, original, player);
        copy(HakiDataCapability.INSTANCE, original, player);
        copy(AbilityDataCapability.INSTANCE, original, player);
        copy(QuestDataCapability.INSTANCE, original, player);
    }

    private static <T> void copy(Capability<T> capability, PlayerEntity from, PlayerEntity to) {
        if (capability == null)
            return;
        T oldData = from.getCapability(capability, null).orElse(null);
        T newData = to.getCapability(capability, null).orElse(null);
        if (oldData == null || newData == null)
            return;
        INBT nbt = capability.getStorage().writeNBT(capability, oldData, null);
        capability.getStorage().readNBT(capability, newData, null, nbt);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation(ModValues.PROJECT_ID, path);
    }
}
