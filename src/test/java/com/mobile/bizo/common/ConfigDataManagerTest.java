/*
 * Tests ConfigDownloadTask's parser and file download directly, then ConfigDataManager end to end
 * against PlaceholderServer. It covers choosing among config lists, and the ads config with its
 * banners, including that saved entries and banner files survive a later failed download.
 * Downloads run on other threads, so the tests poll the manager with short sleeps.
 */
package com.mobile.bizo.common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mobile.bizo.ads.AdsWindowActivity;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.RuntimeEnvironment;

import stubs.PlaceholderServer;

@RunWith(RobolectricTestRunner.class)
public class ConfigDataManagerTest {

	/**
	 * A task with no addresses and a listener that ignores every event, enough to call
	 * parseConfigString and downloadFile directly.
	 */
	private static ConfigDownloadTask newTask() {
		return new ConfigDownloadTask(RuntimeEnvironment.getApplication(), new String[0], new ConfigDownloadTask.ConfigDownloadListener() {
			public boolean onConfigDownloaded(ConfigDownloadTask task, String config) { return false; }
			public void onEntriesDownloaded(ConfigDownloadTask task, List<Map<String, String>> entries) {}
			public void onConfigDownloadingFailed(ConfigDownloadTask task) {}
			public void onFinished(ConfigDownloadTask task) {}
		});
	}

	@Test
	public void parserSplitsEntriesAtBlankLinesIntoLowerCasedKeys() {
		// Traced: the BOM is dropped and "Package = com.example.one" becomes key package with a
		// trimmed value; the url value keeps its own '=' after the first one; "no value here" has
		// no '=', so it is skipped; the whitespace-only line ends the first entry; TYPE=url and
		// type=market fold to the same lower-cased key, and the later value wins; trailing blank
		// lines add no empty entry.
		List<Map<String, String>> entries = newTask().parseConfigString(
				"\uFEFFPackage = com.example.one\r\nurl=http://x.example/?a=b\r\nno value here\n  \t\nTYPE=url\ntype=market\n\n\n");
		assertEquals(2, entries.size());
		Map<String, String> first = new HashMap<String, String>();
		first.put("package", "com.example.one");
		first.put("url", "http://x.example/?a=b");
		assertEquals(first, entries.get(0));
		assertEquals(Collections.singletonMap("type", "market"), entries.get(1));
	}

