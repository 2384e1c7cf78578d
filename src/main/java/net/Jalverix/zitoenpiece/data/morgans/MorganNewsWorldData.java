/*
 * Keeps one world's newspaper state. News events queue as pending entries, and generateEdition
 * turns them into a numbered edition, which is stored newest-first with a cap on how many are
 * kept. Generation ranks headline events by a fixed priority list and fills world news from the
 * rest. It then adds a fixed jobs piece, a fixed styles piece and tips, attaches a photo to every
 * article, and clears the queue. Per-player last-edition numbers let callers find the editions a
 * player has not yet seen. Everything except the per-edition set of used captures is written to
 * NBT and read back from it.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import javax.annotation.Nullable;

import net.minecraft.entity.player.PlayerEntity;
import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraft.world.server.ServerWorld;
import net.minecraft.world.storage.WorldSavedData;
import net.minecraftforge.fml.server.ServerLifecycleHooks;

/**
 * World saved data for the Morgan News system.
 * Articles carry photos of players or emblems.
 */
public class MorganNewsWorldData extends WorldSavedData {

    /**
     * The same name goes to the constructor and to the lookup in get(ServerWorld), so both refer
     * to one saved entry.
     */
    private static final String DATA_NAME = "zitoenpiece_morgan_news";

    // Storage limits
    private static final int MAX_STORED_EDITIONS = 48;
    /**
     * Each edition always receives exactly this many tip articles, kept apart from the main
     * articles through addTip.
     */
    private static final int TIPS_PER_EDITION = 4;

    /**
     * Events recorded since the last edition; generateEdition consumes and clears them. Holds at
     * most one entry per player and action type.
     */
    private final List<MorganNewsEntry> pendingEvents = new ArrayList<>();
    /**
     * Ordered newest first: generateEdition uses addFirst and trims from the end, so getFirst is
     * always the latest edition.
     */
    private final LinkedList<NewsEdition> editions = new LinkedList<>();
    /**
     * Maps a player UUID to the number of the last edition they received. A missing player reads
     * as 0.
     */
    private final Map<UUID, Integer> playerLastEdition = new HashMap<>();
    /**
     * Capture ids already given to an article in the edition being built. It is cleared at the
     * start of each generation and never saved, because it only matters while one edition is
     * assembled.
     */
    private final Set<UUID> usedCaptures = new HashSet<>();
    /**
     * Edition numbers start at 1, so the default of 0 in playerLastEdition sorts below every real
     * edition.
     */
    private int nextEditionNumber = 1;
    private long lastEditionTime = 0;

    public MorganNewsWorldData() {
        super(DATA_NAME);
    }

    /**
     * Get or create newspaper data for a world
     */
    @Nullable
    public static MorganNewsWorldData get(ServerWorld world) {
        // Returns the existing data for this world's saved-data storage, or builds a fresh empty
        // instance with the no-argument constructor when none exists yet.
        return world.func_217481_x().func_215752_a(MorganNewsWorldData::new, DATA_NAME);
    }

    /**
     * Get data from the overworld (for static access)
     */
    @Nullable
    public static MorganNewsWorldData get() {
        // With no running server there is no world to read, so callers of this static form must
        // handle null.
        if (ServerLifecycleHooks.getCurrentServer() == null) {
            return null;
        }
        // The overworld is used here, so every caller of the no-argument form shares one newspaper
        // whichever dimension it runs in.
        ServerWorld world = ServerLifecycleHooks.getCurrentServer().func_241755_D_();
        return get(world);
    }

    // ==================== EVENT RECORDING ====================

