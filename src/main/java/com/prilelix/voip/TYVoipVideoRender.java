/*
 * A GLSurfaceView that draws YUV frames through a native renderer from the voip_android library,
 * addressed by a handle created in initialize() and destroyed in finalize(). Any thread hands
 * frames to pushVideoFrame, which appends them to a locked queue. The GL thread's onDrawFrame
 * takes one frame per call, repeats the last image when the queue is empty, and then sleeps to
 * hold about one draw per 50 ms. The surface callbacks pass initialisation and size changes to the
 * native side with the same handle.
 */
package com.prilelix.voip;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

public class TYVoipVideoRender extends GLSurfaceView implements GLSurfaceView.Renderer {

    private static class ContextFactory implements GLSurfaceView.EGLContextFactory {

        /**
         * EGL attribute key for the client API version; paired with 2 below, it asks for an OpenGL
         * ES 2 context, matching setEGLContextClientVersion(2).
         */
        private static int EGL_CONTEXT_CLIENT_VERSION = 12440;

        @Override
        public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
            int[] attrib = new int[]{ContextFactory.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE};
            return egl.eglCreateContext(display, config, EGL10.EGL_NO_CONTEXT, attrib);
        }

        @Override
        public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {
            egl.eglDestroyContext(display, context);
        }
    }

    /**
     * Rotation codes count quarter turns, so 1 is 90 degrees and 3 is 270.
     */
    public static final int VIDEO_ROTATION_0 = 0;
    public static final int VIDEO_ROTATION_180 = 2;
    public static final int VIDEO_ROTATION_270 = 3;
    public static final int VIDEO_ROTATION_90 = 1;

    private Lock queueLock;
    private List frameQueue;
    private VoipImage lastImage;
    private boolean mirror;
    /**
     * Native renderer pointer; every native call takes it, so it must stay valid until finalize.
     */
    private long renderHandle;
    private long lastDrawTime = 0;
    /**
     * Milliseconds by which recent draws ran past the 50 ms slot, spent later to skip or shorten
     * sleeps.
     */
    private long frameLagMillis = 0;

    static {
        System.loadLibrary("voip_android");
    }

    public TYVoipVideoRender(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initialize();
    }

    private native long createRender();

    private native void destroyRender(long render);

    private native void init(long render);

    private native void renderDraw(long render, byte[] yuv, int width, int height, int rotation, boolean mirror, float faceLiftLevel);

    private native void renderResize(long render, int width, int height);

    /**
     * setEGLContextFactory and setEGLContextClientVersion must come before setRenderer, which
     * GLSurfaceView enforces. setRenderer starts the GL thread, so the native handle is created
     * first.
     */
    private void initialize() {
        this.renderHandle = this.createRender();
        this.mirror = true;
        this.lastImage = null;
        this.queueLock = new ReentrantLock();
        this.frameQueue = new LinkedList();
        this.lastDrawTime = 0;
        this.frameLagMillis = 0;
        this.setEGLContextFactory(new TYVoipVideoRender.ContextFactory());
        this.setEGLContextClientVersion(2);
        this.setRenderer(this);
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        this.destroyRender(this.renderHandle);
    }

    @Override
    public void onDrawFrame(GL10 unused) {
        // Only the dequeue holds the lock, so the native draw never blocks pushVideoFrame. With no
        // new frame the last image is drawn again, so each pass of continuous rendering still
        // presents a picture.
        VoipImage image = null;
        this.queueLock.lock();
        if (!this.frameQueue.isEmpty()) {
            image = (VoipImage) frameQueue.get(0);
            frameQueue.remove(0);
        }

        this.queueLock.unlock();

        if (image == null) {
            image = lastImage;
        }

        if (image != null) {
            renderDraw(this.renderHandle, image.data, image.width, image.height, image.rotation, mirror, image.facelift);
            this.lastImage = image;
        }

        // pace drawing to one frame per 50 ms, carrying over accumulated lag
        long l = System.currentTimeMillis();
        // Worked example: a pass arriving 30 ms after the previous one needs 20 ms more, so with 5
        // ms of lag banked it sleeps 15 ms and the lag resets to 0. A 70 ms gap adds 20 ms of lag,
        // and a following 40 ms gap then spends 10 ms of it without sleeping.
        if (lastDrawTime != 0L) {
            long deviation = l - lastDrawTime;
            long ms;
            if (deviation >= 50L) {
                ms = deviation - 50L;
                frameLagMillis += ms;
            } else {
                ms = 50L - deviation;
                if (ms <= frameLagMillis) {
                    frameLagMillis -= ms;
                } else {
                    try {
                        Thread.sleep(ms - frameLagMillis);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    frameLagMillis = 0L;
                }
            }
        }

        // Stores the timestamp taken before any sleep, so the sleep counts toward the next gap.
        this.lastDrawTime = l;
    }

    @Override
    public void onSurfaceChanged(GL10 unused, int width, int height) {
        this.renderResize(this.renderHandle, width, height);
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        this.init(this.renderHandle);
    }

    /**
     * Once the queue passes 10 frames, the five oldest are dropped, leaving 6, so the display
     * skips ahead instead of falling further behind the source.
     */
    public void pushVideoFrame(VoipImage image) {
        this.queueLock.lock();
        this.frameQueue.add(image);
        if (this.frameQueue.size() > 10) {
            for (int i = 0; i < 5; ++i) {
                this.frameQueue.remove(0);
            }
        }

        this.queueLock.unlock();
    }

    /**
     * Applies to every frame drawn after the change, including repeats of the last image; the
     * default is true.
     */
    public void setMirror(boolean mirror) {
        this.mirror = mirror;
    }
}
