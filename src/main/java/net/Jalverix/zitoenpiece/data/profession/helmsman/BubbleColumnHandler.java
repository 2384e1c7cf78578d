/*
 * Cancels the vertical push that bubble columns give boats, for helmsman riders with Steady Helm
 * unlocked. On the end phase of each player tick, the handler first checks the world (riding a
 * boat, bubble column just below it) and only then the profession and ability capabilities. Any
 * failed check returns early with nothing changed. Both client and server players are handled,
 * since the player type is never narrowed.
 */
package net.Jalverix.zitoenpiece.data.profession.helmsman;

import net.Jalverix.zitoenpiece.data.profession.data.IProfessionData;
import net.Jalverix.zitoenpiece.data.profession.data.ProfessionDataCapability;
import net.Jalverix.zitoenpiece.init.ModProfessionAbilities;
import net.minecraft.block.BlockState;
import net.minecraft.block.Blocks;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.BoatEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.math.BlockPos;
import net.minecraft.util.math.vector.Vector3d;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;

@Mod.EventBusSubscriber(modid = "zitoenpiece")
public class BubbleColumnHandler {

	@SubscribeEvent
	public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
		// Only the END phase acts, so the clamp runs once per tick and after that tick's own
		// player update.
		if (event.phase != TickEvent.Phase.END)
			return;

		PlayerEntity player = event.player;

		// Check if player is in a boat
		Entity vehicle = player.func_184187_bx();
		if (!(vehicle instanceof BoatEntity))
			return;
		BoatEntity boat = (BoatEntity) vehicle;

		// Check if boat is above a bubble column
		BlockPos belowBoat = new BlockPos(boat.func_226277_ct_(), boat.func_226278_cu_() - 0.1,
				boat.func_226281_cx_());
		// The block sampled is the one containing the point 0.1 below the boat's base, so a boat
		// floating on top of a column still finds it.
		BlockState stateBelow = boat.field_70170_p.func_180495_p(belowBoat);

		if (stateBelow.func_177230_c() != Blocks.field_203203_C)
			return;

		// Steady Helm: neutralize vertical velocity from bubble columns
		IProfessionData profData = ProfessionDataCapability.getNow(player);
		// A missing profession capability is treated the same as not being a helmsman.
		if (profData == null || !profData.isHelmsman())
			return;

		IAbilityData abilityData = AbilityDataCapability.get(player);
		if (abilityData == null)
			return;

		if (!abilityData.hasUnlockedAbility((AbilityCore) ModProfessionAbilities.STEADY_HELM.get()))
			return;

		Vector3d motion = boat.func_213322_ci();
		// Vertical speeds within ±0.03 are left alone; for example 0.02 stays 0.02 while 0.05 or
		// -0.04 becomes 0. Horizontal motion is kept as it is.
		if (motion.field_72448_b < -0.03 || motion.field_72448_b > 0.03) {
			// Zero out vertical velocity
			boat.func_213293_j(motion.field_72450_a, 0.0, motion.field_72449_c);
		}
	}
}
