/*
 * Downloads a list of configuration entries, each a map of strings, through a ConfigDownloadTask,
 * fetches extra files named in the entries, and persists the result in a private SharedPreferences
 * file. downloadConfigurationAsync builds the task from either fixed addresses or
 * ConfigListsAddresses; its internal listener lets the caller filter the entries, runs
 * downloadAdditionalData on each, then saveInSharedPreferences moves temporary files into place
 * and writes the entries as flat keys, which fromSharedPreferences turns back into a list.
 * downloadInProgress is set before the task starts and cleared on either outcome. Files to fetch
 * are described by AdditionalDataDownloadConfiguration objects added to the list from
 * getAdditionalDownloadConfigurations.
 */
package com.mobile.bizo.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigDataManager
{
	private static final String ID_PREFIX = "ID=";
	private static final String ID_SEPARATOR = "_";
	protected Context context;
	protected String[] configAddresses;
	protected ConfigDataManager.ConfigListsAddresses configListsAddresses;

	/**
	 * Filled by callers through getAdditionalDownloadConfigurations, which returns this same list;
	 * every entry downloaded or saved is processed against each configuration in it, in order.
	 */
	protected List additionalDownloadConfigurations = new LinkedList();
	
	protected String sharedPreferencesName;

	/**
	 * True from the moment a download task is created until one of its result callbacks runs;
	 * onFinished does not touch it.
	 */
	protected boolean downloadInProgress;

	
	/**
	 * Leaves configAddresses null, so createConfigDownloadTask builds the task from the address
	 * lists instead.
	 */
	public ConfigDataManager(Context context, ConfigDataManager.ConfigListsAddresses configListsAddresses, String sharedPrefencesName) {
		this.context = context;
		this.configListsAddresses = configListsAddresses;
		sharedPreferencesName = sharedPrefencesName;
	}
	
	public ConfigDataManager(Context context, String[] configAddresses, boolean shuffleAddresses, String sharedPrefencesName)
	{
		this.context = context;
		String[] processedAddresses;
		if(shuffleAddresses)
		{
			// Shuffles a copy, because shuffling the Arrays.asList view would reorder the caller's
			// array in place.
			List<String> addressesList = new ArrayList<String>(Arrays.asList(configAddresses));
			Collections.shuffle(addressesList);
			processedAddresses = addressesList.toArray(new String[addressesList.size()]);
		}
		else {
			processedAddresses = configAddresses;
		}
		
		this.configAddresses = processedAddresses;
		sharedPreferencesName = sharedPrefencesName;
	}
	
	public ConfigDataManager(Context context, String[] configAddresses, String sharedPrefencesName)
	{
		this(context, configAddresses, true, sharedPrefencesName);
	}
	
	public List getAdditionalDownloadConfigurations() {
		return this.additionalDownloadConfigurations;
	}
	
	protected SharedPreferences getSharedPreferences()
	{
		return context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE);
	}
	
	/**
	 * Returns at once; the callbacks below run when the task reports. With a null listener the
	 * entries are still filtered by downloadAdditionalData and persisted.
	 */
	public void downloadConfigurationAsync(final ConfigDataManager.ConfigDataListener listener) {
		ConfigDownloadTask.ConfigDownloadListener internalListener = new ConfigDownloadTask.ConfigDownloadListener() {
			@Override
			public boolean onConfigDownloaded(ConfigDownloadTask task, String config) {
				return false;
			}

			@Override
			public void onEntriesDownloaded(ConfigDownloadTask task, List data) {
				if (listener != null)
					data = listener.onConfigEntriesObtained(ConfigDataManager.this, data);
				// Runs on the task's background thread; an entry whose additional data fails (and
				// whose configuration does not ignore that) is dropped.
				for(Iterator it = data.iterator(); it.hasNext();)
					if(!downloadAdditionalData(task, (Map)it.next()))
						it.remove();
				// Cleared before saving, so isDownloadInProgress can read false while the entries
				// are still being written.
				downloadInProgress = false;
				
				// Results are persisted, replacing earlier data.
				saveInSharedPreferences(data, true);
				if (listener != null)
					listener.onConfigEntriesPersisted(ConfigDataManager.this, data);
			}

			@Override
			public void onConfigDownloadingFailed(ConfigDownloadTask task) {
				downloadInProgress = false;
			    if (listener != null) {
			    	listener.onConfigDownloadingFailed(ConfigDataManager.this);
			    }
			}

			@Override
			public void onFinished(ConfigDownloadTask task) {
			}};
		
		ConfigDownloadTask task = createConfigDownloadTask(internalListener);
		// Set before execution so a caller checking isDownloadInProgress right after this call
		// sees true.
		downloadInProgress = true;
		AsyncTaskHelper.executeAsyncTaskParallel(task);
	}

	/**
	 * A non-null configListsAddresses, set only by the first constructor, selects the list-based
	 * task; otherwise the fixed addresses are used.
	 */
	private ConfigDownloadTask createConfigDownloadTask(ConfigDownloadTask.ConfigDownloadListener internalListener) {
		return this.configListsAddresses != null ? new ConfigDownloadTask(context, configListsAddresses, internalListener) : new ConfigDownloadTask(context, configAddresses, internalListener);
	}

	public boolean isDownloadInProgress() {
		return downloadInProgress;
	}

	public void setDownloadInProgress(boolean downloadInProgress) {
		this.downloadInProgress = downloadInProgress;
	}

	/**
	 * Returns false as soon as one configuration's file could not be had and its
	 * onDownloadingError returns false, skipping the rest; the caller then drops the entry. A file
	 * counts as had when it is already up to date by its MD5 or a fresh download succeeds, and a
	 * missing address without a matching file counts as a failure. On a fresh download the entry
	 * records the temporary file's path, which moveTempFilesToDestinationFiles later replaces with
	 * the final path.
	 */
	final boolean downloadAdditionalData(ConfigDownloadTask task, Map data)
	{
		for(Iterator it = additionalDownloadConfigurations.iterator();it.hasNext();)
		{
			ConfigDataManager.AdditionalDataDownloadConfiguration cfg = (ConfigDataManager.AdditionalDataDownloadConfiguration)it.next();
			final String addressToDownload = (String)data.get(cfg.keyWithAddress);
			
			boolean downloadSuccess;
			File downloadedFile = cfg.getDownloadDestinationFile(addressToDownload);
			// The up-to-date check needs no network and is tried first; with no _md5 value it
			// fails, so such an entry is fetched anew whenever it has an address.
			if(!cfg.isExistingFileUpToDateBeforeConnection(downloadedFile, cfg.getFileToDownloadedChecksum(data)))
			{
				if(addressToDownload != null)
				{
					// Downloads go to a temporary file first
					downloadedFile = cfg.getTempDownloadDestinationFile(addressToDownload);
					downloadSuccess = task.downloadFile(addressToDownload, downloadedFile, null);
					if(!downloadSuccess)
						Log.w("ConfigDataManager", "Downloading file from " + addressToDownload + " failed");
				}
				else
					downloadSuccess = false;
			}
			else {
				downloadSuccess = true;
			}
			
			// For keyWithAddress "icon", success stores the path under "icon_file".
			if(downloadSuccess)
				data.put(cfg.getDownloadFilePersistanceLabel(), downloadedFile.getAbsolutePath());
			else if(!cfg.onDownloadingError(data))
				return false;
		}
		
		return true;
	}

	/**
	 * Removes every key in this preferences file, not only the ID= keys, and commits
	 * synchronously.
	 */
	public void clearPersistedData() 
	{
		SharedPreferences prefs = getSharedPreferences();
		
		SharedPreferences.Editor editor = prefs.edit();
	    editor.clear();

		editor.commit();
	}
	
	/**
	 * Each entry's temporary files are moved into place before the entry is written, so stored
	 * paths point at the final files. Clearing commits on its own editor before the new entries
	 * are written.
	 */
	protected synchronized void saveInSharedPreferences(List configuration, boolean clearPreviouslyStored)
	{
		if(clearPreviouslyStored)
			clearPersistedData();
		
		SharedPreferences prefs = getSharedPreferences();
		SharedPreferences.Editor editor = prefs.edit();

	    for(int i = 0; i < configuration.size(); i ++)
	    {
	    	moveTempFilesToDestinationFiles(i, (Map)configuration.get(i));
	    	saveInSharedPreferences(editor, i, (Map)configuration.get(i));
	    }

	    editor.commit();
	}
	
	/**
	 * For each configuration, a leftover temporary file replaces the destination file; the old one
	 * is deleted first because File.renameTo is not guaranteed to overwrite. The path is recorded
	 * whenever the destination exists, including one kept from an earlier run.
	 */
	protected void moveTempFilesToDestinationFiles(int index, Map configMap)
	{
		for(Iterator it = additionalDownloadConfigurations.iterator(); it.hasNext();)
		{
			ConfigDataManager.AdditionalDataDownloadConfiguration cfg = (ConfigDataManager.AdditionalDataDownloadConfiguration)it.next();
			String addressToDownload = (String)configMap.get(cfg.keyWithAddress);
			File tempFile = cfg.getTempDownloadDestinationFile(addressToDownload);
			File destinationFile = cfg.getDownloadDestinationFile(addressToDownload);
			
			if(tempFile.exists())
			{
				if(destinationFile.exists())
					destinationFile.delete();
					
				tempFile.renameTo(destinationFile);
			}
			
			if(destinationFile.exists())
				configMap.put(cfg.getDownloadFilePersistanceLabel(), destinationFile.getAbsolutePath());
		}
	}
	
	// Each entry is stored under the key "ID=<index>_<entry key>"
	protected void saveInSharedPreferences(SharedPreferences.Editor editor, int index, Map configuration)
	{
		Set keySet = configuration.entrySet();
	    Iterator iter = keySet.iterator();
	    while (iter.hasNext()) {
	        Map.Entry me = (Map.Entry) iter.next();
	        String id = ID_PREFIX 
	        		+ index
	        		+ ID_SEPARATOR
	        		+ (String)me.getKey();
            editor.putString(id
            		, (String)me.getValue());
	    }
	}
	
	/**
	 * Rebuilds the list written by saveInSharedPreferences. Only String values whose key splits at
	 * the first underscore into an ID= part and a rest are used; for example "ID=3_icon_file" adds
	 * key "icon_file" to the map at index 3, and other keys are ignored.
	 */
	public synchronized List fromSharedPreferences()
	{
		HashMap configuration = new HashMap();
		
		SharedPreferences prefs = getSharedPreferences();
		
		Map<String, ?> data = prefs.getAll();
		
		int maxIndex = -1;		
		for(Map.Entry<String, ?> entry : data.entrySet())
		{
			String name = entry.getKey();
			String[] splitted = name.split(ID_SEPARATOR, 2);
			
			if(entry.getValue() instanceof String
					&& splitted.length >= 2
					&& splitted[0].startsWith(ID_PREFIX)) {
				
				String number = splitted[0].substring(ID_PREFIX.length());
				int nr = Integer.parseInt(number); 
				
				Map values;
				if(configuration.containsKey(nr))
					values = (Map)configuration.get(nr);
				else
					values = new HashMap();
				
				values.put(splitted[1], entry.getValue().toString());
				configuration.put(nr, values);
				
				maxIndex = Math.max(maxIndex, nr);				
			}
		}
		
		// Indices with no entries become empty maps, so stored indices 0 and 2 give a list of
		// three with an empty map at 1. With no matching keys, maxIndex stays -1 and the list is empty.
		List result = new ArrayList(maxIndex+1);
		for(int i = 0;i<=maxIndex;i++)
		{
			if(configuration.containsKey(i))
				result.add(configuration.get(i));
			else
				result.add(new HashMap());
				
		}
		
		return result;
	}

	/**
	 * Lists of config addresses: each list is a text file of addresses, one a line, and the first
	 * list that gives any is used. defaultConfigAddresses are used when no list does.
	 */
	public static class ConfigListsAddresses {
		public String[] listsAddresses;
		public boolean shuffleListsAddresses;
		public String[] defaultConfigAddresses;
		public boolean shuffleConfigAddresses;
	}

	/**
	 * Callbacks of downloadConfigurationAsync: onConfigEntriesPersisted comes after the entries
	 * are written, and onConfigDownloadingFailed comes instead of both when the task fails.
	 */
	public interface ConfigDataListener {
		/**
		 * Called on the download thread before the entries are persisted; returns the entries to
		 * be used further.
		 */
		List<Map<String, String>> onConfigEntriesObtained(ConfigDataManager cdm, List<Map<String, String>> entries);

		void onConfigEntriesPersisted(ConfigDataManager cdm, List<Map<String, String>> entries);

		void onConfigDownloadingFailed(ConfigDataManager cdm);
	}

	/**
	 * A file named by an entry's address under keyWithAddress, downloaded into destinationDir. Its
	 * path is recorded in the entry under keyWithAddress + "_file"; an MD5 under keyWithAddress +
	 * "_md5" lets an up-to-date file be reused.
	 */
	public static class AdditionalDataDownloadConfiguration {
		protected final String keyWithAddress;
		protected final File destinationDir;
		protected final boolean ignoreDownloadingErrors;

		public AdditionalDataDownloadConfiguration(String keyWithAddress, File destinationDir, boolean ignoreDownloadingErrors) {
			this.keyWithAddress = keyWithAddress;
			this.destinationDir = destinationDir;
			this.ignoreDownloadingErrors = ignoreDownloadingErrors;
		}

		// Named after the address's hash. Entries without the address ask too (as "null"), for a
		// file that is never written.
		public File getDownloadDestinationFile(String address) {
			// For address "a", whose String hashCode is 97, the file is named "97".
			return new File(destinationDir, String.valueOf(String.valueOf(address).hashCode()));
		}

		/**
		 * Same hash-based name with ".tmp" added, so "a" gives "97.tmp"; destinationDir is created
		 * first so the file can be written there.
		 */
		public File getTempDownloadDestinationFile(String address) {
			destinationDir.mkdirs();
			return new File(destinationDir, String.valueOf(address).hashCode() + ".tmp");
		}

		public String getFileToDownloadedChecksum(Map data) {
			return (String)data.get(keyWithAddress + "_md5");
		}

		/**
		 * The file counts as current only when a checksum is given, the file exists and its MD5
		 * matches ignoring case; a read error counts as not current, which forces a new download.
		 */
		public boolean isExistingFileUpToDateBeforeConnection(File file, String checksum) {
			try {
				return checksum != null && file.exists() && checksum.equalsIgnoreCase(HashHelper.calculateMD5(file));
			} catch (IOException e) {
				return false;
			}
		}

		public String getDownloadFilePersistanceLabel() {
			return keyWithAddress + "_file";
		}

		/**
		 * @return True to keep the entry without the file, false to drop it
		 */
		public boolean onDownloadingError(Map data) {
			return ignoreDownloadingErrors;
		}

		public boolean shouldDownloadFile(String filename, List<String[]> configCells) {
			return true;
		}
	}
}
