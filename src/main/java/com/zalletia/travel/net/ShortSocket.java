/*
 * Checks network reachability by opening a plain TCP connection to one host and, if that fails, to
 * a second, then closing it at once. StartLinkSocket returns whether either connected and records
 * the elapsed milliseconds in AllTime; the hosts and port come from static fields set at class
 * load.
 */
package com.zalletia.travel.net;

import com.zalletia.fastdevelop.utils.FDDebug;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.UnknownHostException;

public class ShortSocket {
    // -Dtravel.server (e.g. http://127.0.0.1:8080) points the probe at the server stand-in, on its port.
    private static final java.net.URI server = System.getProperty("travel.server") == null ? null : java.net.URI.create(System.getProperty("travel.server"));
    public static String ip = server == null ? "180.97.33.108" : server.getHost();
    public static  String ip2 = server == null ? "203.0.113.104" : server.getHost();
    /**
     * A server URI without a port (getPort returns -1) falls back to 80.
     */
    static int probePort = server == null || server.getPort() < 0 ? 80 : server.getPort();
    private static Socket cmdSocket = null;
    static long starTime=0L;
    static long endTime=0L;
    public static  long AllTime=0L;

    public static boolean StartLinkSocket() {
        boolean t = false;
        try {
            starTime=System.currentTimeMillis();

            SocketAddress puAddress = new InetSocketAddress(ip, probePort);
            cmdSocket = new Socket();
            try {
                // A failure here is only printed, leaving the socket unconnected, so control moves
                // on to the second host.
                cmdSocket.connect(puAddress, 2000);
            } catch (IOException e0) {
                e0.printStackTrace();
            }
            if (cmdSocket.isConnected()) {
                t = true;
                cmdSocket.close();
            }else {
                SocketAddress puAddress2 = new InetSocketAddress(ip2, probePort);
                cmdSocket = new Socket();
                // A failure here throws to the outer catch, which returns false and leaves AllTime
                // unchanged.
                cmdSocket.connect(puAddress2, 2000);
                if (cmdSocket.isConnected()) {
                    t = true;
                    cmdSocket.close();
                }
                // Reached only after the second connect succeeded, since a failed connect throws.
                FDDebug.i("2 link");
            }
            cmdSocket = null;
            endTime=System.currentTimeMillis();
            AllTime =endTime-starTime;
        } catch (UnknownHostException e1) {
            t = false;
            e1.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            t = false;
        }

        return t;
    }

}
