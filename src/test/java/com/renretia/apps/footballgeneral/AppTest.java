/*
 * Drives the real Main screen, services and helpers under Robolectric against a test server whose
 * answers and delays each test can set and whose received requests it can inspect. Static state
 * such as TurnOnOffNotifications.mainRunning, NotificationFavorites.favorites and
 * InterstitialHelper.interstitialAd is shared between tests, so the tests that depend on it set it
 * themselves. The helpers start, launch, waitFor, row and rows come from the static import of
 * TestServer.
 */
package com.renretia.apps.footballgeneral;

import static com.renretia.apps.primeiraliga.free.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.renretia.apps.footballgeneral.contracts.RemoteConfigOwnAd;
import com.renretia.apps.primeiraliga.free.Main;
import com.renretia.apps.primeiraliga.free.MyGcmListenerService;
import com.renretia.apps.primeiraliga.free.Preferences;
import com.renretia.apps.primeiraliga.free.ScoreboardArrayList;
import com.renretia.apps.primeiraliga.free.TestServer;
import com.squareup.picasso.PicassoProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Each job of the app, as its host runs it. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {
    /**
     * As a JUnit rule, the server is set up anew for each test.
     */
    @Rule
    public final TestServer server = new TestServer();

    /**
     * These are the default shared preferences the app code reads, used here to arrange and check
     * its state.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    /**
     * Turns alternating keys and values into a message, so four arguments give two entries. An odd
     * count would read past the end of the array.
     */
    private static RemoteMessage message(String... data) {
        Bundle bundle = new Bundle();
        for (int i = 0; i < data.length; i += 2) {
            bundle.putString(data[i], data[i + 1]);
        }
        return new RemoteMessage(bundle);
    }

    private static boolean visible(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * A first start has no cache, so it asks the server for 998 with the app version. It stores
     * the answer verbatim as SETTINGS_ONLINE, records the time, then shows the settings and
     * refresh panels.
     */
    @Test
    public void startDownloadsAndCachesTheSettingsAndBuildsTheTabs() throws Exception {
        Main main = start(new Intent());
        assertTrue(server.requests.contains("998?my=YOUR_SERVER_KEY&handler=PrimeiraLigaHandler&appversion=363"));
        assertEquals(server.answers.get("998"), new Downloader().readFromCacheFile(context, "SETTINGS_ONLINE"));
        assertTrue(preferences.contains("SETTINGS_ONLINE_LAST_TIME"));
        assertTrue(visible(main, R.id.llSettings) && visible(main, R.id.rlRefresh));
    }

    /**
     * A timestamp of now counts as fresh, so no request goes out. A timestamp of 1 forces a
     * request, and an empty answer then leaves both the cached text and the timestamp untouched.
     */
    @Test
    public void freshCachedSettingsSkipTheServerAndAnEmptyAnswerKeepsTheCache() throws Exception {
        new Downloader().writeToCacheFile(context, "SETTINGS_ONLINE", "{\"appversion\":363}");
        preferences.edit().putLong("SETTINGS_ONLINE_LAST_TIME", System.currentTimeMillis()).commit();
        start(new Intent());
        assertFalse(server.requested("998"));

        preferences.edit().putLong("SETTINGS_ONLINE_LAST_TIME", 1).commit();
        server.answers.put("998", "");
        start(new Intent());
        assertTrue(server.requested("998"));
        assertEquals("{\"appversion\":363}", new Downloader().readFromCacheFile(context, "SETTINGS_ONLINE"));
        assertEquals(1, preferences.getLong("SETTINGS_ONLINE_LAST_TIME", 0));
    }

    /**
     * Delaying 998 by 1500 ms keeps the progress view up long enough to be seen. It must be gone
     * once all five tabs exist.
     */
    @Test
    public void slowLoadingShowsTheProgressUntilTheTabsAreBuilt() {
        server.delays.put("998", 1500L);
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(waitFor(() -> visible(main, R.id.main_progress)));
        assertTrue(waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 5));
        assertFalse(visible(main, R.id.main_progress));
    }

    /**
     * Each tab's first row is expected to read its path followed by 1, which shows which path the
     * tab downloaded. The team tab uses team1.
     */
    @Test
    public void eachTabShowsItsRowsAndRefreshDownloadsTheCurrentTab() {
        Main main = start(new Intent());
        String[] paths = {"standings", "live", "schedule", "topscorers", "team1"};
        for (int tab = 0; tab < 5; tab++) {
            main.getTabHost().setCurrentTab(tab);
            String first = paths[tab] + " 1";
            assertTrue(first, waitFor(() -> first.equals(row(main, 0))));
        }
        // Changing the answer proves that refresh downloads again for the current tab, the team
        // tab, instead of reusing the cache.
        server.answers.put("team1", "[\"later\"]");
        main.onClickRefresh(null);
        // The progress panel shows during the download and gives way to the refresh panel
        // afterwards.
        assertTrue(visible(main, R.id.llProgress));
        assertTrue(waitFor(() -> "later".equals(row(main, 0))));
        assertTrue(visible(main, R.id.llRefresh) && !visible(main, R.id.llProgress));
    }

    /**
     * Tab 3 takes the title Stats from the online settings and has no visible team spinner. Tab 4
     * shows the spinner, matching toggleBlitz, which shows it only for tab 4.
     */
    @Test
    public void tabChangeSetsTheTitleAndTheTeamTabShowsTheSpinner() {
        Main main = start(new Intent());
        main.getTabHost().setCurrentTab(3);
        assertEquals("Stats", main.getTitle().toString());
        assertFalse(main.getTabHost().getCurrentView().findViewById(R.id.spinner_teams).isShown());
        main.getTabHost().setCurrentTab(4);
        assertEquals("Team", main.getTitle().toString());
        assertTrue(main.getTabHost().getCurrentView().findViewById(R.id.spinner_teams).isShown());
    }

    @Test
    public void choosingATeamSavesItAndShowsItsRows() {
        Main main = start(new Intent());
        main.getTabHost().setCurrentTab(4);
        Spinner spinner = main.getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
        assertEquals("FC Porto", spinner.getItemAtPosition(1).toString());
        // The 300 ms delay makes the team1 answer arrive after team 2 is chosen, so the path check
        // in getOnlineData must drop it. assertFalse on waitFor checks that team1 rows never come
        // back.
        server.delays.put("team1", 300L);
        assertTrue(waitFor(() -> server.requested("team1")));
        spinner.setSelection(1);
        assertTrue(waitFor(() -> "team2 1".equals(row(main, 0))));
        assertFalse(waitFor(() -> "team1 1".equals(row(main, 0))));
        // Leaving and returning to tab 4 restores position 1 from the saved TEAM_ID 2.
        main.getTabHost().setCurrentTab(0);
        main.getTabHost().setCurrentTab(4);
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("2", main.getSharedPreferences("SPINNER_SELECTED_TEAM", 0).getString("TEAM_ID", null));
    }

    @Test
    public void notificationOpensTheLiveRowOrTheOwnAdAndAnExtraOpensItsTab() {
        // The live answer is delayed, so TableLive.show has to reapply the checked row when the
        // rows arrive. Live tab number 3 is expected to open tab 1 with row 2 checked.
        server.delays.put("live", 500L);
        Main live = start(new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("GOTO_LIVETAB_NO", 3));
        assertEquals(1, live.getTabHost().getCurrentTab());
        assertTrue(waitFor(() -> rows(live).getCheckedItemPosition() == 2));

        // An own-ad URL in a notification start opens that URL in a view activity.
        Main main = start(new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("URL_OWNAD", "http://ad.example/"));
        assertEquals("http://ad.example/", shadowOf((Activity) main).getNextStartedActivity().getDataString());

        // The tab extra selects tab 3 and is removed from the intent, so it is not applied again.
        main = start(new Intent().putExtra("tab", 3));
        assertEquals(3, main.getTabHost().getCurrentTab());
        assertFalse(main.getIntent().hasExtra("tab"));
    }

    @Test
    public void tooOldAppAsksForAnUpdateWithoutTabsAndOffersOnlyExit() {
        // minappversion 400 above appversion 363 makes appTooOld true. The update dialog appears,
        // no tabs are built, the notification extra stays, and the menu holds only exit.
        server.answers.put("998", "{\"appversion\":363,\"minappversion\":400}");
        Main main = Robolectric.buildActivity(Main.class, new Intent().putExtra("FROM_NOTIFICATION", true)).setup().get();
        assertTrue(waitFor(() -> ShadowDialog.getLatestDialog() != null));
        assertEquals(0, main.getTabHost().getTabWidget().getTabCount());
        assertTrue(main.getIntent().hasExtra("FROM_NOTIFICATION"));
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(1, menu.size());
        assertNotNull(menu.findItem(R.id.menu_main_exit));
    }

    /**
     * The menu item and the button both start SettingsActivity with request code 0. Clicking the
     * first two list items flips notifications from its default true and dark_theme from its
     * default false.
     */
    @Test
    public void menuAndButtonOpenTheSettingsWhoseCheckboxesSetThePreferences() {
        Main main = start(new Intent());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        main.onOptionsItemSelected(menu.findItem(R.id.menu_main_settings));
        main.onClickSettings(null);
        for (int i = 0; i < 2; i++) {
            ShadowActivity.IntentForResult settings = shadowOf((Activity) main).getNextStartedActivityForResult();
            assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
            assertEquals(0, settings.requestCode);
        }
        SettingsActivity screen = Robolectric.setupActivity(SettingsActivity.class);
        screen.getListView().performItemClick(null, 0, 0);
        screen.getListView().performItemClick(null, 1, 1);
        assertFalse(preferences.getBoolean("notifications", true));
        assertTrue(preferences.getBoolean("dark_theme", false));
    }

    @Test
    public void backFromSettingsRedrawsTheScheduleAndRestartsOnAThemeChange() throws Exception {
        Main main = start(new Intent());
        main.getTabHost().setCurrentTab(2);
        assertTrue(waitFor(() -> "schedule 1".equals(row(main, 0))));
        // Overwriting the cache after the download shows that returning from settings at once
        // redraws the schedule from the cache.
        new Downloader().writeToCacheFile(context, "schedule", "[\"cached\"]");
        shadowOf((Activity) main).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertEquals("cached", row(main, 0));
        assertFalse(main.isFinishing());

        // With dark_theme now different from the theme applied at start, the result restarts Main
        // with its own intent.
        preferences.edit().putBoolean("dark_theme", true).commit();
        shadowOf((Activity) main).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(main.getIntent(), shadowOf((Activity) main).getNextStartedActivity());
    }

    /**
     * The default is returned only while the key is unset.
     */
    @Test
    public void booleanPreferenceFallsBackToItsDefault() {
        assertTrue(new Preferences().getBooleanPreference(context, "notifications", true));
        preferences.edit().putBoolean("notifications", false).commit();
        assertFalse(new Preferences().getBooleanPreference(context, "notifications", true));
    }

    @Test
    public void pushMessagePostsOneNotificationThatOpensMain() {
        // mainRunning is static and may be left set by other tests, so it is cleared first. Of
        // four messages only the first posts. The second, with no message text, is dropped, the
        // third arrives with notifications off and the fourth while Main runs.
        TurnOnOffNotifications.mainRunning = false;
        MyGcmListenerService service = Robolectric.setupService(MyGcmListenerService.class);
        service.onMessageReceived(message("title", "Goal", "message", "Porto 1-0 Braga"));
        service.onMessageReceived(message("title", "Without a message"));
        preferences.edit().putBoolean("notifications", false).commit();
        service.onMessageReceived(message("title", "Setting", "message", "off"));
        preferences.edit().putBoolean("notifications", true).commit();
        TurnOnOffNotifications.mainRunning = true;
        service.onMessageReceived(message("title", "Main", "message", "runs"));

        List<Notification> posted = shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Goal", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Porto 1-0 Braga", posted.get(0).extras.getString(Notification.EXTRA_TEXT));
        // Tapping opens Main with FROM_NOTIFICATION set, the extra that Notifier puts on its
        // intent.
        Intent tap = shadowOf(posted.get(0).contentIntent).getSavedIntent();
        assertEquals(Main.class.getName(), tap.getComponent().getClassName());
        assertTrue(tap.getBooleanExtra("FROM_NOTIFICATION", false));
    }

    @Test
    public void newTokenIsRegisteredAndSentAgainOnLoadResumeAndBackFromSettings() {
        // Nothing is registered before a token exists. A new token is sent with prefix PT, the
        // notifications preference and empty favorites; my and handler are empty because a fresh
        // Downloader is used.
        Main main = start(new Intent());
        assertFalse(server.requested("register"));
        Robolectric.setupService(MyGcmListenerService.class).onNewToken("token1");
        assertTrue(waitFor(() -> server.requested("register?my=&handler=&prefix=PT&token=token1&notifications=true&favorites=")));
        // Clearing requests between steps lets each waitFor see only the sends its own step
        // triggers. Returning from settings sends once, and a new start sends twice.
        server.requests.clear();
        shadowOf((Activity) main).callOnActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(waitFor(() -> server.requested("register")));
        server.requests.clear();
        start(new Intent());
        assertTrue(waitFor(() -> server.requests.stream().filter(request -> request.startsWith("register")).count() == 2));
    }

    @Test
    public void favoritesSaveOnPauseLoadOnResumeAndGoWithTheRegistration() {
        // A stored token lets pause and resume send registrations. Pause saves the favorites, so
        // clearing the in-memory set and resuming brings back {7}, and a later resume sends
        // favorites=7.
        preferences.edit().putString("PUSH_TOKEN", "token1").commit();
        ActivityController<Main> controller = launch(new Intent());
        NotificationFavorites.favorites.add("7");
        controller.pause();
        NotificationFavorites.favorites.clear();
        controller.resume();
        assertEquals(Set.of("7"), NotificationFavorites.favorites);
        controller.pause().resume();
        assertTrue(waitFor(() -> server.requested("register?my=&handler=&prefix=PT&token=token1&notifications=true&favorites=7")));
    }

    @Test
    public void exitTurnsNotificationsOnAndClosesMain() {
        // Both the exit button and the exit menu item clear mainRunning, which is set again
        // between them so the second check means something. The button also finishes Main.
        Main main = start(new Intent());
        assertTrue(TurnOnOffNotifications.mainRunning);
        main.onClickExit(null);
        assertFalse(TurnOnOffNotifications.mainRunning);
        assertTrue(main.isFinishing());
        TurnOnOffNotifications.mainRunning = true;
        main.onOptionsItemSelected(new RoboMenuItem(R.id.menu_main_exit));
        assertFalse(TurnOnOffNotifications.mainRunning);
    }

    /**
     * The banner uses the high-fill id and leaves the container when Main is destroyed.
     */
    @Test
    public void bannerIsInTheAdContainerUntilMainIsDestroyed() {
        ActivityController<Main> controller = launch(new Intent());
        ViewGroup container = controller.get().findViewById(R.id.adContainer);
        assertEquals("YOUR_ADMOB_BANNER_HIGH_FILL_ID", ((AdView) container.getChildAt(0)).getAdUnitId());
        controller.destroy();
        assertEquals(0, container.getChildCount());
    }

    /**
     * The first tab change leaves a loaded ad. The next change shows it and stores a newly loaded
     * one, so the reference differs.
     */
    @Test
    public void eachTabChangeShowsTheLoadedInterstitialAndLoadsTheNext() {
        Main main = start(new Intent());
        main.getTabHost().setCurrentTab(1);
        InterstitialAd loaded = InterstitialHelper.interstitialAd;
        assertNotNull(loaded);
        main.getTabHost().setCurrentTab(2);
        assertNotSame(loaded, InterstitialHelper.interstitialAd);
    }

    /**
     * An unrelated result with code 12 keeps the banner. A purchase of product 3_months_pt,
     * checked on result code 5, removes it, and afterwards a tab change loads no interstitial. The
     * static purchase list is cleared in finally so it cannot leak into other tests.
     */
    @Test
    public void onlyAPurchaseOfTheProductRemovesTheAds() throws Exception {
        Main main = start(new Intent());
        ViewGroup container = main.findViewById(R.id.adContainer);
        shadowOf((Activity) main).callOnActivityResult(12, Activity.RESULT_OK, null);
        assertEquals(1, container.getChildCount());
        BillingClient.purchases.add(new Purchase("{\"productId\":\"3_months_pt\"}", ""));
        try {
            shadowOf((Activity) main).callOnActivityResult(5, 876, null);
        } finally {
            BillingClient.purchases.clear();
        }
        assertEquals(0, container.getChildCount());
        InterstitialHelper.interstitialAd = null;
        main.getTabHost().setCurrentTab(1);
        assertNull(InterstitialHelper.interstitialAd);
    }

    @Test
    public void ownAdShowsOnlyACompleteAdInUse() throws Exception {
        // ISO-8859-1 maps each byte to one char and back, so the icon file's bytes pass through a
        // string unchanged.
        server.answers.put("icon.png", new String(Files.readAllBytes(Paths.get("src/main/res/drawable/ic_notification.png")), StandardCharsets.ISO_8859_1));
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Prefix PT makes the remote config key OwnAd_PT.
        Globals.TournamentPrefix = "PT";
        Activity activity = Robolectric.setupActivity(Activity.class);
        FrameLayout container = new FrameLayout(activity);
        String ad = "{\"use\":%s,\"icon\":\"http://localhost:8080/icon.png\",\"text\":\"%s\",\"url\":\"http://ad.example/\"}";
        // No config value, use false and an empty text each add nothing. Only the last, complete
        // value adds the view, which shows the text, loads the icon and opens the ad's URL when
        // clicked.
        RemoteConfigOwnAd.add(activity, container);
        for (String value : new String[]{String.format(ad, false, "Tickets"), String.format(ad, true, ""), String.format(ad, true, "Tickets")}) {
            assertEquals(0, container.getChildCount());
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(Map.of("OwnAd_PT", value));
            RemoteConfigOwnAd.add(activity, container);
        }
        View view = container.getChildAt(0);
        assertEquals("Tickets", ((TextView) view.findViewById(R.id.tvText)).getText().toString());
        ImageView icon = view.findViewById(R.id.ivIcon);
        assertTrue(waitFor(() -> icon.getDrawable() != null));
        view.performClick();
        Intent click = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, click.getAction());
        assertEquals("http://ad.example/", click.getDataString());
    }

    @Test
    public void scoreboardFindsTheFirstRowOfATeam() {
        // getFromTeamId returns the first row whose f matches, here index 1 of two matches, and
        // null when none matches.
        ScoreboardArrayList rows = new Gson().fromJson("[{\"f\":\"1\"},{\"f\":\"2\"},{\"f\":\"2\"}]", ScoreboardArrayList.class);
        assertSame(rows.get(1), rows.getFromTeamId("2"));
        assertNull(rows.getFromTeamId("9"));
    }
}
