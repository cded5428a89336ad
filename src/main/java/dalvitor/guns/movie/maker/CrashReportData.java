/*
 * Gathers string extras under keys and, on sendReport, attaches them to ACRA's error reporter with
 * a fixed prefix before sending the throwable as a silent report. The extras map is synchronized,
 * so addExtra may run on any thread. sendReport holds the map's lock while iterating, as a
 * synchronized map needs for iteration.
 */
package dalvitor.guns.movie.maker;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Map.Entry;

import org.acra.ACRA;

public class CrashReportData
{
    private final String reportPrefix;
    private final Map extras;
    
    public CrashReportData(String prefix)
    {
        extras = Collections.synchronizedMap(new HashMap());
        reportPrefix = prefix;
    }
    
    
    public void addExtra(String key, String data)
    {
        // A repeated key replaces the earlier value.
        extras.put(key, data);
    }
    
    public void addExtra(String key, Object obj)
    {
        // String.valueOf turns a null object into the text "null" instead of failing.
        extras.put(key, String.valueOf(obj));
    }
    
    public void sendReport(Throwable tr)
    {
        synchronized (extras)
        {
            // For each extra, calls putCustomData with reportPrefix before the key, e.g. "ui." and "state"
            // give "ui.state".
            for (Object item : extras.entrySet())
            {
                Entry entry = (Entry) item;
                ACRA.getErrorReporter().putCustomData(reportPrefix + (String) entry.getKey(), (String) entry.getValue());
            }
        }
        
        // Sent after every extra has been put, so the report carries all of them.
        ACRA.getErrorReporter().handleSilentException(tr);
    }
}
