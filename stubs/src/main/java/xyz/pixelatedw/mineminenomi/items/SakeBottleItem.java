// Stand-in for the base mod's Sake Bottle: a pirate without a crew founds one with it, a captain invites a pirate
// with it, and the invited pirate joins by using it on that captain.
package xyz.pixelatedw.mineminenomi.items;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;
import xyz.pixelatedw.mineminenomi.api.events.CrewEvent;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData;
import xyz.pixelatedw.mineminenomi.packets.server.ui.SOpenNewCrewScreenPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

public class SakeBottleItem extends Item {
    /** Open invitations: the invited player's id to the inviting captain's id. */
    private static final Map<UUID, UUID> INVITATIONS = new HashMap<>();

    public SakeBottleItem() {
        super(new Item.Properties().func_200917_a(16));
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        if (world.field_72995_K || !isPirate(player) || ExtendedWorldData.get(world).getCrewWithMember(player.func_110124_au()) != null)
            return ActionResult.func_226250_c_(stack);
        WyNetwork.sendTo(new SOpenNewCrewScreenPacket(), player);
        return ActionResult.func_226248_a_(stack);
    }

    @Override
    public ActionResultType func_111207_a(ItemStack stack, PlayerEntity player, LivingEntity target, Hand hand) {
        if (player.field_70170_p.field_72995_K || !(target instanceof ServerPlayerEntity))
            return ActionResultType.PASS;
        ExtendedWorldData worldData = ExtendedWorldData.get(player.field_70170_p);
        Crew crew = worldData.getCrewWithCaptain(player.func_110124_au());
        if (crew != null) {
            if (!isPirate(target) || worldData.getCrewWithMember(target.func_110124_au()) != null)
                return ActionResultType.PASS;
            INVITATIONS.put(target.func_110124_au(), player.func_110124_au());
            target.func_145747_a(new StringTextComponent(player.func_200200_C_().getString() + " invites you to join the " + crew.getName()), Util.field_240973_b_);
            player.func_145747_a(new StringTextComponent("You invited " + target.func_200200_C_().getString() + " to join the crew"), Util.field_240973_b_);
            return ActionResultType.SUCCESS;
        }
        crew = worldData.getCrewWithCaptain(target.func_110124_au());
        if (crew == null || !target.func_110124_au().equals(INVITATIONS.get(player.func_110124_au()))
                || worldData.getCrewWithMember(player.func_110124_au()) != null || MinecraftForge.EVENT_BUS.post(new CrewEvent.Join(player, crew)))
            return ActionResultType.PASS;
        INVITATIONS.remove(player.func_110124_au());
        crew.addMember(player.func_110124_au(), player.func_200200_C_().getString());
        worldData.func_76185_a();
        for (Crew.Member member : crew.getMembers()) {
            PlayerEntity online = player.field_70170_p.func_217371_b(member.getUUID());
            if (online != null)
                online.func_145747_a(new StringTextComponent(player.func_200200_C_().getString() + " joined the " + crew.getName()), Util.field_240973_b_);
        }
        return ActionResultType.SUCCESS;
    }

    private static boolean isPirate(LivingEntity entity) {
        IEntityStats stats = EntityStatsCapability.get(entity);
        return stats != null && stats.isPirate();
    }
}
