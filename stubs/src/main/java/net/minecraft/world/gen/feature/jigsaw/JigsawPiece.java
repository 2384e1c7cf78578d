// Stand-in for Minecraft 1.16.5: net.minecraft.world.gen.feature.jigsaw.JigsawPiece.
package net.minecraft.world.gen.feature.jigsaw;

import java.util.function.Function;

/**
 * Concrete here; the game's class is abstract and func_242849_a builds a SingleJigsawPiece.
 */
public class JigsawPiece {
    private final String location;
    private final JigsawPattern.PlacementBehaviour placementBehaviour;

    protected JigsawPiece(String location, JigsawPattern.PlacementBehaviour placementBehaviour) {
        this.location = location;
        this.placementBehaviour = placementBehaviour;
    }

    public static Function<JigsawPattern.PlacementBehaviour, JigsawPiece> func_242849_a(String location) {
        return behaviour -> new JigsawPiece(location, behaviour);
    }

    public JigsawPattern.PlacementBehaviour func_214854_c() { return this.placementBehaviour; }

    @Override
    public String toString() { return "Single[" + this.location + "]"; }
}
