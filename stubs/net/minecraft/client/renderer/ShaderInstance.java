// Stand-in for Minecraft's ShaderInstance (host class): a shader the host does not run.
package net.minecraft.client.renderer;

public class ShaderInstance {
}
