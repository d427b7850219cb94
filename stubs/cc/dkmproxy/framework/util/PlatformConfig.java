// Stand-in for the DuoKeMeng channel SDK (cc.dkmproxy, not served by any registry): only the
// members SDK_DuoKeMeng and its splash call. Its sign-in and billing services are not rebuilt.
// Its settings are the application's manifest meta-data.
package cc.dkmproxy.framework.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class PlatformConfig {
    private static final PlatformConfig instance = new PlatformConfig();
    private Context context;

    public static PlatformConfig getInstance() {
        return instance;
    }

    public void setContext(Context context) {
        this.context = context.getApplicationContext();
    }

    public String getData(String key, String defaultValue) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            if (metaData != null && metaData.get(key) != null) {
                return String.valueOf(metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException | NullPointerException e) {
            // no context yet, or no such package: the default
        }
        return defaultValue;
    }
}
