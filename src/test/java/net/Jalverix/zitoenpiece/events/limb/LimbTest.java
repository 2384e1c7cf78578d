/*
 * Tests the limb system. struck sets up a victim and a hitter and pins the chance multipliers for
 * a single attack, and limbs reads a player's limb capability. Against that setup, a heavy blow
 * severs a limb unless the victim is Sturdy, a level 10 doctor restores his own arm with the medic
 * bag, a logia user is slowed until an elemental arm grows back, and a one-armed player's off-hand
 * item falls to the ground when the inventory is full. Each test uses its own player name and x
 * position so players and dropped items do not mix.
 */
package net.Jalverix.zitoenpiece.events.limb;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.config.JalverixPieceConfig;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.ai.attributes.Attributes;
import net.minecraft.entity.item.ItemEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Items;
import net.minecraft.potion.Effects;

class LimbTest {

    /**
     * When the player has no limb capability this answers null, and every caller uses the result
     * straight away.
     */
    private static ILimbCapability limbs(ServerPlayerEntity player) {
        return player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).orElse(null);
    }

    /** A victim of that trait, with 200 health, takes a 60 damage blow (a certain sever at a chance multiplier of 5). */
    private static ServerPlayerEntity struck(String name, Trait trait, int x) {
        ServerPlayerEntity victim = Game.join(name);
        TraitCapability.get(victim).setTrait(trait); // the login roll is random
        // The attribute is raised before health is set, so the victim really starts with the 200
        // health the blow is measured against.
        victim.func_110148_a(Attributes.field_233818_a_).func_111128_a(200.0D);
        victim.func_70606_j(200.0F);
        Game.run("move " + x + " 64 -15000");
        // The hitter joins last, so the attack below is made by him; he stands one block east of
        // the victim, within reach.
        ServerPlayerEntity hitter = Game.join("EvtLimbHitter");
        TraitCapability.get(hitter).setTrait(Trait.TRAITLESS); // the login roll is random
        hitter.func_110148_a(Attributes.field_233823_f_).func_111128_a(60.0D);
        Game.run("move " + (x + 1) + " 64 -15000");
        // The configured multipliers are saved here and restored in the finally block, even if the
        // attack throws, so later tests see the configured sever chances again.
        double multiplier = JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.get();
        double nonDf = JalverixPieceConfig.LIMB_NON_DF_CHANCE_MULTIPLIER.get();
        JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.set(5.0D);
        JalverixPieceConfig.LIMB_NON_DF_CHANCE_MULTIPLIER.set(1.0D);
        try {
            Game.run("attack " + victim.func_145782_y());
        } finally {
            JalverixPieceConfig.LIMB_SEVER_CHANCE_MULTIPLIER.set(multiplier);
            JalverixPieceConfig.LIMB_NON_DF_CHANCE_MULTIPLIER.set(nonDf);
        }
        // The victim is returned, but the hitter stays the player that later commands run as.
        return victim;
    }

    // EVT-51, and its rule: Sturdy players keep their limbs
    @Test
    void aHeavyBlowSeversALimbButNotASturdyPlayers() {
        assertTrue(limbs(struck("EvtLimbVictim", Trait.TRAITLESS, 15200)).hasAnyLostLimb());
        // Both victims are struck in the same way, so the difference between them comes only from
        // the Sturdy trait.
        assertTrue(limbs(struck("EvtLimbSturdy", Trait.STURDY, 15210)).hasAllLimbs());
    }

    // EVT-53, and its rule: a player missing nothing just uses the bag
    @Test
    void aWalkingHospitalDoctorRestoresHisOwnArmWithTheMedicBag() {
        ServerPlayerEntity doctor = Game.join("EvtLimbDoctor");
        Game.run("move 15220 64 -15000");
        Game.run("/profession set doctor");
        Game.run("/profession setlevel 10");
        Game.run("give mineminenomi:medic_bag");
        // With no limb lost, the bag is used without any restore message.
        assertFalse(Game.run("use").contains("restored"));
        limbs(doctor).setHasLeftArm(false);
        // A fresh bag is given, so the real try does not depend on what the first use left in
        // hand.
        Game.run("give mineminenomi:medic_bag");
        String shown = Game.run("use");
        assertTrue(shown.contains("Walking Hospital: §r§aYou have restored your left arm!"), shown);
        assertTrue(limbs(doctor).hasLeftArm());
    }

    // EVT-52
    @Test
    void aLogiaUserMissingAnArmIsSlowedUntilItGrowsBackInHisElement() {
        ServerPlayerEntity logia = Game.join("EvtLimbLogia");
        Game.run("move 15230 64 -15000");
        Game.run("give mineminenomi:goro_goro_no_mi");
        Game.run("use");
        Game.run("tick 32");
        limbs(logia).setHasLeftArm(false);
        limbs(logia).setArmDFRegenCooldown(20); // as the severing blow sets it for a logia user
        // One tick after losing the arm he must already be slowed; the 20 further ticks make 21 in
        // all, past the 20-tick cooldown, so the arm is back.
        Game.run("tick 1");
        assertTrue(logia.func_70644_a(Effects.field_76421_d));
        Game.run("tick 20");
        assertTrue(limbs(logia).hasLeftArm());
        // The restored arm takes the lightning type of the fruit eaten above.
        assertEquals(ArmType.LIGHTNING, limbs(logia).getArmRestorationType());
    }

    // EVT-51 (with no left arm the off hand's item is put away; with a full inventory it falls at the feet)
    @Test
    void theOffHandsItemOfAOneArmedPlayerWithAFullInventoryIsDropped() {
        ServerPlayerEntity player = Game.join("EvtLimbOffHand");
        Game.run("move 15240 64 -15000");
        limbs(player).setHasLeftArm(false);
        // Thirty-six stacks of 64 paper fill all 36 main inventory slots, so the emerald has
        // nowhere to be put away.
        for (int slot = 0; slot < 36; slot++) Game.run("stash minecraft:paper 64");
        Game.run("offhand minecraft:emerald");
        Game.run("use off");
        assertTrue(player.func_184592_cb().func_190926_b());
        // Exactly one emerald item must lie within 3 blocks of the player's bounding box.
        assertEquals(1, player.field_70170_p.func_175647_a(ItemEntity.class, player.func_174813_aQ().func_186662_g(3),
                item -> item.func_92059_d().func_77973_b() == Items.field_151166_bC).size());
    }

    // EVT-53 (a try with the medic bag wears it rather than using it up)
    @Test
    void aTryAtALostArmWithTheMedicBagLeavesTheBag() {
        ServerPlayerEntity player = Game.join("EvtLimbBagTry");
        Game.run("move 15250 64 -15000");
        limbs(player).setHasLeftArm(false);
        Game.run("give mineminenomi:medic_bag");
        Game.run("use");
        // After one use with a lost arm, the main hand still holds the medic bag.
        assertEquals("mineminenomi:medic_bag", player.func_184614_ca().func_77973_b().getRegistryName().toString());
    }
}
