/*
 * Tracks nine haki sub-stat values, grouped as buso, ken and hao, plus a separate pool of
 * unallocated points. Each stat has its own cap, given as a percent of a shared universal maximum.
 * The normal setters clamp a stat so that all nine together stay within the universal maximum and
 * the stat stays within its cap share. The alter methods also refuse any increase once the cap or
 * budget is reached, and the force methods skip both checks. A universal maximum of zero or less,
 * or at or above a fixed large threshold, is treated as an unlimited budget. Every mutation raises
 * a dirty flag, loading from NBT clears it, and the stats, caps, pool, mode and migration flag
 * round-trip through NBT.
 */
package net.Jalverix.zitoenpiece.data.hakisystem;

import net.minecraft.nbt.CompoundNBT;

import xyz.pixelatedw.mineminenomi.config.CommonConfig;

public class HakiSubStats implements IHakiSubStats {
   private float busoEndurance =           0.0F;
   private float busoPower =               0.0F;
   private float busoHardness =            0.0F;
   private float kenAwareness =            0.0F;
   private float kenSense =                0.0F;
   private float kenFocus =                0.0F;
   private float haoIntensity =            0.0F;
   private float haoDominance =            0.0F;
   private float haoControl =              0.0F;
   /**
    * A negative value means getUniversalMax falls back to the config limit; any value of zero or
    * more, zero included, overrides it.
    */
   private float syncedUniversalMax =      -1.0F;
   /**
    * Points held outside the nine stats. getTotalUsedPoints and getRemainingPoints do not count
    * them, so the pool and the stat budget are tracked independently.
    */
   private float unallocatedPool =         0.0F;
   private boolean allocationMode =        false;
   /**
    * Caps are percentages from 0 to 100 of the universal maximum. At 100 a stat is bounded only by
    * the shared budget; at 0 it cannot grow.
    */
   private float busoEnduranceCap =        100.0F;
   private float busoPowerCap =            100.0F;
   private float busoHardnessCap =         100.0F;
   private float kenAwarenessCap =         100.0F;
   private float kenSenseCap =             100.0F;
   private float kenFocusCap =             100.0F;
   private float haoIntensityCap =         100.0F;
   private float haoDominanceCap =         100.0F;
   private float haoControlCap =           100.0F;
   private boolean migrated =              false;
   /**
    * Raised by every mutator except setSyncedUniversalMax and setDirty, and cleared only by
    * setDirty(false) or deserializeNBT.
    */
   private boolean dirty =                 false;

   /**
    * Every budget check below branches on this first. In unlimited mode the only limit left on a
    * stat is a zero cap.
    */
   private boolean isInfiniteMode() {
      float max = this.getUniversalMax();
      return max <= 0.0F || max >= 1.0737418E9F;
   }

   @Override
   public float getUniversalMax() {
      // For example, synced -1 with a config limit of 500 gives 500, while synced 0 gives 0, which
      // isInfiniteMode then reads as unlimited.
      return this.syncedUniversalMax < 0.0F ? CommonConfig.INSTANCE.getHakiExpLimit() : this.syncedUniversalMax;
   }

   /**
    * Does not raise dirty. A new value changes every budget and cap check at once and can switch
    * unlimited mode on or off.
    */
   @Override
   public void setSyncedUniversalMax(float value) { this.syncedUniversalMax = value; }

   @Override
   public float getTotalUsedPoints() {

      // Plain sum of the nine current values; the unallocated pool is not included.
      return this.busoEndurance + this.busoPower + this.busoHardness + this.kenAwareness + this.kenSense + this.kenFocus + this.haoIntensity + this.haoDominance + this.haoControl;
   }

   @Override
   public float getRemainingPoints() {

      // Floored at zero because force methods can push the sum past the maximum; for example, max
      // 100 with 120 used gives 0, not -20.
      if (this.isInfiniteMode()) return Float.MAX_VALUE;
      else                       return Math.max(0.0F, this.getUniversalMax() - this.getTotalUsedPoints());
   }

   @Override
   public boolean isInAllocationMode() { return this.allocationMode; }

   @Override
   public void setAllocationMode(boolean value) { this.allocationMode = value; this.dirty = true; }

