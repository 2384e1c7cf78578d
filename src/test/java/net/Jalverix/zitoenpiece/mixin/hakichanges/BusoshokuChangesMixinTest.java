/*
 * Checks each busoshoku change through what the player gets: an attribute or armor after an
 * ability, the overlay texture in another player's frame, max overuse after experience, and
 * villager health after a punch. healthAfter and spawnVillager parse the console text;
 * HaoKenChangesMixinTest also uses them.
 */
package net.Jalverix.zitoenpiece.mixin.hakichanges;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.data.hakisystem.ManifestationState;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.init.JalverixAttributes;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.Jalverix.zitoenpiece.data.hakisystem.HakiType;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;
import xyz.pixelatedw.mineminenomi.init.ModAttributes;

/** The busoshoku mixins of hakichanges, each seen through the ability used or the hit dealt. */
class BusoshokuChangesMixinTest {

    /** The health the console shows for the one attacked. */
    static float healthAfter(String attack) {
        // The reply is trimmed and its last space-separated word is parsed, so the health must be
        // the final word of the attack reply.
        String shown = Game.run(attack).trim();
        return Float.parseFloat(shown.substring(shown.lastIndexOf(' ') + 1));
    }

    /** Spawns a villager at x 64 0; its entity id. */
    static String spawnVillager(int x) {
        // Keeps only the digits after "with id". The (?s) flag lets .* cross newlines. A reply
        // without an id comes back unchanged.
        return Game.run("spawn minecraft:villager " + x + " 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
    }

    @Test
    void emissionReachComesFromTheShockwaveReachSubStat() {
        ServerPlayerEntity player = Game.join("ChangesEmitter");
        Game.run("ability mineminenomi:busoshoku_haki_emission");
        assertEquals(3.0, player.func_233637_b_(ModAttributes.ATTACK_RANGE.get()));
    }

    @Test
    void fullBodyHardeningArmorScalesWithTheDamageReduction() {
        ServerPlayerEntity player = Game.join("ChangesFullBody");
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random (Big Eater adds armor)
        Game.run("ability mineminenomi:busoshoku_haki_full_body_hardening");
        Game.run("tick 1");
        // With the trait cleared, Full Body Hardening alone must give 8 armor after one tick.
        assertEquals(8, player.func_70658_aO());
    }

    /** Another player sees the hardened player drawn with the mod's overlay texture. */
    @Test
    void hardeningOverlayIsTheModsTexture() {
        ServerPlayerEntity player = Game.join("ChangesHardener");
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        Game.join("ChangesHardenWatcher");
        Game.run("move 0.5 64 -3.5 0 0");
        Game.run("tick 2");
        String frame = Game.run("frame");
        // Cuts the frame from the hardener's entity line and keeps that one line. If the hardener
        // was not drawn, indexOf gives -1 and substring throws.
        String line = frame.substring(frame.indexOf("entity " + player.func_145782_y() + " ")).split("\n")[0];
        assertTrue(line.contains("zitoenpiece:textures/models/buso.png") && !line.contains("busoshoku_haki.png"), line);
    }

    /** Also the row of PunchAbility2Accessor, through which the start event is added. */
    @Test
    void internalDestructionPutsOnToughnessPiercing() {
        ServerPlayerEntity player = Game.join("ChangesDestroyer");
        Game.run("ability mineminenomi:busoshoku_haki_internal_destruction");
        // The modifier is looked up by a fixed UUID, and non-null means Internal Destruction has
        // put it on.
        assertNotNull(player.func_110148_a(JalverixAttributes.TOUGHNESS_PIERCING.get()).func_111127_a(UUID.fromString("c7d9a5f0-1234-4abc-9def-111111111111")));
    }

    @Test
    void maxOveruseGrowsWithHaoshokuExperience() {
        ServerPlayerEntity player = Game.join("ChangesOveruser");
        int before = HakiDataCapability.get(player).getMaxOveruse();
        Game.run("/hakiexp substat intensity 10");
        // The max overuse is compared with the value read before the command, so only the 1400
        // added by 10 intensity experience is checked.
        assertEquals(before + 1400, HakiDataCapability.get(player).getMaxOveruse());
    }

    @Test
    void hardenedHitGainsTheSubStatBoost() {
        ServerPlayerEntity player = Game.join("ChangesPuncher");
        Game.run("move 6100 64 0");
        String villager = spawnVillager(6101);
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        // The villager's expected health is 20 minus 1 minus the boost. For example, a combined
        // multiplier of 1.1 gives 5.35 × 1.0 = 5.35, so the health should be 13.65.
        float boost = (5.0F + 0.35F) * (HakiSubStatsHelper.getCombinedHardeningDamageMultiplier(player) - 0.1F);
        assertEquals(20.0F - 1.0F - boost, healthAfter("attack " + villager), 1e-4F);
    }

    @Test
    void manifestedHardeningCountsAsHardening() {
        ServerPlayerEntity player = Game.join("ChangesManifester");
        Game.run("move 6200 64 0");
        String villager = spawnVillager(6201);
        // Manifestation is state keyed by the player's UUID, set here without casting Hardening.
        // The finally block clears it even when the assertion fails, so it cannot carry over into
        // other tests.
        ManifestationState.set(player.func_110124_au(), HakiType.BUSOSHOKU, false);
        try {
            float boost = (5.0F + 0.35F) * (HakiSubStatsHelper.getCombinedHardeningDamageMultiplier(player) - 0.1F);
            assertEquals(20.0F - 1.0F - boost, healthAfter("attack " + villager), 1e-4F);
        } finally {
            ManifestationState.clear(player.func_110124_au());
        }
    }
}
