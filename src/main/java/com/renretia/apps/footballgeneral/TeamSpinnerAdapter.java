package com.renretia.apps.footballgeneral;

import android.content.Context;
import android.widget.ArrayAdapter;

/** The active teams, for the team spinner. */
public class TeamSpinnerAdapter extends ArrayAdapter<TeamSpinnerItem> {
    public TeamSpinnerAdapter(Context ctx) {
        super(ctx, android.R.layout.simple_spinner_item);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        for (Team team : Team.activeTeams) {
            add(new TeamSpinnerItem(team.id, team.name));
        }
    }
}
