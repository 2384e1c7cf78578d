/*
 * Builds the fixed list of NPC contacts and answers which of them a given player may see. Each
 * public contact constant is created and stored through register while the class initializes, in
 * declaration order, and the LinkedHashMap keeps that order for all() and availableFor(). A
 * contact is available when its predicate passes, and the predicate is one of the private checks
 * here that read mineminenomi entity stats and the devotion capability. An unlockable contact also
 * needs its id in the player's unlocked set.
 */
package net.Jalverix.zitoenpiece.denden.contacts;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nullable;

import net.Jalverix.zitoenpiece.data.wg.DevotionCapability;
import net.Jalverix.zitoenpiece.data.wg.IDevotionData;
import net.Jalverix.zitoenpiece.data.wg.WGBranch;
import net.Jalverix.zitoenpiece.data.wg.WGRank;
import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.util.ResourceLocation;

import xyz.pixelatedw.mineminenomi.api.helpers.FactionHelper;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.EntityStatsCapability;
import xyz.pixelatedw.mineminenomi.data.entity.entitystats.IEntityStats;

/**
 * Static registry of every Den Den Mushi Contacts NPC entry. Adding a new
 * contact means declaring an id constant and an entry passed through
 * {@link #register(NpcContact)}.
 */
public final class NpcContacts {
    
    /**
     * Each id is also the REGISTRY key. Registering a second entry under an id already present
     * would replace the first entry's value while keeping the first entry's position in the order.
     */
    public static final ResourceLocation MORGANS_ID = new ResourceLocation("zitoenpiece", "morgans");
    public static final ResourceLocation BLACK_MARKET_ID = new ResourceLocation("zitoenpiece", "black_market_merchant");
    public static final ResourceLocation UNNAMED_MERCENARY_ID = new ResourceLocation("zitoenpiece", "unnamed_mercenary");
    public static final ResourceLocation BAROQUE_WORKS_ID = new ResourceLocation("zitoenpiece", "baroque_works");
    public static final ResourceLocation VEGAPUNK_ID = new ResourceLocation("zitoenpiece", "vegapunk");
    public static final ResourceLocation THE_GREAT_ONE_ID = new ResourceLocation("zitoenpiece", "the_great_one");
    public static final ResourceLocation KUMA_ID = new ResourceLocation("zitoenpiece", "kuma");
    public static final ResourceLocation THE_ELDERS_ID = new ResourceLocation("zitoenpiece", "the_elders");
    
    /**
     * Must stay above the contact constants, because static fields initialize from top to bottom
     * and register() would otherwise run against a null map.
     */
    private static final Map<ResourceLocation, NpcContact> REGISTRY = new LinkedHashMap<>();
    
    private NpcContacts() {}
    
    /**
     * Returns its argument so each constant can be declared and registered in one expression.
     */
    private static NpcContact register(NpcContact contact) {
        REGISTRY.put(contact.getId(), contact);
        return contact;
    }
    
    /**
     * Visible to every player: the predicate accepts everyone and the entry is not unlockable.
     */
    public static final NpcContact MORGANS = register(new NpcContact(
        MORGANS_ID, "Big News Morgans", "World Economic Journal",
        new ResourceLocation("zitoenpiece", "morgan_newspaper"),
        false,
        player -> true
    ));
    
    
    /**
     * Shares isUnderworldFaction with UNNAMED_MERCENARY, so both entries appear or vanish together
     * for a given player.
     */
    public static final NpcContact BLACK_MARKET = register(new NpcContact(
        BLACK_MARKET_ID, "Black Market Merchant", "?",
        new ResourceLocation("zitoenpiece", "merchant"),
        false,
        NpcContacts::isUnderworldFaction
    ));
    
    public static final NpcContact UNNAMED_MERCENARY = register(new NpcContact(
        UNNAMED_MERCENARY_ID, "Unnamed Mercenary", "View contracts",
        new ResourceLocation("minecraft", "skeleton_skull"),
        false,
        NpcContacts::isUnderworldFaction
    ));
    
    public static final NpcContact BAROQUE_WORKS = register(new NpcContact(
        BAROQUE_WORKS_ID, "Baroque Works", "Hire our services",
        new ResourceLocation("mineminenomi", "bounty_poster_large"),
        false,
        NpcContacts::canCallBaroqueWorks
    ));
    
