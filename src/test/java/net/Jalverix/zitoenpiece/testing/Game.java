package net.Jalverix.zitoenpiece.testing;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import host.Console;
import net.minecraft.entity.player.ServerPlayerEntity;

/**
 * The game as the console starts it (the test JVM started through Mixin, the base mod's stand-in and the mod loaded, a
 * server running), once per test JVM. Each action goes down the console's path and answers what the game showed while
 * it ran.
 */
public final class Game {
    private static final ByteArrayOutputStream OUTPUT = new ByteArrayOutputStream();
    private static final Console CONSOLE = new Console(new PrintStream(OUTPUT, true));

    private Game() {
    }

    /** Joins the named player (or switches to them) and makes them the current player. */
    public static ServerPlayerEntity join(String name) {
        CONSOLE.join(name);
        return CONSOLE.getPlayer();
    }

    /** One console line (a chat command, or an action such as "tick 20"); answers what it printed. */
    public static String run(String line) {
        OUTPUT.reset();
        CONSOLE.run(line);
        return new String(OUTPUT.toByteArray(), StandardCharsets.UTF_8);
    }

    public static Console console() {
        return CONSOLE;
    }
}
