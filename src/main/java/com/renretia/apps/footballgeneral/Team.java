/*
 * Loads the list of teams from the server, falling back to the TEAMS cache file, and keeps it in a
 * static list that other code reads. downloadNewTeamNames renames teams in that list from an
 * id-to-name map.
 */
package com.renretia.apps.footballgeneral;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Team {
    public static List<Team> activeTeams = new ArrayList<>();

    public String id;
    public String name;

    public static void initActiveTeams(Activity activity, Downloader downloader) throws Exception {
        String json = downloader.getFromServer(activity, "teams", "");
        // A null or empty answer falls back to the cache, which throws if it was never written. A
        // usable answer refreshes the cache first.
        if (json == null || json.isEmpty()) {
            json = downloader.readFromCacheFile(activity, "TEAMS");
        } else {
            downloader.writeToCacheFile(activity, "TEAMS", json);
        }
        activeTeams = new Gson().fromJson(json, new TypeToken<List<Team>>() {}.getType());
    }

    public static void downloadNewTeamNames(Activity activity, Downloader downloader) {
        String json = downloader.getFromServer(activity, "teamnames", "");
        if (json == null || json.isEmpty()) {
            return;
        }
        Map<String, String> names = new Gson().fromJson(json, new TypeToken<Map<String, String>>() {}.getType());
        // Teams absent from the map keep their names, and map entries for unknown ids are ignored.
        for (Team team : activeTeams) {
            if (names.containsKey(team.id)) {
                team.name = names.get(team.id);
            }
        }
    }
}
