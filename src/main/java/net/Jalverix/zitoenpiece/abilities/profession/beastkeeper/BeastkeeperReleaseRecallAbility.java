/*
 * Manages a beastkeeper's single animal through three modes held by an alt-mode component. RELEASE
 * spawns the stored animal from saved NBT, RECALL saves the live animal back and removes it from
 * the world, and ABANDON untags it and clears the player's animal data. canUseAbility rejects
 * players with no animal or with a critical one, listing the revival items still needed; onUse
 * then dispatches on the current mode and starts a fixed 100-tick cooldown. World changes happen
 * only on the server, and the released flag and released UUID in the player's beastkeeper data
 * link the modes, since RECALL and ABANDON find the animal again through that UUID.
 */
package net.Jalverix.zitoenpiece.abilities.profession.beastkeeper;

import java.util.UUID;

import net.Jalverix.zitoenpiece.capabilities.beastkeeper.BeastkeeperDataCapability;
import net.Jalverix.zitoenpiece.capabilities.beastkeeper.IBeastkeeperData;
import net.Jalverix.zitoenpiece.data.profession.beastkeeper.BeastkeeperHelper;
import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.entity.Entity;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.MobEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.particles.ParticleTypes;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvent;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraft.util.text.ITextComponent;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TranslationTextComponent;
import net.minecraft.world.server.ServerWorld;

import org.apache.commons.lang3.tuple.ImmutablePair;
import org.apache.commons.lang3.tuple.Pair;

import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUseResult;
import xyz.pixelatedw.mineminenomi.api.abilities.IAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AbilityComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.AltModeComponent;
import xyz.pixelatedw.mineminenomi.api.abilities.components.CooldownComponent;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.init.ModSounds;

/**
 * Beastkeeper Release/Recall Ability - Mode Ability
 *
 * RELEASE: Summons the stored animal into the world
 * RECALL: Stores the released animal back
 * ABANDON: Permanently releases the animal
 *
 * No mode can be used while the animal is critical.
 */
public class BeastkeeperReleaseRecallAbility extends Ability {

    /**
     * The section-sign codes colour the mode names, a for green and c for red, and r resets the
     * formatting.
     */
    public static final ITextComponent[] DESCRIPTION = AbilityHelper.registerDescriptionText("zitoenpiece", "beastkeeper_release_recall",
        new Pair[]{
            ImmutablePair.of("Release, recall, or abandon your tamed animal.", null),
            ImmutablePair.of("  \u00A7aRELEASE\u00A7r summons your animal", null),
            ImmutablePair.of("  \u00A7aRECALL\u00A7r stores your animal", null),
            ImmutablePair.of("  \u00A7cABANDON\u00A7r releases your animal permanently", null)
        });

    /**
     * The selectable modes; RELEASE is passed to the alt-mode component as the starting mode.
     */
    public static enum Mode {
        RELEASE, RECALL, ABANDON
    }

    /**
     * 100 ticks at 20 ticks per second; it serves both as the default cooldown and as the value
     * passed to startCooldown in onUse.
     */
    private static final int COOLDOWN = 100; // 5 seconds

    private static final ResourceLocation RELEASE_ICON = new ResourceLocation("zitoenpiece", "textures/abilities/release.png");
    private static final ResourceLocation RECALL_ICON = new ResourceLocation("zitoenpiece", "textures/abilities/recall.png");
    private static final ResourceLocation ABANDON_ICON = new ResourceLocation("zitoenpiece", "textures/abilities/abandon.png");

    private final AltModeComponent<Mode> altModeComponent;
    private final CooldownComponent cooldownComponent;

    public BeastkeeperReleaseRecallAbility(AbilityCore<BeastkeeperReleaseRecallAbility> core) {
        super(core);
        this.isNew = true;

        this.cooldownComponent = new CooldownComponent(this);
        this.setCooldown(COOLDOWN);

        // The mode-change callback casts the raw mode back to Mode so that onModeChange can pick
        // the matching icon.
        this.altModeComponent = new AltModeComponent(this, Mode.class, Mode.RELEASE);
        this.altModeComponent.addChangeModeEvent((entity, ability, mode) -> this.onModeChange(entity, ability, (Mode) mode));

        this.addComponents(new AbilityComponent[]{this.cooldownComponent, this.altModeComponent});
        this.addCanUseCheck(this::canUseAbility);
        this.addUseEvent(this::onUse);
    }

    @SuppressWarnings("unchecked")
    public static AbilityCore<BeastkeeperReleaseRecallAbility> getRegisteredCore() {
        return ModProfessionAbilities.BEASTKEEPER_RELEASE_RECALL.get();
    }

