package com.renretia.apps.primeiraliga.free;

import static com.renretia.apps.primeiraliga.free.TestServer.waitFor;

import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start, not a test: runs Main on its host against the server at server_url, and prints what
 * the screen shows. Run it with `mvn -q test -Dtest=StartMain`.
 */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
    @Test
    public void start() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        TabHost host = main.getTabHost();
        waitFor(() -> host.getTabWidget().getTabCount() == 5);
        System.out.println("Title: " + main.getTitle());
        for (int tab = 0; tab < host.getTabWidget().getTabCount(); tab++) {
            host.setCurrentTab(tab);
            ListView list = host.getCurrentView().findViewById(R.id.list);
            waitFor(() -> list.getCount() > 0);
            System.out.println("Tab " + ((TextView) host.getCurrentTabView()).getText() + ", title " + main.getTitle());
            for (int row = 0; row < list.getCount(); row++) {
                System.out.println("    " + list.getItemAtPosition(row));
            }
        }
    }
}
