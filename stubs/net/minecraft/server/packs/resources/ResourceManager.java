// Stand-in for Minecraft's ResourceManager (host class): reads <root>/<namespace>/<path> from the classpath.
package net.minecraft.server.packs.resources;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import net.minecraft.resources.ResourceLocation;

public class ResourceManager {
    private final String root;

    public ResourceManager(String root) { this.root = root; }

    public InputStream m_215595_(ResourceLocation location) throws IOException {
        String name = root + "/" + location.namespace() + "/" + location.path();
        // Only the classpath is read, while Minecraft's manager searches the loaded resource
        // packs.
        InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(name);
        if (in == null) throw new FileNotFoundException(name);
        return in;
    }
}
