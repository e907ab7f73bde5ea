package com.renretia.apps.footballgeneral.contracts;

/** One standings row, filled by Gson; f is the team's id. */
public class Standings {
    private String f;

    public String getTeamId() {
        return f;
    }
}