	@Test
	public void aStalledFileDownloadTimesOutAndLeavesNoFile() throws Exception {
		final File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "stalled.tmp");
		// A loopback socket that queues connections in its backlog but never answers, so the
		// request stalls until the task's own timeout.
		try (final ServerSocket stalled = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
			// Runs on its own thread so the test can cap the wait at 30 s; a download that never
			// returned would make get throw a TimeoutException.
			FutureTask<Boolean> download = new FutureTask<Boolean>(() ->
					newTask().downloadFile("http://localhost:" + stalled.getLocalPort() + "/banner.png", file, null));
			new Thread(download).start();
			// downloadFile reports the timed-out download as false.
			assertFalse(download.get(30, TimeUnit.SECONDS));
		}
		assertFalse(file.exists());
	}

	@Test
	public void listsModeUsesTheFirstListThatGivesAddressesAndPersistsItsConfig() throws Exception {
		PlaceholderServer.start();
		File dir = new File(PlaceholderServer.root(), "config.example/lists");
		dir.mkdirs();
		Files.write(new File(dir, "empty.txt").toPath(), new byte[0]);
		// list.txt names config.txt on the same host, one address per line.
		Files.write(new File(dir, "list.txt").toPath(), "http://config.example/lists/config.txt\n".getBytes("UTF-8"));
		Files.write(new File(dir, "config.txt").toPath(), "package=com.example.listed\n".getBytes("UTF-8"));
		ConfigDataManager.ConfigListsAddresses lists = new ConfigDataManager.ConfigListsAddresses();
		// empty.txt yields no addresses, so the manager moves on to list.txt.
		lists.listsAddresses = new String[] { "http://config.example/lists/empty.txt", "http://config.example/lists/list.txt" };
		ConfigDataManager manager = new ConfigDataManager(RuntimeEnvironment.getApplication(), lists, "lists_config");

		// No listener is passed; the result is read back through fromSharedPreferences.
		manager.downloadConfigurationAsync(null);
		for (int i = 0; i < 1000 && manager.fromSharedPreferences().isEmpty(); i++)
			Thread.sleep(10);
		// The saved config is the one from config.txt, reached through the second list.
		assertEquals(Collections.singletonMap("package", "com.example.listed"), manager.fromSharedPreferences().get(0));
	}

	@Test
	public void adsConfigIsDownloadedWithBannersAndKeptWhenALaterDownloadFails() throws Exception {
		PlaceholderServer.start();
		File dir = new File(PlaceholderServer.root(), "config.example/more_apps");
		dir.mkdirs();
		File config = new File(dir, "ads_config.txt");
		File banner = new File(dir, "one.png");
		File langBanner = new File(dir, "one_lang.png");
		// Two different images, so comparing bytes shows which banner the app got.
		Files.copy(new File("src/main/res/drawable/et.png").toPath(), banner.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Files.copy(new File("src/main/res/drawable/eyecolor.png").toPath(), langBanner.toPath(), StandardCopyOption.REPLACE_EXISTING);
		// Two entries separated by a blank line: the first has a plain banner key and a banner key
		// suffixed with the current language, and the second has a banner URL with no file behind
		// it.
		Files.write(config.toPath(), ("package=com.example.one\ntype=url\nurl=http://one.example/\ntext=One\n"
				+ "banner=http://config.example/more_apps/one.png\n"
				+ "banner" + LocaleHelper.getCurrentLanguage() + "=http://config.example/more_apps/one_lang.png\n\n"
				+ "package=com.example.two\ntype=market\nurl=market://details?id=com.example.two\n"
				+ "banner=http://config.example/more_apps/missing.png\n").getBytes("UTF-8"));
		// Resetting the static manager makes downloadData build one for this config.
		ReflectionHelpers.setStaticField(AdsWindowActivity.class, "adsDataManager", null);
		Context context = RuntimeEnvironment.getApplication();

		AdsWindowActivity.downloadData(context);
		ConfigDataManager manager = ReflectionHelpers.getStaticField(AdsWindowActivity.class, "adsDataManager");
		for (int i = 0; i < 1000 && manager.fromSharedPreferences().isEmpty(); i++)
			Thread.sleep(10);
		// An empty set leaves both apps in the list.
		List apps = AppData.fromConfigDataManager(manager, Collections.emptySet());
		assertEquals(2, apps.size());
		AppData one = (AppData) apps.get(0);
		assertEquals(AppData.Type.URL, one.getType());
		assertEquals("http://one.example/", one.getLink());
		assertEquals("One", one.getText(context));
		// The language-specific banner wins over the plain one: the stored file matches
		// one_lang.png.
		assertArrayEquals(Files.readAllBytes(langBanner.toPath()), Files.readAllBytes(new File(one.bannerPath).toPath()));
		// A banner that fails to download leaves its app without one
		AppData two = (AppData) apps.get(1);
		assertEquals(AppData.Type.MARKET, two.getType());
		// missing.png was never written, so its download fails and the app keeps no banner.
		assertNull(two.getBannerDrawable(context));
		// Packages in the set are left out: excluding com.example.two leaves 1 app.
		assertEquals(1, AppData.fromConfigDataManager(manager, Collections.singleton("com.example.two")).size());

		// With the config gone, the next download fails.
		config.delete();
		AdsWindowActivity.downloadData(context);
		for (int i = 0; i < 1000 && manager.isDownloadInProgress(); i++)
			Thread.sleep(10);
		// The failed download keeps the earlier entries and the banner file on disk.
		assertEquals(2, AppData.fromConfigDataManager(manager, Collections.emptySet()).size());
		assertTrue(new File(one.bannerPath).isFile());
	}
}
