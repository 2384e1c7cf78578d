// Stand-in for the base mod: its mod class, which registers its capabilities, registries and network and attaches its data.
package xyz.pixelatedw.mineminenomi;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.projectile.ProjectileEntity;
import net.minecraft.item.Item;
import net.minecraft.nbt.INBT;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.RegistryEvent;
import net.minecraftforge.event.entity.EntityAttributeCreationEvent;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiEmissionAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.DamageTakenComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.quests.Quest;
import xyz.pixelatedw.mineminenomi.api.quests.objectives.Objective;
import xyz.pixelatedw.mineminenomi.data.entity.CapabilityAttacher;
import xyz.pixelatedw.mineminenomi.entities.PhysicalBodyEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.animals.HumandrillEntity;
import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataBase;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitBase;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiData;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasBase;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataBase;
import xyz.pixelatedw.mineminenomi.data.entity.quests.IQuestData;
import xyz.pixelatedw.mineminenomi.data.entity.quests.QuestDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAbilities;
import xyz.pixelatedw.mineminenomi.init.ModArmors;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;
import xyz.pixelatedw.mineminenomi.init.ModBlocks;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntities;
import xyz.pixelatedw.mineminenomi.init.ModItems;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.init.ModWeapons;
import xyz.pixelatedw.mineminenomi.quests.objectives.KillEntityObjective;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

@Mod(ModValues.PROJECT_ID)
public class ModMain {
    public ModMain() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModWeapons.WEAPONS.register(modEventBus);
        ModArmors.ARMORS.register(modEventBus);
        ModEffects.EFFECTS.register(modEventBus);
        ModSounds.SOUNDS.register(modEventBus);
        ModAttributes.ATTRIBUTES.register(modEventBus);
        ModEntities.ENTITIES.register(modEventBus);
        modEventBus.addListener(ModMain::onEntityAttributeCreation);
        modEventBus.addGenericListener(Item.class, ModMain::onRegisterDevilFruits);
        modEventBus.addGenericListener(AbilityCore.class, ModMain::onRegisterAbilities);

        EntityStatsCapability.register();
        DevilFruitCapability.register();
        HakiDataCapability.register();
        AbilityDataCapability.register();
        QuestDataCapability.register();
        ProjectileExtrasCapability.register();

