// Stand-in for Forge 1.16.5: net.minecraftforge.common.WorldWorkerManager.
package net.minecraftforge.common;

import java.util.ArrayList;
import java.util.List;

/** Work spread over server ticks; the server calls {@link #tick(boolean)} at the start and end of each tick. */
public class WorldWorkerManager {
    private static final long BUDGET_NANOS = 50_000_000L;
    private static final List<IWorker> workers = new ArrayList<>();
    private static long startTime = -1;
    private static int index;

    public static void tick(boolean start) {
        if (start) {
            startTime = System.nanoTime();
            return;
        }
        long end = (startTime < 0 ? System.nanoTime() : startTime) + BUDGET_NANOS;
        index = 0;
        IWorker task = getNext();
        if (task == null) {
            return;
        }
        long now = System.nanoTime();
        while (now < end && task != null) {
            boolean again = task.doWork();
            if (!task.hasWork()) {
                remove(task);
                task = getNext();
            } else if (!again) {
                task = getNext();
            }
            now = System.nanoTime();
        }
    }

    public static synchronized void addWorker(IWorker worker) {
        workers.add(worker);
    }

    private static synchronized IWorker getNext() {
        return workers.size() > index ? workers.get(index++) : null;
    }

    private static synchronized void remove(IWorker worker) {
        workers.remove(worker);
        index--;
    }

    public static synchronized void clear() {
        workers.clear();
    }

    public interface IWorker {
        boolean hasWork();

        /** Does some work; true asks to be called again within this tick. */
        boolean doWork();
    }
}
