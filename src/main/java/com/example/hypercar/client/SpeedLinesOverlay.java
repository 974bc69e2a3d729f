/*
 * Draws full-screen radial streaks on the HUD while the local player rides a HypercarEntity, with
 * their count, width and opacity growing with speed. The OVERLAY lambda turns the car's speed into
 * an intensity t and passes it, with the GUI pose matrix and the world's game time, to
 * drawSpeedLines. drawSpeedLines builds every streak into one triangle batch and draws it with
 * blending on and depth testing off.
 */
package com.example.hypercar.client;

import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.Random;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

import org.joml.Matrix4f;

/**
 * Full-screen motion lines when riding fast (kept subtle until you're really moving).
 * <p>
 * Each line is a single 2D {@link Tesselator} triangle in position-color format.
 */
public final class SpeedLinesOverlay {
    /**
     * Both are fractions of MAX_SPEED: below START no lines are drawn, and from FULL upward the
     * intensity is 1.
     */
    public static final float START = 0.6f;
    public static final float FULL = 0.95f;

    public static final IGuiOverlay OVERLAY = (gui, g, partialTick, width, height) -> {
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null || mc.f_91073_ == null || mc.f_91066_.f_92062_) {
            return;
        }
        if (!(mc.f_91074_.m_20202_() instanceof HypercarEntity car)) {
            return;
        }
        // The absolute value makes reversing count as well, and the clamp caps any speed above
        // MAX_SPEED at 1.
        float speedFrac = Mth.m_14036_(Math.abs(car.getSpeedBpt()) / (float) HypercarEntity.MAX_SPEED, 0f, 1f);
        // Example: speedFrac = 0.775 gives t = 0.5, which the smoothstep below leaves at 0.5.
        float t = Mth.m_14036_((speedFrac - START) / (FULL - START), 0f, 1f);
        t = t * t * (3f - 2f * t);
        // Near-zero intensity returns before any render state is touched.
        if (t <= 0.01f) {
            return;
        }

        Matrix4f m = g.m_280168_().m_85850_().m_252922_();
        drawSpeedLines(m, width, height, t, mc.f_91073_.m_46467_());
    };

    private SpeedLinesOverlay() {
    }

    private static void drawSpeedLines(Matrix4f m, int w, int h, float t, long gameTime) {
        float cx = w * 0.5f;
        float cy = h * 0.5f;
        // maxR is the centre-to-corner distance; for example, a 1920x1080 screen gives hypot(960,
        // 540) ≈ 1101.5.
        float maxR = (float) Math.hypot(cx, cy);
        // Line-width unit, scaled with screen height (at least 1).
        float px = Math.max(1f, h / 540f);

        // For example, t = 0.5 gives 18 + 31 = 49 lines.
        int count = (int) (18f + 62f * t); // 18..80
        // The seed changes only every second game tick, so the same pattern is redrawn for two
        // ticks instead of changing on every frame.
        Random rnd = new Random((gameTime / 2L) * 7919L + 17L);

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder bb = Tesselator.m_85913_().m_85915_();
        bb.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
        for (int i = 0; i < count; i++) {
            double angle = rnd.nextDouble() * (Math.PI * 2.0);
            float dx = (float) Math.cos(angle);
            float dy = (float) Math.sin(angle);
            // Perpendicular to the radial direction, for line width.
            float nx = -dy;
            float ny = dx;
            // The inner end lies between 0.36 and 0.66 of maxR and moves inward by up to 0.08 at
            // full intensity; the outer end at 1.02 to 1.12 of maxR reaches past the screen
            // corner.
            float r0 = maxR * (0.36f + 0.30f * rnd.nextFloat() - 0.08f * t);
            float r1 = maxR * (1.02f + 0.10f * rnd.nextFloat());
            // Half-width: the product of two randoms favours thin lines, and higher intensity
            // widens them by up to 1.4x.
            float half = px * (1.2f + 4.8f * rnd.nextFloat() * rnd.nextFloat()) * (0.6f + 0.8f * t);
            float a1 = (0.45f + 0.5f * rnd.nextFloat()) * t;

            float ax = cx + r0 * dx;
            float ay = cy + r0 * dy;
            float bx = cx + r1 * dx;
            float by = cy + r1 * dy;

            // One triangle: transparent inner tip, visible outer edge (bx ± half).
            bb.m_252986_(m, ax, ay, 0f).m_85950_(1f, 1f, 1f, 0f).m_5752_();
            bb.m_252986_(m, bx + nx * half, by + ny * half, 0f).m_85950_(1f, 1f, 1f, a1).m_5752_();
            bb.m_252986_(m, bx - nx * half, by - ny * half, 0f).m_85950_(1f, 1f, 1f, a1).m_5752_();
        }
        BufferUploader.m_231202_(bb.m_231175_());

        RenderSystem.enableDepthTest();
        RenderSystem.disableBlend();
    }
}
