/*
 * Defines a wooden block that, when used on the server by a Premium subscriber, sends that player
 * the list of stored newspaper editions to open as an archive. Subscription data controls access,
 * and news world data supplies the editions, which are flattened into three parallel lists inside
 * an SOpenArchivePacket. Missing data, no Premium subscription or no editions all end in FAIL; the
 * last two also send a chat message.
 */
package net.Jalverix.zitoenpiece.blocks;

import java.util.ArrayList;
import java.util.List;

import net.Jalverix.zitoenpiece.data.morgans.MorganNewsWorldData;
import net.Jalverix.zitoenpiece.data.morgans.MorganSubscriptionData;
import net.Jalverix.zitoenpiece.data.morgans.NewsEdition;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.morgans.SOpenArchivePacket;
import net.minecraft.block.AbstractBlock;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.SoundType;
import net.minecraft.block.material.Material;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.Hand;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.BlockRayTraceResult;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

public class NewsArchiveBlock extends Block {
    public NewsArchiveBlock() {
        super(AbstractBlock.Properties.func_200945_a(Material.field_151575_d).func_200943_b(2.0F)
                .func_200947_a(SoundType.field_185848_a));
    }

    @Override
    public ActionResultType func_225533_a_(BlockState state, World world, BlockPos pos,
                                           PlayerEntity player, Hand hand, BlockRayTraceResult hit) {
        // Clients only report SUCCESS, since everything else needs server-side saved data.
        if (world.field_72995_K) return ActionResultType.SUCCESS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;
        if (!(world instanceof ServerWorld)) return ActionResultType.PASS;

        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        ServerWorld serverWorld = (ServerWorld) world;

        MorganSubscriptionData subs = MorganSubscriptionData.get(serverWorld);
        // Missing saved data fails without any message.
        if (subs == null) return ActionResultType.FAIL;
        if (!subs.hasPremium(serverPlayer.func_110124_au())) {
            send(serverPlayer, TextFormatting.WHITE + "The archives are reserved for Premium subscribers.");
            return ActionResultType.FAIL;
        }

        MorganNewsWorldData newsData = MorganNewsWorldData.get(serverWorld);
        if (newsData == null) return ActionResultType.FAIL;

        List<NewsEdition> editions = newsData.getAllEditions();
        if (editions.isEmpty()) {
            send(serverPlayer, TextFormatting.GRAY + "The archives are empty.");
            return ActionResultType.FAIL;
        }

        // The three lists stay index-aligned: entry i in each list describes the same edition, in
        // getAllEditions order.
        List<Integer> numbers = new ArrayList<>();
        List<String> dates = new ArrayList<>();
        List<String> headlines = new ArrayList<>();
        for (NewsEdition edition : editions) {
            numbers.add(edition.getEditionNumber());
            // A missing creation date or main headline becomes an empty string, so each list still
            // gets exactly one entry per edition.
            dates.add(edition.getDateCreated() != null ? edition.getDateCreated() : "");
            String headline = "";
            if (edition.getMainHeadline() != null) {
                headline = edition.getMainHeadline().getHeadline();
            }
            headlines.add(headline);
        }

        ModNetwork.sendToPlayer(new SOpenArchivePacket(numbers, dates, headlines), serverPlayer);
        return ActionResultType.SUCCESS;
    }

    private void send(ServerPlayerEntity player, String message) {
        // Colour comes only from the formatting code at the start of the message text.
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
