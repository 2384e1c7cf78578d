/*
 * Checks the haki mastery tiers. Most tests awaken busoshoku, master a talent to a tier with /haki
 * master, cast the ability and read the result from an ability, armor, health or a projectile.
 * busoDrawsSeen renders the hardener through the entity render manager as a second player's client
 * holds him, and records the texture of each render type asked for. Commands act for the player
 * joined most recently, so the join order decides who masters, casts and attacks.
 */
package net.Jalverix.zitoenpiece.mixin.hakimastery;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.mojang.blaze3d.matrix.MatrixStack;
import com.mojang.blaze3d.vertex.IVertexBuilder;

import net.Jalverix.zitoenpiece.haki.HakiSubStatsHelper;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.client.Minecraft;
import net.minecraft.entity.player.ServerPlayerEntity;
import xyz.pixelatedw.mineminenomi.abilities.haki.BusoshokuHakiImbuingAbility;
import xyz.pixelatedw.mineminenomi.api.abilities.Ability;
import xyz.pixelatedw.mineminenomi.api.helpers.AbilityHelper;
import xyz.pixelatedw.mineminenomi.data.entity.projectilesextra.ProjectileExtrasCapability;
import xyz.pixelatedw.mineminenomi.entities.projectiles.extra.NormalBulletProjectile;

/** The mixins of hakimastery, each seen through the ability used or the hit dealt. */
class HakiMasteryMixinTest {

    @Test
    void imbuingIsRefusedWhileMasteredFullBodyImbuesByItself() {
        ServerPlayerEntity player = Game.join("MasteryFullBodyImbuer");
        Game.run("/haki awaken MasteryFullBodyImbuer busoshoku");
        Game.run("/haki master full_body_hardening 3");
        Game.run("ability mineminenomi:busoshoku_haki_full_body_hardening");
        String refused = Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        // The refusal message must be shown, and the imbuing ability must not be left in
        // continuous use.
        assertTrue(refused.contains("Imbuing is already active through Full Body Hardening!"), refused);
        assertFalse(((Ability) AbilityHelper.getAbility(player, BusoshokuHakiImbuingAbility.INSTANCE)).isContinuous());
    }

    @Test
    void masteredHardeningHardensTheBodyToo() {
        ServerPlayerEntity player = Game.join("MasteryDualHardener");
        Game.run("/haki awaken MasteryDualHardener busoshoku");
        Game.run("/haki master hardening 3");
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        // Tier 3 Hardening must give 2 armor on top of hardening the fists.
        assertEquals(2, player.func_70658_aO());
    }

    @Test
    void aShotOfAnImbuerBelowTheSecondTierIsNotImbued() {
        ServerPlayerEntity player = Game.join("MasteryShooter");
        Game.run("/haki awaken MasteryShooter busoshoku");
        Game.run("/haki master imbuing 1");
        Game.run("ability mineminenomi:busoshoku_haki_imbuing");
        // A bullet owned by the tier 1 imbuer is added to the world, and its projectile extras
        // must not be marked as imbued.
        NormalBulletProjectile bullet = new NormalBulletProjectile(player.field_70170_p, player);
        player.field_70170_p.func_217376_c(bullet);
        assertFalse(ProjectileExtrasCapability.get(bullet).isProjectileBusoshokuImbued());
    }

    /** Also the row of ModDamageSourceMixin, which lets the punch's damage source carry the flag. */
    @Test
    void masteredInfusionGoesThroughThePhoenixFlames() {
        ServerPlayerEntity phoenix = Game.join("MasteryPhoenix");
        Game.run("move 6700 64 0");
        Game.run("ability mineminenomi:flames_of_regeneration");
        ServerPlayerEntity infuser = Game.join("MasteryPhoenixHunter");
        Game.run("move 6701 64 0");
        Game.run("/haki master infusion 3");
        Game.run("ability mineminenomi:haoshoku_haki_infusion");
        // Tier 3 infusion multiplies the boost by 1.4. For example, a multiplier of 2.0 gives 10.7
        // × 1.4 = 14.98, so the phoenix should fall from 20 to 4.02 despite the flames.
        float boost = (10.0F + 0.7F * (HakiSubStatsHelper.getInfusionDamageMultiplier(infuser) - 1.0F)) * 1.4F;
        Game.run("attack " + phoenix.func_145782_y());
        assertEquals(20.0F - 1.0F - boost, phoenix.func_110143_aJ(), 1e-4F);
    }

