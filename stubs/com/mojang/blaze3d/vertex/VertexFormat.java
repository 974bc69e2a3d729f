// Stand-in for Mojang's VertexFormat (host class).
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode { TRIANGLES, QUADS }
}