    /**
     * Record a news event to be shown in the next edition (with player)
     */
    public void recordEvent(PlayerEntity player, String actionType, long timestamp, String description) {
        // Check for duplicates
        for (MorganNewsEntry event : pendingEvents) {
            // Duplicates are matched on action type plus player id, and the first recorded event
            // wins. For example, a player who defeats two others before the next edition keeps
            // only the first PLAYER_KILL, and the second call returns without changing anything.
            if (event.getActionType().equals(actionType) &&
                    event.getPlayerId().equals(player.func_110124_au())) {
                return;
            }
        }
        MorganNewsEntry entry = new MorganNewsEntry(player, actionType, timestamp, description);
        // Attach a staged photo only for actions worth photographing.
        if (MorganPoses.isWorthPhotographing(actionType)) {
            // The staged photo uses the pose for this action and the world's random source, so
            // repeated recordings can differ. Other actions leave the entry without a photo, and
            // createArticleFromEvent later falls back to a file photo or an emblem.
            entry.setPhoto(MorganPhoto.stagedPhoto(
                    player.func_110124_au(),
                    player.func_200200_C_().getString(),
                    MorganPoses.forAction(actionType),
                    player.field_70170_p.field_73012_v
            ));
        }
        // The add is followed by func_76185_a, as in every mutator here, so the changed state is
        // flagged for saving.
        pendingEvents.add(entry);
        func_76185_a();
    }

    /**
     * Record a news event to be shown in the next edition (without player entity)
     */
    public void recordEvent(java.util.UUID playerUUID, String playerName, String actionType, long timestamp, String description) {
        // Check for duplicates
        for (MorganNewsEntry event : pendingEvents) {
            if (event.getActionType().equals(actionType) &&
                    event.getPlayerId().equals(playerUUID)) {
                return;
            }
        }
        // This overload never attaches a staged photo. Its events can only get the file photo or
        // the category emblem when the article is built.
        pendingEvents.add(new MorganNewsEntry(playerUUID, playerName, actionType, timestamp, description));
        func_76185_a();
    }

    // ==================== EDITION GENERATION ====================

    /**
     * Generate a new edition from pending events
     */
    public NewsEdition generateEdition(ServerWorld world) {
        // Must run before any article is built, so that captures handed out in the previous
        // edition are available again.
        usedCaptures.clear();
        // Post-increment: the edition takes the current number and the counter moves on. The first
        // edition is 1 and the next one gets 2.
        NewsEdition edition = new NewsEdition(nextEditionNumber++, world.func_82737_E());

        // Extract 2 headline events
        List<MorganNewsEntry> headlines = extractHeadlines(pendingEvents);
        // extractHeadlines returns every priority event, but only the first two become articles.
        // For example, pending [PLAYER_KILL A, admiral_promotion B, CROWNED_YONKO C,
        // TERRITORY_LOST D, DAVY_BACK_WIN E] gives headlines [C, B, E], and C and B are published.
        for (int i = 0; i < Math.min(2, headlines.size()); i++) {
            edition.addArticle(createArticleFromEvent(headlines.get(i), world));
        }

        // Extract 2 world news events
        List<MorganNewsEntry> worldNews = pendingEvents.stream()
                .filter(e -> !headlines.contains(e))
                .collect(Collectors.toList());
        // worldNews leaves out every extracted headline, including any past the first two. In the
        // example above it is [A, D], so E appears in no article, and the queue is cleared below.
        for (int i = 0; i < Math.min(2, worldNews.size()); i++) {
            edition.addArticle(createArticleFromEvent(worldNews.get(i), world));
        }

        // Add JOBS article (click to see available jobs) - photo of the jobs emblem
        NewsArticle jobsArticle = new NewsArticle(
                NewsArticle.Category.JOBS,
                "WANT TO LEARN A NEW SKILL?",
                "Click this article to see what skills are available!",
                world.func_82737_E()
        );
        jobsArticle.withPhoto(MorganPhoto.ofEmblem(MorganPhoto.Emblem.JOBS));
        // The jobs and styles pieces are added to every edition, even one built from an empty
        // queue. An edition therefore holds two to six articles plus the tips.
        edition.addArticle(jobsArticle);

        // Add STYLES unlock article
        NewsArticle stylesArticle = new NewsArticle(
                NewsArticle.Category.STYLES,
                "MASTERS TAKING STUDENTS",
                "Dojos, kitchens and shooting ranges across the seas are opening their doors.",
                world.func_82737_E()
        );
        stylesArticle.withPhoto(MorganPhoto.ofEmblem(MorganPhoto.Emblem.STYLES));
        edition.addArticle(stylesArticle);

        // Add 4 tips (no duplicates)
        addTips(edition, world);

        // Layout positions for this edition's photos
        edition.setPositions(NewsPositions.build(world));

        // Add to list
        editions.addFirst(edition);

        // Trim old editions
        while (editions.size() > MAX_STORED_EDITIONS) {
            // Removing from the end drops the oldest edition. When the 49th edition is added,
            // edition 1 is removed.
            editions.removeLast();
        }

        // Clearing after the articles are built also discards any pending event that was not
        // picked, such as a third world-news event.
        pendingEvents.clear();
        lastEditionTime = world.func_82737_E();
        func_76185_a();

        return edition;
    }

