// Stand-in for the base mod: xyz.pixelatedw.mineminenomi.api.util.Interval.
package xyz.pixelatedw.mineminenomi.api.util;

/** Counts ticks and lets something happen once every {@code interval} ticks. */
public class Interval {
    private int interval;
    private int tick;

    public Interval(int interval) {
        this.interval = interval;
    }

    public Interval(int interval, int startTick) {
        this.interval = interval;
        this.tick = startTick;
    }

    /** Advances one tick; true on every {@code interval}-th call. */
    public boolean canTick() {
        this.tick++;
        if (this.tick >= this.interval) {
            this.tick = 0;
            return true;
        }
        return false;
    }

    /** The next call to {@link #canTick()} answers true. */
    public void restartIntervalToZero() {
        this.tick = this.interval;
    }

    public void restartInterval() {
        this.tick = 0;
    }

    public int getInterval() {
        return this.interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public int getTick() {
        return this.tick;
    }
}
