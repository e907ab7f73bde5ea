/*
 * A TabBaseNew tab whose rows come from the topscorers path and its cache.
 */
package com.renretia.apps.primeiraliga.free;

public class TableTopscorer extends TabBaseNew {
    @Override
    protected String getPath() {
        return "topscorers";
    }
}
