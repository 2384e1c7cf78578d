// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.init.ModEntities.
package xyz.pixelatedw.mineminenomi.init;

import net.minecraft.entity.EntityClassification;
import net.minecraft.entity.EntityType;
import net.minecraftforge.fml.RegistryObject;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;

public class ModEntities {
    public static final DeferredRegister<EntityType<?>> ENTITIES = DeferredRegister.create(ForgeRegistries.ENTITIES, ModValues.PROJECT_ID);

    public static final RegistryObject<EntityType<NotoriousEntity>> PIRATE_NOTORIOUS_CAPTAIN = ENTITIES.register("pirate_notorious_captain",
            () -> EntityType.Builder.<NotoriousEntity>func_220322_a(NotoriousEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("pirate_notorious_captain"));
    public static final RegistryObject<EntityType<NotoriousEntity>> MARINE_VICE_ADMIRAL = ENTITIES.register("marine_vice_admiral",
            () -> EntityType.Builder.<NotoriousEntity>func_220322_a(NotoriousEntity::new, EntityClassification.MONSTER).func_220321_a(0.6F, 1.95F).func_206830_a("marine_vice_admiral"));
    public static final RegistryObject<EntityType<HumandrillEntity>> HUMANDRILL = ENTITIES.register("humandrill",
            () -> EntityType.Builder.<HumandrillEntity>func_220322_a(HumandrillEntity::new, EntityClassification.MONSTER).func_220321_a(0.8F, 1.95F).func_206830_a("humandrill"));
}
