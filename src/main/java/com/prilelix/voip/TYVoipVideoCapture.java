/*
 * Opens an Android camera, attaches a 2x2 SurfaceView to a caller-supplied container and, once
 * that surface exists, starts a preview that feeds NV21 frames to a VideoCaptureCallback through
 * three recycled callback buffers. start() opens the camera and adds the view, and the
 * surfaceCreated callback then runs startPreview. startPreview picks a preview size from
 * CaptureParam and an fps range before registering the buffers. surfaceDestroyed stops the
 * preview, and stop() removes the view and releases the camera. A ReentrantLock serialises start,
 * stop and the two surface callbacks, which share the camera, view and surfaceReady fields.
 */
package com.prilelix.voip;

import android.app.admin.DevicePolicyManager;
import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.locks.ReentrantLock;

public class TYVoipVideoCapture implements android.hardware.Camera.PreviewCallback, SurfaceHolder.Callback {

    /**
     * Requested capture size in pixels, matched against the camera's supported preview sizes;
     * start() overwrites angle from VoipConfig for the facing actually opened.
     */
    public static class CaptureParam {
        public int width = 640;
        public int height = 480;
        public int angle = 0;

        public CaptureParam(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public interface VideoCaptureCallback {
        void onVideoCaptureData(byte[] data, int width, int height, boolean frontCamera, int rotation, float faceLiftLevel);
    }

    private VideoCaptureCallback callback;
    private CaptureParam captureParam;

    private Camera camera;
    private ViewGroup container;
    private SurfaceView surfaceView;
    private ReentrantLock lock;

    /**
     * Rotation code passed with every frame; setRotation keeps it to 0, 1 or 3.
     */
    private int rotation = 0;
    /**
     * True only between surfaceCreated and surfaceDestroyed, and cleared again if starting the
     * preview throws, because setPreviewDisplay needs the holder's surface to exist.
     */
    private boolean surfaceReady;
    private boolean frontCamera = true;
    private float faceLiftLevel;
    /**
     * Target frame rate scaled by 1000, the unit Camera fps ranges use, so 30000 means 30 fps.
     */
    private int targetFpsMillis = 30 * 1000;
    /**
     * Read on the camera callback thread without the lock; it gates only delivery to the callback,
     * not buffer recycling.
     */
    private boolean paused = false;

    public TYVoipVideoCapture(VideoCaptureCallback callback, CaptureParam captureParam) {
        this.callback = callback;
        // A null parameter falls back to 640x480.
        if (captureParam == null) {
            this.captureParam = new CaptureParam(640, 480);
        } else {
            this.captureParam = captureParam;
        }
        lock = new ReentrantLock();
    }

    private void startPreviewIfSurfaceReady() throws IOException {
        if (surfaceReady) {
            this.startPreview();
        }
    }

    /**
     * Scans every camera's CameraInfo for the given facing constant; below API 9 the per-camera
     * query does not exist, so false is reported.
     */
    private boolean hasCameraFacing(int info) {
        if (this.getSdkVersion() < 9) {
            return false;
        } else {
            int numberOfCameras = Camera.getNumberOfCameras();
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

            for (int camera = 0; camera < numberOfCameras; ++camera) {
                Camera.getCameraInfo(camera, cameraInfo);
                if (info == cameraInfo.facing) {
                    return true;
                }
            }

            return false;
        }
    }

    /**
     * Searches the supported preview sizes in six passes, each run only if the earlier ones found
     * nothing: an exact match, exactly double in both dimensions, a match on either dimension, the
     * last listed size smaller in both dimensions, the last listed size at least as large in both,
     * and finally the last listed size. For a 640x480 request with sizes 1920x1080, 1280x720 and
     * 320x240, passes one to three fail and pass four settles on 320x240. Returns null when the
     * list is null or empty, and the caller then keeps 640x480.
     */
    private Camera.Size chooseBestPreviewSize() {
        Camera.Parameters parameters = camera.getParameters();
        List<Camera.Size> list = parameters.getSupportedPreviewSizes();
        if (list == null) {
            VoipLog.logWarn("[CAMERA] getSupportedPreviewSizes() return null");
            return null;
        }

        for (Camera.Size size : list) {
            VoipLog.logInfo("[CAMERA] camera supported size: " + size.width + "x" + size.height);
        }

        int width = this.captureParam.width;
        int height = this.captureParam.height;
        Camera.Size target = null;

        if (list != null) {
            Iterator iterator = list.iterator();
            while (iterator.hasNext()) {
                Camera.Size size = (Camera.Size) iterator.next();
                if (size.width == width && size.height == height) {
                    target = size;
                    break;
                }
            }

            if (target == null) {
                iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (size.width == width * 2 && size.height == height * 2) {
                        target = size;
                        break;
                    }
                }
            }

            if (target == null) {
                iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (size.width == width || size.height == height) {
                        target = size;
                        break;
                    }
                }
            }

            if (target == null) {
                iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    // Later matches overwrite earlier ones here and in the next two passes, so
                    // list order decides which qualifying size wins.
                    if (size.width < width && size.height < height) {
                        if (width * height - size.width * size.height < 2147483647) {
                            target = size;
                        }
                    }
                }
            }

