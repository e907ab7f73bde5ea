package com.renretia.apps.primeiraliga.free;

import static com.renretia.apps.primeiraliga.free.TestServer.waitFor;
import static org.junit.Assert.*;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
    private TestServer server;

    @Before
    public void serve() throws Exception {
        server = new TestServer();
        server.answers.put("998", "{\"appversion\":363,\"minappversion\":300,\"stats\":true}");
        server.answers.put("teams", "[{\"id\":\"1\",\"name\":\"Benfica\"},{\"id\":\"2\",\"name\":\"Porto\"}]");
        server.answers.put("teamnames", "{\"2\":\"FC Porto\"}");
        for (String path : new String[]{"standings", "live", "schedule", "topscorers", "team1", "team2"}) {
            server.answers.put(path, "[\"" + path + " 1\",\"" + path + " 2\",\"" + path + " 3\"]");
        }
    }

    @After
    public void stop() {
        server.stop();
    }

    private Main start(Intent intent) {
        Main main = Robolectric.buildActivity(Main.class, intent).setup().get();
        assertTrue(waitFor(() -> main.getTabHost().getTabWidget().getTabCount() == 5));
        return main;
    }

    private ListView rows(Main main) {
        return main.getTabHost().getCurrentView().findViewById(R.id.list);
    }

    @Test
    public void startBuildsTheFiveTabs() throws Exception {
        Main main = start(new Intent());
        assertTrue(server.requests.contains("998?my=YOUR_SERVER_KEY&handler=PrimeiraLigaHandler&appversion=363"));
        assertEquals(View.GONE, main.findViewById(R.id.main_progress).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.llSettings).getVisibility());
        assertTrue(waitFor(() -> rows(main).getCount() == 3));
        assertEquals("standings 1", rows(main).getItemAtPosition(0));
    }
}
