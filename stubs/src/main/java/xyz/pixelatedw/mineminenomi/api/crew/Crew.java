// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.crew.Crew.
package xyz.pixelatedw.mineminenomi.api.crew;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.World;

/**
 * A pirate crew: its name, flag and members (one of them the captain). A member who leaves is marked for deletion:
 * from then on the crew no longer lists them, and they are dropped when the crew is written.
 */
public class Crew {
    private String name;
    private final List<Member> members = new ArrayList<>();
    private JollyRoger jollyRoger = new JollyRoger();

    public Crew(String name) {
        this.name = name;
    }

    public Crew(String name, UUID captainId, String captainName) {
        this(name);
        this.addMember(captainId, captainName).setIsCaptain(true);
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public JollyRoger getJollyRoger() {
        return this.jollyRoger;
    }

    public void setJollyRoger(JollyRoger jollyRoger) {
        this.jollyRoger = jollyRoger;
    }

    public List<Member> getMembers() {
        List<Member> members = new ArrayList<>();
        for (Member member : this.members) {
            if (!member.markedForDeletion)
                members.add(member);
        }
        return members;
    }

    @Nullable
    public Member getMember(UUID id) {
        for (Member member : this.getMembers()) {
            if (member.getUUID().equals(id)) {
                return member;
            }
        }
        return null;
    }

    public boolean hasMember(UUID id) {
        return this.getMember(id) != null;
    }

    @Nullable
    public Member getCaptain() {
        for (Member member : this.getMembers()) {
            if (member.isCaptain()) {
                return member;
            }
        }
        return null;
    }

    public Member addMember(UUID id, String username) {
        Member member = this.getMember(id);
        if (member == null) {
            member = new Member(id, username);
            this.members.add(member);
        }
        return member;
    }

    /** Removes a member; when the captain leaves, the longest-standing member becomes captain. */
    public void removeMember(World world, UUID id) {
        Member member = this.getMember(id);
        if (member == null) {
            return;
        }
        member.markedForDeletion = true;
        List<Member> left = this.getMembers();
        if (member.isCaptain() && !left.isEmpty()) {
            member.setIsCaptain(false);
            left.get(0).setIsCaptain(true);
        }
    }

    public CompoundNBT write() {
        CompoundNBT nbt = new CompoundNBT();
        nbt.func_74778_a("name", this.name);
        ListNBT members = new ListNBT();
        for (Member member : this.getMembers()) {
            CompoundNBT memberTag = new CompoundNBT();
            memberTag.func_186854_a("id", member.getUUID());
            memberTag.func_74778_a("username", member.getUsername());
            memberTag.func_74757_a("isCaptain", member.isCaptain());
            members.add(memberTag);
        }
        nbt.func_218657_a("members", members);
        nbt.func_218657_a("jollyRoger", this.jollyRoger.write());
        return nbt;
    }

    public static Crew from(CompoundNBT nbt) {
        Crew crew = new Crew(nbt.func_74779_i("name"));
        ListNBT members = nbt.func_150295_c("members", 10);
        for (int i = 0; i < members.size(); i++) {
            CompoundNBT memberTag = (CompoundNBT) members.get(i);
            crew.addMember(memberTag.func_186857_a("id"), memberTag.func_74779_i("username")).setIsCaptain(memberTag.func_74767_n("isCaptain"));
        }
        crew.jollyRoger.read(nbt.func_74775_l("jollyRoger"));
        return crew;
    }

    public static class Member {
        private final UUID id;
        private final String username;
        private boolean isCaptain;
        private boolean markedForDeletion;

        public Member(UUID id, String username) {
            this.id = id;
            this.username = username;
        }

        public UUID getUUID() {
            return this.id;
        }

        public String getUsername() {
            return this.username;
        }

        public boolean isCaptain() {
            return this.isCaptain;
        }

        public Member setIsCaptain(boolean isCaptain) {
            this.isCaptain = isCaptain;
            return this;
        }
    }
}
