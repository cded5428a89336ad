package android.support.v4.util;

import java.util.Map;

/**
 * Map from keys to values kept in arrays. f holds the key hashes in ascending order. g holds the
 * pairs interleaved, with the key of entry i at 2*i and its value at 2*i+1. h is the entry count,
 * and only the first h slots of each array are live.
 */
public class SimpleArrayMap
{
  /**
   * Pools of spare arrays shared across instances. In each pooled Object[], slot 0 links to the
   * next pooled array and slot 1 holds its int[] hash array.
   */
  static Object[] b;
  static int c_3;
  static Object[] d;
  static int e;
  int[] f;
  Object[] g;
  int h;
  
  public SimpleArrayMap()
  {
    this.f = ContainerHelpers.a;
    this.g = ContainerHelpers.c;
    this.h = 0;
  }
  
  public SimpleArrayMap(int capacity)
  {
    if (capacity == 0)
    {
      this.f = ContainerHelpers.a;
      this.g = ContainerHelpers.c;
    }
    else
    {
      e(capacity);
    }
    this.h = 0;
  }
  
  // Arrays of size 4 and 8 are taken from small static pools when available
  private void e(int size)
  {
    // A pooled array is used only when it fits the requested size exactly. Any other size, or an
    // empty pool, falls through to fresh arrays at the end.
    if (size == 8)
    {
      synchronized (PoolLock.class)
      {
        if (d != null)
        {
          Object[] array = d;
          this.g = array;
          d = (Object[])array[0];
          this.f = (int[])array[1];
          array[1] = null;
          array[0] = null;
          e--;
          return;
        }
      }
    }
    else if (size == 4)
    {
      synchronized (PoolLock.class)
      {
        if (b != null)
        {
          Object[] array = b;
          this.g = array;
          b = (Object[])array[0];
          this.f = (int[])array[1];
          array[1] = null;
          array[0] = null;
          c_3--;
          return;
        }
      }
    }
    // The object array is twice the size because it holds key and value side by side.
    this.f = new int[size];
    this.g = new Object[size << 1];
  }
  
  // Returns arrays of size 4 or 8 to the static pools, keeping at most 10 of each
  private static void a(int[] hashes, Object[] array, int size)
  {
    if (hashes.length == 8)
    {
      synchronized (PoolLock.class)
      {
        if (e < 10)
        {
          array[0] = d;
          array[1] = hashes;
          // Only the first size pairs were in use. Clearing them keeps the pool from holding on to
          // old keys and values, while slots 0 and 1 keep the pool links.
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          d = array;
          e++;
        }
      }
    }
    else if (hashes.length == 4)
    {
      synchronized (PoolLock.class)
      {
        if (c_3 < 10)
        {
          array[0] = b;
          array[1] = hashes;
          for (int i = (size << 1) - 1; i >= 2; i--) {
            array[i] = null;
          }
          b = array;
          c_3++;
        }
      }
    }
  }
  
  public void clear()
  {
    if (this.h != 0)
    {
      a(this.f, this.g, this.h);
      this.f = ContainerHelpers.a;
      this.g = ContainerHelpers.c;
      this.h = 0;
    }
  }
  
  public boolean containsKey(Object key)
  {
    if (key == null) {
      return a() >= 0;
    }
    return a(key, key.hashCode()) >= 0;
  }
  
