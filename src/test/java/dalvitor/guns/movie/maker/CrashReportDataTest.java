/*
 * Builds a crash report with one custom extra, sends it for an exception, and reads Robolectric's
 * captured log to check what the app's logging sender wrote. The report must appear at error level
 * under the tag the test reads, carrying both the stack trace and the prefixed extra.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class CrashReportDataTest {
	@Test
	public void silentReportWithCustomDataReachesTheAppsLoggerSender() {
		// The constructor's string is the prefix put before each extra, so adding cores = 2 yields
		// the CUSTOM_DATA text the last assertion expects.
		CrashReportData customData = new CrashReportData("\nCUSTOMDATA_");
		customData.addExtra("cores", 2);
		customData.sendReport(new IllegalStateException("overlay failed"));

		List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("YOUR_API_KEY");
		// The newest entry under the tag is the report that was just sent.
		ShadowLog.LogItem report = logs.get(logs.size() - 1);
		assertEquals(Log.ERROR, report.type);
		assertTrue(report.msg.contains("STACK_TRACE=java.lang.IllegalStateException: overlay failed"));
		assertTrue(report.msg.contains("CUSTOM_DATA=\nCUSTOMDATA_cores = 2\n"));
	}
}
