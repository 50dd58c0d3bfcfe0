/*
 * Robolectric tests of the UDP device helpers, each playing the device with a plain DatagramSocket
 * on 127.0.0.1. DeviceScanner's scan must send its probes to a local socket without leaking
 * descriptors. DeviceDiscovery must report the deviceId from an answer on port 12476, or an empty
 * string once closed.
 */
package com.dradetix.android.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.management.UnixOperatingSystemMXBean;

import io.reactivex.observers.TestObserver;

import java.lang.management.ManagementFactory;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * Counts this process's open descriptors through the HotSpot Unix MXBean; the cast fails on a
     * JVM or OS without that bean.
     */
    private static long openFiles() {
        return ((UnixOperatingSystemMXBean) ManagementFactory.getOperatingSystemMXBean()).getOpenFileDescriptorCount();
    }

    @Test
    public void scanSendsTenDatagramsATimeAndClosesItsSockets() throws Exception {
        // Aims the scan at loopback, so its datagrams reach the socket bound on 12467 below.
        System.setProperty("scan.address", "127.0.0.1");
        try (DatagramSocket device = new DatagramSocket(new InetSocketAddress("127.0.0.1", 12467))) {
            device.setSoTimeout(5000);
            long before = openFiles();
            assertEquals(Boolean.TRUE, DeviceScanner.scanDevices(2).timeout(5, TimeUnit.SECONDS).blockingFirst());
            // Fewer than ten extra descriptors after the scan shows that the sockets it opened
            // were closed again.
            assertTrue(openFiles() - before < 10);
            for (int i = 0; i < 10; i++) {
                DatagramPacket packet = new DatagramPacket(new byte[64], 64);
                device.receive(packet);
                assertEquals("{\"action\":\"scanDevice\"}", new String(packet.getData(), 0, packet.getLength()));
            }
        }
    }

    @Test
    public void discoveryGivesTheAnsweringDevicesId() throws Exception {
        TestObserver<String> observer = DeviceDiscovery.getInstance().discoverDeviceId().test();
        byte[] answer = "ok {\"deviceInfo\":{\"deviceId\":\"RD-0001\"}} end".getBytes();
        try (DatagramSocket device = new DatagramSocket()) {
            // The answer is resent every 100 ms, up to 50 times, because discovery may not be
            // listening yet when the first datagram goes out.
            for (int i = 0; i < 50 && observer.valueCount() == 0; i++) {
                device.send(new DatagramPacket(answer, answer.length, InetAddress.getByName("127.0.0.1"), 12476));
                observer.await(100, TimeUnit.MILLISECONDS);
            }
        }
        observer.assertResult("RD-0001");
    }

    @Test
    public void closeEndsAWaitingDiscovery() throws Exception {
        TestObserver<String> observer = DeviceDiscovery.getInstance().discoverDeviceId().test();
        Thread.sleep(300);
        DeviceDiscovery.getInstance().close();
        observer.await(5, TimeUnit.SECONDS);
        observer.assertResult("");
    }
}
