package android.support.v4.util;

/**
 * The class whose monitor guards the static array pools of SimpleArrayMap; it holds nothing itself.
 */
class PoolLock
{
  private PoolLock() {}
}
