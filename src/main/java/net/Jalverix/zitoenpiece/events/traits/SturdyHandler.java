package net.Jalverix.zitoenpiece.events.traits;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraftforge.event.entity.living.LivingDamageEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Sturdy trait hook — refuses a killing blow, leaving the player at 10% of
 * their current HP.
 *
 * Skips damage that can harm even in creative (e.g. falling out of the world).
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class SturdyHandler {

    /** Fraction of current HP the player keeps when the trigger fires. */
    private static final float SURVIVAL_HEALTH_FRACTION = 0.10F;
    /** The trait only triggers at 50% HP or more. */
    private static final float MIN_HEALTH_FRACTION_TO_TRIGGER = 0.50F;

    private SturdyHandler() {}

    public static boolean isSturdy(PlayerEntity player) {
        if (player == null) return false;
        ITraitData data = TraitCapability.get(player);
        // A player without trait data is treated as not sturdy.
        return data != null && data.getTrait() == Trait.STURDY;
    }

    /**
     * HIGH priority runs this before normal-priority handlers. Later handlers can still change the
     * amount.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onLivingDamage(LivingDamageEvent event) {
        if (event.isCanceled()) return;
        if (!(event.getEntityLiving() instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        if (player.field_70170_p.field_72995_K) return;

        if (!isSturdy(player)) return;

        // Damage that harms even in creative (void) can't be refused.
        if (event.getSource().func_76357_e()) return;

        float hpNow = player.func_110143_aJ();
        float incoming = event.getAmount();
        // A hit exactly equal to current HP counts as lethal.
        if (incoming < hpNow) return;                     // not lethal
        // With 20 max HP, the player needs at least 10 current HP. There is no cooldown, so every
        // lethal hit above half HP is refused.
        if (hpNow < player.func_110138_aP() * MIN_HEALTH_FRACTION_TO_TRIGGER) return;

        // With 12 HP, survival is 10.8, which leaves the player at 1.2 HP, or 10% of 12.
        float survival = hpNow * (1.0F - SURVIVAL_HEALTH_FRACTION);
        if (survival >= incoming) return;                  // hit is already small enough

        // Reduce the hit so the player survives.
        event.setAmount(survival);
        player.func_145747_a(
            new StringTextComponent(TextFormatting.GOLD + "You refuse to go down."),
            player.func_110124_au()
        );
        player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
            SoundEvents.field_187689_f, SoundCategory.PLAYERS, 0.5F, 1.6F);
    }
}
