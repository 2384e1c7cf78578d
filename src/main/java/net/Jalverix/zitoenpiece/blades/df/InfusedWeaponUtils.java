/*
 * Helpers for weapons that carry a Zoan devil fruit. Infusion state lives mainly in the item's
 * capability, with a legacy boolean flag and a "JalverixInfusion" compound in the stack tag read
 * as fallbacks. Infusing writes the fruit and holder into the capability and then marks the fruit
 * in use in the world's one-fruit data; removing or releasing wipes the stack first and then
 * reports the fruit lost. Acceptance arrives as floats: fractions are buffered per player in the
 * stack tag and only whole points reach the capability. Holder transfer, drop timestamps and a
 * despawn window build on the same capability, and most methods first check isInfused so plain
 * stacks get neutral results.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.UUID;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

public class InfusedWeaponUtils {

    /**
     * At 20 ticks per second this is 40 minutes, counted from the drop timestamp stored in the
     * capability.
     */
    public static final long DESPAWN_TIME_TICKS = 48000;

    /**
     * updateFruitStatus appends ": " and a weapon name, so the default overload records "Infused
     * into weapon: weapon".
     */
    public static final String BOUND_STATUS_PREFIX = "Infused into weapon";

    /**
     * This class only reads this flag in isInfused and removes it in wipeInfusionNBT; nothing here
     * sets it.
     */
    private static final String LEGACY_INFUSED_FLAG = "IsInfusedWeapon";
    /**
     * Keys inside the JalverixInfusion compound: the fruit id string, the holder UUID and a
     * compound of per-player float remainders keyed by UUID string.
     */
    private static final String TAG_INFUSED_FRUIT = "InfusedFruit";
    private static final String TAG_HOLDER_UUID = "HolderUUID";
    private static final String TAG_ACCEPTANCE_BUFFER = "AcceptanceBuffer";

    @Nullable
    private static CompoundNBT readRoot(ItemStack stack) {
        // Returns null when the stack has no tag, or when the root key is missing or not a
        // compound, and callers treat null as no stored infusion.
        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_150297_b("JalverixInfusion", 10))
            return tag.func_74775_l("JalverixInfusion");
        return null;
    }

    /**
     * Three sources are checked in order: the legacy boolean flag, the capability, then the
     * JalverixInfusion root. Any one of them is enough for the stack to count as infused.
     */
    public static boolean isInfused(ItemStack stack) {
        if (stack.func_190926_b())
            return false;

        CompoundNBT tag = stack.func_77978_p();
        if (tag != null && tag.func_74767_n(LEGACY_INFUSED_FLAG))
            return true;

        // A stack without the capability yields false here and falls through to the root check.
        boolean fromCap = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(IInfusedWeaponData::isInfused).orElse(false);
        if (fromCap)
            return true;

        CompoundNBT root = readRoot(stack);
        // The key alone counts, so a stored empty fruit string still makes the stack infused while
        // getInfusedFruit returns null for it.
        return root != null && root.func_74764_b(TAG_INFUSED_FRUIT);
    }

    @Nullable
    public static ResourceLocation getInfusedFruit(ItemStack stack) {
        if (stack.func_190926_b())
            return null;

        // Capability data wins. The JalverixInfusion root is only a fallback for stacks where the
        // capability holds no fruit.
        IInfusedWeaponData data = stack.getCapability(InfusedWeaponCapability.CAPABILITY).orElse(null);
        if (data != null) {
            ResourceLocation fruit = data.getInfusedFruit();
            if (fruit != null)
                return fruit;
        }

        CompoundNBT root = readRoot(stack);
        if (root != null && root.func_74764_b(TAG_INFUSED_FRUIT)) {
            String id = root.func_74779_i(TAG_INFUSED_FRUIT);
            if (!id.isEmpty()) {
                // A malformed id makes the ResourceLocation constructor throw, and that is
                // reported as no fruit rather than an error.
                try {
                    return new ResourceLocation(id);
                } catch (Exception ignored) {
                    return null;
                }
            }
        }
        return null;
    }

    public static boolean canBeInfused(ItemStack stack) {
        if (stack.func_190926_b())
            return false;

        if (!InfusedWeaponCapabilityHandler.isWeapon(stack))
            return false;

        if (isInfused(stack))
            return false;

        if (CursedBladeUtils.isCursed(stack))
            return false;

        // A tagless stack passes; a tagged one passes only when IsBlackBlade is false or absent,
        // the same test isBlackblade uses.
        return !stack.func_77942_o() || !stack.func_77978_p().func_74767_n("IsBlackBlade");
    }

    public static boolean hasInfusedWeapon(PlayerEntity player) {
        if (player == null)
            return false;

        // Checks every slot index the inventory reports and stops at the first infused stack.
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            if (isInfused(player.field_71071_by.func_70301_a(i)))
                return true;
        }
        return false;
    }

    public static boolean isBlackblade(ItemStack stack) {
        if (stack.func_190926_b() || !stack.func_77942_o())
            return false;
        return stack.func_77978_p().func_74767_n("IsBlackBlade");
    }

    public static boolean canPlayerUseInfusedWeapon(PlayerEntity player) {
        // When the config allows it everyone passes; otherwise a missing devil-fruit capability is
        // treated as having no fruit.
        if (JalverixPieceConfig.canDFUsersUseZoanBlades())
            return true;

        IDevilFruit dfProps = DevilFruitCapability.get(player);

        if (dfProps == null)
            return true;

        return !dfProps.hasAnyDevilFruit();
    }

    public static boolean canFruitBeInfused(AkumaNoMiItem fruit) {
        if (fruit == null)
            return false;

        FruitType type = fruit.getType();
        // Only the three Zoan kinds qualify; any other type or a null item is refused.
        return type == FruitType.ZOAN || type == FruitType.ANCIENT_ZOAN || type == FruitType.MYTHICAL_ZOAN;
    }

    public static boolean infuseWeapon(ItemStack stack, ResourceLocation fruitId, PlayerEntity player) {
        if (!canBeInfused(stack))
            return false;

        if (fruitId == null)
            return false;

        // player is dereferenced here, so it must be non-null. If the capability is absent nothing
        // is written and the world data is left alone.
        boolean applied = stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            cap.setInfusedFruit(fruitId);
            cap.setCurrentHolderUUID(player.func_110124_au());
            cap.setCurrentHolderName(player.func_200200_C_().getString());
            return true;
        }).orElse(false);

        if (!applied)
            return false;

        // World status is updated only after the capability write succeeded, so a failed write
        // never marks the fruit in use.
        updateFruitStatus(fruitId, player, true);
        return true;
    }

    public static boolean infuseWeapon(ItemStack stack, AkumaNoMiItem fruit, PlayerEntity player, boolean isOwnWeapon) {
        if (!canFruitBeInfused(fruit))
            return false;
        // The fruit item's registry name becomes the infused id; isOwnWeapon is not read.
        return infuseWeapon(stack, fruit.getRegistryName(), player);
    }

    public static boolean removeInfusion(ItemStack stack) {
        return removeInfusion(stack, null);
    }

    public static boolean removeInfusion(ItemStack stack, @Nullable PlayerEntity player) {
        if (!isInfused(stack))
            return false;

        // Fruit and holder must be read before the wipe, because afterwards isInfused is false and
        // both getters return null.
        ResourceLocation fruitId = getInfusedFruit(stack);
        UUID holder = getCurrentHolderUUID(stack);

        wipeInfusionNBT(stack);

        // A given player's UUID takes priority over the stored holder when the loss is recorded.
        if (fruitId != null)
            releaseFruit(fruitId, player != null ? player.func_110124_au() : holder,
                    "Removed from infused weapon");

        return true;
    }

    /**
     * Same steps as removeInfusion, but with a caller-chosen reason and always the stored holder.
     */
    public static void releaseFruitFromStack(ItemStack stack, String reason) {
        if (stack.func_190926_b() || !isInfused(stack))
            return;

        ResourceLocation fruitId = getInfusedFruit(stack);
        UUID holder = getCurrentHolderUUID(stack);

        wipeInfusionNBT(stack);

        if (fruitId != null)
            releaseFruit(fruitId, holder, reason);
    }

    /**
     * Clears the capability, the legacy flag and only the three known keys. Any other entries
     * under the JalverixInfusion root survive. The root is put back so the change is stored on the
     * stack.
     */
    private static void wipeInfusionNBT(ItemStack stack) {
        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(IInfusedWeaponData::removeInfusion);

        CompoundNBT tag = stack.func_77978_p();
        if (tag != null) {
            tag.func_82580_o(LEGACY_INFUSED_FLAG);
            if (tag.func_150297_b("JalverixInfusion", 10)) {
                CompoundNBT root = tag.func_74775_l("JalverixInfusion");
                root.func_82580_o(TAG_INFUSED_FRUIT);
                root.func_82580_o(TAG_HOLDER_UUID);
                root.func_82580_o(TAG_ACCEPTANCE_BUFFER);
                tag.func_218657_a("JalverixInfusion", root);
            }
        }
    }

    /**
     * The UUID is resolved to an online player; an offline holder, a null UUID or no running
     * server passes a null player to lostOneFruit.
     */
    public static void releaseFruit(@Nullable ResourceLocation fruitId, @Nullable UUID holderUUID,
            String reason) {
        if (fruitId == null)
            return;

        OFPWWorldData worldData = OFPWWorldData.get();
        if (worldData == null)
            return;

        worldData.lostOneFruit(fruitId, resolvePlayer(holderUUID), reason);
    }

    @Nullable
    private static PlayerEntity resolvePlayer(@Nullable UUID uuid) {
        if (uuid == null)
            return null;

        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null)
            return null;

        return server.func_184103_al().func_177451_a(uuid);
    }

    public static void updateFruitStatus(ResourceLocation fruitId, @Nullable PlayerEntity player,
            boolean isBound) {
        updateFruitStatus(fruitId, player, isBound, "weapon");
    }

    /**
     * weaponName is used only when binding; the unbinding branch releases the fruit with a fixed
     * reason.
     */
    public static void updateFruitStatus(ResourceLocation fruitId, @Nullable PlayerEntity player,
            boolean isBound, String weaponName) {
        OFPWWorldData worldData = OFPWWorldData.get();
        if (worldData == null)
            return;

        if (isBound) {
            worldData.updateOneFruit(
                    fruitId,
                    player != null ? player.func_110124_au() : null,
                    OneFruitEntry.Status.IN_USE,
                    BOUND_STATUS_PREFIX + ": " + weaponName,
                    true);
        } else {
            releaseFruit(fruitId, player != null ? player.func_110124_au() : null,
                    "Removed from infused weapon");
        }
    }

    public static void markFruitAsLost(ResourceLocation fruitId, @Nullable PlayerEntity player,
            String reason) {
        releaseFruit(fruitId, player != null ? player.func_110124_au() : null, reason);
    }

    public static boolean isFruitBoundToWeapon(OneFruitEntry entry) {
        if (entry == null)
            return false;
        // Any IN_USE entry counts, whatever status text it carries.
        return entry.getStatus() == OneFruitEntry.Status.IN_USE;
    }

    // Accumulates fractional acceptance per player and returns the whole points ready to apply
    private static int drainAcceptanceBuffer(ItemStack stack, UUID playerUUID, float amount) {
        // The tag is created if absent, and getCompound returns a fresh empty compound for a
        // missing key, which is why buffer and root are put back afterwards.
        CompoundNBT tag = stack.func_196082_o();
        CompoundNBT root = tag.func_74775_l("JalverixInfusion");
        CompoundNBT buffer = root.func_74775_l(TAG_ACCEPTANCE_BUFFER);

        String key = playerUUID.toString();
        // Example: stored 0.7 plus 0.5 gives 1.2, so 1 point is returned and 0.2 is stored back.
        float total = buffer.func_74760_g(key) + amount;
        int whole = (int) Math.floor(total);

        buffer.func_74776_a(key, total - whole);
        root.func_218657_a(TAG_ACCEPTANCE_BUFFER, buffer);
        tag.func_218657_a("JalverixInfusion", root);

        return whole;
    }

    /**
     * Only works when a holder is already recorded; otherwise false and no buffering.
     */
    public static boolean addAcceptance(ItemStack stack, float amount) {
        UUID holder = getCurrentHolderUUID(stack);
        if (holder == null)
            return false;
        return addAcceptance(stack, holder, amount);
    }

    public static boolean addAcceptance(ItemStack stack, PlayerEntity player, float amount) {
        if (player == null || stack.func_190926_b() || !isInfused(stack))
            return false;

        UUID uuid = player.func_110124_au();
        // An unclaimed weapon is claimed by the first player to gain acceptance, if the capability
        // is present.
        if (getCurrentHolderUUID(stack) == null) {
            stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(cap -> {
                cap.setCurrentHolderUUID(uuid);
                cap.setCurrentHolderName(player.func_200200_C_().getString());
            });
        }

        return addAcceptance(stack, uuid, amount);
    }

    public static boolean addAcceptance(ItemStack stack, UUID playerUUID, float amount) {
        if (!isInfused(stack) || playerUUID == null || amount <= 0)
            return false;

        // The buffer is written even when this returns false. Example: adding 0.3 four times
        // returns false three times (0.3, 0.6, 0.9) and then 1 point on the fourth call.
        int whole = drainAcceptanceBuffer(stack, playerUUID, amount);
        if (whole <= 0)
            return false;

        // The remainder is already stored, so if the capability is missing the whole points are
        // dropped while the fraction is kept.
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            return cap.addAcceptance(playerUUID, whole);
        }).orElse(false);
    }

    /**
     * Whole amounts pass through the buffer too: a stored 0.4 plus 3 gives 3 points and keeps 0.4.
     */
    public static boolean addAcceptance(ItemStack stack, UUID playerUUID, int amount) {
        return addAcceptance(stack, playerUUID, (float) amount);
    }

    /**
     * Reads only the leftover fraction below one point, without checking isInfused; missing data
     * gives 0.
     */
    public static float getBufferedAcceptance(ItemStack stack, UUID playerUUID) {
        if (playerUUID == null)
            return 0f;

        CompoundNBT root = readRoot(stack);
        if (root != null && root.func_150297_b(TAG_ACCEPTANCE_BUFFER, 10))
            return root.func_74775_l(TAG_ACCEPTANCE_BUFFER).func_74760_g(playerUUID.toString());
        return 0f;
    }

    public static int getAcceptance(ItemStack stack, UUID playerUUID) {
        if (!isInfused(stack) || playerUUID == null)
            return 0;

        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            return cap.getAcceptance(playerUUID);
        }).orElse(0);
    }

    public static int getAcceptance(ItemStack stack) {
        if (!isInfused(stack))
            return 0;

        UUID holder = getCurrentHolderUUID(stack);
        if (holder != null)
            return getAcceptance(stack, holder);

        // Reached only when no holder is found in either the capability or the root, leaving the
        // capability's own current-holder value.
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY)
                .map(IInfusedWeaponData::getCurrentHolderAcceptance).orElse(0);
    }

    /**
     * Sets points directly and leaves any buffered fraction for that player untouched.
     */
    public static void setAcceptance(ItemStack stack, UUID playerUUID, int value) {
        if (!isInfused(stack) || playerUUID == null)
            return;

        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(cap -> {
            cap.setAcceptance(playerUUID, value);
        });
    }

    public static int getAcceptanceTier(ItemStack stack, UUID playerUUID) {
        if (!isInfused(stack) || playerUUID == null)
            return 0;

        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            return cap.getAcceptanceTier(playerUUID);
        }).orElse(0);
    }

    public static int getAcceptanceTier(ItemStack stack) {
        if (!isInfused(stack))
            return 0;

        UUID holder = getCurrentHolderUUID(stack);
        // Unlike getAcceptance, no fallback here: without a holder the tier is 0.
        if (holder == null)
            return 0;

        return getAcceptanceTier(stack, holder);
    }

    public static boolean isAbilityUnlocked(ItemStack stack, UUID playerUUID, int requiredTier) {
        // Every call answers true for requiredTier 0 or below, even on a stack that is not
        // infused, since that case reads as tier 0.
        return getAcceptanceTier(stack, playerUUID) >= requiredTier;
    }

    public static boolean isAbilityUnlocked(ItemStack stack, int requiredTier) {
        return getAcceptanceTier(stack) >= requiredTier;
    }

    /**
     * An unclaimed infused weapon lets anyone gain acceptance; a claimed one only its holder.
     */
    public static boolean canGainAcceptance(ItemStack stack, PlayerEntity player) {
        if (player == null || stack.func_190926_b() || !isInfused(stack))
            return false;

        UUID holder = getCurrentHolderUUID(stack);
        return holder == null || holder.equals(player.func_110124_au());
    }

    public static void transferOwnership(ItemStack stack, PlayerEntity newOwner) {
        if (!isInfused(stack))
            return;

        // newOwner must be non-null. The previous holder is read before the capability is
        // overwritten, or the comparison below would always see the new owner.
        UUID newHolderUUID = newOwner.func_110124_au();
        UUID previousHolder = getCurrentHolderUUID(stack);

        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(cap -> {
            cap.setCurrentHolderUUID(newHolderUUID);
            cap.setCurrentHolderName(newOwner.func_200200_C_().getString());
            // Taking the weapon clears the drop timestamp, which stops the despawn countdown.
            cap.clearDropTimestamp();

            // Read after the holder switch but keyed by the new UUID, so this is acceptance the
            // new owner earned on an earlier holding.
            int existingAcceptance = cap.getAcceptance(newHolderUUID);

            // No message on a first claim or when the same player takes it back.
            if (previousHolder != null && !previousHolder.equals(newHolderUUID)) {
                if (existingAcceptance > 0) {
                    newOwner.func_145747_a(new StringTextComponent(
                        TextFormatting.DARK_PURPLE + "The weapon remembers you... " +
                        TextFormatting.GRAY + "(Acceptance: " + existingAcceptance + "/100)"),
                        Util.field_240973_b_);
                } else {
                    newOwner.func_145747_a(new StringTextComponent(
                        TextFormatting.DARK_PURPLE + "This weapon does not recognize you... " +
                        "You must earn its acceptance."),
                        Util.field_240973_b_);
                }
            }
        });
    }

    public static boolean isCurrentHolder(ItemStack stack, UUID playerUUID) {
        if (!isInfused(stack) || playerUUID == null)
            return false;

        UUID holder = getCurrentHolderUUID(stack);
        return holder != null && holder.equals(playerUUID);
    }

    @Nullable
    public static UUID getCurrentHolderUUID(ItemStack stack) {
        // Capability data is read first, and a holder stored under the JalverixInfusion root is the
        // fallback.
        if (!isInfused(stack))
            return null;

        IInfusedWeaponData data = stack.getCapability(InfusedWeaponCapability.CAPABILITY).orElse(null);
        if (data != null && data.getCurrentHolderUUID() != null)
            return data.getCurrentHolderUUID();

        CompoundNBT root = readRoot(stack);
        // This class only removes the root holder key, so this fallback reads values written
        // elsewhere.
        if (root != null && root.func_186855_b(TAG_HOLDER_UUID))
            return root.func_186857_a(TAG_HOLDER_UUID);

        return null;
    }

    public static void markAsDropped(ItemStack stack, long gameTime) {
        if (!isInfused(stack))
            return;

        // Nothing is recorded when the capability is absent, so such stacks never despawn through
        // shouldDespawn.
        stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(cap -> {
            cap.setDropTimestamp(gameTime);
        });
    }

    public static boolean shouldDespawn(ItemStack stack, long currentGameTime) {
        if (!isInfused(stack))
            return false;

        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            if (!cap.isDropped())
                return false;

            long dropTime = cap.getDropTimestamp();
            // Example: dropped at tick 1000, at tick 49000 elapsed is 48000 and the weapon
            // despawns.
            return (currentGameTime - dropTime) >= DESPAWN_TIME_TICKS;
        }).orElse(false);
    }

    public static long getRemainingDespawnTime(ItemStack stack, long currentGameTime) {
        // -1 means not infused, no capability or not dropped; 0 means the window is already over.
        if (!isInfused(stack))
            return -1;

        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).map(cap -> {
            if (!cap.isDropped())
                return -1L;

            long dropTime = cap.getDropTimestamp();
            long elapsed = currentGameTime - dropTime;
            // Example: dropped at 1000, at tick 25000 this gives 48000 - 24000 = 24000 ticks left;
            // past the window it clamps to 0.
            return Math.max(0, DESPAWN_TIME_TICKS - elapsed);
        }).orElse(-1L);
    }
}
