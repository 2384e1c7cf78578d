/*
 * Claims a villager for a player when the collar is used on it, on the server only. The handler
 * checks, in order, that the devotion capability shows WG membership in the Celestial branch, that
 * a servant capability exists, and that the servant count is below the cap for the player's rank.
 * On success it records the villager's display name in the roster, removes the entity, consumes
 * one collar, adds devotion and syncs it, and credits the player's house if one exists. Each
 * failure returns before any state changes.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.abilities.celestial.ServantSummonAbility;
import net.Jalverix.zitoenpiece.data.servant.IServantData;
import net.Jalverix.zitoenpiece.data.servant.ServantCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.DevotionSyncHandler;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.world.HouseData;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.merchant.villager.VillagerEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * Single-use collar. Right-click a villager to claim them as a servant:
 *
 *   - the villager is removed from the world and added to the roster
 *   - the owner gains +15 Devotion
 *   - the owner's house gains influence (+10)
 *
 * Only Celestial Dragons in the WG may use it, up to their rank's servant cap.
 */
public class SlaveCollarItem extends Item {

    public SlaveCollarItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResultType func_111207_a(ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {
        // The client side reports success without making changes; the server decides the outcome.
        if (player.field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.SUCCESS;
        // Non-villagers return PASS, so the collar takes no action on them.
        if (!(target instanceof VillagerEntity)) return ActionResultType.PASS;

        ServerPlayerEntity sp = (ServerPlayerEntity) player;

        // Eligibility: only WG Celestial Dragons may own people.
        IDevotionData d = DevotionCapability.get(sp);
        if (d == null || !d.isInWG() || d.getBranch() != WGBranch.CELESTIAL) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.WHITE
                    + "Only the Celestial Dragons may own people."), sp.func_110124_au());
            return ActionResultType.FAIL;
        }

        IServantData servants = ServantCapability.get(sp);
        // Without servant data the use fails silently and the collar is kept.
        if (servants == null) return ActionResultType.FAIL;

        // Cap check.
        int cap = ServantSummonAbility.ownedCap(d.getRank());
        // A count equal to the cap already blocks; for example, a cap of 3 with 3 servants fails.
        if (servants.getServantCount() >= cap) {
            sp.func_145747_a(new StringTextComponent(TextFormatting.WHITE
                    + "Your household is full (" + cap + ")."), sp.func_110124_au());
            return ActionResultType.FAIL;
        }

        // Claim: yank villager from world, add to roster.
        String name = target.func_200200_C_().getString();
        servants.addServant(name);
        target.func_70106_y(); // vanish off map

        // Costs + rewards: collar consumed, devotion +15, influence +10.
        stack.func_190918_g(1);
        d.addDevotion(15);
        // Devotion was changed on the server copy, so the sync sends the new value to the player.
        DevotionSyncHandler.syncTo(sp);

        HouseData data = HouseData.get(sp.func_71121_q());
        HouseData.House house = data.getHouseOf(sp.func_110124_au());
        // A player with no house still gets the servant and the devotion; only the influence is
        // skipped.
        if (house != null) data.addInfluence(house.getName(), 10L);

        sp.func_145747_a(new StringTextComponent(TextFormatting.WHITE
                + name + " belongs to you now. ("
                + servants.getServantCount() + "/" + cap + ")"), sp.func_110124_au());
        // CONSUME reports a handled use after the stack has been shrunk.
        return ActionResultType.CONSUME;
    }

    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        tooltip.add(new StringTextComponent(TextFormatting.GRAY
                + "Right-click a villager to claim them."));
        tooltip.add(new StringTextComponent(TextFormatting.DARK_GRAY + "Celestial Dragons only."));
    }
}
