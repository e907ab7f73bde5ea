/*
 * A TabBaseNew tab whose rows come from the standings path and its cache.
 */
package com.renretia.apps.primeiraliga.free;

public class TableStandings extends TabBaseNew {
    @Override
    protected String getPath() {
        return "standings";
    }
}
