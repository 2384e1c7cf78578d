package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.animations.DodgeSide;
import net.Jalverix.zitoenpiece.capabilities.hakiclash.ClashType;
import net.Jalverix.zitoenpiece.capabilities.limb.ArmType;
import net.Jalverix.zitoenpiece.capabilities.limb.ILimbCapability;
import net.Jalverix.zitoenpiece.capabilities.limb.LimbCapabilityProvider;
import net.Jalverix.zitoenpiece.client.AmputationRenderCache;
import net.Jalverix.zitoenpiece.data.hakisystem.AwakeningStatsCapability;
import net.Jalverix.zitoenpiece.events.hakisystem.HakiAwakeningTracker;
import net.Jalverix.zitoenpiece.events.limb.LimbSeveringHandler;
import net.Jalverix.zitoenpiece.init.ModEffects;
import net.Jalverix.zitoenpiece.network.ClashSyncPacket;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.TriggerDodgeAnimationPacket;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.client.entity.player.ClientPlayerEntity;
import net.minecraft.client.renderer.entity.model.BipedModel;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.potion.EffectInstance;

/** The mixins that pose a biped model while its entity is drawn. */
class ModelPoseMixinsTest {

    private static LivingEntity spawnRecruiter(int x) {
        Game.run("move " + x + " 64 3"); // within the client's tracking range
        String shown = Game.run("spawn zitoenpiece:marine_recruiter " + x + " 64 0");
        int id = Integer.parseInt(shown.substring(shown.lastIndexOf(' ') + 1).trim());
        return (LivingEntity) Minecraft.func_71410_x().field_71441_e.func_73045_a(id);
    }

    private static ClientPlayerEntity dodging(String name) {
        ServerPlayerEntity player = Game.join(name);
        ModNetwork.sendToPlayer(new TriggerDodgeAnimationPacket(player.func_110124_au(), 10, DodgeSide.LEFT), player);
        Game.run("tick 1");
        return Minecraft.func_71410_x().field_71439_g;
    }

    // CLI-67 (amputated entities' torso lift)
    @Test
    void anAmputatedBipedHasItsTorsoLifted() {
        Game.join("CliAmputator");
        LivingEntity recruiter = spawnRecruiter(3600);
        recruiter.func_195064_c(new EffectInstance(ModEffects.AMPUTATED.get(), 200));
        Frame.draw(recruiter);
        assertEquals(-AmputationRenderCache.TORSO_LIFT, Frame.modelOf(recruiter).field_78115_e.field_78797_d);
    }

    // CLI-53 (custom or missing limbs on players)
    @Test
    void aPlayerWhoseLeftArmGrewBackAsIceIsDrawnWithoutTheSkinArm() {
        ServerPlayerEntity player = Game.join("CliIceArm");
        ILimbCapability limbs = player.getCapability(LimbCapabilityProvider.LIMB_CAPABILITY).orElse(null);
        limbs.setArmRestorationType(ArmType.ICE);
        LimbSeveringHandler.sendLimbSync(player, limbs);
        Game.run(""); // the sync reaches the client
        Frame frame = Frame.draw(Minecraft.func_71410_x().field_71439_g);
        // The body is drawn first, without the skin's left arm; the limb layer draws the ice arm after it.
        assertFalse(frame.leftArmShown.get(0));
        assertTrue(frame.drew("minecraft:textures/block/packed_ice.png"), frame.types.toString());
    }

    // CLI-49 (conqueror awakening cutscene pose)
    @Test
    void theAwakeningConquerorBowsTheHeadAtTheStartOfTheCutscene() {
        ServerPlayerEntity player = Game.join("CliConqueror");
        Game.run("move 3700 0 0"); // away from the other players, whom the cutscene would reach
        HakiAwakeningTracker.triggerConquerorAwakening(player, AwakeningStatsCapability.get(player));
        Game.run(""); // the cutscene reaches the client
        ClientPlayerEntity client = Minecraft.func_71410_x().field_71439_g;
        Frame.draw(client);
        BipedModel<?> model = Frame.modelOf(client);
        float head = model.field_78116_c.field_78795_f;
        float leg = model.field_178721_j.field_78795_f;
        Game.run("tick 160"); // the cutscene ends
        assertEquals((float) Math.toRadians(45.0D), head, 1.0E-5F);
        assertEquals((float) Math.toRadians(-60.0D), leg, 1.0E-5F);
    }

    // CLI-48 (haki clash visual: arm pose)
    @Test
    void aClashingBipedHoldsItsRightArmOutToTheAnchor() {
        ServerPlayerEntity player = Game.join("CliClasher");
        LivingEntity recruiter = spawnRecruiter(3800);
        LivingEntity other = spawnRecruiter(3802);
        double shoulder = recruiter.func_226278_cu_() + recruiter.func_70047_e() * 0.85D;
        ModNetwork.sendToPlayer(new ClashSyncPacket(recruiter.func_145782_y(), other.func_145782_y(),
                new net.minecraft.util.math.vector.Vector3d(3801.0D, shoulder, 0.0D), ClashType.BASIC, true), player);
        Game.run("tick 5"); // the pose ramps up over five ticks
        Frame.draw(recruiter);
        // Raised to the horizontal (-90 degrees) and tilted to the anchor, at the shoulder's height here.
        assertTrue(Frame.modelOf(recruiter).field_178723_h.field_78795_f < -1.2F);
    }

    @Test
    void aDodgingPlayersBodyTurnsAway() {
        ClientPlayerEntity client = dodging("CliDodger");
        Frame.draw(client);
        assertTrue(Frame.modelOf(client).field_78115_e.field_78796_g < -0.2F);
    }

    @Test
    void aDodgingPlayerIsDrawnShiftedToTheSide() {
        ClientPlayerEntity client = dodging("CliLeaner");
        Frame frame = Frame.draw(client);
        // LEFT moves the body 0.35 blocks along x at full strength, before the model is drawn.
        assertTrue(frame.positions.get(0)[0] > 0.3D, String.valueOf(frame.positions.get(0)[0]));
    }
}
