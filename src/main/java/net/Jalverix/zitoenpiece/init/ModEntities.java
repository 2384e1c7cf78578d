/*
 * Registers the mod's custom entity types with Forge's entity registry through one deferred
 * register bound to the "zitoenpiece" namespace. Each public field pairs a registry name with a
 * supplier that builds an EntityType from a factory, a spawn category, a hitbox width and height,
 * and optional tracking, fire and saving settings. The suppliers run only when Forge fires the
 * entity registry event after ENTITIES has been attached to the mod event bus, so until then the
 * fields are unresolved handles. Other code reads the built types through these handles, for
 * example to spawn an entity or to bind a renderer to its type.
 */
package net.Jalverix.zitoenpiece.init;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.entities.BlackMarketMerchantEntity;
import net.Jalverix.zitoenpiece.entities.CellblockGuardEntity;
import net.Jalverix.zitoenpiece.entities.ChiefGuardEntity;
import net.Jalverix.zitoenpiece.entities.CipherPolAgentEntity;
import net.Jalverix.zitoenpiece.entities.HakiTrainer.HakiTrainerEntity;
import net.Jalverix.zitoenpiece.entities.MagellanEntity;
import net.Jalverix.zitoenpiece.entities.MarineInstructorEntity;
import net.Jalverix.zitoenpiece.entities.MarineRecruiterEntity;
import net.Jalverix.zitoenpiece.entities.NewspaperPackageEntity;
import net.Jalverix.zitoenpiece.entities.PrisonerNpcEntity;
import net.Jalverix.zitoenpiece.entities.RevoContactEntity;
import net.Jalverix.zitoenpiece.entities.RoguePacifistaEntity;
import net.Jalverix.zitoenpiece.entities.SeniorGuardEntity;
import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.Jalverix.zitoenpiece.entities.ShiryuEntity;
import net.Jalverix.zitoenpiece.entities.TerritoryCoreSentinelEntity;
import net.Jalverix.zitoenpiece.entities.UnnamedMercenaryEntity;
import net.Jalverix.zitoenpiece.entities.WGAgentEntity;
import net.Jalverix.zitoenpiece.entities.bosses.CrocodileEntity;
import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoCloneEntity;
import net.Jalverix.zitoenpiece.entities.bosses.DoflamingoEntity;
import net.Jalverix.zitoenpiece.entities.bosses.EnelEntity;
import net.Jalverix.zitoenpiece.entities.bosses.HancockEntity;
import net.Jalverix.zitoenpiece.entities.bosses.KatakuriEntity;
import net.Jalverix.zitoenpiece.entities.bosses.KumaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.LalaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.LawEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MihawkEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaDoppelmanEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaEntity;
import net.Jalverix.zitoenpiece.entities.bosses.MoriaNightmareSoldierEntity;
import net.Jalverix.zitoenpiece.entities.bosses.NpcAdmiralBossEntity;
import net.Jalverix.zitoenpiece.entities.bosses.ShamrockEntity;
import net.Jalverix.zitoenpiece.entities.bosses.ShanksEntity;
import net.Jalverix.zitoenpiece.entities.bosses.lesser.LesserBossEntity;
import net.Jalverix.zitoenpiece.entities.civilian.CivilianEntity;
import net.Jalverix.zitoenpiece.entities.projectiles.DevouringEdgeProjectile;
import net.Jalverix.zitoenpiece.entities.wg.GodsBladeEntity;
import net.Jalverix.zitoenpiece.entities.wg.HolyKnightEntity;
import net.Jalverix.zitoenpiece.entities.wg.HuntingCelestialEntity;
import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Holds only static registry handles, so nothing here is instantiated and no field changes after
 * class initialisation.
 */
public class ModEntities {

    /**
     * The namespace given here prefixes every name passed to register, so "lala" ends up as
     * "zitoenpiece:lala" in the entity registry. Each name passed to register must be unique
     * within this register, and the deferred register rejects a second registration under an
     * existing name. Calling get() on any handle below before the registry event has run fails,
     * because the supplier has not been invoked yet.
     */
    public static final DeferredRegister<EntityType<?>> ENTITIES =
            DeferredRegister.create(ForgeRegistries.ENTITIES, "zitoenpiece");

