/*
 * A team tab whose path is team followed by the chosen team id. Choosing another team clears the
 * list and loads that team's cached and downloaded rows.
 */
package com.renretia.apps.primeiraliga.free;

import android.os.Bundle;

public class TableTeam extends TabBaseNew {
    private String teamId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The id must be read before super.onCreate, which calls refresh and therefore getPath.
        // With no saved team the path is just team.
        teamId = getSharedPreferences("SPINNER_SELECTED_TEAM", MODE_PRIVATE).getString("TEAM_ID", "");
        super.onCreate(savedInstanceState);
    }

    @Override
    protected String getPath() {
        return "team" + teamId;
    }

    public void onItemSelectedTeam(String teamId, int count) {
        this.teamId = teamId;
        adapter.clear();
        refresh(true, true);
    }
}
