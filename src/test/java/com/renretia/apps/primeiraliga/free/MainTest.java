package com.renretia.apps.primeiraliga.free;

import static com.renretia.apps.primeiraliga.free.TestServer.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Spinner;
import android.widget.TabHost;

import com.renretia.apps.footballgeneral.SettingsActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    @Rule
    public final TestServer server = new TestServer();

    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);

    @Test
    public void startDownloadsAndCachesTheSettingsAndBuildsTheTabs() throws Exception {
        Main main = start(new Intent());
        assertTrue(server.requests.contains("998?my=YOUR_SERVER_KEY&handler=PrimeiraLigaHandler&appversion=363"));
        assertEquals(server.answers.get("998"), new Downloader().readFromCacheFile(context, "SETTINGS_ONLINE"));
        assertTrue(preferences.contains("SETTINGS_ONLINE_LAST_TIME"));
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSettings).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rlRefresh).getVisibility());
    }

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

    @Test
    public void slowLoadingShowsTheProgressUntilTheTabsAreBuilt() {
        server.settingsDelay = 1500;
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        assertTrue(waitFor(() -> main.findViewById(R.id.main_progress).getVisibility() == View.VISIBLE));
        assertTrue(waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 5));
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
    }

    @Test
    public void eachTabShowsItsRowsAndRefreshDownloadsTheCurrentTab() {
        Main main = start(new Intent());
        String[] firstRows = {"standings 1", "live 1", "schedule 1", "topscorers 1", "team1 1"};
        for (int tab = 0; tab < 5; tab++) {
            main.getTabHost().setCurrentTab(tab);
            String first = firstRows[tab];
            assertTrue(first, waitFor(() -> first.equals(row(main, 0))));
        }
        server.answers.put("team1", "[\"later\"]");
        main.onClickRefresh(null);
        assertEquals(View.VISIBLE, main.findViewById(R.id.llProgress).getVisibility());
        assertTrue(waitFor(() -> "later".equals(row(main, 0))));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llRefresh).getVisibility());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.llProgress).getVisibility());
    }

    @Test
    public void tabChangeSetsTheTitleAndTheTeamTabShowsTheSpinner() {
        Main main = start(new Intent());
        TabHost host = main.getTabHost();
        host.setCurrentTab(3);
        assertEquals("Stats", main.getTitle().toString());
        assertEquals(View.GONE, host.getCurrentView().findViewById(R.id.spinner_teams).getVisibility());
        host.setCurrentTab(4);
        assertEquals("Team", main.getTitle().toString());
        assertEquals(View.VISIBLE, host.getCurrentView().findViewById(R.id.spinner_teams).getVisibility());
    }

    @Test
    public void choosingATeamSavesItAndShowsItsRows() {
        Main main = start(new Intent());
        main.getTabHost().setCurrentTab(4);
        Spinner spinner = main.getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
        assertEquals("FC Porto", spinner.getItemAtPosition(1).toString());
        spinner.setSelection(1);
        assertTrue(waitFor(() -> "team2 1".equals(row(main, 0))));
        assertEquals("2", main.getSharedPreferences("SPINNER_SELECTED_TEAM", 0).getString("TEAM_ID", null));
    }

    @Test
    public void notificationOpensTheLiveRowOrTheOwnAdAndAnExtraOpensItsTab() {
        Main main = start(new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("GOTO_LIVETAB_NO", 3));
        assertEquals(1, main.getTabHost().getCurrentTab());
        assertTrue(waitFor(() -> rows(main).getCheckedItemPosition() == 2));

        Main ad = start(new Intent().putExtra("FROM_NOTIFICATION", true).putExtra("URL_OWNAD", "http://ad.example/"));
        assertEquals("http://ad.example/", shadowOf((Activity) ad).getNextStartedActivity().getDataString());
        assertEquals(0, ad.getTabHost().getCurrentTab());

        Main tab = start(new Intent().putExtra("tab", 3));
        assertEquals(3, tab.getTabHost().getCurrentTab());
        assertFalse(tab.getIntent().hasExtra("tab"));
    }

    @Test
    public void tooOldAppAsksForAnUpdateWithoutTabsAndOffersOnlyExit() {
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

    @Test
    public void menuAndButtonOpenTheSettingsWhoseCheckboxesSetThePreferences() {
        Main main = start(new Intent());
        RoboMenu menu = new RoboMenu(main);
        main.onCreateOptionsMenu(menu);
        assertEquals(2, menu.size());
        main.onOptionsItemSelected(menu.findItem(R.id.menu_main_settings));
        ShadowActivity.IntentForResult settings = shadowOf((Activity) main).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        assertEquals(0, settings.requestCode);
        main.onClickSettings(null);
        assertEquals(0, shadowOf((Activity) main).getNextStartedActivityForResult().requestCode);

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
        new Downloader().writeToCacheFile(context, "schedule", "[\"cached\"]");
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertEquals("cached", row(main, 0));
        assertFalse(main.isFinishing());

        preferences.edit().putBoolean("dark_theme", true).commit();
        main.onActivityResult(0, Activity.RESULT_OK, null);
        assertTrue(main.isFinishing());
        assertEquals(main.getIntent(), shadowOf((Activity) main).getNextStartedActivity());
    }

    @Test
    public void booleanPreferenceFallsBackToItsDefault() {
        assertTrue(new Preferences().getBooleanPreference(context, "notifications", true));
        preferences.edit().putBoolean("notifications", false).commit();
        assertFalse(new Preferences().getBooleanPreference(context, "notifications", true));
    }
}
