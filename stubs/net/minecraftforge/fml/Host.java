// The stand-in's own entry (not a class of the game or Forge): loads a mod, makes a server level and a
// client level, adds players, places blocks, and runs ticks and frames whose records tests can read.
package net.minecraftforge.fml;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.client.event.RenderHandEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class Host {
    /** What one frame drew. */
    public record Frame(ViewportEvent.ComputeCameraAngles angles, ViewportEvent.ComputeFov fov, boolean handCanceled,
                        Map<RenderType, BufferBuilder> buffers, GuiGraphics gui, int triangles) {}

    public static final int WIDTH = 854, HEIGHT = 480;

    public final ModLoader mod;
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final Minecraft mc = new Minecraft();
    /** The entity events delivered to client copies, in order. */
    public final List<Level.EntityEvent> events = new ArrayList<>();
    private final Map<Entity, Entity> copies = new HashMap<>();
    private final Map<Entity, double[]> mirrored = new HashMap<>();
    private final EntityRenderDispatcher dispatcher = new EntityRenderDispatcher();
    private final Map<EntityType<?>, EntityRenderer<Entity>> renderers = new HashMap<>();

    public Host(Class<?> modClass) {
        this.mod = ModLoader.load(modClass);
        mc.f_91073_ = client;
    }

    /** Sets a block in both levels. */
    public void setBlock(int x, int y, int z, BlockState state) {
        server.setBlock(new BlockPos(x, y, z), state);
        client.setBlock(new BlockPos(x, y, z), state);
    }

    public void fill(int x0, int y0, int z0, int x1, int y1, int z1, BlockState state) {
        for (int x = x0; x <= x1; x++)
            for (int y = y0; y <= y1; y++)
                for (int z = z0; z <= z1; z++) setBlock(x, y, z, state);
    }

    /** Adds a player; the first one added is the local player. */
    public ServerPlayer addPlayer(double x, double y, double z, float yaw) {
        ServerPlayer sp = new ServerPlayer(server);
        sp.m_7678_(x, y, z, yaw, 0);
        server.m_7967_(sp);
        Player copy = mc.f_91074_ == null ? new LocalPlayer(client) : new Player(client);
        if (copy instanceof LocalPlayer lp) {
            mc.f_91074_ = lp;
            mc.serverPlayer = sp;
        }
        track(sp, copy);
        return sp;
    }

    /** Puts a client copy of a server entity in the client level, where the server entity is. */
    private void track(Entity e, Entity copy) {
        copy.setUUID(e.m_20148_());
        copy.m_7678_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_());
        client.addCopy(copy, e.m_19879_());
        copies.put(e, copy);
    }

    public Entity clientCopy(Entity serverEntity) { return copies.get(serverEntity); }

    /** The player uses the stack on a face of a block, as the server handles it. */
    public InteractionResult useOn(Player player, ItemStack stack, BlockPos pos, Direction face) {
        return stack.getItem().m_6225_(new UseOnContext(server, player, stack, pos, face));
    }

    public InteractionResult interact(Player player, Entity entity) {
        return entity.m_6096_(player, InteractionHand.MAIN_HAND);
    }

    /** One game tick: the server's, the mirror onto the client, then the client's. */
    public void tick() {
        server.tick();
        mirror();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.START));
        client.tick();
        mc.soundManager.tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
    }

    public void tick(int n) {
        for (int i = 0; i < n; i++) tick();
    }

    private void mirror() {
        for (Entity e : server.getEntities()) {
            Entity c = copies.get(e);
            if (c == null) {
                track(e, c = e.m_6095_().m_20615_(client));
            } else if (c != mc.f_91074_ && !same(mirrored.get(e), e)) {
                // The client copy follows the server entity with no delay. The game sends its
                // moves over the network.
                c.m_6453_(e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_(), 3, false);
            }
            mirrored.put(e, new double[] { e.m_20185_(), e.m_20186_(), e.m_20189_(), e.m_146908_(), e.m_146909_() });
            if (c != mc.f_91074_) c.m_6853_(e.m_20096_()); // a position update carries the on-ground flag
            // All entity data is copied each tick, where the game sends only values marked dirty.
            c.getEntityData().assignValues(e.getEntityData());
        }
        for (Level.EntityEvent ev : server.entityEvents) {
            Entity c = copies.get(ev.entity());
            if (c != null) {
                c.m_7822_(ev.id());
                events.add(new Level.EntityEvent(c, ev.id()));
            }
        }
        server.entityEvents.clear();
        for (Entity e : server.getEntities()) {
            Entity c = copies.get(e);
            if (c.m_20202_() != copies.get(e.m_20202_())) c.m_8127_();
        }
        for (Entity e : server.getEntities()) {
            for (Entity p : e.m_20197_()) {
                Entity c = copies.get(p);
                if (!c.m_20159_()) c.m_20329_(copies.get(e));
            }
        }
        for (Entity e : List.copyOf(copies.keySet())) {
            if (server.getEntities().contains(e)) continue;
            Entity c = copies.remove(e);
            mirrored.remove(e);
            c.m_146870_();
            client.removeCopy(c);
        }
    }

    private static boolean same(double[] was, Entity e) {
        return was != null && was[0] == e.m_20185_() && was[1] == e.m_20186_() && was[2] == e.m_20189_()
                && was[3] == e.m_146908_() && was[4] == e.m_146909_();
    }

    /** Draws one frame from the local player's eye and keeps what was drawn. */
    @SuppressWarnings("unchecked")
    public Frame frame(float partialTick) {
        LocalPlayer player = mc.f_91074_;
        Camera camera = new Camera();
        // The eye is a fixed 1.62 above the feet with no partialTick blend, where the game uses
        // the pose's eye height and a blended position.
        camera.position = player.m_20182_().m_82520_(0, 1.62, 0);
        dispatcher.f_114358_ = camera;
        ViewportEvent.ComputeCameraAngles angles = new ViewportEvent.ComputeCameraAngles(partialTick,
                player.m_146908_(), player.m_146909_(), 0);
        MinecraftForge.EVENT_BUS.post(angles);
        ViewportEvent.ComputeFov fov = new ViewportEvent.ComputeFov(partialTick, mc.f_91066_.fov, true);
        MinecraftForge.EVENT_BUS.post(fov);
        boolean handCanceled = MinecraftForge.EVENT_BUS.post(new RenderHandEvent());

        Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();
        for (Entity e : client.m_104735_()) {
            EntityRendererProvider<Entity> provider =
                    (EntityRendererProvider<Entity>) mod.renderers.renderers.get(e.m_6095_());
            if (provider == null) continue;
            EntityRenderer<Entity> renderer = renderers.computeIfAbsent(e.m_6095_(),
                    k -> provider.create(new EntityRendererProvider.Context(dispatcher)));
            // Every entity is drawn at full brightness, where the game passes the light at its
            // position.
            renderer.m_7392_(e, Mth.m_14179_(partialTick, e.f_19859_, e.m_146908_()), partialTick, new PoseStack(),
                    t -> buffers.computeIfAbsent(t, k -> new BufferBuilder()), 0xF000F0);
        }

        GuiGraphics gui = new GuiGraphics();
        BufferUploader.trianglesDrawn = 0;
        ForgeGui forgeGui = new ForgeGui();
        // Overlays get a fixed 854 by 480 size, where the game passes the window's GUI-scaled
        // size.
        mod.overlays.overlays.values().forEach(o -> o.render(forgeGui, gui, partialTick, WIDTH, HEIGHT));
        return new Frame(angles, fov, handCanceled, buffers, gui, BufferUploader.trianglesDrawn);
    }
}
