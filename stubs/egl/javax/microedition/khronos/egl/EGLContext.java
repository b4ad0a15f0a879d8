/*
 * Stand-in for the device's EGLContext (android-all's copy starts native GL code when loaded):
 * getEGL hands out the one StandInEgl.
 */
package javax.microedition.khronos.egl;

public abstract class EGLContext {
    private static final EGL EGL_INSTANCE = new StandInEgl();

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }
}
