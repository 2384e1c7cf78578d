// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.data.world.ExtendedWorldData.
package xyz.pixelatedw.mineminenomi.data.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.entity.MobEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.World;
import net.minecraft.world.server.ServerWorld;
import net.minecraftforge.fml.server.ServerLifecycleHooks;
import xyz.pixelatedw.mineminenomi.api.crew.Crew;

/** World-wide data of the base mod, kept once in the overworld and saved with it: issued bounties and crews. */
public class ExtendedWorldData extends net.minecraft.world.storage.WorldSavedData {
    private static final String IDENTIFIER = "mineminenomi";

    private final Map<UUID, Long> bounties = new HashMap<>();
    private final List<Crew> crews = new ArrayList<>();
    private final Map<UUID, Crew> temporaryCrewMembers = new HashMap<>();

    public ExtendedWorldData() {
        super(IDENTIFIER);
    }

    @Nullable
    public static ExtendedWorldData get() {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        if (server == null || server.func_241755_D_() == null)
            return null;
        return get(server.func_241755_D_());
    }

    @Nullable
    public static ExtendedWorldData get(World world) {
        if (!(world instanceof ServerWorld))
            return get();
        MinecraftServer server = ((ServerWorld) world).func_73046_m();
        ServerWorld overworld = server != null && server.func_241755_D_() != null ? server.func_241755_D_() : (ServerWorld) world;
        return overworld.func_217481_x().func_215752_a(ExtendedWorldData::new, IDENTIFIER);
    }

    public void issueBounty(UUID id, long bounty) {
        this.bounties.put(id, bounty);
        this.func_76185_a();
    }

    public long getBounty(UUID id) {
        return this.bounties.getOrDefault(id, 0L);
    }

    public void removeBounty(UUID id) {
        if (this.bounties.remove(id) != null)
            this.func_76185_a();
    }

    public Map<UUID, Long> getBounties() {
        return this.bounties;
    }

    public List<Crew> getCrews() {
        return this.crews;
    }

    public void addCrew(Crew crew) {
        this.crews.add(crew);
        this.func_76185_a();
    }

    public void removeCrew(Crew crew) {
        this.crews.remove(crew);
        this.func_76185_a();
    }

    @Nullable
    public Crew getCrewWithMember(UUID id) {
        Crew temporary = this.temporaryCrewMembers.get(id);
        if (temporary != null)
            return temporary;
        for (Crew crew : this.crews) {
            if (crew.hasMember(id))
                return crew;
        }
        return null;
    }

    @Nullable
    public Crew getCrewWithCaptain(UUID id) {
        for (Crew crew : this.crews) {
            if (crew.getCaptain() != null && id.equals(crew.getCaptain().getUUID()))
                return crew;
        }
        return null;
    }

    /** Counts a mob as a member of the crew until the world is saved and loaded again. */
    public void addTemporaryCrewMember(Crew crew, MobEntity entity) {
        this.temporaryCrewMembers.put(entity.func_110124_au(), crew);
    }

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        this.bounties.clear();
        CompoundNBT bountiesTag = nbt.func_74775_l("bounties");
        for (String key : bountiesTag.func_150296_c())
            this.bounties.put(UUID.fromString(key), bountiesTag.func_74763_f(key));
        this.crews.clear();
        ListNBT crewsTag = nbt.func_150295_c("crews", 10);
        for (int i = 0; i < crewsTag.size(); i++)
            this.crews.add(Crew.from((CompoundNBT) crewsTag.get(i)));
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        CompoundNBT bountiesTag = new CompoundNBT();
        for (Map.Entry<UUID, Long> entry : this.bounties.entrySet())
            bountiesTag.func_74772_a(entry.getKey().toString(), entry.getValue());
        nbt.func_218657_a("bounties", bountiesTag);
        ListNBT crewsTag = new ListNBT();
        for (Crew crew : this.crews)
            crewsTag.add(crew.write());
        nbt.func_218657_a("crews", crewsTag);
        return nbt;
    }
}
