// Stand-in for Minecraft's server: its level, its player and the work queued for its main thread.
package net.minecraft.server;

import java.util.ArrayDeque;
import java.util.Queue;

import net.minecraft.server.level.ServerPlayer;

/** The running server: one player, and the work queued for its main thread. */
public class MinecraftServer {
    private final ServerPlayer player;
    private final Queue<Runnable> tasks = new ArrayDeque<>();

    public MinecraftServer(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    /** Queues {@code task} for the main thread. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    /** Runs the queued work, as the main thread does each tick. */
    public void runAllTasks() {
        for (Runnable task; (task = tasks.poll()) != null; ) task.run();
    }
}
