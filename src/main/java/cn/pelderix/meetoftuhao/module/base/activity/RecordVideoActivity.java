/*
 * Shows a camera preview on a SurfaceView and records a short low-quality clip with MediaRecorder
 * into the app's external files folder. The surface callbacks own the camera: it is opened in
 * surfaceCreated and released in surfaceDestroyed. The button switches between startRecording and
 * stopRecording(true). A successful stop returns the file path with RESULT_OK and finishes the
 * screen, while stopping from onPause, or a stop with no data, deletes the file instead.
 */
package cn.pelderix.meetoftuhao.module.base.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.StringDecoder;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import java.io.File;
import java.io.IOException;

/**
 * 录小视频：摄像头预览，点一下开始录，再点一下（或到最长时间）停止，把文件路径交回
 */
public class RecordVideoActivity extends BaseActivity implements SurfaceHolder.Callback {

    /** 最长录制时间 */
    private static final int MAX_DURATION_MS = 10000;

    private SurfaceView surfaceView;
    private Button recordButton;
    /**
     * Held from surfaceCreated until surfaceDestroyed; it is null when opening failed, which
     * startRecording checks.
     */
    private Camera camera;
    private MediaRecorder recorder;
    private File videoFile;
    /**
     * True only between a successful recorder.start and the next stopRecording; both the button
     * and onPause rely on it.
     */
    private boolean recording;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_base_record_video);
        LinearLayout backLayout = (LinearLayout) findViewById(R.id.record_video_back_ly);
        backLayout.setOnClickListener(finishListener);
        surfaceView = (SurfaceView) findViewById(R.id.record_video_sv);
        surfaceView.getHolder().addCallback(this);
        recordButton = (Button) findViewById(R.id.record_video_btn);
        recordButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (recording) {
                    stopRecording(true);
                } else {
                    startRecording();
                }
            }
        });
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            // Camera.open returns the first back-facing camera, or null if there is none; a busy
            // camera or a null here both end in the catch, which frees anything partly opened.
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (Exception e) {
            releaseCamera();
            showToast2(StringDecoder.decode(""));
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        releaseCamera();
    }

    private void startRecording() {
        if (camera == null) {
            showToast2(StringDecoder.decode(""));
            return;
        }
        videoFile = new File(MyApplication.externalFilesPath2, System.currentTimeMillis() + StringDecoder.decode(""));
        videoFile.getParentFile().mkdirs();
        // The camera must be unlocked before MediaRecorder.setCamera so the recorder can use it;
        // releaseRecorder locks it again.
        camera.unlock();
        recorder = new MediaRecorder();
        recorder.setCamera(camera);
        // The sources must be set before setProfile, which then sets the output format, encoders,
        // size and bit rates from the low-quality profile; setOutputFile must come after the
        // format.
        recorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
        recorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
        recorder.setProfile(CamcorderProfile.get(CamcorderProfile.QUALITY_LOW));
        recorder.setOutputFile(videoFile.getPath());
        recorder.setPreviewDisplay(surfaceView.getHolder().getSurface());
        // 10000 ms; reaching it fires the info listener below, which stops and returns the clip
        // just as a second tap would.
        recorder.setMaxDuration(MAX_DURATION_MS);
        recorder.setOnInfoListener(new MediaRecorder.OnInfoListener() {
            @Override
            public void onInfo(MediaRecorder mr, int what, int extra) {
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
                    stopRecording(true);
                }
            }
        });
        try {
            recorder.prepare();
            recorder.start();
            recording = true;
            recordButton.setSelected(true);
        } catch (IOException | RuntimeException e) {
            releaseRecorder();
            showToast2(StringDecoder.decode(""));
        }
    }

    /** 停止录制；done 为真时把视频交回给打开本页的页面 */
    private void stopRecording(boolean done) {
        if (!recording) {
            return;
        }
        // Cleared first so that a second call, from the duration listener or onPause, returns at
        // once.
        recording = false;
        recordButton.setSelected(false);
        boolean saved = true;
        try {
            recorder.stop();
        } catch (RuntimeException e) {// 录得太短，没有数据
            saved = false;
        }
        releaseRecorder();
        // Only a finished stop with data returns the file; in every other case the file is
        // deleted.
        if (done && saved) {
            Intent data = new Intent();
            data.putExtra(StringDecoder.decode(""), videoFile.getPath());
            setResult(Activity.RESULT_OK, data);
            finish();
        } else if (videoFile != null) {
            videoFile.delete();
        }
    }

    private void releaseRecorder() {
        if (recorder != null) {
            // reset and then release free the recorder; the field is set to null so a later call
            // does nothing.
            recorder.reset();
            recorder.release();
            recorder = null;
            if (camera != null) {
                // Relocking gives the camera back to this activity so the preview and a new
                // recording can use it.
                camera.lock();
            }
        }
    }

    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen discards an unfinished clip instead of returning it.
        stopRecording(false);
    }
}
