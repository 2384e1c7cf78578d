/*
 * Keeps three records of a fruit placed in an Ancient Chest in step: the chest block entity,
 * AncientChestData's location maps, and the fruit status held by OFPWWorldData. store and
 * assignGuardian bind a fruit to a chest and report it in use. claim, release and clearGuardian
 * unbind it and report it taken or, for an undefeated guardian, lost. A guardian is a
 * ZoanSummonEntity built from the weapon, fruit and grade saved on the chest, and the chest tracks
 * it by UUID. spawnGuardian, sleepGuardian and removeGuardianEntity start and stop that entity,
 * and onGuardianDefeated records the win.
 */
package net.Jalverix.zitoenpiece.data.ancientchest;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponCapability;
import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.Jalverix.zitoenpiece.blades.grades.WeaponGrade;
import net.Jalverix.zitoenpiece.init.ModEntities;
import net.Jalverix.zitoenpiece.tileentities.AncientChestBlockEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;

public final class AncientChestUtils {

    /**
     * Status text given to OFPWWorldData for a fruit held in a chest; GUARDIAN_STATUS_PREFIX plays
     * the same role for a fruit bound to a guardian.
     */
    public static final String CHEST_STATUS_PREFIX = "Stored in an Ancient Chest";
    public static final String GUARDIAN_STATUS_PREFIX = "Guarding an Ancient Chest";

    private AncientChestUtils() {
    }

    public static boolean isFruitInChest(@Nullable ResourceLocation fruitId) {
        if (fruitId == null)
            return false;
        // Result is false whenever no server is running, since AncientChestData.get then returns
        // null.
        AncientChestData data = AncientChestData.get();
        return data != null && data.isStored(fruitId);
    }

    public static boolean isFruitInChest(@Nullable OneFruitEntry entry) {
        return entry != null && isFruitInChest(entry.getKey());
    }

    public static boolean isFruitGuardian(@Nullable ResourceLocation fruitId) {
        if (fruitId == null)
            return false;
        AncientChestData data = AncientChestData.get();
        return data != null && data.isGuardian(fruitId);
    }

    public static boolean isFruitGuardian(@Nullable OneFruitEntry entry) {
        return entry != null && isFruitGuardian(entry.getKey());
    }

    public static boolean store(AncientChestBlockEntity chest, ResourceLocation fruitId, World world) {
        if (chest == null || fruitId == null || world == null)
            return false;

        OFPWWorldData worldData = OFPWWorldData.get();
        AncientChestData data = AncientChestData.get();
        // Nothing changes unless both stores are available, so the chest, the location map and the
        // fruit status are updated together or not at all.
        if (worldData == null || data == null)
            return false;

        chest.setStoredFruit(fruitId);
        data.bind(fruitId, world.func_234923_W_().func_240901_a_(), chest.func_174877_v());
        worldData.updateOneFruit(fruitId, null, OneFruitEntry.Status.IN_USE, CHEST_STATUS_PREFIX, true);
        return true;
    }

    public static void claim(AncientChestBlockEntity chest, ResourceLocation fruitId,
            @Nullable PlayerEntity player) {
        if (chest == null || fruitId == null)
            return;

        // Empties the chest and drops its guardian data first. Each store is then skipped on its
        // own if unavailable, so unlike store this proceeds even without them.
        chest.setStoredFruit(null);
        chest.clearGuardian();

        AncientChestData data = AncientChestData.get();
        if (data != null) {
            data.unbind(fruitId);
        }

        OFPWWorldData worldData = OFPWWorldData.get();
        if (worldData != null) {
            // The claiming player's UUID becomes the owner; with no player, the owner is null.
            UUID owner = player != null ? player.func_110124_au() : null;
            worldData.updateOneFruit(fruitId, owner, OneFruitEntry.Status.INVENTORY, "Taken from an Ancient Chest", true);
        }
    }

    public static void release(@Nullable ResourceLocation fruitId, String reason) {
        if (fruitId == null)
            return;
        // Only the stored binding and the fruit status change; the chest block entity is left as
        // it is.
        AncientChestData data = AncientChestData.get();
        if (data != null) {
            data.unbind(fruitId);
        }
        OFPWWorldData worldData = OFPWWorldData.get();
        if (worldData != null) {
            worldData.lostOneFruit(fruitId, null, reason);
        }
    }

    public static boolean assignGuardian(AncientChestBlockEntity chest, ResourceLocation fruitId,
            ResourceLocation weaponId, WeaponGrade grade, World world) {
        if (chest == null || fruitId == null || weaponId == null || world == null)
            return false;
        // A guardian can be assigned only to a chest that already holds a fruit.
        if (!chest.hasFruit())
            return false;

        OFPWWorldData worldData = OFPWWorldData.get();
        AncientChestData data = AncientChestData.get();
        if (worldData == null || data == null)
            return false;

        chest.assignGuardian(fruitId, weaponId, grade.getId());
        data.bindGuardian(fruitId, world.func_234923_W_().func_240901_a_(), chest.func_174877_v());
        worldData.updateOneFruit(fruitId, null, OneFruitEntry.Status.IN_USE, GUARDIAN_STATUS_PREFIX, true);
        return true;
    }

