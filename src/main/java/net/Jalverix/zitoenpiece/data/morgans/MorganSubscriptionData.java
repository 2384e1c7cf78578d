/*
 * Keeps two separate sets of player ids, one for subscribers and one for premium holders, as world
 * saved data in the overworld's storage, so every dimension shares one copy. Each mutator reports
 * whether its set actually changed and marks the data dirty only then, which lets the game's save
 * cycle write it through func_189551_b. On load, func_76184_a rebuilds both sets from lists of
 * UUID strings. Nothing links the two sets, so a player can hold premium without being subscribed.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.nbt.StringNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * Server-side record of which players are subscribed to the Morgans press, and which of them
 * hold a premium subscription.
 */
public class MorganSubscriptionData extends WorldSavedData
{
    /**
     * This is the key the overworld storage uses to look up or create this data.
     */
    private static final String DATA_NAME = "zitoenpiece_morgan_subscriptions";

    /**
     * Duplicates collapse in a HashSet, and its iteration order is unspecified, so the saved lists
     * come out in no particular order.
     */
    private final Set<UUID> subscribers = new HashSet<>();
    private final Set<UUID> premium = new HashSet<>();

    public MorganSubscriptionData() { super(DATA_NAME); }

    @Nullable
    public static MorganSubscriptionData get(ServerWorld world)
    {
        // Always kept in the overworld's storage, whichever world is passed, so every
        // dimension shares one record.
        return world.func_73046_m().func_241755_D_().func_217481_x().func_215752_a(MorganSubscriptionData::new, DATA_NAME);
    }

    @Nullable
    public static MorganSubscriptionData get()
    {
        // Returns null when no server is running, so callers must handle a missing record.
        if (ServerLifecycleHooks.getCurrentServer() == null) return null;
        return get(ServerLifecycleHooks.getCurrentServer().func_241755_D_());
    }

    public boolean isSubscribed(UUID playerId) { return subscribers.contains(playerId); }

    public boolean subscribe(UUID playerId)
    {
        // Set.add returns false for an id already present. Calling subscribe twice therefore
        // returns true and then false, and marks the data dirty only once.
        if (!subscribers.add(playerId)) return false;  // already subscribed
        func_76185_a();
        return true;
    }

    public boolean unsubscribe(UUID playerId)
    {
        if (!subscribers.remove(playerId)) return false;  // wasn't subscribed
        func_76185_a();
        return true;
    }

    /**
     * This is a live read-only view of the set, so later subscribe and unsubscribe calls show
     * through it.
     */
    public Set<UUID> getSubscribers() { return Collections.unmodifiableSet(subscribers); }

    // ----- Premium ---------------------------------------------------------------------------

    public boolean hasPremium(UUID playerId) { return premium.contains(playerId); }

    /**
     * This does not check or change the subscriber set.
     */
    public boolean grantPremium(UUID playerId)
    {
        if (!premium.add(playerId)) return false;  // already premium
        func_76185_a();
        return true;
    }

    public boolean revokePremium(UUID playerId)
    {
        if (!premium.remove(playerId)) return false;  // wasn't premium
        func_76185_a();
        return true;
    }

    @Override
    public void func_76184_a(CompoundNBT nbt)
    {
        // Clearing first makes a load replace the current contents rather than merge into them.
        subscribers.clear();
        // The type id 8 asks for a list of string tags.
        ListNBT list = nbt.func_150295_c("Subscribers", 8);
        for (int i = 0; i < list.size(); i++)
        {
            // Skip a corrupt entry rather than failing the whole load.
            try { subscribers.add(UUID.fromString(list.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }
        premium.clear();
        ListNBT premList = nbt.func_150295_c("Premium", 8);
        for (int i = 0; i < premList.size(); i++)
        {
            try { premium.add(UUID.fromString(premList.func_150307_f(i))); }
            catch (IllegalArgumentException ignored) {}
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt)
    {
        ListNBT list = new ListNBT();
        // Each UUID is stored in the canonical string form that UUID.fromString parses back on
        // load.
        for (UUID id : subscribers) list.add(StringNBT.func_229705_a_(id.toString()));
        nbt.func_218657_a("Subscribers", list);
        ListNBT premList = new ListNBT();
        for (UUID id : premium) premList.add(StringNBT.func_229705_a_(id.toString()));
        nbt.func_218657_a("Premium", premList);
        return nbt;
    }
}
