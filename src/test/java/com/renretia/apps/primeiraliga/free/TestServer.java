/*
 * A JUnit rule serves canned JSON over HTTP on localhost:8080 while a test runs: before() fills
 * default answers and starts the server, and after() stops it. Each request's path is logged with
 * its query, delayed if a delay is set, then answered from answers or with a 404. Tests may change
 * answers and delays between requests. The static helpers launch Main under Robolectric, run the
 * main looper until a condition holds, and read the current tab's list.
 */
package com.renretia.apps.primeiraliga.free;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

/** The football server on the server_url port, for a test: an answer per path, the requests kept. */
public class TestServer extends ExternalResource {
    /**
     * Keyed by path without its leading slash, e.g. "teams" for /teams; handler threads read it
     * while the test thread may write.
     */
    public final Map<String, String> answers = new ConcurrentHashMap<>();
    public final List<String> requests = new CopyOnWriteArrayList<>();
    /**
     * Milliseconds to sleep before answering a path; a missing path means no delay.
     */
    public final Map<String, Long> delays = new ConcurrentHashMap<>();
    private HttpServer server;

    @Override
    protected void before() throws Exception {
        answers.put("998", "{\"appversion\":363,\"minappversion\":300,\"stats\":true}");
        answers.put("teams", "[{\"id\":\"1\",\"name\":\"Benfica\"},{\"id\":\"2\",\"name\":\"Porto\"}]");
        answers.put("teamnames", "{\"2\":\"FC Porto\"}");
        // Each list path answers a three-item array, e.g. standings gives ["standings
        // 1","standings 2","standings 3"].
        for (String path : new String[]{"standings", "live", "schedule", "topscorers", "team1", "team2"}) {
            answers.put(path, "[\"" + path + " 1\",\"" + path + " 2\",\"" + path + " 3\"]");
        }
        server = HttpServer.create(new InetSocketAddress("localhost", 8080), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath().substring(1);
            // A request with no query is logged with "null", e.g. /live gives "live?null", while
            // /live?round=3 gives "live?round=3".
            requests.add(path + "?" + exchange.getRequestURI().getQuery());
            try {
                Thread.sleep(delays.getOrDefault(path, 0L));
            } catch (InterruptedException ignored) {
            }
            String answer = answers.get(path);
            // Length 0 sends the body chunked, of any length; a path with no answer gets 404 and
            // an empty body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, 0);
            // ISO-8859-1 encoding turns characters outside Latin-1 into '?'.
            exchange.getResponseBody().write(answer == null ? new byte[0] : answer.getBytes(StandardCharsets.ISO_8859_1));
            exchange.close();
        });
        // A cached pool lets a delayed request wait without holding up the others.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
    }

    @Override
    protected void after() {
        server.stop(0);
    }

    /**
     * Matches by prefix, so requested("team") is true after team1, teams or teamnames.
     */
    public boolean requested(String prefix) {
        return requests.stream().anyMatch(request -> request.startsWith(prefix));
    }

    /** Runs the main looper until done, for ten seconds at most. */
    public static boolean waitFor(BooleanSupplier done) {
        // Each round moves the main looper 50 ms of simulated time and parks 5 ms of real time for
        // server threads; 200 rounds give ten looper seconds.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            LockSupport.parkNanos(5_000_000);
        }
        return done.getAsBoolean();
    }

    /** Starts Main and waits until its tabs are built. */
    public static ActivityController<Main> launch(Intent intent) {
        ActivityController<Main> controller = Robolectric.buildActivity(Main.class, intent).setup();
        // Fails the test unless all five tabs appear within waitFor's limit.
        assertTrue(waitFor(() -> controller.get().getTabHost().getTabWidget().getTabCount() == 5));
        return controller;
    }

    public static Main start(Intent intent) {
        return launch(intent).get();
    }

    public static ListView rows(Main main) {
        return main.getTabHost().getCurrentView().findViewById(R.id.list);
    }

    public static Object row(Main main, int position) {
        // Gives null for a position past the list's end instead of throwing.
        return position < rows(main).getCount() ? rows(main).getItemAtPosition(position) : null;
    }
}
