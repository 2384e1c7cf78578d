/*
 * Gives Farmers a charged till-and-plant action: using it requires a block-placing item in the
 * main hand and starts a level-scaled charge, and when the charge ends the area around the player
 * is swept once, turning bare ground with air above into farmland and placing the held crop on top
 * of farmland, one item per planting. The use event and the charge events share the stored charge
 * start and length. Planting awards half an XP per crop through FarmerHandler, and the cooldown
 * starts whenever anything was tilled or planted.
 */
package net.Jalverix.zitoenpiece.abilities.profession.farmer;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.data.profession.farmer.BlessedCropPlantingHandler;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerHandler;
import net.Jalverix.zitoenpiece.data.profession.farmer.FarmerTables;
import net.minecraft.block.Block;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.block.DoublePlantBlock;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.BlockNamedItem;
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
 * Farmer ability: mencangkul tanah dan menanam item di tangan utama ke farmland di sekitar pemain.
 */
public class PlantAbility extends Ability {

    public static final int UNLOCK_LEVEL = 1;

    /**
     * Read at level minus one and clamped, so level 1 charges for 50 and cools for 140, and level
     * 10 and above use 24 and 70.
     */
    private static final float[] CHARGE_TIMES  = {50.0f, 47.0f, 44.0f, 41.0f, 38.0f, 35.0f, 32.0f, 29.0f, 26.0f, 24.0f};
    private static final float[] COOLDOWNS     = {140.0f, 132.0f, 124.0f, 116.0f, 108.0f, 100.0f, 92.0f, 84.0f, 76.0f, 70.0f};

    private final ChargeComponent chargeComponent;

    private float requiredChargeTime = 0.0f;
    private long  chargeStartTime    = 0;

    public PlantAbility(AbilityCore<PlantAbility> core) {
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

        if (profData == null || !profData.isFarmer()) {
            this.send(player, TextFormatting.WHITE + "You must be a Farmer to use this ability!");
            return;
        }
        // Only items that place a block are accepted, which covers seeds; anything else is refused
        // before charging, so no charge or cooldown is spent.
        if (!(player.func_184614_ca().func_77973_b() instanceof BlockNamedItem)) {
            this.send(player, TextFormatting.WHITE + "Hold seeds or a crop to plant.");
            return;
        }

        int level = profData.getProfessionLevel();
        this.requiredChargeTime = this.getChargeTime(level);
        this.chargeStartTime    = player.field_70170_p.func_82737_E();
        this.chargeComponent.startCharging(player, this.requiredChargeTime);
    }

