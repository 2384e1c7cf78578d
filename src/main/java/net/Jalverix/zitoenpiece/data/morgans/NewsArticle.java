/*
 * Represents one newspaper entry as a mutable object, built with a constructor plus chained
 * with-methods and then stored and restored as an NBT compound. save always writes the category,
 * text and timestamp keys, and writes the player, target, figure and photo keys only when they are
 * set. load reads each optional part back only when its key exists, so unset parts keep their
 * defaults.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.util.UUID;

import net.minecraft.nbt.CompoundNBT;

/**
 * Single article for Morgan's Newspaper. Articles are categorised into
 * sections (HEADLINE, NOTORIOUS, BOUNTY, WORLD, DAVY_BACK, TIP, JOBS, STYLES).
 *
 * <p>An article can carry a linked figure ({@link #figureId} and related data)
 * and a {@link #photo}.
 */
public class NewsArticle {

    public enum Category {
        HEADLINE,    // main front-page story
        NOTORIOUS,
        BOUNTY,
        WORLD,
        DAVY_BACK,
        TIP,
        JOBS,
        STYLES
    }

    /**
     * Must be non-null before save, because save calls name() on it.
     */
    private Category category;
    private String headline;
    private String body;
    private String involvedPlayer;
    private UUID involvedPlayerUUID;
    private String targetName;
    private long timestamp;

    // ===== Figure link (-1 = no figure) =====
    private long figureId = -1L;
    /**
     * These fields only matter when figureId is zero or more; otherwise none of them is saved, and
     * on load they stay at these defaults.
     */
    private String figureFaction = "";
    private long   figureBounty = 0L;
    private int    figureTimesDefeated = 0;
    private int    figureApproxX = 0, figureApproxZ = 0;

    // ===== Photo (MorganPhoto.EMPTY = no photo) =====
    private MorganPhoto photo = MorganPhoto.EMPTY;

    public NewsArticle() {}

    public NewsArticle(Category category, String headline, String body, long timestamp) {
        this.category = category;
        this.headline = headline;
        this.body = body;
        this.timestamp = timestamp;
    }

    /** Rehydrate a full article (incl. figure link + photo) from NBT. */
    public static NewsArticle load(CompoundNBT tag) {
        NewsArticle a = new NewsArticle();
        // valueOf throws IllegalArgumentException when the stored name matches no constant.
        a.category = Category.valueOf(tag.func_74779_i("category"));
        a.headline = tag.func_74779_i("headline");
        a.body = tag.func_74779_i("body");
        a.timestamp = tag.func_74763_f("timestamp");
        // A missing optional key leaves its field null, which matches how save skips null values.
        if (tag.func_74764_b("player"))   a.involvedPlayer = tag.func_74779_i("player");
        if (tag.func_186855_b("playerUUID")) a.involvedPlayerUUID = tag.func_186857_a("playerUUID");
        if (tag.func_74764_b("target"))   a.targetName = tag.func_74779_i("target");
        // The figureId key gates the whole figure block, so a saved figureId of 0 still restores
        // all six fields.
        if (tag.func_74764_b("figureId")) {
            a.figureId = tag.func_74763_f("figureId");
            a.figureFaction = tag.func_74779_i("figureFaction");
            a.figureBounty = tag.func_74763_f("figureBounty");
            a.figureTimesDefeated = tag.func_74762_e("figureDefeats");
            a.figureApproxX = tag.func_74762_e("figureX");
            a.figureApproxZ = tag.func_74762_e("figureZ");
        }
        if (tag.func_74764_b("photo")) a.photo = MorganPhoto.load(tag.func_74775_l("photo"));
        return a;
    }

    /**
     * Mutates this article and returns it, so calls can be chained after construction.
     */
    public NewsArticle withPlayer(String name, UUID uuid) {
        this.involvedPlayer = name;
        this.involvedPlayerUUID = uuid;
        return this;
    }

    public NewsArticle withTarget(String targetName) {
        this.targetName = targetName;
        return this;
    }

    public NewsArticle withPhoto(MorganPhoto p) {
        // Null becomes EMPTY, so photo is never null and hasPhoto and save can call isPresent
        // directly.
        this.photo = p != null ? p : MorganPhoto.EMPTY;
        return this;
    }

    // ===== Getters =====
    public Category getCategory()     { return category; }
    public String getHeadline()      { return headline; }
    public String getBody()          { return body; }
    public MorganPhoto getPhoto()    { return photo; }
    public boolean hasPhoto()        { return photo.isPresent(); }

    // ===== Serialization =====
    public CompoundNBT save() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74778_a("category", category.name());
        // Null text is written as an empty string, so after a save and load it comes back empty
        // rather than null.
        tag.func_74778_a("headline", headline != null ? headline : "");
        tag.func_74778_a("body", body != null ? body : "");
        tag.func_74772_a("timestamp", timestamp);
        if (involvedPlayer != null) tag.func_74778_a("player", involvedPlayer);
        if (involvedPlayerUUID != null) tag.func_186854_a("playerUUID", involvedPlayerUUID);
        if (targetName != null) tag.func_74778_a("target", targetName);
        // Zero counts as a figure; only negative ids, such as the default -1, are skipped.
        if (figureId >= 0) {
            tag.func_74772_a("figureId", figureId);
            tag.func_74778_a("figureFaction", figureFaction);
            tag.func_74772_a("figureBounty", figureBounty);
            tag.func_74768_a("figureDefeats", figureTimesDefeated);
            tag.func_74768_a("figureX", figureApproxX);
            tag.func_74768_a("figureZ", figureApproxZ);
        }
        // An empty photo is not written, and load then leaves the EMPTY default in place.
        if (photo.isPresent()) tag.func_218657_a("photo", photo.save());
        return tag;
    }
}
