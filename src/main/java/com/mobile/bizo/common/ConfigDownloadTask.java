/*
 * Downloads a text config in the background by trying candidate addresses in order until one
 * returns content. It then passes the raw text to the listener, which either consumes it or lets
 * it be parsed into a list of key-value maps, one map per blank-line-separated block. Addresses
 * are given directly, or in list mode they are read from downloaded address lists, optionally
 * shuffled, with defaults as a fallback. The download callbacks are called from doInBackground,
 * and onFinished is called afterwards from onPostExecute. downloadFile is a separate public helper
 * that streams a URL into a local file.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Handles config lists and files downloading. Each config file is represented
 * by simple map (name-value).
 */
public class ConfigDownloadTask extends AsyncTask<Void, Void, Void> {
	private Context context;
	private ConfigDownloadListener listener;
	/**
	 * Set only by the direct-address constructor and must not be null there, because
	 * doInBackground iterates the result of obtainConfigAddresses directly.
	 */
	private String[] configAdresses;
	private ConfigDataManager.ConfigListsAddresses configListsAddresses;

	public ConfigDownloadTask(Context context, String[] configAdresses, ConfigDownloadListener listener) {
		this(context, listener);

		this.configAdresses = configAdresses;
	}

	public ConfigDownloadTask(Context context, ConfigDataManager.ConfigListsAddresses configListsAddresses, ConfigDownloadListener listener) {
		this(context, listener);

		this.configListsAddresses = configListsAddresses;
	}

	/**
	 * Both public constructors pass through here, so every task is guaranteed a non-null listener
	 * before any callback is made.
	 */
	private ConfigDownloadTask(Context context, ConfigDownloadListener listener) {
		this.context = context;
		this.listener = listener;

		if (listener == null) {
			throw new IllegalArgumentException("ConfigDownloadListener cannot be null");
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		// Download content from addresses and stop on first working
		String configString = null;
		// In list mode this performs network downloads itself, which is why it runs here rather
		// than in a constructor.
		String[] configAddresses = obtainConfigAddresses();
		// With addresses [A, B, C], where A fails and B answers, C is never tried. An empty body
		// counts as success, because downloadConfigAsString returns "" rather than null.
		for (String configAddress : configAddresses) {
			configString = downloadConfigAsString(configAddress);
			if (configString != null) {
				break;
			}
		}

		if (configString != null) {
			// Let the listener handle the raw content first
			boolean configTransformed = listener.onConfigDownloaded(this, configString);
			if (!configTransformed) {
				// Otherwise parse the content into separate entries
				List<Map<String, String>> configMapList = parseConfigString(configString);
				listener.onEntriesDownloaded(this, configMapList);
			}
		} else {
			// Reached when the address array is empty or every address failed.
			listener.onConfigDownloadingFailed(this);
		}

		return null;
	}

	/**
	 * In list mode each list is a newline-separated set of config addresses, and the first list
	 * yielding any lines is used. For example, the body "a\nb\n" gives two addresses, because
	 * split drops the trailing empty string; an empty body gives none.
	 */
	private String[] obtainConfigAddresses() {
		// In list mode this starts as null because that constructor never sets the field. It
		// therefore stays null unless some list yields lines.
		String[] config = this.configAdresses;

		if (configListsAddresses != null) {
			// Copied into an ArrayList because the list from Arrays.asList writes through to the
			// caller's array, and shuffling it would reorder that array.
			List<String> configListsAddressesList = new ArrayList<String>(Arrays.asList(configListsAddresses.listsAddresses));
			if (configListsAddresses.shuffleListsAddresses) {
				Collections.shuffle(configListsAddressesList);
			}
			for (String listAddress : configListsAddressesList) {
				String configString = removeUTF8Bom(downloadConfigAsString(listAddress));
				String[] configAddresses = null;
				if (configString != null && !configString.isEmpty()) {
					// Lines arrive without "\r" because downloadConfigAsString rebuilds the text
					// with readLine and "\n".
					configAddresses = configString.split("\n");
				} else {
					configAddresses = new String[] {};
				}
				if (configAddresses.length > 0) {
					config = configAddresses;
					break;
				}
			}

			if (config == null) {
				// The defaults may also be null, which ends in an empty array below and then in
				// onConfigDownloadingFailed.
				config = configListsAddresses.defaultConfigAddresses;
			}

			List<String> configAddressesList = new ArrayList<String>(Arrays.asList(config != null ? config : new String[] {}));
			if (configListsAddresses.shuffleConfigAddresses) {
				Collections.shuffle(configAddressesList);
			}
			config = configAddressesList.toArray(new String[configAddressesList.size()]);
		}

		return config;
	}

	/**
	 * Returns the body with every line ended by "\n", so "x\r\ny" becomes "x\ny\n". Returns null
	 * on any IOException, including a malformed address.
	 */
	private String downloadConfigAsString(String address) {
		String result = null;

		BufferedReader reader = null;
		try {
			URL url = new URL(address);
			URLConnection connection = url.openConnection();
			// Five seconds each for connecting and for reading, so a dead address costs bounded
			// time before the next one is tried.
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();
			reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));

			StringBuilder sb = new StringBuilder();
			String line;

			while ((line = reader.readLine()) != null) {
				sb.append(line + "\n");
			}

			result = sb.toString();
		} catch (IOException e) {
			Log.d("getConfigAsString", "error: " + e.getMessage());
		} finally {
			try {
				if (reader != null) {
					reader.close();
				}
			} catch (IOException e) {
			}
		}

