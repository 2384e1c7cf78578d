// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.ServerOPBossInfo.
package xyz.pixelatedw.mineminenomi.api;

import net.minecraft.util.text.ITextComponent;
import net.minecraft.world.server.ServerBossInfo;

/** A boss's health bar and the players who see it (the game's boss bar, named; its colour set by the boss). */
public class ServerOPBossInfo extends ServerBossInfo {
    public ServerOPBossInfo(ITextComponent name) {
        super(name, Color.WHITE, Overlay.PROGRESS);
    }
}
