// Stand-in for Minecraft 1.16.5: com.mojang.brigadier.suggestion.Suggestions.
package com.mojang.brigadier.suggestion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

public class Suggestions {
    /**
     * Bare strings, where Brigadier keeps Suggestion objects with text ranges.
     */
    private final List<String> suggestions;

    public Suggestions(List<String> suggestions) {
        this.suggestions = suggestions;
    }

    public List<String> getList() { return Collections.unmodifiableList(this.suggestions); }

    public boolean isEmpty() { return this.suggestions.isEmpty(); }

    public static CompletableFuture<Suggestions> empty() {
        return CompletableFuture.completedFuture(new Suggestions(new ArrayList<>()));
    }
}