    @Test
    void masteredFullBodyCountsAsImbuing() {
        Game.join("MasteryAutoImbuer");
        Game.run("move 6800 64 0");
        Game.run("/haki awaken MasteryAutoImbuer busoshoku");
        Game.run("/haki master full_body_hardening 3");
        // The same id parsing as spawnVillager, written out in place.
        String villager = Game.run("spawn minecraft:villager 6801 64 0").replaceAll("(?s).*with id (\\d+).*", "$1");
        Game.run("ability mineminenomi:busoshoku_haki_full_body_hardening");
        String hit = Game.run("attack " + villager).trim();
        // Only a drop below 19 is required, that is, more than the 1 the other health checks
        // subtract before any boost.
        assertTrue(Float.parseFloat(hit.substring(hit.lastIndexOf(' ') + 1)) < 19.0F, hit);
    }

    /**
     * How many times a player at x hardening at the given mastery tier is drawn with the mod's buso texture, as a player
     * beside him sees him: the hardening overlay itself bears that texture at every tier.
     */
    private static long busoDrawsSeen(String name, int x, int tier) {
        ServerPlayerEntity hardener = Game.join(name);
        Game.run("move " + x + " 64 0");
        Game.run("/haki awaken " + name + " busoshoku");
        // At tier 1 the player only awakens busoshoku, and nothing is mastered.
        if (tier > 1) Game.run("/haki master hardening " + tier);
        Game.run("ability mineminenomi:busoshoku_haki_hardening");
        // The seer joins last and stands 4 blocks off on z. Two ticks let the hardener reach the
        // seer's client before he is looked up there by id.
        Game.join(name + "Seer");
        Game.run("move " + x + " 64 -4 0 0");
        Game.run("tick 2");
        Minecraft minecraft = Minecraft.func_71410_x();
        List<String> textures = new ArrayList<>();
        // An empty builder: only the render types asked for matter, and the lambda below records
        // them.
        IVertexBuilder builder = new IVertexBuilder() {
        };
        minecraft.func_175598_ae().func_229084_a_(minecraft.field_71441_e.func_73045_a(hardener.func_145782_y()), 0.0D, 0.0D, 0.0D,
                0.0F, 0.0F, new MatrixStack(), type -> {
                    textures.add(String.valueOf(type.getTexture()));
                    return builder;
                }, 15728880);
        // Counts the exact matches of the mod's buso texture among all textures asked for.
        return textures.stream().filter("zitoenpiece:textures/models/buso.png"::equals).count();
    }

    // CLI-52 (dual-hardening overlay at tier 3; none below it)
    @Test
    void onlyMasteredHardeningIsDrawnWithTheDualOverlay() {
        // Tier 3 must ask for the texture twice, the overlay and the dual overlay, and tier 1 only
        // once. The two players stand at x 7600 and 7700.
        assertEquals(2, busoDrawsSeen("CliDualHard", 7600, 3));
        assertEquals(1, busoDrawsSeen("CliPlainHard", 7700, 1));
    }

    /** Also the row of ModDamageSourceMixin's Future Sight flag, which the sight's damage hook reads. */
    @Test
    void masteredEmissionGoesThroughFutureSight() {
        ServerPlayerEntity seer = Game.join("MasterySeer");
        Game.run("move 6950 64 0");
        Game.run("ability mineminenomi:kenbunshoku_haki_future_sight");
        ServerPlayerEntity emitter = Game.join("MasterySeerHunter");
        Game.run("move 6951 64 0");
        Game.run("/haki master emission 3");
        Game.run("ability mineminenomi:busoshoku_haki_emission");
        emitter.func_70681_au().setSeed(35267L); // its first rolls are all under 25 %
        Game.run("attack " + seer.func_145782_y());
        // Any health lost shows that the tier 3 Emission hit went through Future Sight.
        assertTrue(seer.func_110143_aJ() < 20.0F);
    }
}
