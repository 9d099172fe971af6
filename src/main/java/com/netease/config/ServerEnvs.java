/*
 * Holds the environment switch read by ServerConfig; here it selects the release environment.
 */
package com.netease.config;

/**
 * 环境开关控制类
 */
final class ServerEnvs {

    static final ServerConfig.ServerEnv SERVER = ServerConfig.ServerEnv.REL;
}
