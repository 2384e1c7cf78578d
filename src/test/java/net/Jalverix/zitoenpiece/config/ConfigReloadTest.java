package net.Jalverix.zitoenpiece.config;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import net.Jalverix.zitoenpiece.testing.Game;
import net.minecraft.util.ResourceLocation;
import net.minecraftforge.fml.ModLoader;

class ConfigReloadTest {

    // EVT-07 (the operator's zitoenpiece-common.toml read and baked again on reload)
    @Test
    void anEditedConfigFileIsBakedAgainOnReload() throws Exception {
        Game.join("EvtConfigEditor");
        File file = new File(ModLoader.get().getConfigDirectory(), "zitoenpiece-common.toml");
        byte[] before = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "[conqueror_rewards]\nrewards = [\"zitoenpiece:lala=999\"]\n".getBytes(StandardCharsets.UTF_8));
        try {
            assertEquals("Reloaded the config files", Game.run("reload").trim());
            assertEquals(Integer.valueOf(999), ConqRewardConfig.getAllRewards().get(new ResourceLocation("zitoenpiece", "lala")));
            assertEquals(1, ConqRewardConfig.getAllRewards().size());
        } finally {
            if (before == null) Files.delete(file.toPath()); else Files.write(file.toPath(), before);
            Game.run("reload");
        }
    }
}
