/*
 * Waits on a multicast group for a device announcement and emits the device id it carries, on an
 * RxJava io thread. The multicast socket is kept in a field, so a new discovery or a call to close
 * can shut down a receiver that is still blocked. Subscriptions gathered through DisposableOwner
 * are cleared by close along with the sockets.
 */
package com.dradetix.android.helper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import com.dradetix.baseproject.rx.DisposableOwner;
import com.dradetix.baseproject.util.LogUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.net.DatagramPacket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.Socket;

public class DeviceDiscovery implements DisposableOwner {
    private MulticastSocket multicastSocket;
    private Socket socket;
    private CompositeDisposable disposables;

    /**
     * Shared instance returned by getInstance; every caller shares its socket and disposable
     * state.
     */
    public static DeviceDiscovery INSTANCE = new DeviceDiscovery();

    public static DeviceDiscovery getInstance() {
        return INSTANCE;
    }

    /**
     * The composite is created on the first add and thrown away by clearDisposables, so a later
     * add starts a fresh one.
     */
    @Override
    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
    }

    public Observable<String> discoverDeviceId() {
        return Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                if (multicastSocket != null) {
                    try {
                        multicastSocket.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    multicastSocket = null;
                }
                byte[] buf = new byte[1024];
                InetAddress inetAddress = InetAddress.getByName("224.0.0.1");
                MulticastSocket receiver = multicastSocket = new MulticastSocket(12476);
                receiver.joinGroup(inetAddress);
                String deviceId = "";
                while(true) {
                    if (receiver.isClosed()) {
                        break;
                    }
                    DatagramPacket packet = new DatagramPacket(buf, buf.length);
                    try {
                        receiver.receive(packet);
                    } catch (Exception e) {
                        e.printStackTrace();
                        break;
                    }
                    // Only the text from the first opening brace to the last closing brace is
                    // parsed, so text around the JSON is tolerated. Packets without braces are
                    // skipped, and bytes past the 1024-byte buffer are cut off.
                    String msg = new String(buf, 0, packet.getLength());
                    int index = msg.indexOf("{");
                    int end = msg.lastIndexOf("}");
                    if (-1 != index && -1 != end) {
                        String json = msg.substring(index, end + 1);
                        LogUtils.debug("***receive：%s", json);
                        JsonObject jsonObject = new Gson().fromJson(json, JsonObject.class);

                        // A missing deviceInfo object or deviceId field throws here, and
                        // Observable.create turns that into onError.
                        deviceId = jsonObject.getAsJsonObject("deviceInfo").get("deviceId").getAsString();
                        receiver.close();
                        break;
                    }
                }
                // If receive failed, for example because close shut the socket, no id was found
                // and an empty string is emitted.
                emitter.onNext(deviceId);
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    public void close() {
        try {
            if (multicastSocket != null) {
                if (!multicastSocket.isClosed()) {
                    multicastSocket.close();
                }
            }
            multicastSocket = null;
            if (socket != null) {
                if (!socket.isClosed()) {
                    socket.close();
                }
                socket = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        clearDisposables();
    }
}
