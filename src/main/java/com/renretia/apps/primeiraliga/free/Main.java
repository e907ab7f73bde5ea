/*
 * Main tab screen for this build. onCreate fills the shared Globals with the tournament prefix,
 * product id and ad unit ids, then hands the screen to DownloadSettingsHelper, whose loaded
 * callback registers push, loads notification favorites and routes any notification intent. The
 * tabs are child activities, so the handlers here reach the current one through
 * getLocalActivityManager by tab tag and cast it to the class placed at that index. Static
 * llProgress, llRefresh and activity hold the latest instance's views for the static
 * setInProgress. Most handlers swallow exceptions, some without logging.
 */
package com.renretia.apps.primeiraliga.free;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TabHost;

import com.renretia.apps.footballgeneral.BaseTabActivity;
import com.renretia.apps.footballgeneral.GUIContentHelper;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.InAppPurchaseHelper;
import com.renretia.apps.footballgeneral.InterstitialHelper;
import com.renretia.apps.footballgeneral.NotificationFavorites;
import com.renretia.apps.footballgeneral.Notifier;
import com.renretia.apps.footballgeneral.TeamSpinnerAdapter;
import com.renretia.apps.footballgeneral.TeamSpinnerItem;
import com.renretia.apps.footballgeneral.ThemeHelper;
import com.renretia.apps.footballgeneral.TurnOnOffNotifications;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelper;
import com.renretia.apps.footballgeneral.helpers.DownloadSettingsHelperListener;

