/*
 * Routes Forge events into the black blade logic. It attaches a data provider to weapon stacks as
 * they are created, then forwards player hits, player kills, player deaths and a once-per-second
 * in-combat tick to BlackBladeUtils. Every handler except attachment returns early when the world
 * flag field_72995_K is set. Attachment and death handling test stacks with GradeHelper.isWeapon,
 * while the hit, kill and tick handlers pass the stack from func_184614_ca without that check.
 */
package net.Jalverix.zitoenpiece.blades.blackblade;

import net.Jalverix.zitoenpiece.blades.grades.GradeHelper;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.event.AttachCapabilitiesEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Central event router for Black Blade tracking.
 *
 *   onAttachItemCapabilities  — attach BlackBladeData to every weapon item
 *   onLivingHurt              — player hits with main-hand weapon
 *   onLivingDeath             — kill with main-hand weapon, and player deaths
 *   onPlayerTick              — sustained imbuing gain (every second while in combat)
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BlackBladeEvents {

    /**
     * Forge stores the serialized capability under this key, so changing it drops data already
     * saved on existing stacks.
     */
    private static final ResourceLocation BLACK_BLADE_CAP_ID =
            new ResourceLocation("zitoenpiece", "black_blade_data");

    // -----------------------------------------------------------------------
    //  1. Attach capability to all weapon items
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onAttachItemCapabilities(AttachCapabilitiesEvent<ItemStack> event) {
        ItemStack stack = event.getObject();
        // Empty stacks and non-weapons get no provider, so lookups of the capability on them find
        // nothing.
        if (stack.func_190926_b()) return;
        if (!GradeHelper.isWeapon(stack)) return;

        event.addCapability(BLACK_BLADE_CAP_ID, new BlackBladeProvider());
    }

    // -----------------------------------------------------------------------
    //  2. Hit on entity
    // -----------------------------------------------------------------------
    @SubscribeEvent(priority = EventPriority.LOW)
    public static void onLivingHurt(LivingHurtEvent event) {
        // LOW priority lets handlers with higher priority cancel the hit first, and a cancelled
        // hit awards nothing.
        if (event.isCanceled()) return;
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        // The entity from func_76346_g must be a player. Any other source, or none at all, ends
        // the handler here.
        Entity source = event.getSource().func_76346_g();
        if (!(source instanceof PlayerEntity)) return;

        PlayerEntity player = (PlayerEntity) source;
        ItemStack weapon = player.func_184614_ca();
        if (weapon.func_190926_b()) return;

        BlackBladeUtils.onImbuedHit(weapon, player, event.getEntityLiving());
    }

    // -----------------------------------------------------------------------
    //  3. Any death — kills by a player, and player deaths
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onLivingDeath(LivingDeathEvent event) {
        Entity source      = event.getSource().func_76346_g();
        LivingEntity victim = event.getEntityLiving();
        if (victim.field_70170_p.field_72995_K) return;

        // A kill and a player death are handled independently, so when one player kills another,
        // both the killer's weapon and the victim's weapons are processed.
        if (source instanceof PlayerEntity) {
            PlayerEntity player = (PlayerEntity) source;
            ItemStack weapon = player.func_184614_ca();
            if (!weapon.func_190926_b()) {
                BlackBladeUtils.onImbuedKill(weapon, player, victim);
            }
        }

        if (victim instanceof PlayerEntity) {
            PlayerEntity deadPlayer = (PlayerEntity) victim;

            // Each non-empty weapon in field_70462_a is passed to onPlayerDeath, and the stack
            // from func_184592_cb is then checked the same way on its own.
            for (ItemStack stack : deadPlayer.field_71071_by.field_70462_a) {
                if (!stack.func_190926_b() && GradeHelper.isWeapon(stack)) {
                    BlackBladeUtils.onPlayerDeath(stack);
                }
            }

            ItemStack offHand = deadPlayer.func_184592_cb();
            if (!offHand.func_190926_b() && GradeHelper.isWeapon(offHand)) {
                BlackBladeUtils.onPlayerDeath(offHand);
            }
        }
    }

    // -----------------------------------------------------------------------
    //  4. Sustained imbuing presence — once per second while in combat
    // -----------------------------------------------------------------------
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        // Only ticks whose counter is a multiple of 20 go on; for example, tick 40 proceeds while
        // tick 41 returns.
        if (event.player.field_70173_aa % 20 != 0) return;

        PlayerEntity player = event.player;
        ItemStack weapon = player.func_184614_ca();
        if (weapon.func_190926_b()) return;


        int ticksSinceLastHurt = player.field_70173_aa - player.func_142013_aG();
        int ticksSinceLastDamaged = player.field_70173_aa - player.func_142015_aE();
        // Either gap under 200 counts as combat once its timestamp has been set, e.g. 1000 - 850 =
        // 150 qualifies while 1000 - 780 = 220 does not.
        boolean inCombat = (player.func_142013_aG() > 0 && ticksSinceLastHurt < 200)
                || (player.func_142015_aE() > 0 && ticksSinceLastDamaged < 200);
        // Outside combat the tick grants nothing, even though the stack passed every earlier
        // check.
        if (inCombat)
            BlackBladeUtils.onSustainedImbuingTick(weapon, player);
    }
}
