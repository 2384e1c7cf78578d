/*
 * Holds one player's fame as a long, kept between 0 and getMaxFame by setFame and alterFame.
 * alterFame first posts a cancelable FameEvent.Pre, whose listeners may veto the change or rewrite
 * the amount. It then applies the possibly changed amount and posts a FameEvent.Post. Both events
 * are posted only when an owner has been set.
 */
package net.Jalverix.zitoenpiece.data.fame;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraftforge.common.MinecraftForge;

import xyz.pixelatedw.mineminenomi.api.enums.StatChangeSource;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

/**
 * Default implementation of IFameData
 */
public class FameData implements IFameData {
    
    private long fame = 0;
    @Nullable
    private PlayerEntity owner;
    
    public void setOwner(PlayerEntity player) {
        this.owner = player;
    }
    
    @Override
    public long getFame() {
        return this.fame;
    }
    
    @Override
    public void setFame(long value) {
        // Clamped with no events, so -5 becomes 0 and a value above the maximum becomes the
        // maximum.
        this.fame = WyHelper.clamp(value, 0L, getMaxFame());
    }
    
    @Override
    public boolean alterFame(long amount, StatChangeSource source) {
        long finalAmount = amount;
        if (this.owner != null) {
            FameEvent.Pre pre = new FameEvent.Pre(this.owner, amount, source);
            if (MinecraftForge.EVENT_BUS.post(pre)) {
                return false;
            }
            
            // A Pre listener may have changed the amount with setFame; for example, doubling -100
            // to -200.
            finalAmount = pre.getFame();
        }
        
        // With fame 40 and an amount of -100, fame clamps to 0. Post still reports -100, not the
        // 40 actually removed.
        this.fame = WyHelper.clamp((this.fame + finalAmount), 0L, this.getMaxFame());
        
        if (this.owner != null) {
            FameEvent.Post post = new FameEvent.Post(this.owner, finalAmount, source);
            MinecraftForge.EVENT_BUS.post(post);
        }
        
        return true;
    }
    
    @Override
    public CompoundNBT saveNBT() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74772_a("Fame", this.fame);
        return nbt;
    }
    
    @Override
    public void loadNBT(CompoundNBT nbt) {
        // Unlike setFame, the loaded value is not clamped.
        this.fame = nbt.func_74763_f("Fame");
    }
}