        WyNetwork.init();
        MinecraftForge.EVENT_BUS.register(ModMain.class);
    }

    /** The attributes of the base mod's living entities. */
    public static void onEntityAttributeCreation(EntityAttributeCreationEvent event) {
        event.put(ModEntities.PIRATE_NOTORIOUS_CAPTAIN.get(), NotoriousEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.MARINE_VICE_ADMIRAL.get(), NotoriousEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.HUMANDRILL.get(), HumandrillEntity.createAttributes().func_233813_a_());
        event.put(ModEntities.PHYSICAL_BODY.get(), PhysicalBodyEntity.createAttributes().func_233813_a_());
    }

    /** The devil fruits are items, each under its own registry name. */
    public static void onRegisterDevilFruits(RegistryEvent.Register<Item> event) {
        ModAbilities.GORO_GORO_NO_MI.getType();
        for (AkumaNoMiItem fruit : ModValues.DEVIL_FRUITS)
            event.getRegistry().register(fruit);
    }

    @SubscribeEvent
    public static void onAttachEntityCapabilities(AttachCapabilitiesEvent<Entity> event) {
        Entity entity = event.getObject();
        if (entity instanceof LivingEntity) {
            LivingEntity living = (LivingEntity) entity;
            event.addCapability(id("entity_stats"), new CapabilityAttacher<>(EntityStatsCapability.INSTANCE, new EntityStatsBase(living)));
            event.addCapability(id("devil_fruit"), new CapabilityAttacher<>(DevilFruitCapability.INSTANCE, new DevilFruitBase(living)));
            event.addCapability(id("haki_data"), new CapabilityAttacher<>(HakiDataCapability.INSTANCE, new HakiData(living)));
            event.addCapability(id("ability_data"), new CapabilityAttacher<>(AbilityDataCapability.INSTANCE, new AbilityDataBase(living)));
            if (entity instanceof PlayerEntity)
                event.addCapability(id("quest_data"), new CapabilityAttacher<>(QuestDataCapability.INSTANCE, new QuestDataBase()));
        }
        else if (entity instanceof ProjectileEntity) {
            event.addCapability(id("projectile_extras"), new CapabilityAttacher<>(ProjectileExtrasCapability.INSTANCE, new ProjectileExtrasBase()));
        }
    }

    /** Every living entity's abilities advance by one tick with the entity, on the server. */
    @SubscribeEvent
    public static void onLivingUpdate(LivingEvent.LivingUpdateEvent event) {
        LivingEntity entity = event.getEntityLiving();
        if (!entity.field_70170_p.field_72995_K)
            AbilityHelper.tickAbilities(entity);
    }

    /** The base mod's own abilities that the mod looks up by registry name. */
    public static void onRegisterAbilities(RegistryEvent.Register<AbilityCore<?>> event) {
        event.getRegistry().register(BusoshokuHakiEmissionAbility.INSTANCE.setRegistryName(id("busoshoku_haki_emission")));
    }

    /** The abilities of the entity attacked see the attack first; the attack is cancelled when they leave no damage. */
    @SubscribeEvent
    public static void onLivingAttack(LivingAttackEvent event) {
        LivingEntity entity = event.getEntityLiving();
        float damage = event.getAmount();
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            DamageTakenComponent component = ability.getComponent(DamageTakenComponent.KEY).orElse(null);
            if (component != null)
                damage = component.checkDamageTaken(entity, event.getSource(), damage, DamageTakenComponent.DamageState.ATTACK);
        }
        if (damage <= 0.0F)
            event.setCanceled(true);
    }

    /** The abilities of the entity hurt change the damage it takes. */
    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        LivingEntity entity = event.getEntityLiving();
        for (IAbility ability : AbilityHelper.getAbilities(entity)) {
            DamageTakenComponent component = ability.getComponent(DamageTakenComponent.KEY).orElse(null);
            if (component != null)
                event.setAmount(component.checkDamageTaken(entity, event.getSource(), event.getAmount(), DamageTakenComponent.DamageState.HURT));
        }
    }

    /** A kill by a player counts for the kill objectives of the player's quests in progress. */
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        if (!(event.getSource().func_76346_g() instanceof PlayerEntity))
            return;
        PlayerEntity killer = (PlayerEntity) event.getSource().func_76346_g();
        IQuestData questData = QuestDataCapability.get(killer);
        if (questData == null)
            return;
        for (Quest quest : questData.getInProgressQuests()) {
            for (Objective objective : quest.getObjectives()) {
                if (objective instanceof KillEntityObjective)
                    ((KillEntityObjective) objective).checkKill(killer, event.getEntityLiving(), event.getSource());
            }
        }
    }

    /** A player who respawns keeps the base mod's data of the body left behind. */
    @SubscribeEvent
    public static void onPlayerClone(PlayerEvent.Clone event) {
        PlayerEntity original = event.getOriginal();
        PlayerEntity player = event.getPlayer();
        copy(EntityStatsCapability.INSTANCE, original, player);
        copy(DevilFruitCapability.INSTANCE, original, player);
        copy(HakiDataCapability.INSTANCE, original, player);
        copy(AbilityDataCapability.INSTANCE, original, player);
        copy(QuestDataCapability.INSTANCE, original, player);
    }

    private static <T> void copy(Capability<T> capability, PlayerEntity from, PlayerEntity to) {
        if (capability == null)
            return;
        T oldData = (T) from.getCapability(capability, null).orElse(null);
        T newData = (T) to.getCapability(capability, null).orElse(null);
        if (oldData == null || newData == null)
            return;
        INBT nbt = capability.getStorage().writeNBT(capability, oldData, null);
        capability.getStorage().readNBT(capability, newData, null, nbt);
    }

    private static ResourceLocation id(String path) {
        return new ResourceLocation(ModValues.PROJECT_ID, path);
    }
}