   @Override
   public float getUnallocatedPool() { return this.unallocatedPool; }

   /**
    * Negative input is floored to zero, so addToUnallocatedPool with a negative amount larger than
    * the pool empties it rather than going below zero.
    */
   @Override
   public void setUnallocatedPool(float value) { this.unallocatedPool = Math.max(0.0F, value); this.dirty = true; }

   @Override
   public void addToUnallocatedPool(float amount) { this.setUnallocatedPool(this.unallocatedPool + amount); }

   @Override
   public boolean allocateFromPool(float amount) {

      // A 0.01 tolerance lets a request slightly above the pool succeed. For example, pool 5.0
      // with amount 5.005 passes, and the setter floors the result of -0.005 to 0. A larger
      // request returns false and leaves the pool unchanged.
      if (amount > this.unallocatedPool + 0.01F) return false;
      else this.setUnallocatedPool(this.unallocatedPool - amount);
      return true;
   }

   @Override
   public void resetAllToPool() {

      float total = this.getTotalUsedPoints();
      // The total is captured before zeroing, so all points used by the stats move into the pool.
      // The stats are zeroed directly, bypassing the setters and their caps.
      this.busoEndurance = this.busoPower = this.busoHardness = this.kenAwareness = this.kenSense = this.kenFocus = this.haoIntensity = this.haoDominance =  this.haoControl = 0.0F;
      // Adds straight to the field rather than through setUnallocatedPool, so no zero floor is
      // applied here.
      this.unallocatedPool += total;
      this.dirty = true;
   }

   private float getEffectiveMax(float capPercent) {

      // In unlimited mode a positive cap means no limit and a zero cap means 0, which the cap
      // setters use to wipe a stat.
      if (this.isInfiniteMode()) return capPercent > 0.0F ? Float.MAX_VALUE : 0.0F;
      else {

         float universalMax = this.getUniversalMax();
         // The cap is clamped again and then scaled; for example, cap 25 with max 400 gives 100.
         capPercent = Math.max(0.0F, Math.min(100.0F, capPercent));
         return (capPercent / 100.0F) * universalMax;
      }
   }

   private boolean isAtCap(float currentValue, float capPercent) {

      // A cap of 100 is never treated as reached here; such a stat relies on isPoolExhausted and
      // the setter's budget clamp instead.
      if (capPercent >= 100.0F) return false;
      else {

         float effectiveMax = this.getEffectiveMax(capPercent);
         // The 0.01 slack counts near misses as full. For example, max 1000 and cap 30 give 300,
         // so a value of 299.995 is at cap and a positive alter is dropped.
         return currentValue >= effectiveMax - 0.01F;
      }
   }

   private boolean isPoolExhausted() {

      // Remaining points at or under 0.001 count as none, so tiny float leftovers do not let the
      // alter methods keep growing a stat.
      if (this.isInfiniteMode()) return false;
      else return this.getRemainingPoints() <= 0.001F;
   }

   @Override
   public float getBusoEndurance() { return this.busoEndurance; }

