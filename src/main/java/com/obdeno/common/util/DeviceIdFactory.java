/*
 * Reads a saved UUID from private preferences or, on first use, derives one from the Android ID,
 * or a random one, and saves it. Later instances read the same string back, so later Android ID
 * changes don't alter the value.
 */
package com.obdeno.common.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备 UUID：由 Android ID 生成（取不到时随机），首次生成后保存，以后不变。
 */
public class DeviceIdFactory {
    private static final String PREFS_FILE = "device_id.xml";
    private static final String PREFS_DEVICE_ID = "device_id";
    private final UUID uuid;

    public DeviceIdFactory(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        String id = prefs.getString(PREFS_DEVICE_ID, null);
        if (id != null) {
            uuid = UUID.fromString(id);
        } else {
            String androidId = DeviceUtils.getDeviceId(context);
            // The same Android ID always gives the same name-based UUID. An empty ID, or this one
            // fixed listed value, gives a random UUID instead.
            uuid = StringUtils2.isNotEmpty(androidId) && !"9774d56d682e549c".equals(androidId)
                    ? UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8)) : UUID.randomUUID();
            // apply writes in the background; this instance already holds the value in uuid.
            prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
        }
    }

    public UUID getDeviceUuid() {
        return uuid;
    }
}
