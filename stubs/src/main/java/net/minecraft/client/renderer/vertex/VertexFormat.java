// Stand-in for Minecraft 1.16.5 (client): net.minecraft.client.renderer.vertex.VertexFormat.
package net.minecraft.client.renderer.vertex;

/** A vertex layout, known by name only. */
public class VertexFormat {
    private final String name;

    public VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
