/*
 * Drives a full recording on a simulated back camera. It opens the preview, refuses to record
 * while no matching profile exists, then toggles the flash and the quality. It then records,
 * advances the clock and stops, which must hand the file to FrameChooser. A second instance shows
 * that leaving while recording keeps the clip and unmutes the streams. Camera, profile and
 * recorder all come from Robolectric shadows, so the assertions read their recorded state.
 */
package dalvitor.guns.movie.maker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;

@RunWith(RobolectricTestRunner.class)
public class CaptureVideoActivityTest {
	@Test
	public void recordsWithFlashAndLowQualityThenHandsTheRecordingToTheFrameChooser() {
		// The device: a back camera with a low quality profile of 176x144.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		// Camera 0 is the only camera and it faces back.
		ShadowCamera.addCameraInfo(0, back);
		// Only a QUALITY_LOW profile exists: 176x144 at 15 fps and 192000 bps video, with 12200
		// bps, 8000 Hz mono AMR_NB audio.
		ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_LOW, ShadowCamcorderProfile.createProfile(10, CamcorderProfile.QUALITY_LOW,
				MediaRecorder.OutputFormat.THREE_GPP, MediaRecorder.VideoEncoder.H264, 192000, 15, 176, 144, MediaRecorder.AudioEncoder.AMR_NB,
				12200, 8000, 1));
		Application app = RuntimeEnvironment.getApplication();
		// This path goes in as an extra and must come back both as the recorder's output and in
		// the FrameChooser intent.
		String recording = MovieStorage.getRecordedMovieFile(app).getPath();
		// A minimalLength of 5 is what the timer shows as "/00:05".
		Intent intent = new Intent(app, CaptureVideoActivity.class).putExtra("effectId", FrameChooserTest.EFFECT_ID).putExtra("minimalLength", 5)
				.putExtra("source_video_filepath", recording);
		CaptureVideoActivity activity = Robolectric.buildActivity(CaptureVideoActivity.class, intent).setup().get();
		SurfaceView preview = (SurfaceView) activity.findViewById(R.id.record_camera_preview);
		// The fake surface holder never creates a surface, so calling surfaceCreated by hand is
		// what starts the preview.
		for (SurfaceHolder.Callback callback : shadowOf(preview).getFakeSurfaceHolder().getCallbacks())
			callback.surfaceCreated(preview.getHolder());
		assertTrue(shadowOf(activity.camera).isPreviewing());
		// The camera has no high quality profile: nothing records and the button can be tapped again
		activity.findViewById(R.id.record_button).performClick();
		assertFalse(activity.recording);
		assertTrue(activity.recordButton.isClickable());

		activity.findViewById(R.id.shutter_button).performClick();
		// One tap on the shutter button turns the flash to torch mode and shows the flash_on icon.
		assertEquals("torch", activity.camera.getParameters().getFlashMode());
		assertEquals(R.drawable.flash_on, shadowOf(activity.shutterIcon.getDrawable()).getCreatedFromResId());
		activity.findViewById(R.id.switch_button).performClick();
		// After one tap on the switch button the icon is quality_high, and the recording below
		// uses the 176-wide low profile.
		assertEquals(R.drawable.quality_high, shadowOf(activity.switchIcon.getDrawable()).getCreatedFromResId());

		activity.findViewById(R.id.record_button).performClick();
		ShadowMediaRecorder recorder = shadowOf(activity.recorder);
		assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());
		assertEquals(recording, recorder.getOutputPath());
		assertEquals(176, recorder.getVideoWidth());
		// Two one-second idles move the clock two seconds, so the timer reads 00:02 of 00:05 and
		// the wait text gives 5 - 2 = 3 seconds.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("00:02/00:05", ((TextView) activity.findViewById(R.id.record_time)).getText().toString());
		assertEquals("Wait 3s", activity.waitText.getText().toString());

		// The second tap stops and releases the recorder, starts FrameChooser with the effect id
		// and the file path, and finishes the activity.
		activity.findViewById(R.id.record_button).performClick();
		assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(FrameChooser.class.getName(), chooser.getComponent().getClassName());
		assertEquals(FrameChooserTest.EFFECT_ID, chooser.getIntExtra("effectId", 0));
		assertEquals(recording, chooser.getStringExtra("source_video_filepath"));
		assertTrue(activity.isFinishing());

		// Leaving the screen while recording keeps the clip and gives the sound back
		ActivityController<CaptureVideoActivity> left = Robolectric.buildActivity(CaptureVideoActivity.class, intent).setup();
		left.get().findViewById(R.id.switch_button).performClick();
		left.get().findViewById(R.id.record_button).performClick();
		AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
		assertTrue(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		// Pausing and stopping while recording unmutes the music and system streams and still
		// hands the clip to FrameChooser.
		left.pause().stop();
		assertFalse(audio.isStreamMute(AudioManager.STREAM_MUSIC));
		assertFalse(audio.isStreamMute(AudioManager.STREAM_SYSTEM));
		assertEquals(FrameChooser.class.getName(), shadowOf(left.get()).getNextStartedActivity().getComponent().getClassName());
	}
}
