// Stand-in for Forge 1.16.5: net.minecraftforge.fml.network.NetworkDirection.
package net.minecraftforge.fml.network;

import net.minecraftforge.fml.LogicalSide;

/**
 * Constants hold only the originating side; Forge's also carry the payload packet class and event
 * factory.
 */
public enum NetworkDirection {
    PLAY_TO_SERVER(LogicalSide.CLIENT),
    PLAY_TO_CLIENT(LogicalSide.SERVER),
    LOGIN_TO_SERVER(LogicalSide.CLIENT),
    LOGIN_TO_CLIENT(LogicalSide.SERVER);

    private final LogicalSide originationSide;

    NetworkDirection(LogicalSide originationSide) {
        this.originationSide = originationSide;
    }

    public LogicalSide getOriginationSide() {
        return originationSide;
    }

    public LogicalSide getReceptionSide() {
        return originationSide == LogicalSide.CLIENT ? LogicalSide.SERVER : LogicalSide.CLIENT;
    }

    public NetworkDirection reply() {
        switch (this) {
            case PLAY_TO_SERVER:
                return PLAY_TO_CLIENT;
            case PLAY_TO_CLIENT:
                return PLAY_TO_SERVER;
            case LOGIN_TO_SERVER:
                return LOGIN_TO_CLIENT;
            default:
                return LOGIN_TO_SERVER;
        }
    }
}
