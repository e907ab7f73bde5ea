/*
 * A TabBaseNew tab whose rows come from the schedule path and its cache.
 */
package com.renretia.apps.primeiraliga.free;

public class TableSchedule extends TabBaseNew {
    @Override
    protected String getPath() {
        return "schedule";
    }
}
