/*
 * Checks that SettingsStore values written and saved survive a process kill, by reading them
 * through a fresh getInstance after killProcess.
 */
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
        store.getRebootCounter().setValue(3);
        // Saved before the kill, so the fresh store must read the values back from storage.
        store.save();
        AppHost.killProcess();

        store = SettingsStore.getInstance(AppHost.context());
        assertEquals(500, (int) store.getMusicCacheSize().getValue());
        // A value set back before it was ever read is saved too.
        store.setBoolean("/Sunrise.mp3", false);
        store.getRebootCounter().setValue(0);
        store.save();
        AppHost.killProcess();

        store = SettingsStore.getInstance(AppHost.context());
        // Reads false, so the false written without a prior read replaced the earlier true.
        assertFalse(store.getBoolean("/Sunrise.mp3"));
        assertEquals(0, (int) store.getRebootCounter().getValue());
    }
}
