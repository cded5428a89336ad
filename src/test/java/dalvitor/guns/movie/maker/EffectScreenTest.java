/*
 * Exercises the effect screen as a user reaches it, through the start screen and the effect list.
 * It covers the preview video, the more-apps button, the play gate and the reward dialog's two
 * ways to get a source video. open is shared with other tests: it clicks through VideoEditor and
 * ChooseEffect, then builds Dungeons from the intent that ChooseEffect started for a result. The
 * reward test follows a video from the recorder or from a content picker into the FrameChooser
 * intent. That intent's extras carry the effect id, the minimal length and the local path of the
 * video.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Gallery;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTypeface;

@RunWith(RobolectricTestRunner.class)
public class EffectScreenTest {
	/** The way a user gets there: start screen, effect list, the effect's item. */
	static Dungeons open(int effectId) {
		// setup() brings the start screen to resumed. The button click records the started intent,
		// which ChooseEffect is built from.
		VideoEditor editor = Robolectric.buildActivity(VideoEditor.class).setup().get();
		editor.findViewById(R.id.choose_effect_button).performClick();
		ChooseEffect choose = Robolectric.buildActivity(ChooseEffect.class, shadowOf(editor).getNextStartedActivity()).setup().get();
		// The gallery position is taken as the id's index in effectsById's key order; an id whose
		// key comes third is clicked at position 2.
		int position = new ArrayList<Integer>(MovieStorage.effectsById.keySet()).indexOf(effectId);
		((Gallery) choose.findViewById(R.id.effect_gallery)).performItemClick(null, position, position);
		// ChooseEffect starts the effect screen for a result, so the intent is read from the
		// for-result queue.
		return Robolectric.buildActivity(Dungeons.class, shadowOf(choose).getNextStartedActivityForResult().intent).setup().get();
	}

	private static String font(int viewId, Activity activity) {
		// Reads the family name that Robolectric's typeface shadow recorded for the view's
		// typeface.
		return ((ShadowTypeface) Shadow.extract(((TextView) activity.findViewById(viewId)).getTypeface())).getFontDescription().getFamilyName();
	}

	static void tap(View view) {
		// A single ACTION_DOWN at (1, 1) at time 0 is enough to toggle the preview; no ACTION_UP
		// follows.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
	}

	@Test
	public void showsTheEffectPlaysItsPreviewAndGatesPlay() throws Exception {
		Dungeons dungeons = open(15);
		assertEquals("AK-47 firing", ((TextView) dungeons.findViewById(R.id.title)).getText().toString());
		assertEquals("font.ttf", font(R.id.title, dungeons));
		assertEquals("font.ttf", font(R.id.subtitle, dungeons));

		// The preview is played from the app's raw resource for the effect, and the content
		// resolver can open it.
		String clip = shadowOf(dungeons.videoView).getVideoPath();
		assertEquals("android.resource://dalvitor.guns.movie.maker/raw/f15", clip);
		assertTrue(dungeons.getContentResolver().openInputStream(Uri.parse(clip)).read() >= 0);
		assertTrue(dungeons.videoView.isPlaying());
		// One tap pauses the preview and shows the overlay image; a second tap resumes it and
		// hides the overlay.
		tap(dungeons.videoView);
		assertFalse(dungeons.videoView.isPlaying());
		assertEquals(View.VISIBLE, dungeons.overlayImage.getVisibility());
		tap(dungeons.videoView);
		assertTrue(dungeons.videoView.isPlaying());
		assertEquals(View.GONE, dungeons.overlayImage.getVisibility());

		dungeons.findViewById(R.id.more_button).performClick();
		assertEquals("com.mobile.bizo.moreapps.MoreAppsActivity", shadowOf(dungeons).getNextStartedActivity().getComponent().getClassName());

		// Play on a locked effect opens the buy dialog, recognised by its items layout.
		Dungeons locked = open(21);
		locked.playButton.performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.purchase_items_layout));
	}

	private static Dialog playToReward(Dungeons dungeons) {
		// Expects play to open the reward dialog directly, which holds only for a playable effect
		// whose frames are present.
		dungeons.playButton.performClick();
		Dialog reward = ShadowDialog.getLatestDialog();
		assertTrue(reward.isShowing());
		return reward;
	}

	@Test
	public void rewardDialogRecordsOrPicksAVideoForTheFrameChooser() throws Exception {
		// Effect 15 is free and its frames are there: play goes straight to the reward dialog.
		Dungeons dungeons = open(15);
		// Creating the effect directory is enough here for play to skip the download.
		MovieStorage.getEffectDir(dungeons, 15).mkdirs();

		// "video": the hint first; with nothing that can record, a toast.
		Dialog reward = playToReward(dungeons);
		reward.findViewById(R.id.video_button).performClick();
		assertFalse(reward.isShowing());
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hint.isShowing());
		// With no activity resolving the capture intent, confirming the hint ends in the
		// cannot-launch toast once the main looper runs the click's posted work.
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(dungeons.getString(R.string.cant_launch_video_recorder), ShadowToast.getTextOfLatestToast());

		// With a recorder, and "don't show again" ticked, the next "video" skips the hint.
		Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		// Registers an activity for ACTION_VIDEO_CAPTURE, so the capture intent now resolves to a
		// recorder.
		ResolveInfo recorder = new ResolveInfo();
		recorder.activityInfo = new ActivityInfo();
		recorder.activityInfo.packageName = "com.example.camera";
		recorder.activityInfo.name = "Recorder";
		shadowOf(dungeons.getPackageManager()).addResolveInfoForIntent(capture, recorder);
		playToReward(dungeons).findViewById(R.id.video_button).performClick();
		((CheckBox) ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.checkbox)).setChecked(true);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, shadowOf(dungeons).getNextStartedActivityForResult().intent.getAction());
		// Clears the recorded alert dialogs so that the null check proves this click opened no
		// hint.
		ShadowAlertDialog.reset();
		playToReward(dungeons).findViewById(R.id.video_button).performClick();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		IntentForResult recording = shadowOf(dungeons).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_VIDEO_CAPTURE, recording.intent.getAction());

		File recorded = new File(dungeons.getCacheDir(), "recorded.mp4");
		// Returning a file URI as the recording passes its absolute path on to the frame chooser.
		shadowOf(dungeons).receiveResult(recording.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(recorded)));
		Intent chooser = shadowOf(dungeons).getNextStartedActivityForResult().intent;
		assertEquals(FrameChooser.class.getName(), chooser.getComponent().getClassName());
		assertEquals(15, chooser.getIntExtra("effectId", 0));
		// For effect 15 the minimal length extra must be 9, written as 4 + 5.
		assertEquals(4 + 5, chooser.getIntExtra("minimalLength", 0));
		assertEquals(recorded.getAbsolutePath(), chooser.getStringExtra("source_video_filepath"));

		// "personalize": a picked video, whose content URI is copied to a file first.
		reward = playToReward(dungeons);
		reward.findViewById(R.id.personalize_button).performClick();
		assertFalse(reward.isShowing());
		IntentForResult pick = shadowOf(dungeons).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("video/*", pick.intent.getType());
		Uri picked = Uri.parse("content://com.example.videos/clip/1");
		// The picked content URI yields the bytes clip. The chooser's path must hold a copy of
		// exactly those bytes.
		shadowOf(dungeons.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("clip".getBytes()));
		shadowOf(dungeons).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		chooser = shadowOf(dungeons).getNextStartedActivityForResult().intent;
		File copy = new File(chooser.getStringExtra("source_video_filepath"));
		assertEquals("clip", new String(Files.readAllBytes(copy.toPath())));
		assertEquals(15, chooser.getIntExtra("effectId", 0));

		// A file picked from Downloads whose document id is no number is copied too
		ResolveInfo downloads = new ResolveInfo();
		downloads.providerInfo = new ProviderInfo();
		downloads.providerInfo.authority = "com.android.providers.downloads.documents";
		// Registers a provider with the Downloads documents authority. The document built below
		// has the id msf:12 and, like the content URI above, must reach the chooser as a copy of
		// its bytes.
		shadowOf(dungeons.getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), downloads);
		picked = DocumentsContract.buildDocumentUri("com.android.providers.downloads.documents", "msf:12");
		shadowOf(dungeons.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream("download".getBytes()));
		playToReward(dungeons).findViewById(R.id.personalize_button).performClick();
		shadowOf(dungeons).receiveResult(shadowOf(dungeons).getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent().setData(picked));
		copy = new File(shadowOf(dungeons).getNextStartedActivityForResult().intent.getStringExtra("source_video_filepath"));
		assertEquals("download", new String(Files.readAllBytes(copy.toPath())));
	}
}
