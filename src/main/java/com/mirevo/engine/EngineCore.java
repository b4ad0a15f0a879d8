/*
 * Runs the engine's platform side for one activity. At construction it loads the native libraries
 * and any optional service implementations it finds. It builds and keeps the EGL display, config,
 * context and surfaces, drives each frame through the native interface, and resolves asset names
 * with variant fallback. It also queues notification requests until a bound service can take them.
 * The surface lifecycle runs createSurface (which lazily builds the native interface and calls
 * setupGL), then surfaceChanged, renderFrame on each frame, and destroySurface, which tears down
 * only the window surface so the context survives.
 */
package com.mirevo.engine;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.AssetFileDescriptor;
import android.opengl.GLES10;
import android.os.Build;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.mirevo.engine.amazon.PhobicAmazonObserver;
import com.mirevo.engine.amazon.PhobicAmazonObserverFactory;
import com.mirevo.engine.facebook.PhobicFacebookManager;
import com.mirevo.engine.facebook.PhobicFacebookManagerFactory;
import com.mirevo.engine.flurry.PhobicFlurryManager;
import com.mirevo.engine.flurry.PhobicFlurryManagerFactory;
import com.mirevo.engine.google.PhobicGoogleAnalyticsManager;
import com.mirevo.engine.google.PhobicGoogleAnalyticsManagerFactory;
import com.mirevo.engine.mopub.PhobicMoPubManager;
import com.mirevo.engine.mopub.PhobicMoPubManagerFactory;
import com.mirevo.engine.tapjoy.PhobicTapjoyManager;
import com.mirevo.engine.tapjoy.PhobicTapjoyManagerFactory;
import com.mirevo.engine.urbanairship.PhobicUrbanAirshipManager;
import com.mirevo.engine.urbanairship.PhobicUrbanAirshipManagerFactory;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public class EngineCore  {
    /**
     * Factory fields are static, so all instances share them, and they stay null unless set from
     * outside the constructor (setFlurryFactory sets one); each manager getter checks its factory
     * with checkLinked before using it.
     */
    protected static PhobicFacebookManagerFactory facebookFactory = null;
    protected static PhobicFlurryManagerFactory flurryFactory = null;
    protected static PhobicAmazonObserverFactory amazonFactory = null;
    protected static PhobicUrbanAirshipManagerFactory urbanAirshipFactory = null;
    protected static PhobicTapjoyManagerFactory tapjoyFactory = null;
    protected static PhobicMoPubManagerFactory moPubFactory = null;
    protected static PhobicGoogleAnalyticsManagerFactory googleAnalyticsFactory = null;

    /**
     * Created by the first createSurface call that has a valid surface and reused after that, so
     * getNativeInterface returns null until then.
     */
    private PhobicNativeInterface nativeInterface;

    private String shortPublisher;
    private String shortAppName;
    private PhobicPreferences preferences;
    /**
     * Suffixes tried, in array order, in place of a trailing "any" in an asset name.
     */
    private String[] assetVariants;
    /**
     * Maps canonical asset names to whether they exist, so each name is probed at most once;
     * entries are only ever added.
     */
    private HashMap<String, Boolean> assetExistsCache = new HashMap<String, Boolean>();
    /**
     * The activity's private preferences, passed to the manager built in getFacebookManager.
     */
    private SharedPreferences sharedPreferences;

    private SurfaceHolder surfaceHolder = null;
    /**
     * Buffer needs from the last setupGL call, kept so that createSurface can rebuild the window
     * surface with the same choice.
     */
    private boolean needDepthBuffer = false;
    private boolean needStencilBuffer = false;
    /**
     * EGL objects are built lazily by setupGL; all except the window surface are kept once
     * created.
     */
    private EGL10 egl = null;
    private EGLConfig eglConfig = null;
    private EGLContext eglContext = null;
    private EGLDisplay eglDisplay = null;
    private EGLSurface windowSurface = null;
    /**
     * Created only below API 11, where it keeps the context current while no window surface
     * exists.
     */
    private EGLSurface pbufferSurface = null;
    /**
     * The surface last made current, which lets makeCurrent skip redundant eglMakeCurrent calls.
     */
    private EGLSurface currentSurface = null;

    /**
     * Set and cleared by NotificationConnection; while it is null, notification requests go into
     * pendingTasks instead of running.
     */
    NotificationService notificationService = null;
    private ServiceConnection notificationConnection = null;
    /**
     * Guarded by synchronizing on the queue itself and drained in FIFO order when the service
     * connects.
     */
    Queue<Runnable> pendingTasks = new LinkedList<Runnable>();

    protected PhobicFacebookManager facebookManager = null;
    protected PhobicFlurryManager flurryManager = null;
    private PhobicAmazonObserver amazonObserver = null;
    private PhobicUrbanAirshipManager urbanAirshipManager = null;
    private PhobicTapjoyManager tapjoyManager = null;
    private PhobicMoPubManager moPubManager = null;
    private PhobicGoogleAnalyticsManager googleAnalyticsManager = null;

    AndroidActivity activity;

    /**
     * System libraries load first and "pgame" is the last native load. An UnsatisfiedLinkError
     * from either attempt in loadNativeLibrary is rethrown as an InternalException that names the
     * device CPU ABIs.
     */
    public EngineCore(AndroidActivity activity, String shortPublisher, String shortAppName, String[] assetVariants)
    {
        this.activity = activity;
        this.shortPublisher = shortPublisher;
        this.shortAppName = shortAppName;
        preferences = new PhobicPreferences(activity);
        this.assetVariants = assetVariants;
        sharedPreferences = activity.getPreferences(Context.MODE_PRIVATE);
        // Trigger shared library loading
        try
        {
            loadLibrary("z");
            AppLog.logVerbose("GL Version: " + activity.getResources().getInteger(ConfigIds.gl_version));
            // A gl_version of 1 loads GLESv1_CM and 2 loads GLESv2; any other value throws
            // InternalException, which propagates because the catch only handles
            // UnsatisfiedLinkError.
            switch(activity.getResources().getInteger(ConfigIds.gl_version))
            {
                case 1:
                    loadLibrary("GLESv1_CM");
                    break;
                case 2:
                    loadLibrary("GLESv2");
                    break;
                default:
                    throw new InternalException("Unknown GL version");
            }
            loadLibrary("OpenSLES");
            loadLibrary("dl");
            loadLibrary("log");
            loadLibrary("pgame");
            // A missing implementation class only gets a log line from loadFactory, so
            // construction still succeeds and that integration stays disabled.
            loadFactory("facebook.PhobicFacebookManager", "Facebook");
            loadFactory("flurry.PhobicFlurryManager", "Flurry");
            loadFactory("amazon.PhobicAmazonObserver", "Amazon");
            loadFactory("urbanairship.PhobicUrbanAirshipManager", "Urban Airship");
            loadFactory("tapjoy.PhobicTapjoyManager", "Tapjoy");
            loadFactory("mopub.PhobicMoPubManager", "MoPub");
            loadFactory("google.PhobicGoogleAnalyticsManager", "Google Analytics");
        } catch(UnsatisfiedLinkError e)
        {
            throw new InternalException("Link Error on CPU: " + Build.CPU_ABI + "," + Build.CPU_ABI2, e);
        }
    }
    
    /**
     * The manager is created on the first call only; later calls return the cached instance and
     * ignore their permission flags, so the first caller's flags stay in effect.
     */
    public PhobicFacebookManager getFacebookManager(boolean feedReadPermissions, boolean feedWritePermissions) {
        checkLinked(facebookFactory, "Facebook");
        if(facebookManager == null)
            facebookManager = facebookFactory.createFacebookManager(activity, sharedPreferences, feedReadPermissions, feedWritePermissions);
        return facebookManager;
    }
    
    public boolean isFacebookAvailable() {
        // The null check short-circuits, so checkLinked cannot throw here; this call may itself
        // create the manager with both permission flags false.
        return facebookFactory != null && getFacebookManager(false, false).valid();
    }
    
    public static void setFlurryFactory(PhobicFlurryManagerFactory factory) {
        flurryFactory = factory;
    }

    public PhobicFlurryManager getFlurryManager(String options) {
        checkLinked(flurryFactory, "Flurry");
        if(flurryManager == null) {
            // The string resource value "NONE" means unset and throws before any manager is
            // created, so a later call checks the resource again.
            String id = activity.getString(R.string.flurry_id);
            if(id.compareTo("NONE") == 0) {
                AppLog.logError("flurry_id not set in resources");
                throw new InternalException("Flurry ID not set");
            }
            flurryManager = flurryFactory.createFlurryManager(activity, id, options);
        }
        return flurryManager;
    }
    
    public PhobicAmazonObserver getAmazonObserver() {
        checkLinked(amazonFactory, "Amazon");
        if(amazonObserver == null)
            amazonObserver = amazonFactory.createObserver(activity);
        return amazonObserver;
    }
    
    public PhobicUrbanAirshipManager getUrbanAirshipManager() {
        checkLinked(urbanAirshipFactory, "Urban Airship");
        if(urbanAirshipManager == null)
            urbanAirshipManager = urbanAirshipFactory.createUrbanAirshipManager(activity);
        return urbanAirshipManager;
    }
    
    public PhobicTapjoyManager getTapjoyManager(String options, String secretKey) {
        checkLinked(tapjoyFactory, "Tapjoy");
        if(tapjoyManager == null)
            tapjoyManager = tapjoyFactory.createTapjoyManager(activity, options, secretKey);
        return tapjoyManager;
    }
    
    public PhobicMoPubManager getMoPubManager() {
        checkLinked(moPubFactory, "MoPub");
        if(moPubManager == null)
            moPubManager = moPubFactory.createMoPubManager(activity);
        return moPubManager;
    }
    
    /**
     * Follows the same lazy pattern as the other getters: the id only matters on the first call.
     */
    public PhobicGoogleAnalyticsManager getGoogleAnalyticsManager(String id) {
        checkLinked(googleAnalyticsFactory, "Google Analytics");
        if(googleAnalyticsManager == null)
            googleAnalyticsManager = googleAnalyticsFactory.createGoogleAnalyticsManager(activity, id);
        return googleAnalyticsManager;
    }

    /**
     * Class.forName initializes the named class, running its static initializers; the name
     * resolves to com.mirevo.engine.<fullName>Impl. A ClassNotFoundException is only logged.
     */
    private void loadFactory(String fullName, String name)
    {
        try {
            Class.forName("com.mirevo.engine." + fullName + "Impl");
            AppLog.logDebug("Loaded " + name);
        } catch(ClassNotFoundException e) {
            AppLog.logDebug("No " + name + " factory, " + name + " features will be disabled");
            AppLog.logDebug("If desired please make sure the base project references the Phobic " + name + " library");
        }
    }
    
    /**
     * Throws InternalException when the factory is null, so no getter goes on to dereference a
     * missing factory.
     */
    private void checkLinked(Object factory, String name) {
        if(factory == null) {
            AppLog.logError("Call to " + name + " Manager without a valid " + name + " factory");
            throw new InternalException(name + " Library not linked");
        }
    }
    
    public PhobicNativeInterface getNativeInterface() {
        return nativeInterface;
    }

    /**
     * The connection field is cleared after unbinding, so a second destroy call does not unbind
     * again.
     */
    public void destroy()
    {
        if(moPubManager != null)
            moPubManager.destroy();
        if(nativeInterface != null)
            nativeInterface.destroy();
        if(notificationConnection != null)
            activity.unbindService(notificationConnection);
        notificationConnection = null;
    }
    
    /**
     * Forwards only to a manager that its getter has already created; none is created here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(facebookManager != null)
            facebookManager.authorizeCallback(requestCode, resultCode, data);
    }

    public void attachView(ViewGroup layout)
    {
        preferences.buildPreferences(layout);
    }

    public void setupRadioGroup(RadioGroup group, String[] choices, int selected, String key)
    {
        preferences.buildChoiceList(group, choices, selected, key);
    }

    /**
     * Does nothing unless the holder's surface exists and is valid. An EGL_BAD_NATIVE_WINDOW from
     * setupGL returns without notifying the native side, so a later call with a usable surface can
     * retry; any other EglException propagates.
     */
    public void createSurface(SurfaceHolder holder)
    {
        surfaceHolder = holder;
        if(surfaceHolder != null && surfaceHolder.getSurface() != null && surfaceHolder.getSurface().isValid())
        {
            if(nativeInterface == null)
                nativeInterface = new PhobicNativeInterface(activity, this, shortPublisher, shortAppName);
            // Skipped when a window surface already exists, so a repeated call only notifies the
            // native side again.
            if(windowSurface == null)
            {
                try {
                   setupGL(needDepthBuffer, needStencilBuffer);
                } catch(EglException e) {
                    if(e.getErrorCode() == EGL10.EGL_BAD_NATIVE_WINDOW)
                        return;
                    else
                        throw e;
                }
            }
            nativeInterface.surfaceCreated();
        }
    }

    public void surfaceChanged(int width, int height)
    {
        if(nativeInterface != null)
        {
            nativeInterface.surfaceChanged(width, height);
        }
    }

    /**
     * Only the window surface is destroyed; display, config, context and pbuffer stay, so the next
     * createSurface reuses them. surfaceHolder is cleared even when no window surface existed.
     */
    public void destroySurface()
    {
        if(windowSurface != null)
        {
            egl.eglDestroySurface(eglDisplay, windowSurface);
            windowSurface = null;
            // Below API 11 the context stays current on the pbuffer surface.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
            {
                makeCurrent(pbufferSurface);
            }
        }
        surfaceHolder = null;
        if(nativeInterface != null)
            nativeInterface.surfaceDestroyed();
    }

    /**
     * Each EGL object is built only while its field is null, so calling again after destroySurface
     * rebuilds just the window surface. The new buffer flags affect the config only while
     * eglConfig is still null.
     */
    public void setupGL(boolean depthBuffer, boolean stencilBuffer)
    {
        needDepthBuffer = depthBuffer;
        needStencilBuffer = stencilBuffer;

        if(egl == null)
            egl = (EGL10) EGLContext.getEGL();

        if(eglDisplay == null)
        {
            eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
            checkEgl(eglDisplay != EGL10.EGL_NO_DISPLAY, "Couldn't get EGL display");

            // eglInitialize writes the major and minor version into the two slots.
            int[] versions = new int[2];
            checkEgl(egl.eglInitialize(eglDisplay, versions), "Couldn't get EGL");
            AppLog.logVerbose("Got EGL v" + versions[0] + "." + versions[1]);
        }

        if(eglConfig == null)
        {
            // Requests 8 bits per RGBA channel and no config caveat; depth and stencil are
            // filtered afterwards.
            int[] attribList = new int[] {
                EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_GREEN_SIZE, 8,
                EGL10.EGL_RED_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8,
                EGL10.EGL_CONFIG_CAVEAT, EGL10.EGL_NONE,
                EGL10.EGL_NONE
            };
            int[] configCount = new int[1];

            // The first pass gives a null array only to learn how many configs match; the second
            // pass fills an array of that size.
            egl.eglChooseConfig(eglDisplay, attribList, null, 0, configCount);
            checkEgl(configCount[0] != 0, "Couldn't get EGL configs");

            EGLConfig[] configs = new EGLConfig[configCount[0]];
            AppLog.logVerbose("Got " + configCount[0] + " configs");

            egl.eglChooseConfig(eglDisplay, attribList, configs, configCount[0], configCount);

            logConfigs(egl, eglDisplay, configs);

            for(EGLConfig config : configs)
            {
                int[] depthValues = new int[1];
                int[] stencilValues = new int[1];
                egl.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_DEPTH_SIZE, depthValues);
                egl.eglGetConfigAttrib(eglDisplay, config, EGL10.EGL_STENCIL_SIZE, stencilValues);
                // Depth and stencil must each be present exactly when requested and absent
                // otherwise, and the first config in returned order that fits is used. Example:
                // with depth requested and stencil not, depth 24 with stencil 0 matches, while
                // depth 24 with stencil 8 is skipped.
                if((!needDepthBuffer || depthValues[0] != 0) && (needDepthBuffer || depthValues[0] == 0)
                        && (!needStencilBuffer || stencilValues[0] != 0) && (needStencilBuffer || stencilValues[0] == 0))
                {
                    eglConfig = config;
                    break;
                }
            }

            // Throws when no config passed the filter; eglConfig then stays null, so the next call
            // chooses again.
            checkEgl(eglConfig != null, "Couldn't find matching EGL configuration");
        }

        if(eglContext == null)
        {
            eglContext = egl.eglCreateContext(eglDisplay, eglConfig, EGL10.EGL_NO_CONTEXT, null);
            checkEgl(eglContext != null, "Couldn't get EGL context");
            AppLog.logVerbose("Made new EGLContext");
        }

        if(windowSurface == null)
        {
            int[] attribList = new int[] { EGL10.EGL_NONE };
            AppLog.logVerbose("mSurface = " + surfaceHolder + "," + this);
            // The window surface is built from surfaceHolder, so createSurface must have stored a
            // valid holder first.
            EGLSurface eglSurface = egl.eglCreateWindowSurface(eglDisplay, eglConfig, surfaceHolder, attribList);
            checkEgl(eglSurface != null, "Couldn't get EGL surface");
            windowSurface = eglSurface;
            AppLog.logVerbose("Made new EGLSurface");
        }

        // Below API 11 a small pbuffer surface is kept to hold the context.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
        {
            if(pbufferSurface == null)
            {
                // A 4 by 4 pbuffer is enough to hold the context; it is made current at once and
                // never destroyed here.
                int[] attribList = new int[] { EGL10.EGL_HEIGHT, 4, EGL10.EGL_WIDTH, 4, EGL10.EGL_NONE };
                EGLSurface eglSurface = egl.eglCreatePbufferSurface(eglDisplay, eglConfig, attribList);
                checkEgl(eglSurface != null, "Couldn't get EGL PBuffer");
                pbufferSurface = eglSurface;
                makeCurrent(pbufferSurface);
                AppLog.logVerbose("Made new EGLPSurface");
            }
        }
        // The window surface always ends up current, and its color buffer is cleared once.
        makeCurrent(windowSurface);
        GLES10.glClear(GLES10.GL_COLOR_BUFFER_BIT);
        AppLog.logVerbose("setupGL successful");
    }

    /**
     * The same surface serves for both draw and read. currentSurface is updated only after the
     * call succeeds, because checkEgl throws before that on failure.
     */
    private void makeCurrent(EGLSurface surface)
    {
        if(surface != currentSurface)
        {
            checkEgl(egl.eglMakeCurrent(eglDisplay, surface, surface, eglContext), "Couldn't make context current");
            currentSurface = surface;
        }
    }

    /**
     * Unlisted codes map to "Unknown error".
     */
    private String eglErrorName(int err)
    {
        switch(err)
        {
            case EGL10.EGL_SUCCESS: return "Success";
            case EGL10.EGL_NOT_INITIALIZED: return "Not initialized";
            case EGL10.EGL_BAD_ACCESS: return "Bad access";
            case EGL10.EGL_BAD_ALLOC: return "Bad alloc";
            case EGL10.EGL_BAD_ATTRIBUTE: return "Bad attribute";
            case EGL10.EGL_BAD_CONFIG: return "Bad config";
            case EGL10.EGL_BAD_CONTEXT: return "Bad context";
            case EGL10.EGL_BAD_CURRENT_SURFACE: return "Bad current surface";
            case EGL10.EGL_BAD_DISPLAY: return "Bad display";
            case EGL10.EGL_BAD_MATCH: return "Bad match";
            case EGL10.EGL_BAD_NATIVE_PIXMAP: return "Bad native pixmap";
            case EGL10.EGL_BAD_NATIVE_WINDOW: return "Bad native window";
            case EGL10.EGL_BAD_PARAMETER: return "Bad parameter";
            case EGL10.EGL_BAD_SURFACE: return "Bad surface";
            default: return "Unknown error";
        }
    }

    /**
     * eglGetError is read first, which also resets the thread's EGL error, so a pending error is
     * reported with its code even when value is true. Only then is value checked, and a code-less
     * exception thrown if it is false. Each exception is printed to the log before a matching one
     * is thrown.
     */
    private void checkEgl(boolean value, String error)
    {
        int err = egl.eglGetError();
        if(err != EGL10.EGL_SUCCESS)
        {
            new EglException(error + ": " + eglErrorName(err), err).printStackTrace();
            throw new EglException(error + ": " + eglErrorName(err), err);
        }
        if(!value)
        {
            new EglException(error).printStackTrace();
            throw new EglException(error);
        }
    }

    private String configAttribName(int attrib)
    {
        switch(attrib)
        {
        case EGL10.EGL_BUFFER_SIZE: return "Buffer Size";
        case EGL10.EGL_ALPHA_SIZE: return "Alpha Size";
        case EGL10.EGL_BLUE_SIZE: return "Blue Size";
        case EGL10.EGL_GREEN_SIZE: return "Green Size";
        case EGL10.EGL_RED_SIZE: return "Red Size";
        case EGL10.EGL_DEPTH_SIZE: return "Depth Size";
        case EGL10.EGL_STENCIL_SIZE: return "Stencil Size";
        case EGL10.EGL_CONFIG_CAVEAT: return "Config Caveat";
        case EGL10.EGL_CONFIG_ID: return "Config Id";
        case EGL10.EGL_LEVEL: return "Framebuffer Level";
        case EGL10.EGL_MAX_PBUFFER_HEIGHT: return "Max PBuffer Height";
        case EGL10.EGL_MAX_PBUFFER_PIXELS: return "Max PBuffer Pixels";
        case EGL10.EGL_MAX_PBUFFER_WIDTH: return "Max PBuffer Width";
        case EGL10.EGL_NATIVE_RENDERABLE: return "Native Renderable";
        case EGL10.EGL_NATIVE_VISUAL_ID: return "Native Visual Id";
        case EGL10.EGL_NATIVE_VISUAL_TYPE: return "Native Visual Type";
        case EGL10.EGL_SAMPLES: return "Samples";
        case EGL10.EGL_SAMPLE_BUFFERS: return "Sample Buffers";
        case EGL10.EGL_SURFACE_TYPE: return "Surface Type";
        case EGL10.EGL_TRANSPARENT_TYPE: return "Transparent Type";
        }
        return "Unknown";
    }

    private String describeConfigAttrib(EGL10 egl, EGLDisplay display, EGLConfig config, int attrib)
    {
        int[] value = new int[1];
        egl.eglGetConfigAttrib(display, config, attrib, value);
        // Passing true means this throws only if eglGetConfigAttrib left an EGL error.
        checkEgl(true, "Couldn't get config attrib " + configAttribName(attrib));
        return configAttribName(attrib) + ": " + value[0];
    }

    /**
     * Writes one verbose line per config listing the attributes below; a failed attribute read
     * throws EglException, which aborts setupGL.
     */
    private void logConfigs(EGL10 egl, EGLDisplay display, EGLConfig[] configs)
    {
        int[] attribs = new int[] {
                EGL10.EGL_CONFIG_ID,
                EGL10.EGL_SURFACE_TYPE,
                EGL10.EGL_BUFFER_SIZE,
                EGL10.EGL_RED_SIZE,
                EGL10.EGL_GREEN_SIZE,
                EGL10.EGL_BLUE_SIZE,
                EGL10.EGL_ALPHA_SIZE,
                EGL10.EGL_DEPTH_SIZE,
                EGL10.EGL_STENCIL_SIZE,
                EGL10.EGL_CONFIG_CAVEAT,
                EGL10.EGL_LEVEL,
                EGL10.EGL_MAX_PBUFFER_WIDTH,
                EGL10.EGL_MAX_PBUFFER_HEIGHT,
                EGL10.EGL_MAX_PBUFFER_PIXELS,
                EGL10.EGL_NATIVE_RENDERABLE,
                EGL10.EGL_NATIVE_VISUAL_ID,
                EGL10.EGL_NATIVE_VISUAL_TYPE,
                EGL10.EGL_SAMPLE_BUFFERS,
                EGL10.EGL_SAMPLES,
                EGL10.EGL_TRANSPARENT_TYPE,
        };
        for(EGLConfig config : configs)
        {
            StringBuilder builder = new StringBuilder();
            for(int attrib : attribs)
                builder.append(describeConfigAttrib(egl, display, config, attrib) + " ");
            AppLog.logVerbose(builder);
        }
    }

    /**
     * Returns at once when there is no window surface. When update reports nothing to do, the
     * thread sleeps 1 ms instead of drawing, so a render loop does not spin; an interrupt is
     * ignored.
     */
    public void renderFrame()
    {
        if(windowSurface == null)
            return;
        if(!nativeInterface.update())
        {
            // Sleep for a millisecond when there is nothing to update
            try{Thread.sleep(1);}catch(InterruptedException e){};
            return;
        }

        // Draw the frame and present it if the native side produced one
        if(nativeInterface.drawFrame())
        {
            egl.eglSwapBuffers(eglDisplay, windowSurface);
        }
    }

    /**
     * Normalizes the name through File.getCanonicalPath, which resolves "." and "..". For a
     * relative name it prefixes the working directory, and dropping the first character then
     * removes a leading "/" when that directory is the root. On IOException the name is returned
     * as given.
     */
    private String canonicalPath(String filename)
    {
        try {
            filename = new File(filename).getCanonicalPath().substring(1);
        } catch(IOException ie) {
        }
        return filename;
    }
    /**
     * When the last three characters are "any", they are replaced by the first variant, in
     * assetVariants order, for which assetExists is true. If none exists, the unchanged name is
     * opened and the asset manager reports the failure. Example: "img/a.any" with variants {"pvr",
     * "png"} and only "img/a.png" present opens "img/a.png".
     */
    public InputStream openAsset(String filename) throws IOException
    {
        filename = canonicalPath(filename);
        int len = filename.length();
        if(filename.substring(len - 3).compareTo("any") == 0)
            for(String variant : assetVariants)
                if(assetExists(filename.substring(0, len - 3) + variant))
                {
                    filename = filename.substring(0, len - 3) + variant;
                    break;
                }

        return activity.getAssets().open(filename);
    }
    /**
     * Uses the same variant resolution as openAsset but returns a file descriptor through openFd.
     */
    public AssetFileDescriptor openAssetFd(String filename) throws IOException
    {
        filename = canonicalPath(filename);
        int len = filename.length();
        if(filename.substring(len - 3).compareTo("any") == 0)
            for(String variant : assetVariants)
                if(assetExists(filename.substring(0, len - 3) + variant))
                {
                    filename = filename.substring(0, len - 3) + variant;
                    break;
                }

        return activity.getAssets().openFd(filename);
    }
    /**
     * Results are cached under the canonical name. An "any" name counts as present when at least
     * one variant exists, and each variant check recurses through this method, so variant results
     * are cached too. Other names are probed by opening and closing the asset, and an IOException
     * counts as absent.
     */
    public boolean assetExists(String filename)
    {
        filename = canonicalPath(filename);
        int len = filename.length();
        if(!assetExistsCache.containsKey(filename))
        {
            boolean present = true;
            if(filename.substring(len - 3).compareTo("any") == 0)
            {
                present = false;
                for(String variant : assetVariants)
                    if(assetExists(filename.substring(0, len - 3) + variant))
                    {
                        present = true;
                        break;
                    }
            }
            else try{activity.getAssets().open(filename).close();}catch(IOException ie){present = false;};
            assetExistsCache.put(filename, present);
        }
        return assetExistsCache.get(filename);
    }

    /**
     * Always passes optional as false, so a load failure propagates as UnsatisfiedLinkError.
     */
    private void loadLibrary(String name)
    {
        loadNativeLibrary(name, false);
    }
    /**
     * Tries the system search path, then the app's native library folder. The second failure is
     * rethrown unless optional is true.
     */
    private void loadNativeLibrary(String name, boolean optional)
    {
        try {
            System.loadLibrary(name);
        } catch(UnsatisfiedLinkError ule) {
            // Attempt to manually load the library
            try {
                // The fallback path is the app's native library directory plus "lib" + name +
                // ".so"; for example, "z" becomes libz.so.
                System.load(activity.getApplicationInfo().nativeLibraryDir + "/lib" + name + ".so");
            } catch(UnsatisfiedLinkError ule2) {
                // A failure is tolerated only when the flag allows it
                if(!optional)
                    throw ule2;
            }
        }
    }
    
    /**
     * While no service is bound, the request is queued and a bind is attempted. The first such
     * call also creates the connection and starts the service, so the service keeps running apart
     * from the binding. Once bound, the request runs at once on the caller's thread.
     */
    public void scheduleNotification(String[] pushCodes, String message, long time) {
        AppLog.logVerbose("Scheduling notification '" + message + "'");
        Runnable pending = new PendingNotification(this, pushCodes, message, time);
        if(notificationService == null) {
            synchronized(pendingTasks) {
                pendingTasks.add(pending);
            }
            if(notificationConnection == null) {
                notificationConnection = new NotificationConnection(this);
                AppLog.logVerbose("Trying to start Phobic Notification Service");
                activity.startService(new Intent(activity, NotificationService.class));
            }
            AppLog.logVerbose("Trying to bind to Phobic Notification Service");
            // A bind is requested on every queued request until the service connects, and the
            // queued tasks then run from onServiceConnected.
            activity.bindService(new Intent(activity, NotificationService.class), notificationConnection, Context.BIND_AUTO_CREATE);
        } else {
            pending.run();
        }
    }
    
    /**
     * While unbound this only queues and requests no bind, so the cancel waits until a
     * scheduleNotification call connects the service.
     */
    public void cancelNotification(String message) {
        Runnable pending = new PendingCancelNotification(this, message);
        if(notificationService == null) {
            synchronized(pendingTasks) {
                pendingTasks.add(pending);
            }
        } else {
            pending.run();
        }
    }
    
    /**
     * Follows the same queue-or-run rule as cancelNotification.
     */
    public void cancelAllNotifications() {
        Runnable pending = new PendingCancelAll(this);
        if(notificationService == null) {
            synchronized(pendingTasks) {
                pendingTasks.add(pending);
            }
        } else {
            pending.run();
        }
    }
}
