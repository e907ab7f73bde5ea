/*
 * Holds the shared screen logic for the tabbed main screen: the update prompt, the tab label and
 * title, the team spinner on the team tab, the settings launch and the banner ad. The banner lives
 * in one static AdView that mainOnCreate creates and mainOnDestroy releases, so the two calls come
 * in pairs. Online settings come from Globals, which returns null when nothing is cached, and each
 * user of them treats null as the default case.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.renretia.apps.footballgeneral.contracts.SettingsOnline;

public class GUIContentHelper {
    private static AdView adView;

    /**
     * Returns true and shows a dialog only when settings exist and appversion is below
     * minappversion, as with 363 against 400. Pressing OK opens the store page for this package.
     * Missing settings count as not expired.
     */
    public static boolean checkVersionExpired(Activity activity) {
        SettingsOnline settings = Globals.getSettingsOnline(activity);
        if (settings == null || !settings.appTooOld()) {
            return false;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.update_app)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> activity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + activity.getPackageName()))))
                .show();
        return true;
    }

    /**
     * Labels the tab Stats when the online settings set stats, and top scorers otherwise,
     * including when no settings are cached.
     */
    public static void setTopScorerOrStatsTabText(View t4) {
        SettingsOnline settings = Globals.getSettingsOnline(t4.getContext());
        ((TextView) t4).setText(settings != null && settings.stats ? R.string.stats : R.string.top_scorers);
    }

    public static void onTabChanged(Activity activity, TabHost host) {
        activity.setTitle(((TextView) host.getCurrentTabView()).getText());
    }

    public static void toggleBlitz(Activity activity, int tab, TeamSpinnerAdapter adapter, AdapterView.OnItemSelectedListener listener) {
        // The spinner is looked up in the current tab's view, so this must run after the tab has
        // switched. It is shown only on tab 4, the team tab, and for every other tab the method
        // stops after hiding it.
        Spinner spinner = ((TabActivity) activity).getTabHost().getCurrentView().findViewById(R.id.spinner_teams);
        spinner.setVisibility(tab == 4 ? View.VISIBLE : View.GONE);
        if (tab != 4) {
            return;
        }
        if (adapter == null) {
            adapter = new TeamSpinnerAdapter(activity);
        }
        spinner.setAdapter(adapter);
        // The saved team id is restored by scanning every item. A null id matches nothing, and if
        // several items share the id, the last of them ends up selected.
        String teamId = activity.getSharedPreferences("SPINNER_SELECTED_TEAM", Context.MODE_PRIVATE).getString("TEAM_ID", null);
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItem(i).team_id.equals(teamId)) {
                spinner.setSelection(i);
            }
        }
        spinner.setOnItemSelectedListener(listener);
    }

    public static void launchSettings(Activity activity) {
        activity.startActivityForResult(new Intent(activity, SettingsActivity.class), 0);
    }

    /**
     * Once ads are removed, no banner is made. Otherwise the single static AdView is added to
     * adContainer and starts loading.
     */
    public static void mainOnCreate(Activity activity) {
        if (InAppPurchaseHelper.adsRemoved(activity)) {
            return;
        }
        adView = new AdView(activity);
        adView.setAdUnitId(Globals.AdMobBannerHighFillID);
        ((ViewGroup) activity.findViewById(R.id.adContainer)).addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }

    public static void mainOnDestroy() {
        // A null adView means no banner was made or it was already destroyed. Repeated calls, such
        // as one after a purchase and another when the screen is destroyed, therefore do nothing.
        if (adView == null) {
            return;
        }
        ((ViewGroup) adView.getParent()).removeView(adView);
        adView.destroy();
        adView = null;
    }
}