public class Main extends BaseTabActivity
        implements TabHost.OnTabChangeListener, AdapterView.OnItemSelectedListener {
    /**
     * Static so setInProgress can be called without an instance; they are null until onCreate has
     * run, and each new Main replaces them.
     */
    private static LinearLayout llProgress;
    private static LinearLayout llRefresh;
    private static Activity activity;

    private TeamSpinnerAdapter teamSpinnerAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            activity = this;
            ThemeHelper.setThemeOnActivity(this);

            // Only the flag is stored here; checkForNotification reads the extras again after the
            // settings have loaded.
            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().getBoolean("FROM_NOTIFICATION")) {
                    Globals.FromNotification = true;
                }
            }

            Globals.UseTeamInfoOnStandingsPopup = false;
            Globals.Facebook = "YOUR_FACEBOOK_APP_ID";

            // The prefix is read by shared code such as RemoteConfigOwnAd, which looks up
            // "OwnAd_PT" with it.
            Globals.TournamentPrefix = "PT";
            Globals.InAppProductId = "3_months_pt";

            setContentView(R.layout.new_main_free_nohw);

            Globals.AdMobBannerHighFillID = "YOUR_ADMOB_BANNER_HIGH_FILL_ID";
            Globals.AdMobBannerHighEcpmID = "YOUR_ADMOB_BANNER_HIGH_ECPM_ID";
            Globals.AdMobInterstitialID = "YOUR_ADMOB_INTERSTITIAL_ID";
            Globals.AdMobNativePopupKey = "YOUR_ADMOB_NATIVE_POPUP_ID";
            Globals.AdMobRvID = "YOUR_ADMOB_REWARDED_ID";

            Globals.MoPubBannerID = "YOUR_MOPUB_BANNER_ID";
            Globals.MoPubInterstitialID = "YOUR_MOPUB_INTERSTITIAL_ID";
            Globals.MoPubNativeID = "YOUR_MOPUB_NATIVE_ID";

            Globals.AdViewBannerMatchDetailsID = "YOUR_ADMOB_MATCH_DETAILS_BANNER_ID";

            llProgress = findViewById(R.id.llProgress);
            llRefresh = findViewById(R.id.llRefresh);

            // The tab classes are passed in the order that fixes the indexes used below: 1 live, 2
            // schedule, 4 team.
            new DownloadSettingsHelper().load(this, new Downloader(), TableStandings.class, TableLive.class, TableSchedule.class,
                    TableTopscorer.class, TableTeam.class, teamSpinnerAdapter, this, this,
                    new DownloadSettingsHelperListener() {
                        @Override
                        public void onLoaded() {
                            try {
                                // Runs only after the tabs exist, so checkForNotification can
                                // switch to them and reach their activities.
                                Notifier.registerPush(activity, "PT");
                                NotificationFavorites.loadNotificationFavorites(activity);
                                checkForNotification();
                            }
                            catch (Exception ex) {
                                Globals.log(ex);
                            }
                        }

                        @Override
                        public void waitingTooLongTime() {

                        }
                    });
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Push registration and favorite loading are repeated on every resume; onPause saves
            // the favorites again.
            Notifier.registerPush(this, "PT");
            NotificationFavorites.loadNotificationFavorites(this);
        } catch (Exception ex) {
        }
    }

    private void checkForNotification() {
        try {
            // When the settings report the app too old, no tab is opened and the extras are left
            // in place.
            if ((Globals.getSettingsOnline(this) != null) && (Globals.getSettingsOnline(this).appTooOld())) {
                return;
            }

            Bundle extras = getIntent().getExtras();

            if (extras != null) {
                boolean fromNotification = extras.getBoolean("FROM_NOTIFICATION");
                String url = extras.getString("URL_OWNAD");

                // A notification carrying a non-empty URL_OWNAD opens that link in a browser
                // instead of switching tabs.
                if (fromNotification && (url != null) && (!url.equals(""))) {
                    try {
                        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                        browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        browserIntent.setData(Uri.parse(url));
                        startActivity(browserIntent);
                    } catch (Exception ex) {
                    }
                } else if (fromNotification) {
                    getTabHost().setCurrentTab(1); //start with Live tab
                    // GOTO_LIVETAB_NO counts from 1 and defaults to 1, so a value of 3 gives
                    // position 2 and a missing value gives 0.
                    gotoTabFromNotification((extras.getInt("GOTO_LIVETAB_NO", 1) - 1));  //extra count starts with 1
                } else {
                    // Without a notification, an optional "tab" extra picks the starting tab and
                    // is then removed so that it applies only once.
                    int tab = extras.getInt("tab", -1);
                    if (tab > -1) {
                        getTabHost().setCurrentTab(tab);
                        getIntent().removeExtra("tab");
                    }
                }

                // Clearing the flag matters because the restart in onActivityResult relaunches
                // with this same intent.
                getIntent().removeExtra("FROM_NOTIFICATION");
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private void gotoTabFromNotification(int position) {
        try {
            String tabID = getTabHost().getCurrentTabTag();
            // Valid only while the current tab is the live tab, as set just before by
            // checkForNotification; another tab's activity would fail the cast, which is silently
            // ignored.
            TableLive activity =
                    (TableLive) getLocalActivityManager().getActivity(tabID);

            activity.onClickLive(position);
        } catch (Exception ex) {
        }
    }


    @Override
    public void onPause() {
        try {
            super.onPause();
            NotificationFavorites.saveNotificationFavorites(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDestroy() {
        try {
            super.onDestroy();
            GUIContentHelper.mainOnDestroy();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem Item) {
        try {
            int itemId = Item.getItemId();
            if (itemId == R.id.menu_main_exit) {
                try {
                    // The exit item only calls TurnOnOffNotifications.onAppStop and reports the
                    // item as handled.
                    TurnOnOffNotifications.onAppStop(this);
                } catch (Exception ex) {
                }
                return true;
            }
            if (itemId == R.id.menu_main_settings) {
                GUIContentHelper.launchSettings(this);
                return true;
            }
        } catch (Exception ex) {
        }
        return super.onOptionsItemSelected(Item);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // A result of 876 on request 0 skips this branch and falls to the last one, which
            // validates the purchase.
            if ((requestCode == 0) && (resultCode != 876)) {
                if (getTabHost().getCurrentTab() == 2) {
                    //Schedule tab is visible
                    String tabID = getTabHost().getCurrentTabTag();
                    TabBaseNew act = (TabBaseNew) getLocalActivityManager().getActivity(tabID);
                    act.refresh(true, false);
                }

                Notifier.sentToWanida(this, Globals.TournamentPrefix);

                // The activity restarts when setThemeOnActivity returns true or the result code is
                // 10; finish comes before startActivity so the old instance goes away.
                if (ThemeHelper.setThemeOnActivity(this) ||
                        (resultCode == 10)) {
                    //restart the activity
                    Intent intent = getIntent();
                    finish();
                    startActivity(intent);
                }
            } else if ((requestCode == 12) && (resultCode == RESULT_OK)) {
                new InAppPurchaseHelper(this).validateAndRemoveAds(this);
            } else if (resultCode == 876) {
                new InAppPurchaseHelper(this).validateAndRemoveAds(this);
            }
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    public void onClickSettings(View view) {
        try {
            GUIContentHelper.launchSettings(this);
        } catch (Exception ex) {
        }
    }

    public void onClickRefresh(View view) {
        try {
            String tabID = getTabHost().getCurrentTabTag();
            TabBaseNew act = (TabBaseNew) getLocalActivityManager().getActivity(tabID);
            // Refresh reloads whichever tab is visible, assuming that tab's activity extends
            // TabBaseNew.
            act.getOnlineData();
        } catch (Exception ex) {
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        try {
            MenuInflater inflater = getMenuInflater();

            // With too-old settings, menu_main_exit is inflated instead of menu_main, so only the
            // exit action handled above is offered.
            if ((Globals.getSettingsOnline(this) != null) && (Globals.getSettingsOnline(this).appTooOld())) {
                inflater.inflate(R.menu.menu_main_exit, menu);
            } else {
                inflater.inflate(R.menu.menu_main, menu);
            }
        } catch (Exception ex) {
        }
        return true;
    }

    /**
     * Requires onCreate to have run, since it uses the static views; the progress and refresh
     * views always get opposite visibility.
     */
    public static void setInProgress(boolean inProgress) {
        if (inProgress) {
            llProgress.setVisibility(View.VISIBLE);
            llRefresh.setVisibility(View.INVISIBLE);
        } else {
            llProgress.setVisibility(View.INVISIBLE);
            llRefresh.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onTabChanged(String tabID) {
        try {
            GUIContentHelper.toggleBlitz(this, getTabHost().getCurrentTab(),
                    teamSpinnerAdapter, this);
            // Each tab change may show a full-screen ad through InterstitialHelper before the
            // shared tab handling runs.
            InterstitialHelper.callFullScreenAd(this);
            GUIContentHelper.onTabChanged(activity, getTabHost());
        } catch (Exception ex) {
        }
    }

    public void onClickExit(View view) {
        try {
            TurnOnOffNotifications.onAppStop(this);
        } catch (Exception ex) {
        }
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            // Index 4 holds TableTeam; on any other tab a selection does nothing.
            if (getTabHost().getCurrentTab() == 4) {
                View v = getTabHost().getCurrentView();
                // The item is read from the spinner inside the current tab's view rather than from
                // parent.
                Spinner spinner_teams = v.findViewById(R.id.spinner_teams);

                TeamSpinnerItem item = (TeamSpinnerItem) spinner_teams.getSelectedItem();

                String tabID = getTabHost().getCurrentTabTag();
                TableTeam activity =
                        (TableTeam) getLocalActivityManager().getActivity(tabID);

                // The chosen team id is saved under SPINNER_SELECTED_TEAM/TEAM_ID before the tab
                // is told, so it stays stored even if that call fails.
                SharedPreferences.Editor editor =
                        getSharedPreferences("SPINNER_SELECTED_TEAM",
                                Context.MODE_PRIVATE).edit();
                editor.putString("TEAM_ID", item.team_id);
                editor.commit();

                activity.onItemSelectedTeam(item.team_id, spinner_teams.getCount());
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
