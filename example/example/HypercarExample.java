/*
 * Scripts one drive of the car through the host and prints what it produces along the way. A stone
 * floor at y 63 runs from z -10 to z 420, with a two-block wall across z 400. A key is used on the
 * floor to place the car, and the player boards it. The run then goes through engine, throttle,
 * throttle with steering, brake and throttle again. run advances the host one tick at a time and
 * calls report on every 20th server tick. Each report prints what is new and then clears the sound
 * and event lists it read, so nothing is printed twice.
 */
package example;

import com.example.hypercar.HypercarMod;
import com.example.hypercar.client.ClientModEvents;
import com.example.hypercar.entity.HypercarEntity;
import com.example.hypercar.registry.ModItems;

import java.util.stream.Collectors;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.sounds.AbstractSoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.fml.Host;

/**
 * Does the host's part, and no more: loads the mod in the stand-in host, lays a floor with a wall at its
 * far end, places the car with its key, boards it, starts the engine and drives into the wall, printing
 * once a second what the HUD drew, where the car is, and the sounds and events that came out.
 */
public final class HypercarExample {
    /**
     * Counts reports, not ticks. It matches game seconds only because report runs once every 20
     * ticks.
     */
    private static int seconds;

    public static void main(String[] args) {
        Host host = new Host(HypercarMod.class);
        // The car is placed at z 4, which leaves it about 396 blocks of floor before the wall.
        host.fill(-20, 63, -10, 160, 63, 420, Blocks.STONE.defaultBlockState());
        // A wall at y 64 to 65 spanning the floor's full width, so the last run ends against it.
        host.fill(-20, 64, 400, 160, 65, 400, Blocks.STONE.defaultBlockState());
        ServerPlayer player = host.addPlayer(0.5, 64, 0.5, 0);
        ItemStack key = new ItemStack(ModItems.KEY.get());
        player.m_150109_().m_36054_(key);

        System.out.println("use key on the floor: " + host.useOn(player, key, new BlockPos(0, 63, 4), Direction.UP));
        // orElseThrow ends the run if using the key placed no car.
        HypercarEntity car = (HypercarEntity) host.server.getEntities().stream()
                .filter(e -> e instanceof HypercarEntity).findFirst().orElseThrow();
        System.out.println("board: " + host.interact(player, car));
        host.tick(12);
        System.out.println("riding: " + (player.m_20202_() == car));

        KeyMapping k = ClientModEvents.ENGINE_KEY;
        k.press();
        k.release();
        run(host, car, 20, "engine on");
        // The run labels name the keys: f_92085_ is forward, f_92086_ is left and f_92087_ is
        // brake.
        KeyMapping forward = host.mc.f_91066_.f_92085_;
        forward.press();
        run(host, car, 100, "forward");
        host.mc.f_91066_.f_92086_.press();
        run(host, car, 20, "forward + left");
        host.mc.f_91066_.f_92086_.release();
        // Forward is released first, so the brake run has no throttle.
        forward.release();
        host.mc.f_91066_.f_92087_.press();
        run(host, car, 20, "brake");
        host.mc.f_91066_.f_92087_.release();
        forward.press();
        run(host, car, 100, "into the wall");
    }

    /**
     * Any 20 consecutive tick counts hold exactly one multiple of 20. So a 20-tick run prints one
     * report and a 100-tick run prints five, whatever tick it starts on.
     */
    private static void run(Host host, HypercarEntity car, int ticks, String what) {
        for (int i = 0; i < ticks; i++) {
            host.tick();
            if (host.server.m_46467_() % 20 == 0) report(host, car, what);
        }
    }

    private static void report(Host host, HypercarEntity car, String what) {
        seconds++;
        // Draws a frame at partial tick 0 and reads the strings the HUD drew into it.
        GuiGraphics hud = host.frame(0).gui();
        String drawn = hud.strings.stream().map(GuiGraphics.Text::text).collect(Collectors.joining(" "));
        Level level = host.server;
        System.out.printf("t=%2ds %-14s HUD[%s] car at %s yaw %.1f%n", seconds, what, drawn, car.m_20182_(),
                car.m_146908_());
        // distinct merges repeated plays of one event within the same second.
        String sounds = level.sounds.stream().map(s -> s.event().location().toString()).distinct()
                .collect(Collectors.joining(", "));
        if (!sounds.isEmpty()) System.out.println("      server sounds: " + sounds);
        // Clearing after reading keeps the next report to what came out since this one.
        level.sounds.clear();
        String started = host.mc.soundManager.started.stream()
                .map(s -> ((AbstractSoundInstance) s).getEvent().location().toString()).collect(Collectors.joining(", "));
        if (!started.isEmpty()) System.out.println("      client sounds started: " + started);
        host.mc.soundManager.started.clear();
        String events = host.events.stream().map(e -> String.valueOf(e.id())).collect(Collectors.joining(", "));
        if (!events.isEmpty()) System.out.println("      entity events: " + events);
        host.events.clear();
    }
}