    /**
     * Add tips to edition, ensuring no duplicates
     */
    private void addTips(NewsEdition edition, ServerWorld world) {
        // Tips already chosen in this edition; the list is checked for repeats before each new
        // pick.
        List<String> usedTips = new ArrayList<>();
        for (int i = 0; i < TIPS_PER_EDITION; i++) {
            String tip = null;
            // Try to get a unique tip
            for (int attempt = 0; attempt < 10; attempt++) {
                String candidate = MorganTips.getRandomTip(world.field_73012_v);
                if (!usedTips.contains(candidate)) {
                    tip = candidate;
                    break;
                }
            }
            // If all ten draws hit tips already used, an unchecked draw is taken, so a repeat is
            // possible when the tip pool is small.
            if (tip == null) tip = MorganTips.getRandomTip(world.field_73012_v);
            usedTips.add(tip);

            // Tips are stored with addTip rather than addArticle, so they stay out of the main
            // article list.
            edition.addTip(new NewsArticle(NewsArticle.Category.TIP, "Morgans' Tip", tip, world.func_82737_E()));
        }
    }

    /**
     * Force generate an edition now
     */
    public NewsEdition forceGenerate(ServerWorld world) {
        // Adds no checks of its own: it generates an edition whether or not events are pending,
        // and advances the edition number the same way.
        return generateEdition(world);
    }

