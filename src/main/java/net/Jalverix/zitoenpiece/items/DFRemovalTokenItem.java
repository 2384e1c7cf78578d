/*
 * Spends one token to strip a Devil Fruit, either from an infused weapon held in the other hand
 * or, if there is none, from the player. The use handler picks the target, and only a successful
 * removal costs a token. The weapon path delegates to InfusedWeaponUtils and logs to standard
 * output. The player path records the lost fruit in OFPWWorldData, resets fruit state, revokes
 * flight, clears Devil Fruit abilities and ability attribute modifiers, then resyncs fruit and
 * ability data to the player and to everyone tracking them. All of this work runs only on the
 * server.
 */
package net.Jalverix.zitoenpiece.items;

import net.Jalverix.zitoenpiece.blades.df.InfusedWeaponUtils;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.network.play.server.SPlayerAbilitiesPacket;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.abilities.FlyAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityAttributeModifier;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCategory;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.events.abilities.AbilityProgressionEvents;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * DFRemovalTokenItem — Removes Devil Fruit from a player OR from an infused weapon.
 *
 * Usage: Right-click while holding.
 * - If the item in the other hand is an infused weapon, removes the
 * Devil Fruit from it.
 * - Otherwise, removes the Devil Fruit from the player.
 *
 * Consumed when the removal succeeds.
 */
public class DFRemovalTokenItem extends Item {

    public DFRemovalTokenItem(Properties props) {
        super(props);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        // Removal happens only on the server; the client call skips straight to the SUCCESS result
        // without changing anything.
        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
            ItemStack tokenStack = player.func_184586_b(hand);

            // Check the other hand for an infused weapon
            Hand otherHand = hand == Hand.MAIN_HAND ? Hand.OFF_HAND : Hand.MAIN_HAND;
            // The other hand is derived from the token's hand, so the weapon works in either hand
            // as long as it is not the hand holding the token.
            ItemStack otherStack = player.func_184586_b(otherHand);

            // The weapon takes priority: when the other hand holds an infused weapon, the player's
            // own fruit is left alone even if they have one.
            if (InfusedWeaponUtils.isInfused(otherStack)) {
                // Remove DF from the infused weapon
                boolean success = removeDevilFruitFromWeapon(serverPlayer, otherStack);
                // Only a confirmed extraction consumes the token; a failure leaves the stack
                // intact and just shows a red message.
                if (success) {
                    tokenStack.func_190918_g(1); // Consume token
                    player.func_146105_b(new StringTextComponent(TextFormatting.GREEN +
                            "Devil Fruit has been extracted from the weapon."), true);
                } else {
                    player.func_146105_b(new StringTextComponent(TextFormatting.RED +
                            "Failed to extract Devil Fruit from weapon."), true);
                }
            } else {
                // No infused weapon in other hand — remove DF from the player
                IDevilFruit df = DevilFruitCapability.get(player);

                // Players without any fruit keep their token and get a red message.
                if (df.hasAnyDevilFruit()) {
                    removeDevilFruitFromPlayer(serverPlayer);
                    tokenStack.func_190918_g(1); // Consume token
                    player.func_146105_b(new StringTextComponent(TextFormatting.GREEN +
                            "Your Devil Fruit has been removed."), true);
                } else {
                    player.func_146105_b(new StringTextComponent(TextFormatting.RED +
                            "You don't have a Devil Fruit to remove."), true);
                }
            }
        }

