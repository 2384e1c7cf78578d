/*
 * Manages a player's one stored companion mob. It tames a weakened mob into stored data, recreates
 * it in front of the player, and gives it scaled attributes, the owner's faction, crew membership,
 * haki and owner-bound AI. tryTame checks that the mob is eligible, sets its doriki, hands it to
 * the player's IBeastkeeperData and removes it. spawnStoredAnimal later rebuilds the mob from that
 * NBT and wires up its goals. applyAnimalScaling reads its multipliers from BeastkeeperScaling and
 * writes the resulting max health back into the same data, and handleAnimalDeath undoes crew
 * membership and marks the stored animal critical.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifier;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.attributes.ModifiableAttributeInstance;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.passive.TameableEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiEmissionWrapperGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.haki.BusoshokuHakiHardeningWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

public class BeastkeeperHelper {

    /**
     * Fixed UUIDs mark this helper's own modifiers, so applyAnimalScaling can remove its earlier
     * modifier before adding a new one.
     */
    private static final UUID HEALTH_MODIFIER_UUID = UUID.fromString("b1e2c3d4-5678-90ab-cdef-111111111111");
    private static final UUID DAMAGE_MODIFIER_UUID = UUID.fromString("b1e2c3d4-5678-90ab-cdef-222222222222");

    /**
     * Fraction of max health at or below which a mob can be tamed: health 2 of 20 gives 0.10 and
     * qualifies, while 2.5 of 20 gives 0.125 and does not.
     */
    private static final float TAME_HP_THRESHOLD = 0.10F;

    /**
     * Runs only on the server. It returns null for a client world, for null or empty NBT, for a
     * type the registry lookup returns as null, or when creation fails. The saved NBT is loaded
     * before the mob is positioned, so the spawn point in front of the player replaces any stored
     * coordinates. Targeting goals are installed only after the entity has been added to the
     * world.
     */
    @Nullable
    public static MobEntity spawnStoredAnimal(PlayerEntity player, CompoundNBT animalData) {
        if (player.field_70170_p.field_72995_K) return null;
        if (animalData == null || animalData.isEmpty()) return null;

        ServerWorld world = (ServerWorld) player.field_70170_p;

        String typeString = animalData.func_74779_i("entityType");
        ResourceLocation typeRL = new ResourceLocation(typeString);
        EntityType<?> type = ForgeRegistries.ENTITIES.getValue(typeRL);
        if (type == null) return null;

        MobEntity animal = (MobEntity) type.func_200721_a(world);
        if (animal == null) return null;

        animal.func_70020_e(animalData);

        Vector3d spawnPos = findSpawnPosition(player);
        animal.func_70107_b(spawnPos.field_72450_a, spawnPos.field_72448_b, spawnPos.field_72449_c);

        world.func_217376_c(animal);

        setupAnimalTargeting(player, animal);

        return animal;
    }

    /**
     * The point is two blocks along the look direction on X and Z, at the player's own height, and
     * the vertical part of the look is ignored. For example, a player at (10,64,5) facing +X gets
     * (12,64,5). Looking steeply up or down shrinks the horizontal parts, so the point lands close
     * to the player.
     */
    private static Vector3d findSpawnPosition(PlayerEntity player) {
        Vector3d look = player.func_70040_Z();
        double distance = 2.0;
        return new Vector3d(
                player.func_226277_ct_() + look.field_72450_a * distance,
                player.func_226278_cu_(),
                player.func_226281_cx_() + look.field_72449_c * distance
        );
    }

    /**
     * Each multiplier becomes a flat bonus on the base value: a health multiplier of 1.65 on a
     * base of 20 adds 13, for a max of 33 if there are no other modifiers. Old modifiers with the
     * same UUID are removed first, so repeated calls replace the bonus instead of stacking it.
     * Attributes the mob lacks are skipped. The final max health is then recorded in the player's
     * beastkeeper data.
     */
    public static void applyAnimalScaling(PlayerEntity player, MobEntity animal) {
        float healthMult = BeastkeeperScaling.getAnimalHealthMultiplier(player);
        float damageMult = BeastkeeperScaling.getAnimalDamageMultiplier(player);

        ModifiableAttributeInstance healthAttr = animal.func_110148_a(Attributes.field_233818_a_);
        if (healthAttr != null) {
            healthAttr.func_188479_b(HEALTH_MODIFIER_UUID);
            double bonus = (healthMult - 1.0) * healthAttr.func_111125_b();
            healthAttr.func_233769_c_(new AttributeModifier(
                    HEALTH_MODIFIER_UUID, "Beastkeeper Health Scaling", bonus, AttributeModifier.Operation.ADDITION
            ));
        }

        ModifiableAttributeInstance damageAttr = animal.func_110148_a(Attributes.field_233823_f_);
        if (damageAttr != null) {
            damageAttr.func_188479_b(DAMAGE_MODIFIER_UUID);
            double bonus = (damageMult - 1.0) * damageAttr.func_111125_b();
            damageAttr.func_233769_c_(new AttributeModifier(
                    DAMAGE_MODIFIER_UUID, "Beastkeeper Damage Scaling", bonus, AttributeModifier.Operation.ADDITION
            ));
        }

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        data.setAnimalMaxHealth(animal.func_110138_aP());
    }

    /**
     * Copies the owner's faction onto the animal, and for pirates also enrols the animal in their
     * crew. Nothing changes if either side has no entity stats.
     */
    public static void applyAnimalFaction(PlayerEntity player, MobEntity animal) {
        IEntityStats playerStats = EntityStatsCapability.get(player);
        IEntityStats animalStats = EntityStatsCapability.get(animal);

        if (playerStats == null || animalStats == null) return;

        animalStats.setFaction(playerStats.getFaction());

        if (playerStats.isPirate()) {
            addAnimalToCrew(player, animal);
        }
    }

    /**
     * Adds the animal as a temporary member of the owner's crew. It skips this if there is no
     * world data, if the owner has no crew, or if the animal is already a member. Exceptions are
     * printed instead of thrown, so the caller carries on.
     */
    private static void addAnimalToCrew(PlayerEntity player, MobEntity animal) {
        try {
            ExtendedWorldData worldData = ExtendedWorldData.get(player.field_70170_p);
            if (worldData == null) {
                System.out.println("[Beastkeeper] WorldData is null, cannot add to crew");
                return;
            }

            Crew crew = worldData.getCrewWithMember(player.func_110124_au());
            if (crew == null) {
                System.out.println("[Beastkeeper] Player is not in a crew");
                return;
            }

            if (!crew.hasMember(animal.func_110124_au())) {
                worldData.addTemporaryCrewMember(crew, animal);
                System.out.println("[Beastkeeper] Added " + animal.func_200600_R().func_212546_e().getString() + " to crew: " + crew.getName());
                System.out.println("[Beastkeeper] Crew now has " + crew.getMembers().size() + " members");
            } else {
                System.out.println("[Beastkeeper] Animal already in crew");
            }
        } catch (Exception e) {
            System.out.println("[Beastkeeper] Error adding to crew: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Removes the animal only from the owner's crew, then marks the world data dirty so the change
     * is saved. Errors are printed and not thrown.
     */
    public static void removeAnimalFromCrew(PlayerEntity player, MobEntity animal) {
        try {
            ExtendedWorldData worldData = ExtendedWorldData.get(player.field_70170_p);
            if (worldData == null) return;

            Crew crew = worldData.getCrewWithMember(player.func_110124_au());
            if (crew != null && crew.hasMember(animal.func_110124_au())) {
                crew.removeMember(player.field_70170_p, animal.func_110124_au());
                worldData.func_76185_a();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebinds the animal's targeting to the owner, where a lower priority number wins. Defending
     * the owner (1) comes before attacking enemy-faction mobs (2), which comes before attacking
     * any mob that is targeting the owner (3). A follow goal is also added at movement priority 2.
     */
    public static void setupAnimalTargeting(PlayerEntity player, MobEntity animal) {
        UUID ownerUUID = player.func_110124_au();

        animal.field_70714_bg.func_220888_c().forEach(goal -> {
        });

        animal.field_70714_bg.func_75776_a(2, new FollowBeastkeeperGoal(
                animal, ownerUUID, 1.0, 10.0f, 3.0f, 24.0f
        ));

        // Drop the running target goals before installing the owner-bound ones
        animal.field_70715_bh.func_220888_c().collect(Collectors.toList()).forEach(g ->
                animal.field_70715_bh.func_85156_a(g.func_220772_j()));

        animal.field_70715_bh.func_75776_a(1, new DefendBeastkeeperGoal(animal, ownerUUID));

        animal.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(
                animal, MobEntity.class, 10, true, true,
                target -> {
                    // Mobs tagged beastkeeper_owned are rejected before the faction test, so this
                    // goal never picks another companion.
                    if (target.func_184216_O().contains("beastkeeper_owned")) return false;
                    // The enemy test is built from the owner, not from the animal.
                    return ModEntityPredicates.getEnemyFactions(player).test(target);
                }
        ));

        animal.field_70715_bh.func_75776_a(3, new NearestAttackableTargetGoal<>(
                animal, LivingEntity.class, 10, true, true,
                target -> {
                    // Only a mob can hold an attack target, so players and other non-mob entities
                    // never match here.
                    if (target instanceof MobEntity) {
                        return ((MobEntity) target).func_70638_az() == player;
                    }
                    return false;
                }
        ));
    }

    /**
     * From profession level 7 the animal gets busoshoku exp 50 and a hardening goal. From level 10
     * the exp rises to 80 and an emission goal is added as well, both at movement priority 1. If
     * haki data is missing, only the exp is skipped; the goals are still added.
     */
    public static void applyAnimalHaki(PlayerEntity player, MobEntity animal) {
        if (!BeastkeeperScaling.hasAnimalHaki(player)) return;

        IHakiData hakiData = HakiDataCapability.get(animal);
        if (hakiData != null) {
            hakiData.setBusoshokuHakiExp(50.0f);
        }

        animal.field_70714_bg.func_75776_a(1, new BusoshokuHakiHardeningWrapperGoal(animal));

        if (BeastkeeperScaling.hasAnimalAdvancedHaki(player)) {
            if (hakiData != null) {
                hakiData.setBusoshokuHakiExp(80.0f);
            }

            animal.field_70714_bg.func_75776_a(1, new BusoshokuHakiEmissionWrapperGoal(animal));
        }
    }

    /**
     * A mob qualifies only if its registry id is listed in the config, it is not an already-tamed
     * TameableEntity, and it does not carry the beastkeeper_owned tag. A type with no registry
     * name is rejected.
     */
    public static boolean canBeTamed(MobEntity entity) {
        ResourceLocation entityId = entity.func_200600_R().getRegistryName();
        if (entityId == null) return false;

        if (!isTameableEntity(entityId)) return false;

        if (entity instanceof TameableEntity) {
            TameableEntity tameable = (TameableEntity) entity;
            if (tameable.func_70909_n()) return false;
        }

        if (entity.func_184216_O().contains("beastkeeper_owned")) return false;

        return true;
    }

    /**
     * Uses an exact string match against the configured ids, such as "minecraft:wolf", so an entry
     * without its namespace never matches.
     */
    private static boolean isTameableEntity(ResourceLocation entityId) {
        String entityString = entityId.toString();
        for (String tameable : JalverixPieceConfig.getBeastkeeperTameableEntities()) {
            if (tameable.equals(entityString)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isWeakEnoughToTame(MobEntity entity) {
        // Uses float division, so a mob at full health gives 1.0.
        float hpPercent = entity.func_110143_aJ() / entity.func_110138_aP();
        return hpPercent <= TAME_HP_THRESHOLD;
    }

    /**
     * The order of checks matters: a player who already holds an animal is refused first, then
     * eligibility and weakness are checked before anything changes. Doriki is set while the entity
     * still exists, then the entity is stored and removed from the world. A true result means the
     * mob has been stored and removed.
     */
    public static boolean tryTame(PlayerEntity player, MobEntity target) {
        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        if (data.hasAnimal()) return false;

        if (!canBeTamed(target)) return false;

        if (!isWeakEnoughToTame(target)) return false;

        BeastkeeperAnimalHandler.registerAnimal(target, player);

        applyAnimalDoriki(player, target);

        data.storeAnimal(target);

        target.func_70106_y();
        return true;
    }

    /**
     * Animal doriki is half the owner's doriki plus 500 per profession level. For example, 20000
     * doriki at level 4 gives 10000 + 2000 = 12000. Nothing is set if any of the three data
     * sources is missing.
     */
    public static void applyAnimalDoriki(PlayerEntity player, MobEntity animal) {
        IEntityStats playerStats = EntityStatsCapability.get(player);
        IEntityStats animalStats = EntityStatsCapability.get(animal);
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        if (playerStats == null || animalStats == null || profData == null) return;

        double playerDoriki = playerStats.getDoriki();
        int level = profData.getProfessionLevel();
        double animalDoriki = (playerDoriki * 0.5) + (level * 500);

        animalStats.setDoriki(animalDoriki);
    }

    /**
     * Removes the animal from the crew before storing it. It then stores it with zero health and
     * the critical flag, so that BeastkeeperRevivalHandler will accept revival items. The entity
     * itself is removed last.
     */
    public static void handleAnimalDeath(PlayerEntity player, MobEntity animal) {
        IBeastkeeperData data = BeastkeeperDataCapability.get(player);

        removeAnimalFromCrew(player, animal);

        data.storeAnimal(animal);
        data.setAnimalHealth(0.0F);
        data.setAnimalCritical(true);

        animal.func_70106_y();
    }
}
