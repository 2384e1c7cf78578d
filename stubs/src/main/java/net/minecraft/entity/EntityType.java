// Stand-in for Minecraft 1.16.5: net.minecraft.entity.EntityType.
package net.minecraft.entity;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.registries.ForgeRegistryEntry;

public class EntityType<T extends Entity> extends ForgeRegistryEntry<EntityType<?>> {
    private static final java.util.List<EntityType<?>> ALL_TYPES = new java.util.concurrent.CopyOnWriteArrayList<>();
    private static final java.util.List<EntityType<?>> VANILLA_TYPES = new java.util.ArrayList<>();

    public static final EntityType<net.minecraft.entity.item.ItemEntity> field_200765_E =
            register("item", Builder.<net.minecraft.entity.item.ItemEntity>func_220322_a(net.minecraft.entity.item.ItemEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.25F, 0.25F));
    public static final EntityType<PlayerEntity> field_200729_aH =
            register("player", Builder.<PlayerEntity>func_220322_a((type, world) -> null, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.8F));
    public static final EntityType<net.minecraft.entity.merchant.villager.VillagerEntity> field_200756_av =
            register("villager", Builder.<net.minecraft.entity.merchant.villager.VillagerEntity>func_220322_a(net.minecraft.entity.merchant.villager.VillagerEntity::new, EntityClassification.MISC)
                    .func_220321_a(0.6F, 1.95F));
    public static final EntityType<net.minecraft.entity.passive.CatEntity> field_220360_g =
            register("cat", Builder.<net.minecraft.entity.passive.CatEntity>func_220322_a(net.minecraft.entity.passive.CatEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6F, 0.7F));
    public static final EntityType<net.minecraft.entity.monster.ZombieEntity> field_200725_aD =
            register("zombie", Builder.<net.minecraft.entity.monster.ZombieEntity>func_220322_a(net.minecraft.entity.monster.ZombieEntity::new, EntityClassification.MONSTER)
                    .func_220321_a(0.6F, 1.95F));
    public static final EntityType<net.minecraft.entity.passive.WolfEntity> field_200724_aC =
            register("wolf", Builder.<net.minecraft.entity.passive.WolfEntity>func_220322_a(net.minecraft.entity.passive.WolfEntity::new, EntityClassification.CREATURE)
                    .func_220321_a(0.6F, 0.85F));

    static {
        // The game's other entity types that the mod's jobs meet; their classes find them by name.
        register("boat", Builder.<net.minecraft.entity.item.BoatEntity>func_220322_a(net.minecraft.entity.item.BoatEntity::new, EntityClassification.MISC)
                .func_220321_a(1.375F, 0.5625F));
        register("armor_stand", Builder.<net.minecraft.entity.item.ArmorStandEntity>func_220322_a(net.minecraft.entity.item.ArmorStandEntity::new, EntityClassification.MISC)
                .func_220321_a(0.5F, 1.975F));
        register("item_frame", Builder.<net.minecraft.entity.item.ItemFrameEntity>func_220322_a(net.minecraft.entity.item.ItemFrameEntity::new, EntityClassification.MISC)
                .func_220321_a(0.5F, 0.5F));
        register("fishing_bobber", Builder.<net.minecraft.entity.projectile.FishingBobberEntity>func_220322_a(net.minecraft.entity.projectile.FishingBobberEntity::new, EntityClassification.MISC)
                .func_220321_a(0.25F, 0.25F));
    }

    private final IFactory<T> factory;
    private final EntityClassification classification;
    private final EntitySize size;
    private final boolean immuneToFire;
    private final int trackingRange;
    private final int updateInterval;
    private final boolean velocityUpdates;
    private final String name;

    /** A vanilla entity type under its name in the "minecraft" namespace. */
    private static <T extends Entity> EntityType<T> register(String name, Builder<T> builder) {
        EntityType<T> type = builder.func_206830_a(name);
        type.setRegistryName(new net.minecraft.util.ResourceLocation("minecraft", name));
        VANILLA_TYPES.add(type);
        return type;
    }

    /** The vanilla entity types, in the order they were made. */
    public static java.util.List<EntityType<?>> vanillaTypes() {
        return java.util.Collections.unmodifiableList(VANILLA_TYPES);
    }

    public EntityType(IFactory<T> factory, EntityClassification classification, EntitySize size, boolean immuneToFire,
                      int trackingRange, int updateInterval, boolean velocityUpdates, String name) {
        this.factory = factory;
        this.classification = classification;
        this.size = size;
        this.immuneToFire = immuneToFire;
        this.trackingRange = trackingRange;
        this.updateInterval = updateInterval;
        this.velocityUpdates = velocityUpdates;
        this.name = name;
        ALL_TYPES.add(this);
    }

