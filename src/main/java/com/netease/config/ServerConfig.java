/*
 * Defines the deployment environments, each carrying a one-letter tag, and reports whether the
 * fixed switch in ServerEnvs selects the test environment.
 */
package com.netease.config;

final class ServerConfig {
    // server config
    public enum ServerEnv {
        TEST("t"), // 体验环境

        PRE_REL("p"), // 预发布环境

        REL("r"); // 正式环境

        String tag;

        private ServerEnv(String tag) {
            this.tag = tag;
        }
    }

    public static boolean testServer() {
        return ServerEnvs.SERVER == ServerEnv.TEST;
    }
}
