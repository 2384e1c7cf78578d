// Stand-in for Minecraft 1.16.5: net.minecraft.util.DamageSource.
package net.minecraft.util;

import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.TranslationTextComponent;

public class DamageSource {
    public static final DamageSource field_76372_a = new DamageSource("inFire").func_76361_j();
    public static final DamageSource field_180137_b = new DamageSource("lightningBolt");
    public static final DamageSource field_76370_b = new DamageSource("onFire").func_76348_h().func_76361_j();
    public static final DamageSource field_76371_c = new DamageSource("lava").func_76361_j();
    public static final DamageSource field_190095_e = new DamageSource("hotFloor").func_76361_j();
    public static final DamageSource field_76368_d = new DamageSource("inWall").func_76348_h();
    public static final DamageSource field_76369_e = new DamageSource("drown").func_76348_h();
    public static final DamageSource field_76366_f = new DamageSource("starve").func_76348_h().func_151518_m();
    public static final DamageSource field_76367_g = new DamageSource("cactus");
    public static final DamageSource field_76379_h = new DamageSource("fall").func_76348_h();
    public static final DamageSource field_188406_j = new DamageSource("flyIntoWall").func_76348_h();
    public static final DamageSource field_76380_i = new DamageSource("outOfWorld").func_76348_h().func_76359_i();
    public static final DamageSource field_76377_j = new DamageSource("generic").func_76348_h();
    public static final DamageSource field_76376_m = new DamageSource("magic").func_76348_h().func_82726_p();
    public static final DamageSource field_82727_n = new DamageSource("wither").func_76348_h();

    public final String field_76373_n;
    private boolean isUnblockable;
    private boolean isDamageAllowedInCreativeMode;
    private boolean damageIsAbsolute;
    private float hungerDamage = 0.1F;
    private boolean fireDamage;
    private boolean projectile;
    private boolean difficultyScaled;
    private boolean magicDamage;
    private boolean explosion;

    public DamageSource(String damageType) {
        this.field_76373_n = damageType;
    }

    // ---- factories ----

    public static DamageSource func_76358_a(LivingEntity mob) {
        return new EntityDamageSource("mob", mob);
    }

    public static DamageSource func_76365_a(PlayerEntity player) {
        return new EntityDamageSource("player", player);
    }

    public static DamageSource func_76356_a(Entity source, Entity indirectEntity) {
        return new IndirectEntityDamageSource("thrown", source, indirectEntity).func_76349_b();
    }

    public static DamageSource func_76354_b(Entity source, Entity indirectEntity) {
        return new IndirectEntityDamageSource("indirectMagic", source, indirectEntity).func_76348_h().func_82726_p();
    }

    // ---- flags ----

    public boolean func_76352_a() {
        return projectile;
    }

    public DamageSource func_76349_b() {
        this.projectile = true;
        return this;
    }

    public boolean func_94541_c() {
        return explosion;
    }

    public DamageSource func_94540_d() {
        this.explosion = true;
        return this;
    }

    /** Whether armor is bypassed. */
    public boolean func_76363_c() {
        return isUnblockable;
    }

    public float func_76345_d() {
        return hungerDamage;
    }

    public boolean func_76357_e() {
        return isDamageAllowedInCreativeMode;
    }

    public boolean func_151517_h() {
        return damageIsAbsolute;
    }

    /** Makes the damage bypass armor. */
    public DamageSource func_76348_h() {
        this.isUnblockable = true;
        this.hungerDamage = 0.0F;
        return this;
    }

    public DamageSource func_76359_i() {
        this.isDamageAllowedInCreativeMode = true;
        return this;
    }

    public DamageSource func_151518_m() {
        this.damageIsAbsolute = true;
        this.hungerDamage = 0.0F;
        return this;
    }

    public DamageSource func_76361_j() {
        this.fireDamage = true;
        return this;
    }

    public boolean func_76347_k() {
        return fireDamage;
    }

    public boolean func_76350_n() {
        return difficultyScaled;
    }

    public DamageSource func_76351_m() {
        this.difficultyScaled = true;
        return this;
    }

    public boolean func_82725_o() {
        return magicDamage;
    }

    public DamageSource func_82726_p() {
        this.magicDamage = true;
        return this;
    }

    // ---- entities ----

    /** The entity that caused the damage in the end (the shooter of an arrow, say). */
    public Entity func_76346_g() {
        return null;
    }

    /** The entity that hit directly (the arrow, say). */
    public Entity func_76364_f() {
        return func_76346_g();
    }

    /** Whether the true source is a player in creative mode. */
    public boolean func_180136_u() {
        Entity entity = func_76346_g();
        return entity instanceof PlayerEntity && ((PlayerEntity) entity).field_71075_bZ.field_75098_d;
    }

    /** The damage type name. */
    public String func_76355_l() {
        return field_76373_n;
    }

    /**
     * Always the plain death.attack message naming only the victim, unlike Minecraft, which uses
     * the .player variant naming the entity credited with the kill when there is one.
     */
    public ITextComponent func_151519_b(LivingEntity entity) {
        return new TranslationTextComponent("death.attack." + field_76373_n, entity.func_145748_c_());
    }

    @Override
    public String toString() {
        return "DamageSource (" + field_76373_n + ")";
    }
}
