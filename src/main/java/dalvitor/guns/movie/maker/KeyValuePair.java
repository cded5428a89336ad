/*
 * Holds one string key and its string value, both set once at construction.
 */
package dalvitor.guns.movie.maker;

public class KeyValuePair
{

    private String key;
    private String value;

    public KeyValuePair(String key, String value)
    {
        this.key = key;
        this.value = value;
    }
}
