/*
 * Turns a knot item carrying stored Haki data into a one-shot area blast. The use handler reads
 * the power, colour and two ratios from the stack's tag and derives a radius and a knockout length
 * from them. It then consumes the item, freezes the user, debuffs enemy-faction entities in range,
 * spawns a lightning discharge and records timing and position keys on the player's persistent
 * data. A static map keyed by player UUID holds the live discharge between calls, so onEffectEnd
 * can later remove both the entity and those keys. The tooltip repeats the same formulas so its
 * figures match what a use would produce.
 */
package net.Jalverix.zitoenpiece.items;

import java.awt.Color;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.init.ModItemGroup;
import net.minecraft.client.util.ITooltipFlag;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.potion.Effect;
import net.minecraft.potion.EffectInstance;
import net.minecraft.potion.Effects;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;

import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.haki.IHakiData;
import xyz.pixelatedw.mineminenomi.entities.LightningDischargeEntity;
import xyz.pixelatedw.mineminenomi.init.ModEffects;
import xyz.pixelatedw.mineminenomi.init.ModEntityPredicates;
import xyz.pixelatedw.mineminenomi.init.ModParticleEffects;
import xyz.pixelatedw.mineminenomi.init.ModSounds;
import xyz.pixelatedw.mineminenomi.particles.effects.ParticleEffect;
import xyz.pixelatedw.mineminenomi.particles.effects.haki.HaoshokuHakiParticleEffect;
import xyz.pixelatedw.mineminenomi.wypi.WyHelper;

public class SealedKnotItem extends Item {

    /**
     * Keys written to the player's persistent data on use; onEffectEnd removes each of them, so
     * any new key added to the use path must also be removed there.
     */
    public static final String NBT_EFFECT_END = "SealedKnotEffectEnd";
    public static final String NBT_NEXT_BURST = "SealedKnotNextBurst";
    public static final String NBT_EFFECT_COLOR = "SealedKnotColor";
    public static final String NBT_EFFECT_RADIUS = "SealedKnotRadius";
    public static final String NBT_NEXT_SOUND = "SealedKnotNextSound";


    public static final String NBT_USE_X = "SealedKnotUseX";
    public static final String NBT_USE_Y = "SealedKnotUseY";
    public static final String NBT_USE_Z = "SealedKnotUseZ";


    /**
     * Holds at most one tracked discharge per player UUID, because spawning kills and replaces the
     * previous entry first.
     */
    private static final Map<UUID, LightningDischargeEntity> activeDischarges = new ConcurrentHashMap<>();


    /**
     * Scaling constants shared by the use handler and the tooltip; radius is in blocks and
     * durations are in ticks at 20 per second, so the 800-tick cap is 40 seconds.
     */
    private static final float BASE_RADIUS_PER_1000 = 5.0f;
    private static final float DOMINANCE_RADIUS_BONUS = 10.0f;
    private static final int BASE_KNOCKOUT_PER_1000 = 100;
    private static final int INTENSITY_KNOCKOUT_BONUS = 200;
    private static final int MAX_KNOCKOUT_DURATION = 800;
    private static final int MAX_RADIUS = 50;

    public SealedKnotItem() {
        super(new Properties().func_200916_a(ModItemGroup.MAIN).func_200917_a(1));
    }

    /**
     * Drops the player's map entry and removes that entity from the world if it is still alive;
     * with no entry or an already dead entity, only the map removal happens.
     */
    public static void removeActiveDischarge(UUID playerUUID) {
        LightningDischargeEntity discharge = activeDischarges.remove(playerUUID);
        if (discharge != null && discharge.func_70089_S()) {
            discharge.func_70106_y();
        }
    }

    public static void spawnParticlesAtLocation(PlayerEntity player, double x, double y, double z, int colorInt, float radius) {
        HaoshokuHakiParticleEffect.Details details = new HaoshokuHakiParticleEffect.Details();
        details.setColor(colorInt);
        // Particle size is a third of the radius, truncated and capped at 10: radius 25 gives 8,
        // and radius 30 or more gives 10.
        details.setSize((int) Math.min(10, radius / 3));
        WyHelper.spawnParticleEffect(ModParticleEffects.HAOSHOKU_HAKI.get(), player, x, y, z, details);
    }


