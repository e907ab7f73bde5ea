/*
 * Pairs a team id with its name. toString returns the name, which ArrayAdapter shows as the label.
 */
package com.renretia.apps.footballgeneral;

public class TeamSpinnerItem {
    public String team_id;
    public String name;

    public TeamSpinnerItem(String team_id, String name) {
        this.team_id = team_id;
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
