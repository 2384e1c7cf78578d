/*
 * A hostile cyborg mob with high health, armour and follow range that attacks in melee and uses a
 * Radical Beam goal, and that explodes when it dies. Its stats and goals are set in the
 * constructor, on the server only.
 */
package net.Jalverix.zitoenpiece.entities;

import net.minecraft.entity.EntityType;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.network.IPacket;
import net.minecraft.util.DamageSource;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.NetworkHooks;

import xyz.pixelatedw.mineminenomi.api.abilities.ExplosionAbility;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.api.helpers.MobsHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;
import xyz.pixelatedw.mineminenomi.entities.mobs.OPEntity;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.ImprovedMeleeAttackGoal;
import xyz.pixelatedw.mineminenomi.entities.mobs.goals.abilities.cyborg.RadicalBeamWrapperGoal;
import xyz.pixelatedw.mineminenomi.init.ModValues;
import xyz.pixelatedw.mineminenomi.particles.effects.CommonExplosionParticleEffect;

public class RoguePacifistaEntity extends OPEntity {

    public RoguePacifistaEntity(EntityType<? extends RoguePacifistaEntity> type, World world) {
        super(type, world);
        // Stats and goals are set only on the server, so a client copy of the mob has none of
        // these goals.
        if (!world.field_72995_K) {
            IEntityStats ps = EntityStatsCapability.get(this);
            if (ps != null) {
                ps.setRace(ModValues.CYBORG.toString());
                ps.setFaction(ModValues.BANDIT);
                ps.setFightingStyle(ModValues.BRAWLER);
                ps.setRogue(false);
            }
            // These base values repeat the ones in createAttributes, such as 150 health and 20
            // armour, and the heal below fills the mob to the 150 maximum.
            this.func_110148_a(Attributes.field_233818_a_).func_111128_a(150.0);
            this.func_110148_a(Attributes.field_233823_f_).func_111128_a(6.0);
            this.func_110148_a(Attributes.field_233821_d_).func_111128_a(0.25);
            this.func_110148_a(Attributes.field_233826_i_).func_111128_a(20.0);
            this.func_110148_a(Attributes.field_233820_c_).func_111128_a(0.8);
            this.func_110148_a(Attributes.field_233819_b_).func_111128_a(60.0);
            this.func_70606_j(this.func_110138_aP());

            // The two goals below are added after the helper's basic goals, with melee at priority
            // 1 and the beam at priority 2.
            MobsHelper.addBasicNPCGoals(this);
            this.field_70714_bg.func_75776_a(1, new ImprovedMeleeAttackGoal(this, 1.0, true));
            this.field_70714_bg.func_75776_a(2, new RadicalBeamWrapperGoal(this));
        }
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        // Starts from OPEntity's attributes and overrides them, adding an attack knockback of 2
        // that the constructor does not set again.
        return OPEntity.createAttributes()
                .func_233815_a_(Attributes.field_233818_a_, 150.0)
                .func_233815_a_(Attributes.field_233823_f_, 6.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.25)
                .func_233815_a_(Attributes.field_233826_i_, 20.0)
                .func_233815_a_(Attributes.field_233820_c_, 0.8)
                .func_233815_a_(Attributes.field_233824_g_, 2.0)
                .func_233815_a_(Attributes.field_233819_b_, 60.0);
    }

    @Override
    public void func_70645_a(DamageSource cause) {
        super.func_70645_a(cause);
        // The death explosion runs only on the server: radius 3 and a fixed 5 damage, without
        // breaking blocks.
        if (!this.field_70170_p.field_72995_K) {
            ExplosionAbility explosion = AbilityHelper.newExplosion(this, this.field_70170_p, this.func_226277_ct_(), this.func_226278_cu_(), this.func_226281_cx_(), 3.0f);
            explosion.setStaticDamage(5.0f);
            explosion.setDestroyBlocks(false);
            explosion.setSmokeParticles(new CommonExplosionParticleEffect(3));
            explosion.doExplosion();
        }
    }

    protected void func_213337_cE() {
    }

    public boolean func_213397_c(double distance) {
        // Always false whatever the distance, so the mob does not despawn for being far from
        // players.
        return false;
    }

    public IPacket<?> func_213297_N() {
        // Uses Forge's spawning packet, which is how the client gets this modded entity.
        return NetworkHooks.getEntitySpawningPacket(this);
    }
}