    /**
     * Cleanup after the blast: kills the tracked discharge and clears all eight keys the use
     * handler stored, leaving the player's other persistent data untouched.
     */
    public static void onEffectEnd(PlayerEntity player) {

        removeActiveDischarge(player.func_110124_au());

        CompoundNBT persistentData = player.getPersistentData();
        persistentData.func_82580_o(NBT_EFFECT_END);
        persistentData.func_82580_o(NBT_NEXT_BURST);
        persistentData.func_82580_o(NBT_EFFECT_COLOR);
        persistentData.func_82580_o(NBT_EFFECT_RADIUS);
        persistentData.func_82580_o(NBT_NEXT_SOUND);
        persistentData.func_82580_o(NBT_USE_X);
        persistentData.func_82580_o(NBT_USE_Y);
        persistentData.func_82580_o(NBT_USE_Z);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);

        // All gameplay runs on the server; the client just returns success without touching the
        // stack.
        if (!world.field_72995_K) {

            CompoundNBT nbt = stack.func_77978_p();
            // A stack without the power key has never been sealed, so the player is told and the
            // use fails without consuming it.
            if (nbt == null || !nbt.func_74764_b("SealedHakiPower")) {
                player.func_145747_a(new StringTextComponent(TextFormatting.RED + "This knot has no sealed Haki!"), player.func_110124_au());
                return ActionResult.func_226251_d_(stack);
            }

            int sealedPower = nbt.func_74762_e("SealedHakiPower");
            // Zero or negative power also fails, silently, and leaves the knot in hand.
            if (sealedPower <= 0) {
                return ActionResult.func_226251_d_(stack);
            }


            // A missing colour defaults to pure red, and missing ratios default to 0, so only the
            // power term then scales radius and duration.
            int sealedColor = nbt.func_74764_b("SealedHakiColor") ? nbt.func_74762_e("SealedHakiColor") : 0xFF0000;


            float intensityRatio = nbt.func_74764_b("SealedIntensityRatio") ? nbt.func_74760_g("SealedIntensityRatio") : 0f;
            float dominanceRatio = nbt.func_74764_b("SealedDominanceRatio") ? nbt.func_74760_g("SealedDominanceRatio") : 0f;


            // Example: power 4000 with dominance 0.5 gives 4 × 5 = 20 plus 0.5 × 10 = 5, a radius
            // of 25 blocks; the cap of 50 is reached at 10000 power with no dominance.
            float radius = (sealedPower / 1000f) * BASE_RADIUS_PER_1000;
            radius += dominanceRatio * DOMINANCE_RADIUS_BONUS;
            radius = Math.min(radius, MAX_RADIUS);


            // Example: power 4000 with intensity 0.5 gives 400 + 100 = 500 ticks; anything above
            // 800 ticks is cut to 800.
            int knockoutDuration = (int) ((sealedPower / 1000f) * BASE_KNOCKOUT_PER_1000 + intensityRatio * INTENSITY_KNOCKOUT_BONUS);
            knockoutDuration = Math.min(knockoutDuration, MAX_KNOCKOUT_DURATION);


            // The item is consumed before any effect is applied; with a maximum stack size of 1
            // this empties the slot.
            stack.func_190918_g(1);


            // Puts a 36000-tick cooldown on this item for the player, which is 30 minutes at 20
            // ticks per second.
            player.func_184811_cZ().func_185145_a(this, 36000);


            // The user is locked in place for half the knockout, for example 250 ticks for a
            // 500-tick knockout.
            int userFreezeDuration = knockoutDuration / 2;
            player.func_195064_c(new EffectInstance(Effects.field_76421_d, userFreezeDuration, 255, false, false)); // Slowness 256 = freeze
            player.func_195064_c(new EffectInstance(Effects.field_76430_j, userFreezeDuration, 128, false, false)); // Jump boost negative = can't jump
            player.func_195064_c(new EffectInstance(Effects.field_76437_t, userFreezeDuration, 255, false, false)); // Weakness = can't attack effectively


            // The search box is the player's hitbox grown by the radius on every side, so the
            // reach is a cube rather than a sphere; the user and dead entities are excluded, and
            // only entities the enemy-faction predicate accepts are hit.
            AxisAlignedBB area = player.func_174813_aQ().func_186662_g(radius);
            List<LivingEntity> targets = world.func_175647_a(LivingEntity.class, area,
                    entity -> entity != player && entity.func_70089_S() && ModEntityPredicates.getEnemyFactions(player).test(entity));

            for (LivingEntity target : targets) {
                IHakiData targetData = HakiDataCapability.get(target);

                boolean isStrong = false;
                if (targetData != null) {
                    float totalExp = targetData.getTotalHakiExp();
                    float maxExp = targetData.getMaxHakiExp();
                    // A target counts as strong when its total Haki experience is at least 80% of
                    // its maximum, for example 800 of 1000; a zero maximum or missing data leaves
                    // it weak.
                    isStrong = maxExp > 0 && totalExp >= (maxExp * 0.8f);
                }

                if (!isStrong) {

                    // Weak targets are knocked out for the full duration.
                    target.func_195064_c(new EffectInstance(ModEffects.UNCONSCIOUS.get(), knockoutDuration, 1, false, false));
                } else {

                    // Strong targets resist: they get weakness and slowness for half the duration,
                    // plus dizziness once that half reaches 200 ticks, which needs a knockout of
                    // 400 or more.
                    int weakDuration = knockoutDuration / 2;
                    target.func_195064_c(new EffectInstance(Effects.field_76437_t, weakDuration, 1, false, false));
                    target.func_195064_c(new EffectInstance(Effects.field_76421_d, weakDuration, 1, false, false));


                    if (weakDuration >= 200) {
                        target.func_195064_c(new EffectInstance(ModEffects.DIZZY.get(), weakDuration, 0, false, false));
                    }


                    // Abilities are switched off only for very strong seals, which need power of
                    // at least 10000 and a half-duration of 300, meaning a knockout of at least
                    // 600 ticks.
                    if (sealedPower >= 10000 && weakDuration >= 300) {
                        target.func_195064_c(new EffectInstance(ModEffects.ABILITY_OFF.get(), weakDuration, 0, false, false));
                    }
                }
            }


            world.func_184133_a(null, player.func_233580_cy_(), ModSounds.HAKI_RELEASE_SFX.get(), SoundCategory.PLAYERS, 4.0F, 1.0F);


            spawnPersistentLightningDischarge(player, sealedColor, radius, knockoutDuration);


            if (world instanceof ServerWorld) {
                CompoundNBT persistentData = player.getPersistentData();
                // The end time is absolute world game time; for example, game time 12000 plus a
                // 500-tick knockout gives 12500.
                long endTime = world.func_82737_E() + knockoutDuration;


                persistentData.func_74772_a(NBT_EFFECT_END, endTime);


                // The burst and sound counters start at 5 and 10 and are stored with the colour
                // and radius used for this blast.
                persistentData.func_74768_a(NBT_NEXT_BURST, 5);
                persistentData.func_74768_a(NBT_EFFECT_COLOR, sealedColor);
                persistentData.func_74776_a(NBT_EFFECT_RADIUS, radius);
                persistentData.func_74768_a(NBT_NEXT_SOUND, 10);


                // Saves the user's position at the moment of use; this class never updates it
                // afterwards.
                persistentData.func_74780_a(NBT_USE_X, player.func_226277_ct_());
                persistentData.func_74780_a(NBT_USE_Y, player.func_226278_cu_());
                persistentData.func_74780_a(NBT_USE_Z, player.func_226281_cx_());
            }


            // The reported count covers every matched entity, strong or weak.
            int targetCount = targets.size();
            player.func_145747_a(new StringTextComponent(TextFormatting.DARK_RED + "" + TextFormatting.BOLD +
                    "Unleashed " + sealedPower + " sealed Haki!" +
                    TextFormatting.GRAY + " (" + targetCount + " targets hit)"), player.func_110124_au());
        }

