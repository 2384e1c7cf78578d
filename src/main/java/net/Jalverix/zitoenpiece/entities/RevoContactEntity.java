/*
 * An NPC that either follows one player or sits stationed, and gives a player a contact screen on
 * right-click. In roaming mode, each server tick counts up a saved lifetime and follows the target
 * player, and the NPC vanishes with particles once time runs out or the player is missing, dead or
 * too far away. In stationed mode it never expires, and it checks a per-world RevoScoutData for a
 * blacklist and a notice score before opening the screen. Attacks never hurt it: a player who
 * attacks it is blacklisted for 72 hours, and a roaming contact also vanishes.
 */
package net.Jalverix.zitoenpiece.entities;

import java.util.UUID;

import net.Jalverix.zitoenpiece.data.revo.RevoScoutData;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.revo.SOpenRevoContactScreenPacket;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

public class RevoContactEntity extends CreatureEntity {

    /**
     * 90 seconds at 20 ticks per second, which is 1800 ticks.
     */
    private static final int LIFETIME_TICKS = 90 * 20;
    /**
     * 72 hours in milliseconds (259,200,000), added to the current time when a player who hits the
     * NPC is blacklisted.
     */
    private static final long ATTACK_BLACKLIST_MS = 72L * 60 * 60 * 1000;
    /**
     * A stationed contact opens the screen only once the player's notice score is at least this
     * value.
     */
    private static final int SEEK_THRESHOLD = 20;

    /**
     * When true, the NPC skips the lifetime, follow and vanish checks and uses the stricter
     * interaction checks.
     */
    private boolean stationed;
    /**
     * For a roaming contact, a null value makes it vanish on its next tick.
     */
    private UUID contactTarget;
    /**
     * Saved with the NPC, so a reload resumes the countdown instead of restarting it.
     */
    private int lifetime;
    /**
     * Not saved, so after a reload the stats below are written again on the first server tick.
     */
    private boolean initialized;

