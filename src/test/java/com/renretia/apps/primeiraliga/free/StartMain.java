/*
 * Launches Main through TestServer's helpers, then shows each tab in turn and prints the title,
 * the tab's label and every row of its list. The class declares no TestServer rule, so it starts
 * no local server itself.
 */
package com.renretia.apps.primeiraliga.free;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, not a test: runs Main against server_url and prints what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
    @Test
    public void start() {
        Main main = TestServer.start(new Intent());
        TabHost host = main.getTabHost();
        System.out.println("Title: " + main.getTitle());
        for (int tab = 0; tab < host.getTabWidget().getTabCount(); tab++) {
            host.setCurrentTab(tab);
            ListView list = TestServer.rows(main);
            // The result of waitFor is not checked; a list that stays empty is printed with no
            // rows once waitFor gives up.
            TestServer.waitFor(() -> list.getCount() > 0);
            // The cast requires each tab indicator to be a TextView.
            System.out.println("Tab " + ((TextView) host.getCurrentTabView()).getText() + ", title " + main.getTitle());
            for (int row = 0; row < list.getCount(); row++) {
                System.out.println("    " + list.getItemAtPosition(row));
            }
        }
    }
}
