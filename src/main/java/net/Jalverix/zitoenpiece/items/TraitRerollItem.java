/*
 * Gives a player a new trait picked at random from Trait.getNaturalTraits() and consumes one item.
 * The use handler acts only for a ServerPlayerEntity that has trait data. It draws from the pool
 * and stores the result with setTrait. It then sends an SSyncTraitPacket to the player and to
 * entities tracking them, so clients see the new trait. Last, it messages the player, plays a
 * sound and shrinks the stack.
 */
package net.Jalverix.zitoenpiece.items;

import java.util.List;
import java.util.Random;

import net.Jalverix.zitoenpiece.data.traits.ITraitData;
import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.network.ModNetwork;
import net.Jalverix.zitoenpiece.network.traits.SSyncTraitPacket;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.util.ActionResult;
import net.minecraft.util.Hand;
import net.minecraft.util.SoundCategory;
import net.minecraft.util.SoundEvents;
import net.minecraft.util.Util;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.util.text.TextFormatting;
import net.minecraft.world.World;
import net.minecraftforge.fml.network.PacketDistributor;

/**
 * Trait reroll consumable.
 *
 * Right-click to roll a new natural trait, replacing the player's current trait (if any).
 */
public class TraitRerollItem extends Item {

    /**
     * One generator shared by every use; each roll is RAND.nextInt over the current pool size.
     */
    private static final Random RAND = new Random();

    public TraitRerollItem(Properties properties) {
        super(properties);
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        ItemStack stack = player.func_184586_b(hand);
        // When field_72995_K is set the call stops here, so the roll, the packet and the item use
        // happen only past this point.
        if (world.field_72995_K) return ActionResult.func_226248_a_(stack);

        if (!(player instanceof ServerPlayerEntity)) return ActionResult.func_226250_c_(stack);
        ServerPlayerEntity serverPlayer = (ServerPlayerEntity) player;

        ITraitData data = TraitCapability.get(serverPlayer);
        // Without trait data there is nothing to set, so the stack is handed back through
        // func_226251_d_ and is not consumed.
        if (data == null) return ActionResult.func_226251_d_(stack);

        List<Trait> pool = Trait.getNaturalTraits();
        if (pool.isEmpty()) {
            serverPlayer.func_145747_a(new StringTextComponent(
                    TextFormatting.WHITE + "There are no traits available to roll."), Util.field_240973_b_);
            return ActionResult.func_226251_d_(stack);
        }

        // Never roll the same trait twice in a row (if possible).
        Trait current = data.hasTrait() ? data.getTrait() : null;
        // With a pool of three traits and a current trait, removal leaves two and nextInt(2) picks
        // one of them. With a pool of one, nothing is removed, so the single trait can be rolled
        // again.
        if (current != null && pool.size() > 1) pool.remove(current);

        Trait rolled = pool.get(RAND.nextInt(pool.size()));
        data.setTrait(rolled);

        // The packet carries the entity id and the rolled trait. It goes out after setTrait, so
        // clients receive the value that was just stored.
        ModNetwork.CHANNEL.send(
                PacketDistributor.TRACKING_ENTITY_AND_SELF.with(() -> serverPlayer),
                new SSyncTraitPacket(serverPlayer.func_145782_y(), rolled));

        serverPlayer.func_145747_a(new StringTextComponent(
                TextFormatting.WHITE + "Your Trait is now: "
                        + TextFormatting.YELLOW + rolled.getDisplayName()), Util.field_240973_b_);
        world.func_184133_a(null, serverPlayer.func_233580_cy_(), SoundEvents.field_187802_ec, SoundCategory.PLAYERS, 0.6F, 1.4F);

        // The stack shrinks only when field_75098_d on field_71075_bZ is false; otherwise the item
        // is kept.
        if (!serverPlayer.field_71075_bZ.field_75098_d) stack.func_190918_g(1);
        return ActionResult.func_226249_b_(stack);
    }
}
