package net.Jalverix.zitoenpiece.data.profession.beastkeeper;

import java.util.UUID;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.minecraft.entity.Entity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.DamageSource;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * Handles Beastkeeper animal lifecycle events.
 * Registers owned animals, tracks ownership via NBT,
 * handles animal death, and manages critical state.
 */
@Mod.EventBusSubscriber(modid = "zitoenpiece", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class BeastkeeperAnimalHandler {

    /**
     * The same literal "beastkeeper_owned" is matched by the other death listener, so the two
     * strings must stay equal.
     */
    private static final String OWNER_TAG = "ZPBeastkeeperOwner";
    private static final String OWNED_TAG = "beastkeeper_owned";

    // ==================== API ====================

    /**
     * Register an animal as belonging to a player.
     */
    public static void registerAnimal(MobEntity animal, PlayerEntity owner) {
        // Null arguments are ignored, so nothing is tagged.
        if (animal == null || owner == null) return;
        CompoundNBT data = animal.getPersistentData();
        data.func_186854_a(OWNER_TAG, owner.func_110124_au());
        // The tag is added only when it is absent, so registering twice leaves a single tag.
        if (!animal.func_184216_O().contains(OWNED_TAG)) {
            animal.func_184211_a(OWNED_TAG);
        }
    }

    /**
     * Remove ownership from an animal (returns to wild).
     */
    public static void unregisterAnimal(MobEntity animal) {
        if (animal == null) return;
        CompoundNBT data = animal.getPersistentData();
        if (data.func_74764_b(OWNER_TAG)) {
            data.func_82580_o(OWNER_TAG);
        }
        animal.func_184197_b(OWNED_TAG);
    }

    /**
     * Get the owner UUID of a Beastkeeper animal.
     * @return UUID or null if not owned
     */
    public static UUID getOwnerUUID(MobEntity animal) {
        if (animal == null) return null;
        CompoundNBT data = animal.getPersistentData();
        // Returns null when no owner UUID is stored. A tag alone does not give an owner.
        if (!data.func_186855_b(OWNER_TAG)) return null;
        return data.func_186857_a(OWNER_TAG);
    }

    /**
     * Get the owner as a PlayerEntity (if online), or null.
     */
    public static PlayerEntity getOwner(MobEntity animal) {
        UUID ownerUUID = getOwnerUUID(animal);
        if (ownerUUID == null) return null;

        // The owner is looked up only in the animal's own world. An owner who is absent from it
        // gives null.
        Entity entity = animal.field_70170_p.func_217371_b(ownerUUID);
        return entity instanceof PlayerEntity ? (PlayerEntity) entity : null;
    }

    /**
     * Check if an animal is a Beastkeeper-owned beast.
     */
    public static boolean isOwnedBeast(MobEntity animal) {
        // Both the tag and the stored owner UUID are required. Either one alone is not enough.
        return animal != null
            && animal.func_184216_O().contains(OWNED_TAG)
            && animal.getPersistentData().func_186855_b(OWNER_TAG);
    }

    // ==================== ANIMAL DEATH HANDLER ====================

    /**
     * When a Beastkeeper-owned animal dies with its owner present:
     * cancel the death, hand it to the helper's death handling,
     * unregister it and alert the owner.
     */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void onAnimalDeath(LivingDeathEvent event) {
        // This listener is registered at HIGHEST priority and cancels the event. Listeners that do
        // not receive cancelled events, such as the kill-XP handler below, then skip this death.
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;
        if (!(event.getEntityLiving() instanceof MobEntity)) return;

        MobEntity animal = (MobEntity) event.getEntityLiving();
        if (!isOwnedBeast(animal)) return;

        PlayerEntity owner = getOwner(animal);
        // Without an owner present the death is not cancelled and proceeds normally.
        if (owner == null) return;

        // Cancel the death event
        event.setCanceled(true);

        // Handle the animal death
        BeastkeeperHelper.handleAnimalDeath(owner, animal);

        // Unregister the animal
        unregisterAnimal(animal);

        // Alert the player
        owner.func_145747_a(new StringTextComponent("Your animal has entered critical condition! Feed it to save it!")
            .func_240699_a_(TextFormatting.RED), Util.field_240973_b_);

        // Spawn particles at the animal's position
        if (owner.field_70170_p instanceof ServerWorld) {
            ServerWorld world = (ServerWorld) owner.field_70170_p;
            // Spawns 10 particles 0.5 above the animal's base, spread 0.3 on each axis, with speed
            // 0.1.
            world.func_195598_a(ParticleTypes.field_197615_h,
                animal.func_226277_ct_(), animal.func_226278_cu_() + 0.5, animal.func_226281_cx_(),
                10, 0.3, 0.3, 0.3, 0.1);
        }
    }

    // ==================== KILL XP HANDLER ====================

    /**
     * When a Beastkeeper animal kills another mob, award XP to the owner.
     */
    @SubscribeEvent
    public static void onEntityKilled(LivingDeathEvent event) {
        if (event.getEntityLiving().field_70170_p.field_72995_K) return;

        DamageSource source = event.getSource();
        Entity killer = source.func_76346_g();
        // Only mob killers count. Player or environmental kills return here.
        if (!(killer instanceof MobEntity)) return;

        MobEntity animal = (MobEntity) killer;
        if (!isOwnedBeast(animal)) return;

        // Don't award XP for killing itself or another Beastkeeper animal
        if (event.getEntityLiving() == animal) return;
        // A victim that is not a mob is passed as null, which is not an owned beast. Killing a
        // player therefore still awards XP.
        if (isOwnedBeast(event.getEntityLiving() instanceof MobEntity ? (MobEntity) event.getEntityLiving() : null)) return;

        PlayerEntity owner = getOwner(animal);
        if (owner == null) return;

        BeastkeeperXPHandler.awardKillXP(owner);
    }

    // ==================== CRITICAL TIMER TICK ====================

    /**
     * Tick the critical timer for Beastkeepers with critical animals.
     * Called every player tick.
     */
    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        if (event.player.field_70170_p.field_72995_K) return;
        if (!(event.player instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.player;
        IBeastkeeperData data = BeastkeeperDataCapability.get(player);

        // Check if animal is in critical state
        if (!data.isAnimalCritical()) return;

        // Tick down the critical timer
        boolean expired = data.tickCriticalTimer();

        // The death alert and sound are sent only on the tick the timer reports expiry.
        if (expired) {
            // Animal died - notify player
            player.func_145747_a(new StringTextComponent("Your animal has died...")
                .func_240699_a_(TextFormatting.DARK_RED), Util.field_240973_b_);

            // Play death sound
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187849_gA, SoundCategory.PLAYERS, 0.5F, 0.5F);
        }

        // Notify player at intervals (15 min, 10 min, 5 min, 1 min)
        int timer = data.getCriticalTimer();
        // One minute is 1200 ticks (20 ticks × 60 seconds), so 6000 ticks gives 5.
        int minutes = timer / 1200; // ticks to minutes
        // Alerts fire only on these exact counts: 18000, 12000, 6000 and 1200 ticks. This handler
        // advances the timer one step per call.
        if (timer == 1200 * 15 || timer == 1200 * 10 || timer == 1200 * 5 || timer == 1200 * 1) {
            player.func_145747_a(new StringTextComponent("Your animal has " + minutes + " minute(s) left!")
                .func_240699_a_(TextFormatting.YELLOW), Util.field_240973_b_);
        }
    }

    // ==================== REVIVAL ITEM USAGE ====================

    /**
     * Handle item usage in the open world for animal revival.
     * Player holds the required item and right-clicks in the world
     * (not on an entity) to feed it to the critical animal.
     *
     * We check if the held item matches any revival requirement and the animal is critical.
     */
    @SubscribeEvent
    public static void onRightClickItem(PlayerInteractEvent.RightClickItem event) {
        if (event.getWorld().field_72995_K) return;
        if (!(event.getPlayer() instanceof ServerPlayerEntity)) return;

        ServerPlayerEntity player = (ServerPlayerEntity) event.getPlayer();
        IBeastkeeperData data = BeastkeeperDataCapability.get(player);

        // Only process if animal is critical
        if (!data.isAnimalCritical()) return;

        // Check if player is holding an item matching a revival requirement
        ItemStack heldItem = event.getItemStack();
        if (heldItem.func_190926_b()) return;

        Item item = heldItem.func_77973_b();
        // Whether the item counts toward revival is decided entirely by the data. The stack
        // shrinks only when it returns true.
        boolean consumed = data.tryConsumeRevivalItem(item);

        if (consumed) {
            heldItem.func_190918_g(1);
            player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                SoundEvents.field_187537_bA, SoundCategory.PLAYERS, 0.5F, 1.0F);

            // Check if all requirements are met
            if (data.areRevivalRequirementsMet()) {
                data.reviveAnimal();
                player.func_145747_a(new StringTextComponent("Your animal has recovered!")
                    .func_240699_a_(TextFormatting.GREEN), Util.field_240973_b_);
                player.field_70170_p.func_184133_a(null, player.func_233580_cy_(),
                    SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 1.0F, 1.0F);
            } else {
                // Show remaining requirements
                showRemainingRequirements(player, data);
            }
            // The event is cancelled only after a consumption. Non-matching items keep their
            // normal right-click use.
            event.setCanceled(true);
        }
    }

    /**
     * Lists the unfulfilled requirements as "count x name", separated by commas. For example,
     * "Still needed: 2x Apple, 1x Bread". If every requirement is fulfilled, only the prefix is
     * shown.
     */
    private static void showRemainingRequirements(PlayerEntity player, IBeastkeeperData data) {
        StringBuilder sb = new StringBuilder("Still needed: ");
        boolean first = true;
        for (IBeastkeeperData.RevivalRequirement req : data.getRevivalRequirements()) {
            if (!req.isFulfilled()) {
                if (!first) sb.append(", ");
                first = false;
                sb.append(req.getRemainingCount()).append("x ")
                  .append(req.getItem().func_200296_o().getString());
            }
        }
        player.func_146105_b(new StringTextComponent(sb.toString())
            .func_240699_a_(TextFormatting.YELLOW), true);
    }
}
