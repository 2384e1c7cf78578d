/*
 * On the server, at the end of a player tick, gives a player with the ROYALTY trait the registry
 * item zitoenpiece:territory_flag once. A boolean in the player's persistent NBT records the
 * grant, so every later tick returns early.
 */
package net.Jalverix.zitoenpiece.data.traits.traits;

import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public final class Royalty {
    private Royalty() {}

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (!JalverixPieceConfig.isTraitEnabled(Trait.ROYALTY)) return;
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;

        PlayerEntity player = event.player;
        CompoundNBT data = player.getPersistentData();
        // The marker is checked before the trait lookup, so after the grant each tick costs a
        // single NBT read.
        if (data.func_74767_n("Royalty_Given")) return;

        ITraitData traitData = TraitCapability.get(player);
        if (traitData == null || traitData.getTrait() != Trait.ROYALTY) return;

        // The marker is written before the item is built, so if the registry yields an empty
        // stack, the grant still counts as done and is not retried.
        data.func_74757_a("Royalty_Given", true);

        ItemStack flag = new ItemStack(ForgeRegistries.ITEMS.getValue(
                new ResourceLocation("zitoenpiece", "territory_flag")));
        if (!flag.func_190926_b()) {
            // When the stack cannot be placed in the inventory, it is dropped at the player
            // instead.
            if (!player.func_191521_c(flag)) {
                player.func_71019_a(flag, false);
            }
        }
    }
}
