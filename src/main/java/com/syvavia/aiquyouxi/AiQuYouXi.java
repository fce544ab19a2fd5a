/*
 * Holds process-wide state for the speed feature: the application context, the two boost flags and
 * the speed ceiling. init stores the context and starts an asynchronous config fetch that first
 * clears the stored showSPFloating flag. If the reply enables the feature, the fetch sets the
 * boost flags from speedType and stores the flag as true. showFloating reads that flag later, so
 * it depends on init having run. initNative loads the bundled libraries once and passes the
 * library directory and both boost flags to native code.
 */
package com.syvavia.aiquyouxi;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class AiQuYouXi {
    private static final String[] nativeLibs = new String[]{"LBenHook", "aspruntime"};
    private static boolean nativeLoaded = false;
    public static Context appContext = null;
    public static int speedLevel = 1;
    /**
     * Replaced by the reply's maxSpeed when the feature is enabled; optInt turns a missing key
     * into 0.
     */
    public static int maxSpeed = 20;
    public static boolean floatingShown = false;
    public static Dialog floatingDialog = null;
    /**
     * Both boost flags stay true when speedType is outside 0 to 3, since the switch below has no
     * default.
     */
    public static boolean cpuBoost = true;
    public static boolean gpuBoost = true;
    public static boolean speedUpOn = false;
    /** Set once SpeedDialog has loaded the native part. */
    public static boolean sdkflag = false;


    public static void init(Activity activity) {
        AiQuYouXi.appContext = activity.getApplicationContext();
        fetchSpeedConfig();
    }

    public static void init(Context context) {
        AiQuYouXi.appContext = context.getApplicationContext();
        fetchSpeedConfig();
    }

    public static native int AiQuYouXiui(String nativeLibraryDir
            , boolean flagCpu
            , boolean flagGpu);

    public static native void AiQuYouXis(float multiplier);

    private static void fetchSpeedConfig() {
        // Cleared before each request, so a failed or disabled reply leaves the icon hidden.
        PrefsHelper.setBoolean(appContext, "showSPFloating", false);
        HttpHelper.fetchUrl("https://www.speedboost.example/api/game/game_accelerator_config?" +
                HttpHelper.buildGameParams(appContext), new HttpHelper.ResultCallback() {
            @Override
            public void onResult(String buffer) {
                Log.e("GGTAG", "netResult = " + buffer);
                try {
                    JSONObject reply = new JSONObject(buffer);
                    // optInt gives 0 for a missing is_js, so only an explicit 1 enables the
                    // feature. A reply without a data object throws here, and the catch leaves all
                    // state unchanged.
                    boolean is_js = reply.optJSONObject("data").optInt("is_js") == 1;
                    if (is_js) {
                        int speedType = reply.getJSONObject("data").optInt("speedType");
                        maxSpeed = reply.getJSONObject("data").optInt("maxSpeed");
                        // Works like two bits, bit 0 for CPU and bit 1 for GPU: 1 turns on CPU
                        // only, 2 GPU only, 3 both.
                        switch (speedType) {
                            case 0:
                                cpuBoost = false;
                                gpuBoost = false;
                                break;
                            case 1:
                                cpuBoost = true;
                                gpuBoost = false;
                                break;
                            case 2:
                                cpuBoost = false;
                                gpuBoost = true;
                                break;
                            case 3:
                                cpuBoost = true;
                                gpuBoost = true;
                                break;
                        }
                        PrefsHelper.setBoolean(appContext, "showSPFloating", true);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void initNative() {
        // The lock and flag allow at most one loading attempt per process across threads; the flag
        // is set after the attempt whether or not it succeeded.
        synchronized (AiQuYouXi.class) {
            if (!nativeLoaded) {
                try {
                    Log.e("GGTAG", "开始初始化");
                    for (String lib : nativeLibs) {
                        try {
                            System.loadLibrary(lib);
                        } catch (Exception | UnsatisfiedLinkError e) {
                            e.printStackTrace();
                        }
                    }
                    // Reads appContext, so init must have run first; the flags passed are whatever
                    // the reply had set by this time.
                    AiQuYouXiui(appContext.getApplicationInfo().nativeLibraryDir, cpuBoost, gpuBoost);
                    Log.e("GGTAG", "准备就绪 3");
                } catch (Exception | UnsatisfiedLinkError e) {
                    e.printStackTrace();
                }
                nativeLoaded = true;
            }
        }
    }

    public static void showFloating(Activity activity) {
        if (PrefsHelper.getBoolean(appContext, "showSPFloating", false)) {
            new FloatingWindow(activity);
        }
    }

}