   @Override
   public void setBusoEndurance(float value) {

      if (this.isInfiniteMode()) {

         // A zero cap makes the call return silently without raising dirty. Any other value is
         // stored after flooring at zero, with no budget check.
         if (this.busoEnduranceCap <= 0.0F) return;
         else this.busoEndurance = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      // The room left is the universal maximum minus the other eight stats, then narrowed by this
      // stat's cap share. For example, max 1000, others 700 and cap 50 give min(300, 500) = 300,
      // so a request of 400 stores 300 and a request of -5 stores 0.
      float otherStats = this.getTotalUsedPoints() - this.busoEndurance;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.busoEnduranceCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      // If the other stats already exceed the maximum, as they can after force calls, maxAllowed
      // is negative and the outer max pins this stat to 0.
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.busoEndurance = value;
      this.dirty = true;
   }

   /**
    * Skips the budget and cap checks and only floors at zero, so the sum may end up above the
    * universal maximum.
    */
   @Override
   public void forceBusoEndurance(float value) { this.busoEndurance = Math.max(0.0F, value); this.dirty = true; }

   @Override
   public void alterBusoEndurance(float delta) {

      // Only increases face these three gates; decreases go straight to the setter, which floors
      // at zero. An increase that passes may still be trimmed by the setter to the room that is
      // left.
      if (delta > 0.0F && this.busoEnduranceCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.busoEndurance, this.busoEnduranceCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setBusoEndurance(this.busoEndurance + delta);
   }

   @Override
   public float getBusoEnduranceCap() { return this.busoEnduranceCap; }

   @Override
   public void setBusoEnduranceCap(float capPercent) {

      // The stat is cut down to its new share at once, but the shared budget is not rechecked. In
      // unlimited mode a cap of 0 gives an effective max of 0, so the stat is zeroed.
      this.busoEnduranceCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.busoEnduranceCap);
      if (this.busoEndurance > effectiveMax) {
         this.busoEndurance = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getBusoPower() { return this.busoPower; }

   /**
    * Same clamp as setBusoEndurance: room left by the other eight stats, narrowed by this cap
    * share and floored at zero.
    */
   @Override
   public void setBusoPower(float value) {

      if (this.isInfiniteMode()) {

         if (this.busoPowerCap <= 0.0F) return;
         else this.busoPower = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.busoPower;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.busoPowerCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.busoPower = value;
      this.dirty = true;
   }

   @Override
   public void forceBusoPower(float value) { this.busoPower = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Increases are refused at a zero cap, at cap or when the budget is used up; decreases go
    * straight to setBusoPower.
    */
   @Override
   public void alterBusoPower(float delta) {

      if (delta > 0.0F && this.busoPowerCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.busoPower, this.busoPowerCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setBusoPower(this.busoPower + delta);
   }

   @Override
   public float getBusoPowerCap() { return this.busoPowerCap; }

   /**
    * Clamps the percent, then trims busoPower to the new share without rechecking the shared
    * budget.
    */
   @Override
   public void setBusoPowerCap(float capPercent) {

      this.busoPowerCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.busoPowerCap);
      if (this.busoPower > effectiveMax) {
         this.busoPower = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getBusoHardness() { return this.busoHardness; }

   /**
    * Same budget-then-cap clamp as the other stat setters, applied to busoHardness.
    */
   @Override
   public void setBusoHardness(float value) {

      if (this.isInfiniteMode()) {

         if (this.busoHardnessCap <= 0.0F) return;
         else this.busoHardness = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.busoHardness;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.busoHardnessCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.busoHardness = value;
      this.dirty = true;
   }

   @Override
   public void forceBusoHardness(float value) { this.busoHardness = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Same three gates on increases as alterBusoEndurance; decreases pass straight through.
    */
   @Override
   public void alterBusoHardness(float delta) {

      if (delta > 0.0F && this.busoHardnessCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.busoHardness, this.busoHardnessCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setBusoHardness(this.busoHardness + delta);
   }

   @Override
   public float getBusoHardnessCap() { return this.busoHardnessCap; }

   /**
    * A lower cap trims busoHardness immediately; a higher cap never raises it.
    */
   @Override
   public void setBusoHardnessCap(float capPercent) {

      this.busoHardnessCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.busoHardnessCap);
      if (this.busoHardness > effectiveMax) {
         this.busoHardness = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getKenAwareness() { return this.kenAwareness; }

   /**
    * In unlimited mode only a zero kenAwarenessCap blocks the write; otherwise the budget and cap
    * share bound it.
    */
   @Override
   public void setKenAwareness(float value) {

      if (this.isInfiniteMode()) {

         if (this.kenAwarenessCap <= 0.0F) return;
         else this.kenAwareness = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.kenAwareness;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.kenAwarenessCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.kenAwareness = value;
      this.dirty = true;
   }

   @Override
   public void forceKenAwareness(float value) { this.kenAwareness = Math.max(0.0F, value); this.dirty = true; }

   /**
    * A positive delta is dropped once kenAwareness sits within 0.01 of its cap share.
    */
   @Override
   public void alterKenAwareness(float delta) {

      if (delta > 0.0F && this.kenAwarenessCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.kenAwareness, this.kenAwarenessCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setKenAwareness(this.kenAwareness + delta);
   }

   @Override
   public float getKenAwarenessCap() { return this.kenAwarenessCap; }

   /**
    * A cap of 0 drops kenAwareness to 0 in both finite and unlimited modes.
    */
   @Override
   public void setKenAwarenessCap(float capPercent) {

      this.kenAwarenessCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.kenAwarenessCap);
      if (this.kenAwareness > effectiveMax) {
         this.kenAwareness = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getKenSense() { return this.kenSense; }

   /**
    * Same clamp as the other setters; the room excludes kenSense's own current value so that it
    * can be replaced.
    */
   @Override
   public void setKenSense(float value) {

      if (this.isInfiniteMode()) {

         if (this.kenSenseCap <= 0.0F) return;
         else this.kenSense = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.kenSense;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.kenSenseCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.kenSense = value;
      this.dirty = true;
   }

   @Override
   public void forceKenSense(float value) { this.kenSense = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Decreases skip the gates and go straight to setKenSense.
    */
   @Override
   public void alterKenSense(float delta) {

      if (delta > 0.0F && this.kenSenseCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.kenSense, this.kenSenseCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setKenSense(this.kenSense + delta);
   }

   @Override
   public float getKenSenseCap() { return this.kenSenseCap; }

   /**
    * Clamps the percent and trims kenSense to the new share only.
    */
   @Override
   public void setKenSenseCap(float capPercent) {

      this.kenSenseCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.kenSenseCap);
      if (this.kenSense > effectiveMax) {
         this.kenSense = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getKenFocus() { return this.kenFocus; }

   /**
    * Same budget-then-cap clamp, applied to kenFocus.
    */
   @Override
   public void setKenFocus(float value) {

      if (this.isInfiniteMode()) {

         if (this.kenFocusCap <= 0.0F) return;
         else this.kenFocus = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.kenFocus;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.kenFocusCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.kenFocus = value;
      this.dirty = true;
   }

   @Override
   public void forceKenFocus(float value) { this.kenFocus = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Increases need a positive cap, room under the cap and remaining budget.
    */
   @Override
   public void alterKenFocus(float delta) {

      if (delta > 0.0F && this.kenFocusCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.kenFocus, this.kenFocusCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setKenFocus(this.kenFocus + delta);
   }

   @Override
   public float getKenFocusCap() { return this.kenFocusCap; }

   /**
    * Trims kenFocus down to the new share without touching the other stats.
    */
   @Override
   public void setKenFocusCap(float capPercent) {

      this.kenFocusCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.kenFocusCap);
      if (this.kenFocus > effectiveMax) {
         this.kenFocus = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getHaoIntensity() { return this.haoIntensity; }

   /**
    * Same clamp as the other setters, applied to haoIntensity.
    */
   @Override
   public void setHaoIntensity(float value) {

      if (this.isInfiniteMode()) {

         if (this.haoIntensityCap <= 0.0F) return;
         else this.haoIntensity = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.haoIntensity;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.haoIntensityCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.haoIntensity = value;
      this.dirty = true;
   }

   @Override
   public void forceHaoIntensity(float value) { this.haoIntensity = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Same gating as the other alter methods; an allowed increase may still be trimmed by
    * setHaoIntensity.
    */
   @Override
   public void alterHaoIntensity(float delta) {

      if (delta > 0.0F && this.haoIntensityCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.haoIntensity, this.haoIntensityCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setHaoIntensity(this.haoIntensity + delta);
   }

   @Override
   public float getHaoIntensityCap() { return this.haoIntensityCap; }

   /**
    * A lower cap trims haoIntensity at once.
    */
   @Override
   public void setHaoIntensityCap(float capPercent) {

      this.haoIntensityCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.haoIntensityCap);
      if (this.haoIntensity > effectiveMax) {
         this.haoIntensity = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getHaoDominance() { return this.haoDominance; }

   /**
    * Same budget-then-cap clamp, applied to haoDominance.
    */
   @Override
   public void setHaoDominance(float value) {

      if (this.isInfiniteMode()) {

         if (this.haoDominanceCap <= 0.0F) return;
         else this.haoDominance = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.haoDominance;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.haoDominanceCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.haoDominance = value;
      this.dirty = true;
   }

   @Override
   public void forceHaoDominance(float value) { this.haoDominance = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Positive deltas stop at a zero cap, at cap or when the budget is used up.
    */
   @Override
   public void alterHaoDominance(float delta) {

      if (delta > 0.0F && this.haoDominanceCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.haoDominance, this.haoDominanceCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setHaoDominance(this.haoDominance + delta);
   }

   @Override
   public float getHaoDominanceCap() { return this.haoDominanceCap; }

   /**
    * Clamps the percent and trims haoDominance to its new share.
    */
   @Override
   public void setHaoDominanceCap(float capPercent) {

      this.haoDominanceCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.haoDominanceCap);
      if (this.haoDominance > effectiveMax) {
         this.haoDominance = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public float getHaoControl() { return this.haoControl; }

   /**
    * Same clamp as the other setters, applied to haoControl.
    */
   @Override
   public void setHaoControl(float value) {

      if (this.isInfiniteMode()) {

         if (this.haoControlCap <= 0.0F) return;
         else this.haoControl = Math.max(0.0F, value);

         this.dirty = true;
         return;
      }

      float universalMax = this.getUniversalMax();
      float otherStats = this.getTotalUsedPoints() - this.haoControl;
      float maxAllowed = universalMax - otherStats;
      float effectiveMax = this.getEffectiveMax(this.haoControlCap);
      maxAllowed = Math.min(maxAllowed, effectiveMax);
      value = Math.max(0.0F, Math.min(value, maxAllowed));
      this.haoControl = value;
      this.dirty = true;
   }

   @Override
   public void forceHaoControl(float value) { this.haoControl = Math.max(0.0F, value); this.dirty = true; }

   /**
    * Decreases pass straight to setHaoControl, which floors the result at zero.
    */
   @Override
   public void alterHaoControl(float delta) {

      if (delta > 0.0F && this.haoControlCap <= 0.0F) return;
      if (delta > 0.0F && this.isAtCap(this.haoControl, this.haoControlCap)) return;
      if (delta > 0.0F && this.isPoolExhausted()) return;
      this.setHaoControl(this.haoControl + delta);
   }

   @Override
   public float getHaoControlCap() { return this.haoControlCap; }

   /**
    * Trims haoControl to the new share without rechecking the shared budget.
    */
   @Override
   public void setHaoControlCap(float capPercent) {

      this.haoControlCap = Math.max(0.0F, Math.min(100.0F, capPercent));
      float effectiveMax = this.getEffectiveMax(this.haoControlCap);
      if (this.haoControl > effectiveMax) {
         this.haoControl = effectiveMax;
      }

      this.dirty = true;
   }

   @Override
   public boolean isMigrated() { return this.migrated; }

   @Override
   public void setMigrated(boolean value) { this.migrated = value; this.dirty = true; }

   @Override
   public boolean isDirty() { return this.dirty; }

   /**
    * Writes the flag directly; with deserializeNBT, it is the only way to clear dirty.
    */
   @Override
   public void setDirty(boolean value) { this.dirty = value; }

   @Override
   public float getPoolUsagePercent() {

      if (this.isInfiniteMode()) return 0.0F;
      else {

         float max = this.getUniversalMax();
         // Share of the universal maximum used by the nine stats; for example, 250 used of 1000
         // gives 25.0. It can go above 100 after force calls and is 0 in unlimited mode.
         return max <= 0.0F ? 0.0F : this.getTotalUsedPoints() / max * 100.0F;
      }
   }

   // ---- NBT Serialization ----

   @Override
   public CompoundNBT serializeNBT() {

      // syncedUniversalMax and dirty are not written, so loading never restores them.
      CompoundNBT nbt = new CompoundNBT();
      nbt.func_74776_a("BusoEndurance",        this.busoEndurance);
      nbt.func_74776_a("BusoPower",            this.busoPower);
      nbt.func_74776_a("BusoHardness",         this.busoHardness);
      nbt.func_74776_a("KenAwareness",         this.kenAwareness);
      nbt.func_74776_a("KenSense",             this.kenSense);
      nbt.func_74776_a("KenFocus",             this.kenFocus);
      nbt.func_74757_a("AllocationMode",       this.allocationMode);
      nbt.func_74776_a("HaoIntensity",         this.haoIntensity);
      nbt.func_74776_a("HaoDominance",         this.haoDominance);
      nbt.func_74776_a("HaoControl",           this.haoControl);
      nbt.func_74776_a("UnallocatedPool",      this.unallocatedPool);
      nbt.func_74776_a("BusoEnduranceCap",     this.busoEnduranceCap);
      nbt.func_74776_a("BusoPowerCap",         this.busoPowerCap);
      nbt.func_74776_a("BusoHardnessCap",      this.busoHardnessCap);
      nbt.func_74776_a("KenAwarenessCap",      this.kenAwarenessCap);
      nbt.func_74776_a("KenSenseCap",          this.kenSenseCap);
      nbt.func_74776_a("KenFocusCap",          this.kenFocusCap);
      nbt.func_74776_a("HaoIntensityCap",      this.haoIntensityCap);
      nbt.func_74776_a("HaoDominanceCap",      this.haoDominanceCap);
      nbt.func_74776_a("HaoControlCap",        this.haoControlCap);
      nbt.func_74757_a("Migrated",             this.migrated);
      return nbt;
   }

   @Override
   public void deserializeNBT(CompoundNBT nbt) {

      // Values are read back as stored, with no clamping against caps or the universal maximum, so
      // a saved state above the current limit stays above it.
      this.busoEndurance =          nbt.func_74760_g("BusoEndurance");
      this.busoPower =              nbt.func_74760_g("BusoPower");
      this.busoHardness =           nbt.func_74760_g("BusoHardness");
      this.kenAwareness =           nbt.func_74760_g("KenAwareness");
      this.kenSense =               nbt.func_74760_g("KenSense");
      this.kenFocus =               nbt.func_74760_g("KenFocus");
      this.haoIntensity =           nbt.func_74760_g("HaoIntensity");
      this.haoDominance =           nbt.func_74760_g("HaoDominance");
      this.haoControl =             nbt.func_74760_g("HaoControl");
      // The pool, mode and caps check for their key first and fall back to 0, false and 100 when
      // it is absent. Data without these keys therefore loads with an empty pool, allocation off
      // and all caps open.
      this.unallocatedPool =        nbt.func_74764_b("UnallocatedPool")  ? nbt.func_74760_g("UnallocatedPool") : 0.0F;
      this.allocationMode =         nbt.func_74764_b("AllocationMode")   && nbt.func_74767_n("AllocationMode");
      this.busoEnduranceCap =       nbt.func_74764_b("BusoEnduranceCap") ? nbt.func_74760_g("BusoEnduranceCap") : 100.0F;
      this.busoPowerCap =           nbt.func_74764_b("BusoPowerCap")     ? nbt.func_74760_g("BusoPowerCap") : 100.0F;
      this.busoHardnessCap =        nbt.func_74764_b("BusoHardnessCap")  ? nbt.func_74760_g("BusoHardnessCap") : 100.0F;
      this.kenAwarenessCap =        nbt.func_74764_b("KenAwarenessCap")  ? nbt.func_74760_g("KenAwarenessCap") : 100.0F;
      this.kenSenseCap =            nbt.func_74764_b("KenSenseCap")      ? nbt.func_74760_g("KenSenseCap") : 100.0F;
      this.kenFocusCap =            nbt.func_74764_b("KenFocusCap")      ? nbt.func_74760_g("KenFocusCap") : 100.0F;
      this.haoIntensityCap =        nbt.func_74764_b("HaoIntensityCap")  ? nbt.func_74760_g("HaoIntensityCap") : 100.0F;
      this.haoDominanceCap =        nbt.func_74764_b("HaoDominanceCap")  ? nbt.func_74760_g("HaoDominanceCap") : 100.0F;
      this.haoControlCap =          nbt.func_74764_b("HaoControlCap")    ? nbt.func_74760_g("HaoControlCap") : 100.0F;
      // Read without a presence check, unlike the fields above.
      this.migrated =               nbt.func_74767_n("Migrated");
      // Loading counts as a clean state, so dirty is cleared even though every stored field was
      // just overwritten.
      this.dirty = false;
   }
}
