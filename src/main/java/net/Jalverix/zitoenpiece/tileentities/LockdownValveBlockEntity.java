/*
 * Models a destructible valve that seals one numbered level through ImpelDownConfig. It keeps a
 * bound level, hit points, armor, toughness and a sealed flag: toggleSealed flips the flag and
 * seals or unseals the level in the world config, setBoundLevel moves an active seal, and damage
 * subtracts mitigated damage and, at zero hp, unseals the level, tells the attacker and removes
 * the block. Changes are saved and pushed to clients, whose update tag carries level, hp, max hp
 * and sealed but not armor or toughness.
 */
package net.Jalverix.zitoenpiece.tileentities;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.world.ImpelDownConfig;
import net.Jalverix.zitoenpiece.init.ModTileEntities;
import net.minecraft.block.BlockState;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.network.NetworkManager;
import net.minecraft.network.play.server.SUpdateTileEntityPacket;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.DamageSource;
import net.minecraft.util.math.MathHelper;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

public class LockdownValveBlockEntity extends TileEntity {

    /**
     * Starting value for both hp and maxHp; damage lowers hp but never reads maxHp.
     */
    public static final int MAX_HP_DEFAULT = 200;
    /** Default armor rating. */
    public static final int DEFAULT_ARMOR = 8;
    public static final int DEFAULT_TOUGHNESS = 2;

    private int boundLevel = 1;
    private int hp = MAX_HP_DEFAULT;
    private int maxHp = MAX_HP_DEFAULT;
    private int armor = DEFAULT_ARMOR;
    private int toughness = DEFAULT_TOUGHNESS;
    private boolean sealed = false;

    public LockdownValveBlockEntity() {
        super(ModTileEntities.LOCKDOWN_VALVE.get());
    }

    public int getBoundLevel() { return boundLevel; }

    public void setBoundLevel(int level) {
        // Only a sealed valve on the server moves its seal: the old level is unsealed before the
        // new one is sealed at this position. Setting the same level leaves the config alone.
        if (sealed && level != boundLevel && field_145850_b instanceof ServerWorld) {
            ImpelDownConfig config = ImpelDownConfig.get((ServerWorld) field_145850_b);
            config.unsealLevel(boundLevel);
            config.sealLevel(level, field_174879_c);
        }
        this.boundLevel = level;
        func_70296_d();
        syncToClient();
    }

    public int getHp() { return hp; }
    public int getMaxHp() { return maxHp; }
    public boolean isSealed() { return sealed; }
    public int getArmor() { return armor; }

    public void setArmor(int v) {
        // Negative values clamp to zero; with armor 0 the formula in damage gives a reduction of
        // 0, so no mitigation.
        this.armor = Math.max(0, v);
        func_70296_d();
        syncToClient();
    }

    public int getToughness() { return toughness; }

    public void setToughness(int v) {
        this.toughness = Math.max(0, v);
        func_70296_d();
        syncToClient();
    }

    /**
     * Toggle the bound level's seal. Returns the new sealed state.
     * Server side only.
     */
    public boolean toggleSealed(ServerPlayerEntity actor) {
        // On the client nothing changes and the current state is returned.
        if (!(field_145850_b instanceof ServerWorld)) return sealed;
        ServerWorld sw = (ServerWorld) field_145850_b;
        ImpelDownConfig config = ImpelDownConfig.get(sw);
        boolean next = !sealed;
        sealed = next;
        // Sealing records this valve's position for the level; unsealing only needs the level
        // number.
        if (next) {
            config.sealLevel(boundLevel, field_174879_c);
        } else {
            config.unsealLevel(boundLevel);
        }
        func_70296_d();
        syncToClient();
        return sealed;
    }

