/*
 * Runs each processed item as a PoolTask, so createItem must produce PoolTask instances or the
 * cast fails.
 */
package app.pool;

public abstract class TaskPool extends RecyclingPool {

    @Override
    protected void process(PoolItem item) {
        runTask((PoolTask) item);
    }

    protected void runTask(PoolTask task) {
        task.run();
    }
}
