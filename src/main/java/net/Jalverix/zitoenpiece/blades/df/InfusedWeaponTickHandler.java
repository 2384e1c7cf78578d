package net.Jalverix.zitoenpiece.blades.df;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.DamageSource;
import net.minecraft.util.RegistryKey;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles per-tick events for infused weapons.
 *
 * This class tracks:
 * - Weapon despawn timers when dropped
 * - Acceptance gain events (M1 kills, transformations, summon kills)
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponTickHandler {

    /**
     * Acceptance gained per M1 kill with the infused weapon.
     * M1 kills are kills achieved with normal melee attacks.
     */
    public static final float ACCEPTANCE_PER_M1_KILL = 0.25f;

    /**
     * Acceptance gained per kill achieved through a ZoanSummonEntity.
     */
    public static final float ACCEPTANCE_PER_SUMMON_KILL = 0.5f;

    /**
     * Acceptance gained per transformation using the infused fruit.
     */
    public static final float ACCEPTANCE_PER_TRANSFORM = 0.1f;

    /**
     * Tracks dropped weapons for despawn timers.
     * Maps entity UUID to the world it was dropped in.
     */
    private static final ConcurrentHashMap<UUID, RegistryKey<World>> droppedWeapons = new ConcurrentHashMap<>();

    /**
     * Registers a dropped weapon for despawn tracking.
     */
    public static void trackDroppedWeapon(ItemEntity entity) {
        // The key is the item entity's UUID and the value is the world it lies in.
        droppedWeapons.put(entity.func_110124_au(), entity.field_70170_p.func_234923_W_());
    }

    /**
     * Untracks a weapon (picked up or despawned).
     */
    public static void untrackWeapon(UUID entityUUID) {
        droppedWeapons.remove(entityUUID);
    }

    /**
     * Periodic tick to check for despawned weapons.
     */
    @SubscribeEvent
    public static void onWorldTick(TickEvent.WorldTickEvent event) {
        // Only the END phase runs, so the scan happens once per world tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.world.func_201670_d()) return;
        // Entities are resolved by UUID through the ServerWorld, so other world types are skipped.
        if (!(event.world instanceof ServerWorld)) return;
        NaturalFusionHandler.checkFusionOpportunities((ServerWorld) event.world);

        // Check every 100 ticks (5 seconds)
        if (event.world.func_82737_E() % 100 != 0) return;

        // shouldDespawn is only asked at multiples of 100, such as ticks 200 and 300. A weapon can
        // therefore stay up to 99 ticks after it first becomes due.
        ServerWorld world = (ServerWorld) event.world;
        long currentTime = world.func_82737_E();

        List<UUID> toRemove = new ArrayList<>();

        for (UUID entityUUID : droppedWeapons.keySet()) {
            if (!world.func_234923_W_().equals(droppedWeapons.get(entityUUID))) continue;
            Entity entity = world.func_217461_a(entityUUID);

            if (entity == null || !entity.func_70089_S()) {
                // Entity despawned or destroyed
                toRemove.add(entityUUID);
                continue;
            }

            // A UUID that now resolves to a non-item entity is dropped from tracking.
            if (!(entity instanceof ItemEntity)) {
                toRemove.add(entityUUID);
                continue;
            }

            ItemEntity itemEntity = (ItemEntity) entity;
            ItemStack stack = itemEntity.func_92059_d();

            // A stack that has lost its infusion is untracked but left in the world.
            if (!InfusedWeaponUtils.isInfused(stack)) {
                toRemove.add(entityUUID);
                continue;
            }

            // The fruit id is read before removeInfusion runs, so the log line can still name it.
            // A weapon that is not yet due stays tracked for the next check.
            if (InfusedWeaponUtils.shouldDespawn(stack, currentTime)) {
                // Despawn the weapon
                ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(stack);

                // Remove infusion data
                InfusedWeaponUtils.removeInfusion(stack, null);

                // Remove the entity
                itemEntity.func_70106_y();

                toRemove.add(entityUUID);

                // Log despawn
                System.out.println("[JalverixPiece] Infused weapon despawned, fruit " + fruitId + " returned to cycle");
            }
        }

        for (UUID uuid : toRemove) {
            droppedWeapons.remove(uuid);
        }
    }

    /**
     * Handles acceptance gain on kills.
     * Player kills grant standard M1 acceptance.
     * ZoanSummonEntity kills grant summon acceptance to the owner.
     */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        // Acceptance is only granted on the server.
        if (event.getEntity().field_70170_p.field_72995_K) return;

        DamageSource source = event.getSource();

        // Check if killed by a ZoanSummonEntity - credit the owning player
        if (source.func_76346_g() instanceof ZoanSummonEntity) {
            ZoanSummonEntity summon = (ZoanSummonEntity) source.func_76346_g();
            LivingEntity owner = summon.func_70902_q();

            // A summon whose owner is not a player grants nothing.
            if (!(owner instanceof PlayerEntity)) return;
            PlayerEntity ownerPlayer = (PlayerEntity) owner;

            ItemStack weapon = summon.getStoredWeapon();

            // Acceptance goes to the weapon stored in the summon, not to whatever the owner is
            // holding.
            if (InfusedWeaponUtils.canGainAcceptance(weapon, ownerPlayer)) {
                addAcceptanceWithTierCheck(ownerPlayer, weapon, ACCEPTANCE_PER_SUMMON_KILL);
            }
            // Summon kills return here, so they never also count as an M1 kill.
            return;
        }

        // Check if killed by a player
        if (!(source.func_76346_g() instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) source.func_76346_g();

        // Check if this was a M1 attack (melee)
        if (!isM1Damage(source)) return;

        // Only the main-hand item is credited. A kill made with an infused offhand weapon grants
        // nothing.
        ItemStack weapon = player.func_184614_ca();
        if (!InfusedWeaponUtils.canGainAcceptance(weapon, player)) return;

        // Add M1 acceptance
        addAcceptanceWithTierCheck(player, weapon, ACCEPTANCE_PER_M1_KILL);
    }

    /**
     * Checks if the damage source is from a M1 melee attack.
     * This uses heuristics on the damage type.
     */
    private static boolean isM1Damage(DamageSource source) {
        // M1 attacks are:
        // - Direct (not projectile)
        // - From a player
        // - Not of an ability-like damage type
        if (source.func_76364_f() != source.func_76346_g()) return false; // Projectile
        if (!(source.func_76346_g() instanceof PlayerEntity)) return false;

        // Sources whose direct entity differs from the attacker, such as projectiles, were
        // rejected above. Of the rest, "player", "mob" and a null id count as M1. An id like
        // "fire_blast" does not, because containing any listed substring excludes it.
        String msgId = source.func_76355_l();
        if ("player".equals(msgId) || "mob".equals(msgId)) {
            return true;
        }

        // If it's not an ability damage type, consider it M1
        return msgId == null ||
            !msgId.contains("ability") &&
            !msgId.contains("mineminenomi") &&
            !msgId.contains("zoan") &&
            !msgId.contains("phoenix") &&
            !msgId.contains("trunk") &&
            !msgId.contains("stomp") &&
            !msgId.contains("blast");
    }

    /**
     * Adds acceptance and notifies the player on a tier increase.
     */
    private static void addAcceptanceWithTierCheck(PlayerEntity player, ItemStack weapon, float amount) {
        UUID playerUUID = player.func_110124_au();
        // The tier is read before the gain so that crossing a tier can be detected. A gain that
        // skips several tiers still sends a single message.
        int oldTier = InfusedWeaponUtils.getAcceptanceTier(weapon, playerUUID);

        InfusedWeaponUtils.addAcceptance(weapon, player, amount);

        // Check for tier increase
        int newTier = InfusedWeaponUtils.getAcceptanceTier(weapon, playerUUID);
        if (newTier > oldTier) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Your bond grows stronger."
            ), Util.field_240973_b_);
        }
    }

    /**
     * Handles acceptance gain on Zoan transformation.
     */
    public static void onZoanTransform(PlayerEntity player, ItemStack weapon) {
        // Calls on the client side do nothing.
        if (player.field_70170_p.field_72995_K) return;

        if (!InfusedWeaponUtils.canGainAcceptance(weapon, player)) return;

        addAcceptanceWithTierCheck(player, weapon, ACCEPTANCE_PER_TRANSFORM);
    }
}
