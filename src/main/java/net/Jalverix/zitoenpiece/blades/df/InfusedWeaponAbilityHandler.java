/*
 * Every 20 ticks on the server, collects the Zoan fruits infused into weapons the player holds as
 * current holder, from two inventory lists and from the weapon stored in the player's live summon,
 * keeping the highest acceptance tier per fruit. It compares that result with the per-player map
 * of last granted tiers. Abilities are granted for fruits that are new or have risen in tier, and
 * removed for fruits no longer found. When a player has no map yet, that scan also clears the
 * abilities of every listed fruit it did not find. A separate listener cancels Devil Fruit weapon
 * category abilities for players under the condition its warning names.
 */
package net.Jalverix.zitoenpiece.blades.df;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanSummonEntity;
import net.Jalverix.zitoenpiece.init.ModInfusedWeaponAbilities;
import net.Jalverix.zitoenpiece.init.JalverixAbilityCategories;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.events.ability.AbilityUseEvent;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

/**
 * Manages Devil Fruit ability unlocking for players who hold infused weapons.
 * Watches inventory ticks, tracks found fruits, grants/removes abilities based on acceptance tier.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class InfusedWeaponAbilityHandler {

    /**
     * The thirteen fruits that have fruit-specific abilities; grantAbilities and removeAbilities
     * branch on them, and the first-scan sweep iterates all of them.
     */
    private static final ResourceLocation ZOU_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi");
    private static final ResourceLocation PHOENIX_FRUIT = new ResourceLocation("mineminenomi", "tori_tori_no_mi_model_phoenix");
    private static final ResourceLocation PTERANODON_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_pteranodon");
    private static final ResourceLocation LEOPARD_FRUIT = new ResourceLocation("mineminenomi", "neko_neko_no_mi_model_leopard");
    private static final ResourceLocation ALLOSAURUS_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_allosaurus");
    private static final ResourceLocation BRACHIOSAURUS_FRUIT = new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_brachiosaurus");
    private static final ResourceLocation MAMMOTH_FRUIT = new ResourceLocation("mineminenomi", "zou_zou_no_mi_model_mammoth");
    private static final ResourceLocation DAIBUTSU_FRUIT = new ResourceLocation("mineminenomi", "hito_hito_no_mi_model_daibutsu");
    private static final ResourceLocation SAI_FRUIT = new ResourceLocation("mineminenomi", "sai_sai_no_mi");
    private static final ResourceLocation BISON_FRUIT = new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_bison");
    private static final ResourceLocation AXOLOTL_FRUIT = new ResourceLocation("mineminenomi", "sara_sara_no_mi_model_axolotl");
    private static final ResourceLocation GIRAFFE_FRUIT = new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_giraffe");
    private static final ResourceLocation MOGU_FRUIT = new ResourceLocation("mineminenomi", "mogu_mogu_no_mi");
    
    /**
     * Maps player UUID to a map from fruit to the tier last granted; only fruits found on the
     * latest scan stay in it. A missing key marks the next scan as fresh. The map is static and
     * held only in memory.
     */
    private static final Map<UUID, Map<ResourceLocation, Integer>> playerFruitTiers = new HashMap<>();

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The scan runs only in the END phase, only for a server player, and only when
        // field_70173_aa is a multiple of 20, so each player is scanned at most once every 20
        // ticks.
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.func_201670_d()) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;
        if (event.player.field_70173_aa % 20 != 0) return;
        
        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        // Players who fail this check keep their map and abilities as they are, because the early
        // return skips both granting and removal.
        if (!InfusedWeaponUtils.canPlayerUseInfusedWeapon(player)) return;
        
        // Maps each fruit to the highest tier among counted weapons. Because merge uses Math::max,
        // two weapons of one fruit at tiers 1 and 3 record 3.
        Map<ResourceLocation, Integer> foundFruits = new HashMap<>();
        
        for (ItemStack stack : player.field_71071_by.field_70462_a) {
            checkWeapon(player, stack, foundFruits);
        }
        for (ItemStack stack : player.field_71071_by.field_184439_c) {
            checkWeapon(player, stack, foundFruits);
        }

        // The weapon held by the player's summon still counts, so storing it there does not strip
        // abilities. Unlike checkWeapon, this stack gets no holder check.
        if (player.field_70170_p instanceof ServerWorld) {
            ZoanSummonEntity summon = findSummon(player, (ServerWorld) player.field_70170_p);
            if (summon != null) {
                ItemStack stored = summon.getStoredWeapon();
                if (!stored.func_190926_b() && InfusedWeaponUtils.isInfused(stored)) {
                    ResourceLocation fruit = InfusedWeaponUtils.getInfusedFruit(stored);
                    if (fruit != null && ZoanFruitRegistry.isZoanFruit(fruit)) {
                        foundFruits.merge(fruit, InfusedWeaponUtils.getAcceptanceTier(stored), Math::max);
                    }
                }
            }
        }
        
        // fresh must be read before computeIfAbsent inserts the empty map, or the sweep below
        // would never run.
        boolean fresh = !playerFruitTiers.containsKey(player.func_110124_au());
        Map<ResourceLocation, Integer> tiers = playerFruitTiers.computeIfAbsent(player.func_110124_au(), k -> new HashMap<>());
        
        for (Map.Entry<ResourceLocation, Integer> e : foundFruits.entrySet()) {
            int prev = tiers.getOrDefault(e.getKey(), -1);
            // Grants only for a new fruit or a higher tier; a lower tier leaves the stored tier
            // and the granted abilities unchanged. Example: stored 2 and found 1 does nothing,
            // while found 3 calls grantAbilities with 3 and stores 3.
            if (e.getValue() > prev || prev == -1) {
                grantAbilities(player, e.getKey(), e.getValue());
                tiers.put(e.getKey(), e.getValue());
            }
        }
        
        // Iterates a copy because entries are removed from tiers inside the loop. removeAbilities
        // runs before tiers.remove, so another lost fruit not yet removed still counts as "other".
        // With two fruits lost at once, the shared abilities survive the first removal and are
        // dropped on the second.
        for (ResourceLocation fruit : new HashMap<>(tiers).keySet()) {
            if (!foundFruits.containsKey(fruit)) {
                removeAbilities(player, fruit);
                tiers.remove(fruit);
            }
        }

        // Saved abilities outlive the in-memory map, so on the first scan every known fruit that
        // is not found is cleared.
        if (fresh) {
            // By now tiers holds the found fruits. If any fruit was found, the shared transform
            // abilities survive this sweep and only fruit-specific ones are cleared; if none was
            // found, the shared ones go too.
            for (ResourceLocation fruit : new ResourceLocation[] {ZOU_FRUIT, PHOENIX_FRUIT, PTERANODON_FRUIT,
                    LEOPARD_FRUIT, ALLOSAURUS_FRUIT, BRACHIOSAURUS_FRUIT, MAMMOTH_FRUIT, DAIBUTSU_FRUIT,
                    SAI_FRUIT, BISON_FRUIT, AXOLOTL_FRUIT, GIRAFFE_FRUIT, MOGU_FRUIT}) {
                if (!foundFruits.containsKey(fruit)) {
                    removeAbilities(player, fruit);
                }
            }
        }
    }
    
    /**
     * Scans every entity returned by func_241136_z_ and returns the first ZoanSummonEntity that
     * passes both checks against the player, or null if none does.
     */
    private static ZoanSummonEntity findSummon(PlayerEntity player, ServerWorld world) {
        for (Entity e : world.func_241136_z_()) {
            if (e instanceof ZoanSummonEntity) {
                ZoanSummonEntity s = (ZoanSummonEntity) e;
                if (s.func_152114_e(player) && s.func_70089_S()) {
                    return s;
                }
            }
        }
        return null;
    }

    private static void checkWeapon(ServerPlayerEntity player, ItemStack stack, Map<ResourceLocation, Integer> found) {
        if (stack.func_190926_b() || !InfusedWeaponUtils.isInfused(stack)) return;
        
        // Only a weapon whose capability reports the player through isOwner, which delegates to
        // isCurrentHolder, counts. A stack without the capability counts as not owned.
        boolean owner = stack.getCapability(InfusedWeaponCapability.CAPABILITY)
            .map(cap -> cap.isOwner(player.func_110124_au())).orElse(false);
        if (!owner) return;
        
        ResourceLocation fruit = InfusedWeaponUtils.getInfusedFruit(stack);
        // Non-Zoan infusions are ignored, so they never reach the tier map.
        if (fruit != null && ZoanFruitRegistry.isZoanFruit(fruit)) {
            found.merge(fruit, InfusedWeaponUtils.getAcceptanceTier(stack), Math::max);
        }
    }

    /**
     * Each call re-grants everything up to the tier and relies on grant skipping cores already
     * unlocked. Example: phoenix at tier 2 gives ZOAN_TRANSFORM, PHOENIX_GOEN and
     * PHOENIX_FUJIAZAMI, but not PHOENIX_SAISEI or ZOAN_HYBRID_POINT, which need 3.
     */
    private static void grantAbilities(ServerPlayerEntity player, ResourceLocation fruit, int tier) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return;
        
        // Shared abilities for any fruit: transform from tier 0, hybrid point from tier 3.
        if (tier >= 0) grant(data, ModInfusedWeaponAbilities.ZOAN_TRANSFORM.get());
        if (tier >= 3) grant(data, ModInfusedWeaponAbilities.ZOAN_HYBRID_POINT.get());
        
        if (ZOU_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.ZOU_TRUNK_SHOT.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.ZOU_IVORY_DART.get());
        }
        if (PHOENIX_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.PHOENIX_GOEN.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.PHOENIX_FUJIAZAMI.get());
            if (tier >= 3) grant(data, ModInfusedWeaponAbilities.PHOENIX_SAISEI.get());
        }
        if (PTERANODON_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.PTERANODON_BARIZODON.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.PTERANODON_TEMPURAUDON.get());
        }
        if (LEOPARD_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.LEOPARD_CLAW_STRIKE.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.LEOPARD_FEROCIOUS_LEAP.get());
        }
        if (ALLOSAURUS_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.ALLOSAURUS_ANCIENT_BITE.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.ALLOSAURUS_TAIL_SPIN.get());
        }
        // Brachiosaurus has nothing at tier 1; its one specific ability starts at tier 2.
        if (BRACHIOSAURUS_FRUIT.equals(fruit) && tier >= 2) {
            grant(data, ModInfusedWeaponAbilities.BRACHIOSAURUS_BOMBER.get());
        }
        if (MAMMOTH_FRUIT.equals(fruit)) {
            if (tier >= 1) grant(data, ModInfusedWeaponAbilities.MAMMOTH_TRUNK_SHOT.get());
            if (tier >= 2) grant(data, ModInfusedWeaponAbilities.MAMMOTH_ANCIENT_SWEEP.get());
        }
        if (DAIBUTSU_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.DAIBUTSU_IMPACT_BLAST.get());
        }
        if (SAI_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.SAI_HORN_DASH.get());
        }
        if (BISON_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.BISON_FIDDLE_BANFF.get());
        }
        if (AXOLOTL_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.AXOLOTL_POISON_SPIT.get());
        }
        if (GIRAFFE_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.GIRAFFE_BIGAN.get());
        }
        if (MOGU_FRUIT.equals(fruit) && tier >= 1) {
            grant(data, ModInfusedWeaponAbilities.MOGU_BANANA.get());
        }
    }
    
    /**
     * Removes every fruit-specific ability whatever tier granted it; remove skips cores that are
     * not unlocked.
     */
    private static void removeAbilities(ServerPlayerEntity player, ResourceLocation fruit) {
        IAbilityData data = AbilityDataCapability.get(player);
        if (data == null) return;
        
        Map<ResourceLocation, Integer> tiers = playerFruitTiers.get(player.func_110124_au());
        // Shared abilities are kept while tiers holds any fruit other than this one. With no map
        // for the player, hasOther is false and they are removed.
        boolean hasOther = tiers != null && tiers.keySet().stream().anyMatch(f -> !f.equals(fruit));
        
        if (!hasOther) {
            remove(data, ModInfusedWeaponAbilities.ZOAN_TRANSFORM.get());
            remove(data, ModInfusedWeaponAbilities.ZOAN_HYBRID_POINT.get());
        }
        
        if (ZOU_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.ZOU_TRUNK_SHOT.get());
            remove(data, ModInfusedWeaponAbilities.ZOU_IVORY_DART.get());
        }
        if (PHOENIX_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.PHOENIX_GOEN.get());
            remove(data, ModInfusedWeaponAbilities.PHOENIX_FUJIAZAMI.get());
            remove(data, ModInfusedWeaponAbilities.PHOENIX_SAISEI.get());
        }
        if (PTERANODON_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.PTERANODON_BARIZODON.get());
            remove(data, ModInfusedWeaponAbilities.PTERANODON_TEMPURAUDON.get());
        }
        if (LEOPARD_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.LEOPARD_CLAW_STRIKE.get());
            remove(data, ModInfusedWeaponAbilities.LEOPARD_FEROCIOUS_LEAP.get());
        }
        if (ALLOSAURUS_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.ALLOSAURUS_ANCIENT_BITE.get());
            remove(data, ModInfusedWeaponAbilities.ALLOSAURUS_TAIL_SPIN.get());
        }
        if (BRACHIOSAURUS_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.BRACHIOSAURUS_BOMBER.get());
        }
        if (MAMMOTH_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.MAMMOTH_TRUNK_SHOT.get());
            remove(data, ModInfusedWeaponAbilities.MAMMOTH_ANCIENT_SWEEP.get());
        }
        if (DAIBUTSU_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.DAIBUTSU_IMPACT_BLAST.get());
        }
        if (SAI_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.SAI_HORN_DASH.get());
        }
        if (BISON_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.BISON_FIDDLE_BANFF.get());
        }
        if (AXOLOTL_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.AXOLOTL_POISON_SPIT.get());
        }
        if (GIRAFFE_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.GIRAFFE_BIGAN.get());
        }
        if (MOGU_FRUIT.equals(fruit)) {
            remove(data, ModInfusedWeaponAbilities.MOGU_BANANA.get());
        }
    }

    /**
     * Takes Object and casts it; a null core is skipped. Unlocks with AbilityUnlock.COMMAND only
     * when the core is not already unlocked, so repeated grants change nothing.
     */
    private static void grant(IAbilityData data, Object coreObj) {
        if (coreObj == null) return;
        AbilityCore<?> core = (AbilityCore<?>) coreObj;
        if (!data.hasUnlockedAbility(core)) {
            data.addUnlockedAbility(core, AbilityUnlock.COMMAND);
        }
    }
    
    private static void remove(IAbilityData data, Object coreObj) {
        if (coreObj == null) return;
        AbilityCore<?> core = (AbilityCore<?>) coreObj;
        // Slots are matched by core identity (==) and set to null, so a core that is no longer
        // unlocked cannot stay equipped.
        if (data.hasUnlockedAbility(core)) {
            data.removeUnlockedAbility(core);
            // Also clear the ability from any equipped slot
            for (int i = 0; i < data.getRawEquippedAbilities().size(); i++) {
                IAbility eq = data.getEquippedAbility(i);
                if (eq != null && eq.getCore() == core) {
                    data.setEquippedAbility(i, null);
                }
            }
        }
    }

    /**
     * Cancels the event and sends the warning only when func_204231_K holds for a player using a
     * core of the Devil Fruit weapon category. Other categories, null cores and non-player users
     * pass through.
     */
    @SubscribeEvent
    public static void onAbilityUse(AbilityUseEvent.Pre event) {
        LivingEntity living = event.getEntityLiving();
        if (!(living instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) living;

        AbilityCore<?> core = event.getAbility().getCore();
        if (core == null) return;

        if (core.getCategory() != JalverixAbilityCategories.getDevilFruitWeapon()) return;

        if (player.func_204231_K()) {
            event.setCanceled(true);
            player.func_146105_b(new StringTextComponent("§cYou cannot use this ability while underwater!"), true);
        }
    }

    /**
     * Not subscribed to any event. Dropping the entry makes the next scan for this UUID run as
     * fresh, which sweeps all listed fruits.
     */
    public static void onPlayerLogout(PlayerEntity player) {
        playerFruitTiers.remove(player.func_110124_au());
    }
}
