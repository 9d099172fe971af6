package com.zalletia.travel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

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

    /** Tests reach this runner and the server through the same classes, not sandbox copies. */
    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquireClass(AppTestRunner.class)
                .doNotAcquirePackage("stubserver")
                .build();
    }
}
