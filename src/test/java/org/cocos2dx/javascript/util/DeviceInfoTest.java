/*
 * Checks DeviceInfo's two ids on a launched AppActivity. The new device id comes from the
 * advertising ID, or else from getDeviceId, and is stored as new_device_id. The device id comes
 * from a usable MAC, or else from a UUID built from the phone's ids, and is stored as device_id. A
 * local Binder registered with Robolectric for the bind intent answers for Google Play services,
 * and lookups counts its transactions, so a test can tell whether a lookup happened.
 */
package org.cocos2dx.javascript.util;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mockStatic;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.Launch;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mockito.MockedStatic;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.StringReader;

/** The device ids, with AppActivity started as Android does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceInfoTest {
    private final Application application = RuntimeEnvironment.getApplication();
    /**
     * Counts transactions on the local service. JUnit makes a new instance for each test, so it
     * starts at zero.
     */
    private int lookups;

    /** Stands in for Google Play services' advertising ID service, answering with the given id. */
    private void playServicesAnswering(String id) {
        // Matches both the action and the package of the intent that AdvertisingIdClient binds, so
        // Robolectric hands this Binder to that bind.
        Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START").setPackage("com.google.android.gms");
        Binder service = new Binder() {
            @Override
            protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
                // Throws SecurityException if the caller wrote a different interface token.
                data.enforceInterface("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                lookups++;
                // Written in the order AdvertisingIdClient reads: the no-exception header first,
                // then the id.
                reply.writeNoException();
                reply.writeString(id);
                return true;
            }
        };
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName("com.google.android.gms", "AdvertisingIdService"), service);
    }

    @Test
    public void newDeviceIdIsTheAdvertisingId() throws Exception {
        playServicesAnswering("38400000-8cf0-11bd-b23e-10b96e40000d");
        Launch.appActivity();
        // Exactly one transaction means the launch looked the id up once.
        assertEquals(1, lookups);
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", DeviceInfo.getInstance().getNewDeviceId());
        assertEquals("38400000-8cf0-11bd-b23e-10b96e40000d", PreUtil.getPref("new_device_id", ""));
    }

    @Test
    public void newDeviceIdFallsBackToTheDeviceId() throws Exception {
        AppActivity activity = Launch.appActivity();
        // Without playServicesAnswering, the stored new id is expected to equal getDeviceId's id.
        assertEquals(DeviceInfo.getDeviceId(activity), PreUtil.getPref("new_device_id", ""));

        // Cleared so that the next generateNewDeviceId looks the id up again instead of keeping
        // the stored one.
        PreUtil.setPref("new_device_id", "");
        // The service answers but gives no id, so the device id is expected to be used instead.
        playServicesAnswering("");
        DeviceInfo.generateNewDeviceId(activity);
        Launch.awaitNewDeviceId();
        // One transaction shows that the service was asked before the fallback was taken.
        assertEquals(1, lookups);
        assertEquals(DeviceInfo.getDeviceId(activity), DeviceInfo.getInstance().getNewDeviceId());
    }

    @Test
    public void aStoredNewDeviceIdIsKeptWithoutALookup() throws Exception {
        AppActivity activity = Launch.appActivity();
        String stored = PreUtil.getPref("new_device_id", "");
        playServicesAnswering("38400000-8cf0-11bd-b23e-10b96e40000d");

        DeviceInfo.generateNewDeviceId(activity);
        // No stored value changes here to wait on, so the looper is idled for a fixed time
        // instead: 100 rounds of 5 ms, about half a second, to give any lookup its chance.
        for (int i = 0; i < 100; i++) {
            shadowOf(getMainLooper()).idle();
            Thread.sleep(5);
        }
        // Zero transactions: a stored new_device_id skips the advertising-id lookup.
        assertEquals(0, lookups);
        assertEquals(stored, DeviceInfo.getInstance().getNewDeviceId());
    }

    @Test
    public void deviceIdIsAUsableMacOrAStoredUuid() throws Exception {
        AppActivity activity = Launch.appActivity();
        String id = DeviceInfo.getDeviceId(activity);
        if (id.equals(DeviceInfo.getMac())) {
            // 17 is the length of a MAC written as six two-digit hex groups joined by five colons:
            // 6 × 2 + 5.
            assertEquals(17, id.length());
        } else {
            // If the id is not the MAC, it must be the UUID, and it must have been stored as
            // device_id.
            assertEquals(DeviceInfo.generateUUID(activity), id);
            assertEquals(id, PreUtil.getPref("device_id", ""));
        }
    }

    @Test
    public void withoutPhoneStateOrAUsableMacTheDeviceIdIsStillAStoredId() throws Exception {
        AppActivity activity = Launch.appActivity();
        // Denied after launch, so for the calls below generateUUID gives null, as
        // uuidNeedsReadPhoneStateAndFollowsEachId shows.
        shadowOf(application).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // CALLS_REAL_METHODS keeps every other DeviceInfo method real, and the static mock ends
        // with the try block.
        try (MockedStatic<DeviceInfo> device = mockStatic(DeviceInfo.class, CALLS_REAL_METHODS)) {
            // Makes getMac return a MAC that this test treats as not usable.
            device.when(DeviceInfo::getMac).thenReturn("02:00:00:00:00:00");
            // Cleared, so that a device_id stored during the launch is not simply returned.
            PreUtil.setPref("device_id", "");
            String id = DeviceInfo.getDeviceId(activity);
            assertTrue(id, id.matches("[0-9a-f]{32}"));
            // A second call gives the same id, which shows it was stored and not made anew.
            assertEquals(id, DeviceInfo.getDeviceId(activity));
        }
    }

    @Test
    public void aStoredDeviceIdIsReturnedAsItIs() throws Exception {
        AppActivity activity = Launch.appActivity();
        PreUtil.setPref("device_id", "stored-id");
        // A stored value wins over the MAC and the UUID and comes back unchanged.
        assertEquals("stored-id", DeviceInfo.getDeviceId(activity));
    }

    @Test
    public void uuidNeedsReadPhoneStateAndFollowsEachId() throws Exception {
        AppActivity activity = Launch.appActivity();
        TelephonyManager telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(application).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        // Without READ_PHONE_STATE the UUID is expected to be null, not a fallback value.
        assertNull(DeviceInfo.generateUUID(activity));

        shadowOf(application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        String uuid = DeviceInfo.generateUUID(activity);
        assertTrue(uuid, uuid.matches("[0-9a-f]{32}"));
        // Each change below, to ANDROID_ID, then the IMEI, then the SIM serial, must give a
        // different UUID, so each of these ids feeds into it.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "android-id-2");
        String afterAndroidId = DeviceInfo.generateUUID(activity);
        assertNotEquals(uuid, afterAndroidId);
        shadowOf(telephony).setDeviceId("356938035643809");
        String afterImei = DeviceInfo.generateUUID(activity);
        assertNotEquals(afterAndroidId, afterImei);
        shadowOf(telephony).setSimSerialNumber("89014103211118510720");
        assertNotEquals(afterImei, DeviceInfo.generateUUID(activity));
    }

    @Test
    public void readerIsReadWholePastItsBuffer() throws Exception {
        // 10,000 characters, so loadReaderAsString has to keep reading past a single buffer's
        // worth to return the whole text.
        String text = "0123456789".repeat(1000);
        assertEquals(text, DeviceInfo.loadReaderAsString(new StringReader(text)));
    }
}
