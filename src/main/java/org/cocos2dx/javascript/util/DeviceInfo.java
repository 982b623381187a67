/*
 * Produces device identifiers and caches them in preferences through PreUtil. generateNewDeviceId
 * fills the new_device_id key once, on a one-off background thread. It uses AdvertisingIdClient's
 * id, or getDeviceId when that id is empty or the call throws. getDeviceId keeps its own device_id
 * key. Its fallbacks run from a wlan0 or eth0 MAC read, to a hash of phone identifiers, to a hash
 * of a random UUID. Callers read the result with getInstance().getNewDeviceId(), which can return
 * an empty string until the background task has stored a value.
 */
package org.cocos2dx.javascript.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.core.app.ActivityCompat;

import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.io.Reader;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DeviceInfo {

    private final static String TAG = "DeviceInfo";
    /**
     * In-memory copy of the new_device_id preference. An empty value means it is not loaded yet,
     * so getNewDeviceId falls back to preferences.
     */
    private String mNewDeviceId = "";

    private DeviceInfo() {
    }

    /**
     * Returns at once, and the id is written later from the executor thread. A getNewDeviceId call
     * made right after this may still see an empty string.
     */
    public static void generateNewDeviceId(Context context) {
        // 获取缓存的设备id
        String cacheDeviceId = PreUtil.getPref("new_device_id", "");

        // 如果已经缓存过
        if (!"".equals(cacheDeviceId)) {
            return;
        }

        // 如果没有缓存过, 生成一个, 缓存到本地
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String adId  = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
                    Log.d(TAG, "getAdvertising ID：" + adId);
                    String newDeviceId = "";
                    // A null or empty advertising id counts as no id and falls back to
                    // getDeviceId.
                    if (adId == null || "".equals(adId)) {
                        newDeviceId = DeviceInfo.getDeviceId(context);
                        Log.d(TAG, "get DeviceID: " + newDeviceId);
                    } else {
                        newDeviceId = adId;
                    }
                    // 缓存到本地
                    DeviceInfo.getInstance().setNewDeviceId(newDeviceId);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 如果无法读取到google advertising ID
                    // 获取底层生成的deviceID
                    String deviceId = DeviceInfo.getDeviceId(context);
                    Log.d(TAG, "get DeviceID: " + deviceId);
                    DeviceInfo.getInstance().setNewDeviceId(deviceId);
                }
            }
        });
        // shutdown lets the queued task finish, then ends the single worker thread. It does not
        // wait for the task.
        executor.shutdown();
    }

    /**
     * Returns null without READ_PHONE_STATE. Otherwise the IMEI, Android ID and SIM serial are
     * each turned into text, with a null becoming "null" through the "" + prefix, and then hashed.
     * The Android ID hash forms the UUID's high 64 bits and the IMEI and SIM hashes form the low
     * 64 bits. The UUID's text is passed to MD5Utils.toMD5.
     */
    public static String generateUUID(Context context) {
        TelephonyManager telephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            // 没有读取手机状态的权限
            return null;
        }
        String szImei = "" + telephonyMgr.getDeviceId();
        String szAndroidId = "" + Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String szSimSerial =  "" + telephonyMgr.getSimSerialNumber();
        long leastSigBits = szImei.hashCode();

        // Example: an IMEI hash of 1 shifted left gives 0x0000000100000000. A SIM hash of -1
        // masked with 0xffffffffL gives 0x00000000FFFFFFFF instead of sign-extended ones, so the
        // OR is 0x00000001FFFFFFFF and the IMEI half survives.
        leastSigBits = leastSigBits << 32 | (szSimSerial.hashCode() & 0xffffffffL);
        UUID deviceUuid = new UUID(szAndroidId.hashCode(), leastSigBits);
        return MD5Utils.toMD5(deviceUuid.toString());
    }

    /**
     * 优先读取缓存的设备id, 其次使用mac地址,
     * 都无效时使用 md5 (UUID（Secure.ANDROID_ID + SIM序列号 + IMEI）) 并缓存
     *
     * @param context
     * @return String
     */
    public static String getDeviceId(Context context) {
        String result = "";
        String cachesDeviceId = PreUtil.getPref("device_id", "");
        // A cached value wins. Only the UUID path stores a new value, so a usable MAC is returned
        // without caching and is read again on the next call.
        if ("".equals(cachesDeviceId) || cachesDeviceId == null) {
            String mac = DeviceInfo.getMac();
            // An empty address, or any of the listed fixed addresses, is not accepted as an id,
            // and the code moves on to the UUID path.
            if (
                    mac != null
                            && !"".equals(mac)
                            && !"02:00:00:00:00:00".equals(mac)
                            && !"00:90:4c:11:22:33".equals(mac)
                            && !"00:11:22:33:44:55".equals(mac)
                            && !"11:22:33:44:55:66".equals(mac)) {
                result = mac;
            } else {
                String uuid = DeviceInfo.generateUUID(context);
                // Without READ_PHONE_STATE generateUUID gives null: a random UUID's md5 is stored instead.
                result = uuid != null ? uuid : MD5Utils.toMD5(UUID.randomUUID().toString());
                PreUtil.setPref("device_id", result);
            }
        } else {
            result = cachesDeviceId;
        }
        System.out.println("getNewDeviceId: " + result);
        return result;
    }

    /**
     * 获取mac地址
     */
    public static String getMac() {
        String str = "";
        String macSerial = "";
        try {
            // Runs cat as a child process and takes the first trimmed line of its output. Any
            // exception leaves macSerial empty.
            Process pp = Runtime.getRuntime().exec("cat /sys/class/net/wlan0/address ");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            // Stops after the first non-null line, or when readLine returns null at the end of
            // output.
            for (; null != str; ) {
                str = input.readLine();
                if (str != null) {
                    macSerial = str.trim();// 去空格
                    break;
                }
            }
            input.close();
            pp.destroy();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // The fallback reads eth0, upper-cases it and keeps the first 17 characters, the length of
        // aa:bb:cc:dd:ee:ff. A shorter file makes substring throw, which is caught, and the empty
        // macSerial is returned.
        if ("".equals(macSerial)) {
            try {
                return loadFileAsString("/sys/class/net/eth0/address")
                        .toUpperCase().substring(0, 17);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return macSerial;
    }

    /**
     * loadFileAsString
     *
     * @param filePath String
     * @throws Exception
     */
    public static String loadFileAsString(String filePath) throws Exception {
        FileReader reader = new FileReader(filePath);
        String fileContent = loadReaderAsString(reader);
        reader.close();
        return fileContent;
    }

    /**
     * loadReaderAsString
     *
     * @param reader Reader
     * @return String
     * @throws Exception
     */
    public static String loadReaderAsString(Reader reader) throws Exception {
        StringBuilder fileData = new StringBuilder();
        char[] buf = new char[4096];
        int numRead = 0;
        // read returns -1 at end of input, which ends the loop. Chunks of up to 4096 characters
        // are appended in order, so a 5000-character file is read as 4096 and then 904.
        while ((numRead = reader.read(buf)) >= 0) {
            String readData = String.valueOf(buf, 0, numRead);
            fileData.append(readData);
        }
        return fileData.toString();
    }

    private static DeviceInfo mInstance;

    /**
     * Created lazily, and synchronized, as generateNewDeviceId reaches it from a background thread.
     */
    public static synchronized DeviceInfo getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceInfo();
        }

        return mInstance;
    }

    public String getNewDeviceId() {
        // While the in-memory value is empty, each call reads preferences again, and the result is
        // remembered even if it is still empty.
        if ("".equals(mNewDeviceId)) {
            String cachesDeviceId = PreUtil.getPref("new_device_id", "");
            mNewDeviceId = cachesDeviceId;
            return cachesDeviceId;
        }
        return mNewDeviceId;
    }

    public void setNewDeviceId(String newDeviceId) {
        // Memory and preferences are updated together, so a later generateNewDeviceId finds a
        // cached id and returns early.
        mNewDeviceId = newDeviceId;
        // 缓存到本地
        PreUtil.setPref("new_device_id", mNewDeviceId);
    }
}
