package com.zalletia.travel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.time.Duration;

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

    /**
     * After each test, the answers and image loads still under way land in that test: one that came
     * while Robolectric sets up the next test would lay out the last test's screens without an
     * application (a NullPointerException in the next test's setup).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            Object looper = bootstrappedMethod.getDeclaringClass().getClassLoader()
                    .loadClass("org.robolectric.shadows.ShadowLooper").getMethod("shadowMainLooper").invoke(null);
            Method idleFor = looper.getClass().getMethod("idleFor", Duration.class);
            Method isIdle = looper.getClass().getMethod("isIdle");
            for (int i = 0, calm = 0; i < 100 && calm < 10; i++) {
                idleFor.invoke(looper, Duration.ofMillis(50));
                Thread.sleep(50);
                calm = (Boolean) isIdle.invoke(looper) ? calm + 1 : 0;
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
