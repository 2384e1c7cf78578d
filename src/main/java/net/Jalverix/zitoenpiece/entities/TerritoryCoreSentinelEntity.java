/*
 * Keeps an immobile entity pinned to a territory core's block and turns player hits on it into
 * calls to TerritoryWarManager instead of damage. configure sets the territory id and anchor. Each
 * tick re-centres the entity on that anchor, and every 40 server ticks the entity removes itself
 * if it is unconfigured, is not in a ServerWorld, is no longer needed, or no longer sits on the
 * core. Accepted hits are rate-limited per player in hitCooldowns; the id and anchor are saved
 * through the NBT methods, but the cooldowns are not.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.data.world.TerritoryWarManager;
import net.minecraft.entity.CreatureAttribute;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.EffectInstance;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

/**
 * Invisible, stationary entity anchored on a territory core. It takes player
 * hits and forwards them to {@link TerritoryWarManager}, and removes itself
 * once the core no longer needs a sentinel.
 */
public class TerritoryCoreSentinelEntity extends MobEntity {

    /** Per-player hit cooldown (10 ticks). */
    private final Map<UUID, Long> hitCooldowns = new HashMap<>();

    private String territoryId = "";
    /**
     * BlockPos.field_177992_a doubles as "no anchor yet": while anchorPos equals it, the tick does
     * not reposition the entity.
     */
    private BlockPos anchorPos = BlockPos.field_177992_a;

    public TerritoryCoreSentinelEntity(EntityType<? extends MobEntity> type, World level) {
        super(type, level);
        // No AI, no gravity, invisible, silent and persistent
        this.func_94061_f(true);
        this.func_189654_d(true);
        this.func_82142_c(true);
        this.func_174810_b(true);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 1024.0)
                .func_233815_a_(Attributes.field_233820_c_, 1.0)
                .func_233815_a_(Attributes.field_233821_d_, 0.0D)
                .func_233815_a_(Attributes.field_233823_f_, 0.0D);
    }

    /**
     * Call this after spawning; until territoryId is set, the next 40-tick check removes the
     * entity. The entity is placed at the block's horizontal centre, e.g. anchor (10, 64, -3)
     * gives (10.5, 64.0, -2.5).
     */
    public void configure(String territoryId, BlockPos anchorPos) {
        this.territoryId = territoryId;
        this.anchorPos = anchorPos.func_185334_h();
        this.func_70107_b(anchorPos.func_177958_n() + 0.5, anchorPos.func_177956_o(), anchorPos.func_177952_p() + 0.5);
    }

    public String getTerritoryId() { return territoryId; }
    public BlockPos getAnchorPos() { return anchorPos; }

    @Override
    public void func_70071_h_() {
        // Motion is zeroed and the position reset on every tick, before the field_72995_K return,
        // so any push or drift is undone within one tick.
        super.func_70071_h_();
        // Hold position
        this.func_213317_d(Vector3d.field_186680_a);
        if (!anchorPos.equals(BlockPos.field_177992_a)) {
            this.func_70107_b(anchorPos.func_177958_n() + 0.5, anchorPos.func_177956_o(), anchorPos.func_177952_p() + 0.5);
        }
        if (field_70170_p.field_72995_K) return;

        // Self-despawn when the war data says this sentinel is no longer needed.
        if (field_70173_aa % 40 != 0) return;
        // Reached only on ticks where field_70173_aa is a multiple of 40; an empty territoryId or
        // a world that is not a ServerWorld removes the sentinel outright.
        if (territoryId.isEmpty() || !(field_70170_p instanceof ServerWorld)) { this.func_70106_y(); return; }
        // Either failed condition removes the entity: the manager no longer wants a sentinel for
        // this territory, or this territory's core is no longer found at anchorPos.
        if (!TerritoryWarManager.isSentinelNeeded((ServerWorld) field_70170_p, territoryId)
                || !TerritoryWarManager.isCoreAt((ServerWorld) field_70170_p, anchorPos, territoryId)) {
            this.func_70106_y();
        }
    }

    @Override
    public boolean func_70097_a(DamageSource src, float amount) {
        if (field_70170_p.field_72995_K) return false;

        // Keep health full; hits are handled by TerritoryWarManager
        this.func_70606_j(this.func_110138_aP());

        // Only hits whose source entity is a ServerPlayerEntity are forwarded; any other hit does
        // nothing beyond refilling health.
        Entity attacker = src.func_76346_g();
        if (!(attacker instanceof ServerPlayerEntity)) return false;
        if (territoryId.isEmpty() || !(field_70170_p instanceof ServerWorld)) return false;

        ServerPlayerEntity player = (ServerPlayerEntity) attacker;
        long now = field_70170_p.func_82737_E();
        Long last = hitCooldowns.get(player.func_110124_au());
        // The cooldown is 10 game-time ticks per player UUID: after an accepted hit at tick 100, a
        // hit at 109 (9 < 10) is dropped and one at 110 goes through.
        if (last != null && now - last < 10) return false;

        boolean handled = TerritoryWarManager.handleSentinelHit((ServerWorld) field_70170_p, territoryId, player, amount);
        if (handled) {
            // The cooldown starts only when the manager reports the hit as handled, so a rejected
            // hit does not block the player's next try.
            hitCooldowns.put(player.func_110124_au(), now);
            field_70170_p.func_72960_a(this, (byte) 2); // hurt animation
        }
        // Always false, so the base damage path never runs; every effect of a hit comes from
        // handleSentinelHit.
        return false;
    }

    @Override public boolean func_70104_M() { return false; }
    @Override public boolean func_241845_aY() { return false; }
    @Override public void func_70108_f(Entity other) {}
    @Override public boolean func_70687_e(EffectInstance eff) { return false; }
    @Override public boolean func_180431_b(DamageSource source) { return source.func_76346_g() == null; }
    @Override public boolean func_213397_c(double distance) { return false; }
    @Override public void func_70623_bb() {}
    @Override public CreatureAttribute func_70668_bt() { return CreatureAttribute.field_223222_a_; }

    @Override
    public void func_213281_b(CompoundNBT nbt) {
        super.func_213281_b(nbt);
        nbt.func_74778_a("TerritoryId", territoryId);
        nbt.func_74768_a("AnchorX", anchorPos.func_177958_n());
        nbt.func_74768_a("AnchorY", anchorPos.func_177956_o());
        nbt.func_74768_a("AnchorZ", anchorPos.func_177952_p());
    }

    @Override
    public void func_70037_a(CompoundNBT nbt) {
        super.func_70037_a(nbt);
        territoryId = nbt.func_74779_i("TerritoryId");
        anchorPos = new BlockPos(nbt.func_74762_e("AnchorX"), nbt.func_74762_e("AnchorY"), nbt.func_74762_e("AnchorZ"));
    }
}
