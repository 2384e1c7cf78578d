/*
 * Gives Farmers a charged area harvest: using the ability checks the profession and starts a
 * charge whose length shrinks with level, and when the charge ends every mature crop in a box
 * around the player is broken for its drops and reset to its first growth stage. The use event and
 * the two charge events share the stored charge start and required charge time. Each harvested
 * crop awards one XP through FarmerHandler, and the cooldown starts only when at least one crop
 * was harvested.
 */
package net.Jalverix.zitoenpiece.abilities.profession.farmer;

import java.util.List;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerHandler;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerTables;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.CropsBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.ChargeComponent;

/**
 * Farmer ability: panen area di sekitar pemain setelah charge selesai.
 */
public class HarvestAbility extends Ability {

    public static final int UNLOCK_LEVEL = 5;

    /**
     * Both tables are read at level minus one and clamped to their ends by getChargeTime and
     * getCooldown, so level 1 charges for 60 and cools for 200, while level 10 and above use 32
     * and 110.
     */
    private static final float[] CHARGE_TIMES  = {60.0f, 57.0f, 54.0f, 51.0f, 48.0f, 45.0f, 42.0f, 39.0f, 36.0f, 32.0f};
    private static final float[] COOLDOWNS     = {200.0f, 190.0f, 180.0f, 170.0f, 160.0f, 150.0f, 140.0f, 130.0f, 120.0f, 110.0f};

    private final ChargeComponent chargeComponent;

    private float requiredChargeTime = 0.0f;
    private long  chargeStartTime    = 0;

    public HarvestAbility(AbilityCore<HarvestAbility> core) {
        super(core);
        this.isNew = true;

        this.chargeComponent = new ChargeComponent(this, true);
        this.chargeComponent.addStartEvent(this::onStartCharging);
        this.chargeComponent.addEndEvent(this::onEndCharging);

        this.addComponents(this.chargeComponent, this.cooldownComponent);
        this.addUseEvent(this::onUse);
    }

    /* ──────────────────────────── UNLOCK CHECK ─────────────────────────── */

    public static boolean canUnlock(LivingEntity entity) {
        // Unlocks at Farmer level 5; non-players and non-Farmers never qualify.
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData data = ProfessionDataCapability.getNow(entity);
        if (data != null && data.isFarmer()) {
            return data.getProfessionLevel() >= UNLOCK_LEVEL;
        }
        return false;
    }

    /* ─────────────────────────────── CHARGE EVENTS ─────────────────────── */

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        // Non-Farmers get a message and no charge starts, so no cooldown is spent.
        if (profData == null || !profData.isFarmer()) {
            this.send(player, TextFormatting.WHITE + "You must be a Farmer to use this ability!");
            return;
        }

        int level = profData.getProfessionLevel();
        this.requiredChargeTime = this.getChargeTime(level);
        // Records the world's game time at the start; the charge length is looked up from the
        // level at this moment and handed to the charge component.
        this.chargeStartTime    = player.field_70170_p.func_82737_E();
        this.chargeComponent.startCharging(player, this.requiredChargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187571_bR, SoundCategory.PLAYERS, 0.8f, 0.9f);
    }

    private void onEndCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        // Profession data is read again when the charge ends; if the player is no longer a Farmer
        // the method returns silently with no cooldown.
        if (profData == null || !profData.isFarmer()) return;

        int level = profData.getProfessionLevel();
        int radius = FarmerTables.getHarvestRadius(level);
        ServerWorld world = player.func_71121_q();
        BlockPos origin = player.func_233580_cy_();

        int harvested = 0;
        // Scans a square of side 2r+1 across three layers (one below, level with and one above the
        // player's block): radius 2 checks 5 × 5 × 3 = 75 positions.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos pos = origin.func_177982_a(dx, dy, dz);
                    if (harvestAt(world, player, pos)) harvested++;
                }
            }
        }

        // An empty sweep returns before the sound, XP and cooldown, so the player can try again at
        // once.
        if (harvested == 0) {
            this.send(player, TextFormatting.WHITE + "Nothing here is ready.");
            return;
        }

        world.func_184133_a(null, origin, SoundEvents.field_219625_by,
                SoundCategory.PLAYERS, 1.0f, 1.0f);
        // One XP per crop: twelve crops award 12.0.
        FarmerHandler.awardXp(player, profData, 1.0 * harvested);
        this.cooldownComponent.startCooldown(entity, this.getCooldown(level));
    }

    /** Harvests one mature crop; returns true if it was harvested. */
    private boolean harvestAt(ServerWorld world, ServerPlayerEntity player, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        // Only crop blocks at their maximum age are taken; anything else is left untouched.
        if (!(block instanceof CropsBlock)) return false;
        if (!((CropsBlock) block).func_185525_y(state)) return false;

        // Drop loot using the held tool, then reset the crop to its default state
        List<ItemStack> drops = Block.func_220077_a(state, world, pos, null, player, player.func_184614_ca());
        // Only the first stack matching the item that places this crop is reduced, by one; a stack
        // emptied by that is skipped, and all other non-empty stacks drop whole.
        boolean seedReturned = false;
        for (ItemStack drop : drops) {
            if (drop.func_190926_b()) continue;
            // Keep one seed back for the replanted crop
            if (!seedReturned && drop.func_77973_b() == block.func_199767_j()) {
                drop.func_190918_g(1);
                seedReturned = true;
                if (drop.func_190926_b()) continue;
            }
            FarmerHandler.dropAt(world, pos, drop.func_77946_l());
        }

        // The default state puts the crop back at its first growth stage; flag 3 updates
        // neighbours and clients.
        world.func_180501_a(pos, block.func_176223_P(), 3);
        return true;
    }

    /* ──────────────────────────────── HELPERS ──────────────────────────── */

    private float getChargeTime(int level) {
        // Clamping keeps the index in 0..9: level 0 reads index 0 (60) and level 15 reads index 9
        // (32).
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }

    private float getCooldown(int level) {
        // Same clamp as the charge table: level 5 gives index 4, a 160 cooldown.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
