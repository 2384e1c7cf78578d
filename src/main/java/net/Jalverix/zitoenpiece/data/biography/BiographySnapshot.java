/*
 * Holds every biography display value as one flat object that is written to and read from a
 * network buffer. A sender fills the public fields and calls encode, and the receiver rebuilds the
 * object with decode. Both methods must handle the same fields in the same order with the same
 * types, or every later field is misread. The constructor sets display defaults so that fields
 * left unset still encode.
 */
package net.Jalverix.zitoenpiece.data.biography;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.PacketBuffer;

/**
 * Simple data class that holds all the fields needed to populate the Biography screen on the client.
 */
public class BiographySnapshot {
    /**
     * Every String field is written directly by encode, so none may be null at that point.
     */
    public String playerName;
    public String fullName;
    public String race;
    public int    age;
    public String faction;
    public boolean isPirate;
    public String fightingStyle;
    public String profession;
    public String trait;
    public boolean isSupernova;
    public boolean isWorstGeneration;
    public boolean isConqueror;
    public int    doriki;
    public String bountyOrFame;
    public String honorTitle;
    public int    playerKills;
    public int    duelWins;
    public int    duelLosses;
    public int    clashWins;
    public int    clashLosses;
    public boolean affinityRevealed;
    public String  primaryAffinity;
    public String  negativeAffinity;
    public String  neutralAffinity;
    public String  specialty;
    public String  joker;
    public String highestSubstat;
    /**
     * encode writes this list's size first, so it must not be null; the constructor and decode
     * each create a fresh list.
     */
    public List<String> masteredAbilities;
    public int     hakiBlooms;
    public String devilFruit;
    public int     blackBladesForged;

    /**
     * Most defaults match BiographyHelper's fallback strings, such as race "Unknown", faction
     * "None" and bountyOrFame "0", so an unfilled field shows the same as a player who has no
     * data.
     */
    public BiographySnapshot() {
        this.playerName        = "";
        this.fullName          = "";
        this.race              = "Unknown";
        this.age               = 0;
        this.faction           = "None";
        this.isPirate          = false;
        this.fightingStyle     = "None";
        this.profession        = "None";
        this.trait             = "None";
        this.isSupernova       = false;
        this.isWorstGeneration = false;
        this.isConqueror       = false;
        this.doriki            = 0;
        this.bountyOrFame      = "0";
        this.honorTitle        = "None";
        this.playerKills       = 0;
        this.duelWins          = 0;
        this.duelLosses        = 0;
        this.clashWins         = 0;
        this.clashLosses       = 0;
        this.affinityRevealed  = false;
        this.primaryAffinity   = "Unknown";
        this.negativeAffinity  = "Unknown";
        this.neutralAffinity   = "Unknown";
        this.specialty         = "Unknown";
        this.joker             = "Unknown";
        this.highestSubstat    = "None";
        this.masteredAbilities = new ArrayList<>();
        this.hakiBlooms        = 0;
        this.devilFruit        = "None";
        this.blackBladesForged = 0;
    }

    /** Deserialize from a PacketBuffer. */
    public static BiographySnapshot decode(PacketBuffer buf) {
        BiographySnapshot s = new BiographySnapshot();
        // Each string read is capped at 32767 characters, and a longer string in the buffer fails
        // the decode.
        s.playerName        = buf.func_150789_c(32767);
        s.fullName          = buf.func_150789_c(32767);
        s.race              = buf.func_150789_c(32767);
        s.age               = buf.readInt();
        s.faction           = buf.func_150789_c(32767);
        s.isPirate          = buf.readBoolean();
        s.fightingStyle     = buf.func_150789_c(32767);
        s.profession        = buf.func_150789_c(32767);
        s.trait             = buf.func_150789_c(32767);
        s.isSupernova       = buf.readBoolean();
        s.isWorstGeneration = buf.readBoolean();
        s.isConqueror       = buf.readBoolean();
        s.doriki            = buf.readInt();
        s.bountyOrFame      = buf.func_150789_c(32767);
        s.honorTitle        = buf.func_150789_c(32767);
        s.playerKills       = buf.readInt();
        s.duelWins          = buf.readInt();
        s.duelLosses        = buf.readInt();
        s.clashWins         = buf.readInt();
        s.clashLosses       = buf.readInt();
        s.affinityRevealed  = buf.readBoolean();
        s.primaryAffinity   = buf.func_150789_c(32767);
        s.negativeAffinity  = buf.func_150789_c(32767);
        s.neutralAffinity   = buf.func_150789_c(32767);
        s.specialty         = buf.func_150789_c(32767);
        s.joker             = buf.func_150789_c(32767);
        s.highestSubstat    = buf.func_150789_c(32767);

        // The list is length-prefixed: the count from encode is read first, then exactly that many
        // strings. A count of zero or less reads no strings.
        int n = buf.readInt();
        s.masteredAbilities = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            s.masteredAbilities.add(buf.func_150789_c(32767));
        }
        // The fields after the list rely on the count being right; a wrong count shifts
        // hakiBlooms, devilFruit and blackBladesForged.
        s.hakiBlooms        = buf.readInt();
        s.devilFruit        = buf.func_150789_c(32767);
        s.blackBladesForged = buf.readInt();

        return s;
    }

    /** Serialize to a PacketBuffer. */
    public void encode(PacketBuffer buf) {
        // This write order is the wire format and must match decode field for field, so a new
        // field needs its write and its read at the same position in both methods.
        buf.func_180714_a(playerName);
        buf.func_180714_a(fullName);
        buf.func_180714_a(race);
        buf.writeInt(age);
        buf.func_180714_a(faction);
        buf.writeBoolean(isPirate);
        buf.func_180714_a(fightingStyle);
        buf.func_180714_a(profession);
        buf.func_180714_a(trait);
        buf.writeBoolean(isSupernova);
        buf.writeBoolean(isWorstGeneration);
        buf.writeBoolean(isConqueror);
        buf.writeInt(doriki);
        buf.func_180714_a(bountyOrFame);
        buf.func_180714_a(honorTitle);
        buf.writeInt(playerKills);
        buf.writeInt(duelWins);
        buf.writeInt(duelLosses);
        buf.writeInt(clashWins);
        buf.writeInt(clashLosses);
        buf.writeBoolean(affinityRevealed);
        buf.func_180714_a(primaryAffinity);
        buf.func_180714_a(negativeAffinity);
        buf.func_180714_a(neutralAffinity);
        buf.func_180714_a(specialty);
        buf.func_180714_a(joker);
        buf.func_180714_a(highestSubstat);
        // The size goes first so decode knows how many ability strings follow; an empty list
        // writes only 0.
        buf.writeInt(masteredAbilities.size());
        for (String ability : masteredAbilities) {
            buf.func_180714_a(ability);
        }
        buf.writeInt(hakiBlooms);
        buf.func_180714_a(devilFruit);
        buf.writeInt(blackBladesForged);
    }
}