    public RevoContactEntity(EntityType<? extends CreatureEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
    }

    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 20.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.32D)
                .func_233815_a_(Attributes.field_233820_c_, 1.0D);
    }

    @Override
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(2, new LookRandomlyGoal(this));
    }

    public UUID getContactTarget() {
        return this.contactTarget;
    }

    public void setContactTarget(UUID target) {
        this.contactTarget = target;
    }

    @Override
    public void func_213281_b(CompoundNBT tag) {
        super.func_213281_b(tag);
        tag.func_74768_a("Lifetime", this.lifetime);
        tag.func_74757_a("Stationed", this.stationed);
        if (this.contactTarget != null) {
            tag.func_186854_a("ContactTarget", this.contactTarget);
        }
    }

    @Override
    public void func_70037_a(CompoundNBT tag) {
        super.func_70037_a(tag);
        this.lifetime = tag.func_74762_e("Lifetime");
        this.stationed = tag.func_74767_n("Stationed");
        if (tag.func_186855_b("ContactTarget")) {
            this.contactTarget = tag.func_186857_a("ContactTarget");
        }
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        if (this.field_70170_p.field_72995_K) {
            return;
        }

        if (!this.initialized) {
            IEntityStats stats = EntityStatsCapability.get(this);
            if (stats != null) {
                stats.setFaction(new ResourceLocation("mineminenomi", "civilian"));
                stats.setDoriki(150);
                stats.setBelly(0);
                stats.setRace("mineminenomi:human");
                stats.setFightingStyle("mineminenomi:brawler");
            }
            this.initialized = true;
        }

        if (this.stationed) {
            return;
        }

        // Increments before the check, so the NPC vanishes on tick 1801.
        this.lifetime++;
        if (this.lifetime > LIFETIME_TICKS) {
            this.vanish();
            return;
        }

        if (this.contactTarget == null) {
            this.vanish();
            return;
        }

        PlayerEntity target = this.field_70170_p.func_217371_b(this.contactTarget);
        if (target == null || !target.func_70089_S()) {
            this.vanish();
            return;
        }

        double distSqr = this.func_70068_e(target);
        // Vanishes once the player is more than 64 blocks away; squared distances avoid a square
        // root.
        if (distSqr > 64.0D * 64.0D) {
            this.vanish();
            return;
        }

        // A new path is set only once a second, and only while the player is more than 3 blocks
        // away (9 is 3 squared), so it stops close by; it still looks at the player on every tick.
        if (this.field_70173_aa % 20 == 0 && distSqr > 9.0D) {
            this.func_70661_as().func_75497_a(target, 1.0D);
        }
        this.func_70671_ap().func_75651_a(target, 30.0F, 30.0F);
    }

    private void vanish() {
        if (this.field_70170_p instanceof ServerWorld) {
            ((ServerWorld) this.field_70170_p).func_195598_a(ParticleTypes.field_197601_L,
                    this.func_226277_ct_(), this.func_226278_cu_() + 1.0D, this.func_226281_cx_(),
                    12, 0.25D, 0.5D, 0.25D, 0.01D);
        }
        // Particles are sent only on a server world, but the NPC is removed either way.
        this.func_70106_y();
    }

    public boolean isStationed() {
        return this.stationed;
    }

    public void setStationed(boolean stationed) {
        this.stationed = stationed;
    }

    @Override
    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        if (this.field_70170_p.field_72995_K) {
            // Returns SUCCESS on the client so the hand swings, and all the real checks run on the
            // server.
            return ActionResultType.SUCCESS;
        }
        if (hand != Hand.MAIN_HAND) {
            // Ignoring the off hand keeps one click from being handled twice.
            return ActionResultType.PASS;
        }
        if (!(player instanceof ServerPlayerEntity)) {
            return ActionResultType.PASS;
        }
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;
        IEntityStats stats = EntityStatsCapability.get(serverPlayer);
        if (stats == null) {
            return ActionResultType.FAIL;
        }

        if (!this.stationed) {
            // A roaming contact answers only its own target player; anyone else gets PASS.
            if (this.contactTarget == null || !this.contactTarget.equals(player.func_110124_au())) {
                return ActionResultType.PASS;
            }
            if (!stats.isCivilian()) {
                return ActionResultType.FAIL;
            }
            ModNetwork.sendToPlayer(new SOpenRevoContactScreenPacket(this.func_145782_y()), serverPlayer);
            return ActionResultType.SUCCESS;
        }

        RevoScoutData scout = RevoScoutData.get(serverPlayer.func_71121_q());
        if (scout.isBlacklisted(serverPlayer.func_110124_au())) {
            // A blacklisted player gets SUCCESS with no message and no screen.
            return ActionResultType.SUCCESS;
        }
        if (!stats.isCivilian()) {
            serverPlayer.func_145747_a(new StringTextComponent("\u00A78\"Wrong table, buddy.\""), serverPlayer.func_110124_au());
            return ActionResultType.SUCCESS;
        }
        if (scout.getNotice(serverPlayer.func_110124_au()) < SEEK_THRESHOLD) {
            serverPlayer.func_145747_a(new StringTextComponent("\u00A78The stranger keeps drinking..."), serverPlayer.func_110124_au());
            return ActionResultType.SUCCESS;
        }

        ModNetwork.sendToPlayer(new SOpenRevoContactScreenPacket(this.func_145782_y()), serverPlayer);
        return ActionResultType.SUCCESS;
    }

    @Override
    public boolean func_70097_a(DamageSource source, float amount) {
        // Only damage whose source is a server player leads to a blacklist; any other source just
        // hits the false return.
        if (!this.field_70170_p.field_72995_K && source.func_76346_g() instanceof ServerPlayerEntity) {
            ServerPlayerEntity attacker = (ServerPlayerEntity) source.func_76346_g();
            RevoScoutData.get(attacker.func_71121_q())
                    .blacklist(attacker.func_110124_au(), System.currentTimeMillis() + ATTACK_BLACKLIST_MS);
            if (!this.stationed) {
                this.vanish();
            }
        }
        // Always returns false, so no source can hurt the NPC.
        return false;
    }

    @Override
    public boolean func_70104_M() {
        // A stationed contact cannot be pushed, so it stays at its post.
        return !this.stationed;
    }

    @Override
    public boolean func_213397_c(double distance) {
        return false;
    }

    @Override
    protected boolean func_225511_J_() {
        return false;
    }

    @Override
    public boolean func_174833_aM() {
        return false;
    }

    @Override
    public boolean func_94059_bO() {
        return false;
    }

    @Override
    public boolean func_184652_a(PlayerEntity player) {
        return false;
    }

    @Override
    public void func_70108_f(Entity entity) {
    }

    @Override
    public void func_233627_a_(float strength, double ratioX, double ratioZ) {
    }
}
