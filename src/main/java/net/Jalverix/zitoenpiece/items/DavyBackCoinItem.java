/*
 * Starts or accepts a Davy Back Fight by aiming at another player. On the server, the use handler
 * finds the nearest other player under the crosshair within COIN_RANGE, then branches on the phase
 * of the shared DavyBackFightManager instance. In IDLE it issues a challenge without spending
 * anything. In CHALLENGE_PENDING, a successful acceptance takes one coin from the user's stack and
 * one from the target's inventory. Any other phase is refused with a chat message.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.Optional;

import net.Jalverix.zitoenpiece.davyback.DavyBackFightManager;
import net.minecraft.entity.Entity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;

/**
 * DavyBackCoinItem — Used to initiate a Davy Back Fight.
 *
 * Right-click: Look at a nearby player and use this item to challenge
 * them to a Davy Back Fight, or to accept a pending challenge.
 */
public class DavyBackCoinItem extends Item {

    /**
     * Length of the targeting ray; getTargetPlayer starts its nearest-hit cutoff at COIN_RANGE *
     * COIN_RANGE, which is 100.
     */
    private static final double COIN_RANGE = 10.0;

    public DavyBackCoinItem(Properties properties) {
        super(properties.func_200917_a(1));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        if (!world.field_72995_K && player instanceof ServerPlayerEntity) {
            ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

            // Find the player at the crosshair
            ServerPlayerEntity target = getTargetPlayer(serverPlayer);

            if (target == null) {
                serverPlayer.func_145747_a(
                        new StringTextComponent(TextFormatting.RED + "Look at a pirate captain within range!"),
                        serverPlayer.func_110124_au());
                return ActionResult.func_226251_d_(stack);
            }

            DavyBackFightManager manager = DavyBackFightManager.getInstance();

            // The pending check comes first, so while a challenge is pending every use is routed
            // to acceptChallenge, and the manager decides whether it succeeds.
            if (manager.getPhase() == DavyBackFightManager.Phase.CHALLENGE_PENDING) {
                // Second coin use — accept the challenge
                if (manager.acceptChallenge(serverPlayer, target)) {
                    // Coins are spent only on acceptance. If the target carries no coin,
                    // consumeCoinFromPlayer does nothing and the acceptance still stands.
                    stack.func_190918_g(1);
                    // Consume the target's coin too
                    consumeCoinFromPlayer(target);
                    return ActionResult.func_226248_a_(stack);
                }
                return ActionResult.func_226251_d_(stack);
            }

            // First coin use — issue the challenge
            if (manager.getPhase() == DavyBackFightManager.Phase.IDLE) {
                // Issuing a challenge costs nothing, since the coin is only consumed when the
                // challenge is accepted.
                if (manager.issueChallenge(serverPlayer, target)) {
                    return ActionResult.func_226248_a_(stack);
                }
                return ActionResult.func_226251_d_(stack);
            }

            serverPlayer.func_145747_a(
                    new StringTextComponent(TextFormatting.RED + "A Davy Back Fight is already in progress!"),
                    serverPlayer.func_110124_au());
            return ActionResult.func_226251_d_(stack);
        }

        return ActionResult.func_226250_c_(stack);
    }

    /**
     * Candidates come from searchBox and are filtered to other ServerPlayerEntity instances that
     * pass func_70089_S. Each candidate's box, widened by 0.5, is tested against the segment from
     * eyePos to endPos, and the nearest hit wins. For example, hits 3 and 7 away score 9 and 49,
     * so the first is chosen. A hit at exactly 10 scores 100, which is not below the cutoff, so it
     * is rejected.
     */
    private ServerPlayerEntity getTargetPlayer(ServerPlayerEntity player) {
        Vector3d eyePos = player.func_174824_e(1.0f);
        Vector3d lookVec = player.func_70040_Z();
        Vector3d endPos = eyePos.func_178787_e(lookVec.func_186678_a(COIN_RANGE));

        AxisAlignedBB searchBox = player.func_174813_aQ()
                .func_216361_a(lookVec.func_186678_a(COIN_RANGE))
                .func_186662_g(1.0);

        Entity closest = null;
        double closestDist = COIN_RANGE * COIN_RANGE;

        for (Entity entity : player.field_70170_p.func_175674_a(player, searchBox,
                e -> e instanceof ServerPlayerEntity && e.func_70089_S() && e != player)) {

            AxisAlignedBB entityBB = entity.func_174813_aQ().func_186662_g(0.5);

            Optional<Vector3d> hit = entityBB.func_216365_b(eyePos, endPos);
            if (hit.isPresent()) {
                double dist = eyePos.func_72436_e(hit.get());
                if (dist < closestDist) {
                    closestDist = dist;
                    closest = entity;
                }
            }
        }

        // The filter admits only ServerPlayerEntity, so this check just narrows the type; null
        // means no candidate was hit.
        return closest instanceof ServerPlayerEntity ? (ServerPlayerEntity) closest : null;
    }

    /**
     * Scans inventory slots in index order, takes one coin from the first slot holding a
     * DavyBackCoinItem, and stops; it does nothing when no coin is found.
     */
    private void consumeCoinFromPlayer(ServerPlayerEntity player) {
        for (int i = 0; i < player.field_71071_by.func_70302_i_(); i++) {
            ItemStack invStack = player.field_71071_by.func_70301_a(i);
            if (invStack.func_77973_b() instanceof DavyBackCoinItem) {
                invStack.func_190918_g(1);
                return;
            }
        }
    }
}
