// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import java.util.List;
import java.util.Random;
import java.util.function.Supplier;

import javax.annotation.Nullable;

import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.loot.LootContext;
import net.minecraft.loot.LootParameters;
import net.minecraft.util.DamageSource;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsBase;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.data.functions.IncreaseLoyaltyFunction;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/** The base of the base mod's humanoid mobs: a creature with a set of textures to pick one from. */
public class OPEntity extends CreatureEntity {
    private static final double KILL_LOYALTY = 1;
    private ResourceLocation[] textures = new ResourceLocation[0];
    private int textureIndex;
    private boolean fear;
    @Nullable
    private IEntityStats detachedStats;

    public OPEntity(EntityType<? extends OPEntity> type, World world) {
        super(type, world);
    }

    public OPEntity(EntityType<? extends OPEntity> type, World world, @Nullable ResourceLocation[] textures) {
        super(type, world);
        if (textures != null)
            this.setTextures(textures);
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_().func_233815_a_(Attributes.field_233821_d_, 0.25D).func_233815_a_(Attributes.field_233823_f_, 2.0D)
                .func_233814_a_(ModAttributes.TOUGHNESS.get()).func_233814_a_(ModAttributes.GCD.get())
                .func_233814_a_(ModAttributes.ATTACK_RANGE.get()).func_233814_a_(ModAttributes.STEP_HEIGHT.get())
                .func_233814_a_(ModAttributes.FAUX_PROTECTION.get());
    }

    public void setTextures(ResourceLocation[] textures) {
        this.textures = textures;
        this.textureIndex = 0;
    }

    public ResourceLocation[] getTextures() {
        return this.textures;
    }

    public void chooseTexture() {
        this.chooseTexture(this.field_70146_Z);
    }

    public void chooseTexture(Random random) {
        this.textureIndex = this.textures.length > 0 ? random.nextInt(this.textures.length) : 0;
    }

    public int getTextureIndex() {
        return this.textureIndex;
    }

    public void setTextureIndex(int textureIndex) {
        this.textureIndex = textureIndex;
    }

    @Nullable
    public ResourceLocation getTexture() {
        return this.textures.length > 0 ? this.textures[Math.min(this.textureIndex, this.textures.length - 1)] : null;
    }

    /** The texture the mob is drawn with. */
    @Nullable
    public ResourceLocation getCurrentTexture() {
        return this.getTexture();
    }

    /** Whether the mob runs from strong enemies. */
    public boolean hasFear() {
        return this.fear;
    }

    public void setFear(boolean fear) {
        this.fear = fear;
    }

    /** A sword picked at random from the list, or nothing when the list is empty. */
    public ItemStack getRandomSword(List<Supplier<? extends Item>> swords) {
        return this.getRandomSword(this.field_70146_Z, swords);
    }

    public ItemStack getRandomSword(Random random, List<Supplier<? extends Item>> swords) {
        if (swords.isEmpty())
            return ItemStack.field_190927_a;
        return new ItemStack(swords.get(random.nextInt(swords.size())).get());
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
    }

    /** The mob's loot table, run when it dies: its killer gains loyalty. */
    @Override
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
        // Unlike vanilla dropLoot, which rolls the mob's loot table, this override never calls
        // super, so no items drop. Its context holds only this mob and the killer taken from the
        // source, which is null when no entity caused the damage, and only the loyalty function is
        // applied.
        LootContext context = new LootContext.Builder().func_216015_a(LootParameters.field_216281_a, this)
                .func_216021_b(LootParameters.field_216284_d, source.func_76346_g()).build();
        new IncreaseLoyaltyFunction(KILL_LOYALTY).apply(ItemStack.field_190927_a, context);
    }

    /** The mob's stats (its attached capability, or a detached holder when none is attached). */
    public IEntityStats getEntityStats() {
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats == null) {
            if (this.detachedStats == null)
                this.detachedStats = new EntityStatsBase(this);
            stats = this.detachedStats;
        }
        return stats;
    }

    public void setDoriki(double doriki) {
        this.getEntityStats().setDoriki(doriki);
    }

    public void setBelly(long belly) {
        this.getEntityStats().setBelly(belly);
    }

    public void setBounty(long bounty) {
        this.getEntityStats().setBounty(bounty);
    }

    /** Whether the world is harder than normal difficulty. */
    public boolean isAboveNormalDifficulty() {
        return this.field_70170_p != null && this.field_70170_p.func_175659_aa().ordinal() > Difficulty.NORMAL.ordinal();
    }
}