    /**
     * Create a news article from an event
     * Includes photo matching for player events
     */
    private NewsArticle createArticleFromEvent(MorganNewsEntry event, ServerWorld world) {
        NewsArticle.Category category;
        String headline;
        String subheading;

        // Action types are matched by exact, case-sensitive string, and both upper- and lower-case
        // keys occur. Any unlisted type falls to the default as a WORLD news flash.
        switch (event.getActionType()) {
            case "CROWNED_YONKO":
                category = NewsArticle.Category.HEADLINE;
                headline = "A NEW EMPEROR RISES!";
                subheading = event.getPlayerName() + " has been crowned as the next Emperor!";
                break;
            case "STRIPPED_YONKO":
                category = NewsArticle.Category.HEADLINE;
                headline = "AN EMPEROR HAS FALLEN!";
                subheading = event.getPlayerName() + " has been stripped of their Emperor title! Reason: " + event.getTargetName();
                break;
            case "YONKO_DETHRONE":
                category = NewsArticle.Category.HEADLINE;
                headline = "EMPEROR DETHRONED!";
                // Several cases append the target name directly after the player name, so for
                // those actions the target name carries the rest of the sentence.
                subheading = event.getPlayerName() + " " + event.getTargetName();
                break;
            case "YONKO_DEFENSE":
                category = NewsArticle.Category.HEADLINE;
                headline = "EMPEROR STANDS FIRM!";
                subheading = event.getPlayerName() + " successfully defended their title! " + event.getTargetName();
                break;
            case "KILLED_CELESTIAL_DRAGON":
                category = NewsArticle.Category.HEADLINE;
                headline = "DEATH WISH! CELESTIAL DRAGON SLAIN!";
                subheading = event.getPlayerName() + " has killed a Celestial Dragon! The World Government is enraged!";
                break;
            case "KILLED_VICE_ADMIRAL":
                category = NewsArticle.Category.WORLD;
                headline = "VICE ADMIRAL FALLS!";
                subheading = event.getPlayerName() + " has defeated Vice Admiral " + event.getTargetName() + "!";
                break;
            case "admiral_promotion":
                category = NewsArticle.Category.HEADLINE;
                headline = "A NEW ADMIRAL EMERGES!";
                subheading = "The Navy welcomes " + event.getTargetName() + " as one of the Greatest Military Powers!";
                break;
            case "admiral_demotion":
                category = NewsArticle.Category.HEADLINE;
                headline = "ADMIRAL STRIPPED OF RANK!";
                subheading = event.getTargetName() + " has been removed from their position!";
                break;
            case "KILLED_NOTORIOUS_CAPTAIN":
                category = NewsArticle.Category.WORLD;
                headline = "NOTORIOUS PIRATE CAPTURED!";
                subheading = event.getPlayerName() + " has hunted down " + event.getTargetName() + "!";
                break;
            case "NOTORIOUS_PIRATE_DEFEATED":
            case "NOTORIOUS_FIGURE_DEFEATED":
                category = NewsArticle.Category.WORLD;
                headline = "NOTORIOUS FIGURE DEFEATED!";
                subheading = event.getPlayerName() + " " + event.getTargetName();
                break;
            case "PLAYER_KILL":
                category = NewsArticle.Category.WORLD;
                headline = "BLOODSHED!";
                subheading = event.getPlayerName() + " has defeated " + event.getTargetName() + "!";
                break;
            case "FAMILY_REUNION":
                category = NewsArticle.Category.WORLD;
                headline = "FAMILY FEUD!";
                subheading = event.getPlayerName() + " clashed with their own family, defeating " + event.getTargetName() + "!";
                break;
            case "DAVY_BACK_WIN":
                category = NewsArticle.Category.DAVY_BACK;
                headline = "DAVY BACK FIGHT!";
                subheading = event.getPlayerName() + "'s crew " + event.getTargetName();
                break;
            case "npc_admiral_defeated":
                category = NewsArticle.Category.HEADLINE;
                headline = "ADMIRAL FALLS!";
                subheading = event.getPlayerName() + " has defeated " + event.getTargetName() + "! A new era begins!";
                break;
            case "npc_fleet_admiral_defeated":
                category = NewsArticle.Category.HEADLINE;
                headline = "THE FLEET ADMIRAL HAS FALLEN!";
                subheading = event.getPlayerName() + " has toppled " + event.getTargetName() + "! Who will lead the Navy now?";
                break;
            case "fleet_admiral_promotion":
                category = NewsArticle.Category.HEADLINE;
                headline = "NEW FLEET ADMIRAL!";
                subheading = event.getTargetName() + " now commands the entire Navy!";
                break;
            case "WARLORD_APPOINTED":
                category = NewsArticle.Category.HEADLINE;
                headline = "A NEW WARLORD IS NAMED!";
                subheading = "The World Government has granted " + event.getPlayerName() + " the title of Warlord of the Sea. Their crimes are pardoned... for now.";
                break;
            case "WARLORD_REVOKED":
                category = NewsArticle.Category.HEADLINE;
                headline = "WARLORD TITLE REVOKED!";
                subheading = event.getPlayerName() + " no longer enjoys the protection of the World Government! " + event.getTargetName();
                break;
            case "fleet_admiral_demotion":
                category = NewsArticle.Category.HEADLINE;
                headline = "THE FLEET ADMIRAL STEPS DOWN!";
                subheading = event.getTargetName() + " no longer commands the Navy. Marine HQ has yet to name a successor.";
                break;
            case "TERRITORY_LOST":
                category = NewsArticle.Category.WORLD;
                headline = "TERRITORY FALLS!";
                subheading = event.getPlayerName() + " has lost their grip on " + event.getTargetName() + ".";
                break;
            case "CREW_FOUNDED":
                category = NewsArticle.Category.WORLD;
                headline = "A NEW CREW SETS SAIL!";
                subheading = event.getPlayerName() + " has raised their colours over the " + event.getTargetName() + ". Another name to watch on the seas.";
                break;
            case "CREW_DISBANDED":
                category = NewsArticle.Category.WORLD;
                headline = "CREW DISBANDED!";
                subheading = "The " + event.getTargetName() + " are no more. " + event.getPlayerName() + "'s flag has been struck.";
                break;
            case "IMPEL_DOWN_ESCAPE":
                category = NewsArticle.Category.HEADLINE;
                headline = "BREAKOUT AT IMPEL DOWN!";
                subheading = event.getPlayerName() + " has escaped the great prison! The World Government insists the facility remains secure.";
                break;
            case "IMPEL_DOWN_SENTENCED":
                category = NewsArticle.Category.WORLD;
                headline = "SENTENCED TO IMPEL DOWN!";
                subheading = event.getPlayerName() + " has been condemned to the depths. " + event.getTargetName();
                break;
            case "TERRITORY_CAPTURED":
                category = NewsArticle.Category.WORLD;
                headline = "TERRITORY SEIZED!";
                subheading = event.getPlayerName() + " has taken control of " + event.getTargetName() + ". The banner over the island has changed.";
                break;
            case "TERRITORY_PILLAGED":
                category = NewsArticle.Category.WORLD;
                headline = "RAZED TO THE GROUND!";
                subheading = event.getTargetName() + " has been pillaged and destroyed by " + event.getPlayerName() + "'s forces. Nothing remains.";
                break;
            case "TERRITORY_FELL":
                category = NewsArticle.Category.WORLD;
                headline = "A STRONGHOLD FALLS!";
                subheading = event.getTargetName() + " has fallen. Its defenders could not hold.";
                break;
            case "TERRITORY_DEFENDED":
                category = NewsArticle.Category.WORLD;
                headline = "SIEGE WITHSTOOD!";
                subheading = event.getTargetName() + " has survived the siege. The defenders hold their ground.";
                break;
            case "TERRITORY_LIBERATED":
                category = NewsArticle.Category.WORLD;
                headline = "STRONGHOLD LIBERATED!";
                subheading = event.getTargetName() + " has been returned to its rightful faction.";
                break;
            default:
                category = NewsArticle.Category.WORLD;
                headline = "NEWS FLASH!";
                subheading = event.getPlayerName() + " was involved in a notable event.";
        }

        // The article keeps the event's own timestamp, while the fixed pieces and tips use the
        // world time at generation.
        NewsArticle article = new NewsArticle(category, headline, subheading, event.getTimestamp());
        article.withPlayer(event.getPlayerName(), event.getPlayerId());
        // Events without a target name get no target on the article, though the subheading text
        // above may still have concatenated that null.
        if (event.getTargetName() != null) {
            article.withTarget(event.getTargetName());
        }

        // Use the event's photo if it has one, otherwise fall back to the
        // player's file photo.
        MorganPhoto photo = event.getPhoto();
        // A player file photo is used only when the event has no photo and has a non-null player
        // id that differs from the all-zero UUID.
        if (!photo.isPresent() && event.getPlayerId() != null && !event.getPlayerId().equals(new java.util.UUID(0L, 0L))) {
            photo = MorganPhoto.filePhoto(event.getPlayerId(), event.getPlayerName());
        }

        // For player photos, look up a saved capture of the player.
        // Each capture is used at most once per edition.
        if (photo.isPresent() && photo.getSubject() == MorganPhoto.Subject.PLAYER) {
            // The store can be null, and then the photo stays without a capture id and is still
            // used.
            MorganPhotoStore store = MorganPhotoStore.get(world);
            if (store != null) {
                java.util.UUID capture = store.findFor(photo.getSubjectId(), usedCaptures);
                if (capture != null) {
                    photo.setCaptureId(capture);
                    // Recording the capture means later articles in this same edition pass it back
                    // to findFor in the used set, which stops one capture from appearing twice.
                    usedCaptures.add(capture);
                }
            }
        }

        // As a last resort the emblem for the article's category is used, so every article leaves
        // here with a photo.
        if (!photo.isPresent()) {
            photo = MorganPhoto.ofEmblem(MorganPhoto.emblemFor(category));
        }
        article.withPhoto(photo);

        return article;
    }

