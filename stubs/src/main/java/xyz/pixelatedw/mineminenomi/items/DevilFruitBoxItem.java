// Stand-in for the base mod: its devil fruit boxes (wooden, iron, golden), opened with a right click.
package xyz.pixelatedw.mineminenomi.items;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.ItemLootEntry;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameters;
import net.minecraft.loot.LootPool;
import net.minecraft.loot.LootTable;
import net.minecraft.server.MinecraftServer;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.LootTableLoadEvent;
import xyz.pixelatedw.mineminenomi.init.ModValues;

/**
 * A box that gives what its loot table {@code mineminenomi:dfboxes/<name>} rolls (one of the devil fruits) when
 * opened, and is used up. The table is loaded, with Forge's load event, the first time a server opens such a box.
 */
public class DevilFruitBoxItem extends Item {
    private final ResourceLocation tableId;
    private LootTable table;
    private MinecraftServer loadedFor;

    public DevilFruitBoxItem(String name) {
        super(new Item.Properties().func_200917_a(16));
        this.tableId = new ResourceLocation(ModValues.PROJECT_ID, "dfboxes/" + name);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack box = player.func_184586_b(hand);
        if (world.field_72995_K)
            return ActionResult.func_226248_a_(box);
        LootContext context = new LootContext.Builder().func_216015_a(LootParameters.field_216281_a, player).func_216023_a(world.field_73012_v).build();
        for (ItemStack stack : this.getTable(player.func_184102_h()).func_216113_a(context)) {
            if (!player.field_71071_by.func_70441_a(stack))
                player.func_71019_a(stack, false);
        }
        box.func_190918_g(1);
        return ActionResult.func_226248_a_(box);
    }

    private LootTable getTable(MinecraftServer server) {
        if (this.table == null || this.loadedFor != server) {
            LootPool.Builder fruits = LootPool.func_216096_a().name("fruits");
            for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS)
                fruits.func_216045_a(ItemLootEntry.func_216168_a(fruit));
            LootTable table = new LootTable();
            table.addPool(fruits.func_216044_b());
            LootTableLoadEvent event = new LootTableLoadEvent(this.tableId, table);
            this.table = MinecraftForge.EVENT_BUS.post(event) ? new LootTable() : event.getTable();
            this.loadedFor = server;
        }
        return this.table;
    }
}
