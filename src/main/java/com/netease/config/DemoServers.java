/*
 * Picks the business API base address from the environment switch in ServerConfig, and derives the
 * chat room API address by appending a path segment.
 */
package com.netease.config;

/**
 * App业务服务器地址
 */
public class DemoServers {
    private static final String API_SERVER = "https://app.netease.im/api/"; // 正式服务器地址
    private static final String API_SERVER_TEST = "https://apptest.netease.im/api/"; // 测试服务器地址

    public static final String apiServer() {
        return ServerConfig.testServer() ? API_SERVER_TEST : API_SERVER;
    }

    public static final String chatRoomAPIServer() {
        return apiServer() + "chatroom/";
    }
}
