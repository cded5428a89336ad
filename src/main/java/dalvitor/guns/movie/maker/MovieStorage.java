/*
 * Holds the fixed catalog of effects in insertion order, persists purchase and unlock flags in
 * SharedPreferences, and builds file paths under internal and external app storage. The all-bought
 * flag and the unlocked-id list are read from storage once, kept in static fields, and updated in
 * memory by their setters, so later reads skip storage. The per-effect bought flag is written to
 * storage and to the Effect object, but isEffectBought reads only storage. The other fields are
 * mutable statics shared by every caller in the process.
 */
package dalvitor.guns.movie.maker;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MovieStorage
{
	public static int previewWidth = 320;
	public static int previewHeight = 240;
	public static long recordingStartTime = -1;

	/**
	 * LinkedHashMap keeps insertion order, so iterating values yields ids 1, 2, 3, 4, 21, 12, 14,
	 * 15, 16, 23, 25, 26, 27, not numeric order.
	 */
	public static final LinkedHashMap<Integer, Effect> effectsById = new LinkedHashMap<Integer, Effect>();

	static {
		// Each map key equals the first constructor argument, and the second EffectPrice argument
		// repeats the fifth Effect argument.
		effectsById.put(1, new Effect(1, "Firing Fight", R.drawable.e1, R.drawable.e1,
				493, "", 19173934, true, "horror", new EffectPrice(1, 493, 0)));
		effectsById.put(2, new Effect(2, "Flame Launcher", R.drawable.e2, R.drawable.e2,
				305, "", 12557012, true, "horror", new EffectPrice(1, 305, 0)));
		effectsById.put(3, new Effect(3, "Missle Attack", R.drawable.e3, R.drawable.e3,
				242, "", 9041673, true, "horror", new EffectPrice(1, 242, 0)));
		effectsById.put(4, new Effect(4, "Sniper Target", R.drawable.e4, R.drawable.e4,
				164, "", 6070184, true, "horror", new EffectPrice(1, 164, 0)));
		effectsById.put(21, new Effect(21, "Machine Gun", R.drawable.e21, R.drawable.e21,
				304, "", 13511752, false, "horror", new EffectPrice(1, 304, 0)));
		effectsById.put(12, new Effect(12, "Shotgun Killer", R.drawable.e12, R.drawable.e12,
				145, "", 13310108, false, "horror", new EffectPrice(1, 145, 0)));
		effectsById.put(14, new Effect(14, "Minigun devastation", R.drawable.e14, R.drawable.e14,
				211, "", 20680958, true, "horror", new EffectPrice(1, 211, 0)));
		effectsById.put(15, new Effect(15, "AK-47 firing", R.drawable.e15, R.drawable.e15,
				66, "", 1241897, false, "horror", new EffectPrice(1, 66, 0)));
		effectsById.put(16, new Effect(16, "RPG Shot", R.drawable.e16, R.drawable.e16,
				176, "", 19769318, true, "horror", new EffectPrice(1, 176, 0)));
		effectsById.put(23, new Effect(23, "Heavy Machinegun", R.drawable.e23, R.drawable.e23,
				221, "", 11305098, false, "horror", new EffectPrice(1, 221, 0)));
		effectsById.put(25, new Effect(25, "Shotgun Blast", R.drawable.e25, R.drawable.e25,
				225, "", 9131841, false, "horror", new EffectPrice(1, 225, 0)));
		effectsById.put(26, new Effect(26, "Whip", R.drawable.e26, R.drawable.e26,
				215, "", 4271562, false, "horror", new EffectPrice(1, 215, 0)));
		effectsById.put(27, new Effect(27, "Pistol Shoting", R.drawable.e27, R.drawable.e27,
				159, "", 8153039, false, "horror", new EffectPrice(1, 159, 0)));
	}

	/**
	 * Null means the flag has not been read yet; it is filled by the first isAllEffectsBought call
	 * or by setAllEffectsBought.
	 */
	private static Boolean allEffectsBoughtCache = null;

	public static boolean isAllEffectsBought(Context context) {
		boolean result;

		// Once cached, the stored value is not reread; only setAllEffectsBought changes what this
		// returns.
		if(allEffectsBoughtCache != null) {
			result = allEffectsBoughtCache;
		} else {
			SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
			result = prefs.getBoolean("all_effects_bought", false);

			allEffectsBoughtCache = result;
		}

		return result;
	}

	public static void setAllEffectsBought(Context context, boolean value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("preferences", Context.MODE_PRIVATE).edit();
		editor.putBoolean("all_effects_bought", value);
		// commit writes synchronously, and only then is the cache updated to the same value.
		editor.commit();

		allEffectsBoughtCache = value;
	}

	public static void setEffectBought(Context context, String id, boolean bought)
	{
		// Linear scan by product id; an id that matches no effect writes nothing, and break stops
		// at the first match. The id must be non-null because equals is called on it.
		for(Effect effect : effectsById.values()) {
			if(id.equals(effect.getProductId())) {
				SharedPreferences.Editor editor = context.getSharedPreferences("bought_effects_preferences", Context.MODE_PRIVATE).edit();
				editor.putBoolean(effect.getProductId(), bought);
				editor.commit();

				effect.setBought(bought);

				break;
			}
		}
	}

	/**
	 * Reads storage directly rather than the Effect's own bought state set by setEffectBought.
	 */
	public static boolean isEffectBought(Context context, Effect effect)
	{
		SharedPreferences prefs = context.getSharedPreferences("bought_effects_preferences", Context.MODE_PRIVATE);
		return prefs.getBoolean(effect.getProductId(), false);
	}

	public static boolean hasUserLikedApp(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("preferences", Context.MODE_PRIVATE);
		return prefs.getBoolean("user_liked_app", false);
	}
	
	/**
	 * Fixed-size raw list holding the single id 15.
	 */
	public static final List freeEffectIds = Arrays.asList(15);

	/**
	 * Null until the first getUnlockedEffects call loads it from storage.
	 */
	private static List unlockedEffectIds = null;

	public static List getUnlockedEffects(Context context) {
		if(unlockedEffectIds == null) {
			unlockedEffectIds = new ArrayList();

			SharedPreferences prefs = context.getSharedPreferences("unlocked_effects_preferences", Context.MODE_PRIVATE);
			Map<String, ?> map = prefs.getAll();

			// An entry counts only when its key parses to the same int as its stored value, as
			// saveUnlockedEffects writes them (key "21", value 21). A non-numeric key or a
			// non-Integer value throws, is logged and is skipped.
			for(Map.Entry<String, ?> entry : map.entrySet()){
				try {
					int key = Integer.valueOf(entry.getKey());
					int value = (Integer) entry.getValue();

					if(key == value) {
						unlockedEffectIds.add(key);
					}
				} catch(Exception e) {
					Log.d("Consts", "Unlocked effect parse error");
				}
			}
		}

		return unlockedEffectIds;
	}

	public static void saveUnlockedEffects(Context context, List<Integer> unlocked) {
		SharedPreferences.Editor editor = context.getSharedPreferences("unlocked_effects_preferences", Context.MODE_PRIVATE).edit();

		for(Integer x : unlocked)
			editor.putInt(String.valueOf(x), x);

		editor.commit();

		// Loads the cache from storage first if it is still null, then appends the ids so later
		// reads see them without rereading storage.
		getUnlockedEffects(context).addAll(unlocked); 
	}

	private static File getFilesDirectory(Context context) {
		return context.getFilesDir();
	}

	public static File getEffectDir(Context context, int id) {
		// An effect's assets sit in an "expl" plus id folder of internal storage, e.g. id 3 gives
		// expl3, with expl3.zip beside it.
		return new File(getFilesDirectory(context), "expl" + id);
	}

	public static File getEffectSoundFile(Context context, int id) {
		return new File(getEffectDir(context, id), "sound.m4a");
	}

	public static File getEffectZipFile(Context context, int id) {
		return new File(getFilesDirectory(context), "expl" + id + ".zip");
	}

	public static String getEffectFramePattern(Context context, int id) {
		// A printf-style pattern with a two-digit zero-padded index, so index 1 gives expl_01.png
		// and 12 gives expl_12.png.
		return getEffectDir(context, id).getAbsolutePath() + File.separator + "expl_%02d.png";
	}

	public static File getLoopedAudioFile(Context context) {
		return new File(getFilesDirectory(context), "loopedEffectAudio.m4a");
	}

	/**
	 * getExternalFilesDir returns null when shared storage is unavailable, and the File helpers
	 * below then resolve only the child name.
	 */
	private static File getExternalFilesDirectory(Context context) {
		return context.getExternalFilesDir(null);
	}
	
	public static File getRecordedMovieFile(Context context) {
		return new File(getExternalFilesDirectory(context), "recordedMovie.mp4");
	}

	public static File getMovieDir(Context context) {
		return new File(getExternalFilesDirectory(context), "movie");
	}
	
	public static File getExtraMovieFile(Context context) {
		return new File(getExternalFilesDirectory(context), "extraMovie.mp4");
	}
	
	public static File getThumbsDir(Context context) {
		// The mkdirs result is ignored; the folder is created when absent and left as is when it
		// exists.
		File result = new File(getExternalFilesDirectory(context), "Thumbs");
		result.mkdirs();
		return result;
	}
	
	public static File getAppMoviesDir() {
		// Unlike the other helpers, this resolves against the shared external storage root and
		// needs no Context.
		File result = new File(Environment.getExternalStorageDirectory(), "GunsMovieBoothFX");
		result.mkdirs();			
		return result;
	}
	
	/**
	 * Returns the same internal directory as the private getFilesDirectory.
	 */
	public static File getInternalFilesDir(Context context) {
		return context.getFilesDir();
	}

	/**
	 * Fixed-size raw list of KeyValuePair entries built once in the static block below.
	 */
	public static final List testimonials;

	static {
		testimonials = Arrays.asList(new KeyValuePair("Ala ma kota, a kot ma problem ze skalowaniem SeekBarów...", "Tomek W."),
				new KeyValuePair("Raz dwa trzy, dzisiaj flasha nie masz Ty!", "Angry Developer"),
				new KeyValuePair("Komu flash komu, bo idę do domu!", "Sony Xperia"));
	}

}
