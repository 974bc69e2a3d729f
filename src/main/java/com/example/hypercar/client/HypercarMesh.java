package com.example.hypercar.client;

import com.example.hypercar.entity.CarSpec;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.logging.LogUtils;
import com.mojang.math.Axis;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

import org.joml.Matrix3f;
import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;
import org.joml.Vector4f;
import org.slf4j.Logger;

/**
 * Client-side shared mesh for the hypercar renderer.
 *
 * <p>Loads {@code models/entity/v12_apex.mesh} once via the client resource manager;
 * every car entity shares this single copy.
 */
public final class HypercarMesh {

    private static final Logger LOGGER = LogUtils.getLogger();
    private static final ResourceLocation FILE =
            new ResourceLocation("hypercar", "models/entity/v12_apex.mesh");

    public static final int CLS_BODY = 0;
    public static final int CLS_GLASS = 3;
    public static final int CLS_INTERIOR = 11;

    /**
     * Both are guarded by get()'s lock; failed stops retrying after one error so the log isn't
     * filled every frame.
     */
    private static HypercarMesh instance;
    private static boolean failed;

    /** One drawable primitive: an atlas class, its vertices, and triangle indices. */
    public static final class Part {
        public final String name;
        public final int cls;
        public final int lod;
        /** Animation kind: negative static · 0-3 wheels (0 and 1 steer) · 4 left door
         *  · 5 right door · otherwise steering wheel. */
        public final int kind;
        // Pivot the animated part is moved to before rotating.
        public final float px, py, pz;
        /** Rotation axis for the steering wheel. */
        public final float ax, ay, az;
        public final int vertexCount;
        public final int triCount;
        /** Vertex positions (xyz), normals (xyz) and triangle indices. */
        public final float[] pos;
        public final float[] nrm;
        public final int[] idx;

        Part(String name, int cls, int lod, int kind, float px, float py, float pz, float ax, float ay, float az,
             int vertexCount, int triCount, float[] pos, float[] nrm, int[] idx) {
            this.name = name;
            this.cls = cls;
            this.lod = lod;
            this.kind = kind;
            this.px = px;
            this.py = py;
            this.pz = pz;
            this.ax = ax;
            this.ay = ay;
            this.az = az;
            this.vertexCount = vertexCount;
            this.triCount = triCount;
            this.pos = pos;
            this.nrm = nrm;
            this.idx = idx;
        }
    }

    private final List<Part> parts;

    private HypercarMesh(List<Part> parts) {
        this.parts = parts;
    }

    /** Lazily loads the mesh; returns null (and logs once) if loading fails. */
    public static synchronized HypercarMesh get() {
        if (instance == null && !failed) {
            try {
                instance = load();
                LOGGER.info("[hypercar] loaded mesh with {} parts", instance.parts.size());
            } catch (Exception e) {
                failed = true;
                LOGGER.error("[hypercar] could not load {}", FILE, e);
            }
        }
        return instance;
    }

