// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEntities.
package xyz.pixelatedw.mineminenomi.init;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity;
import xyz.pixelatedw.mineminenomi.entities.WantedPosterPackageEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.KairosekiBulletProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.swordsman.SanbyakurokujuPoundHoProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.hitodaibutsu.ImpactBlastProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.BarizodonProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.ryupteranodon.TempuraudonProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.saraaxolotl.PoisonSpitProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.toriphoenix.PhoenixGoenProjectile;
import xyz.pixelatedw.mineminenomi.entities.projectiles.zou.TrunkShotProjectile;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.FightingFishEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.SeaCowEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, ModValues.PROJECT_ID);

    public static final RegistryObject<EntityType<NotoriousEntity>> PIRATE_NOTORIOUS_CAPTAIN = ENTITIES.register("pirate_notorious_captain",
            () -> EntityType.Builder.<NotoriousEntity>func_220322_a((type, world) -> new NotoriousEntity(type, world, ModValues.PIRATE), EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("pirate_notorious_captain"));
    public static final RegistryObject<EntityType<NotoriousEntity>> MARINE_VICE_ADMIRAL = ENTITIES.register("marine_vice_admiral",
            () -> EntityType.Builder.<NotoriousEntity>func_220322_a((type, world) -> new NotoriousEntity(type, world, ModValues.MARINE), EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("marine_vice_admiral"));
    public static final RegistryObject<EntityType<HumandrillEntity>> HUMANDRILL = ENTITIES.register("humandrill",
            () -> EntityType.Builder.<HumandrillEntity>func_220322_a(HumandrillEntity::new, EntityClassification.MONSTER).func_220321_a(0.8F, 1.95F).func_206830_a("humandrill"));
    public static final RegistryObject<EntityType<NormalBulletProjectile>> NORMAL_BULLET = ENTITIES.register("normal_bullet",
            () -> EntityType.Builder.<NormalBulletProjectile>func_220322_a(NormalBulletProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("normal_bullet"));
    public static final RegistryObject<EntityType<KairosekiBulletProjectile>> KAIROSEKI_BULLET = ENTITIES.register("kairoseki_bullet",
            () -> EntityType.Builder.<KairosekiBulletProjectile>func_220322_a(KairosekiBulletProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("kairoseki_bullet"));
    public static final RegistryObject<EntityType<SanbyakurokujuPoundHoProjectile>> SANBYAKUROKUJU_POUND_HO = ENTITIES.register("sanbyakurokuju_pound_ho",
            () -> EntityType.Builder.<SanbyakurokujuPoundHoProjectile>func_220322_a(SanbyakurokujuPoundHoProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("sanbyakurokuju_pound_ho"));
    public static final RegistryObject<EntityType<ImpactBlastProjectile>> IMPACT_BLAST = ENTITIES.register("impact_blast",
            () -> EntityType.Builder.<ImpactBlastProjectile>func_220322_a(ImpactBlastProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("impact_blast"));
    public static final RegistryObject<EntityType<BarizodonProjectile>> BARIZODON = ENTITIES.register("barizodon",
            () -> EntityType.Builder.<BarizodonProjectile>func_220322_a(BarizodonProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("barizodon"));
    public static final RegistryObject<EntityType<TempuraudonProjectile>> TEMPURAUDON = ENTITIES.register("tempuraudon",
            () -> EntityType.Builder.<TempuraudonProjectile>func_220322_a(TempuraudonProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("tempuraudon"));
    public static final RegistryObject<EntityType<PoisonSpitProjectile>> POISON_SPIT = ENTITIES.register("poison_spit",
            () -> EntityType.Builder.<PoisonSpitProjectile>func_220322_a(PoisonSpitProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("poison_spit"));
    public static final RegistryObject<EntityType<PhoenixGoenProjectile>> PHOENIX_GOEN = ENTITIES.register("phoenix_goen",
            () -> EntityType.Builder.<PhoenixGoenProjectile>func_220322_a(PhoenixGoenProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("phoenix_goen"));
    public static final RegistryObject<EntityType<TrunkShotProjectile>> TRUNK_SHOT = ENTITIES.register("trunk_shot",
            () -> EntityType.Builder.<TrunkShotProjectile>func_220322_a(TrunkShotProjectile::new, EntityClassification.MISC).func_220321_a(0.5F, 0.5F).func_206830_a("trunk_shot"));
    public static final RegistryObject<EntityType<PhysicalBodyEntity>> PHYSICAL_BODY = ENTITIES.register("physical_body",
            () -> EntityType.Builder.<PhysicalBodyEntity>func_220322_a(PhysicalBodyEntity::new, EntityClassification.MISC).func_220321_a(0.6F, 1.8F).func_206830_a("physical_body"));
    public static final RegistryObject<EntityType<SeaCowEntity>> SEA_COW = ENTITIES.register("sea_cow",
            () -> EntityType.Builder.<SeaCowEntity>func_220322_a(SeaCowEntity::new, EntityClassification.MONSTER).func_220321_a(2.0F, 2.0F).func_206830_a("sea_cow"));
    public static final RegistryObject<EntityType<WantedPosterPackageEntity>> WANTED_POSTER_PACKAGE = ENTITIES.register("wanted_poster_package",
            () -> EntityType.Builder.<WantedPosterPackageEntity>func_220322_a(WantedPosterPackageEntity::new, EntityClassification.MISC).func_220321_a(1.0F, 1.0F).func_206830_a("wanted_poster_package"));
    /** A World Noble (a plain NPC), the Pacifista and the fighting fish (a hostile sea creature). */
    public static final RegistryObject<EntityType<OPEntity>> CELESTIAL_DRAGON = ENTITIES.register("celestial_dragon",
            () -> EntityType.Builder.<OPEntity>func_220322_a(OPEntity::new, EntityClassification.CREATURE).func_220321_a(0.6F, 1.95F).func_206830_a("celestial_dragon"));
    public static final RegistryObject<EntityType<OPEntity>> PACIFISTA = ENTITIES.register("pacifista",
            () -> EntityType.Builder.<OPEntity>func_220322_a(OPEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("pacifista"));
    public static final RegistryObject<EntityType<FightingFishEntity>> FIGHTING_FISH = ENTITIES.register("fighting_fish",
            () -> EntityType.Builder.<FightingFishEntity>func_220322_a(FightingFishEntity::new, EntityClassification.MONSTER).func_220321_a(0.8F, 0.8F).func_206830_a("fighting_fish"));

    /** The base mod's common pirates and marines: plain mobs of their faction that fight its enemies. */
    public static final List<RegistryObject<EntityType<OPEntity>>> FACTION_MOBS = new ArrayList<>();
    public static final RegistryObject<EntityType<OPEntity>> PIRATE_GRUNT = factionMob("pirate_grunt", ModValues.PIRATE);
    public static final RegistryObject<EntityType<OPEntity>> PIRATE_BRUTE = factionMob("pirate_brute", ModValues.PIRATE);
    public static final RegistryObject<EntityType<OPEntity>> PIRATE_CAPTAIN = factionMob("pirate_captain", ModValues.PIRATE);
    public static final RegistryObject<EntityType<OPEntity>> MARINE = factionMob("marine", ModValues.MARINE);
    public static final RegistryObject<EntityType<OPEntity>> MARINE_GRUNT = factionMob("marine_grunt", ModValues.MARINE);
    public static final RegistryObject<EntityType<OPEntity>> MARINE_BRUTE = factionMob("marine_brute", ModValues.MARINE);
    public static final RegistryObject<EntityType<OPEntity>> MARINE_CAPTAIN = factionMob("marine_captain", ModValues.MARINE);
    public static final RegistryObject<EntityType<OPEntity>> BANDIT_GRUNT = factionMob("bandit_grunt", ModValues.BANDIT);
    public static final RegistryObject<EntityType<OPEntity>> BANDIT_BRUTE = factionMob("bandit_brute", ModValues.BANDIT);
    public static final RegistryObject<EntityType<OPEntity>> BANDIT_CAPTAIN = factionMob("bandit_captain", ModValues.BANDIT);

    private static RegistryObject<EntityType<OPEntity>> factionMob(String name, ResourceLocation faction) {
        RegistryObject<EntityType<OPEntity>> type = ENTITIES.register(name, () -> EntityType.Builder.<OPEntity>func_220322_a((entityType, world) -> {
            OPEntity mob = new OPEntity(entityType, world);
            mob.getEntityStats().setFaction(faction);
            if (world != null && !world.field_72995_K) {
                // As the base mod's other NPCs, it fights back against the enemies of its faction that hurt it, and
                // goes for those it sees.
                mob.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(mob, 1.0D, true));
                mob.field_70715_bh.func_75776_a(1, new FactionHurtByTargetGoal(mob, ModEntityPredicates.getEnemyFactions(mob)));
                mob.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(mob, LivingEntity.class, 10, true, false, ModEntityPredicates.getEnemiesWithFaction(mob)));
            }
            return mob;
        }, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a(name));
        FACTION_MOBS.add(type);
        return type;
    }
}
