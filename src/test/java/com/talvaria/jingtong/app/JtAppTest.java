/*
 * Checks that the Application Robolectric creates from the manifest is a JtApp, and that once
 * created it has filled three static holders with itself or its application context.
 */
package com.talvaria.jingtong.app;

import static org.junit.Assert.assertSame;

import org.robolectric.RuntimeEnvironment;

import appcontext.AppGlobals;
import appcore.AppHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JtAppTest {
    @Test
    public void manifestApplicationFillsTheContextHolders() {
        JtApp app = (JtApp) RuntimeEnvironment.getApplication();
        assertSame(app, JtApp.instance);
        assertSame(app.getApplicationContext(), AppGlobals.appContext);
        assertSame(app, AppHolder.application);
    }
}