  int a(Object key, int hash)
  {
    int size = this.h;
    if (size == 0) {
      return -1;
    }
    // The hashes are sorted, so a hit on the hash alone may still be a different key with the same
    // hash.
    int index = ContainerHelpers.a(this.f, size, hash);
    if (index < 0 || key.equals(this.g[index << 1])) {
      return index;
    }
    // Entries with an equal hash are adjacent; search both directions
    int end;
    for (end = index + 1; end < size && this.f[end] == hash; end++) {
      if (key.equals(this.g[end << 1])) {
        return end;
      }
    }
    for (int i = index - 1; i >= 0 && this.f[i] == hash; i--) {
      if (key.equals(this.g[i << 1])) {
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
  int a()
  {
    int size = this.h;
    if (size == 0) {
      return -1;
    }
    int index = ContainerHelpers.a(this.f, size, 0);
    if (index < 0 || this.g[index << 1] == null) {
      return index;
    }
    int end;
    for (end = index + 1; end < size && this.f[end] == 0; end++) {
      if (this.g[end << 1] == null) {
        return end;
      }
    }
    for (int i = index - 1; i >= 0 && this.f[i] == 0; i--) {
      if (this.g[i << 1] == null) {
        return i;
      }
    }
    return ~end;
  }
  
  /**
   * Linear scan over the value slots. It returns the entry index of the first match, or -1 if none
   * matches.
   */
  int a(Object value)
  {
    int end = this.h * 2;
    Object[] array = this.g;
    if (value == null)
    {
      for (int i = 1; i < end; i += 2) {
        if (array[i] == null) {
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
  
  public void a(int capacity)
  {
    if (this.f.length < capacity)
    {
      int[] oldHashes = this.f;
      Object[] oldArray = this.g;
      e(capacity);
      if (this.h > 0)
      {
        System.arraycopy(oldHashes, 0, this.f, 0, this.h);
        System.arraycopy(oldArray, 0, this.g, 0, this.h << 1);
      }
      // The old arrays go back to the pool only if their length is 4 or 8.
      a(oldHashes, oldArray, this.h);
    }
  }
  
  public boolean containsValue(Object value)
  {
    return a(value) >= 0;
  }
  
  public Object get(Object key)
  {
    int index;
    if (key == null) {
      index = a();
    } else {
      index = a(key, key.hashCode());
    }
    return index >= 0 ? this.g[(index << 1) + 1] : null;
  }
  
  public Object b(int index)
  {
    return this.g[(index << 1)];
  }
  
  public Object c(int index)
  {
    return this.g[((index << 1) + 1)];
  }
  
  /**
   * Replaces the value at an entry index without touching the key or hash, and returns the
   * previous value.
   */
  public Object a(int index, Object value)
  {
    int i = (index << 1) + 1;
    Object oldValue = this.g[i];
    this.g[i] = value;
    return oldValue;
  }
  
  public boolean isEmpty()
  {
    return this.h <= 0;
  }
  
  public Object put(Object key, Object value)
  {
    int hash;
    int index;
    if (key == null)
    {
      index = a();
      hash = 0;
    }
    else
    {
      hash = key.hashCode();
      index = a(key, hash);
    }
    if (index >= 0)
    {
      int valueIndex = (index << 1) + 1;
      Object oldValue = this.g[valueIndex];
      this.g[valueIndex] = value;
      return oldValue;
    }
    index = ~index;
    // Growth when full: below 4 entries to 4, from 4 up to 8, then by half again. For example, 8
    // grows to 12 and 20 grows to 30.
    if (this.h >= this.f.length)
    {
      int newSize = 8;
      if (this.h >= 8) {
        newSize = this.h + (this.h >> 1);
      } else if (this.h < 4) {
        newSize = 4;
      }
      int[] oldHashes = this.f;
      Object[] oldArray = this.g;
      e(newSize);
      if (this.f.length > 0)
      {
        System.arraycopy(oldHashes, 0, this.f, 0, oldHashes.length);
        System.arraycopy(oldArray, 0, this.g, 0, oldArray.length);
      }
      a(oldHashes, oldArray, this.h);
    }
    // Shifts the tail up one slot so the hash order stays sorted after the insert.
    if (index < this.h)
    {
      System.arraycopy(this.f, index, this.f, index + 1, this.h - index);
      System.arraycopy(this.g, index << 1, this.g, index + 1 << 1, this.h - index << 1);
    }
    this.f[index] = hash;
    this.g[(index << 1)] = key;
    this.g[((index << 1) + 1)] = value;
    this.h++;
    return null;
  }
  
  public Object remove(Object key)
  {
    int index;
    if (key == null) {
      index = a();
    } else {
      index = a(key, key.hashCode());
    }
    return index >= 0 ? d(index) : null;
  }
  
  public Object d(int index)
  {
    Object oldValue = this.g[((index << 1) + 1)];
    // Removing the last entry drops the storage entirely instead of shifting.
    if (this.h <= 1)
    {
      a(this.f, this.g, this.h);
      this.f = ContainerHelpers.a;
      this.g = ContainerHelpers.c;
      this.h = 0;
    }
    else if ((this.f.length > 8) && (this.h < this.f.length / 3))
    {
      // Shrink the storage once it is mostly empty
      int newSize = this.h > 8 ? this.h + (this.h >> 1) : 8;
      int[] oldHashes = this.f;
      Object[] oldArray = this.g;
      e(newSize);
      // The count drops before copying, so h now means the number of entries left after the
      // removed one.
      this.h--;
      if (index > 0)
      {
        System.arraycopy(oldHashes, 0, this.f, 0, index);
        System.arraycopy(oldArray, 0, this.g, 0, index << 1);
      }
      if (index < this.h)
      {
        System.arraycopy(oldHashes, index + 1, this.f, index, this.h - index);
        System.arraycopy(oldArray, index + 1 << 1, this.g, index << 1, this.h - index << 1);
      }
    }
    else
    {
      this.h--;
      if (index < this.h)
      {
        System.arraycopy(this.f, index + 1, this.f, index, this.h - index);
        System.arraycopy(this.g, index + 1 << 1, this.g, index << 1, this.h - index << 1);
      }
      // Clears the vacated last pair so the array holds no stale references.
      this.g[(this.h << 1)] = null;
      this.g[((this.h << 1) + 1)] = null;
    }
    return oldValue;
  }
  
  public int size()
  {
    return this.h;
  }
  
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
    try
    {
      for (int i = 0; i < this.h; i++)
      {
        Object key = b(i);
        Object value = c(i);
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
    int[] hashes = this.f;
    Object[] array = this.g;
    int size = this.h;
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
    StringBuilder builder = new StringBuilder(28 * this.h);
    builder.append('{');
    for (int i = 0; i < this.h; i++)
    {
      if (i > 0) {
        builder.append(", ");
      }
      Object key = b(i);
      // A map that contains itself would otherwise recurse forever while printing.
      if (key == this) {
        builder.append("(this Map)");
      } else {
        builder.append(key);
      }
      builder.append('=');
      Object value = c(i);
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
