// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.items.AkumaNoMiItem.
package xyz.pixelatedw.mineminenomi.items;

import java.util.Arrays;
import java.util.List;

import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.item.UseAction;
import net.minecraft.util.ActionResult;
import net.minecraft.util.DamageSource;
import net.minecraft.util.Hand;
import net.minecraft.util.text.StringTextComponent;
import net.minecraft.world.World;
import xyz.pixelatedw.mineminenomi.api.OneFruitEntry;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityCore;
import xyz.pixelatedw.mineminenomi.api.abilities.AbilityUnlock;
import xyz.pixelatedw.mineminenomi.api.enums.FruitType;
import xyz.pixelatedw.mineminenomi.config.CommonConfig;
import xyz.pixelatedw.mineminenomi.data.entity.ability.AbilityDataCapability;
import xyz.pixelatedw.mineminenomi.data.entity.ability.IAbilityData;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.DevilFruitCapability;
import xyz.pixelatedw.mineminenomi.data.entity.devilfruit.IDevilFruit;
import xyz.pixelatedw.mineminenomi.data.world.OFPWWorldData;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncAbilityDataPacket;
import xyz.pixelatedw.mineminenomi.packets.server.SSyncDevilFruitPacket;
import xyz.pixelatedw.mineminenomi.wypi.WyNetwork;

/**
 * A devil fruit item; its registry name is its name in lower case with spaces, commas and colons as underscores.
 * Eaten (used for 32 ticks), it becomes its eater's fruit and unlocks its abilities; one who already ate a fruit
 * dies of a second. With one fruit per world on, the fruit is recorded in use by its eater, and one in use by
 * someone else can't be eaten.
 */
public class AkumaNoMiItem extends Item {
    private static final int EAT_TICKS = 32;
    private final String name;
    private final FruitType type;
    private final List<AbilityCore<?>> abilities;

    public AkumaNoMiItem(String name, FruitType type, AbilityCore<?>... abilities) {
        this("mineminenomi", name, type, abilities);
    }

    /** A devil fruit that another mod adds, under that mod's namespace. */
    public AkumaNoMiItem(String modId, String name, FruitType type, AbilityCore<?>... abilities) {
        super(new Item.Properties());
        this.name = name;
        this.type = type;
        this.abilities = Arrays.asList(abilities);
        this.setRegistryName(modId, toId(name));
    }

    public String getDevilFruitName() {
        return this.name;
    }

    public FruitType getType() {
        return this.type;
    }

    public List<AbilityCore<?>> getAbilities() {
        return this.abilities;
    }

    @Override
    public ActionResult<ItemStack> func_77659_a(World world, PlayerEntity player, Hand hand) {
        player.func_184598_c(hand);
        return ActionResult.func_226249_b_(player.func_184586_b(hand));
    }

    @Override
    public int func_77626_a(ItemStack stack) {
        return EAT_TICKS;
    }

    @Override
    public UseAction func_77661_b(ItemStack stack) {
        return UseAction.EAT;
    }

    @Override
    public ItemStack func_77654_b(ItemStack stack, World world, LivingEntity entity) {
        if (world.field_72995_K || !(entity instanceof PlayerEntity))
            return stack;
        PlayerEntity player = (PlayerEntity) entity;
        OFPWWorldData worldData = CommonConfig.INSTANCE.hasOneFruitPerWorldSimpleLogic() ? OFPWWorldData.get() : null;
        OneFruitEntry entry = worldData == null ? null : worldData.getOneFruitEntry(this.getRegistryName());
        if (entry != null && entry.getStatus() == OneFruitEntry.Status.IN_USE && !player.func_110124_au().equals(entry.getOwner())) {
            player.func_145747_a(new StringTextComponent("This fruit is already in use"), player.func_110124_au());
            return stack;
        }
        stack.func_190918_g(1);
        IDevilFruit fruit = DevilFruitCapability.get(player);
        if (fruit.hasAnyDevilFruit()) {
            player.func_70097_a(DamageSource.field_76380_i, Float.MAX_VALUE);
            return stack;
        }
        fruit.setDevilFruit(this);
        IAbilityData abilityData = AbilityDataCapability.get(player);
        for (AbilityCore<?> core : this.abilities)
            abilityData.addUnlockedAbility(core, AbilityUnlock.PROGRESSION);
        if (worldData != null)
            worldData.updateOneFruit(this.getRegistryName(), player.func_110124_au(), OneFruitEntry.Status.IN_USE, "Eaten by " + player.func_200200_C_().getString(), false);
        WyNetwork.sendToAllTrackingAndSelf(new SSyncDevilFruitPacket(player.func_145782_y(), fruit), player);
        WyNetwork.sendToAllTrackingAndSelf(new SSyncAbilityDataPacket(player.func_145782_y(), abilityData), player);
        return stack;
    }

    private static String toId(String name) {
        return name.toLowerCase(java.util.Locale.ROOT).replaceAll("[^a-z0-9]+", "_").replaceAll("_+$", "");
    }
}
