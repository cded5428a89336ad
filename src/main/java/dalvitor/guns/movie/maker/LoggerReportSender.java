/*
 * ACRA report sender that flattens a crash report into name=value lines and writes them as one
 * message to a RemoteLogger. The level comes from the report's LOGLEVEL field. Sending is switched
 * on or off once, by the enabled flag passed to the constructor.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.util.Log;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import com.remotelog.RemoteLogger;

import org.acra.ReportField;

public class LoggerReportSender
    implements org.acra.sender.ReportSender
{

    private final RemoteLogger logger;

    public LoggerReportSender(Context context, String loggerName, boolean enabled)
    {
        logger = RemoteLogger.getLogger(context, loggerName, false);
        logger.setEnabled(enabled);
    }

    @Override
    public void send(org.acra.collector.CrashReportData report)
    {
        StringBuilder stringbuilder = new StringBuilder();
        Set set = report.entrySet();
        // Default level when the report has no LOGLEVEL field or its value does not parse as an
        // integer.
        int logLevel = Log.ERROR;
        // Report fields become name=value lines; LOGLEVEL only selects the logger method
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String name = ((ReportField)entry.getKey()).name();
            if(name.equals("LOGLEVEL"))
            {
                try
                {
                    // For example, "5" parses to Log.WARN and the message goes to logger.warn.
                    logLevel = Integer.parseInt((String)entry.getValue());
                }
                catch(Exception exception)
                {
                    Log.e("LOGGER", "failed to parse log level", exception);
                }
            } else
            {
                // Lines follow the iteration order of the report's entry set, and each ends with a
                // newline.
                stringbuilder.append(name);
                stringbuilder.append("=");
                stringbuilder.append((String)entry.getValue());
                stringbuilder.append("\n");
            }
        }

        // Log.ASSERT and any other value not matched below fall back to verbose.
        switch(logLevel)
        {
        case Log.VERBOSE:
            logger.verbose(stringbuilder.toString());
            break;
        case Log.DEBUG:
            logger.debug(stringbuilder.toString());
            break;
        case Log.INFO:
            logger.info(stringbuilder.toString());
            break;
        case Log.WARN:
            logger.warn(stringbuilder.toString());
            break;
        case Log.ERROR:
            logger.error(stringbuilder.toString());
            break;
        default:
            logger.verbose(stringbuilder.toString());
            break;
        }
    }
}
