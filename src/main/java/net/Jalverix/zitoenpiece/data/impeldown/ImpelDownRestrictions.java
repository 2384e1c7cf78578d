package net.Jalverix.zitoenpiece.data.impeldown;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.events.impeldown.LaborEvent;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Gameplay restrictions for prisoners — block breaking, block placing
 * and item dropping.
 *
 * <p>Imprisoned players and escapees are restricted everywhere; other
 * players are restricted while inside the prison. Labor mining spots
 * allowed by {@link LaborEvent#canMine} are exempt from the break
 * restrictions.</p>
 *
 * <p>Operators with op-2 and creative-mode players bypass all of these.</p>
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class ImpelDownRestrictions {

    /**
     * HIGH priority, so these run before normal-priority handlers of the same events.
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBreakSpeed(net.minecraftforge.event.entity.player.PlayerEvent.BreakSpeed event) {
        PlayerEntity p = event.getPlayer();
        if (p == null) return;
        // May be null. isRestricted then returns false after the creative and op checks.
        IPrisonerData data = PrisonerCapability.get(p);
        /* Labor mining spots keep normal mining speed. */
        if (p instanceof ServerPlayerEntity
                && net.Jalverix.zitoenpiece.events.impeldown.LaborEvent
                        .canMine((ServerPlayerEntity) p, event.getPos())) return;
        // The labor check comes first, so a restricted prisoner mines at normal speed on a labor
        // spot. The exemption applies only to server players.
        if (isRestricted(p, data)) {
            event.setNewSpeed(0.0f);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockBreak(BlockEvent.BreakEvent event) {
        PlayerEntity p = event.getPlayer();
        if (p == null) return;
        IPrisonerData data = PrisonerCapability.get(p);
        /* Labor mining spots may be broken. */
        if (p instanceof ServerPlayerEntity
                && net.Jalverix.zitoenpiece.events.impeldown.LaborEvent
                        .canMine((ServerPlayerEntity) p, event.getPos())) return;
        // Cancelling the break itself also covers cases the speed check did not.
        if (isRestricted(p, data)) {
            event.setCanceled(true);
        }
    }

    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onBlockPlace(BlockEvent.EntityPlaceEvent event) {
        // Only placements by players are restricted. Placement has no labor exemption.
        if (!(event.getEntity() instanceof PlayerEntity)) return;
        PlayerEntity p = (PlayerEntity) event.getEntity();
        IPrisonerData data = PrisonerCapability.get(p);
        if (isRestricted(p, data)) {
            event.setCanceled(true);
        }
    }

    /**
     * Item drop / Q-key restriction.
     *
     * <p>Cancels the toss, puts the stack back into the player's
     * inventory and removes the tossed entity. Only intercepts when
     * {@link #isRestricted} is true.</p>
     */
    @SubscribeEvent(priority = EventPriority.HIGH)
    public static void onItemToss(ItemTossEvent event) {
        PlayerEntity p = event.getPlayer();
        if (!(p instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity sp = (ServerPlayerEntity) p;
        IPrisonerData data = PrisonerCapability.get(sp);
        if (!isRestricted(sp, data)) return;

        // The stack is put back by hand below and the entity removed, so the item neither lands in
        // the world nor is lost, unless the inventory has no room for it.
        event.setCanceled(true);

        /* Return the stack to the selected slot if it is empty or can be
         * merged; otherwise anywhere in the inventory, letting what does
         * not fit drop. */
        ItemEntity itemEntity = event.getEntityItem();
        ItemStack stack = itemEntity.func_92059_d();
        if (!stack.func_190926_b()) {
            int selectedSlot = sp.field_71071_by.field_70461_c;
            ItemStack selected = sp.field_71071_by.func_70301_a(selectedSlot);
            if (selected.func_190926_b()) {
                sp.field_71071_by.func_70299_a(selectedSlot, stack);
            } else if (ItemStack.func_179545_c(selected, stack)
                    && ItemStack.func_77970_a(selected, stack)
                    && selected.func_190916_E() + stack.func_190916_E() <= selected.func_77976_d()) {
                selected.func_190917_f(stack.func_190916_E());
            } else {
                /* Selected slot has a different item — place this stack
                 * wherever it fits. */
                boolean added = sp.field_71071_by.func_70441_a(stack);
                if (!added) {
                    /* No room: let the rest drop rather than lose it. */
                    event.setCanceled(false);
                    sp.field_71071_by.func_70296_d();
                    sp.func_71120_a(sp.field_71069_bz);
                    return;
                }
            }
            // Runs only when a non-empty stack was put back.
            sp.field_71071_by.func_70296_d();
            sp.func_71120_a(sp.field_71069_bz);
        }

        /* Remove the tossed entity from the world. */
        itemEntity.func_70106_y();
    }

    private static boolean isRestricted(PlayerEntity p, IPrisonerData data) {
        // Creative and op bypasses come before the data check, so they apply even without prisoner
        // data.
        if (p.func_184812_l_()) return false;
        if (p.func_211513_k(2)) return false;
        if (data == null) return false;
        /* Prisoners and escapees are always restricted; anyone else only
         * inside the prison. */
        if (data.isImprisoned() || data.isEscapee()) return true;

        // The prison area can only be read from a server world. On any other world, a player who
        // is neither imprisoned nor an escapee is not restricted.
        if (p.field_70170_p instanceof ServerWorld) {
            ImpelDownConfig cfg = ImpelDownConfig.get((ServerWorld) p.field_70170_p);
            return cfg.isInPrison(p.func_233580_cy_());
        }
        return false;
    }
}
