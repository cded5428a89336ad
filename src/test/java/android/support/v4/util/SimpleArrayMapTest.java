/*
 * One test drives a map through puts, a null key, an overwrite and a remove, then checks that a
 * new map takes the arrays another map outgrew.
 */
package android.support.v4.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;

/**
 * SimpleArrayMap behaves as a map and reuses its small arrays through the shared pools.
 */
public class SimpleArrayMapTest {
	@Test
	public void putGetRemoveAndGrowthThroughThePools() {
		SimpleArrayMap map = new SimpleArrayMap();
		for (int i = 0; i < 4; i++) {
			assertNull(map.put("key" + i, i));
		}
		// A null key is stored like any other key, giving five entries.
		map.put(null, "none");
		// put on an existing key returns the old value, 2, and leaves the size unchanged.
		assertEquals(2, map.put("key2", 22));
		assertEquals(5, map.size());
		assertEquals(22, map.get("key2"));
		assertEquals("none", map.get(null));
		assertEquals(0, map.remove("key0"));
		assertNull(map.get("key0"));
		assertEquals(4, map.size());
		for (int i = 1; i < 4; i++) {
			assertEquals(i == 2 ? 22 : i, map.get("key" + i));
		}

		// The arrays of 4 that the map outgrew are taken by the next new map
		SimpleArrayMap small = new SimpleArrayMap();
		small.put("a", 1);
		Object[] outgrown = small.mArray;
		for (int i = 0; i < 4; i++) {
			small.put("c" + i, i);
		}
		// Five entries ("a" and c0..c3) no longer fit the arrays of 4, so the map moved to larger
		// ones.
		assertFalse(outgrown == small.mArray);
		SimpleArrayMap next = new SimpleArrayMap();
		next.put("d", 3);
		assertSame(outgrown, next.mArray);
		assertEquals(3, next.get("d"));
		// The reused array was cleared, so "a" from the earlier map is not found.
		assertNull(next.get("a"));
	}
}
