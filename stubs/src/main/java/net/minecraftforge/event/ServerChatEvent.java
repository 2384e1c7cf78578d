// Stand-in for Forge 1.16.5: net.minecraftforge.event.ServerChatEvent.
package net.minecraftforge.event;

import net.minecraft.entity.player.ServerPlayerEntity;
import net.minecraft.util.text.ITextComponent;
import net.minecraftforge.eventbus.api.Cancelable;
import net.minecraftforge.eventbus.api.Event;

@Cancelable
public class ServerChatEvent extends Event {
    private final String message;
    private final String username;
    private final ServerPlayerEntity player;
    private ITextComponent component;

    /**
     * Takes the username as given, whereas Forge's constructor reads it from the player's game
     * profile.
     */
    public ServerChatEvent(ServerPlayerEntity player, String username, String message, ITextComponent component) {
        this.message = message;
        this.player = player;
        this.username = username;
        this.component = component;
    }

    public void setComponent(ITextComponent e) {
        this.component = e;
    }

    public ITextComponent getComponent() {
        return component;
    }

    public String getMessage() {
        return message;
    }

    public String getUsername() {
        return username;
    }

    public ServerPlayerEntity getPlayer() {
        return player;
    }
}
