package com.renretia.apps.footballgeneral;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Fetches data from the football server named by the server_url setting, and keeps answers in the
 * app's files dir. Each build's subclass sets my, handler and pro.
 */
public class Downloader {
    public String my = "";
    public String handler = "";
    public boolean pro;

    /** Returns the body of GET server_url + id + "?my=...&handler=..." + param, null on failure. */
    public String getFromServer(Context ctx, String id, String param) {
        try (InputStream in = new URL(ctx.getString(R.string.server_url) + id + "?my=" + my + "&handler=" + handler + param).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            Globals.log(ex);
            return null;
        }
    }

    public String readFromCacheFile(Context ctx, String name) throws Exception {
        return new String(Files.readAllBytes(new File(ctx.getFilesDir(), name).toPath()), StandardCharsets.UTF_8);
    }

    public void writeToCacheFile(Context ctx, String name, String text) throws Exception {
        Files.write(new File(ctx.getFilesDir(), name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
