/*
 * RxJava mapping function that broadcasts one scan request for each value and passes the value
 * through unchanged.
 */
package com.dradetix.android.helper;

import io.reactivex.functions.Function;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class ScanStarter implements Function<Long, Long> {
    public static final ScanStarter INSTANCE = new ScanStarter();

    private ScanStarter() {
    }

    @Override
    public final Long apply(Long count) throws Exception {
        DatagramSocket sendSocket = new DatagramSocket();
        // The scan.address system property can replace the default broadcast address. The packet
        // goes to UDP port 12467 from a new socket that is closed after each send.
        InetAddress address = InetAddress.getByName(System.getProperty("scan.address", "255.255.255.255"));
        String msg = "{\"action\":\"scanDevice\"}";
        sendSocket.send(new DatagramPacket(msg.getBytes(), msg.getBytes().length, address, 12467));
        sendSocket.close();
        return count;
    }
}
