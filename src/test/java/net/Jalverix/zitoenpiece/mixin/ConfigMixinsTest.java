/*
 * Checks that the base mod's common config is read from its TOML file, and how its haki exp limit
 * bounds /hakiexp. Each config test writes the file, reloads the COMMON configs and runs its check
 * while the file is present. Afterwards the file is removed and the configs are reloaded again, so
 * the next test sees the defaults.
 */
package net.Jalverix.zitoenpiece.mixin;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.fml.config.ModConfig;
import xyz.pixelatedw.mineminenomi.data.entity.haki.HakiDataCapability;

/** The base mod's config, read from its file, and the mod's mixins that change its haki experience limit. */
public class ConfigMixinsTest {

    /** Writes the base mod's config file and has it read again, as Forge does when the file changes; runs the check, then removes the file. */
    public static void withBaseConfig(String toml, Runnable check) throws IOException {
        Path dir = ModLoader.get().getConfigDirectory().toPath();
        // This is recorded before createDirectories, so the directory is deleted afterwards only
        // if this call created it.
        boolean madeDir = Files.notExists(dir);
        Path file = dir.resolve("mineminenomi-common.toml");
        Files.createDirectories(dir);
        Files.write(file, toml.getBytes(StandardCharsets.UTF_8));
        try {
            ModLoader.get().loadConfigs(ModConfig.Type.COMMON);
            check.run();
        } finally {
            Files.delete(file);
            if (madeDir) Files.delete(dir);
            ModLoader.get().loadConfigs(ModConfig.Type.COMMON);
        }
    }

    @Test
    void theBaseModsBannedAbilitiesAreReadFromItsConfigFile() throws IOException {
        Game.join("CfgBanned");
        withBaseConfig("[abilities]\n\"Banned Abilities\" = [\"mineminenomi:command\"]\n",
                () -> assertTrue(Game.run("ability mineminenomi:command").contains("Command failed")));
        // This runs after withBaseConfig returns, so it shows the ban was lifted once the file was
        // gone.
        assertTrue(Game.run("ability mineminenomi:command").contains("Command used"));
    }

    @Test
    void theHakiExpLimitDefaultsTo300() {
        Game.join("CfgDefaultLimit");
        // 301 is one past the default limit of 300, so the command's float argument rejects it.
        String shown = Game.run("/hakiexp busoshoku 301");
        assertTrue(shown.contains("Float must not be more than 300.0"), shown);
    }

    // CMD-110
    @Test
    void aHakiExpLimitOfZeroLeavesHakiExpUnbounded() throws IOException {
        ServerPlayerEntity player = Game.join("CfgUnbounded");
        Game.run("/haki awaken CfgUnbounded busoshoku");
        // Under a limit of 0, an amount of 250 is still accepted, which an upper bound of zero
        // would refuse.
        withBaseConfig("[general]\n\"Haki Exp Limit\" = 0\n", () -> {
            Game.run("/hakiexp busoshoku 250");
            assertTrue(HakiDataCapability.get(player).getBusoshokuHakiExp() >= 250.0F);
        });
    }
}
