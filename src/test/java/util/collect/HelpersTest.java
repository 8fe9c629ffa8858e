package util.collect;

import static org.junit.Assert.*;

import app.pool.PoolItem;
import app.pool.PoolTask;
import app.pool.TaskPool;
import collect.SparseObjectArray;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import text.SplitUtils;

@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

	/** Appends one piece per separator plus one, keeping empty and trailing pieces. */
	@Test
	public void splitInto() {
		List dst = new ArrayList(List.of("x"));
		SplitUtils.splitInto("\nA\n\nBC\n", '\n', dst);
		SplitUtils.splitInto("", '\n', dst);
		assertEquals("[x, , A, , BC, , ]", dst.toString());
	}

	/** Keys stay sorted across growth whatever the put/append order; overwrite, absent keys, clone, clear. */
	@Test
	public void sparseObjectArray() {
		SparseObjectArray m = new SparseObjectArray(0);
		for (int i = 0; i < 40; i++) {
			int k = (i * 17) % 40 - 5;
			if (i % 2 == 0) m.put(k, "v" + k); else m.append(k, "v" + k);
		}
		m.append(99, "top");
		m.put(7, "seven");
		assertEquals(41, m.size());
		for (int i = 0; i < 40; i++) {
			assertEquals(i - 5, m.keyAt(i));
			assertEquals(i == 12 ? "seven" : "v" + (i - 5), m.valueAt(i));
		}
		assertEquals("top", m.get(99));
		assertNull(m.get(50));
		assertEquals("d", m.getOrDefault(-6, "d"));
		SparseObjectArray c = m.clone();
		c.put(50, "c");
		m.clear();
		assertEquals(0, m.size());
		assertNull(m.get(7));
		assertEquals(42, c.size());
		assertEquals("seven", c.get(7));
	}

	/** FIFO through growth and compaction of dead space; empty gives null and the queue goes on. */
	@Test
	public void objectQueue() {
		ObjectQueue q = new ObjectQueue();
		ArrayDeque<Integer> ref = new ArrayDeque<>();
		for (int i = 0; i < 60; i++) {
			q.offer(i);
			ref.add(i);
			if (i % 3 == 0) assertEquals(ref.poll(), q.poll());
		}
		while (!ref.isEmpty()) assertEquals(ref.poll(), q.poll());
		assertNull(q.poll());
		q.offer("a");
		assertEquals("a", q.poll());
	}

	/** forEachReverse visits every item from the end even when the callback removes the current one. */
	@Test
	public void callbackList() {
		CallbackList l = new CallbackList();
		l.addAll(List.of(1, 2, 3, 4, 5));
		List seen = new ArrayList();
		l.forEachReverse(o -> { seen.add(o); if ((int) o % 2 == 1) l.remove(o); });
		assertEquals(List.of(5, 4, 3, 2, 1), seen);
		assertEquals(List.of(2, 4), l);
		assertFalse(l.removeWithCallback(9, seen::add));
		assertTrue(l.removeWithCallback(2, seen::add));
		l.add(6);
		l.removeAllTo(seen::add);
		assertEquals(List.of(5, 4, 3, 2, 1, 2, 6, 4), seen);
		assertTrue(l.isEmpty());
	}

	private static TaskPool pool(List<Object> ran) {
		return new TaskPool() {
			protected PoolItem createItem() {
				return new PoolTask() {
					public void run() { ran.add(this); }
				};
			}
		};
	}

	/** Recycled tasks run once, in order, on the next update and only then become free again; null and foreign items are refused. */
	@Test
	public void taskPool() {
		List<Object> ran = new ArrayList<>();
		TaskPool pool = pool(ran);
		PoolItem a = pool.obtain(), b = pool.obtain();
		pool.recycle(a);
		pool.recycle(b);
		PoolItem c = pool.obtain();
		assertTrue(ran.isEmpty() && c != a && c != b && !a.isInPool());
		pool.update(0);
		pool.update(0);
		assertEquals(List.of(a, b), ran);
		assertTrue(a.isInPool() && b.isInPool());
		assertSame(b, pool.obtain());
		for (PoolItem bad : new PoolItem[] { null, pool(ran).obtain() }) {
			try {
				pool.recycle(bad);
				fail();
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