    /**
     * Searches every type ever built, registered or not, where the game looks the key up in its
     * entity type registry only.
     */
    public static java.util.Optional<EntityType<?>> func_220327_a(String key) {
        String wanted = withNamespace(key);
        for (EntityType<?> type : ALL_TYPES) {
            if (withNamespace(type.registryId()).equals(wanted)) return java.util.Optional.of(type);
        }
        return java.util.Optional.empty();
    }

    public static net.minecraft.util.ResourceLocation func_200718_a(EntityType<?> type) {
        return new net.minecraft.util.ResourceLocation(type.registryId());
    }

    /** The vanilla entity type with this name ("boat"). */
    @SuppressWarnings("unchecked")
    public static <T extends Entity> EntityType<T> vanilla(String name) {
        for (EntityType<?> type : VANILLA_TYPES) {
            if (type.func_210760_d().equals(name)) return (EntityType<T>) type;
        }
        throw new IllegalArgumentException("No vanilla entity type " + name);
    }

    /** Makes a new entity of this type in the world (the entity gathers its capabilities as it is made). */
    public T func_200721_a(World world) {
        return this.factory.create(this, world);
    }

    public Entity func_220331_a(ServerWorld world, ItemStack stack, PlayerEntity player, BlockPos pos, SpawnReason reason,
                                boolean alignToSurface, boolean offsetUp) {
        // The stack, player and both placement flags are ignored: unlike the game, no item NBT or
        // custom name is applied and the entity is not lifted to the surface.
        T entity = this.func_200721_a(world);
        if (entity == null) return null;
        entity.func_70012_b(blockX(pos) + 0.5D, blockY(pos), blockZ(pos) + 0.5D, world.field_73012_v.nextFloat() * 360.0F, 0.0F);
        if (entity instanceof MobEntity) {
            ((MobEntity) entity).func_213386_a(world, world.func_175649_E(pos), reason, null, null);
        }
        world.func_217376_c(entity);
        return entity;
    }

    public EntityClassification func_220339_d() { return this.classification; }
    public EntitySize func_220334_j() { return this.size; }
    public float func_220333_h() { return this.size.width; }
    public float func_220345_k() { return this.size.height; }
    public boolean func_220338_c() { return this.immuneToFire; }
    public int func_233602_m_() { return this.trackingRange; }
    public int func_220332_l() { return this.updateInterval; }
    public boolean func_220340_i() { return this.velocityUpdates; }
    /**
     * Gives the builder's id ("boat"), where the game gives the translation key
     * ("entity.minecraft.boat").
     */
    public String func_210760_d() { return this.name; }

    public ITextComponent func_212546_e() {
        return translated("entity." + this.registryId().replace(':', '.'));
    }

    /** The registry name as text ("namespace:path"), or the builder's id before registration. */
    String registryId() {
        return this.getRegistryName() != null ? this.getRegistryName().toString() : this.name;
    }

    private static String withNamespace(String id) {
        return id.indexOf(':') >= 0 ? id : "minecraft:" + id;
    }

    private static ITextComponent translated(String key) {
        return new TranslationTextComponent(key);
    }

    private static int blockX(BlockPos pos) { return pos.func_177958_n(); }

    private static int blockY(BlockPos pos) { return pos.func_177956_o(); }

    private static int blockZ(BlockPos pos) { return pos.func_177952_p(); }

    public interface IFactory<T extends Entity> {
        T create(EntityType<T> type, World world);
    }

    public static class Builder<T extends Entity> {
        private final IFactory<T> factory;
        private final EntityClassification classification;
        private EntitySize size = EntitySize.func_220311_c(0.6F, 1.8F);
        private boolean immuneToFire;
        private int trackingRange = 5;
        private int updateInterval = 3;
        private boolean velocityUpdates = true;

        private Builder(IFactory<T> factory, EntityClassification classification) {
            this.factory = factory;
            this.classification = classification;
        }

        public static <T extends Entity> Builder<T> func_220322_a(IFactory<T> factory, EntityClassification classification) {
            return new Builder<>(factory, classification);
        }

        public Builder<T> func_220321_a(float width, float height) {
            this.size = EntitySize.func_220311_c(width, height);
            return this;
        }

        public Builder<T> func_220320_c() {
            this.immuneToFire = true;
            return this;
        }

        public Builder<T> func_200705_b() {
            return this;
        }

        public Builder<T> func_233606_a_(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> setTrackingRange(int range) {
            this.trackingRange = range;
            return this;
        }

        public Builder<T> setUpdateInterval(int interval) {
            this.updateInterval = interval;
            return this;
        }

        public Builder<T> setShouldReceiveVelocityUpdates(boolean value) {
            this.velocityUpdates = value;
            return this;
        }

        public EntityType<T> func_206830_a(String id) {
            return new EntityType<>(this.factory, this.classification, this.size, this.immuneToFire, this.trackingRange,
                    this.updateInterval, this.velocityUpdates, id);
        }
    }
}
