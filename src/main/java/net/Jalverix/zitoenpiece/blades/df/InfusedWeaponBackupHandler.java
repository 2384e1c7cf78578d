/*
 * Keeps a server-side copy of an infused weapon for each player UUID in InfusedWeaponBackupData
 * and later puts it back into that player's inventory. Callers store a copy with saveBackup or
 * savePendingReturn. restoreBackup rebuilds the stack, clears its guard point and summon link, and
 * tries the saved slot, then any free slot; if neither works it saves the weapon again as pending.
 * On login, any older persistent-data backup is migrated first; pending backups are then restored
 * at once, and summon-swap backups only when no living owned ZoanSummonEntity remains, while
 * logout dismisses owned summons and a player-tick loop retries pending returns.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponBackupHandler {

    /**
     * Key of the older backup kept in the player's Forge persistent data; only the login migration
     * and the persistent-data overload of clearBackup touch it.
     */
    private static final String LEGACY_BACKUP_KEY = "JalverixPiece_WeaponBackup";
    private static final String BACKUP_WEAPON = "BackupWeapon";
    private static final String BACKUP_SLOT = "BackupSlot";
    private static final String BACKUP_PENDING = "PendingReturn";
    /**
     * The player's tick count must be an exact multiple of this, so retries happen at ticks 200,
     * 400, 600 and so on, about every ten seconds at the normal 20 ticks per second.
     */
    private static final int RETRY_INTERVAL = 200;

    public static void saveBackup(PlayerEntity player, ItemStack weapon, int slot) {
        if (player == null) return;
        // The backup is keyed by the player's UUID rather than the entity, so the same record is
        // found again after logout and the next login.
        saveBackup(player.func_110124_au(), weapon, slot, false);
    }

    public static void saveBackup(UUID owner, ItemStack weapon, int slot) {
        saveBackup(owner, weapon, slot, false);
    }

    /**
     * Save a backup tagged PendingReturn. The PlayerTickEvent retry loop will
     * restore the weapon once the player has a free slot. Use this when the
     * weapon has been removed from its slot but we cannot yet place it back.
     */
    public static void savePendingReturn(UUID owner, ItemStack weapon, int slot) {
        saveBackup(owner, weapon, slot, true);
    }

    private static void saveBackup(UUID owner, ItemStack weapon, int slot, boolean pending) {
        // A null owner, a null weapon or an empty stack stores nothing, and if
        // InfusedWeaponBackupData.get() returns null the request is dropped without notice.
        if (owner == null || weapon == null || weapon.func_190926_b()) return;
        InfusedWeaponBackupData store = InfusedWeaponBackupData.get();
        if (store == null) return;

        CompoundNBT backup = new CompoundNBT();
        // The whole stack is serialised into the backup so that restoreBackup can rebuild it with
        // ItemStack's NBT reader.
        backup.func_218657_a(BACKUP_WEAPON, weapon.func_77955_b(new CompoundNBT()));
        backup.func_74768_a(BACKUP_SLOT, slot);
        // The flag is written only when true; a record without it reads as false in
        // isPendingReturn and counts as a summon-swap backup.
        if (pending) {
            backup.func_74757_a(BACKUP_PENDING, true);
        }
        store.setBackup(owner, backup);
    }

    public static void clearBackup(PlayerEntity player) {
        if (player == null) return;
        clearBackup(player.func_110124_au());
    }

    public static void clearBackup(UUID owner) {
        InfusedWeaponBackupData store = InfusedWeaponBackupData.get();
        if (store == null) return;
        store.removeBackup(owner);
    }

    /**
     * Either argument may be null, and only the non-null part is cleared: the store entry for the
     * player and the older key in the given persistent data.
     */
    public static void clearBackup(@Nullable PlayerEntity player, CompoundNBT persistentData) {
        if (player != null) {
            clearBackup(player);
        }
        if (persistentData != null) {
            persistentData.func_82580_o(LEGACY_BACKUP_KEY);
        }
    }

    public static boolean hasBackup(PlayerEntity player) {
        return player != null && hasBackup(player.func_110124_au());
    }

    public static boolean hasBackup(UUID owner) {
        InfusedWeaponBackupData store = InfusedWeaponBackupData.get();
        return store != null && store.hasBackup(owner);
    }

    public static boolean isPendingReturn(UUID owner) {
        InfusedWeaponBackupData store = InfusedWeaponBackupData.get();
        if (store == null) return false;
        CompoundNBT backup = store.getBackup(owner);
        return backup != null && backup.func_74767_n(BACKUP_PENDING);
    }

    public static boolean restoreBackup(PlayerEntity player) {
        // Restoring runs only on the server side; on the client this returns false without
        // touching the store.
        if (player == null || player.field_70170_p.field_72995_K) return false;
        InfusedWeaponBackupData store = InfusedWeaponBackupData.get();
        if (store == null) return false;
        UUID owner = player.func_110124_au();
        CompoundNBT backup = store.getBackup(owner);
        // A record with no weapon, or one that decodes to an empty stack below, is deleted so that
        // login and the tick loop do not keep retrying it.
        if (backup == null || !backup.func_74764_b(BACKUP_WEAPON)) {
            store.removeBackup(owner);
            return false;
        }

        ItemStack weapon = ItemStack.func_199557_a(backup.func_74775_l(BACKUP_WEAPON));
        if (weapon.func_190926_b()) {
            store.removeBackup(owner);
            return false;
        }

        // Guard point and the summoned-entity link are reset so that the returned weapon no longer
        // refers to a summon.
        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            data.setGuardPointActive(false);
            data.setSummonedEntityUUID(null);
        });

        int slot = backup.func_74762_e(BACKUP_SLOT);
        // The original slot is reused only if it is inside the inventory and empty; for example, a
        // saved slot 3 that now holds another item falls through to adding the weapon to any free
        // slot.
        if (slot >= 0 && slot < player.field_71071_by.func_70302_i_() && player.field_71071_by.func_70301_a(slot).func_190926_b()) {
            player.field_71071_by.func_70299_a(slot, weapon);
        } else if (player.field_71071_by.func_70441_a(weapon)) {
            // placed in a free slot
        } else {
            // With no room, the weapon is saved again under the same owner with the pending flag
            // and the same slot, so onPlayerTick keeps retrying it.
            savePendingReturn(owner, weapon, slot);
            return false;
        }

        // The record is removed only once the weapon is in the inventory, so every failed path
        // above leaves a backup behind.
        store.removeBackup(owner);
        return true;
    }

    /**
     * Scans only the player's current server world, so a living owned summon in another dimension
     * is not found.
     */
    private static boolean hasLiveSummon(PlayerEntity player) {
        if (!(player.field_70170_p instanceof ServerWorld)) return false;
        ServerWorld world = (ServerWorld) player.field_70170_p;
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                if (summon.func_70089_S() && summon.func_152114_e(player)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * One-shot migration from the legacy Forge persistent-data backup to the
     * saved-data store.
     */
    private static void migrateLegacyBackup(PlayerEntity player) {
        CompoundNBT persistent = player.getPersistentData();
        if (!persistent.func_74764_b(LEGACY_BACKUP_KEY)) return;

        CompoundNBT legacy = persistent.func_74775_l(LEGACY_BACKUP_KEY);
        // The key is removed before any check, so the same old data cannot be migrated twice, even
        // when it is unusable or the store already holds a backup.
        persistent.func_82580_o(LEGACY_BACKUP_KEY);
        if (!legacy.func_74764_b(BACKUP_WEAPON)) return;

        // Don't overwrite a backup already in the saved-data store
        if (hasBackup(player.func_110124_au())) return;

        ItemStack weapon = ItemStack.func_199557_a(legacy.func_74775_l(BACKUP_WEAPON));
        if (weapon.func_190926_b()) return;

        // Migrated backups are never marked pending, so login treats them as summon-swap backups.
        saveBackup(player.func_110124_au(), weapon, legacy.func_74762_e(BACKUP_SLOT), false);
    }

    @SubscribeEvent
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.func_201670_d()) return;

        // Migrate any legacy persistent-data backup
        migrateLegacyBackup(player);

        // These checks run after the migration, so a backup that existed only in persistent data
        // is restored during the same login.
        UUID owner = player.func_110124_au();
        if (!hasBackup(owner)) return;

        // A pending-return backup is restored regardless of any live summon.
        if (isPendingReturn(owner)) {
            // A failed restore has already re-saved the weapon as pending, so the message is sent
            // only when the weapon actually arrived.
            if (restoreBackup(player)) {
                player.func_145747_a(new StringTextComponent(
                    TextFormatting.LIGHT_PURPLE + "Your infused weapon has been returned to you."),
                    Util.field_240973_b_);
            }
            return;
        }

        // Summon-swap backup: if the Zoan summon is gone, restore the original weapon
        if (hasLiveSummon(player)) return;

        // Reached only for summon-swap backups when no living owned summon exists; if there is no
        // room, the record becomes pending and the tick loop takes over.
        if (restoreBackup(player)) {
            player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "Your infused weapon has been returned to you."),
                Util.field_240973_b_);
        }
    }

    @SubscribeEvent
    public static void onPlayerLogout(PlayerEvent.PlayerLoggedOutEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.func_201670_d()) return;
        if (!(player.field_70170_p instanceof ServerWorld)) return;

        // Dismiss any active summons so entities don't linger in the world
        ServerWorld world = (ServerWorld) player.field_70170_p;
        // Owned summons are collected first and dismissed after the scan, so anything dismissal
        // does to the world's entities happens after the entity list has been walked.
        List<ZoanSummonEntity> owned = new ArrayList<>();
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof ZoanSummonEntity) {
                ZoanSummonEntity summon = (ZoanSummonEntity) entity;
                if (summon.func_70089_S() && summon.func_152114_e(player)) {
                    owned.add(summon);
                }
            }
        }
        for (ZoanSummonEntity summon : owned) {
            summon.dismissWithoutReturn();
        }

        // Intentionally do NOT restore the weapon here. The backup stays in
        // the saved-data store so onPlayerLogin can restore it when the player returns.
    }

    /**
     * Safety net: if a player is connected and holds a pending-return backup,
     * retry restoring every RETRY_INTERVAL ticks so the weapon comes back once space frees.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, so each player is checked at most once per tick instead of
        // twice.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        // For example, tick 400 passes and tick 401 returns here, which keeps the store lookup off
        // most ticks.
        if (event.player.field_70173_aa % RETRY_INTERVAL != 0) return;

        UUID owner = event.player.func_110124_au();
        // Summon-swap backups are left for login to handle; only records flagged pending are
        // retried here.
        if (!isPendingReturn(owner)) return;

        if (restoreBackup(event.player)) {
            event.player.func_145747_a(new StringTextComponent(
                TextFormatting.LIGHT_PURPLE + "Your infused weapon has been returned to you."),
                Util.field_240973_b_);
        }
    }
}