    private void onStartCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        player.field_70170_p.func_184148_a(null, player.func_226277_ct_(), player.func_226278_cu_(), player.func_226281_cx_(),
                SoundEvents.field_187693_cj, SoundCategory.PLAYERS, 0.8f, 1.0f);
    }

    private void onEndCharging(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof ServerPlayerEntity)) return;
        ServerPlayerEntity player = (ServerPlayerEntity) entity;
        long elapsedTicks = entity.field_70170_p.func_82737_E() - this.chargeStartTime;
        IProfessionData profData = ProfessionDataCapability.getNow(player);

        // Farmer status is checked again when the charge ends and fails silently.
        if (profData == null || !profData.isFarmer()) return;

        ItemStack held = player.func_184614_ca();
        // The main hand is read again because the player may have switched items during the
        // charge.
        if (!(held.func_77973_b() instanceof BlockNamedItem)) {
            this.send(player, TextFormatting.WHITE + "Hold seeds or a crop to plant.");
            return;
        }

        int level = profData.getProfessionLevel();
        int radius = FarmerTables.getPlantRadius(level);
        ServerWorld world = player.func_71121_q();
        // The block to place comes from the held item, so planting sets that block's default state
        // directly rather than using the item.
        Block cropBlock = ((BlockNamedItem) held.func_77973_b()).func_179223_d();

        int tilled = 0;
        int planted = 0;
        BlockPos origin = player.func_233580_cy_();
        // Sweeps a square of side 2r+1 over the layers one below, level with and one above the
        // player's block; radius 1 visits 3 × 3 × 3 = 27 positions.
        for (int dx = -radius; dx <= radius; dx++) {
            for (int dz = -radius; dz <= radius; dz++) {
                for (int dy = -1; dy <= 1; dy++) {
                    BlockPos pos = origin.func_177982_a(dx, dy, dz);
                    // Tilling runs before the farmland test on the same position, so ground turned
                    // in this pass is planted in this pass as well.
                    if (this.tryTill(world, pos)) tilled++;
                    // Plant only onto farmland while the held stack lasts
                    if (world.func_180495_p(pos).func_203425_a(Blocks.field_150458_ak) && !held.func_190926_b()) {
                        // The crop goes into the block above the farmland, and the held stack
                        // itself shrinks by one on each success: with four seeds held, only the
                        // first four successful spots are planted.
                        if (this.tryPlant(world, player, cropBlock, pos.func_177984_a())) {
                            held.func_190918_g(1);
                            planted++;
                        }
                    }
                }
            }
        }

        // If nothing changed, the method returns before the sound, XP and cooldown.
        if (tilled == 0 && planted == 0) {
            this.send(player, TextFormatting.WHITE + "There is nothing to work here.");
            return;
        }

        world.func_184133_a(null, origin, SoundEvents.field_219626_bz,
                SoundCategory.PLAYERS, 1.0f, 1.0f);
        // XP counts only plantings: six crops give 3.0, while a sweep that only tilled gives none
        // yet still starts the cooldown below.
        if (planted > 0) {
            FarmerHandler.awardXp(player, profData, 0.5 * planted);
        }
        this.cooldownComponent.startCooldown(entity, this.getCooldown(level));
    }

    /* ──────────────────────────── FIELD HELPERS ────────────────────────── */

    private boolean tryTill(ServerWorld world, BlockPos pos) {
        BlockState state = world.func_180495_p(pos);
        Block block = state.func_177230_c();
        // Only these four ground blocks can become farmland.
        boolean tillable = block == Blocks.field_150346_d || block == Blocks.field_196658_i
                || block == Blocks.field_196660_k || block == Blocks.field_185774_da;
        if (!tillable) return false;
        // Ground covered by any non-air block is left as it is.
        if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) return false;
        world.func_180501_a(pos, Blocks.field_150458_ak.func_176223_P(), 3);
        return true;
    }

    private boolean tryPlant(ServerWorld world, ServerPlayerEntity player, Block cropBlock, BlockPos pos) {
        // The target spot must be air; otherwise nothing is placed and no item is used.
        if (!world.func_180495_p(pos).func_196958_f()) return false;
        // Two-block plants also need air above and a valid spot, are placed as both halves with
        // flag 3, and are the only branch that calls BlessedCropPlantingHandler.tryBless.
        if (cropBlock instanceof DoublePlantBlock) {
            if (!world.func_180495_p(pos.func_177984_a()).func_196958_f()) return false;
            if (!cropBlock.func_176223_P().func_196955_c(world, pos)) return false;
            ((DoublePlantBlock) cropBlock).func_196390_a(world, pos, 3);
            BlessedCropPlantingHandler.tryBless(world, player, cropBlock, pos);
            return true;
        }
        BlockState cropState = cropBlock.func_176223_P();
        // Single blocks are placed only where their default state is valid, such as a seed crop on
        // the farmland below.
        if (!cropState.func_196955_c(world, pos)) return false;
        world.func_180501_a(pos, cropState, 3);
        return true;
    }

    /* ──────────────────────────────── HELPERS ──────────────────────────── */

    private float getChargeTime(int level) {
        // Clamping keeps the index in 0..9: level 3 reads 44 and any level above 10 reads 24.
        int index = Math.max(0, Math.min(level - 1, CHARGE_TIMES.length - 1));
        return CHARGE_TIMES[index];
    }

    private float getCooldown(int level) {
        // Level 6 reads index 5, a 100 cooldown; levels below 1 read 140.
        int index = Math.max(0, Math.min(level - 1, COOLDOWNS.length - 1));
        return COOLDOWNS[index];
    }

    private void send(ServerPlayerEntity player, String message) {
        player.func_145747_a(new StringTextComponent(message), Util.field_240973_b_);
    }
}
