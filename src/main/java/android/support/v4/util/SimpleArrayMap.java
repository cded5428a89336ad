/*
 * Lookups hash the key and binary-search mHashes for that hash. They then walk the run of equal
 * hashes and compare keys with equals, or by identity for a null key. put and removeAt keep
 * mHashes sorted by shifting the tail with System.arraycopy. They grow or shrink storage through
 * allocArrays, which may reuse spare arrays for 4 or 8 entries from the static pools that
 * freeArrays fills. The pools are shared by every instance and are touched only under a lock on
 * the class, while the instance fields themselves have no locking.
 */
package android.support.v4.util;

import java.util.Map;

/**
 * Map from keys to values kept in arrays. mHashes holds the key hashes in ascending order. mArray
 * holds the pairs interleaved, with the key of entry i at 2*i and its value at 2*i+1. mSize is the
 * entry count, and only the first mSize slots of each array are live.
 */
public class SimpleArrayMap
{
  /**
   * Pools of spare arrays shared across instances. In each pooled Object[], slot 0 links to the
   * next pooled array and slot 1 holds its int[] hash array.
   */
  static Object[] mBaseCache;
  /**
   * Number of arrays in mBaseCache, which freeArrays caps at 10.
   */
  static int mBaseCacheSize;
  /**
   * Same kind of pool, for arrays sized for 8 entries.
   */
  static Object[] mTwiceBaseCache;
  static int mTwiceBaseCacheSize;
  /**
   * Its length is the capacity, and mArray is always twice as long.
   */
  int[] mHashes;
  Object[] mArray;
  int mSize;
  
  public SimpleArrayMap()
  {
    mHashes = ContainerHelpers.EMPTY_INTS;
    mArray = ContainerHelpers.EMPTY_OBJECTS;
    mSize = 0;
  }
  
  /**
   * A capacity of 4 or 8 may reuse a pooled array. Any other positive capacity allocates exactly
   * that many slots.
   */
  public SimpleArrayMap(int capacity)
  {
    if (capacity == 0)
    {
      mHashes = ContainerHelpers.EMPTY_INTS;
      mArray = ContainerHelpers.EMPTY_OBJECTS;
    }
    else
    {
      allocArrays(capacity);
    }
    mSize = 0;
  }
  
  // Arrays of size 4 and 8 are taken from small static pools when available
  private void allocArrays(int size)
  {
    // A pooled array is used only when it fits the requested size exactly. Any other size, or an
    // empty pool, falls through to fresh arrays at the end.
    if (size == 8)
    {
      // The pool is static, so the check and the unlinking of its head must happen as one step
      // under the class lock.
      synchronized (SimpleArrayMap.class)
      {
        if (mTwiceBaseCache != null)
        {
          Object[] array = mTwiceBaseCache;
          mArray = array;
          // Slot 0 links to the next pooled array, which becomes the new head.
          mTwiceBaseCache = (Object[])array[0];
          mHashes = (int[])array[1];
          // The two link slots are cleared before the array becomes entry storage. The other slots
          // were already nulled when the array was pooled.
          array[1] = null;
          array[0] = null;
          mTwiceBaseCacheSize--;
          return;
        }
      }
    }
    else if (size == 4)
    {
      synchronized (SimpleArrayMap.class)
      {
        if (mBaseCache != null)
        {
          Object[] array = mBaseCache;
          mArray = array;
          mBaseCache = (Object[])array[0];
          mHashes = (int[])array[1];
          array[1] = null;
          array[0] = null;
          mBaseCacheSize--;
          return;
        }
      }
    }
    // The object array is twice the size because it holds key and value side by side.
    mHashes = new int[size];
    mArray = new Object[size << 1];
  }
  
  // Returns arrays of size 4 or 8 to the static pools, keeping at most 10 of each
  private static void freeArrays(int[] hashes, Object[] array, int size)
  {
    // Only the length of the hash array decides. An array of any other length, including the
    // shared empty ones, is simply dropped.
    if (hashes.length == 8)
    {
      synchronized (SimpleArrayMap.class)
      {
        // Once 10 arrays are pooled, any further ones are left to the garbage collector.
        if (mTwiceBaseCacheSize < 10)
        {
          // The array is pushed on top of the pool: it now points at the previous head and carries
          // its own hash array with it.
          array[0] = mTwiceBaseCache;
          array[1] = hashes;
          // Only the first size pairs were in use. Clearing them keeps the pool from holding on to
          // old keys and values, while slots 0 and 1 keep the pool links.
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          mTwiceBaseCache = array;
          mTwiceBaseCacheSize++;
        }
      }
    }
    else if (hashes.length == 4)
    {
      synchronized (SimpleArrayMap.class)
      {
        if (mBaseCacheSize < 10)
        {
          array[0] = mBaseCache;
          array[1] = hashes;
          // For size 3 this nulls slots 5 down to 2. Slots 0 and 1 already hold the links.
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          mBaseCache = array;
          mBaseCacheSize++;
        }
      }
    }
  }
  
