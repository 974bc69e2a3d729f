/*
 * Points the client at a mesh that fails to parse and draws three frames. Every frame must have no
 * buffers, and the load error must be logged only once.
 */
package com.example.hypercar.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import net.minecraft.server.packs.resources.ResourceManager;

import org.junit.jupiter.api.Test;

class BadMeshTest extends CarFixture {
    @Test
    void aBadMeshIsLoggedOnceAndNothingIsDrawn() {
        // badmesh/.../v12_apex.mesh: the right magic and version, then one part whose name length is -1
        host.mc.resourceManager = new ResourceManager("badmesh");
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Captures System.err so the error can be counted.
        System.setErr(new PrintStream(log, true));
        try {
            for (int i = 0; i < 3; i++) assertTrue(host.frame(0).buffers().isEmpty());
        } finally {
            // Restored in finally, so a failing assertion still gives other tests the real stream.
            System.setErr(err);
        }
        // One occurrence followed by the rest of the log splits the text into 2 pieces. A second
        // occurrence would make 3.
        assertEquals(2, log.toString().split("could not load hypercar:models/entity/v12_apex.mesh").length, "" + log);
    }
}
