/*
 * Robolectric tests for the game SDK helpers: the two AES key pairs and the GCM encryptor, MD5 and
 * hex conversion, the "sqgame" log tag, the asset-based channel settings, and how the switch
 * status chooses mode classes. The SDK, manager and configuration objects are singletons shared by
 * every test, so the switch status is reset to 0 after each test, and the pay test clears the
 * refusal it sets in a finally block. The pay test routes a failed channel init through
 * SQGameSDK's callback.
 */
package com.taltanor.sqsuper.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.content.Context;
import android.os.Looper;
import android.util.Base64;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import com.taltanor.gamesdk.SqyxSdkManager;

import com.taltanor.sqsuper.protocol.request.SQPayInfo;
import com.taltanor.sqsuper.protocol.response.SQUserInfo;
import com.taltanor.sqsuper.protocol.sdk.ISQGameCallBack;
import com.taltanor.sqsuper.protocol.sdk.SQGameConfiguration;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.secret.AES;
import com.taltanor.sqsuper.protocol.secret.MD5;
import com.taltanor.sqsuper.protocol.utils.AssetsUtils;
import com.taltanor.sqsuper.protocol.utils.ChannelConfigureProperties;
import com.taltanor.sqsuper.protocol.utils.SQGameManager;
import com.taltanor.sqsuper.protocol.utils.SQLog;
import com.taltanor.sqsuper.protocol.utils.SQUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SdkHelpersTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void defaultMode() {
        // Switch status 0 is the default mode that modeChoiceBySwitchStatus expects at its start.
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(0);
    }

    @Test
    public void aesRoundTripsWithBothKeyPairs() {
        String inner = AES.innerEncrypt("{\"uid\":42}");
        String outer = AES.encrypt("{\"uid\":42}");
        // The inner and outer keys differ, so the same plaintext gives different ciphertexts, and
        // each one decrypts only with its own pair.
        assertNotEquals(inner, outer);
        assertEquals("{\"uid\":42}", AES.innerDesEncrypt(inner));
        assertEquals("{\"uid\":42}", AES.desEncrypt(outer));
        // A leading space and a trailing newline survive the round trip, so decryption does not
        // trim its output.
        assertEquals(" 42\n", AES.desEncrypt(AES.encrypt(" 42\n")));
        // Input that is not valid Base64 makes desEncrypt return null and log the decryption error
        // instead of throwing.
        assertNull(AES.desEncrypt("not base64!"));
        assertTrue(logged("解密错误"));
    }

    private static boolean logged(String text) {
        // Searches only entries under the "sqgame" tag that SQLog writes to.
        return ShadowLog.getLogsForTag("sqgame").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void verboseLogsOnce() {
        SQLog.v("pay", "ok");
        // The verbose line is formatted as a space, the tag in brackets, a colon and the message,
        // and it is written exactly once.
        assertEquals(1, ShadowLog.getLogsForTag("sqgame").stream().filter(item -> item.msg.equals(" [pay]: ok")).count());
    }

    @Test
    public void switchPayReportsAFailedChannelInit() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<Integer> payStates = new ArrayList<>();
        // Switch status 2 selects the switch-pay path, so the pay call below goes through the
        // channel manager.
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(2);
        SQGameSDK.getInstance().init(game, new ISQGameCallBack() {
            public void onPayState(int state) {
                payStates.add(state);
            }

            public void onInitState(int state, String msg) {
            }

            public void LoginState(int state, SQUserInfo userInfo) {
            }

            public void onLogout(int state) {
            }
        });
        // The channel manager is told to refuse its init, and the assert below expects the pay
        // callback to get PAY_FAIL.
        SqyxSdkManager.getInstance().initRefusal = "no network";
        try {
            SQGameSDK.getInstance().pay(game, new SQPayInfo());
            // The failure is posted to the main looper, so it reaches the callback only after
            // idling.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(List.of(SQGameSDK.PAY_FAIL), payStates);
        } finally {
            // The manager is a shared singleton, so the refusal is cleared even when an assert
            // fails.
            SqyxSdkManager.getInstance().initRefusal = null;
        }
    }

    @Test
    public void gcmOutputIsIvThenCipherTextUnderItsKey() throws Exception {
        // 32 hex digits give a 16-byte AES-128 key.
        String key = "000102030405060708090A0B0C0D0E0F";
        byte[] raw = Base64.decode(AES.encrypt128GCMBase64("pay 6 CNY", key), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES.parseHexStr2Byte(key), "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(raw, 12)));
        // The rest after the IV is the ciphertext with its tag appended, which doFinal checks
        // before returning the plaintext.
        assertEquals("pay 6 CNY", new String(cipher.doFinal(raw, 12, raw.length - 12), "UTF-8"));
    }

    @Test
    public void md5AndHexConversion() {
        // Both MD5 helpers return 32 lowercase hex digits.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encrypt("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        // encrypt maps empty input to an empty string, not to the digest of no bytes.
        assertEquals("", MD5.encrypt(""));
        // Each byte becomes two uppercase hex digits, with leading zeros kept: 0 gives 00, -1
        // gives FF and 127 gives 7F.
        assertEquals("00FF7F", AES.parseByte2HexStr(new byte[]{0, -1, 127}));
        // Parsing accepts hex digits in either case.
        assertArrayEquals(new byte[]{0, -1, 127}, AES.parseHexStr2Byte("00ff7F"));
    }

    @Test
    public void shippedChannelSettingsAndMetaData() {
        // Loads the channel id and SDK version from the app's bundled properties.
        ChannelConfigureProperties.getInstance().initProperties(context);
        assertEquals("1001", ChannelConfigureProperties.getInstance().getGameChannelId());
        assertEquals("1.0", ChannelConfigureProperties.getInstance().getGameSdkVersion());
        // A missing asset is tolerated without an exception, and the next call then loads the real
        // channel file into the manager's configuration.
        AssetsUtils.readAssetsJson(context, "missing.json");
        AssetsUtils.readAssetsJson(context, SQGameSDK.CHANNEL_CONFIG_FILE);
        SQGameConfiguration config = SQGameManager.getInstance().getConfiguration();
        assertEquals("1001", config.getHsChannelId());
        assertEquals("sq_channel_key_1001", config.getHsChannelKey());
        assertEquals("sqyx", config.getHsChannel());
        // The app id and client id and key are looked up through the context, so it is set before
        // they are read.
        SQGameManager.getInstance().setContext(context);
        assertEquals("sq_app_1001", SQGameManager.getInstance().getHsAppId());
        assertEquals("sq_client_1001", SQGameManager.getInstance().getHsClientID());
        assertEquals("sq_client_key_1001", SQGameManager.getInstance().getHsClientKey());
    }

    @Test
    public void modeChoiceBySwitchStatus() {
        String sheng = "com.taltanor.sqsuper.protocol.sheng.";
        // With switch status 0, both pay and application resolve to the plain classes in the sheng
        // package.
        assertEquals(sheng + "SQPay", SQUtils.getModelPName().getPay());
        assertEquals(sheng + "SQApplication", SQUtils.getModelPName().getApplication());
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(2);
        // Status 2 swaps pay for SQSwitchPay and gives SQInit for init.
        assertEquals(sheng + "SQSwitchPay", SQUtils.getModelPName().getPay());
        assertEquals(sheng + "SQInit", SQUtils.getModelPName().getInit());
        // Status 1 resolves pay back to the plain SQPay class.
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(1);
        SQGameManager.getInstance().getConfiguration().setHsChannel("kept");
        SQGameManager.getInstance().setConfiguration(SQGameManager.getInstance().getConfiguration());
        assertEquals(sheng + "SQPay", SQUtils.getModelPName().getPay());
        // After setConfiguration is given the manager's own configuration, the assert expects no
        // channel id to remain.
        assertEquals(null, SQGameManager.getInstance().getConfiguration().getHsChannelId());
    }
}
