/*
 * Lets a Beastkeeper revive a critical animal by right-clicking with the required items, and
 * reports what revival still needs. Each accepted click takes one item from the held stack and
 * plays a sound and particles. When IBeastkeeperData reports that the requirements are met, the
 * animal is revived in that same click. showRevivalStatus formats the remaining timer and the
 * unfulfilled requirements from the same data.
 */
package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeastkeeperRevivalHandler {

    /**
     * Acts only on the server, and only for a non-empty held stack, a player with the Beastkeeper
     * profession and an animal flagged critical.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        ItemStack heldItem = event.getItemStack();

        if (heldItem.func_190926_b()) return;

        IProfessionData profData = ProfessionDataCapability.getNow(player);
        if (profData == null || !profData.isBeastkeeper()) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        if (data == null || !data.isAnimalCritical()) return;

        Item item = heldItem.func_77973_b();
        // Only an item the data accepts is taken. The event is then cancelled with SUCCESS so the
        // item's own use does not also happen. Items the data rejects pass through untouched.
        if (data.tryConsumeRevivalItem(item)) {
            heldItem.func_190918_g(1);

            ServerWorld world = (ServerWorld) player.field_70170_p;
            world.func_184133_a(null, player.func_233580_cy_(),
                    SoundEvents.field_187537_bA, SoundCategory.PLAYERS, 1.0F, 1.0F);

            world.func_195598_a(ParticleTypes.field_197633_z,
                    player.func_226277_ct_(), player.func_226278_cu_() + 1.0, player.func_226281_cx_(),
                    3, 0.3, 0.2, 0.3, 0.0);

            if (data.areRevivalRequirementsMet()) {
                data.reviveAnimal();

                world.func_184133_a(null, player.func_233580_cy_(),
                        SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 1.0F);

                world.func_195598_a(ParticleTypes.field_197604_O,
                        player.func_226277_ct_(), player.func_226278_cu_() + 1.0, player.func_226281_cx_(),
                        30, 0.5, 0.5, 0.5, 0.2);

                player.func_145747_a(new StringTextComponent("Your animal has been revived."), Util.field_240973_b_);
            }

            event.setCancellationResult(ActionResultType.SUCCESS);
            event.setCanceled(true);
        }
    }

    /**
     * The timer counts ticks at 20 per second, so 2500 ticks shows as 2m 5s (2500 / 1200 = 2, and
     * 100 / 20 = 5). Fulfilled requirements are left out, and the first flag keeps a comma off the
     * front of the list.
     */
    public static void showRevivalStatus(ServerPlayerEntity player) {
        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        if (data == null || !data.isAnimalCritical()) return;

        int remainingTicks = data.getCriticalTimer();
        int remainingMinutes = remainingTicks / 1200;
        int remainingSeconds = (remainingTicks % 1200) / 20;

        StringBuilder msg = new StringBuilder();
        msg.append("Animal critical (").append(remainingMinutes).append("m ")
                .append(remainingSeconds).append("s). Need: ");

        boolean first = true;
        for (IBeastkeeperData.RevivalRequirement req : data.getRevivalRequirements()) {
            if (!req.isFulfilled()) {
                if (!first) msg.append(", ");
                msg.append(req.getRemainingCount()).append("x ").append(req.getItem().func_200296_o().getString());
                first = false;
            }
        }

        player.func_145747_a(new StringTextComponent(msg.toString()), Util.field_240973_b_);
    }
}
