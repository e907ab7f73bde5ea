/*
 * Fetches text from the football server and keeps text copies in the app's private files
 * directory. The fields my and handler go into every request URL, and the cache methods read or
 * replace whole files by name.
 */
package com.renretia.apps.footballgeneral;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The football server at the server_url setting, and a cache in the app's files dir. */
public class Downloader {
    public String my = "";
    public String handler = "";
    public boolean pro;

    public String getFromServer(Context ctx, String id, String param) {
        // The URL is server_url, then id, then the query, so param must begin with an ampersand.
        // For example, id "register" with param "&prefix=PT" and both fields empty gives
        // register?my=&handler=&prefix=PT.
        try (InputStream in = new URL(ctx.getString(R.string.server_url) + id + "?my=" + my + "&handler=" + handler + param).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            Globals.log(ex);
            // Any failure, network errors included, is logged and becomes null, so every caller
            // has to test for null.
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
