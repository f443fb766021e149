package com.cylario.software;

import java.io.IOException;
import java.io.UncheckedIOException;

import stubs.server.AppServer;

/** The AppServer the tests share, in-process on a free port, with the app pointed at it. */
public final class TestServer {

    public static final AppServer server = start();

    private static AppServer start() {
        try {
            AppServer server = new AppServer(0);
            System.setProperty("cylario.server", server.address());
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
