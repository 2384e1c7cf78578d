/*
 * On each server-side hurt event for a player, finds the servants around that player which it owns
 * and which pass the liveness check, and moves a fixed share of the damage onto the first one the
 * world query returns. The owner's damage is reduced only if the servant accepts the hit, and only
 * then is a chat line sent to the owner.
 */
package net.Jalverix.zitoenpiece.data.servant;

import java.util.List;

import net.Jalverix.zitoenpiece.entities.ServantEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * When a player is hurt, transfers 40% of the damage to one of their
 * living servants within 5 blocks.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ServantShieldHandler {

    private static final float TRANSFER = 0.40f;

    @SubscribeEvent
    public static void onOwnerHurt(LivingHurtEvent event) {
        if (!(event.getEntityLiving() instanceof ServerPlayerEntity)) return;
        final ServerPlayerEntity owner = (ServerPlayerEntity) event.getEntityLiving();
        if (owner.field_70170_p.field_72995_K) return;
        if (event.getSource() == DamageSource.field_76380_i) return; // ignore out-of-world damage

        // Owned, living servants nearby; the first one takes the hit
        List<ServantEntity> nearby = owner.field_70170_p.func_175647_a(
                ServantEntity.class,
                owner.func_174813_aQ().func_186662_g(5.0),
                e -> e.isOwnedBy(owner) && e.func_70089_S());

        if (nearby.isEmpty()) return;

        final ServantEntity shield = nearby.get(0);
        // With TRANSFER at 0.40, 10 damage sends 4 to the servant and leaves 6 for the owner.
        final float transferred = event.getAmount() * TRANSFER;
        // If the servant's attack call returns false, the event amount is left untouched and no
        // message is sent.
        if (!shield.func_70097_a(DamageSource.field_76377_j, transferred)) return;
        event.setAmount(event.getAmount() - transferred);

        owner.func_145747_a(
                new StringTextComponent(TextFormatting.WHITE + "Servant: Aaargghh!"),
                owner.func_110124_au());
    }
}