    public static final NpcContact VEGAPUNK = register(new NpcContact(
        VEGAPUNK_ID, "Dr. Vegapunk", "World's Smartest Man",
        new ResourceLocation("mineminenomi", "cyborg"),
        false,
        NpcContacts::canCallVegapunk
    ));
    
    /**
     * ThroneWatcher also uses THE_GREAT_ONE_ID as the caller id for its incoming seat-offer calls.
     */
    public static final NpcContact THE_GREAT_ONE = register(new NpcContact(
        THE_GREAT_ONE_ID, "The Great One", "Ruler of The World",
        new ResourceLocation("zitoenpiece", "abilities/dominion"),
        false,
        NpcContacts::cancallTheGreatOne
    ));
    
    /**
     * The only entry here marked unlockable. Besides passing canCallWarlordKuma, the player's
     * contacts must contain KUMA_ID before the entry shows.
     */
    public static final NpcContact WarlordKuma = register(new NpcContact(
        KUMA_ID, "Kuma", "Warlord",
        new ResourceLocation("mineminenomi", "cyborg"),
        true,
        NpcContacts::canCallWarlordKuma
    ));
    
    
    /**
     * Returns null for any id that register never stored.
     */
    @Nullable
    public static NpcContact get(ResourceLocation id) { return REGISTRY.get(id); }
    
    /**
     * Copies the values into a fresh list before wrapping it, so callers get a read-only snapshot
     * in registration order.
     */
    public static List<NpcContact> all() {
        return Collections.unmodifiableList(new ArrayList<>(REGISTRY.values()));
    }
    
    /**
     * Builds a new mutable list on each call. Take a player whose stats report pirate and none of
     * bounty hunter, civilian, marine or world government: this returns Morgans, Black Market
     * Merchant, Unnamed Mercenary and Dr. Vegapunk, in that order.
     */
    public static List<NpcContact> availableFor(PlayerEntity player) {
        List<NpcContact> available = new ArrayList<>();
        for (NpcContact contact : REGISTRY.values()) {
            if (contact.isAvailableFor(player)) available.add(contact);
        }
        return available;
    }
    
    /** Pirate / bandit / revolutionary — Black Market Merchant + Unnamed Mercenary. */
    private static boolean isUnderworldFaction(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        // A player without the stats capability counts as belonging to no faction, so the entry
        // stays hidden.
        if (stats == null) return false;
        return stats.isPirate() || stats.isBandit() || stats.isRevolutionary();
    }
    
    /** Bounty Hunters, Civilians, Marines and World Government. */
    private static boolean canCallBaroqueWorks(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null) return false;
        // Any one of the four flags is enough. A player who is also flagged pirate still qualifies
        // here.
        return stats.isBountyHunter() || stats.isCivilian() || stats.isMarine() || stats.isWorldGovernment(); 
    }
    
    /**
     * Dr. Vegapunk is reachable to every player.
     */
    private static boolean canCallVegapunk(PlayerEntity player) {
        return true;
    }
    
    /**
     * Three checks must all pass: world government stats, the Celestial devotion branch, and one
     * of four ranks. The method returns false at the first failing check, before the rank is ever
     * read.
     */
    private static boolean cancallTheGreatOne(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isWorldGovernment()) return false;
        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion == null || devotion.getBranch() != WGBranch.CELESTIAL) return false;
        WGRank rank = devotion.getRank();
        return rank == WGRank.GODS_BLADE
            || rank == WGRank.HOLY_KNIGHT
            || rank == WGRank.HK_SUPREME_COMMANDER
            || rank == WGRank.GOROSEI;
    }
    
    /**
     * Callable by World Government players in the Celestial branch who are
     * Gorosei or hold the Fleet Admiral marine rank.
     */
    private static boolean canCallWarlordKuma(PlayerEntity player) {
        IEntityStats stats = EntityStatsCapability.get(player);
        if (stats == null || !stats.isWorldGovernment()) return false;
        IDevotionData devotion = DevotionCapability.get(player);
        if (devotion == null || devotion.getBranch() != WGBranch.CELESTIAL) return false;
        
        WGRank rank = devotion.getRank();
        
        // Unlike cancallTheGreatOne, Fleet Admiral is checked on the stats' marine rank, not on
        // the devotion rank. The player still needs world government stats and the Celestial
        // branch first.
        return rank == WGRank.GOROSEI
            || stats.hasMarineRank(FactionHelper.MarineRank.FLEET_ADMIRAL);
    }
}
