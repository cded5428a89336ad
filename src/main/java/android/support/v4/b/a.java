package android.support.v4.b;

/**
 * The class whose monitor guards the static array pools of m; it holds nothing itself.
 */
class a
{
  private a() {}
}
