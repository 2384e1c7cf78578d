package net.Jalverix.zitoenpiece.blades.df;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.blades.cursedblades.CursedBladeUtils;
import net.Jalverix.zitoenpiece.blades.df.zoan.ZoanFruitRegistry;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.SwordItem;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.entity.EntityJoinWorldEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem;

/**
 * Handles NATURAL fusion between compatible weapons and nearby Devil Fruits.
 * When a weapon with natural compatibility is near a fruit of the compatible type,
 * the fusion happens automatically.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class NaturalFusionHandler {

    // Fusion range
    private static final double FUSION_RANGE = 1.5;

    // How often to check for fusion (in ticks) - 2 times per second
    private static final int FUSION_CHECK_INTERVAL = 10;

    private static final Random RANDOM = new Random();

    /**
     * Gets the natural compatibility chance from config, as a fraction.
     */
    private static float getCompatibilityChance() {
        // The config value is a percentage, so for example 25 becomes 0.25.
        return JalverixPieceConfig.getZoanBladeNaturalFusionChance() / 100f;
    }

    // ========================================
    // COMPATIBILITY ROLL ON FIRST PICKUP
    // ========================================

    /**
     * Rolls for compatibility on a weapon if it hasn't been rolled before.
     * Blacklisted blades (cursed blades, black blades) are exempt and never get compatibility.
     *
     * @param weapon The weapon to roll compatibility for
     */
    public static void rollCompatibilityIfNeeded(ItemStack weapon) {
        // System must be enabled
        if (!JalverixPieceConfig.isZoanBladeSystemEnabled()) {
            return;
        }

        if (!isEligibleWeapon(weapon)) {
            return;
        }

        // Cursed blades are blacklisted - never get compatibility
        if (CursedBladeUtils.isCursed(weapon)) {
            return;
        }

        // Check if it's a black blade (IsBlackBlade NBT tag)
        if (weapon.func_77942_o() && weapon.func_77978_p().func_74767_n("IsBlackBlade")) {
            return;
        }

        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {

            // Already rolled? Don't re-roll
            if (data.isCompatibilityRolled()) {
                return;
            }

            // Mark as rolled so we never roll again
            data.setCompatibilityRolled(true);

            // Roll for compatibility
            float chance = getCompatibilityChance();
            // The roll happens once per stack. nextFloat is in [0,1), so a 0% config never passes
            // and 100% always does. For example, 25 gives 0.25, so about one blade in four becomes
            // compatible.
            if (RANDOM.nextFloat() < chance) {
                // Select a random Zoan fruit for compatibility
                ResourceLocation compatibleFruit = getRandomZoanFruit();
                // The rolled flag is already set, so a null pick leaves this blade permanently
                // without compatibility.
                if (compatibleFruit != null) {
                    data.setCompatibleFruit(compatibleFruit);
                }
            }
            // If not compatible, we just leave it without compatibleFruit set
        });
    }

    /**
     * Gets a random Zoan fruit from available ones in the registry.
     * Falls back to default list if registry is empty.
     */
    private static ResourceLocation getRandomZoanFruit() {
        List<ResourceLocation> allZoans = ZoanFruitRegistry.getAllRegisteredFruits();
        // An empty registry falls back to the fixed list, so a roll made early still picks a
        // fruit.
        if (allZoans.isEmpty()) {
            // Fallback to default list before registry is populated
            allZoans = getDefaultZoanList();
        }
        if (allZoans.isEmpty()) {
            return null;
        }
        // The size is at least 1 here, which nextInt requires.
        return allZoans.get(RANDOM.nextInt(allZoans.size()));
    }

    /**
     * Default list of known Zoan fruits.
     * Used as fallback when the registry is empty.
     */
    private static List<ResourceLocation> getDefaultZoanList() {
        List<ResourceLocation> zoans = new ArrayList<>();
        // Base Zoans
        zoans.add(new ResourceLocation("mineminenomi", "zou_zou_no_mi"));
        zoans.add(new ResourceLocation("mineminenomi", "neko_neko_no_mi_model_leopard"));
        zoans.add(new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_giraffe"));
        zoans.add(new ResourceLocation("mineminenomi", "ushi_ushi_no_mi_model_bison"));
        zoans.add(new ResourceLocation("mineminenomi", "mogu_mogu_no_mi"));
        zoans.add(new ResourceLocation("mineminenomi", "hito_hito_no_mi"));
        zoans.add(new ResourceLocation("mineminenomi", "kame_kame_no_mi"));
        zoans.add(new ResourceLocation("mineminenomi", "sara_sara_no_mi_model_axolotl"));
        zoans.add(new ResourceLocation("mineminenomi", "sai_sai_no_mi"));
        zoans.add(new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_pteranodon"));
        // Extra Zoan Fruits
        zoans.add(new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_allosaurus"));
        zoans.add(new ResourceLocation("mineminenomi", "ryu_ryu_no_mi_model_brachiosaurus"));
        zoans.add(new ResourceLocation("mineminenomi", "zou_zou_no_mi_model_mammoth"));
        zoans.add(new ResourceLocation("mineminenomi", "tori_tori_no_mi_model_phoenix"));
        zoans.add(new ResourceLocation("mineminenomi", "hito_hito_no_mi_model_daibutsu"));
        return zoans;
    }

    // ========================================
    // EVENT HANDLERS - Roll on pickup/craft
    // ========================================

    /**
     * When player picks up an item.
     */
    @SubscribeEvent
    public static void onItemPickup(PlayerEvent.ItemPickupEvent event) {
        // System must be enabled
        if (!JalverixPieceConfig.isZoanBladeSystemEnabled()) {
            return;
        }

        ItemStack stack = event.getStack();
        rollCompatibilityIfNeeded(stack);
    }

    /**
     * When player crafts an item.
     */
    @SubscribeEvent
    public static void onItemCrafted(PlayerEvent.ItemCraftedEvent event) {
        // System must be enabled
        if (!JalverixPieceConfig.isZoanBladeSystemEnabled()) {
            return;
        }

        ItemStack stack = event.getCrafting();
        rollCompatibilityIfNeeded(stack);
    }

    /**
     * When items spawn in the world (drops from mobs, spawned items, etc.).
     */
    @SubscribeEvent
    public static void onEntityJoinWorld(EntityJoinWorldEvent event) {
        // System must be enabled
        if (!JalverixPieceConfig.isZoanBladeSystemEnabled()) {
            return;
        }

        // Only handle item entities
        if (!(event.getEntity() instanceof ItemEntity)) {
            return;
        }

        // Server-side only
        if (event.getWorld().field_72995_K) {
            return;
        }

        ItemEntity itemEntity = (ItemEntity) event.getEntity();
        ItemStack stack = itemEntity.func_92059_d();

        // Only process eligible weapons
        if (isEligibleWeapon(stack)) {
            rollCompatibilityIfNeeded(stack);
        }
    }

    // ========================================
    // NATURAL FUSION
    // ========================================

    /**
     * Checks all weapons with natural compatibility for nearby compatible fruits.
     */
    public static void checkFusionOpportunities(ServerWorld world) {
        // System must be enabled
        if (!JalverixPieceConfig.isZoanBladeSystemEnabled()) {
            return;
        }

        // Only check every X ticks to save performance
        if (world.func_82737_E() % FUSION_CHECK_INTERVAL != 0) {
            return;
        }

        // Get all item entities in world
        List<ItemEntity> itemEntities = new ArrayList<>();
        // All item entities are gathered before any fusion runs, so fruit removals never happen
        // while the world's entity collection is being walked.
        for (Entity entity : world.func_241136_z_()) {
            if (entity instanceof ItemEntity) {
                itemEntities.add((ItemEntity) entity);
            }
        }

        // Find weapons with natural compatibility and fruits
        List<ItemEntity> compatibleWeapons = new ArrayList<>();
        List<ItemEntity> devilFruits = new ArrayList<>();

        for (ItemEntity itemEntity : itemEntities) {
            ItemStack stack = itemEntity.func_92059_d();

            // Check for compatible weapon (not already infused)
            if (isEligibleWeapon(stack)) {
                stack.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
                    // Weapons that are already infused are left out, so a blade is only ever
                    // infused once by natural fusion.
                    if (data.hasNaturalCompatibility() && !data.isInfused()) {
                        compatibleWeapons.add(itemEntity);
                    }
                });
            }

            // Check for any Zoan fruit (only Zoan compatible with our blades)
            if (isZoanFruitItem(stack)) {
                devilFruits.add(itemEntity);
            }
        }

        // Check each compatible weapon against fruits
        for (ItemEntity weaponEntity : compatibleWeapons) {
            ItemStack weapon = weaponEntity.func_92059_d();
            // A missing capability yields null and the weapon is skipped.
            ResourceLocation compatibleFruit = weapon.getCapability(InfusedWeaponCapability.CAPABILITY)
                    .map(IInfusedWeaponData::getCompatibleFruit).orElse(null);

            if (compatibleFruit == null) {
                continue;
            }

            // Cursed blades are blacklisted
            if (CursedBladeUtils.isCursed(weapon)) {
                continue;
            }

            // Black blades are blacklisted
            if (weapon.func_77942_o() && weapon.func_77978_p().func_74767_n("IsBlackBlade")) {
                continue;
            }

            for (ItemEntity fruitEntity : devilFruits) {
                // A fruit consumed by an earlier weapon in this same pass is no longer alive, so
                // one fruit can never fuse into two weapons.
                if (!fruitEntity.func_70089_S()) {
                    continue;
                }

                // Check distance
                double distance = weaponEntity.func_70032_d(fruitEntity);
                // This is the straight-line distance between the two entity positions, so the
                // fruit must lie within 1.5 blocks in any direction.
                if (distance > FUSION_RANGE) {
                    continue;
                }

                // Check if this is the compatible fruit
                ItemStack fruitStack = fruitEntity.func_92059_d();
                ResourceLocation fruitId = getFruitId(fruitStack);

                // compatibleFruit is non-null at this point, so a null fruitId simply fails the
                // match.
                if (compatibleFruit.equals(fruitId)) {
                    performNaturalFusion(world, weaponEntity, fruitEntity, compatibleFruit);
                    // Stopping here keeps a weapon from matching a second fruit after it has been
                    // infused in this pass.
                    break; // Only one fusion per weapon per check
                }
            }
        }
    }

    /**
     * Performs a natural fusion between weapon and fruit.
     * The fruit entity is consumed and its status is recorded.
     */
    private static void performNaturalFusion(ServerWorld world, ItemEntity weaponEntity, ItemEntity fruitEntity,
            ResourceLocation fruitId) {

        ItemStack weapon = weaponEntity.func_92059_d();
        // The display name is read before the capability is changed and is kept for the status
        // record below.
        String weaponName = weapon.func_200301_q().getString();

        // Infuse the weapon
        weapon.getCapability(InfusedWeaponCapability.CAPABILITY).ifPresent(data -> {
            data.setInfusedFruit(fruitId);
            data.setAcceptance(0);
            // Clearing the compatible fruit makes later passes skip this weapon at the null check,
            // on top of the isInfused exclusion.
            data.setCompatibleFruit(null); // Consumed
        });

        // Calculate center point for effects
        double x = (weaponEntity.func_226277_ct_() + fruitEntity.func_226277_ct_()) / 2.0;
        double y = (weaponEntity.func_226278_cu_() + fruitEntity.func_226278_cu_()) / 2.0;
        double z = (weaponEntity.func_226281_cx_() + fruitEntity.func_226281_cx_()) / 2.0;

        // Play spiral particle animation
        for (int i = 0; i < 50; i++) {
            double angle = i * 0.5;
            // The radius shrinks from 2.0 at i=0 to 0.04 at i=49 while the height climbs 0.05 per
            // step (2.45 in total). At 0.5 rad per step the spiral makes about 3.9 turns.
            double radius = (50 - i) / 50.0 * 2.0;
            double px = x + Math.cos(angle) * radius;
            double pz = z + Math.sin(angle) * radius;
            double py = y + i * 0.05;

            world.func_195598_a(ParticleTypes.field_197623_p, px, py, pz, 2, 0.1, 0.1, 0.1, 0.1);
        }

        // Final burst particles
        world.func_195598_a(ParticleTypes.field_218419_B, x, y, z, 1, 0, 0, 0, 0);
        world.func_195598_a(ParticleTypes.field_197627_t, x, y, z, 3, 0.5, 0.5, 0.5, 0);

        // Play special sounds
        world.func_184148_a(null, x, y, z, SoundEvents.field_187739_dZ, SoundCategory.PLAYERS, 1.0f, 0.8f);
        world.func_184148_a(null, x, y, z, SoundEvents.field_190021_aL, SoundCategory.PLAYERS, 1.5f, 0.5f);

        // Consume the fruit from world
        fruitEntity.func_92059_d().func_190920_e(0);
        fruitEntity.func_70106_y();

        // Register the fruit status for this weapon
        InfusedWeaponUtils.updateFruitStatus(fruitId, null, true, weaponName);

        // Notify nearby players about the natural evolution
        AxisAlignedBB notifyBox = new AxisAlignedBB(x - 10, y - 10, z - 10, x + 10, y + 10, z + 10);
        for (PlayerEntity player : world.func_217357_a(PlayerEntity.class, notifyBox)) {
            player.func_146105_b(
                    new StringTextComponent(
                            TextFormatting.LIGHT_PURPLE + "" + TextFormatting.BOLD + "A Devil Fruit has chosen its vessel..."),
                    false);
        }
    }

    // ========================================
    // HELPER METHODS
    // ========================================

    /**
     * Checks if an item stack is a SwordItem with infused weapon capability.
     */
    private static boolean isEligibleWeapon(ItemStack stack) {
        // Empty stacks are rejected before the item type is inspected.
        if (stack.func_190926_b()) {
            return false;
        }

        Item item = stack.func_77973_b();
        if (!(item instanceof SwordItem)) {
            return false;
        }

        // Accept any weapon with the infused weapon capability
        return stack.getCapability(InfusedWeaponCapability.CAPABILITY).isPresent();
    }

    /**
     * Checks if an item stack is a Zoan Devil Fruit (only Zoan are compatible with our blades).
     */
    private static boolean isZoanFruitItem(ItemStack stack) {
        if (stack.func_190926_b()) {
            return false;
        }

        Item item = stack.func_77973_b();
        if (!(item instanceof AkumaNoMiItem)) {
            return false;
        }

        // Only return true if it's a Zoan fruit
        ResourceLocation fruitId = item.getRegistryName();
        return ZoanFruitRegistry.isZoanFruit(fruitId);
    }

    /**
     * Gets the ResourceLocation of a fruit type from the item.
     */
    private static ResourceLocation getFruitId(ItemStack stack) {
        if (stack.func_190926_b()) {
            return null;
        }
        // The registry name is the same id form that isZoanFruitItem checks and that
        // compatibleFruit stores, which lets equals compare them directly.
        return stack.func_77973_b().getRegistryName();
    }
}
