package com.dortatia.musicdropnplaylite2.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dortatia.musicdropnplaylite2.AppHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsStoreTest {
    @Test
    public void savedChangesAreReadBackByAFreshStore() {
        AppHost.device();
        SettingsStore store = SettingsStore.getInstance(AppHost.context());
        store.getMusicCacheSize().setValue(500);
        store.setBoolean("/Sunrise.mp3", true);
        store.getValue();
        AppHost.killProcess();

        store = SettingsStore.getInstance(AppHost.context());
        assertEquals(500, (int) store.getMusicCacheSize().getValue());
        // A value set back before it was ever read is saved too.
        store.setBoolean("/Sunrise.mp3", false);
        store.getValue();
        AppHost.killProcess();

        assertFalse(SettingsStore.getInstance(AppHost.context()).getBoolean("/Sunrise.mp3"));
    }
}
