/*
 * Sets this build's downloader handler name, key and non-pro mode.
 */
package com.renretia.apps.primeiraliga.free;

public class Downloader extends com.renretia.apps.footballgeneral.Downloader {
    public Downloader() {
        this.my = "YOUR_SERVER_KEY";
        this.handler = "PrimeiraLigaHandler";
        this.pro = false;
    }
}
