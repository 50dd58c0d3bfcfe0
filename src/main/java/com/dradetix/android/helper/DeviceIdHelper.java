/*
 * Gets an identifier for this device from a stored OAID first, then from a context-derived device
 * id, and last from a random UUID kept in preferences.
 */
package com.dradetix.android.helper;

import android.text.TextUtils;

import com.dradetix.baseproject.base.AppStack;
import com.dradetix.baseproject.util.CommonUtils;
import com.dradetix.baseproject.util.PreferenceHelper;

import java.util.UUID;

public class DeviceIdHelper {
    /**
     * 获取设备唯一id，优先获取OAID,获取不到使用设备标识，再获取不到生成UUID
     */
    public static String getDeviceId() {
        String deviceId = getOaid();
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = CommonUtils.getDeviceIdFromContext(AppStack.getInstance().getContext());
        }

        if (TextUtils.isEmpty(deviceId)) {
            deviceId = getOrCreateDeviceUuid();
        }

        return deviceId;
    }

    private static String getOaid() {
        String oaid = null;
        // Yields null when msa_oaid was never written, so getDeviceId moves on to the next source.
        if (PreferenceHelper.getInstance().contains("msa_oaid"))
            oaid = PreferenceHelper.getInstance().getString("msa_oaid");

        return oaid;
    }

    private static String getOrCreateDeviceUuid() {
        String uuid = PreferenceHelper.getInstance().getString("device_uuid");
        // A UUID is generated only when none is stored. Saving it means later calls return the
        // same value until preferences are cleared.
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            PreferenceHelper.getInstance().putString("device_uuid", uuid);
        }

        return uuid;
    }
}
