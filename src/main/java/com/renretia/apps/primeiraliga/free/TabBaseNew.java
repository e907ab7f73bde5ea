/*
 * A base tab screen that shows rows parsed from a JSON array of strings. On creation it shows the
 * cached copy at once, then downloads fresh rows on a background thread, writes them to the cache
 * and shows them on the UI thread. Subclasses supply the path, which names both the server request
 * and the cache file.
 */
package com.renretia.apps.primeiraliga.free;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.renretia.apps.footballgeneral.Globals;

import java.util.List;

/** A tab that shows its rows, a JSON array of strings from the server's answer to its path. */
public abstract class TabBaseNew extends Activity {
    protected ListView list;
    protected ArrayAdapter<String> adapter;

    protected abstract String getPath();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        list = findViewById(R.id.list);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_activated_1);
        list.setAdapter(adapter);
        // Cached rows appear first, so the list is not empty while the download runs.
        refresh(true, true);
    }

    public void refresh(boolean fromCache, boolean download) {
        if (fromCache) {
            try {
                show(new Downloader().readFromCacheFile(this, getPath()));
            } catch (Exception ex) {
                // nothing cached yet
            }
        }
        if (download) {
            getOnlineData();
        }
    }

    public void getOnlineData() {
        // This true is matched by false on the UI thread once the download ends, whether or not it
        // succeeded.
        Main.setInProgress(true);
        // The path is captured before the thread starts so that the answer can be compared with
        // the path that is current when it arrives.
        String path = getPath();
        new Thread(() -> {
            Downloader downloader = new Downloader();
            String rows = downloader.getFromServer(this, path, "");
            // Only a non-empty answer replaces the cache, so a failed download keeps the old file.
            if (rows != null && !rows.isEmpty()) {
                try {
                    downloader.writeToCacheFile(this, path, rows);
                } catch (Exception ex) {
                    Globals.log(ex);
                }
            }
            runOnUiThread(() -> {
                // If the path changed in the meantime, as after choosing another team, the stale
                // rows are dropped.
                if (path.equals(getPath())) {
                    show(rows);
                }
                Main.setInProgress(false);
            });
        }).start();
    }

    protected void show(String json) {
        // Null or empty input leaves the current rows unchanged.
        if (json == null || json.isEmpty()) {
            return;
        }
        List<String> rows = new Gson().fromJson(json, new TypeToken<List<String>>() {}.getType());
        adapter.clear();
        adapter.addAll(rows);
    }
}
