/*
 * Defines a passive marine NPC that opens the recruitment screen for civilians and marines and
 * turns everyone else away with a chat message. It has only swim and look goals, drops no loot,
 * and overrides the push and knockback hooks with empty bodies. On the first func_70071_h_ pass
 * where field_72995_K is false, it writes marine stats to the entity-stats capability and equips a
 * cape, guarded by initialized. Placement registers it with NavyNpcRespawnHandler under the
 * RECRUITER role.
 */
package net.Jalverix.zitoenpiece.entities;

import net.Jalverix.zitoenpiece.data.world.NavyNpcData;
import net.Jalverix.zitoenpiece.events.navy.NavyNpcRespawnHandler;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.navy.SOpenRecruiterScreenPacket;
import net.minecraft.entity.CreatureEntity;
import net.minecraft.entity.Entity;
import net.minecraft.entity.EntityType;
import net.minecraft.entity.ILivingEntityData;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.SpawnReason;
import net.minecraft.entity.ai.attributes.AttributeModifierMap;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.ai.goal.LookAtGoal;
import net.minecraft.entity.ai.goal.LookRandomlyGoal;
import net.minecraft.entity.ai.goal.SwimGoal;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.inventory.EquipmentSlotType;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.util.ActionResultType;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.DifficultyInstance;
import net.minecraft.world.IServerWorld;
import net.minecraft.world.World;
import net.minecraftforge.registries.ForgeRegistries;

import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * A simple NPC that opens the Marine recruitment screen when right-clicked.
 * Unlocks for civilians and fellow marines only — anyone else with another
 * faction role is turned away.
 */
public class MarineRecruiterEntity extends CreatureEntity {

    /** Tracks whether this recruiter has been initialized with marine stats/cape */
    private boolean initialized = false;

    public MarineRecruiterEntity(EntityType<? extends CreatureEntity> type, World world) {
        super(type, world);
        this.func_110163_bv();
    }

    /**
     * These values come straight from MobEntity's base set. Unlike MarineInstructorEntity, they
     * are not written onto the instance a second time.
     */
    public static AttributeModifierMap.MutableAttribute createAttributes() {
        return MobEntity.func_233666_p_()
                .func_233815_a_(Attributes.field_233818_a_, 40.0D)
                .func_233815_a_(Attributes.field_233821_d_, 0.3D)
                .func_233815_a_(Attributes.field_233820_c_, 0.5D);
    }

    /**
     * Swimming has priority 0, so it wins over looking at players within 8 blocks (1) and looking
     * around at random (2).
     */
    protected void func_184651_r() {
        this.field_70714_bg.func_75776_a(0, new SwimGoal(this));
        this.field_70714_bg.func_75776_a(1, new LookAtGoal(this, PlayerEntity.class, 8.0F));
        this.field_70714_bg.func_75776_a(2, new LookRandomlyGoal(this));
    }

    @Override
    protected void func_213333_a(DamageSource source, int looting, boolean recentlyHit) {
        // Don't drop anything
    }

    @Override
    public void func_70071_h_() {
        super.func_70071_h_();
        // initialized is not saved, so the stats and cape are written again after every reload.
        // The values are constants, so each rewrite gives the same result.
        if (!field_70170_p.field_72995_K && !initialized) {
            IEntityStats stats = EntityStatsCapability.get(this);
            if (stats != null) {
                // Faction, race and style are given here as literal mineminenomi ids, where the
                // instructor uses ModValues constants.
                stats.setFaction(new ResourceLocation("mineminenomi", "marine"));
                stats.setDoriki(500D);
                stats.setBelly(0L);
                stats.setRace("mineminenomi:human");
                stats.setFightingStyle("mineminenomi:brawler");
            }
            Item marineCape =
                    ForgeRegistries.ITEMS.getValue(
                            new ResourceLocation("mineminenomi", "marine_captain_cape"));
            if (marineCape != null) {
                this.func_184201_a(EquipmentSlotType.CHEST,
                        new ItemStack(marineCape));
                this.func_184642_a(EquipmentSlotType.CHEST, 0.0F); // won't drop
            }
            initialized = true;
        }
    }

    protected ActionResultType func_230254_b_(PlayerEntity player, Hand hand) {
        // field_72995_K returns SUCCESS without any work; the off hand and non-server players PASS
        // before any stats are read.
        if (field_70170_p.field_72995_K) return ActionResultType.SUCCESS;
        if (hand != Hand.MAIN_HAND) return ActionResultType.PASS;
        if (!(player instanceof ServerPlayerEntity)) return ActionResultType.PASS;

        ServerPlayerEntity sPlayer = (ServerPlayerEntity) player;
        IEntityStats stats = EntityStatsCapability.get(sPlayer);
        // Missing stats return FAIL, where the instructor returns PASS in the same case.
        if (stats == null) return ActionResultType.FAIL;

        // Civilians and Marines can open the recruitment screen
        if (stats.isCivilian() || stats.isMarine()) {
            // The screen packet goes only to this player, built from this entity's func_145782_y
            // value.
            ModNetwork.sendToPlayer(new SOpenRecruiterScreenPacket(this.func_145782_y()), sPlayer);
            return ActionResultType.SUCCESS;
        }

        // Every other faction still gets SUCCESS along with the refusal, so the click is consumed
        // instead of falling through.
        sPlayer.func_145747_a(new StringTextComponent("The Navy has no use for someone with your... affiliations. Come back as a civilian."),
                sPlayer.func_110124_au());
        return ActionResultType.SUCCESS;
    }

    public boolean func_213397_c(double distanceSq) {
        return false;
    }

    protected boolean func_225511_J_() {
        return false;
    }

    public boolean func_174833_aM() {
        return false;
    }

    public boolean func_94059_bO() {
        return false;
    }

    public boolean func_184652_a(PlayerEntity player) {
        return false;
    }

    public void func_70108_f(Entity entityIn) {
        // No collision push
    }

    @Override
    public void func_233627_a_(float strength, double ratioX, double ratioZ) {
        // No knockback
    }

    /** Recorded where it is placed, so NavyNpcRespawnHandler keeps a recruiter there. */
    @Override
    public ILivingEntityData func_213386_a(IServerWorld world, DifficultyInstance difficulty, SpawnReason reason, ILivingEntityData data, CompoundNBT nbt) {
        // Registration runs before the superclass call, with the RECRUITER role.
        NavyNpcRespawnHandler.registerEntry(world, NavyNpcData.Role.RECRUITER, this.func_233580_cy_(), this.func_110124_au());
        return super.func_213386_a(world, difficulty, reason, data, nbt);
    }
}