            if (target == null) {
                iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (size.width >= width && size.height >= height) {
                        if (size.width * size.height - width * height < 2147483647) {
                            target = size;
                        }
                    }
                }
            }

            if (target == null) {
                iterator = list.iterator();

                while (iterator.hasNext()) {
                    Camera.Size size = (Camera.Size) iterator.next();
                    if (size.width * size.height < 2147483647) {
                        target = size;
                    }
                }
            }
        }

        if (target == null) {
            VoipLog.logWarn("[CAMERA] camera not support width/height:" + width + "/" + height);
        }

        return target;
    }

    /**
     * Binds the preview to the SurfaceView holder, then sets size, fps range and focus on one
     * Parameters object and applies them in a single setParameters call. A failure there is only
     * logged, so the preview may run with the camera's previous settings.
     */
    private void startPreview() throws IOException {
        VoipLog.logInfo("[CAMERA] start camera preview");

        camera.setPreviewDisplay(this.surfaceView.getHolder());
        Camera.Parameters parameters = camera.getParameters();
        int height, width;
        // These defaults also size the callback buffers when parameters or a supported size are
        // unavailable.
        width = 640;
        height = 480;

        if (parameters == null) {
            VoipLog.logWarn("[CAMERA] getParameters() return null");
        } else {
            Camera.Size target = this.chooseBestPreviewSize();
            if (target != null) {
                width = target.width;
                height = target.height;
                VoipLog.logInfo("[CAMERA] capture resolution: " + width + "x" + height);
                parameters.setPreviewSize(width, height);
                Log.i("camera123", "select width is" + width + "height is" + height);
            }

            List<int[]> targetRangeList = parameters.getSupportedPreviewFpsRange();
            if (targetRangeList != null) {
                int[] targetRange = new int[]{0, 0};
                Iterator iterator = targetRangeList.iterator();

                while (iterator.hasNext()) {
                    int[] range = (int[]) iterator.next();
                    // A range is kept only if neither bound is lower than the current best, and
                    // the loop stops once both bounds reach targetFpsMillis; with ranges
                    // [15000,15000], [15000,30000] and [30000,30000], the best moves through each
                    // in turn and the loop breaks at the third.
                    if (range[1] >= targetRange[1] && range[0] >= targetRange[0]) {
                        targetRange = range.clone();
                    }

                    if (targetRange[0] >= this.targetFpsMillis && targetRange[1] >= this.targetFpsMillis) {
                        break;
                    }
                }

                parameters.setPreviewFpsRange(targetRange[0], targetRange[1]);
            } else {
                VoipLog.logWarn("[CAMERA] getSupportedPreviewFpsRange() return null");
            }

            // Continuous video focus is set for the back camera only, and it is skipped on one
            // device model.
            if (!this.frontCamera && !Build.MODEL.equals("M040")) {
                parameters.setFocusMode("continuous-video");
            }

            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                VoipLog.logError("setParameters " + e.getMessage());
            }
        }

        // three NV21 frame buffers of the chosen preview size
        byte[][] dataBuffer = new byte[3][width * height * 3 / 2];
        // For 640x480 each buffer is 640*480*3/2 = 460800 bytes; onPreviewFrame hands each one
        // back to the camera, so the three keep circulating.
        for (byte[] buffer : dataBuffer) {
            camera.addCallbackBuffer(buffer);
        }

        // With this registration, frames arrive only in buffers queued through addCallbackBuffer.
        try {
            camera.setPreviewCallbackWithBuffer(this);
        } catch (Exception ignored) {
        }

        try {
            camera.startPreview();
        } catch (Exception e) {
            VoipLog.logError("startPreview " + e.getMessage());
        }
    }

    /**
     * Stops the preview, then clears both callback registrations and the display; a failing
     * stopPreview is only logged and the detach steps still run.
     */
    private void stopPreview() {
        VoipLog.logInfo("[CAMERA] stop camera preview");
        if (this.camera != null) {
            try {
                camera.stopPreview();
            } catch (Exception e) {
                VoipLog.logInfo("[CAMERA] stop camera preview " + e.getMessage());
            }
            this.camera.setPreviewCallbackWithBuffer(null);
            camera.setPreviewCallback(null);

            try {
                camera.setPreviewDisplay(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Converts the scaled target back to frames per second, 30 by default.
     */
    public int getFps() {
        return this.targetFpsMillis / 1000;
    }

    public int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Facing 0 is CameraInfo.CAMERA_FACING_BACK, and the 1 used below is CAMERA_FACING_FRONT.
     */
    public boolean hasBackFacingCamera() {
        return this.hasCameraFacing(0);
    }

    public boolean hasFrontFacingCamera() {
        return this.hasCameraFacing(1);
    }

    public boolean isFrontCamera() {
        return this.frontCamera;
    }

    /**
     * Runs on the camera callback thread. A frame is delivered only if its length equals
     * width*height*3/2 for the current preview size, which drops buffers sized for a different
     * size. Unless something throws, the buffer goes back to the camera either way, because
     * without it the camera would run out of buffers and stop delivering frames. The callback must
     * not keep data after returning, since the buffer is requeued at once.
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        try {
            Camera.Size size = camera.getParameters().getPreviewSize();
            if ((size.width * size.height * 3 / 2) != data.length) {
                camera.addCallbackBuffer(data);
                return;
            }

            if (this.callback != null && !this.paused) {
                this.callback.onVideoCaptureData(data, size.width, size.height, this.frontCamera, this.rotation, this.faceLiftLevel);
            }

            camera.addCallbackBuffer(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void setFaceLift(float f) {
        faceLiftLevel = f;
    }

    /**
     * Accepts only 0, 1 and 3; any other value, 2 included, resets rotation to 0 instead of being
     * stored.
     */
    public void setRotation(int rotation) {
        if (rotation != 0 && rotation != 1 && rotation != 3) {
            this.rotation = 0;
            return;
        }
        this.rotation = rotation;
    }

    /**
     * Returns 0 on success, -1 if a camera is already open, -2 when device policy disables
     * cameras, -3 if both open attempts throw and -4 if the open returned null. Each exit releases
     * the lock. The preview itself starts later, from surfaceCreated, once the added SurfaceView
     * has its surface.
     */
    public int start(boolean frontCamera, VoipConfig config, ViewGroup container) {
        this.lock.lock();

        if (this.camera != null) {
            VoipLog.logWarn("[CAMERA] Camera has been started! frontCamera=" + frontCamera + ", isFront=" + this.frontCamera);
            this.lock.unlock();
            return -1;
        }

        if (((DevicePolicyManager) container.getContext().getSystemService(Context.DEVICE_POLICY_SERVICE)).getCameraDisabled(null)) {
            VoipLog.logWarn("[CAMERA] Camera is disabled");
            this.lock.unlock();
            return -2;
        }

        this.captureParam.angle = frontCamera ? config.videoAngle : config.videoAngleBack;
        this.frontCamera = frontCamera;
        int cameraId;
        // When both facings are present, id 1 is used for front and 0 for back; otherwise the
        // mapping is reversed.
        if (this.hasFrontFacingCamera() && this.hasBackFacingCamera()) {
            cameraId = frontCamera ? 1 : 0;
        } else {
            cameraId = frontCamera ? 0 : 1;
        }

        try {
            this.camera = Camera.open(cameraId);
        } catch (RuntimeException e) {
            e.printStackTrace();

            // The fallback opens the default camera and records it as back-facing, switching the
            // angle to the back-camera value.
            try {
                this.camera = Camera.open();
                this.frontCamera = false;
                this.captureParam.angle = config.videoAngleBack;
            } catch (RuntimeException e2) {
                e2.printStackTrace();
                this.lock.unlock();
                return -3;
            }
        }

        // Camera.open() without an id returns null when the device has no back-facing camera.
        if (this.camera == null) {
            VoipLog.logError("[CAMERA] Cannot open camera!");
            this.lock.unlock();
            return -4;
        }

        // Each start clears a pause left over from an earlier session.
        paused = false;
        surfaceView = new SurfaceView(container.getContext());
        surfaceView.getHolder().addCallback(this);
        this.container = container;

        try {
            // A 2x2 view at index 0 gives the preview a surface while staying nearly invisible; a
            // failure here is only logged, and start still returns 0.
            this.container.addView(this.surfaceView, 0, new FrameLayout.LayoutParams(2, 2));
        } catch (Exception e) {
            VoipLog.logDebug("[CAMERA] start camera fail " + e.getMessage());
        }

        VoipLog.logInfo("[CAMERA] start camera " + cameraId);
        this.lock.unlock();
        return 0;
    }

    /**
     * Does nothing when no camera is open. removeView runs before removeCallback, so a
     * surfaceDestroyed raised by the removal still reaches this object and stops the preview
     * before release. The lock is reentrant, so that callback can take it on the same thread.
     */
    public void stop() {
        this.lock.lock();
        if (this.camera != null) {
            VoipLog.logInfo("[CAMERA] stop camera");
            this.container.removeView(this.surfaceView);
            this.surfaceView.getHolder().removeCallback(this);
            this.container = null;
            this.surfaceView = null;
            this.camera.release();
            this.camera = null;
        }

        this.lock.unlock();
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
    }

    /**
     * surfaceReady is set before the start attempt and cleared if it throws, so a later surface
     * event starts from a consistent flag.
     */
    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        this.lock.lock();
        VoipLog.logInfo("[CAMERA] preview surface created");
        this.surfaceReady = true;

        try {
            this.startPreviewIfSurfaceReady();
        } catch (Exception e) {
            e.printStackTrace();
            VoipLog.logError("[CAMERA] start preview error");
            this.surfaceReady = false;
        }

        this.lock.unlock();
    }

    /**
     * Stops the preview while the surface still exists; the camera stays open until stop().
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        this.lock.lock();
        VoipLog.logInfo("[CAMERA] preview surface destroyed");
        this.surfaceReady = false;
        if (this.camera != null) {
            this.stopPreview();
        }

        this.lock.unlock();
    }

    /**
     * The new size is read only by the next startPreview; unlike the constructor, this method
     * stores a null param as it is.
     */
    public void updateParams(CaptureParam param) {
        this.captureParam = param;
    }
}
