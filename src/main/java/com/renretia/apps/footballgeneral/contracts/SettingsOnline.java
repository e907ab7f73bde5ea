package com.renretia.apps.footballgeneral.contracts;

import android.content.Context;
import android.content.pm.PackageManager;

/** The online settings, filled by Gson from the server's answer to request 998. */
public class SettingsOnline {
    public int appversion;
    public int minappversion;
    public boolean stats;

    public boolean settingsForAppVersionOk(Context ctx) throws PackageManager.NameNotFoundException {
        return appversion == ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
    }

    public boolean appTooOld() {
        return appversion < minappversion;
    }
}
