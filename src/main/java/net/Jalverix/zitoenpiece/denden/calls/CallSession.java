package net.Jalverix.zitoenpiece.denden.calls;

import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.util.ResourceLocation;

/**
 * One call from dialling to hang-up. A call starts ringing, becomes connected when someone
 * answers, and is torn down when either end hangs up or the ring times out.
 */
public final class CallSession
{

    /**
     * State only moves RINGING to CONNECTED; nothing moves it back. Ending a call removes the
     * session instead.
     */
    public enum State
    {
        RINGING, CONNECTED
    }

    /**
     * Always the player side. For an NPC-initiated call this is the receiving player, not the NPC.
     */
    private final UUID caller;
    /** {@code null} when the call targets an NPC. */
    @Nullable
    private final UUID callee;
    /** {@code null} when a player is on the other end. */
    @Nullable
    private final ResourceLocation npc;
    /** An NPC dialled the player's mushi instead of the player dialling out. */
    private final boolean npcInitiated;

    private State state = State.RINGING;
    /**
     * Ticks since creation while ringing, and since connect() once connected.
     */
    private int ticks;

    private CallSession(UUID caller, @Nullable UUID callee, @Nullable ResourceLocation npc, boolean npcInitiated)
    {
        this.caller = caller;
        this.callee = callee;
        this.npc = npc;
        this.npcInitiated = npcInitiated;
    }

    public static CallSession toPlayer(UUID caller, UUID callee)
    {
        return new CallSession(caller, callee, null, false);
    }

    public static CallSession toNpc(UUID caller, ResourceLocation npc)
    {
        return new CallSession(caller, null, npc, false);
    }

    public boolean isNpcInitiated()
    {
        return npcInitiated;
    }

    /** A ringing call placed by an NPC to the receiving player. */
    public static CallSession fromNpc(UUID receiver, ResourceLocation npc)
    {
        // The receiver goes in the caller slot, so lookups, resolving and close() treat it like an
        // outgoing NPC call. npcInitiated is the only difference.
        return new CallSession(receiver, null, npc, true);
    }

    public UUID getCaller()
    {
        return caller;
    }

    @Nullable
    public UUID getCallee()
    {
        return callee;
    }

    @Nullable
    public ResourceLocation getNpc()
    {
        return npc;
    }

    public boolean isNpcCall()
    {
        return npc != null;
    }

    @Nullable
    public UUID getOther(UUID id)
    {
        // NPC calls have no other player, so this is always null for them. For a player call, any
        // id that is not the caller maps to the caller.
        if (callee == null)
            return null;
        return caller.equals(id) ? callee : caller;
    }

    public boolean isCaller(UUID id)
    {
        return caller.equals(id);
    }

    public State getState()
    {
        return state;
    }

    public boolean isConnected()
    {
        return state == State.CONNECTED;
    }

    public boolean isRinging()
    {
        return state == State.RINGING;
    }

    public void connect()
    {
        state = State.CONNECTED;
        ticks = 0;
    }

    public int getTicks()
    {
        return ticks;
    }

    public int advance()
    {
        // Pre-increment: the first call returns 1.
        return ++ticks;
    }
}