    /**
     * Extract headline events in priority order
     * The first 2 of these become the main headlines
     */
    private List<MorganNewsEntry> extractHeadlines(List<MorganNewsEntry> events) {
        // Priority order for headlines (most important first)
        List<String> headlinePriority = Arrays.asList(
                "CROWNED_YONKO",
                "STRIPPED_YONKO",
                "YONKO_DETHRONE",
                "YONKO_DEFENSE",
                "KILLED_CELESTIAL_DRAGON",
                "IMPEL_DOWN_ESCAPE",
                "npc_fleet_admiral_defeated",
                "npc_admiral_defeated",
                "fleet_admiral_promotion",
                "fleet_admiral_demotion",
                "admiral_promotion",
                "admiral_demotion",
                "WARLORD_APPOINTED",
                "WARLORD_REVOKED",
                "DAVY_BACK_WIN"
        );

        // The outer loop runs over priorities, so the result is sorted by priority, and events
        // that share a priority keep their pending order. Non-priority types never appear.
        List<MorganNewsEntry> headlines = new ArrayList<>();
        for (String priority : headlinePriority) {
            for (MorganNewsEntry event : events) {
                if (event.getActionType().equals(priority) && !headlines.contains(event)) {
                    headlines.add(event);
                }
            }
        }

        return headlines;
    }