    public static boolean canUnlock(LivingEntity entity) {
        if (!(entity instanceof PlayerEntity)) return false;
        IProfessionData prof = ProfessionDataCapability.getNow(entity);
        // Beastkeepers unlock this from profession level 1; missing profession data yields false.
        return prof != null && prof.isBeastkeeper() && prof.getProfessionLevel() >= 1;
    }

    private AbilityUseResult canUseAbility(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return AbilityUseResult.fail(new StringTextComponent("Only players can use this."));
        PlayerEntity player = (PlayerEntity) entity;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);

        if (!data.hasAnimal()) {
            return AbilityUseResult.fail(new StringTextComponent("You don't have a tamed animal."));
        }

        // Can't use ANY mode while animal is critical
        if (data.isAnimalCritical()) {
            // Lists only the unmet revival items with their remaining counts. For example, one
            // requirement with 3 left and one already fulfilled give "Animal critical. Need: 3x "
            // followed by the translated item name; the first flag keeps a comma off the front.
            StringBuilder msg = new StringBuilder("Animal critical. Need: ");
            boolean first = true;
            try {
                for (IBeastkeeperData.RevivalRequirement req : data.getRevivalRequirements()) {
                    if (!req.isFulfilled()) {
                        if (!first) msg.append(", ");
                        String itemName = new TranslationTextComponent(req.getItem().func_77658_a()).getString();
                        msg.append(req.getRemainingCount()).append("x ").append(itemName);
                        first = false;
                    }
                }
            } catch (Exception e) {
                // Any exception while reading requirements or item names falls back to a generic
                // message, so the use is still refused.
                return AbilityUseResult.fail(new StringTextComponent("Animal is in critical condition."));
            }
            return AbilityUseResult.fail(new StringTextComponent(msg.toString()));
        }
        return AbilityUseResult.success();
    }

    private void onUse(LivingEntity entity, IAbility ability) {
        if (!(entity instanceof PlayerEntity)) return;
        PlayerEntity player = (PlayerEntity) entity;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);

        // RELEASE and RECALL refuse with a notice when the animal is already in that state, and
        // those early returns skip the cooldown.
        if (this.altModeComponent.isMode(Mode.RELEASE)) {
            if (data.isAnimalReleased()) {
                player.func_146105_b(new StringTextComponent("Your animal is already released."), true);
                return;
            }
            this.releaseAnimal(player);

        } else if (this.altModeComponent.isMode(Mode.RECALL)) {
            if (!data.isAnimalReleased()) {
                player.func_146105_b(new StringTextComponent("Your animal is already recalled."), true);
                return;
            }
            this.recallAnimal(player);

        } else if (this.altModeComponent.isMode(Mode.ABANDON)) {
            this.abandonAnimal(player);
        }

        // This is reached after every handled mode, including when a helper returns early on the
        // client or fails to spawn, so the cooldown starts in those cases too.
        this.cooldownComponent.startCooldown(entity, COOLDOWN);
    }

    private void releaseAnimal(PlayerEntity player) {
        // Spawning and data changes run only on the server; the client returns here, which also
        // keeps the ServerWorld cast below valid.
        if (player.field_70170_p.field_72995_K) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        CompoundNBT animalData = data.getStoredAnimalData();
        // Missing or empty stored NBT means there is nothing to spawn, and the released flag is
        // left unchanged.
        if (animalData == null || animalData.isEmpty()) {
            player.func_146105_b(new StringTextComponent("No animal data found."), true);
            return;
        }

        ServerWorld server = (ServerWorld) player.field_70170_p;

        // Spawn the animal
        MobEntity animal = BeastkeeperHelper.spawnStoredAnimal(player, animalData);
        // After a failed spawn the data is untouched, so the animal stays stored and RELEASE can
        // be tried again.
        if (animal == null) {
            player.func_146105_b(new StringTextComponent("Failed to summon your animal."), true);
            return;
        }

        // Apply bonuses and faction
        BeastkeeperHelper.applyAnimalDoriki(player, animal);
        BeastkeeperHelper.applyAnimalScaling(player, animal);
        BeastkeeperHelper.applyAnimalFaction(player, animal);
        // The bonus helpers run before the stored health is applied, so the clamp below uses the
        // maximum health the animal has after them; a stored 30 against a maximum of 24 sets 24.
        BeastkeeperHelper.applyAnimalHaki(player, animal);

        // Set animal health to stored health
        animal.func_70606_j(Math.min(data.getAnimalHealth(), animal.func_110138_aP()));

        // Track the released animal
        data.setAnimalReleased(true);
        // The UUID is recorded so that recallAnimal, abandonAnimal and the nurse ability can find
        // this entity again.
        data.setReleasedAnimalUUID(animal.func_110124_au());

        // Release particles and sound
        this.spawnReleaseParticles(server, animal);
        // The sound plays at the player's position, while the particles appear at the spawned
        // animal.
        server.func_184133_a(null, player.func_233580_cy_(), (SoundEvent) ModSounds.TELEPORT_SFX.get(),
            SoundCategory.PLAYERS, 0.8F, 1.2F);
    }

    private void recallAnimal(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        UUID animalUUID = data.getReleasedAnimalUUID();
        MobEntity animal = null;

        // The lookup is by UUID within the player's current server world only, so an animal in
        // another dimension or an unloaded area yields null.
        if (animalUUID != null && player.field_70170_p instanceof ServerWorld) {
            ServerWorld server = (ServerWorld) player.field_70170_p;
            Entity entity = server.func_217461_a(animalUUID);
            if (entity instanceof MobEntity) animal = (MobEntity) entity;
        }

        // When the animal is missing, the released flag, UUID and stored animal data are all left
        // as they were, so the animal can still be recalled once it is reachable again.
        if (animal == null) {
            // Animal not in this world or not loaded, keep state
            player.func_146105_b(new StringTextComponent("Your animal could not be found. Get closer to it and try again."), true);
            return;
        }

        // The animal is saved into the player's data before it is removed from the world below, so
        // the saved data is taken from the live entity.
        ServerWorld server = (ServerWorld) player.field_70170_p;

        // Store the animal
        data.storeAnimal(animal);

        // Recall particles at animal position
        this.spawnRecallParticles(server, animal);
        // The recall sound plays at the animal's position, with a lower pitch than the release
        // sound.
        server.func_184133_a(null, animal.func_233580_cy_(), (SoundEvent) ModSounds.TELEPORT_SFX.get(), SoundCategory.PLAYERS, 0.8F, 0.8F);

        // Remove from world
        animal.func_70106_y();
    }

    private void abandonAnimal(PlayerEntity player) {
        if (player.field_70170_p.field_72995_K) return;

        IBeastkeeperData data = BeastkeeperDataCapability.get(player);
        ServerWorld server = (ServerWorld) player.field_70170_p;

        // If released, set it wild
        if (data.isAnimalReleased()) {
            // Only a released animal that is loaded in this world loses its ownership tag and crew
            // membership; otherwise it is left as is, while the player's data is cleared below in
            // every case.
            UUID animalUUID = data.getReleasedAnimalUUID();
            if (animalUUID != null) {
                Entity entity = server.func_217461_a(animalUUID);
                if (entity instanceof MobEntity) {
                    MobEntity animal = (MobEntity) entity;
                    // Remove the ownership tag so it becomes wild
                    animal.func_184197_b("beastkeeper_owned");
                    // Remove from crew
                    BeastkeeperHelper.removeAnimalFromCrew(player, animal);
                }
            }
        }

        // Clear all data
        data.abandonAnimal();
        // The notice is sent after the data is cleared, including when no animal was released.
        player.func_146105_b(new StringTextComponent("You released your animal into the wild."), true);
    }

    private void onModeChange(LivingEntity entity, IAbility ability, Mode mode) {
        // Any mode other than RELEASE or RECALL gets the abandon icon.
        if (mode == Mode.RELEASE) this.setDisplayIcon(RELEASE_ICON);
        else if (mode == Mode.RECALL) this.setDisplayIcon(RECALL_ICON);
        else this.setDisplayIcon(ABANDON_ICON);
    }

    private void spawnReleaseParticles(ServerWorld server, MobEntity animal) {
        // The release burst is 8 particles, 0.5 above the animal's feet, spread 0.3 on each axis
        // with speed 0.02.
        Vector3d pos = animal.func_213303_ch();
        server.func_195598_a(ParticleTypes.field_197598_I, pos.field_72450_a, pos.field_72448_b + 0.5, pos.field_72449_c,
            8, 0.3, 0.3, 0.3, 0.02);
    }

    private void spawnRecallParticles(ServerWorld server, MobEntity animal) {
        Vector3d pos = animal.func_213303_ch();
        // The recall burst uses more particles (15), a taller vertical spread (0.5) and a higher
        // speed (0.1) than the release burst.
        server.func_195598_a(ParticleTypes.field_197599_J, pos.field_72450_a, pos.field_72448_b + 0.5, pos.field_72449_c,
            15, 0.3, 0.5, 0.3, 0.1);
    }

    /**
     * Exposes the mode component so other code can read or change the current mode.
     */
    public AltModeComponent<Mode> getAltModeComponent() {
        return this.altModeComponent;
    }
}
