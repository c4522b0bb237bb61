// Stand-in for Minecraft's net.minecraft.client.Minecraft, holding only what the mod uses.
package net.minecraft.client;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;

import javax.annotation.Nullable;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.RenderBuffers;

/** The client: its player and level (set by the host or a test), the open screen, a font and render buffers. */
public class Minecraft implements Executor {
    private static final Minecraft INSTANCE = new Minecraft();

    @Nullable public LocalPlayer f_91074_; // player
    @Nullable public ClientLevel f_91073_; // level
    @Nullable public Screen f_91080_; // screen
    public final Font f_91062_ = new Font(); // font
    /** GUI-scaled window size (1920x1080 at GUI scale 4). */
    public int guiWidth = 480, guiHeight = 270;
    private final RenderBuffers renderBuffers = new RenderBuffers();
    private final Queue<Runnable> tasks = new ArrayDeque<>();
    private boolean running;

    public static Minecraft m_91087_() {
        return INSTANCE;
    }

    /** Opens the screen (null closes it), sized to the window. */
    public void m_91152_(@Nullable Screen screen) {
        f_91080_ = screen;
        if (screen != null) {
            screen.m_6575_(this, guiWidth, guiHeight);
        }
    }

    /** Runs the work on the client thread: at once when idle, else after the work in progress (a packet arriving during a click waits for the click). */
    @Override
    public void execute(Runnable work) {
        tasks.add(work);
        if (running) return;
        running = true;
        try {
            for (Runnable next; (next = tasks.poll()) != null; ) next.run();
        } finally {
            running = false;
            tasks.clear();
        }
    }

    public RenderBuffers m_91269_() {
        return renderBuffers;
    }
}