    private static HypercarMesh load() throws IOException {
        ResourceManager rm = Minecraft.m_91087_().m_91098_();
        List<Part> list = new ArrayList<>();
        // Buffered with 64 KiB since the file is read a few bytes at a time; both streams close
        // even if parsing throws.
        try (InputStream in = rm.m_215595_(FILE);
             DataInputStream d = new DataInputStream(new BufferedInputStream(in, 1 << 16))) {
            byte[] magic = new byte[4];
            d.readFully(magic);
            // Magic and version must match the baked file format.
            if (magic[0] != 'V' || magic[1] != '1' || magic[2] != '2' || magic[3] != 'M') {
                throw new IOException("bad magic");
            }
            int version = d.readInt();
            if (version != 2) {
                throw new IOException("unsupported mesh version " + version);
            }
            // Per part: name length and UTF-8 bytes, cls, lod, kind, one reserved byte, pivot,
            // axis, vertex and triangle counts, then positions as floats, normals as signed bytes,
            // indices as ints, all big-endian.
            int count = d.readInt();
            for (int i = 0; i < count; i++) {
                int nameLen = d.readInt();
                // A negative length from a corrupt file throws here; get() catches it and marks
                // the mesh failed.
                byte[] nb = new byte[nameLen];
                d.readFully(nb);
                int cls = d.readInt();
                int lod = d.readInt();
                int kind = d.readInt();
                d.readByte(); // reserved
                float px = d.readFloat(), py = d.readFloat(), pz = d.readFloat();
                float ax = d.readFloat(), ay = d.readFloat(), az = d.readFloat();
                int nv = d.readInt(), nt = d.readInt();
                float[] pos = new float[nv * 3];
                for (int k = 0; k < pos.length; k++) pos[k] = d.readFloat();
                float[] nrm = new float[nv * 3];
                // Normals are signed bytes; dividing by 127 maps -127..127 to -1..1, e.g. 64
                // becomes about 0.504.
                for (int k = 0; k < nrm.length; k++) nrm[k] = d.readByte() / 127.0f;
                int[] idx = new int[nt * 3];
                // Each index must be below this part's vertex count, since drawPart uses them to
                // read the transformed arrays.
                for (int k = 0; k < idx.length; k++) idx[k] = d.readInt();
                list.add(new Part(new String(nb, StandardCharsets.UTF_8), cls, lod, kind,
                        px, py, pz, ax, ay, az, nv, nt, pos, nrm, idx));
            }
        }
        return new HypercarMesh(list);
    }

    // Reused transform scratch so the per-frame emit allocates nothing.
    private static float[] tx = new float[0], ty = new float[0], tz = new float[0];
    private static float[] tnx = new float[0], tny = new float[0], tnz = new float[0];
    private static final Vector4f V4 = new Vector4f();
    private static final Vector3f V3 = new Vector3f();

    /**
     * Renders the parts of one LOD in the caller's current local space: opaque parts
     * first (body parts tinted with r/g/b), then glass.
     *
     * @param spinAngle wheel spin in degrees
     * @param steerAngle front wheel steering in degrees
     * @param steerWheelAngle steering wheel rotation in degrees
     * @param doorL left door openness
     * @param doorR right door openness
     * @param showInterior whether interior parts are drawn
     */
    public void render(PoseStack pose, MultiBufferSource buffers, ResourceLocation texture,
                       int light, int overlay, float r, float g, float b,
                       float spinAngle, float steerAngle,
                       float steerWheelAngle, float doorL, float doorR,
                       int lod, boolean showInterior) {
        // All opaque parts go to one consumer before glass is requested, so glass is drawn after
        // the solid body.
        VertexConsumer opaque = buffers.m_6299_(RenderType.m_110458_(texture));
        for (Part p : parts) {
            // Only the requested LOD is drawn; glass is skipped here and drawn by the second loop.
            if (p.lod != lod || p.cls == CLS_GLASS) continue;
            if (!showInterior && p.cls == CLS_INTERIOR) continue;
            // Door trim pieces are hidden once their door starts to open.
            if ((p.kind == 4 || p.kind == 5) && p.name.startsWith("doortrim")) {
                float open = p.kind == 4 ? doorL : doorR;
                // Trim vanishes as soon as openness passes 0.04, just past closed.
                if (open > 0.04f) {
                    continue;
                }
            }
            // Only body parts take the paint tint; the rest use white so the texture colour is
            // unchanged.
            boolean paint = p.cls == CLS_BODY;
            drawPart(p, pose, opaque, light, overlay,
                    paint ? r : 1.0f, paint ? g : 1.0f, paint ? b : 1.0f, 1.0f,
                    spinAngle, steerAngle, steerWheelAngle, doorL, doorR);
        }
        VertexConsumer glass = buffers.m_6299_(RenderType.m_110473_(texture));
        for (Part p : parts) {
            if (p.lod == lod && p.cls == CLS_GLASS) {
                drawPart(p, pose, glass, light, overlay, 1.0f, 1.0f, 1.0f, 1.0f,
                        spinAngle, steerAngle, steerWheelAngle, doorL, doorR);
            }
        }
    }

