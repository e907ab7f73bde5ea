/*
 * Fills a spinner with one item per team in Team.activeTeams as it stands at construction. Later
 * changes to that list are not reflected.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.widget.ArrayAdapter;

public class TeamSpinnerAdapter extends ArrayAdapter<TeamSpinnerItem> {
    public TeamSpinnerAdapter(Context ctx) {
        super(ctx, android.R.layout.simple_spinner_item);
        for (Team team : Team.activeTeams) {
            add(new TeamSpinnerItem(team.id, team.name));
        }
    }
}
