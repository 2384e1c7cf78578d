// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.WeightedList.
package xyz.pixelatedw.mineminenomi.api.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.annotation.Nullable;

/** Entries with weights; a random pick favours the heavier ones. */
public class WeightedList<T> {
    private final List<T> entries = new ArrayList<>();
    private final List<Float> weights = new ArrayList<>();
    private float totalWeight;

    public WeightedList<T> addEntry(T entry, float weight) {
        this.entries.add(entry);
        this.weights.add(weight);
        this.totalWeight += weight;
        return this;
    }

    @Nullable
    public T pick(Random random) {
        if (this.entries.isEmpty() || this.totalWeight <= 0) {
            return null;
        }
        float roll = random.nextFloat() * this.totalWeight;
        for (int i = 0; i < this.entries.size(); i++) {
            roll -= this.weights.get(i);
            if (roll < 0) {
                return this.entries.get(i);
            }
        }
        return this.entries.get(this.entries.size() - 1);
    }

    /** Picks up to {@code count} different entries. */
    public List<T> pickMany(Random random, int count) {
        WeightedList<T> rest = new WeightedList<>();
        for (int i = 0; i < this.entries.size(); i++) {
            rest.addEntry(this.entries.get(i), this.weights.get(i));
        }
        List<T> picked = new ArrayList<>();
        while (picked.size() < count && !rest.isEmpty()) {
            T entry = rest.pick(random);
            picked.add(entry);
            rest.remove(entry);
        }
        return picked;
    }

    public void remove(T entry) {
        int index = this.entries.indexOf(entry);
        if (index >= 0) {
            this.entries.remove(index);
            this.totalWeight -= this.weights.remove(index);
        }
    }

    public List<T> getEntries() {
        return new ArrayList<>(this.entries);
    }

    public int size() {
        return this.entries.size();
    }

    public boolean isEmpty() {
        return this.entries.isEmpty();
    }
}
