/*
 * Groups newspaper articles and a separate list of tips into one numbered edition, along with its
 * creation times and a NewsPositions object, and converts the whole edition to and from an NBT
 * compound. Articles and tips are each capped at eight when added through addArticle and addTip.
 * Lookup helpers filter articles by category or pick a main headline.
 */
package net.Jalverix.zitoenpiece.data.morgans;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.minecraft.nbt.CompoundNBT;
import net.minecraft.nbt.ListNBT;
import net.minecraftforge.common.util.Constants;

/**
 * A single edition of Morgan's Newspaper – a collection of articles from all
 * categories (headline, notorious, bounty, world, Davy Back, tips, jobs, styles).
 */
public class NewsEdition {

    /** Maximum articles/tips per edition. */
    public static final int MAX_SLOTS = 8;
    /**
     * Tips have their own cap, separate from MAX_SLOTS.
     */
    public static final int MAX_TIPS = 8;

    private final List<NewsArticle> articles = new ArrayList<>();
    // Tips are kept separate from articles.
    private final List<NewsArticle> tips = new ArrayList<>();
    private int editionNumber;
    private long gameTimeCreated;
    private String dateCreated;

    private NewsPositions positions = new NewsPositions();

    public NewsEdition() {}

    public NewsEdition(int editionNumber, long gameTime) {
        this.editionNumber = editionNumber;
        this.gameTimeCreated = gameTime;
        // The date comes from the system clock in the default time zone when the edition is built,
        // separate from the game time passed in; the no-arg constructor leaves it null, and save
        // writes that as an empty string.
        this.dateCreated = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static NewsEdition load(CompoundNBT tag) {
        NewsEdition edition = new NewsEdition();
        edition.editionNumber = tag.func_74762_e("edition");
        edition.gameTimeCreated = tag.func_74763_f("gameTime");
        edition.dateCreated = tag.func_74779_i("date");
        ListNBT list = tag.func_150295_c("articles", Constants.NBT.TAG_COMPOUND);
        // Loading adds entries directly, so the MAX_SLOTS and MAX_TIPS caps are not applied here.
        for (int i = 0; i < list.size(); i++) {
            edition.articles.add(NewsArticle.load(list.func_150305_b(i)));
        }
        ListNBT tipList = tag.func_150295_c("tips", Constants.NBT.TAG_COMPOUND);
        for (int i = 0; i < tipList.size(); i++) {
            edition.tips.add(NewsArticle.load(tipList.func_150305_b(i)));
        }
        // Without a stored positions tag, the edition keeps a fresh default NewsPositions.
        if (tag.func_74764_b("positions")) {
            edition.positions = NewsPositions.load(tag.func_74775_l("positions"));
        }
        return edition;
    }

    public void addArticle(NewsArticle article) {
        // Once eight articles are held, any further ones are dropped with no signal to the caller.
        if (articles.size() < MAX_SLOTS) articles.add(article);
    }

    public void addTip(NewsArticle tip) {
        if (tips.size() < MAX_TIPS) tips.add(tip);
    }

    // ===== Getters =====
    public int getEditionNumber() { return editionNumber; }
    public long getGameTimeCreated() { return gameTimeCreated; }
    public String getDateCreated() { return dateCreated; }
    /**
     * Returns the backing list itself, so changes made through it alter the edition and are not
     * limited by MAX_SLOTS.
     */
    public List<NewsArticle> getArticles() { return articles; }
    public List<NewsArticle> getTips() { return tips; }
    public NewsPositions getPositions() { return positions; }
    /**
     * Null is replaced by a new default, so positions is never null when save calls save() on it.
     */
    public void setPositions(NewsPositions pos) { this.positions = pos != null ? pos : new NewsPositions(); }

    public List<NewsArticle> getArticles(NewsArticle.Category category) {
        List<NewsArticle> filtered = new ArrayList<>();
        for (NewsArticle a : articles) {
            if (a.getCategory() == category) filtered.add(a);
        }
        return filtered;
    }

    /**
     * Example: with categories [BOUNTY, WORLD, HEADLINE], the third article is returned; with
     * [BOUNTY, WORLD], the first is used as a fallback; with no articles, the result is null.
     */
    public NewsArticle getMainHeadline() {
        for (NewsArticle a : articles) {
            if (a.getCategory() == NewsArticle.Category.HEADLINE) return a;
        }
        return articles.isEmpty() ? null : articles.get(0);
    }

    /**
     * Only articles count, so an edition holding tips alone still reports empty.
     */
    public boolean isEmpty() { return articles.isEmpty(); }

    // ===== Serialization =====
    public CompoundNBT save() {
        CompoundNBT tag = new CompoundNBT();
        tag.func_74768_a("edition", editionNumber);
        tag.func_74772_a("gameTime", gameTimeCreated);
        tag.func_74778_a("date", dateCreated != null ? dateCreated : "");
        ListNBT list = new ListNBT();
        for (NewsArticle a : articles) list.add(a.save());
        tag.func_218657_a("articles", list);
        ListNBT tipList = new ListNBT();
        for (NewsArticle t : tips) tipList.add(t.save());
        tag.func_218657_a("tips", tipList);
        tag.func_218657_a("positions", positions.save());
        return tag;
    }
}
