/*
 * Runs one full content-download cycle. A list file written under PlaceholderServer.root() is what
 * gets served. Opening ExampleLibraryActivity queues a service start whose intent carries a
 * serialized ContentHelper. Running ContentDownloadingService with that intent must then persist
 * the list and set an alarm for the next run. The same helper is asked before and after the run
 * whether a download is due, so the order of these checks matters.
 */
package com.mobile.bizo.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.mobile.bizo.common.ExampleLibraryActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class ContentHelperTest {

	@Test
	public void dueDownloadRunsThroughTheServiceAndSchedulesTheNextOne() throws Exception {
		PlaceholderServer.start();
		File dir = new File(PlaceholderServer.root(), "config.example/more_apps");
		dir.mkdirs();
		// The served file holds one key=value line per field, and its package value is what the
		// persisted entry must show at the end.
		Files.write(new File(dir, "content.txt").toPath(), "package=com.example.content\n".getBytes("UTF-8"));
		Application app = RuntimeEnvironment.getApplication();
		// The library's example starts the download when it opens
		Robolectric.buildActivity(ExampleLibraryActivity.class).setup();
		// Robolectric only records the service start and does not run it, so the service is built
		// by hand below from this same intent.
		Intent intent = shadowOf(app).getNextStartedService();
		ContentHelper helper = (ContentHelper) intent.getSerializableExtra("contentHelper");
		assertTrue(helper.isDownloadDue(app));
		// Flags 0 and start id 1 stand for one ordinary start request, which begins the download.
		Robolectric.buildService(ContentDownloadingService.class, intent).create().startCommand(0, 1);
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The download ends on another thread and sets the alarm only when it finishes, so this
		// polls up to 1000 times 10 ms, about ten seconds.
		for (int i = 0; i < 1000 && alarms.peekNextScheduledAlarm() == null; i++)
			Thread.sleep(10);
		// Success: the next download a full interval later, and none due before
		long next = alarms.peekNextScheduledAlarm().getTriggerAtMs() - System.currentTimeMillis();
		// The run read its clock before this line did, so the window accepts up to an hour of
		// drift below one full day but never more than a day.
		assertTrue(next > AlarmManager.INTERVAL_DAY - AlarmManager.INTERVAL_HOUR && next <= AlarmManager.INTERVAL_DAY);
		assertFalse(helper.isDownloadDue(app));
		// The alarm's PendingIntent must start ContentDownloadingService again, which is what
		// keeps the cycle going.
		assertEquals(ContentDownloadingService.class.getName(),
				shadowOf(alarms.peekNextScheduledAlarm().operation).getSavedIntent().getComponent().getClassName());
		// The list is persisted for later reads
		Map entry = (Map) new ExampleLibraryActivity.ContentConfig().getConfigManager(app).fromSharedPreferences().get(0);
		assertEquals("com.example.content", entry.get("package"));
	}
}
