/* Stand-in for the Testin crash SDK's TestinUncaughtExceptionHandler: called after a crash was handled (not the real SDK). */
package com.testin.agent;

public interface TestinUncaughtExceptionHandler {

    void testinUncaughtException();
}
