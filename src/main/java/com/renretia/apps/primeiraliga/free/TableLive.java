/*
 * A live tab that remembers a chosen row index and checks and scrolls to it whenever rows arrive
 * or the choice changes.
 */
package com.renretia.apps.primeiraliga.free;

public class TableLive extends TabBaseNew {
    /**
     * -1 means no row has been chosen yet.
     */
    private int selected = -1;

    @Override
    protected String getPath() {
        return "live";
    }

    public void onClickLive(int position) {
        selected = position;
        select();
    }

    @Override
    protected void show(String json) {
        super.show(json);
        select();
    }

    /**
     * Indices outside the loaded rows are ignored, such as 2 when only two rows exist.
     */
    private void select() {
        if (selected >= 0 && selected < adapter.getCount()) {
            list.setItemChecked(selected, true);
            list.setSelection(selected);
        }
    }
}