    private static void drawPart(Part p, PoseStack pose, VertexConsumer vc, int light, int overlay,
                                 float r, float g, float b, float a,
                                 float spinAngle, float steerAngle,
                                 float steerWheelAngle, float doorL, float doorR) {
        // Animated parts (kind >= 0) are moved to their pivot and rotated;
        // static parts are drawn as-is.
        boolean animated = p.kind >= 0;
        // Push and pop bracket the pivot transform so it doesn't carry into the next part.
        if (animated) {
            pose.m_85836_();
            // Wheels move to their pivot, steer (kinds 0 and 1 only), then spin; in this order the
            // spin axis turns with the steering.
            if (p.kind <= 3) {
                pose.m_252880_(p.px, p.py, p.pz);
                if (p.kind < 2) {
                    pose.m_252781_(Axis.f_252436_.m_252977_(steerAngle));
                }
                pose.m_252781_(Axis.f_252529_.m_252977_(spinAngle));
            } else if (p.kind <= 5) {
                float open = p.kind == 4 ? doorL : doorR;
                // Push the door sideways a little, then swing it up about X.
                float shx = (p.kind == 4 ? 1.0f : -1.0f) * CarSpec.DOOR_OUTWARD * open;
                pose.m_252880_(shx, 0.0f, 0.0f);
                pose.m_252880_(p.px, p.py, p.pz);
                pose.m_252781_(Axis.f_252529_.m_252977_(CarSpec.DOOR_ANGLE_DEG * open));
            } else {
                pose.m_252880_(p.px, p.py, p.pz);
                // Turn the steering wheel about its own axis.
                pose.m_252781_(new Quaternionf().rotationAxis(steerWheelAngle * 0.017453292f, p.ax, p.ay, p.az));
            }
        }

        // Transform each vertex once, then emit triangles by index.
        PoseStack.Pose last = pose.m_85850_();
        Matrix4f m = last.m_252922_();
        Matrix3f n = last.m_252943_();
        int nv = p.vertexCount;
        // Grows to at least nv, doubling to limit reallocation; e.g. capacity 100 and nv 150 gives
        // 200.
        if (tx.length < nv) {
            int cap = Math.max(nv, tx.length * 2);
            tx = new float[cap]; ty = new float[cap]; tz = new float[cap];
            tnx = new float[cap]; tny = new float[cap]; tnz = new float[cap];
        }
        float[] pos = p.pos;
        float[] nrm = p.nrm;
        // Each vertex is transformed once, however many triangles share it.
        for (int i = 0; i < nv; i++) {
            int o = i * 3;
            m.transform(pos[o], pos[o + 1], pos[o + 2], 1.0f, V4);
            tx[i] = V4.x(); ty[i] = V4.y(); tz[i] = V4.z();
            n.transform(nrm[o], nrm[o + 1], nrm[o + 2], V3);
            tnx[i] = V3.x(); tny[i] = V3.y(); tnz[i] = V3.z();
        }
        // u picks the centre of class cls's column in a 16-wide atlas row: cls 3 gives 3.5/16,
        // about 0.219; v is fixed at 2/64.
        float u = (p.cls + 0.5f) / 16.0f;
        float v = 2.0f / 64.0f;
        int[] idx = p.idx;
        // Four vertices per triangle because these render types take quads; the repeated vertex
        // makes the fourth corner zero-area.
        for (int t = 0; t < idx.length; t += 3) {
            int i0 = idx[t], i1 = idx[t + 1], i2 = idx[t + 2];
            // Each triangle is emitted as a quad with its last vertex repeated.
            vc.m_5954_(tx[i0], ty[i0], tz[i0], r, g, b, a, u, v, overlay, light, tnx[i0], tny[i0], tnz[i0]);
            vc.m_5954_(tx[i1], ty[i1], tz[i1], r, g, b, a, u, v, overlay, light, tnx[i1], tny[i1], tnz[i1]);
            vc.m_5954_(tx[i2], ty[i2], tz[i2], r, g, b, a, u, v, overlay, light, tnx[i2], tny[i2], tnz[i2]);
            vc.m_5954_(tx[i2], ty[i2], tz[i2], r, g, b, a, u, v, overlay, light, tnx[i2], tny[i2], tnz[i2]);
        }

        // Pops only when pushed above, keeping the pose stack balanced.
        if (animated) {
            pose.m_85849_();
        }
    }
}
