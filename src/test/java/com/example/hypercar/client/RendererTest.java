package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.example.hypercar.entity.HypercarEntity;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraftforge.fml.Host.Frame;

import org.joml.Matrix4f;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

/**
 * testmesh/.../v12_apex.mesh holds one triangle a part, each placed at x = its number n: 1 body, 2 body of LOD 1,
 * 3 interior, 4 glass, static at (n,0,0) (n,1,0) (n,0,1); and with the corners (0,0,0) (0,1,0) (0,0,1) about a
 * pivot (n,0,0): 5 front wheel, 6 left door (a body part), 7 its door trim, 8 steering wheel (axis z), 9 rear wheel.
 */
class RendererTest extends CarFixture {
    static int opens;

    RendererTest() {
        host.mc.resourceManager = new ResourceManager("testmesh") {
            @Override
            public InputStream m_215595_(ResourceLocation location) throws IOException {
                opens++;
                return super.m_215595_(location);
            }
        };
    }

    /** Each buffer's parts in drawing order, by number, with the colour of those not drawn white. */
    static String drawn(Frame f) {
        StringBuilder s = new StringBuilder();
        f.buffers().forEach((type, b) -> {
            s.append(type.name()).append(':');
            for (int i = 0; i < b.vertices.size(); i += 4) {
                float[] v = b.vertices.get(i);
                s.append(' ').append(Math.round(v[0] / 1.4f));
                int rgb = Math.round(v[3] * 255) << 16 | Math.round(v[4] * 255) << 8 | Math.round(v[5] * 255);
                if (rgb != 0xFFFFFF) s.append(String.format("#%06x", rgb));
            }
            s.append(' ');
        });
        return s.toString();
    }

    /** Draws a frame seen from d blocks away from the parked car. */
    String drawnAt(double d) {
        host.mc.f_91074_.m_6034_(0.5, 64, car.m_20189_() - Math.sqrt(d * d - 1.62 * 1.62));
        return drawn(host.frame(0));
    }

    @Test
    void drawsTheLevelOfDetailAndInteriorByDistanceGlassLastAndBodyInTheCarsColour() {
        car.setColorIndex(3);
        host.tick();
        String near = "entity_solid: 1#1e4fd8 3 5 6#1e4fd8 7 8 9 entity_translucent: 4 ";
        assertEquals(near, drawnAt(13.9));
        assertEquals(near.replace(" 3 ", " "), drawnAt(14.1));
        assertEquals(near.replace(" 3 ", " "), drawnAt(39.9));
        assertEquals("entity_solid: 2#1e4fd8 entity_translucent: ", drawnAt(40.1));
        assertEquals(1, opens);
    }

    @Test
    void posesWheelsDoorsAndSteeringWheelByTheCarsAnimation() {
        host.interact(player, car);
        host.tick(3);
        assertPosed(host.frame(1)); // the left door a third open
        host.tick(8);
        engine();
        keys.f_92086_.press();
        hold(keys.f_92085_, 6);
        assertPosed(host.frame(1)); // driving, steering left, the door open
        assertEquals(1, opens);
    }

    /** Checks the corner (0,1,0) of the body and of each moving part. */
    void assertPosed(Frame f) {
        List<float[]> v = f.buffers().values().iterator().next().vertices;
        assertEquals(24, v.size()); // parts 1 3 5 6 8 9: the trim is hidden while the door is open
        HypercarEntity c = seen();
        float tilt = Math.max(-1, Math.min(1.2f, c.accel / 0.045f)) * 2.4f, spin = c.wheelAngle, steer = c.steerAnim;
        // the car: turned to its yaw, pitched by its acceleration, rolled by its slip, 1.4 times the mesh
        Matrix4f car = new Matrix4f().rotateY(rad(-c.m_146908_())).rotateX(rad(-tilt)).rotateZ(rad(-5 * c.slipAnim))
                .scale(1.4f);
        float d = c.doorAnim[0], door = d * d * (3 - 2 * d);
        check(v, 0, new Matrix4f(car).translate(1, 0, 0));
        check(v, 2, new Matrix4f(car).translate(5, 0, 0).rotateY(rad(-30 * steer)).rotateX(rad(spin)));
        check(v, 3, new Matrix4f(car).translate(6 + 0.12f * door, 0, 0).rotateX(rad(62 * door)));
        check(v, 4, new Matrix4f(car).translate(8, 0, 0).rotateZ(rad(-270 * steer)));
        check(v, 5, new Matrix4f(car).translate(9, 0, 0).rotateX(rad(spin)));
    }

    static Vector3f at(List<float[]> v, int i) { return new Vector3f(v.get(i)[0], v.get(i)[1], v.get(i)[2]); }

    static float rad(float degrees) { return (float) Math.toRadians(degrees); }

    static void check(List<float[]> v, int part, Matrix4f pose) {
        Vector3f want = pose.transformPosition(new Vector3f(0, 1, 0)), got = at(v, part * 4 + 1);
        assertEquals(0, want.distance(got), 1e-4, "part " + part + ": " + want + " vs " + got);
    }
}