        // Returns SUCCESS in every case and re-reads the held stack, so a token shrunk by the
        // consume step is returned as it now stands.
        return new ActionResult<>(ActionResultType.SUCCESS, player.func_184586_b(hand));
    }

    /**
     * Returns false without touching the weapon when it is no longer infused; otherwise returns
     * what removeInfusion reports, and logs only when that is true.
     */
    private boolean removeDevilFruitFromWeapon(ServerPlayerEntity player, ItemStack weapon) {
        if (!InfusedWeaponUtils.isInfused(weapon)) {
            return false;
        }

        // Get fruit name for logging before removing
        ResourceLocation fruitId = InfusedWeaponUtils.getInfusedFruit(weapon);
        // The id is captured before removeInfusion runs so the log line can name the fruit; a null
        // id is logged as Unknown.
        String fruitName = fruitId != null ? fruitId.func_110623_a() : "Unknown";

        // Remove the infusion
        boolean removed = InfusedWeaponUtils.removeInfusion(weapon);

        if (removed) {
            System.out.println("[JalverixPiece] " + player.func_200200_C_().getString() +
                    " removed " + fruitName + " from weapon " + weapon.func_151000_E().getString());
        }

        return removed;
    }

    /**
     * The order of steps matters. The fruit is recorded as lost while getDevilFruit still returns
     * it, before removeDevilFruit runs. The flight check reads passive abilities before
     * clearPassiveAbilities runs. The sync packets are built only after every change is made.
     */
    private void removeDevilFruitFromPlayer(ServerPlayerEntity player) {
        IDevilFruit df = DevilFruitCapability.get(player);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        OFPWWorldData worldData = OFPWWorldData.get();

        // Record the fruit as lost in the world data before removal
        if (df.hasAnyDevilFruit()) {
            worldData.lostOneFruit(df.getDevilFruit().get(), player, "Removed via Token");
            // A Yami power is recorded as a second lost fruit under the Yami Yami no Mi registry
            // name, on top of the main fruit.
            if (df.hasYamiPower()) {
                worldData.lostOneFruit(ModAbilities.YAMI_YAMI_NO_MI.getRegistryName(),
                        player, "Removed via Token");
            }
            df.removeDevilFruit();
            // Morphs and the awakened flag are reset together with the fruit so they do not
            // outlive it.
            df.clearMorphs();
            df.setAwakenedFruit(false);
        }

        // Check flying status and clear flight if needed
        boolean hasFlying = abilityData.getPassiveAbilities(abl -> abl instanceof FlyAbility &&
                !((FlyAbility) abl).isPaused()).size() > 0;

        // Flight is revoked only when an unpaused FlyAbility passive was found, and never when
        // func_184812_l_ or func_175149_v is true. The changed field_71075_bZ is then sent to this
        // player in an SPlayerAbilitiesPacket.
        if (hasFlying) {
            if (!player.func_184812_l_() && !player.func_175149_v()) {
                player.field_71075_bZ.field_75101_c = false;
                player.field_71075_bZ.field_75100_b = false;
                player.field_71135_a.func_147359_a(new SPlayerAbilitiesPacket(player.field_71075_bZ));
            }
        }

        // Clear all DF-category abilities
        abilityData.clearUnlockedAbilities(AbilityCategory.DEVIL_FRUITS.isCorePartofCategory());
        // Unlocked abilities above are matched by isCorePartofCategory, while passive and equipped
        // ones here are matched by isAbilityPartofCategory.
        abilityData.clearPassiveAbilities(AbilityCategory.DEVIL_FRUITS.isAbilityPartofCategory());
        abilityData.clearEquippedAbilities(AbilityCategory.DEVIL_FRUITS.isAbilityPartofCategory());

        // Check for racial abilities they might get back
        AbilityProgressionEvents.checkForRacialUnlocks(player);

        // Remove all ability attribute modifiers from every attribute
        ForgeRegistries.ATTRIBUTES.forEach(attr -> {
            // Attributes the player lacks are skipped; on the rest, every AbilityAttributeModifier
            // is removed, whichever ability added it.
            if (player.func_110148_a(attr) != null) {
                player.func_110148_a(attr).func_225505_c_().stream()
                        .filter(AbilityAttributeModifier.class::isInstance)
                        .map(AbilityAttributeModifier.class::cast)
                        .forEach(mod -> player.func_110148_a(attr)
                                .func_111124_b(mod));
            }
        });

        // Re-enable abilities
        AbilityHelper.enableAbilities(player, ability -> true);

        // Sync to the player and all tracking players
        WyNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(player.func_145782_y(),
                df), player);
        // Both packets go to the player and all tracking clients, fruit data first and ability
        // data second, each built from the already-updated capability.
        WyNetwork.sendToAllTrackingAndSelf(new SSyncAbilityDataPacket(player.func_145782_y(),
                abilityData), player);
    }
}
