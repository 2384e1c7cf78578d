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
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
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

    public static boolean onCropsGrowPre(World world, BlockPos pos, BlockState state, boolean def) {
        BlockEvent.CropGrowEvent.Pre event = new BlockEvent.CropGrowEvent.Pre(world, pos, state);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getResult() == Event.Result.ALLOW || (event.getResult() == Event.Result.DEFAULT && def);
    }

    public static void onCropsGrowPost(World world, BlockPos pos, BlockState state) {
        MinecraftForge.EVENT_BUS.post(new BlockEvent.CropGrowEvent.Post(world, pos, state, world.func_180495_p(pos)));
    }
}
