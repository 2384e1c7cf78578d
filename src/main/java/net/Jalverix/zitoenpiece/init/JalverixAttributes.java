/*
 * Registers one attribute, TOUGHNESS_PIERCING, through a deferred register and adds it to entity
 * types. register must receive the mod event bus before registry events fire so that the entry
 * exists; the MOD-bus subscriber then gives the attribute to each living entity type the event
 * lists.
 */
package net.Jalverix.zitoenpiece.init;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.attributes.Attribute;
import net.minecraft.entity.ai.attributes.RangedAttribute;
import net.minecraftforge.event.entity.EntityAttributeModificationEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.MOD)
public class JalverixAttributes {

    public static final DeferredRegister<Attribute> ATTRIBUTES =
            DeferredRegister.create(ForgeRegistries.ATTRIBUTES, "zitoenpiece");

    /**
     * RangedAttribute takes a name key, a default, a minimum and a maximum, so values start at 0.0
     * and are limited to the range 0.0 to 1.0.
     */
    public static final RegistryObject<Attribute> TOUGHNESS_PIERCING =
            ATTRIBUTES.register("toughness_piercing",
                    () -> new RangedAttribute(
                            "attribute.name.generic.zitoenpiece.toughness_piercing",
                            0.0D, 0.0D, 1.0D)
                            .func_233753_a_(true));

    public static void register() {
        ATTRIBUTES.register(FMLJavaModLoadingContext.get().getModEventBus());
    }

    @SubscribeEvent
    public static void onEntityAttributeModification(EntityAttributeModificationEvent event) {
        for (EntityType<? extends LivingEntity> type : event.getTypes()) {
            // Without the has check, add would also run for types that already carry the
            // attribute.
            if (!event.has(type, TOUGHNESS_PIERCING.get())) {
                event.add(type, TOUGHNESS_PIERCING.get());
            }
        }
    }
}
