/*
 * Loads the online settings and team data on a background thread, then builds the main screen's
 * five tabs once they are ready. downloadSettings starts the worker and a main-looper Handler. The
 * worker runs downloadSettingsOnline, Team.initActiveTeams and Team.downloadNewTeamNames in that
 * order and then posts message 0, while a one-shot timer posts message 1 if the work takes over a
 * second. load supplies the listener that reacts to those messages: it shows a progress view on
 * delay and, on success, fills the TabHost and finally forwards onLoaded to the caller's own
 * listener.
 */
package com.renretia.apps.footballgeneral.helpers;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TabHost;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.BaseTabActivity;
import com.renretia.apps.footballgeneral.Downloader;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.R;
import com.renretia.apps.footballgeneral.Team;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.TurnOnOffNotifications;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

import java.util.Timer;
import java.util.TimerTask;

public class DownloadSettingsHelper {
    /**
     * The five class parameters become the tab contents in this order, so tab index 0 is
     * standings, 1 live, 2 schedule, 3 top scorers and 4 team, and Main relies on these indexes.
     * Only onLoaded reaches downloadSettingsHelperListener; the waiting case is handled here.
     */
    public <TAB1, TAB2, TAB3, TAB4, TAB5> void load(BaseTabActivity activity,
                                                    Downloader downloader,
                                                    Class<TAB1> tableStandings,
                                                    Class<TAB2> tableLive,
                                                    Class<TAB3> tableSchedule,
                                                    Class<TAB4> tableTopscorer,
                                                    Class<TAB5> tableTeam,
                                                    TeamSpinnerAdapter teamSpinnerAdapter,
                                                    TabHost.OnTabChangeListener listener,
                                                    AdapterView.OnItemSelectedListener onItemSelectedListener,
                                                    DownloadSettingsHelperListener downloadSettingsHelperListener)
    {
        downloadSettings(activity, downloader, new DownloadSettingsHelperListener() {
            @Override
            public void onLoaded() {
                try {
                    // Loading is done, so the progress view is hidden, possibly after
                    // waitingTooLongTime showed it, and the settings and refresh areas appear.
                    activity.findViewById(R.id.main_progress).setVisibility(View.GONE);
                    activity.findViewById(R.id.llSettings).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.rlRefresh).setVisibility(View.VISIBLE);

                    Globals.initializeMobileAds(activity);

                    TabHost host = activity.getTabHost();
                    // Removes any tabs already present so that a repeated load does not add a
                    // second set of five.
                    host.clearAllTabs();

                    LayoutInflater mInflater = activity.getLayoutInflater();
                    View t1 = mInflater.inflate(R.layout.tabindicator1, null);
                    View t2 = mInflater.inflate(R.layout.tabindicator2, null);
                    View t3 = mInflater.inflate(R.layout.tabindicator3, null);
                    View t4 = mInflater.inflate(R.layout.tabindicator4, null);
                    View t5 = mInflater.inflate(R.layout.tabindicator5, null);

                    TabHost.TabSpec tabSpec = host.newTabSpec("tab1").setIndicator(t1).setContent(new Intent(activity, tableStandings));
                    host.addTab(tabSpec);
                    tabSpec = host.newTabSpec("tab2").setIndicator(t2).setContent(new Intent(activity, tableLive));
                    host.addTab(tabSpec);
                    tabSpec = host.newTabSpec("tab3").setIndicator(t3).setContent(new Intent(activity, tableSchedule));
                    host.addTab(tabSpec);
                    tabSpec = host.newTabSpec("tab4").setIndicator(t4).setContent(new Intent(activity, tableTopscorer));
                    host.addTab(tabSpec);
                    tabSpec = host.newTabSpec("tab5").setIndicator(t5).setContent(new Intent(activity, tableTeam));
                    host.addTab(tabSpec);

                    // Runs after the tabs exist because it changes the text of the fourth
                    // indicator view.
                    GUIContentHelper.setTopScorerOrStatsTabText(t4);

                    host.setOnTabChangedListener(listener);
                    host.getTabWidget().setDividerDrawable(null);

                    // The starting tab gets no onTabChanged call from this setup, so the blitz
                    // toggle is applied to it directly.
                    GUIContentHelper.toggleBlitz(activity, activity.getTabHost().getCurrentTab(), teamSpinnerAdapter, onItemSelectedListener);

                    TurnOnOffNotifications.onAppStart(activity);
                    GUIContentHelper.mainOnCreate(activity);

                    // Called last, so the caller's work (push registration and notification
                    // routing in Main) finds the tabs already built.
                    downloadSettingsHelperListener.onLoaded();
                }
                catch (Exception ex) {
                    Globals.log(ex);
                }
            }

            @Override
            public void waitingTooLongTime() {
                try {
                    activity.findViewById(R.id.main_progress).setVisibility(View.VISIBLE);
                }
                catch (Exception ex) {
                    Globals.log(ex);
                }
            }
        });
    }

    private void downloadSettings(Activity activity,
                                  Downloader downloader,
                                  DownloadSettingsHelperListener downloadSettingsHelperListener)
    {
        try {

            // Bound to the main looper so both listener callbacks run on the UI thread, even
            // though the messages come from the worker and timer threads.
            Handler handler = new Handler(activity.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    try {
                        if (msg.what == 0) {   //data loaded
                            // When the version check reports expiry, onLoaded is skipped and the
                            // tabs are never built.
                            if (!GUIContentHelper.checkVersionExpired(activity)) {
                                downloadSettingsHelperListener.onLoaded();
                            }
                        }
                        else if (msg.what == 1) { //waiting too long time
                            downloadSettingsHelperListener.waitingTooLongTime();
                        }
                    }
                    catch (Exception ex) {
                        Globals.log(ex);
                    }
                }
            };

            Thread thread = new Thread() {
                @Override
                public void run() {
                    Timer timer = new Timer();
                    try {
                        // The first run is after 1000 ms. The task cancels its own timer, so
                        // message 1 is sent at most once even with the 100 ms period. Downloads
                        // that finish or fail sooner cancel it before it fires.
                        timer.schedule(
                                new TimerTask() {
                                    @Override
                                    public void run() {
                                        timer.cancel();
                                        handler.sendEmptyMessage(1);
                                    }
                                }, 1000, 100);

                        // These run one after another on the worker; downloadSettingsOnline
                        // catches its own exceptions, so a settings failure does not stop the two
                        // team downloads.
                        downloadSettingsOnline(activity, downloader);
                        Team.initActiveTeams(activity, downloader);
                        Team.downloadNewTeamNames(activity, downloader);
                    }
                    catch (Exception ex) {
                        Globals.log(ex);
                    }
                    timer.cancel();

                    // Sent even when a download threw, since the catch above only logs, so the UI
                    // always receives a loaded message.
                    handler.sendEmptyMessage(0);
                }
            };
            thread.start();
        } catch (Exception ex) {
        }
    }

    private void downloadSettingsOnline(Activity activity, Downloader downloader) {
        try {
            String settings = "";

            try {
                settings = downloader.readFromCacheFile(activity, "SETTINGS_ONLINE");
            } catch (Exception e) {
                Globals.log(e);
            }

            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activity);
            // The default 1800001 makes deltaTime roughly the current epoch time when no time was
            // ever stored, so a first run never counts the cache as fresh.
            long lastTime = sp.getLong("SETTINGS_ONLINE_LAST_TIME", 1800001L);
            long deltaTime = System.currentTimeMillis() - lastTime;

            if (settings != null && settings.length() > 0) {
                SettingsOnline settingsOnline = new Gson().fromJson(settings, new TypeToken<SettingsOnline>() {}.getType());
                // When settingsForAppVersionOk rejects the cached copy, its age is not checked and
                // the server is asked instead.
                if (settingsOnline.settingsForAppVersionOk(activity)) {
                    // cached settings are used for up to 30 minutes
                    if (deltaTime < 1800000L) {
                        // Example: settings saved 10 minutes ago give deltaTime 600000, below
                        // 1800000, so the cache is applied and no request is made.
                        Globals.SetSettingsOnline(settings, activity);
                        return;
                    }
                }
            }

            PackageInfo pi = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            int version = pi.versionCode;

            // The installed versionCode is sent, for example "&appversion=363" for versionCode
            // 363, with "&pro=true" appended only for the pro downloader.
            String param = "&appversion=" + version;

            if (downloader.pro) {
                param += "&pro=true";
            }

            settings = downloader.getFromServer(activity, "998", param);

            // A null or empty response leaves the cache file and timestamp unchanged, and the
            // stale cached copy is not applied either, so the next start asks the server again.
            if ((settings != null) && (settings.length() > 0)) {
                downloader.writeToCacheFile(activity, "SETTINGS_ONLINE", settings);
                Globals.SetSettingsOnline(settings, activity);

                SharedPreferences.Editor edit = sp.edit();
                edit.putLong("SETTINGS_ONLINE_LAST_TIME", System.currentTimeMillis());
                // commit writes synchronously, which is acceptable here because this code runs on
                // the worker thread.
                edit.commit();
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }
}
