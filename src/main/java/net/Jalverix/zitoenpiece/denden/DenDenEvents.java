package net.Jalverix.zitoenpiece.denden;

import java.util.Iterator;

import net.Jalverix.zitoenpiece.data.blackmarket.BlackMarketManager;
import net.Jalverix.zitoenpiece.denden.contacts.ContactHelper;
import net.Jalverix.zitoenpiece.denden.contacts.DenDenContactsCapability;
import net.Jalverix.zitoenpiece.denden.contacts.DenDenContactsProvider;
import net.Jalverix.zitoenpiece.denden.contacts.IDenDenContacts;
import net.Jalverix.zitoenpiece.init.ModItems;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.PlayerInventory;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.entity.living.LivingDropsEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Snail lifecycle hooks.
 *
 * <p>
 * <b>Persistence</b> – a snail lives in the player's inventory, so it naturally
 * carries its owner and
 * color NBT. The one thing that would otherwise lose it is death: vanilla drops
 * the whole inventory. We
 * intercept {@link LivingDropsEvent} on the owner's death, pull their snails
 * out of the drops into his
 * persistent data (saved with him, so a stop before respawn keeps them), and
 * return them on {@link PlayerEvent.Clone} at respawn. Other players' snails on
 * that same corpse are left to drop.
 *
 * <p>
 * <b>Contacts</b> – the capability is attached to players, survives respawn via
 * the clone, and every
 * connected player's entry is refreshed when someone joins so names stay current.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public final class DenDenEvents {

    /**
     * Key, in the dead owner's persistent data, of the snails recovered from the
     * death drops, waiting to be re-granted at respawn.
     */
    private static final String KEPT = "DenDenKeptSnails";

    private DenDenEvents() {
    }

    @SubscribeEvent
    public static void onLivingDrops(LivingDropsEvent event) {
        if (!(event.getEntityLiving() instanceof PlayerEntity)) {
            return;
        }
        PlayerEntity player = (PlayerEntity) event.getEntityLiving();
        // Only the server records kept snails, so a client-side call never stores any.
        if (player.field_70170_p.field_72995_K) {
            return; // server-only
        }

        // Only the dying player's own snails are pulled out. Snails owned by others stay in the
        // drops and spawn as usual.
        ListNBT kept = new ListNBT();
        Iterator<ItemEntity> it = event.getDrops().iterator();
        while (it.hasNext()) {
            ItemStack stack = it.next().func_92059_d();
            if (stack.func_77973_b() == ModItems.PERSONAL_DEN_DEN_MUSHI
                    && DenDenColors.isOwner(stack, player)) {
                // A copy is stored rather than the stack held by the removed drop entity.
                kept.add(stack.func_77955_b(new CompoundNBT()));
                it.remove(); // so vanilla never spawns it
            }
        }
        if (!kept.isEmpty()) {
            // This replaces any unclaimed list of the same player. An empty list is never stored,
            // so onClone reads an empty one when nothing was kept.
            player.getPersistentData().func_218657_a(KEPT, kept);
        }
    }

    @SubscribeEvent
    public static void onAttachCapabilities(AttachCapabilitiesEvent<Entity> event) {
        if (event.getObject() instanceof PlayerEntity) {
            // Every player gets a fresh provider. Earlier contents are carried over in onClone.
            event.addCapability(DenDenContactsProvider.ID, new DenDenContactsProvider());
        }
    }

    @SubscribeEvent
    public static void onClone(PlayerEvent.Clone event) {
        // Revive the old body so its capabilities can be read.
        event.getOriginal().revive();

        // Contacts are copied on every clone, before the death check, so they survive both death
        // and non-death clones.
        IDenDenContacts oldCap = DenDenContactsCapability.getNow(event.getOriginal());
        IDenDenContacts newCap = DenDenContactsCapability.getNow(event.getPlayer());
        if (oldCap != null && newCap != null) {
            newCap.copyFrom(oldCap);
        }

        if (!event.isWasDeath()) {
            return;
        }

        // On respawn, give the snails recovered at death back to their owner.
        ListNBT kept = event.getOriginal().getPersistentData().func_150295_c(KEPT, 10);
        event.getOriginal().getPersistentData().func_82580_o(KEPT);
        // Empty means no own snails were kept at death. Removing the entry above makes each list go
        // back at most once.
        if (kept.isEmpty()) {
            return;
        }
        PlayerEntity newPlayer = event.getPlayer();
        for (int i = 0; i < kept.size(); i++) {
            ItemStack stack = ItemStack.func_199557_a(kept.func_150305_b(i));
            // Anything that doesn't fit in the inventory is dropped at the player.
            if (!newPlayer.field_71071_by.func_70441_a(stack)) {
                // If the stack doesn't fit, it is dropped at the new player rather than lost.
                newPlayer.func_71019_a(stack, false);
            }
        }
    }

    @SubscribeEvent
    public static void onLoggedIn(PlayerEvent.PlayerLoggedInEvent event) {
        PlayerEntity player = event.getPlayer();
        if (player.field_70170_p.field_72995_K) {
            return; // server-only
        }
        // Update the joining player's name in every online player's contacts.
        for (PlayerEntity other : player.func_184102_h().func_184103_al().func_181057_v()) {
            // Players without the capability are skipped. The loop also includes the joining
            // player.
            IDenDenContacts cap = DenDenContactsCapability.getNow(other);
            if (cap != null) {
                cap.updateContactName(player.func_110124_au(), player.func_146103_bH().getName());
            }
        }
        BlackMarketManager.onLogin((ServerPlayerEntity) player);
    }

    @SubscribeEvent
    public static void onLoggedOut(PlayerEvent.PlayerLoggedOutEvent event) {
        // Drop the cached skin colors so the cache tracks connected players only.
        SkinColorCache.remove(event.getPlayer().func_110124_au());
        // Clear any pending contact state for the leaving player.
        ContactHelper.clearPending(event.getPlayer().func_110124_au());
    }

    // Recolors the player's own snails in their inventory to their cached skin colors.
    public static void refreshOwnedSnails(PlayerEntity player) {
        // Null until colors are put for this player. The cache is cleared at logout, so nothing is
        // recolored until it is filled again.
        int[] colors = SkinColorCache.get(player.func_110124_au());
        if (colors == null) {
            return;
        }
        boolean changed = false;
        PlayerInventory inv = player.field_71071_by;
        for (int i = 0; i < inv.func_70302_i_(); i++) {
            ItemStack stack = inv.func_70301_a(i);
            if (stack.func_77973_b() == ModItems.PERSONAL_DEN_DEN_MUSHI && DenDenColors.isOwner(stack, player)) {
                // The |= keeps any earlier change, so one recolored stack is enough to sync. Every
                // matching stack is still written.
                changed |= DenDenColors.setColors(stack, colors[0], colors[1]);
            }
        }
        // The container is only synced when at least one stack actually changed.
        if (changed) {
            // Push the updated stacks to the client.
            player.field_71069_bz.func_75142_b();
        }
    }
}
