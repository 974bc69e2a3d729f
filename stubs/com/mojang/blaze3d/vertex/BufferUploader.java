// Stand-in for Mojang's BufferUploader (host class, no GPU): counts the triangles drawn (the mod uploads
// only TRIANGLES buffers).
package com.mojang.blaze3d.vertex;

public class BufferUploader {
    public static int trianglesDrawn;

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        if (buffer.mode() == VertexFormat.Mode.TRIANGLES) trianglesDrawn += buffer.vertices().size() / 3;
    }
}
