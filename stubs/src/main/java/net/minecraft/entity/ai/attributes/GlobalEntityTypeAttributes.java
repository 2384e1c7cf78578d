// Stand-in for Minecraft 1.16.5: net.minecraft.entity.ai.attributes.GlobalEntityTypeAttributes.
package net.minecraft.entity.ai.attributes;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraftforge.common.ForgeHooks;

/**
 * The attribute set each living entity type starts with: the game's own for its living types, the sets the mods
 * gave in the attribute creation event (Forge's map), with what the mods added in the attribute modification event.
 */
public class GlobalEntityTypeAttributes {
    private static final Map<EntityType<? extends LivingEntity>, AttributeModifierMap> ATTRIBUTES = new LinkedHashMap<>();

    static {
        ATTRIBUTES.put(EntityType.field_200729_aH, PlayerEntity.func_234570_el_().func_233813_a_());
        ATTRIBUTES.put(EntityType.field_200756_av, MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233821_d_, 0.5D)
                .func_233815_a_(Attributes.field_233819_b_, 48.0D).func_233813_a_());
        ATTRIBUTES.put(EntityType.field_220360_g, MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 10.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233823_f_, 3.0D).func_233813_a_());
        ATTRIBUTES.put(EntityType.field_200725_aD, net.minecraft.entity.monster.ZombieEntity.func_234342_eQ_().func_233813_a_());
        ATTRIBUTES.put(EntityType.field_200724_aC, net.minecraft.entity.passive.WolfEntity.func_234233_eS_().func_233813_a_());
        ATTRIBUTES.put(EntityType.vanilla("armor_stand"), LivingEntity.func_233639_cI_().func_233813_a_());
    }

    private GlobalEntityTypeAttributes() {
    }

    /** The attribute set of a living entity type (null when it has none), with the attributes the mods added to it. */
    public static AttributeModifierMap func_233835_a_(EntityType<? extends LivingEntity> type) {
        AttributeModifierMap map = ForgeHooks.getAttributesView().get(type);
        if (map == null) map = ATTRIBUTES.get(type);
        Map<Attribute, Double> added = ForgeHooks.getAttributeAdditions().get(type);
        if (added == null || added.isEmpty()) return map;
        return AttributeModifierMap.withAdditions(map, added);
    }

    public static boolean func_233837_b_(EntityType<?> type) {
        return ATTRIBUTES.containsKey(type) || ForgeHooks.getAttributesView().containsKey(type);
    }

    /** The game's own living entity types with their attribute sets (the loader hands them to Forge's map). */
    public static Map<EntityType<? extends LivingEntity>, AttributeModifierMap> vanillaAttributes() {
        return Collections.unmodifiableMap(ATTRIBUTES);
    }

    /** Sets a type's attribute set outside the mods' creation event. */
    public static void put(EntityType<? extends LivingEntity> type, AttributeModifierMap map) {
        ATTRIBUTES.put(type, map);
    }
}
