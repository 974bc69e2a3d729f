// Stand-in for Minecraft's RenderType (host class): a named way to draw a texture.
package net.minecraft.client.renderer;

import net.minecraft.resources.ResourceLocation;

public record RenderType(String name, ResourceLocation texture) {
    /** Opaque entity type for a texture. */
    public static RenderType m_110458_(ResourceLocation texture) { return new RenderType("entity_solid", texture); }

    /** Translucent entity type for a texture. */
    public static RenderType m_110473_(ResourceLocation texture) { return new RenderType("entity_translucent", texture); }
}
