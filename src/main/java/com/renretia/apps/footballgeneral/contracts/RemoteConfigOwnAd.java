/*
 * Shows a self-promotion banner whose icon, text and link come from a Firebase Remote Config JSON
 * value keyed by the tournament prefix. add reads that value through getOwnAd and gives up
 * silently unless every field is non-empty and the use flag is set. It then inflates the own_ad
 * layout, loads the icon with Picasso and opens the link in a browser on tap. Failures are logged
 * or turned into null, so callers never see an exception.
 */
package com.renretia.apps.footballgeneral.contracts;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;
import com.renretia.apps.footballgeneral.Globals;
import com.renretia.apps.footballgeneral.R;

public class RemoteConfigOwnAd {
    private final boolean use;
    private final String icon;
    private final String text;
    private final String url;

    public RemoteConfigOwnAd(boolean use, String icon, String text, String url) {
        this.use = use;
        this.icon = icon;
        this.text = text;
        this.url = url;
    }

    public static void add(Activity activity, ViewGroup container) {
        try {
            RemoteConfigOwnAd ownAd = getOwnAd();

            // Checked before anything is inflated, so a partly filled config shows nothing rather
            // than a blank or dead banner.
            if (ownAd == null || ownAd.icon == null || ownAd.text == null || ownAd.url == null ||
                    ownAd.icon.length() <= 0 || ownAd.text.length() <= 0 || ownAd.url.length() <= 0)
            {
                return;
            }

            if (!ownAd.use) {
                return;
            }

            View adView = activity.getLayoutInflater().inflate(R.layout.own_ad, container, false);

            Picasso.get().load(ownAd.icon).into((AppCompatImageView) adView.findViewById(R.id.ivIcon));

            TextView textView = adView.findViewById(R.id.tvText);
            textView.setText(ownAd.text);

            adView.setOnClickListener(action -> {
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(ownAd.url));
                activity.startActivity(i);
            });

            container.addView(adView);
        } catch (Exception ex) {
            Globals.log(ex);
        }
    }

    private static RemoteConfigOwnAd getOwnAd() {
        try {
            FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
            // With TournamentPrefix set to "PT" by Main, the key read here is "OwnAd_PT".
            String json = remoteConfig.getString("OwnAd_" + Globals.TournamentPrefix);

            Gson gson = new Gson();
            return gson.fromJson(json, new TypeToken<RemoteConfigOwnAd>(){}.getType());
        }
        catch (Exception ex) {
            return null;
        }
    }
}
