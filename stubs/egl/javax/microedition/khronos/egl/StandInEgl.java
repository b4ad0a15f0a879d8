/*
 * Stand-in for the device's EGL implementation (the renderer is not available here). It offers
 * four RGBA 8888 configs, with and without depth and stencil buffers, and keeps what was asked of
 * it: the config the context was made with, the window surfaces alive, and the buffer swaps. It
 * lives beside EGLContext because both load outside Robolectric's sandbox, so a test reading it
 * sees this one copy.
 */
package javax.microedition.khronos.egl;

import java.util.ArrayList;
import java.util.List;

public class StandInEgl implements EGL10 {
    /** One config: its id and its depth and stencil sizes. */
    public static final class Config extends EGLConfig {
        public final int id;
        public final int depth;
        public final int stencil;

        Config(int id, int depth, int stencil) {
            this.id = id;
            this.depth = depth;
            this.stencil = stencil;
        }

        @Override
        public String toString() {
            return "config " + id + " (depth " + depth + ", stencil " + stencil + ")";
        }
    }

    private final Config[] configs = {
        new Config(1, 0, 0), new Config(2, 16, 0), new Config(3, 0, 8), new Config(4, 24, 8),
    };
    private final EGLDisplay display = new EGLDisplay() { };

    /** The config of the last context made. */
    public volatile Config contextConfig = null;
    /** The window surfaces made and not yet destroyed. */
    public final List<EGLSurface> windowSurfaces = new ArrayList<EGLSurface>();
    public volatile int swaps = 0;

    @Override
    public EGLDisplay eglGetDisplay(Object nativeDisplay) {
        return display;
    }

    @Override
    public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
        majorMinor[0] = 1;
        majorMinor[1] = 0;
        return true;
    }

    @Override
    public boolean eglChooseConfig(EGLDisplay display, int[] attribList, EGLConfig[] chosen, int configSize, int[] numConfig) {
        // Ignores attribList, unlike a real EGL, which returns only configs meeting the requested
        // sizes; callers always see all four, in order.
        int count = chosen == null ? configs.length : Math.min(configSize, configs.length);
        for (int i = 0; chosen != null && i < count; i++)
            chosen[i] = configs[i];
        numConfig[0] = count;
        return true;
    }

    @Override
    public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value) {
        Config c = (Config) config;
        switch (attribute) {
            case EGL_DEPTH_SIZE: value[0] = c.depth; break;
            case EGL_STENCIL_SIZE: value[0] = c.stencil; break;
            case EGL_CONFIG_ID: value[0] = c.id; break;
            case EGL_RED_SIZE: case EGL_GREEN_SIZE: case EGL_BLUE_SIZE: case EGL_ALPHA_SIZE: value[0] = 8; break;
            default: value[0] = 0;
        }
        return true;
    }

    @Override
    public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shareContext, int[] attribList) {
        contextConfig = (Config) config;
        return new EGLContext() { };
    }

    @Override
    public synchronized EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config, Object nativeWindow, int[] attribList) {
        EGLSurface surface = new EGLSurface() { };
        windowSurfaces.add(surface);
        return surface;
    }

    @Override
    public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read, EGLContext context) {
        return true;
    }

    @Override
    public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface) {
        swaps++;
        return true;
    }

    @Override
    public synchronized boolean eglDestroySurface(EGLDisplay display, EGLSurface surface) {
        return windowSurfaces.remove(surface);
    }

    @Override
    public int eglGetError() {
        // Always success, unlike a real EGL, which reports the last failure.
        return EGL_SUCCESS;
    }
}
