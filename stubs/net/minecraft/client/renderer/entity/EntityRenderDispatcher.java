// Stand-in for Minecraft's EntityRenderDispatcher (host class): holds the frame's camera.
package net.minecraft.client.renderer.entity;

import net.minecraft.client.Camera;

public class EntityRenderDispatcher {
    public Camera f_114358_;
}
