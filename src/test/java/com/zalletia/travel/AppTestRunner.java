package com.zalletia.travel;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.List;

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
     * After each test its screens' windows stop, as a device stops the windows of screens that are
     * no longer shown: the screens that a test leaves open stay in Robolectric, and a thread of
     * theirs still running (such as the 30 s code countdown of UserRigistNextActivity) would
     * otherwise lay them out while the next test's application is being set up, which fails it.
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Class<?> windows = sandbox.loadClass("android.view.WindowManagerGlobal");
            Object global = windows.getMethod("getInstance").invoke(null);
            Method rootOf = sandbox.loadClass("android.view.View").getMethod("getViewRootImpl");
            Method stop = sandbox.loadClass("android.view.ViewRootImpl").getDeclaredMethod("setWindowStopped", boolean.class);
            stop.setAccessible(true);
            for (Object view : (List<?>) windows.getMethod("getWindowViews").invoke(global)) {
                stop.invoke(rootOf.invoke(view), true);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
