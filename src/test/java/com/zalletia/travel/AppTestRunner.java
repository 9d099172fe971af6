package com.zalletia.travel;

import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import stubserver.Server;

/**
 * Robolectric's runner, with the server stand-in started once in this process on a free port and
 * the app pointed at it (the travel.server setting is read before NetUrl's constants are built).
 */
public class AppTestRunner extends RobolectricTestRunner {

    public static final Server SERVER;

    static {
        try {
            SERVER = Server.start(0);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        System.setProperty("travel.server", SERVER.url());
    }

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }
}
