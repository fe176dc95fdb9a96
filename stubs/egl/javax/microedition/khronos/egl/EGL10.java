/*
 * Stand-in for the device's EGL10 under Robolectric (tests only): android-all's EGL needs native
 * code. It declares only what libGDX's GLES 2 check asks.
 */
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {

    Object EGL_DEFAULT_DISPLAY = null;

    EGLDisplay eglGetDisplay(Object nativeDisplay);

    boolean eglInitialize(EGLDisplay display, int[] majorMinor);

    boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size, int[] numConfig);

    boolean eglTerminate(EGLDisplay display);
}
