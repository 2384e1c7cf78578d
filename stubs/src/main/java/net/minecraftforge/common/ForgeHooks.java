// Stand-in for Forge 1.16.5: net.minecraftforge.common.ForgeHooks.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.block.BlockState;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.loot.LootTable;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockReader;
import net.minecraft.world.World;
import net.minecraftforge.event.LootTableLoadEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.world.BlockEvent;
import net.minecraftforge.eventbus.api.Event;

public class ForgeHooks {
    private static final Map<EntityType<? extends LivingEntity>, AttributeModifierMap> FORGE_ATTRIBUTES = new LinkedHashMap<>();
    private static final Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> ATTRIBUTE_ADDITIONS = new LinkedHashMap<>();
    private static EntityAttributeModificationEvent lastModification;

    private ForgeHooks() {
    }

    /** The attribute sets the mods gave their entity types in EntityAttributeCreationEvent. */
    public static Map<EntityType<? extends LivingEntity>, AttributeModifierMap> getAttributesView() {
        return Collections.unmodifiableMap(FORGE_ATTRIBUTES);
    }

    /** What the mods added in EntityAttributeModificationEvent, by entity type: attribute to base value (NaN: the attribute's default). */
    public static Map<EntityType<? extends LivingEntity>, Map<Attribute, Double>> getAttributeAdditions() {
        return Collections.unmodifiableMap(ATTRIBUTE_ADDITIONS);
    }

    /** Lets the server or the entity types add the attribute sets of the game's own living entities. */
    public static void putDefaultAttributes(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        FORGE_ATTRIBUTES.putIfAbsent(type, map);
    }

    /** The loader fires this on each mod bus; every mod fills the same map. */
    public static EntityAttributeCreationEvent newAttributeCreationEvent() {
        return new EntityAttributeCreationEvent(FORGE_ATTRIBUTES);
    }

    /** The loader fires this on each mod bus once the attribute sets exist. */
    public static EntityAttributeModificationEvent newAttributeModificationEvent() {
        if (lastModification != null) {
            mergeAdditions(lastModification);
        }
        lastModification = new EntityAttributeModificationEvent(new ArrayList<>(FORGE_ATTRIBUTES.keySet()), (type, attribute) -> {
            AttributeModifierMap map = FORGE_ATTRIBUTES.get(type);
            Map<Attribute, Double> added = ATTRIBUTE_ADDITIONS.get(type);
            return (map != null && map.func_233810_f_(attribute)) || (added != null && added.containsKey(attribute));
        });
        return lastModification;
    }

    private static void mergeAdditions(EntityAttributeModificationEvent event) {
        for (Map.Entry<EntityType<? extends LivingEntity>, Map<Attribute, Double>> entry : event.getAdditions().entrySet()) {
            ATTRIBUTE_ADDITIONS.computeIfAbsent(entry.getKey(), k -> new LinkedHashMap<>()).putAll(entry.getValue());
        }
    }

    /** Takes in the additions of the last modification event (the loader calls it after firing the event). */
    public static void finishAttributeModification() {
        if (lastModification != null) {
            mergeAdditions(lastModification);
            lastModification = null;
        }
    }

    /** A loot table being loaded: Forge's load event may change or replace it; a cancelled load leaves it empty. */
    public static LootTable loadLootTable(ResourceLocation name, LootTable table) {
        LootTableLoadEvent event = new LootTableLoadEvent(name, table);
        return MinecraftForge.EVENT_BUS.post(event) || event.getTable() == null ? new LootTable() : event.getTable();
    }

    /**
     * The share of the block one tick of digging takes off: the player's dig speed (Forge's break speed event) over
     * the hardness, a third as much when the player can't harvest it (Forge's harvest check); none when unbreakable.
     */
    public static float blockStrength(BlockState state, PlayerEntity player, IBlockReader world, BlockPos pos) {
        float hardness = state.func_185887_b(world, pos);
        if (hardness < 0.0F) return 0.0F;
        return player.getDigSpeed(state, pos) / hardness / (player.func_234569_d_(state) ? 30.0F : 100.0F);
    }

    /** Whether the player gets the block's drops: the block wants no tool, or the held one fits (Forge's harvest check). */
    public static boolean canHarvestBlock(BlockState state, PlayerEntity player, IBlockReader world, BlockPos pos) {
        return player.func_234569_d_(state);
    }

    /** The player tosses the stack: its item entity goes into the world unless a handler cancels the toss. */
    public static ItemEntity onPlayerTossEvent(PlayerEntity player, ItemStack stack, boolean includeName) {
        player.captureDrops(new ArrayList<>());
        ItemEntity item = player.func_146097_a(stack, false, includeName);
        player.captureDrops(null);
        if (item == null) return null;
        ItemTossEvent event = new ItemTossEvent(item, player);
        if (MinecraftForge.EVENT_BUS.post(event)) return null;
        if (!player.field_70170_p.field_72995_K) player.field_70170_p.func_217376_c(event.getEntityItem());
        return event.getEntityItem();
    }

    public static boolean onCropsGrowPre(World world, BlockPos pos, BlockState state, boolean def) {
        BlockEvent.CropGrowEvent.Pre event = new BlockEvent.CropGrowEvent.Pre(world, pos, state);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.ALLOW || (event.getResult() == Event.Result.DEFAULT && def);
    }

    public static void onCropsGrowPost(World world, BlockPos pos, BlockState state) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.CropGrowEvent.Post(world, pos, state, world.func_180495_p(pos)));
    }
}