    // ==================== GETTERS ====================

    @Nullable
    public NewsEdition getLatestEdition() {
        // Null until the first edition has been generated, or when loaded data holds no editions.
        return editions.isEmpty() ? null : editions.getFirst();
    }

    @Nullable
    public NewsEdition getEdition(int editionNumber) {
        // Linear search over stored editions. Returns null for numbers trimmed past the limit or
        // not yet generated.
        for (NewsEdition edition : editions) {
            if (edition.getEditionNumber() == editionNumber) {
                return edition;
            }
        }
        return null;
    }

    public List<NewsEdition> getAllEditions() {
        // A read-only view of the live list: it reflects later generations and trims, and it is
        // newest first.
        return Collections.unmodifiableList(editions);
    }

    public int getNextEditionNumber() {
        return nextEditionNumber;
    }

    public long getLastEditionTime() {
        return lastEditionTime;
    }

    public boolean hasPendingEvents() {
        return !pendingEvents.isEmpty();
    }

    public List<MorganNewsEntry> getPendingEvents() {
        // Returns the live list, not a copy, so additions or removals through it change what the
        // next edition uses.
        return pendingEvents;
    }

    // ==================== PLAYER TRACKING ====================

    public int getPlayerLastEdition(UUID playerUUID) {
        // A player never recorded gets 0, which is below every edition number.
        return playerLastEdition.getOrDefault(playerUUID, 0);
    }

    public void setPlayerLastEdition(UUID playerUUID, int editionNumber) {
        playerLastEdition.put(playerUUID, editionNumber);
        func_76185_a();
    }