		return result;
	}

	private static final String UTF8_BOM = "\uFEFF";

	/**
	 * Splits at lines that are empty or whitespace-only; for example "a=1\nb=2\n\nc=3\n" gives
	 * [{a=1, b=2}, {c=3}]. If any error occurs, the maps parsed so far are returned.
	 */
	protected List<Map<String, String>> parseConfigString(String config) {
		List<Map<String, String>> configMapList = new ArrayList<Map<String, String>>();

		try {
			config = removeUTF8Bom(config);

			for (String part : config.split("(?m)^\\s*$")) {
				if (!part.isEmpty()) {
					Map<String, String> configMap = parseEntry(part);
					configMapList.add(configMap);
				}
			}

		} catch (Exception e) {
			Log.d("parseConfigString", "general error: " + e);
		}

		return configMapList;
	}

	/**
	 * Each line is split at its first "=", so "Name = a=b" gives key "name" and value "a=b". A
	 * line without "=" is logged and skipped. A repeated key keeps its first position in the
	 * LinkedHashMap but takes the later value.
	 */
	private Map<String, String> parseEntry(String part) {
		String[] lines = part.split("[\r\n]+");
		Map<String, String> configMap = new LinkedHashMap<String, String>();
		for (String line : lines) {
			if (!line.isEmpty()) {
				try {
					String[] parts = line.split("=", 2);
					// Locale.US keeps lowercasing independent of the device locale, for example
					// the Turkish dotless i.
					configMap.put(parts[0].trim().toLowerCase(Locale.US), parts[1].trim());
				} catch (Throwable e) {
					Log.d("parseConfigString", "cannot parse line: " + line, e);
				}
			}
		}
		return configMap;
	}

	/**
	 * Removing the UTF8 BOM (Byte Order Mark), if it's present.
	 */
	private String removeUTF8Bom(String s) {
		// Removes at most one leading mark and passes null through unchanged.
		return s != null && s.startsWith(UTF8_BOM) ? s.substring(1) : s;
	}

	/**
	 * Downloading the file under remotePath address to localFile
	 * 
	 * @param remotePath
	 * @param localFile
	 * @param downLoadListener
	 * @return False if downloading failed
	 */
	public boolean downloadFile(String remotePath, File localFile, FileDownloadListener downLoadListener) {
		InputStream input = null;
		OutputStream output = null;
		URL url = null;
		boolean result = true;

		try {
			url = new URL(remotePath);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setConnectTimeout(5000);
			urlConnection.setReadTimeout(5000);
			urlConnection.connect();
			// Without a listener the body is always read.
			boolean readFile = true;
			if (downLoadListener != null) {
				readFile = downLoadListener.onConnectionOpened(this, urlConnection);
			}
			if (readFile) {
				input = new BufferedInputStream(urlConnection.getInputStream());
				// An existing file at localFile is overwritten from the start.
				output = new FileOutputStream(localFile);

				byte data[] = new byte[1024 * 10];
				int count;
				while ((count = input.read(data)) != -1) {
					output.write(data, 0, count);
				}

				// Closing inside the try means a flush or close error also marks the download as
				// failed. Closing again in finally has no further effect.
				output.flush();
				output.close();
				input.close();
			}
		} catch (Exception e) {
			Log.e("ConfigDownloadTask", "downloadFile exception " + e.toString());
			result = false;
		} finally {
			if (input != null) {
				try {
					input.close();
				} catch (IOException e) {
				}
			}

			if (output != null) {
				try {
					output.close();
				} catch (IOException e) {
				}
			}
		}

		// Remove downloaded file if downloading failed
		if (!result && localFile != null) {
			// Runs for any failure, even one before the file was opened, so an existing file at
			// that path is removed as well.
			localFile.delete();
		}

		return result;
	}

	/**
	 * Runs on the main thread after doInBackground returns, so onFinished always comes after any
	 * of the other callbacks.
	 */
	@Override
	protected void onPostExecute(Void result) {
		super.onPostExecute(result);

		if (listener != null) {
			listener.onFinished(this);
		}
	}

	/**
	 * The first three methods are called on the background thread. onEntriesDownloaded is called
	 * only when onConfigDownloaded returned false.
	 */
	public interface ConfigDownloadListener {
		/**
		 * Called with the raw config text; returns true if it was handled, false to have it
		 * parsed into entries.
		 */
		boolean onConfigDownloaded(ConfigDownloadTask task, String config);

		/**
		 * Entries may be an empty list, for example when the downloaded body was empty.
		 */
		void onEntriesDownloaded(ConfigDownloadTask task, List<Map<String, String>> entries);

		void onConfigDownloadingFailed(ConfigDownloadTask task);

		void onFinished(ConfigDownloadTask task);
	}

	/**
	 * Called after connecting and before any byte is read, so the connection can be inspected
	 * first.
	 */
	public interface FileDownloadListener {
		/**
		 * @return False to leave the file unread
		 */
		boolean onConnectionOpened(ConfigDownloadTask task, URLConnection connection);
	}
}