    public static void clearGuardian(World world, AncientChestBlockEntity chest) {
        if (chest == null || !chest.hasGuardian())
            return;

        // These values are read before the chest is cleared, so the unbind and lost report below
        // use what the chest held before clearGuardian ran.
        ResourceLocation guardianFruit = chest.getGuardianFruit();
        boolean defeated = chest.isGuardianDefeated();

        removeGuardianEntity(world, chest);
        chest.clearGuardian();

        AncientChestData data = AncientChestData.get();
        if (data != null) {
            data.unbindGuardian(guardianFruit);
        }

        // A defeated guardian's fruit is not reported lost, because onGuardianDefeated already
        // marks the defeat and passes the fruit's status on.
        if (!defeated) {
            OFPWWorldData worldData = OFPWWorldData.get();
            if (worldData != null) {
                worldData.lostOneFruit(guardianFruit, null, "Ancient Chest guardian dismissed");
            }
        }
    }

    public static void removeGuardianEntity(World world, AncientChestBlockEntity chest) {
        UUID uuid = chest.getGuardianEntity();
        // Outside a server world this returns without clearing the stored UUID.
        if (uuid == null || !(world instanceof ServerWorld))
            return;
        Entity entity = ((ServerWorld) world).func_217461_a(uuid);
        // Only a ZoanSummonEntity is removed, but the stored UUID is cleared whether or not such
        // an entity was found.
        if (entity instanceof ZoanSummonEntity) {
            entity.func_70106_y();
        }
        chest.setGuardianEntity(null);
    }

    public static boolean isGuardianAlive(World world, AncientChestBlockEntity chest) {
        UUID uuid = chest.getGuardianEntity();
        if (uuid == null || !(world instanceof ServerWorld)) {
            return false;
        }
        Entity entity = ((ServerWorld) world).func_217461_a(uuid);
        // Counts as alive only if the UUID resolves, in this server world, to a living
        // ZoanSummonEntity.
        return entity instanceof ZoanSummonEntity && entity.func_70089_S();
    }

    public static ItemStack buildGuardianWeapon(AncientChestBlockEntity chest) {
        ResourceLocation weaponId = chest.getGuardianWeapon();
        ResourceLocation fruitId = chest.getGuardianFruit();
        // Returns the empty stack when either id is missing, when the weapon id has no registered
        // item, or when the item lacks the infused weapon capability.
        if (weaponId == null || fruitId == null)
            return ItemStack.field_190927_a;
        Item item = ForgeRegistries.ITEMS.getValue(weaponId);
        if (item == null)
            return ItemStack.field_190927_a;

        ItemStack weapon = new ItemStack(item);
        boolean applied = weapon.getCapability(InfusedWeaponCapability.CAPABILITY).map(infused -> {
            infused.setInfusedFruit(fruitId);
            // Fixes the fruit on the weapon and marks its compatibility as already rolled.
            infused.setCompatibilityRolled(true);
            return true;
        }).orElse(false);
        if (!applied)
            return ItemStack.field_190927_a;

        // The grade comes from the id saved on the chest, and the weapon is marked appraised with
        // its reappraisal still unused.
        WeaponGrade grade = WeaponGrade.fromId(chest.getGuardianGrade());
        GradeHelper.setGrade(weapon, grade);
        GradeHelper.setAppraised(weapon, true);
        GradeHelper.setReappraiseUsed(weapon, false);
        return weapon;
    }

    public static boolean spawnGuardian(ServerWorld world, BlockPos pos,
            AncientChestBlockEntity chest) {
        ItemStack weapon = buildGuardianWeapon(chest);
        if (weapon.func_190926_b())
            return false;

        ZoanSummonEntity guardian = ModEntities.ZOAN_SUMMON.get().func_200721_a(world);
        if (guardian == null)
            return false;

        // Places the guardian on top of the block's centre with a random yaw and zero pitch. For
        // example, a chest at (10, 64, -3) spawns it at (10.5, 65.0, -2.5).
        guardian.func_70012_b(pos.func_177958_n() + 0.5, pos.func_177956_o() + 1.0, pos.func_177952_p() + 0.5,
                world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        guardian.initializeAsGuardian(weapon, pos);
        world.func_217376_c(guardian);
        // The UUID is kept on the chest so removeGuardianEntity and isGuardianAlive can find this
        // entity later.
        chest.setGuardianEntity(guardian.func_110124_au());
        return true;
    }

    public static void sleepGuardian(World world, AncientChestBlockEntity chest) {
        if (chest == null || !chest.hasGuardian())
            return;
        // Unlike clearGuardian, only the entity goes away. The chest keeps its guardian data and
        // AncientChestData keeps the binding, so spawnGuardian can build the guardian again.
        removeGuardianEntity(world, chest);
    }

    public static void onGuardianDefeated(World world, BlockPos chestPos, ResourceLocation weaponId,
            @Nullable PlayerEntity holder) {
        if (world == null || chestPos == null)
            return;

        TileEntity te = world.func_175625_s(chestPos);
        // Nothing happens if the position no longer holds an Ancient Chest.
        if (!(te instanceof AncientChestBlockEntity))
            return;
        AncientChestBlockEntity chest = (AncientChestBlockEntity) te;

        ResourceLocation fruitId = chest.getGuardianFruit();
        chest.markGuardianDefeated();

        AncientChestData data = AncientChestData.get();
        if (data != null) {
            data.unbindGuardian(fruitId);
        }

        // With no guardian fruit on the chest, only the defeated mark is set.
        if (fruitId != null) {
            // The weapon name is the id's path with underscores turned into spaces, so
            // ancient_blade becomes ancient blade; with no id, the name is weapon.
            String weaponName = weaponId != null ? weaponId.func_110623_a().replace("_", " ") : "weapon";
            InfusedWeaponUtils.updateFruitStatus(fruitId, holder, true, weaponName);
        }
    }
}
