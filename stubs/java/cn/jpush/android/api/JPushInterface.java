// Stand-in for the JPush SDK's JPushInterface: no push service is rebuilt here, init only logs.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    public static void init(Context context) {
        Log.i("JPush", "init for " + context.getPackageName() + " (no push service in this build)");
    }
}
