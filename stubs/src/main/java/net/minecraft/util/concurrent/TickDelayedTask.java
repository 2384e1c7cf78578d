// Stand-in for Minecraft 1.16.5: net.minecraft.util.concurrent.TickDelayedTask.
package net.minecraft.util.concurrent;

/** A task to run at (or after) a server tick. */
public class TickDelayedTask implements Runnable {
    private final int scheduledTime;
    private final Runnable task;

    public TickDelayedTask(int timestamp, Runnable task) {
        this.scheduledTime = timestamp;
        this.task = task;
    }

    public int func_218128_a() {
        return scheduledTime;
    }

    @Override
    public void run() {
        task.run();
    }
}
