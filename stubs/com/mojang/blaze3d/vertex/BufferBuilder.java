// Stand-in for Mojang's BufferBuilder (host class, nothing is uploaded): records each vertex as
// x, y, z, r, g, b, a.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector4f;

public class BufferBuilder implements VertexConsumer {
    public final List<float[]> vertices = new ArrayList<>();
    private VertexFormat.Mode mode = VertexFormat.Mode.QUADS;
    private final float[] next = new float[7];

    public void m_166779_(VertexFormat.Mode mode, VertexFormat format) {
        this.mode = mode;
        vertices.clear();
    }

    @Override
    public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
        Vector4f v = matrix.transform(new Vector4f(x, y, z, 1.0f));
        next[0] = v.x;
        next[1] = v.y;
        next[2] = v.z;
        return this;
    }

    @Override
    public VertexConsumer m_85950_(float r, float g, float b, float a) {
        next[3] = r;
        next[4] = g;
        next[5] = b;
        next[6] = a;
        return this;
    }

    @Override
    public void m_5752_() { vertices.add(next.clone()); }

    @Override
    public void m_5954_(float x, float y, float z, float r, float g, float b, float a, float u, float v, int overlay,
                        int light, float nx, float ny, float nz) {
        // Keeps only position and colour, dropping uv, overlay, light and normal, which
        // Minecraft's BufferBuilder writes when the format has them.
        vertices.add(new float[] { x, y, z, r, g, b, a });
    }

    public RenderedBuffer m_231175_() {
        RenderedBuffer done = new RenderedBuffer(mode, List.copyOf(vertices));
        vertices.clear();
        return done;
    }

    public record RenderedBuffer(VertexFormat.Mode mode, List<float[]> vertices) {}
}
