// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.crew.Crew.
package xyz.pixelatedw.mineminenomi.api.crew;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.annotation.Nullable;

import net.minecraft.world.World;

/** A pirate crew: its name, flag and members (one of them the captain). */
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
        return new ArrayList<>(this.members);
    }

    @Nullable
    public Member getMember(UUID id) {
        for (Member member : this.members) {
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
        for (Member member : this.members) {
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
        this.members.remove(member);
        if (member.isCaptain() && !this.members.isEmpty()) {
            this.members.get(0).setIsCaptain(true);
        }
    }

    public static class Member {
        private final UUID id;
        private final String username;
        private boolean isCaptain;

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
