package com.dortatia.musicdropnplaylite2;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

/**
 * One screen of the activity, swapped in by MainController.setScreen. The activity hands it the
 * options menu and the Back key.
 */
public abstract class Screen {
    public abstract View getView();

    public void show() {}

    public void hide() {}

    public void release() {}

    public boolean createMenu(Menu menu, MenuInflater inflater) {
        return false;
    }

    public boolean handleMenuItem(MenuItem item) {
        return false;
    }

    public boolean canGoBack() {
        return false;
    }

    public void goBack() {}

    public void refresh() {}
}
