package com.dradetix.android.helper;

import io.reactivex.functions.Function;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

public final class ScanStarter implements Function {
    public static final ScanStarter INSTANCE = new ScanStarter();

    private ScanStarter() {
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        Long l = (Long) obj;
        DatagramSocket sendSocket = new DatagramSocket();
        InetAddress name = InetAddress.getByName(System.getProperty("scan.address", "255.255.255.255"));
        String msg = "{\"action\":\"scanDevice\"}";
        sendSocket.send(new DatagramPacket(msg.getBytes(), msg.getBytes().length, name, 12467));
        sendSocket.close();
        return l;
    }
}
