package com.renretia.apps.primeiraliga.free;

import com.renretia.apps.footballgeneral.contracts.Standings;

import java.util.ArrayList;

public class ScoreboardArrayList extends ArrayList<Standings> {
    /**
     * First match by getTeamId() wins; a null teamId or no match returns null.
     */
    public Standings getFromTeamId(String teamId) {
        for (int i = 0; i < this.size(); i++) {
            Standings item = this.get(i);
            if (item.getTeamId().equals(teamId)) {
                return item;
            }
        }
        return null;
    }
}