    /**
     * Lala is a MONSTER with a 1.0 wide, 2.8 tall hitbox and sets no tracking range, so the
     * builder's default applies. The string passed to the final build call is not the registry
     * name, which comes from the first argument to register; build uses that string only as the
     * key for its data-fixer type lookup. This is why some entries below pass a namespaced string
     * and others a bare one without changing their registry ids.
     */
    public static final RegistryObject<EntityType<LalaEntity>> LALA = ENTITIES.register("lala",
            () -> EntityType.Builder.<LalaEntity>func_220322_a(LalaEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(1.0f, 2.8f)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "lala").toString()));

    // Holy Knight - Rosward Jlip
    public static final RegistryObject<EntityType<HolyKnightEntity>> HK_ROSWARD_JLIP = ENTITIES.register("hk_rosward_jlip",
            () -> EntityType.Builder.func_220322_a(HolyKnightEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hk_rosward_jlip").toString()));

    // Holy Knight - Nerona Christian
    public static final RegistryObject<EntityType<HolyKnightEntity>> HK_NERONA_CHRISTIAN = ENTITIES.register("hk_nerona_christian",
            () -> EntityType.Builder.func_220322_a(HolyKnightEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hk_nerona_christian").toString()));

    // Holy Knight - Jaygarcia Adomis
    public static final RegistryObject<EntityType<HolyKnightEntity>> HK_JAYGARCIA_ADOMIS = ENTITIES.register("hk_jaygarcia_adomis",
            () -> EntityType.Builder.func_220322_a(HolyKnightEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hk_jaygarcia_adomis").toString()));

    // Holy Knight - Topman Renasos
    public static final RegistryObject<EntityType<HolyKnightEntity>> HK_TOPMAN_RENASOS = ENTITIES.register("hk_topman_renasos",
            () -> EntityType.Builder.func_220322_a(HolyKnightEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hk_topman_renasos").toString()));

    // Holy Knight - Manmayer Morden
    public static final RegistryObject<EntityType<HolyKnightEntity>> HK_MANMAYER_MORDEN = ENTITIES.register("hk_manmayer_morden",
            () -> EntityType.Builder.func_220322_a(HolyKnightEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hk_manmayer_morden").toString()));

    /**
     * CREATURE category with a 0.6 by 1.95 box; the width is centred on the entity position, so
     * the box reaches 0.3 blocks to each side. The tracking range of 10 is smaller than the 16
     * used by the MONSTER entries.
     */
    public static final RegistryObject<EntityType<CivilianEntity>> CIVILIAN = ENTITIES.register("civilian",
            () -> EntityType.Builder.<CivilianEntity>func_220322_a(CivilianEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "civilian").toString()));

    /**
     * Same 0.6 by 2.0 box and range 16 as the Holy Knight entries above, but with its own entity
     * class rather than the shared HolyKnightEntity factory.
     */
    public static final RegistryObject<EntityType<GodsBladeEntity>> GODS_BLADE = ENTITIES.register("gods_blade",
            () -> EntityType.Builder.<GodsBladeEntity>func_220322_a(GodsBladeEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "gods_blade").toString()));

    /**
     * Only 1.95 tall, slightly lower than the 2.0 used by the other MONSTER entities in this
     * group.
     */
    public static final RegistryObject<EntityType<HuntingCelestialEntity>> HUNTING_CELESTIAL = ENTITIES.register("hunting_celestial",
            () -> EntityType.Builder.<HuntingCelestialEntity>func_220322_a(HuntingCelestialEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hunting_celestial").toString()));

    /**
     * Enel, Katakuri and the lesser boss share one shape, 0.7 wide and 2.0 tall, with range 16;
     * changing one of them leaves the others as they are.
     */
    public static final RegistryObject<EntityType<EnelEntity>> ENEL = ENTITIES.register("enel",
            () -> EntityType.Builder.<EnelEntity>func_220322_a(EnelEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.7f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "enel").toString()));

    /**
     * Same 0.7 by 2.0 box and range 16 as the entry above.
     */
    public static final RegistryObject<EntityType<KatakuriEntity>> KATAKURI = ENTITIES.register("katakuri",
            () -> EntityType.Builder.<KatakuriEntity>func_220322_a(KatakuriEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.7f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "katakuri").toString()));

    /**
     * A single registered type for the lesser boss class, so any variation between lesser bosses
     * has to come from the entity itself and not from separate registry entries.
     */
    public static final RegistryObject<EntityType<LesserBossEntity>> LESSER_BOSS = ENTITIES.register("lesser_boss",
            () -> EntityType.Builder.<LesserBossEntity>func_220322_a(LesserBossEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.7f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "lesser_boss").toString()));

    /**
     * Wide box: at 1.8 wide the hitbox extends 0.9 blocks on each side of the position and is 3.2
     * tall, so it needs a clear space of about 2 by 2 by 4 blocks to move without colliding.
     */
    public static final RegistryObject<EntityType<KumaEntity>> KUMA = ENTITIES.register("kuma",
            () -> EntityType.Builder.<KumaEntity>func_220322_a(KumaEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(1.8f, 3.2f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "kuma").toString()));

    /**
     * Standard 0.6 by 2.0 MONSTER box with range 16.
     */
    public static final RegistryObject<EntityType<LawEntity>> LAW = ENTITIES.register("law",
            () -> EntityType.Builder.<LawEntity>func_220322_a(LawEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "law").toString()));

    /**
     * The tallest box in this register at 3.8 with a width of 1.8; the doppelman below is a little
     * smaller at 1.4 by 3.4.
     */
    public static final RegistryObject<EntityType<MoriaEntity>> MORIA = ENTITIES.register("moria",
            () -> EntityType.Builder.<MoriaEntity>func_220322_a(MoriaEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(1.8f, 3.8f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "moria").toString()));

    /**
     * The extra builder call turns off saving for this type, so doppelman entities are not written
     * to chunk data and are gone after the chunk unloads or the world reloads instead of coming
     * back without their owner.
     */
    public static final RegistryObject<EntityType<MoriaDoppelmanEntity>> MORIA_DOPPELMAN = ENTITIES.register("moria_doppelman",
            () -> EntityType.Builder.<MoriaDoppelmanEntity>func_220322_a(MoriaDoppelmanEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(1.4f, 3.4f).func_233606_a_(16).func_200705_b()
                    .func_206830_a(new ResourceLocation("zitoenpiece", "moria_doppelman").toString()));

    /**
     * Also excluded from saving, like the doppelman, and tracked at 12 rather than 16, so clients
     * stop receiving it sooner as the player moves away.
     */
    public static final RegistryObject<EntityType<MoriaNightmareSoldierEntity>> MORIA_NIGHTMARE_SOLDIER =
            ENTITIES.register("moria_nightmare_soldier",
                    () -> EntityType.Builder.<MoriaNightmareSoldierEntity>func_220322_a(MoriaNightmareSoldierEntity::new, EntityClassification.MONSTER)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(12).func_200705_b()
                            .func_206830_a(new ResourceLocation("zitoenpiece", "moria_nightmare_soldier").toString()));

    /**
     * Standard 0.6 by 2.0 MONSTER box with range 16.
     */
    public static final RegistryObject<EntityType<HancockEntity>> HANCOCK = ENTITIES.register("hancock",
            () -> EntityType.Builder.<HancockEntity>func_220322_a(HancockEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.0f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "hancock").toString()));

    /**
     * Box of 0.7 by 2.45; the clone entry below copies these exact numbers so clone and original
     * collide and are targeted the same way, and a change here should be mirrored there.
     */
    public static final RegistryObject<EntityType<DoflamingoEntity>> DOFLAMINGO = ENTITIES.register("doflamingo",
            () -> EntityType.Builder.<DoflamingoEntity>func_220322_a(DoflamingoEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.7f, 2.45f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "doflamingo").toString()));

    /**
     * Same size as Doflamingo but not saved with the chunk, so clones do not outlive the chunk or
     * session in which they were spawned.
     */
    public static final RegistryObject<EntityType<DoflamingoCloneEntity>> DOFLAMINGO_CLONE = ENTITIES.register("doflamingo_clone",
            () -> EntityType.Builder.<DoflamingoCloneEntity>func_220322_a(DoflamingoCloneEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.7f, 2.45f).func_233606_a_(16).func_200705_b()
                    .func_206830_a(new ResourceLocation("zitoenpiece", "doflamingo_clone").toString()));

    /**
     * A 2.2 tall MONSTER box with the usual range of 16.
     */
    public static final RegistryObject<EntityType<CrocodileEntity>> CROCODILE = ENTITIES.register("crocodile",
            () -> EntityType.Builder.<CrocodileEntity>func_220322_a(CrocodileEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 2.2f).func_233606_a_(16)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "crocodile").toString()));

    /**
     * MISC category, so it is not counted as a monster or creature for spawning. The call between
     * size and tracking range makes the type immune to fire, so fire and lava do not damage it.
     */
    public static final RegistryObject<EntityType<TerritoryCoreSentinelEntity>> TERRITORY_CORE_SENTINEL = ENTITIES.register("territory_core_sentinel",
            () -> EntityType.Builder.<TerritoryCoreSentinelEntity>func_220322_a(TerritoryCoreSentinelEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.9f, 1.5f).func_220320_c().func_233606_a_(10)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "territory_core_sentinel").toString()));

    /**
     * The merchant is registered as MISC rather than CREATURE, unlike the other NPCs below, with a
     * 0.6 by 1.95 box and range 10.
     */
    public static final RegistryObject<EntityType<BlackMarketMerchantEntity>> BLACK_MARKET_MERCHANT = ENTITIES.register("black_market_merchant",
            () -> EntityType.Builder.<BlackMarketMerchantEntity>func_220322_a(BlackMarketMerchantEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "black_market_merchant").toString()));

    /**
     * Same MISC settings and shape as the merchant above.
     */
    public static final RegistryObject<EntityType<UnnamedMercenaryEntity>> UNNAMED_MERCENARY = ENTITIES.register("unnamed_mercenary",
            () -> EntityType.Builder.<UnnamedMercenaryEntity>func_220322_a(UnnamedMercenaryEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "unnamed_mercenary").toString()));

    /**
     * A 1.0 cube registered with Forge's own tracking range of 64 and an update interval of 3, so
     * the server sends movement updates to clients every third tick instead of every tick. The
     * build key here is the bare "newspaper_package" without the namespace.
     */
    public static final RegistryObject<EntityType<NewspaperPackageEntity>> NEWSPAPER_PACKAGE = ENTITIES.register("newspaper_package",
            () -> EntityType.Builder.<NewspaperPackageEntity>func_220322_a(NewspaperPackageEntity::new, EntityClassification.MISC)
                    .func_220321_a(1.0f, 1.0f).setTrackingRange(64).setUpdateInterval(3)
                    .func_206830_a("newspaper_package"));

    /**
     * No tracking range is set, so the builder default applies; the build key is the bare name.
     */
    public static final RegistryObject<EntityType<ShanksEntity>> SHANKS = ENTITIES.register("shanks",
            () -> EntityType.Builder.<ShanksEntity>func_220322_a(ShanksEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 1.95f)
                    .func_206830_a("shanks"));

    /**
     * CREATURE with range 10 and the common 0.6 by 1.95 box.
     */
    public static final RegistryObject<EntityType<PrisonerNpcEntity>> PRISONER_NPC = ENTITIES.register("prisoner_npc",
            () -> EntityType.Builder.<PrisonerNpcEntity>func_220322_a(PrisonerNpcEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "prisoner_npc").toString()));

    /**
     * The field is SHAMROCK but the registry name is "figarland_shamrock", so commands, spawn eggs
     * and data files must use "zitoenpiece:figarland_shamrock".
     */
    public static final RegistryObject<EntityType<ShamrockEntity>> SHAMROCK = ENTITIES.register("figarland_shamrock",
            () -> EntityType.Builder.<ShamrockEntity>func_220322_a(ShamrockEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 1.95f)
                    .func_206830_a("figarland_shamrock"));

    /**
     * Default tracking range and a bare build key, like Shanks.
     */
    public static final RegistryObject<EntityType<MihawkEntity>> MIHAWK = ENTITIES.register("mihawk",
            () -> EntityType.Builder.<MihawkEntity>func_220322_a(MihawkEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 1.95f)
                    .func_206830_a("mihawk"));

    /**
     * CREATURE with the builder's default tracking range, unlike the other CREATURE NPCs, which
     * set 10.
     */
    public static final RegistryObject<EntityType<ServantEntity>> SERVANT = ENTITIES.register("servant",
            () -> EntityType.Builder.<ServantEntity>func_220322_a(ServantEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6f, 1.95f)
                    .func_206830_a("servant"));

    // Regular and elite agents share one entity class, built by different factories
    public static final RegistryObject<EntityType<CipherPolAgentEntity>> CIPHER_POL_AGENT =
            ENTITIES.register("cipher_pol_agent",
                    () -> EntityType.Builder.<CipherPolAgentEntity>func_220322_a(
                                    CipherPolAgentEntity::createAgent, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.8f)
                            .func_206830_a("cipher_pol_agent"));

    /**
     * The elite entry uses a different factory method on the same class, so the two registry types
     * build CipherPolAgentEntity instances that differ only in what createAgent and
     * createEliteAgent set up. Both share the 0.6 by 1.8 box and the default tracking range.
     */
    public static final RegistryObject<EntityType<CipherPolAgentEntity>> CIPHER_POL_ELITE =
            ENTITIES.register("cipher_pol_elite",
                    () -> EntityType.Builder.<CipherPolAgentEntity>func_220322_a(
                                    CipherPolAgentEntity::createEliteAgent, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.8f)
                            .func_206830_a("cipher_pol_elite"));

    /**
     * The build key here is given already namespaced as a literal string; it matches the
     * ResourceLocation form used elsewhere.
     */
    public static final RegistryObject<EntityType<RevoContactEntity>> REVO_CONTACT =
            ENTITIES.register("revo_contact",
                    () -> EntityType.Builder.<RevoContactEntity>func_220322_a(RevoContactEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a("zitoenpiece:revo_contact"));

    /**
     * A 2.0 cube that is immune to fire; the CREATURE category and default tracking range apply.
     */
    public static final RegistryObject<EntityType<ZoanSummonEntity>> ZOAN_SUMMON =
            ENTITIES.register("zoan_summon",
                    () -> EntityType.Builder.<ZoanSummonEntity>func_220322_a(ZoanSummonEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(2.0f, 2.0f).func_220320_c()
                            .func_206830_a(new ResourceLocation("zitoenpiece", "zoan_summon").toString()));

    /**
     * CREATURE with range 10 and the common NPC box.
     */
    public static final RegistryObject<EntityType<MarineRecruiterEntity>> MARINE_RECRUITER =
            ENTITIES.register("marine_recruiter",
                    () -> EntityType.Builder.<MarineRecruiterEntity>func_220322_a(MarineRecruiterEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a("zitoenpiece:marine_recruiter"));

    /**
     * Same settings as the recruiter above, with its own entity class.
     */
    public static final RegistryObject<EntityType<WGAgentEntity>> WG_AGENT =
            ENTITIES.register("wg_agent",
                    () -> EntityType.Builder.<WGAgentEntity>func_220322_a(WGAgentEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a("zitoenpiece:wg_agent"));

    /**
     * Cellblock, senior and chief guards are three separate types; only the chief differs in
     * shape.
     */
    public static final RegistryObject<EntityType<CellblockGuardEntity>> CELLBLOCK_GUARD =
            ENTITIES.register("cellblock_guard",
                    () -> EntityType.Builder.<CellblockGuardEntity>func_220322_a(CellblockGuardEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a(new ResourceLocation("zitoenpiece", "cellblock_guard").toString()));

    /**
     * Identical shape and range to the cellblock guard.
     */
    public static final RegistryObject<EntityType<SeniorGuardEntity>> SENIOR_GUARD =
            ENTITIES.register("senior_guard",
                    () -> EntityType.Builder.<SeniorGuardEntity>func_220322_a(SeniorGuardEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a(new ResourceLocation("zitoenpiece", "senior_guard").toString()));

    /**
     * The chief guard is 2.05 tall, 0.1 taller than the other two guards.
     */
    public static final RegistryObject<EntityType<ChiefGuardEntity>> CHIEF_GUARD =
            ENTITIES.register("chief_guard",
                    () -> EntityType.Builder.<ChiefGuardEntity>func_220322_a(ChiefGuardEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 2.05f).func_233606_a_(10)
                            .func_206830_a(new ResourceLocation("zitoenpiece", "chief_guard").toString()));

    /**
     * Registered as CREATURE with range 10, like the guards, not as a MONSTER boss.
     */
    public static final RegistryObject<EntityType<ShiryuEntity>> SHIRYU =
            ENTITIES.register("shiryu",
                    () -> EntityType.Builder.<ShiryuEntity>func_220322_a(ShiryuEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.6f, 2.0f).func_233606_a_(10)
                            .func_206830_a(new ResourceLocation("zitoenpiece", "shiryu").toString()));

    /**
     * Wider and taller than the guards at 0.7 by 2.2, still CREATURE with range 10.
     */
    public static final RegistryObject<EntityType<MagellanEntity>> MAGELLAN =
            ENTITIES.register("magellan",
                    () -> EntityType.Builder.<MagellanEntity>func_220322_a(MagellanEntity::new, EntityClassification.CREATURE)
                            .func_220321_a(0.7f, 2.2f).func_233606_a_(10)
                            .func_206830_a(new ResourceLocation("zitoenpiece", "magellan").toString()));

    /**
     * MONSTER with a 0.6 by 1.8 box and the default tracking range.
     */
    public static final RegistryObject<EntityType<NpcAdmiralBossEntity>> NPC_ADMIRAL_BOSS = ENTITIES.register("npc_admiral_boss",
            () -> EntityType.Builder.<NpcAdmiralBossEntity>func_220322_a(NpcAdmiralBossEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6f, 1.8f)
                    .func_206830_a("npc_admiral_boss"));

    /**
     * CREATURE with range 10 and a namespaced literal build key.
     */
    public static final RegistryObject<EntityType<MarineInstructorEntity>> MARINE_INSTRUCTOR = ENTITIES.register("marine_instructor",
            () -> EntityType.Builder.<MarineInstructorEntity>func_220322_a(MarineInstructorEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a("zitoenpiece:marine_instructor"));

    /**
     * Same settings as the instructor above.
     */
    public static final RegistryObject<EntityType<HakiTrainerEntity>> HAKI_TRAINER = ENTITIES.register("haki_trainer",
            () -> EntityType.Builder.<HakiTrainerEntity>func_220322_a(HakiTrainerEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                    .func_206830_a("zitoenpiece:haki_trainer"));

    /**
     * MONSTER category but with range 10, unlike the MONSTER bosses above, which use 16.
     */
    public static final RegistryObject<EntityType<RoguePacifistaEntity>> ROGUE_PACIFISTA =
            ENTITIES.register("rogue_pacifista",
                    () -> EntityType.Builder.<RoguePacifistaEntity>func_220322_a(RoguePacifistaEntity::new, EntityClassification.MONSTER)
                            .func_220321_a(0.6f, 1.95f).func_233606_a_(10)
                            .func_206830_a("zitoenpiece:rogue_pacifista"));

    /**
     * Registered as MISC with Forge's tracking settings: range 10, velocity updates sent to
     * clients, and an update interval of 1 so position is synced every tick, which keeps a fast
     * projectile in step on the client. The 3.0 wide, 0.5 tall box makes a flat, wide hitbox that
     * reaches 1.5 blocks to each side of its path.
     */
    public static final RegistryObject<EntityType<DevouringEdgeProjectile>> DEVOURING_EDGE_PROJECTILE = ENTITIES.register("devouring_edge_projectile",
            () -> EntityType.Builder.<DevouringEdgeProjectile>func_220322_a(DevouringEdgeProjectile::new, EntityClassification.MISC)
                    .setTrackingRange(10)
                    .setShouldReceiveVelocityUpdates(true)
                    .setUpdateInterval(1)
                    .func_220321_a(3.0f, 0.5f)
                    .func_206830_a(new ResourceLocation("zitoenpiece", "devouring_edge_projectile").toString()));
}
