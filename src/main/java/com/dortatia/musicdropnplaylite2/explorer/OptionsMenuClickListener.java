/*
 * Opens the host activity's options menu when the explorer's menu button is pressed.
 */
package com.dortatia.musicdropnplaylite2.explorer;

import android.view.View;

final class OptionsMenuClickListener
implements View.OnClickListener {
    private FileExplorer explorer;

    OptionsMenuClickListener(FileExplorer fileExplorer) {
        this.explorer = fileExplorer;
    }

    @Override
    public final void onClick(View view) {
        this.explorer.activity.getActivity().openOptionsMenu();
    }
}
