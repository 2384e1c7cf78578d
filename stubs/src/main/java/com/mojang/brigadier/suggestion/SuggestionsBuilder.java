// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.suggestion.SuggestionsBuilder.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

public class SuggestionsBuilder {
    private final String input;
    private final int start;
    private final String remaining;
    private final List<String> result = new ArrayList<>();

    public SuggestionsBuilder(String input, int start) {
        this.input = input;
        this.start = start;
        this.remaining = input.substring(start);
    }

    public String getInput() { return this.input; }
    public int getStart() { return this.start; }
    public String getRemaining() { return this.remaining; }
    public String getRemainingLowerCase() { return this.remaining.toLowerCase(Locale.ROOT); }

    public SuggestionsBuilder suggest(String text) {
        if (!text.equals(this.remaining)) this.result.add(text);
        return this;
    }

    public SuggestionsBuilder suggest(int value) {
        this.result.add(Integer.toString(value));
        return this;
    }

    /**
     * Keeps the order of the suggest calls and any duplicates, whereas Brigadier's build drops
     * duplicates and sorts the rest ignoring case.
     */
    public Suggestions build() { return new Suggestions(new ArrayList<>(this.result)); }

    public CompletableFuture<Suggestions> buildFuture() { return CompletableFuture.completedFuture(this.build()); }

    public SuggestionsBuilder createOffset(int start) { return new SuggestionsBuilder(this.input, start); }
}
