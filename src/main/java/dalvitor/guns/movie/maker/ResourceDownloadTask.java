/*
 * Downloads a zip of resources in the background, trying several servers in turn, then unpacks it
 * beside the local file and deletes the archive. startVerification runs the AsyncTask, and
 * doInBackground calls runDownload, which uses downloadFile, unzipArchive and resolveEntry and
 * stores the outcome in the result field. Progress goes through publishProgress to
 * onProgressUpdate, paired with the current statusText. onPostExecute hands the result to the
 * VerificationCallback on the UI thread, and setCallback can be called at any time.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ResourceDownloadTask extends AsyncTask<Void, Integer, Void>
		implements KeyVerifier {

	private static final String[] serverUrls = {
			"http://mirror1.example/files/v127/",
			"http://mirror2.example/files/v127/" };

	private static final String[] fallbackServerUrls = {
			"http://mirror1.example/files/v127/",
			"http://mirror2.example/files/v127/" };

	/**
	 * Network country codes that put the primary servers ahead of the fallback list in
	 * getServerOrder; they are upper case to match the converted ISO code.
	 */
	private static final String[] euCountryCodes = { "AL", "AD", "AZ", "AT",
			"AM", "BE", "BA", "BG", "BY", "HR", "CY", "CZ", "DK", "EE", "FO",
			"FI", "AX", "FR", "GE", "DE", "GI", "GR", "VA", "HU", "IS", "IE",
			"IT", "KZ", "LV", "LI", "LT", "LU", "MT", "MC", "MD", "ME", "NL",
			"NO", "PL", "PT", "RO", "RU", "SM", "RS", "SK", "SI", "ES", "SJ",
			"SE", "CH", "TR", "UA", "MK", "GB", "GG", "JE", "IM"

	};

	private String localFilePath;

	private String remoteFileName;

	/**
	 * Label sent with each progress update; it is written on the worker thread and read in
	 * onProgressUpdate.
	 */
	private String statusText;

	private Context context;

	/**
	 * Outcome of the run; it stays null until runDownload or downloadFile sets it and is cleared
	 * after delivery in onPostExecute.
	 */
	private TaskResult result;

	private VerificationCallback listener;

	/**
	 * When true, runDownload skips the network and goes straight to unpacking whatever is already
	 * at localFilePath.
	 */
	private boolean skipDownload;

	public ResourceDownloadTask(String remoteFileName, String localFilePath,
			Context context, boolean skipDownload) {
		this.remoteFileName = remoteFileName;
		this.localFilePath = localFilePath;
		this.context = context;
		this.skipDownload = skipDownload;
	}

	@Override
	public void startVerification() {
		this.execute((Void) null);
	}

	@Override
	public void cancelVerification(boolean interrupt) {
		this.cancel(interrupt);
	}

	/**
	 * A new listener first gets progress 0 with no status; if a successful result is already
	 * stored and not yet delivered, it is handed over at once.
	 */
	@Override
	public void setCallback(VerificationCallback listener) {
		this.listener = listener;

		if (listener != null) {
			listener.onProgress(null, 0);
			if (result != null && result.getSuccessful()) {
				listener.onResult(result);
			}
		}
	}

	/**
	 * Builds the order of base URLs to try. Example: a network country of "de" becomes "DE", which
	 * is in the list, so the order is one random primary, then all primaries, then all fallbacks.
	 * For other countries the fallbacks come before the primaries. The random pick appears again
	 * later in the list.
	 */
	private ArrayList<String> getServerOrder() {
		ArrayList<String> lst = new ArrayList<String>();
		TelephonyManager tm = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String countryCode = tm.getNetworkCountryIso();
		// The null check only guards toUpperCase; a null code fails contains and gets the
		// fallback-first order.
		if (countryCode != null) {
			countryCode = countryCode.toUpperCase();
		}
		List<String> preferredCountryList = Arrays.asList(euCountryCodes);

		// a randomly picked primary server is tried first
		Random rn = new Random();
		int index = rn.nextInt(serverUrls.length);
		lst.add(serverUrls[index]);

		if (preferredCountryList.contains(countryCode)) {
			lst.addAll(Arrays.asList(serverUrls));
			lst.addAll(Arrays.asList(fallbackServerUrls));
		} else {
			lst.addAll(Arrays.asList(fallbackServerUrls));
			lst.addAll(Arrays.asList(serverUrls));
		}
		return lst;
	}

	protected Void runDownload(Void... params) {
		boolean success = true, cancelled = false;
		if (!skipDownload) {
			statusText = "Downloading from server...";
			publishProgress(0);
			// Stops at the first server that succeeds or as soon as the task is cancelled; each
			// attempt overwrites localFilePath.
			for (String serverUrl : getServerOrder()) {
				success = downloadFile(serverUrl + remoteFileName);
				cancelled = isCancelled();
				Log.d("Download", "From: " + serverUrl + remoteFileName
						+ ", downloaded=" + success + ", cancelled="
						+ cancelled);
				if (success || cancelled) {
					break;
				}
			}
		}
		if (!cancelled) {
			if (!success) {
				// Keeps a more specific failure already set by downloadFile, such as a file error
				// reported as UNZIPPING_FAILURE.
				if (result == null) {
					result = new TaskResult(true, false, "DOWNLOAD_FAILURE");
				}
				deleteArchive();
			} else {
				File archive = new File(localFilePath);
				// The target directory is the archive path with ".zip" removed, so /sdcard/fx.zip
				// unpacks into /sdcard/fx/.
				String targetPath = archive.getPath().replace(".zip", "") + "/";
				success = unzipArchive(localFilePath, targetPath);

				if (!success) {
					result = new TaskResult(true, false, "UNZIPPING_FAILURE");
					// The archive is kept if extraction stopped because the task was cancelled.
					if (!isCancelled()) {
						deleteArchive();
					}
				} else {
					result = new TaskResult(true, true, null);
					deleteArchive();
				}
			}
		} else {
			deleteArchive();
		}
		// Drops the Context reference once the work is done; nothing after this point reads it.
		context = null;
		return null;
	}

	private boolean downloadFile(String address) {
		boolean success = true;
		int count;
		byte data[] = new byte[1024];
		InputStream input = null;
		OutputStream output = null;
		try {
			int lengthOfFile;
			URL url = new URL(address);
			URLConnection connection = url.openConnection();
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			connection.connect();
			// getContentLength gives -1 when the server sends no length, and then no percentage is
			// published.
			lengthOfFile = connection.getContentLength();

			// download the file
			input = new BufferedInputStream(connection.getInputStream());
			// The first chunk is read before the output file is opened, so a connection that fails
			// here leaves the local file untouched.
			count = input.read(data);
			try {
				output = new FileOutputStream(localFilePath);
			} catch (IOException e) {
				Log.d("download", "open: " + e.getMessage());
				// File errors are reported as UNZIPPING_FAILURE, which DownloadListener shows as
				// the SD card message; network errors get DOWNLOAD_FAILURE.
				result = new TaskResult(true, false, "UNZIPPING_FAILURE");
				return false;
			}
			long total = 0;
			while (count != -1) {
				// Cancellation leaves result unchanged and returns false; runDownload then deletes
				// the partial file.
				if (isCancelled()) {
					success = false;
					break;
				}
				total += count;
				if (lengthOfFile > 0) {
					// Percentage of bytes received, e.g. 512 of 2048 gives 51200 / 2048 = 25;
					// total is a long, so total * 100 does not overflow an int.
					publishProgress((int) ((total * 100) / lengthOfFile));
				}

				try {
					output.write(data, 0, count);
				} catch (IOException e) {
					Log.d("download", "write: " + e.getMessage());
					result = new TaskResult(true, false,
							"UNZIPPING_FAILURE");
					return false;
				}
				count = input.read(data);

			}
			try {
				output.flush();
			} catch (IOException e) {
				Log.d("download", "flush: " + e.getMessage());
				result = new TaskResult(true, false, "UNZIPPING_FAILURE");
				return false;
			}
		} catch (Exception e) {
			Log.d("download", "" + e.getMessage());
			result = new TaskResult(true, false, "DOWNLOAD_FAILURE");
			success = false;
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
		return success;
	}

	private void createDirectory(String directory) {
		File fileName = new File(directory);
		boolean exists = fileName.isDirectory();
		if (!exists) {
			fileName.mkdirs();
		}
	}

	/**
	 * Extracts every entry of zipFile under extractedPath and returns false on cancellation or on
	 * any exception.
	 */
	private boolean unzipArchive(String zipFile, String extractedPath) {
		boolean success = true;
		statusText = "Extracting resources...";
		int count = 0;
		ZipInputStream zin = null;
		FileOutputStream output = null;
		try {
			String destinationDirectory = extractedPath;
			createDirectory(destinationDirectory);
			FileInputStream fin = new FileInputStream(zipFile);
			zin = new ZipInputStream(fin);
			ZipEntry ze = null;

			while ((ze = zin.getNextEntry()) != null) {
				if (isCancelled()) {
					success = false;
					break;
				}
				if (ze.isDirectory()) {
					createDirectory(resolveEntry(destinationDirectory,
							ze.getName()).getPath());
				} else {
					output = new FileOutputStream(resolveEntry(
							destinationDirectory, ze.getName()));
					byte data[] = new byte[1024];
					int read = 0;
					while ((read = zin.read(data)) > 0) {
						output.write(data, 0, read);
					}
					// Extraction progress is offset by 100 so listeners can tell it from download
					// percentages: the first file gives 101 and the second 102.
					publishProgress(++count + 100);
					zin.closeEntry();
					output.close();
				}
			}
			zin.close();

		} catch (Exception e) {
			success = false;
			Log.e("Decompress", "unzip", e);
		} finally {
			if (zin != null) {
				try {
					zin.close();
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
		return success;
	}

	/**
	 * Resolves an entry name against the destination and rejects any path that lands outside it.
	 * Example: base /sdcard/fx with entry "../x" gives /sdcard/x, which does not start with
	 * "/sdcard/fx/", so an IOException is thrown and unzipArchive fails. The name is appended
	 * directly, so destinationDirectory must end with a separator.
	 */
	private File resolveEntry(String destinationDirectory, String name)
			throws IOException {
		File base = new File(destinationDirectory).getCanonicalFile();
		File target = new File(destinationDirectory + name).getCanonicalFile();
		// The trailing separator stops a sibling such as /sdcard/fx2 from matching the prefix
		// /sdcard/fx.
		String prefix = base.getPath().endsWith(File.separator) ? base
				.getPath() : base.getPath() + File.separator;
		if (!target.equals(base) && !target.getPath().startsWith(prefix)) {
			throw new IOException("Entry outside target directory: " + name);
		}
		return target;
	}

	private void deleteArchive() {
		File archive = new File(localFilePath);
		if (archive.exists()) {
			archive.delete();
		}
	}

	@Override
	protected Void doInBackground(Void... params) {
		return runDownload(params);
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		super.onProgressUpdate(progress);
		if (listener != null) {
			listener.onProgress(statusText, progress[0]);
		}
	}

	/**
	 * Delivers the result only to a listener still attached and then clears both; with no listener
	 * the result stays stored for setCallback.
	 */
	@Override
	protected void onPostExecute(Void result) {
		if (listener != null) {
			listener.onResult(this.result);
			this.result = null;
			listener = null;
		}
	}
}
