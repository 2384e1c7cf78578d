package net.Jalverix.zitoenpiece.blades;

import net.Jalverix.zitoenpiece.data.traits.Trait;
import net.Jalverix.zitoenpiece.data.traits.TraitCapability;
import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.LivingEntity;
import net.minecraft.entity.player.ServerPlayerEntity;

/** The blade tests' players: each joins at x (facing south, +z, unless a yaw is given) holding a sword made so by commands. */
public final class Blades {

    private Blades() {
    }

    private static ServerPlayerEntity holdKatana(String name, int x, int z, int yaw) {
        ServerPlayerEntity player = Game.join(name);
        TraitCapability.get(player).setTrait(Trait.TRAITLESS); // the login roll is random
        Game.run("move " + x + " 64 " + z + " " + yaw + " 0");
        Game.run("give mineminenomi:katana");
        return player;
    }

    /** Holding a cursed katana of that personality and trust (a trust of 100 tames it). */
    public static ServerPlayerEntity holdCursed(String name, int x, String personality, int trust) {
        ServerPlayerEntity player = holdKatana(name, x, 0, 0);
        Game.run("/blade cursedblade curse");
        Game.run("/blade cursedblade personality " + personality);
        Game.run("/blade cursedblade trust " + trust);
        return player;
    }

    /** Holding a katana infused with the base mod's fruit at that acceptance; remove the infusion after, the fruit is one a world. */
    public static ServerPlayerEntity holdInfused(String name, int x, int z, int yaw, String fruit, int acceptance) {
        ServerPlayerEntity player = holdKatana(name, x, z, yaw);
        Game.run("/blade dfweapon devilfruit mineminenomi:" + fruit);
        Game.run("/blade dfweapon setacceptance " + acceptance);
        return player;
    }

    /** A villager spawned there through the console. */
    public static LivingEntity villager(ServerPlayerEntity player, double x, double z) {
        String id = Game.run("spawn minecraft:villager " + x + " 64 " + z).replaceAll("(?s).*with id (\\d+).*", "$1");
        return (LivingEntity) player.field_70170_p.func_73045_a(Integer.parseInt(id));
    }

    /** The damage one punch of the player deals to a villager spawned beside them (removed after), a second later. */
    public static float punch(ServerPlayerEntity player) {
        LivingEntity target = villager(player, player.func_226277_ct_() + 1, player.func_226281_cx_());
        Game.run("attack " + target.func_145782_y());
        target.func_70106_y();
        Game.run("tick 20");
        return target.func_110138_aP() - target.func_110143_aJ();
    }
}