        // Reached on the client and after a successful server use; the server failures above
        // return earlier.
        return ActionResult.func_226248_a_(stack);
    }

    private void spawnPersistentLightningDischarge(PlayerEntity player, int colorInt, float radius, int durationTicks) {

        // java.awt.Color built from an int takes its low 24 bits as RGB and is fully opaque, so
        // the default 0xFF0000 becomes an opaque red outline.
        Color color = new Color(colorInt);




        // Any earlier discharge for this player is killed first, so the map keeps a single live
        // entry per UUID.
        removeActiveDischarge(player.func_110124_au());


        // Spawned at the user's position, 1.5 blocks above the feet, facing the user's yaw and
        // pitch.
        LightningDischargeEntity discharge = new LightningDischargeEntity(
                player,
                player.func_226277_ct_(),
                player.func_226278_cu_() + 1.5,
                player.func_226281_cx_(),
                player.field_70177_z,
                player.field_70125_A
        );

        // The lifetime equals the knockout duration in ticks, so the visual ends when the knockout
        // does.
        discharge.setAliveTicks(durationTicks);
        discharge.setUpdateRate(8);


        // Bolts reach twice the radius, for example 50 for a 25-block radius.
        float lightningLength = radius * 2.0f;
        discharge.setLightningLength(lightningLength);
        // Draws a translucent black core with the sealed colour as its outline.
        discharge.setColor(new Color(0, 0, 0, 100));
        discharge.setOutlineColor(color);
        discharge.setRenderTransparent();
        discharge.setDetails(16);
        discharge.setDensity(32);
        discharge.setSize(1.5f);
        discharge.setSkipSegments(1);

        // The entity is added to the world and then recorded, so removeActiveDischarge can find it
        // later.
        player.field_70170_p.func_217376_c(discharge);
        activeDischarges.put(player.func_110124_au(), discharge);
    }

    /**
     * Rebuilds radius and knockout with the same formulas as the use handler; missing ratio keys
     * read as 0, which matches the defaults used there, so any change to the scaling must be made
     * in both places.
     */
    @Override
    public void func_77624_a(ItemStack stack, @Nullable World world, List<ITextComponent> tooltip, ITooltipFlag flag) {
        CompoundNBT nbt = stack.func_77978_p();
        if (nbt != null && nbt.func_74764_b("SealedHakiPower")) {
            int power = nbt.func_74762_e("SealedHakiPower");
            String sealedBy = nbt.func_74779_i("SealedByPlayer");


            float intensityRatio = nbt.func_74760_g("SealedIntensityRatio");
            float dominanceRatio = nbt.func_74760_g("SealedDominanceRatio");


            float radius = (power / 1000f) * BASE_RADIUS_PER_1000;
            radius += dominanceRatio * DOMINANCE_RADIUS_BONUS;
            radius = Math.min(radius, MAX_RADIUS);


            int knockoutDuration = (int) ((power / 1000f) * BASE_KNOCKOUT_PER_1000 + intensityRatio * INTENSITY_KNOCKOUT_BONUS);
            knockoutDuration = Math.min(knockoutDuration, MAX_KNOCKOUT_DURATION);
            // Converts ticks to seconds at 20 per second, so 500 ticks shows as 25.0s.
            float knockoutSeconds = knockoutDuration / 20f;

            tooltip.add(new StringTextComponent(TextFormatting.GOLD + "Sealed Power: " + TextFormatting.YELLOW + power));
            // An absent sealer name reads as an empty string, and the line is skipped.
            if (sealedBy != null && !sealedBy.isEmpty()) {
                tooltip.add(new StringTextComponent(TextFormatting.GRAY + "Sealed by: " + sealedBy));
            }
            // Blank lines separate the sealing info, the effect figures and the usage hint.
            tooltip.add(new StringTextComponent(""));
            tooltip.add(new StringTextComponent(TextFormatting.DARK_PURPLE + "Effect Radius: " + TextFormatting.LIGHT_PURPLE + String.format("%.1f", radius) + " blocks"));
            tooltip.add(new StringTextComponent(TextFormatting.DARK_PURPLE + "Knockout Duration: " + TextFormatting.LIGHT_PURPLE + String.format("%.1f", knockoutSeconds) + "s"));
            tooltip.add(new StringTextComponent(""));
            tooltip.add(new StringTextComponent(TextFormatting.WHITE + "Right-click to unleash!"));
        } else {
            tooltip.add(new StringTextComponent(TextFormatting.RED + "No Haki sealed"));
        }
    }
}
