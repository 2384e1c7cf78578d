// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.jigsaw.JigsawPattern.
package net.minecraft.world.gen.feature.jigsaw;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import com.mojang.datafixers.util.Pair;

public class JigsawPattern {
    private final List<Pair<JigsawPiece, Integer>> rawTemplates;
    private final List<JigsawPiece> jigsawPieces = new ArrayList<>();

    /**
     * Takes ready pieces with weights, but no name or fallback pattern, unlike the game's
     * constructor.
     */
    public JigsawPattern(List<Pair<JigsawPiece, Integer>> rawTemplates) {
        this.rawTemplates = new ArrayList<>(rawTemplates);
        for (Pair<JigsawPiece, Integer> pair : rawTemplates) {
            for (int i = 0; i < pair.getSecond(); i++) this.jigsawPieces.add(pair.getFirst());
        }
    }

    public int func_214946_c() { return this.jigsawPieces.size(); }

    public List<JigsawPiece> func_214943_b(Random random) {
        List<JigsawPiece> pieces = new ArrayList<>(this.jigsawPieces);
        Collections.shuffle(pieces, random);
        return pieces;
    }

    public enum PlacementBehaviour {
        TERRAIN_MATCHING, RIGID
    }
}