    /**
     * Apply damage with armor/toughness mitigation; sources flagged by
     * func_94541_c() bypass the mitigation.
     *
     * @param rawDamage  raw damage amount (before mitigation)
     * @param source     the damage source (may be null → normal mitigation)
     * @param attacker   the attacking player for break notification (may be null)
     * @return true if the valve was destroyed as a result
     */
    public boolean damage(float rawDamage, net.minecraft.util.DamageSource source,
                          @Nullable ServerPlayerEntity attacker) {
        // Clients never apply damage and always report the valve intact.
        if (!(field_145850_b instanceof ServerWorld)) return false;
        ServerWorld sw = (ServerWorld) field_145850_b;

        // Sources flagged by func_94541_c() skip armor mitigation.
        boolean bypass = source != null && source.func_94541_c();

        int finalDmg;
        // Bypassing damage is only rounded up: 2.3 becomes 3, and 0 still costs 1 hp.
        if (bypass) {
            // Direct, unmitigated damage (at least 1)
            finalDmg = Math.max(1, net.minecraft.util.math.MathHelper.func_76123_f(rawDamage));
        } else {
            // Vanilla armor formula: reduction = min(20, max(armor / 5, armor - rawDamage / (2 + toughness / 4)))
            float armorF = (float) armor;
            float toughF = (float) toughness;
            // With the defaults and 10 raw damage: 2 + 2/4 = 2.5, 10/2.5 = 4, armor 8 - 4 = 4,
            // which beats 8/5 = 1.6, so reduction is 4; 4/25 = 0.16, 10 × 0.84 = 8.4, rounded up
            // to 9. The cap of 20 limits mitigation to 80%.
            float reduction = Math.min(20f,
                    Math.max(armorF / 5f, armorF - rawDamage / (2f + toughF / 4f))
            );
            // Convert to a fraction of 25, as vanilla does
            float actualReduction = reduction / 25f;
            float mitigatedF = rawDamage * (1f - actualReduction);
            // Every hit costs at least 1 hp, however high the armor.
            finalDmg = Math.max(1, net.minecraft.util.math.MathHelper.func_76123_f(mitigatedF));
        }

        // Hp may go below zero; any value at or under zero destroys the valve.
        hp -= finalDmg;
        if (hp <= 0) {
            // A sealed valve releases its level before the block is removed, so destroying it ends
            // the lockdown.
            if (this.sealed) {
                ImpelDownConfig config = ImpelDownConfig.get(sw);
                config.unsealLevel(boundLevel);
            }
            if (attacker != null) {
                attacker.func_145747_a(new StringTextComponent(
                        TextFormatting.YELLOW + "The Level " + boundLevel
                                + " lockdown valve is destroyed."
                ), attacker.func_110124_au());
            }
            // Returns right after removal, skipping the save and client sync below since the block
            // is gone.
            field_145850_b.func_217377_a(field_174879_c, false); // destroy
            return true;
        }
        func_70296_d();
        syncToClient();
        return false;
    }

    /**
     * Overload for callers without a DamageSource; uses DamageSource.field_76377_j.
     */
    @Deprecated
    public boolean damage(int amount, @Nullable ServerPlayerEntity attacker) {
        // The int amount widens to float and goes through the main method with a fixed source.
        return damage(amount, net.minecraft.util.DamageSource.field_76377_j, attacker);
    }

    private void syncToClient() {
        if (field_145850_b != null && !field_145850_b.field_72995_K) {
            BlockState s = field_145850_b.func_180495_p(field_174879_c);
            field_145850_b.func_184138_a(field_174879_c, s, s, 3);
        }
    }

    @Nullable
    @Override
    public net.minecraft.network.play.server.SUpdateTileEntityPacket func_189518_D_() {
        // The packet carries the update tag, so clients get level, hp, max hp and sealed but keep
        // their own armor and toughness.
        return new net.minecraft.network.play.server.SUpdateTileEntityPacket(
                this.field_174879_c, 1, this.func_189517_E_()
        );
    }

    @Override
    public void onDataPacket(net.minecraft.network.NetworkManager net,
                             net.minecraft.network.play.server.SUpdateTileEntityPacket pkt) {
        // Reuses the update-tag reader with the block state currently at this position.
        this.handleUpdateTag(field_145850_b.func_180495_p(field_174879_c), pkt.func_148857_g());
    }

    @Override
    public CompoundNBT func_189517_E_() {
        CompoundNBT tag = super.func_189517_E_();
        tag.func_74768_a("BoundLevel", boundLevel);
        tag.func_74768_a("Hp", hp);
        tag.func_74768_a("MaxHp", maxHp);
        tag.func_74757_a("Sealed", sealed);
        return tag;
    }

    @Override
    public void handleUpdateTag(BlockState state, CompoundNBT tag) {
        super.handleUpdateTag(state, tag);
        this.boundLevel = tag.func_74762_e("BoundLevel");
        this.hp = tag.func_74762_e("Hp");
        this.maxHp = tag.func_74762_e("MaxHp");
        this.sealed = tag.func_74767_n("Sealed");
    }

    @Override
    public CompoundNBT func_189515_b(CompoundNBT tag) {
        super.func_189515_b(tag);
        tag.func_74768_a("BoundLevel", boundLevel);
        tag.func_74768_a("Hp", hp);
        tag.func_74768_a("MaxHp", maxHp);
        tag.func_74757_a("Sealed", sealed);
        tag.func_74768_a("Armor", armor);
        tag.func_74768_a("Toughness", toughness);
        return tag;
    }

    @Override
    public void func_230337_a_(BlockState state, CompoundNBT tag) {
        super.func_230337_a_(state, tag);
        this.boundLevel = tag.func_74762_e("BoundLevel");
        this.hp = tag.func_74762_e("Hp");
        this.maxHp = tag.func_74762_e("MaxHp");
        this.sealed = tag.func_74767_n("Sealed");
        // Armor and toughness fall back to their defaults when absent, unlike the other fields,
        // which read as 0 or false.
        this.armor = tag.func_74764_b("Armor") ? tag.func_74762_e("Armor") : DEFAULT_ARMOR;
        this.toughness = tag.func_74764_b("Toughness") ? tag.func_74762_e("Toughness") : DEFAULT_TOUGHNESS;
    }
}
