/*
 * Drives the video recorder screen under Robolectric. recorder() grants the camera, audio and
 * storage permissions, registers a back camera, builds the activity and fires the preview surface
 * callbacks by hand, so each test starts with a camera the screen can use. The tests press the
 * record button with touch() and a long click, and read the countdown label with time(). They
 * check the screen's private media recorder by reflection, through its shadow state and output
 * path. Each test's steps depend on the state the step before left, so they must stay in the order
 * shown.
 */
package com.zalletia.travel.jobs.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.TextView;

import com.eltedor.traveltesti.R;
import com.zalletia.travel.AppTestRunner;
import com.zalletia.travel.activity.ChooseAllVideoActivity;
import com.zalletia.travel.activity.MediaRecorderActivityNew;
import com.zalletia.travel.util.NetUrl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

/** Recording a video in clips against the 60 s countdown. */
@RunWith(AppTestRunner.class)
public class RecordVideoTest {

    /** The recorder screen with the camera's preview surface come up, as the device brings it. */
    private static MediaRecorderActivityNew recorder() {
        // Granted before the activity is built, so the screen's permission checks already pass
        // during setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        // Registered at index 0 as a back-facing camera; the shadow otherwise reports no camera
        // info for the screen to open.
        ShadowCamera.addCameraInfo(0, back);
        // setup() runs the activity through create, start and resume, so the surface callbacks
        // below are already registered.
        MediaRecorderActivityNew a = Robolectric.buildActivity(MediaRecorderActivityNew.class).setup().get();
        SurfaceView preview = (SurfaceView) a.findViewById(R.id.record_preview);
        SurfaceHolder holder = preview.getHolder();
        // The fake surface holder never creates a surface on its own, so each registered callback
        // gets created and then changed at 720 by 1280, as a device would call them.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(holder);
            c.surfaceChanged(holder, 0, 720, 1280);
        }
        return a;
    }

    private static void touch(View v, int action) {
        // Down time and event time are the same moment; the point (10, 10) falls inside the view
        // and meta state is 0.
        long t = SystemClock.uptimeMillis();
        // Each call sends one event; a press is ACTION_DOWN followed later by ACTION_UP.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, 10, 10, 0));
    }

    private static String time(MediaRecorderActivityNew a) {
        // Returns the countdown label as shown, for example "01:00" with no clip and "00:58" after
        // two seconds of recording.
        return ((TextView) a.findViewById(R.id.time)).getText().toString();
    }

    @Test
    public void aHeldButtonRecordsAClipIntoTheRecordingsFolderWhileTheCountdownRuns() throws Exception {
        MediaRecorderActivityNew a = recorder();
        View button = a.findViewById(R.id.record_controller);
        touch(button, MotionEvent.ACTION_DOWN);
        // The long click after the down event is what a held finger produces; the ACTION_UP later
        // ends the hold.
        button.performLongClick();

        // The device the screen hands the camera to.
        ShadowMediaRecorder device = shadowOf((MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(a, "mediarecorder"));
        // The field name "mediarecorder" must match the screen's private field, or the reflective
        // read fails at runtime.
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, device.getState());
        // The path is given as the failure message, so a wrong folder or extension shows in the
        // report.
        assertTrue(device.getOutputPath(), device.getOutputPath().startsWith(NetUrl.RecordVideoPath)
                && device.getOutputPath().endsWith(".mp4"));
        assertEquals(View.INVISIBLE, a.findViewById(R.id.title_layout).getVisibility());

        // The countdown runs while the button is held.
        assertTrue(Wait.until(() -> time(a).equals("00:58")));
        touch(button, MotionEvent.ACTION_UP);
        // Releasing restores the title bar and shows the delete button.
        assertEquals(View.VISIBLE, a.findViewById(R.id.title_layout).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.record_delete).getVisibility());
        String stopped = time(a);
        Wait.settle();
        // The label is read, time is let pass with Wait.settle, and it is read again; equal values
        // prove the countdown stopped with the clip.
        assertEquals(stopped, time(a));

        // Under ten seconds the clips cannot be finished yet.
        a.findViewById(R.id.record_selected).performClick();
        // About two seconds were recorded, under the ten-second minimum, so finishing is refused
        // with this toast.
        assertEquals("至少录制10秒", ShadowToast.getTextOfLatestToast());

        // Delete takes two taps and gives the time back.
        a.findViewById(R.id.record_delete).performClick();
        a.findViewById(R.id.record_delete).performClick();
        // With the only clip deleted, all 60 s are available again.
        assertEquals("01:00", time(a));
        // The choose-video button shows once no clip is left.
        assertEquals(View.VISIBLE, a.findViewById(R.id.selected_videos).getVisibility());

        // Without a clip, an existing video can be chosen instead.
        a.findViewById(R.id.selected_videos).performClick();
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // checked only once this way.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ChooseAllVideoActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aClipThatRunsOutOfTimeStopsAndANewRecordingCanStart() throws Exception {
        MediaRecorderActivityNew a = recorder();
        View button = a.findViewById(R.id.record_controller);
        // 1.5 s left, as after 58.5 s of clips.
        org.robolectric.util.ReflectionHelpers.setField(a, "max_time", 1500);
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        // With 1500 ms left, the label reaches "00:00" and the clip stops by itself; the settle
        // and second read show it stays there.
        assertTrue(Wait.until(() -> time(a).equals("00:00")));
        Wait.settle();
        assertEquals("00:00", time(a));

        // The clip is deleted and the next one records.
        a.findViewById(R.id.record_delete).performClick();
        a.findViewById(R.id.record_delete).performClick();
        assertEquals("01:00", time(a));
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        // Read again after the new press, so the assertion covers whichever recorder the screen
        // holds now.
        MediaRecorder next = org.robolectric.util.ReflectionHelpers.getField(a, "mediarecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(next).getState());
    }

    @Test
    public void twoClipsInOneSecondGoIntoTwoFiles() throws Exception {
        MediaRecorderActivityNew a = recorder();
        View button = a.findViewById(R.id.record_controller);
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        // The first clip's path is read while it records.
        String first = shadowOf((MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(a, "mediarecorder")).getOutputPath();
        touch(button, MotionEvent.ACTION_UP);
        // Only 5 ms of real time separate the two starts, so both clips begin within one second
        // and their paths must still differ.
        Thread.sleep(5);
        touch(button, MotionEvent.ACTION_DOWN);
        button.performLongClick();
        String second = shadowOf((MediaRecorder) org.robolectric.util.ReflectionHelpers.getField(a, "mediarecorder")).getOutputPath();
        // Both paths form the failure message.
        assertTrue(first + " " + second, !first.equals(second));
    }
}
