package com.taltanor.sqsuper.protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.util.Base64;

import org.robolectric.RuntimeEnvironment;

import com.taltanor.sqsuper.protocol.sdk.SQGameConfiguration;
import com.taltanor.sqsuper.protocol.sdk.SQGameSDK;
import com.taltanor.sqsuper.protocol.secret.AES;
import com.taltanor.sqsuper.protocol.secret.MD5;
import com.taltanor.sqsuper.protocol.utils.AssetsUtils;
import com.taltanor.sqsuper.protocol.utils.ChannelConfigureProperties;
import com.taltanor.sqsuper.protocol.utils.SQGameManager;
import com.taltanor.sqsuper.protocol.utils.SQUtils;

import java.util.Arrays;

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
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(0);
    }

    @Test
    public void aesRoundTripsWithBothKeyPairs() {
        String inner = AES.innerEncrypt("{\"uid\":42}");
        String outer = AES.encrypt("{\"uid\":42}");
        assertNotEquals(inner, outer);
        assertEquals("{\"uid\":42}", AES.innerDesEncrypt(inner));
        assertEquals("{\"uid\":42}", AES.desEncrypt(outer));
    }

    @Test
    public void gcmOutputIsIvThenCipherTextUnderItsKey() throws Exception {
        String key = "000102030405060708090A0B0C0D0E0F";
        byte[] raw = Base64.decode(AES.encrypt128GCMBase64("pay 6 CNY", key), Base64.DEFAULT);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(AES.parseHexStr2Byte(key), "AES"),
                new GCMParameterSpec(128, Arrays.copyOf(raw, 12)));
        assertEquals("pay 6 CNY", new String(cipher.doFinal(raw, 12, raw.length - 12), "UTF-8"));
    }

    @Test
    public void md5AndHexConversion() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.encrypt("abc"));
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5.md5("abc"));
        assertEquals("", MD5.encrypt(""));
        assertEquals("00FF7F", AES.parseByte2HexStr(new byte[]{0, -1, 127}));
        assertArrayEquals(new byte[]{0, -1, 127}, AES.parseHexStr2Byte("00ff7F"));
    }

    @Test
    public void shippedChannelSettingsAndMetaData() {
        ChannelConfigureProperties.getInstance().initProperties(context);
        assertEquals("1001", ChannelConfigureProperties.getInstance().getGameChannelId());
        assertEquals("1.0", ChannelConfigureProperties.getInstance().getGameSdkVersion());
        AssetsUtils.readAssetsJson(context, "missing.json");
        AssetsUtils.readAssetsJson(context, SQGameSDK.CHANNEL_CONFIG_FILE);
        SQGameConfiguration config = SQGameManager.getInstance().getConfiguration();
        assertEquals("1001", config.getHsChannelId());
        assertEquals("sq_channel_key_1001", config.getHsChannelKey());
        assertEquals("sqyx", config.getHsChannel());
        SQGameManager.getInstance().setContext(context);
        assertEquals("sq_app_1001", SQGameManager.getInstance().getHsAppId());
        assertEquals("sq_client_1001", SQGameManager.getInstance().getHsClientID());
        assertEquals("sq_client_key_1001", SQGameManager.getInstance().getHsClientKey());
    }

    @Test
    public void modeChoiceBySwitchStatus() {
        String sheng = "com.taltanor.sqsuper.protocol.sheng.";
        assertEquals(sheng + "SQPay", SQUtils.getModelPName().getPay());
        assertEquals(sheng + "SQApplication", SQUtils.getModelPName().getApplication());
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(2);
        assertEquals(sheng + "SQSwitchPay", SQUtils.getModelPName().getPay());
        assertEquals(sheng + "SQInit", SQUtils.getModelPName().getInit());
        SQGameSDK.getInstance().getInitInfo().setSwitch_status(1);
        SQGameManager.getInstance().getConfiguration().setHsChannel("kept");
        SQGameManager.getInstance().setConfiguration(SQGameManager.getInstance().getConfiguration());
        assertEquals(sheng + "SQPay", SQUtils.getModelPName().getPay());
        assertEquals(null, SQGameManager.getInstance().getConfiguration().getHsChannelId());
    }
}