  public void clear()
  {
    // An empty map already points at the shared empty arrays, so there is nothing to return to the
    // pool.
    if (mSize != 0)
    {
      // The old arrays go to the pool before the fields are reset, and from then on they may be
      // handed to another map.
      freeArrays(mHashes, mArray, mSize);
      mHashes = ContainerHelpers.EMPTY_INTS;
      mArray = ContainerHelpers.EMPTY_OBJECTS;
      mSize = 0;
    }
  }
  
  public boolean containsKey(Object key)
  {
    // A null key cannot call hashCode, so it takes the separate lookup that compares by identity.
    if (key == null) {
      return indexOfNull() >= 0;
    }
    return indexOf(key, key.hashCode()) >= 0;
  }
  
  /**
   * The caller passes the hash in so that put can reuse it. For hashes [3, 7, 7, 7, 9] and an
   * absent key with hash 7, the search hits index 2. The loops then check 3 and 1, end stops at 4,
   * and the result is ~4 = -5.
   */
  int indexOf(Object key, int hash)
  {
    int size = mSize;
    // -1 is ~0, the insertion point in an empty map.
    if (size == 0) {
      return -1;
    }
    // The hashes are sorted, so a hit on the hash alone may still be a different key with the same
    // hash.
    int index = ContainerHelpers.binarySearch(mHashes, size, hash);
    // A negative search result is already the complement of the insertion point, because no entry
    // has this hash.
    if (index < 0 || key.equals(mArray[index << 1])) {
      return index;
    }
    // Entries with an equal hash are adjacent; search both directions
    int end;
    for (end = index + 1; end < size && mHashes[end] == hash; end++) {
      if (key.equals(mArray[end << 1])) {
        return end;
      }
    }
    for (int i = index - 1; i >= 0 && mHashes[i] == hash; i--) {
      if (key.equals(mArray[i << 1])) {
        return i;
      }
    }
    // Not found. The complement gives the slot after the run of equal hashes, where put inserts.
    // It is always negative, so callers test the sign and undo it with ~.
    return ~end;
  }
  
  /**
   * The null-key version of the lookup above. A null key is stored with hash 0 and matched by
   * identity, not equals.
   */
  int indexOfNull()
  {
    int size = mSize;
    if (size == 0) {
      return -1;
    }
    // A key whose hashCode is 0 shares this run with the null key, so the walk below is still
    // needed.
    int index = ContainerHelpers.binarySearch(mHashes, size, 0);
    if (index < 0 || mArray[index << 1] == null) {
      return index;
    }
    int end;
    for (end = index + 1; end < size && mHashes[end] == 0; end++) {
      if (mArray[end << 1] == null) {
        return end;
      }
    }
    for (int i = index - 1; i >= 0 && mHashes[i] == 0; i--) {
      if (mArray[i << 1] == null) {
        return i;
      }
    }
    return ~end;
  }
  
  /**
   * Linear scan over the value slots. It returns the entry index of the first match, or -1 if none
   * matches.
   */
  int indexOfValue(Object value)
  {
    // end counts slots, not entries. Three entries give 6, and the odd slots 1, 3 and 5 hold the
    // values.
    int end = mSize * 2;
    Object[] array = mArray;
    if (value == null)
    {
      for (int i = 1; i < end; i += 2) {
        if (array[i] == null) {
          // Halving the slot gives the entry index, so slot 5 is entry 2.
          return i >> 1;
        }
      }
    }
    else
    {
      for (int i = 1; i < end; i += 2) {
        if (value.equals(array[i])) {
          return i >> 1;
        }
      }
    }
    return -1;
  }
  
  /**
   * Only grows: a smaller capacity leaves the arrays as they are. The new length is exactly
   * capacity, unlike the stepped growth that put uses.
   */
  public void ensureCapacity(int capacity)
  {
    if (mHashes.length < capacity)
    {
      int[] oldHashes = mHashes;
      Object[] oldArray = mArray;
      allocArrays(capacity);
      if (mSize > 0)
      {
        // The hash order does not change, so a straight prefix copy keeps the map sorted.
        System.arraycopy(oldHashes, 0, mHashes, 0, mSize);
        System.arraycopy(oldArray, 0, mArray, 0, mSize << 1);
      }
      // The old arrays go back to the pool only if their length is 4 or 8.
      freeArrays(oldHashes, oldArray, mSize);
    }
  }
  
