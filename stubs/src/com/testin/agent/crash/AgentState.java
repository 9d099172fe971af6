/* Part of the Testin crash SDK stand-in (not the real SDK): the agent's context and settings. */
package com.testin.agent.crash;

import android.content.Context;

public class AgentState {

    public static class Config {

        private boolean reportOnlyWifi;

        /** Whether crashes are only reported over Wi-Fi. */
        public boolean isReportOnlyWifi() {
            return reportOnlyWifi;
        }
    }

    /** The application context; null until an agent sets it (nothing does in this build). */
    public static Context appContext;

    public static Config config = new Config();
}
