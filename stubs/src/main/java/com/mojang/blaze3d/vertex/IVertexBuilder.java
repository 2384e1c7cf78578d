// Stand-in for Minecraft 1.16.5 (client): com.mojang.blaze3d.vertex.IVertexBuilder.
package com.mojang.blaze3d.vertex;

public class IVertexBuilder {
}
