/*
 * Stand-in for the device's EGLContext under Robolectric (tests only): getEGL answers libGDX's
 * GLES 2 check with one config, as a device with GLES 2 does.
 */
package javax.microedition.khronos.egl;

public abstract class EGLContext {

    private static final EGL10 EGL = new EGL10() {
        @Override
        public EGLDisplay eglGetDisplay(Object nativeDisplay) {
            return new EGLDisplay() {
            };
        }

        @Override
        public boolean eglInitialize(EGLDisplay display, int[] majorMinor) {
            if (majorMinor != null) {
                majorMinor[0] = 1;
                majorMinor[1] = 4;
            }
            return true;
        }

        @Override
        public boolean eglChooseConfig(EGLDisplay display, int[] attribs, EGLConfig[] configs, int size,
                int[] numConfig) {
            if (configs != null && size > 0) {
                configs[0] = new EGLConfig() {
                };
            }
            numConfig[0] = 1;
            return true;
        }

        @Override
        public boolean eglTerminate(EGLDisplay display) {
            return true;
        }
    };

    public static EGL getEGL() {
        return EGL;
    }
}
