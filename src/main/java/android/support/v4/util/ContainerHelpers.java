/*
 * Two shared zero-length arrays and a prefix-limited binary search, which SimpleArrayMap uses for
 * its empty state and for its key lookups.
 */
package android.support.v4.util;

import java.util.Arrays;

/**
 * Shared helpers for SimpleArrayMap: the empty arrays that an empty map points at, and the binary
 * search over its sorted hash array.
 */
class ContainerHelpers
{
  /**
   * These have length 0, so freeArrays never takes them into the pools.
   */
  static final int[] EMPTY_INTS = new int[0];
  static final Object[] EMPTY_OBJECTS = new Object[0];
  
  /**
   * Searches the first size entries of array, which are in ascending order, for value. Returns the
   * index of a matching entry, or the complement of the index where value would be inserted, which
   * is always negative.
   */
  static int binarySearch(int[] array, int size, int value)
  {
    return Arrays.binarySearch(array, 0, size, value);
  }
}
