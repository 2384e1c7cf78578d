/*
 * Tests that the mod's common TOML config is read and baked again when the server reloads.
 * withCommonConfig swaps in the given file contents, reloads, and runs the body. In a finally
 * block it then puts back the earlier bytes, or deletes the file if there was none, and reloads
 * again so later tests see the old settings. The test writes one conqueror reward and checks that
 * the baked reward map holds only that entry.
 */
package net.Jalverix.zitoenpiece.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

public class ConfigReloadTest {

    /** Runs the body with the mod's common config file holding only the given TOML (reloaded), then puts the file back. */
    public static void withCommonConfig(String toml, Runnable body) throws Exception {
        File file = new File(ModLoader.get().getConfigDirectory(), "zitoenpiece-common.toml");
        // Stays null when no file exists, which tells the finally block to delete the file rather
        // than restore it.
        byte[] before = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        // Creating the directory lets the write succeed even on a fresh config folder.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), toml.getBytes(StandardCharsets.UTF_8));
        try {
            assertEquals("Reloaded the config files", Game.run("reload").trim());
            body.run();
        } finally {
            // This runs even when an assertion in the body fails, and the second reload bakes the
            // restored settings again.
            if (before == null) Files.delete(file.toPath()); else Files.write(file.toPath(), before);
            Game.run("reload");
        }
    }

    // EVT-07 (the operator's zitoenpiece-common.toml read and baked again on reload)
    @Test
    void anEditedConfigFileIsBakedAgainOnReload() throws Exception {
        Game.join("EvtConfigEditor");
        withCommonConfig("[conqueror_rewards]\nrewards = [\"zitoenpiece:lala=999\"]\n", () -> {
            assertEquals(Integer.valueOf(999), ConqRewardConfig.getAllRewards().get(new ResourceLocation("zitoenpiece", "lala")));
            // A size of exactly 1 shows the file's list replaced the rewards rather than being
            // merged with them.
            assertEquals(1, ConqRewardConfig.getAllRewards().size());
        });
    }
}
