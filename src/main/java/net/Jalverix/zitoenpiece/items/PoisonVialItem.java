package net.Jalverix.zitoenpiece.items;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.navy.AdmiralPromotionHelper;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenerationData;
import net.Jalverix.zitoenpiece.data.oldgen.OldGenRankSync;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Poison Vial item.
 *
 * Right-clicking a vial bound to an NPC admiral kills that admiral in
 * OldGenerationData, records a news event and starts the forced promotion.
 * The vial is consumed either way once it has a target.
 *
 * NBT:
 *   "TargetAdmiral" (String) — codename of the bound NPC admiral.
 */
public class PoisonVialItem extends Item {

    /**
     * Vials never stack, so each one carries its own TargetAdmiral tag.
     */
    public PoisonVialItem(Properties props) {
        super(props.func_200917_a(1));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world,
                                                 PlayerEntity player,
                                                 Hand hand) {
        if (world.field_72995_K) return ActionResult.func_226248_a_(player.func_184586_b(hand));

        ItemStack stack = player.func_184586_b(hand);
        // Reading through the create-if-absent accessor adds an empty tag to an untagged vial. A
        // missing key reads as an empty string.
        String targetCodename = stack.func_196082_o().func_74779_i("TargetAdmiral");

        // An unbound vial fails and is not consumed.
        if (targetCodename.isEmpty()) {
            // No target bound — nothing happens.
            return ActionResult.func_226251_d_(stack);
        }

        // Cast without a check: every server-side player is expected to be a ServerPlayerEntity.
        ServerPlayerEntity sp = (ServerPlayerEntity) player;
        ServerWorld sw = sp.func_71121_q();
        OldGenerationData gen = OldGenerationData.get(sw);

        // Kill the NPC admiral
        boolean found = false;
        // Only the first living admiral with this codename is killed. Dead entries with the same
        // name are skipped.
        for (OldGenerationData.NpcAdmiral npc : gen.getNpcAdmirals()) {
            if (npc.codename.equals(targetCodename) && npc.isAlive()) {
                gen.killNpcAdmiral(targetCodename);
                OldGenRankSync.onNpcAdmiralKilled(sw, targetCodename);
                found = true;
                break;
            }
        }

        // A dead or unknown target still uses up the vial, but no news is recorded and no
        // promotion starts.
        if (!found) {
            sp.func_145747_a(new StringTextComponent(
                    TextFormatting.RED + "Admiral "
                    + targetCodename + " is no longer available."),
                    sp.func_110124_au());
            // Consume the vial anyway
            stack.func_190918_g(1);
            return ActionResult.func_226251_d_(stack);
        }

        // Notify the player
        sp.func_145747_a(new StringTextComponent(
                TextFormatting.DARK_GRAY + "The deed is done. Admiral "
                + TextFormatting.GOLD + targetCodename
                + TextFormatting.DARK_GRAY
                + " will not wake up tomorrow. The seat is yours."),
                sp.func_110124_au());

        // News report
        try {
            // Errors from the news system are swallowed so that the promotion below still starts.
            MorganNewsWorldData news = MorganNewsWorldData.get(sw);
            if (news != null) {
                news.recordEvent(new UUID(0, 0), "Navy HQ",
                        "npc_admiral_mysterious_death",
                        System.currentTimeMillis(),
                        "Admiral " + targetCodename);
            }
        } catch (Exception ignored) {}

        // Start the forced promotion
        AdmiralPromotionHelper.forceStartPromotion(sp);

        // Consume the vial
        stack.func_190918_g(1);
        // Consume is returned only on the success path. Every other path returns fail.
        return ActionResult.func_226249_b_(stack);
    }
}
