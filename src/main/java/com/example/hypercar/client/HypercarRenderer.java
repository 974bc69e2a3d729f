package com.example.hypercar.client;

import com.example.hypercar.entity.CarSpec;
import com.example.hypercar.entity.HypercarEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Camera;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/**
 * Entity renderer for the Hypercar. Draws the {@link HypercarMesh} when it is available.
 *
 * Performance:
 *   • LOD: beyond 40 blocks the mesh is drawn at the lower detail level.
 *   • Interior detail only within 14 blocks of the camera.
 */
public class HypercarRenderer extends EntityRenderer<HypercarEntity> {

    /**
     * Returned by m_5478_ and also passed to the mesh, so both use the same texture.
     */
    private static final ResourceLocation TEXTURE =
            new ResourceLocation("hypercar", "textures/entity/v12_apex.png");

    /**
     * Squared thresholds (1600 and 196) compared against distSq, so no square root is needed.
     */
    private static final double LOD_DISTANCE_SQ      = 40.0 * 40.0;
    private static final double INTERIOR_DISTANCE_SQ = 14.0 * 14.0;

    public HypercarRenderer(EntityRendererProvider.Context ctx) {
        super(ctx);
        this.f_114477_ = 1.8f;
    }

    @Override
    public void m_7392_(HypercarEntity entity, float entityYaw, float partialTicks,
                       PoseStack pose, MultiBufferSource buffer, int packedLight) {

        HypercarMesh mesh = HypercarMesh.get();
        if (mesh != null) {
            pose.m_85836_();

            // Yaw
            pose.m_252781_(Axis.f_252436_.m_252977_(-entityYaw));

            // Body-rock: interpolate accel/slip then normalise
            float accel  = Mth.m_14036_(Mth.m_14179_(partialTicks, entity.accelO, entity.accel) / 0.045f, -1.0f, 1.2f);
            float slip   = Mth.m_14179_(partialTicks, entity.slipAnimO, entity.slipAnim);
            // An interpolated accel of 0.045 gives a factor of 1, i.e. 2.4 degrees of pitch; a
            // slip of 1 gives 5 degrees of roll.
            pose.m_252781_(Axis.f_252529_.m_252977_(-accel * CarSpec.ACCEL_PITCH_DEG));   // pitch with acceleration
            pose.m_252781_(Axis.f_252403_.m_252977_(-slip  * CarSpec.DRIFT_ROLL_DEG));   // roll with slip

            // Model scale
            pose.m_85841_(CarSpec.SCALE, CarSpec.SCALE, CarSpec.SCALE);

            // Packed as 0xRRGGBB and any bits above 23 are dropped. Example: 0xFF8000 gives 1.0,
            // 0.502, 0.0.
            int rgb = entity.getColorRGB();
            float cr = ((rgb >> 16) & 0xFF) / 255.0f;
            float cg = ((rgb >> 8)  & 0xFF) / 255.0f;
            float cb = ( rgb        & 0xFF) / 255.0f;

            // Interpolated animation values
            float wheelSpin  = Mth.m_14179_(partialTicks, entity.wheelAngleO, entity.wheelAngle);
            float steerAnim  = Mth.m_14179_(partialTicks, entity.steerAnimO,  entity.steerAnim);
            // Road-wheel steer angle and steering-wheel angle in degrees. A steer of 1 gives 30
            // degrees at the road wheels and 270 at the steering wheel, a 9:1 ratio; both are
            // negated.
            float steerAngle      = -steerAnim * CarSpec.MAX_STEER_DEG;
            float steerWheelAngle = -steerAnim * CarSpec.STEER_WHEEL_LOCK_DEG;

            // Door open fractions
            float door0 = easeInOut(Mth.m_14179_(partialTicks, entity.doorAnimO[0], entity.doorAnim[0]));
            float door1 = easeInOut(Mth.m_14179_(partialTicks, entity.doorAnimO[1], entity.doorAnim[1]));

            // Distance-based LOD / interior culling
            Camera camera = this.f_114476_.f_114358_;
            // Without a camera the distance counts as 0, so the car is drawn at full detail with
            // the interior.
            double distSq = camera != null
                    ? camera.m_90583_().m_82531_(
                            entity.m_20185_(), entity.m_20186_(), entity.m_20189_())
                    : 0.0;
            int lod = distSq > LOD_DISTANCE_SQ ? 1 : 0;
            boolean showInterior = distSq < INTERIOR_DISTANCE_SQ;

            mesh.render(pose, buffer, TEXTURE, packedLight, OverlayTexture.f_118083_,
                    cr, cg, cb, wheelSpin, steerAngle, steerWheelAngle, door0, door1, lod, showInterior);

            // Kept inside the null check so it always pairs with the pose call made before the
            // yaw.
            pose.m_85849_();
        }

        // Name tag
        super.m_7392_(entity, entityYaw, partialTicks, pose, buffer, packedLight);
    }

    @Override
    public ResourceLocation m_5478_(HypercarEntity e) { return TEXTURE; }

    /**
     * Smoothstep, 3t² − 2t³, for t in 0..1: 0 gives 0, 0.5 gives 0.5, 1 gives 1, with zero slope
     * at both ends so doors start and stop gently.
     */
    private static float easeInOut(float t) {
        return t * t * (3.0f - 2.0f * t);
    }
}
