/* Stand-in for the 2D scene-graph engine that no registry serves. */
package engine;

import java.util.concurrent.locks.ReentrantLock;

import app.pool.PoolItem;
import app.pool.PoolTask;
import app.pool.TaskPool;
import setup.EngineOptions;
import stage.Scene;

/**
 * The update loop of one scene. Each step, under the engine lock, runs the tasks queued since
 * the last step and then updates the scene. Whoever drives the engine calls onUpdate while it is
 * running.
 */
public class Engine {

	private final ReentrantLock lock = new ReentrantLock();
	/** The tasks waiting for the next step, run and recycled by its update. */
	private final TaskPool updateTasks = new TaskPool() {
		@Override
		protected PoolItem createItem() {
			return new QueuedTask();
		}
	};
	private volatile Scene scene;
	private volatile boolean running;

	public Engine(EngineOptions engineOptions) {
	}

	/** The lock held while a step updates the scene. */
	public ReentrantLock getLock() {
		return lock;
	}

	/** Queues the runnable to run at the start of the next step; any thread may call it. */
	public void runOnUpdateThread(Runnable runnable) {
		QueuedTask task = (QueuedTask) updateTasks.obtain();
		task.runnable = runnable;
		updateTasks.recycle(task);
	}

	public void setScene(Scene scene) {
		this.scene = scene;
	}

	public Scene getScene() {
		return scene;
	}

	public void start() {
		running = true;
	}

	public void stop() {
		running = false;
	}

	public boolean isRunning() {
		return running;
	}

	/** One step of dt seconds: the queued tasks, then the scene. */
	public void onUpdate(float dt) {
		lock.lock();
		try {
			updateTasks.update(dt);
			Scene current = scene;
			if (current != null) {
				current.onUpdate(dt);
			}
		} finally {
			lock.unlock();
		}
	}

	private static final class QueuedTask extends PoolTask {
		Runnable runnable;

		@Override
		public void run() {
			runnable.run();
		}

		@Override
		protected void onRelease() {
			runnable = null;
		}
	}
}