  /**
   * Linear in the size, unlike containsKey.
   */
  public boolean containsValue(Object value)
  {
    return indexOfValue(value) >= 0;
  }
  
  public Object get(Object key)
  {
    int index;
    if (key == null) {
      index = indexOfNull();
    } else {
      index = indexOf(key, key.hashCode());
    }
    // A missing key and a key mapped to null both give null, and containsKey tells them apart.
    return index >= 0 ? mArray[(index << 1) + 1] : null;
  }
  
  /**
   * index must be in 0 to size()-1. Only the array bounds are checked.
   */
  public Object keyAt(int index)
  {
    return mArray[index << 1];
  }
  
  public Object valueAt(int index)
  {
    return mArray[(index << 1) + 1];
  }
  
  /**
   * Replaces the value at an entry index without touching the key or hash, and returns the
   * previous value.
   */
  public Object setValueAt(int index, Object value)
  {
    int i = (index << 1) + 1;
    Object oldValue = mArray[i];
    mArray[i] = value;
    return oldValue;
  }
  
  public boolean isEmpty()
  {
    return mSize <= 0;
  }
  
  /**
   * Returns the previous value when the key is already present, or null after inserting a new
   * entry.
   */
  public Object put(Object key, Object value)
  {
    int hash;
    int index;
    if (key == null)
    {
      index = indexOfNull();
      // Null keys are stored with hash 0, which is what indexOfNull searches for.
      hash = 0;
    }
    else
    {
      hash = key.hashCode();
      index = indexOf(key, hash);
    }
    if (index >= 0)
    {
      int valueIndex = (index << 1) + 1;
      Object oldValue = mArray[valueIndex];
      mArray[valueIndex] = value;
      return oldValue;
    }
    // Undoes the complement: ~(-5) is 4, the slot the new entry goes into.
    index = ~index;
    // Growth when full: below 4 entries to 4, from 4 up to 8, then by half again. For example, 8
    // grows to 12 and 20 grows to 30.
    if (mSize >= mHashes.length)
    {
      int newSize = 8;
      if (mSize >= 8) {
        newSize = mSize + (mSize >> 1);
      } else if (mSize < 4) {
        newSize = 4;
      }
      int[] oldHashes = mHashes;
      Object[] oldArray = mArray;
      allocArrays(newSize);
      if (mHashes.length > 0)
      {
        // The map is full here, so the old length equals mSize and the copy takes every live
        // entry.
        System.arraycopy(oldHashes, 0, mHashes, 0, oldHashes.length);
        System.arraycopy(oldArray, 0, mArray, 0, oldArray.length);
      }
      // This comes after the copy, because freeArrays may hand the old arrays to another map and
      // clears their slots.
      freeArrays(oldHashes, oldArray, mSize);
    }
    // Shifts the tail up one slot so the hash order stays sorted after the insert.
    if (index < mSize)
    {
      // Inserting at 1 in a map of 3 moves hashes 1 and 2 up to 2 and 3.
      System.arraycopy(mHashes, index, mHashes, index + 1, mSize - index);
      // Shift binds looser than + and -, so index + 1 << 1 is (index + 1) * 2. In the same
      // example, slots 2 to 5 move to 4 to 7.
      System.arraycopy(mArray, index << 1, mArray, index + 1 << 1, mSize - index << 1);
    }
    mHashes[index] = hash;
    mArray[index << 1] = key;
    mArray[(index << 1) + 1] = value;
    mSize++;
    return null;
  }
  
  public Object remove(Object key)
  {
    int index;
    if (key == null) {
      index = indexOfNull();
    } else {
      index = indexOf(key, key.hashCode());
    }
    // null is also returned when the key was mapped to null.
    return index >= 0 ? removeAt(index) : null;
  }
  
