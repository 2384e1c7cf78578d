// Stand-in for Minecraft 1.16.5: net.minecraft.advancements.PlayerAdvancements.
package net.minecraft.advancements;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.AdvancementEvent;

/** One player's advancement progress. */
public class PlayerAdvancements {
    private final Map<Advancement, AdvancementProgress> progress = new LinkedHashMap<>();
    private final ServerPlayerEntity player;

    public PlayerAdvancements(ServerPlayerEntity player) {
        this.player = player;
    }

    public AdvancementProgress func_192747_a(Advancement advancement) {
        return progress.computeIfAbsent(advancement, AdvancementProgress::new);
    }

    /** Marks the criterion done; true if that advanced something. The criterion that completes it posts Forge's advancement event. */
    public boolean func_192750_a(Advancement advancement, String criterion) {
        AdvancementProgress progress = func_192747_a(advancement);
        boolean wasDone = progress.func_192105_a();
        boolean granted = progress.func_192109_a(criterion);
        // The game, when the last criterion completes, also grants the advancement's rewards and
        // may announce it in chat; this stub only posts Forge's event.
        if (granted && !wasDone && progress.func_192105_a()) MinecraftForge.EVENT_BUS.post(new AdvancementEvent(this.player, advancement));
        return granted;
    }

    public boolean func_192744_b(Advancement advancement, String criterion) {
        return func_192747_a(advancement).func_192101_b(criterion);
    }
}
