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
        int logLevel = 6;
        // Report fields become name=value lines; LOGLEVEL only selects the logger method
        for(Iterator iterator = set.iterator(); iterator.hasNext();)
        {
            Map.Entry entry = (Map.Entry)iterator.next();
            String name = ((ReportField)entry.getKey()).name();
            if(name.equals("LOGLEVEL"))
            {
                try
                {
                    logLevel = Integer.parseInt((String)entry.getValue());
                }
                catch(Exception exception)
                {
                    Log.e("LOGGER", "failed to parse log level", exception);
                }
            } else
            {
                stringbuilder.append(name);
                stringbuilder.append("=");
                stringbuilder.append((String)entry.getValue());
                stringbuilder.append("\n");
            }
        }

        switch(logLevel)
        {
        case 2:
            logger.verbose(stringbuilder.toString());
            break;
        case 3:
            logger.debug(stringbuilder.toString());
            break;
        case 4:
            logger.info(stringbuilder.toString());
            break;
        case 5:
            logger.warn(stringbuilder.toString());
            break;
        case 6:
            logger.error(stringbuilder.toString());
            break;
        default:
            logger.verbose(stringbuilder.toString());
            break;
        }
    }
}