  /**
   * Returns the removed value. index must be below size().
   */
  public Object removeAt(int index)
  {
    Object oldValue = mArray[(index << 1) + 1];
    // Removing the last entry drops the storage entirely instead of shifting.
    if (mSize <= 1)
    {
      // The map goes back to the shared empty arrays, and its old arrays may be pooled.
      freeArrays(mHashes, mArray, mSize);
      mHashes = ContainerHelpers.EMPTY_INTS;
      mArray = ContainerHelpers.EMPTY_OBJECTS;
      mSize = 0;
    }
    else if (mHashes.length > 8 && mSize < mHashes.length / 3)
    {
      // Shrink the storage once it is mostly empty
      int newSize = mSize > 8 ? mSize + (mSize >> 1) : 8;
      // Example: 30 slots with 9 entries shrink to 9 + 4 = 13. With 8 or fewer entries the new
      // length is 8, which may come from the pool.
      int[] oldHashes = mHashes;
      Object[] oldArray = mArray;
      // The old arrays are not passed to freeArrays. Their length is over 8, so the pool would not
      // take them anyway.
      allocArrays(newSize);
      // The count drops before copying, so mSize now means the number of entries left after the
      // removed one.
      mSize--;
      if (index > 0)
      {
        // Entries before the removed one keep their indices.
        System.arraycopy(oldHashes, 0, mHashes, 0, index);
        System.arraycopy(oldArray, 0, mArray, 0, index << 1);
      }
      if (index < mSize)
      {
        // Entries after the removed one move down by one, skipping over the removed pair.
        System.arraycopy(oldHashes, index + 1, mHashes, index, mSize - index);
        System.arraycopy(oldArray, index + 1 << 1, mArray, index << 1, mSize - index << 1);
      }
    }
    else
    {
      // This branch works in place: the tail shifts down over the removed entry and the capacity
      // stays the same.
      mSize--;
      if (index < mSize)
      {
        System.arraycopy(mHashes, index + 1, mHashes, index, mSize - index);
        System.arraycopy(mArray, index + 1 << 1, mArray, index << 1, mSize - index << 1);
      }
      // Clears the vacated last pair so the array holds no stale references.
      mArray[mSize << 1] = null;
      mArray[(mSize << 1) + 1] = null;
    }
    return oldValue;
  }
  
  public int size()
  {
    return mSize;
  }
  
  /**
   * Equal only to a java.util.Map holding the same pairs. SimpleArrayMap does not implement Map,
   * so another SimpleArrayMap compares equal only when it is the same object.
   */
  @Override
  public boolean equals(Object object)
  {
    if (this == object) {
      return true;
    }
    if (!(object instanceof Map)) {
      return false;
    }
    Map map = (Map)object;
    if (size() != map.size()) {
      return false;
    }
    // The other map's get and containsKey may throw these for keys it cannot hold. Such a key
    // means the maps differ.
    try
    {
      for (int i = 0; i < mSize; i++)
      {
        Object key = keyAt(i);
        Object value = valueAt(i);
        // A null value matches only if the other map really contains the key, not just returns
        // null for it.
        Object otherValue = map.get(key);
        if (value == null)
        {
          if (otherValue != null || !map.containsKey(key)) {
            return false;
          }
        }
        else if (!value.equals(otherValue))
        {
          return false;
        }
      }
    }
    catch (NullPointerException ignored)
    {
      return false;
    }
    catch (ClassCastException ignored)
    {
      return false;
    }
    return true;
  }
  
  @Override
  public int hashCode()
  {
    int[] hashes = mHashes;
    Object[] array = mArray;
    int size = mSize;
    // Value slots are the odd ones, so this index starts at 1 and steps by 2.
    int valueIndex = 1;
    int result = 0;
    for (int i = 0; i < size; i++)
    {
      Object value = array[valueIndex];
      int hash = hashes[i];
      // The stored hash is the key's hashCode, or 0 for a null key. This gives the usual Map hash:
      // the sum of key hash XOR value hash.
      result += (value == null ? 0 : value.hashCode()) ^ hash;
      valueIndex += 2;
    }
    return result;
  }
  
  @Override
  public String toString()
  {
    if (isEmpty()) {
      return "{}";
    }
    // Allows 28 characters per entry as a starting size, and the builder grows if that is not
    // enough.
    StringBuilder builder = new StringBuilder(28 * mSize);
    builder.append('{');
    for (int i = 0; i < mSize; i++)
    {
      if (i > 0) {
        builder.append(", ");
      }
      Object key = keyAt(i);
      // A map that contains itself would otherwise recurse forever while printing.
      if (key == this) {
        builder.append("(this Map)");
      } else {
        // append(Object) writes a null key or value as "null".
        builder.append(key);
      }
      builder.append('=');
      Object value = valueAt(i);
      if (value == this) {
        builder.append("(this Map)");
      } else {
        builder.append(value);
      }
    }
    builder.append('}');
    return builder.toString();
  }
}
