/*
 * Checks that values round-trip through the preference store as JSON text using its toJson and
 * fromJson helpers. Also checks that login state depends on the stored login bean carrying an
 * access token. Both tests read the raw SharedPreferences string, so they check what is actually
 * stored.
 */
package com.talvaria.jingtong.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.reflect.TypeToken;
import com.talvaria.jingtong.business.AppLaunchHelper;
import com.talvaria.jingtong.ui.login.bean.LoginBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {
    /** The login screen keeps its failure times as JSON text and reads them back as a list of Long. */
    @Test
    public void jsonListSurvivesTheStore() {
        List<Long> times = new ArrayList<>(List.of(1700000000000L, 1700000005000L));
        // Parsing the stored text with a TypeToken keeps the elements Long; without one, Gson
        // would read the numbers as Double and the lists would differ.
        PreferenceStore.putString("login_gesture_failed_times", PreferenceStore.toJson(times));
        String stored = PreferenceStore.prefs.getString("login_gesture_failed_times", "");
        List<Long> back = PreferenceStore.fromJson(stored, new TypeToken<List<Long>>() { }.getType());
        assertEquals(times, back);
    }

    /** Logged in only with an access token; the stored login reads back whole. */
    @Test
    public void loginStateFollowsTheStoredBean() {
        assertFalse(AppLaunchHelper.isLoggedIn());
        LoginBean bean = new LoginBean();
        bean.setMobile("13812345678");
        AppLaunchHelper.saveLoginBean(bean);
        // A bean with no access token is stored, yet still counts as logged out.
        assertFalse(AppLaunchHelper.isLoggedIn());
        bean.setAccessToken("token-1");
        bean.setAccessTokenExpireIn(7200L);
        AppLaunchHelper.saveLoginBean(bean);
        assertTrue(AppLaunchHelper.isLoggedIn());
        LoginBean back = PreferenceStore.fromJson(PreferenceStore.prefs.getString(AppLaunchHelper.KEY_LOGIN_BEAN, ""), LoginBean.class);
        assertEquals("token-1", back.getAccessToken());
        assertEquals(7200L, back.getAccessTokenExpireIn());
        // The mask keeps the first three and last four digits and replaces the middle four with
        // asterisks.
        assertEquals("138****5678", DisplayUtils.maskMobile(back.getMobile()));
    }
}