    public List<NewsEdition> getMissedEditions(UUID playerUUID) {
        int lastReceived = getPlayerLastEdition(playerUUID);
        // Stream order follows editions, so missed editions come newest first. A player at 0 gets
        // every stored edition, up to 48.
        return editions.stream()
                .filter(e -> e.getEditionNumber() > lastReceived)
                .collect(Collectors.toList());
    }

    // ==================== LEGACY COMPATIBILITY ====================

    /**
     * Same as getPendingEvents()
     */
    public List<MorganNewsEntry> getNewsEntries() {
        // Hands out the same live pendingEvents list as getPendingEvents.
        return pendingEvents;
    }

    /**
     * Clears pending events
     */
    public void clearNewsEntries() {
        // Drops all queued events without building an edition; the edition counter and stored
        // editions are left as they are.
        pendingEvents.clear();
        func_76185_a();
    }

    /**
     * Same as getLastEditionTime()
     */
    public long getLastNewsDropTime() {
        return lastEditionTime;
    }

    /**
     * Sets the last edition time
     */
    public void setLastNewsDropTime(long time) {
        // Only sets the timestamp; it generates no edition and changes no numbers.
        this.lastEditionTime = time;
        func_76185_a();
    }

    // ==================== NBT SERIALIZATION ====================

    @Override
    public void func_76184_a(CompoundNBT nbt) {
        // The keys read here must match those written in func_189551_b. A missing key yields the
        // tag's default value.
        nextEditionNumber = nbt.func_74762_e("nextEdition");
        lastEditionTime = nbt.func_74763_f("lastEditionTime");

        // Load editions
        editions.clear();
        // Each element is read as a compound and appended in saved order, which keeps the
        // newest-first order written below.
        ListNBT editionList = nbt.func_150295_c("editions", 10);
        for (int i = 0; i < editionList.size(); i++) {
            editions.add(NewsEdition.load(editionList.func_150305_b(i)));
        }

        // Load pending events
        pendingEvents.clear();
        ListNBT eventList = nbt.func_150295_c("pending", 10);
        for (int i = 0; i < eventList.size(); i++) {
            pendingEvents.add(new MorganNewsEntry(eventList.func_150305_b(i)));
        }

        // Load player tracking
        playerLastEdition.clear();
        CompoundNBT playerNbt = nbt.func_74775_l("playerEditions");
        // Keys are UUID strings. A key that does not parse is skipped, so one bad entry does not
        // stop the rest from loading.
        for (String key : playerNbt.func_150296_c()) {
            try {
                UUID uuid = UUID.fromString(key);
                playerLastEdition.put(uuid, playerNbt.func_74762_e(key));
            } catch (IllegalArgumentException ignored) {
                // Skip keys that aren't valid UUIDs
            }
        }
    }

    @Override
    public CompoundNBT func_189551_b(CompoundNBT nbt) {
        // Write order does not matter, but these key names must stay in step with func_76184_a or
        // the data will not load back.
        nbt.func_74768_a("nextEdition", nextEditionNumber);
        nbt.func_74772_a("lastEditionTime", lastEditionTime);

        // Save editions
        ListNBT editionList = new ListNBT();
        // Editions are iterated in list order, newest first, which func_76184_a depends on to
        // restore the same order.
        for (NewsEdition edition : editions) {
            editionList.add(edition.save());
        }
        nbt.func_218657_a("editions", editionList);

        // Save pending events
        ListNBT eventList = new ListNBT();
        for (MorganNewsEntry event : pendingEvents) {
            eventList.add(event.writeNBT());
        }
        nbt.func_218657_a("pending", eventList);

        // Save player tracking
        CompoundNBT playerNbt = new CompoundNBT();
        for (Map.Entry<UUID, Integer> entry : playerLastEdition.entrySet()) {
            // Each UUID is stored in its string form, which UUID.fromString parses back on load.
            playerNbt.func_74768_a(entry.getKey().toString(), entry.getValue());
        }
        nbt.func_218657_a("playerEditions", playerNbt);

        return nbt;
    }
}
