// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.entities.mobs.NotoriousEntity.
package xyz.pixelatedw.mineminenomi.entities.mobs;

import javax.annotation.Nullable;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.ai.goal.NearestAttackableTargetGoal;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.FactionHurtByTargetGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;

/** A named captain of some faction, with the faction set in its stats. */
public class NotoriousEntity extends OPEntity {
    @Nullable
    private final ResourceLocation faction;

    public NotoriousEntity(EntityType<? extends NotoriousEntity> type, World world) {
        this(type, world, null);
    }

    public NotoriousEntity(EntityType<? extends NotoriousEntity> type, World world, @Nullable ResourceLocation faction) {
        super(type, world);
        this.faction = faction;
        IEntityStats stats = EntityStatsCapability.get(this);
        if (stats != null && faction != null)
            stats.setFaction(faction);
    }

    /** Fights back against the enemies of its faction that hurt it, and goes for those it sees. */
    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0D, true));
        this.field_70715_bh.func_75776_a(1, new FactionHurtByTargetGoal(this, ModEntityPredicates.getEnemyFactions(this)));
        this.field_70715_bh.func_75776_a(2, new NearestAttackableTargetGoal<>(this, LivingEntity.class, 10, true, false, ModEntityPredicates.getEnemiesWithFaction(this)));
    }

    @Nullable
    public ResourceLocation getNotoriousFaction() {
        return this.faction;
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return OPEntity.createAttributes().func_233815_a_(Attributes.field_233818_a_, 100.0D).func_233815_a_(Attributes.field_233823_f_, 6.0D);
    }
}
