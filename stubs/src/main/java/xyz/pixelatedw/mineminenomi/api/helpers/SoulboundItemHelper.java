// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.helpers.SoulboundItemHelper.
package xyz.pixelatedw.mineminenomi.api.helpers;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.world.World;

/** Items bound to one player, by the owner's id in the stack's tag. */
public final class SoulboundItemHelper {
    private static final String OWNER_TAG = "soulboundOwner";

    private SoulboundItemHelper() {
    }

    public static void setOwner(ItemStack stack, PlayerEntity owner) {
        stack.func_196082_o().func_186854_a(OWNER_TAG, owner.func_110124_au());
    }

    @Nullable
    public static UUID getOwnerUUID(World world, ItemStack stack) {
        CompoundNBT tag = stack.func_77978_p();
        return tag != null && tag.func_186855_b(OWNER_TAG) ? tag.func_186857_a(OWNER_TAG) : null;
    }
}
