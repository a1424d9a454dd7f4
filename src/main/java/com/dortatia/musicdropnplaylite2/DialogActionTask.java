package com.dortatia.musicdropnplaylite2;

import android.app.AlertDialog;

/**
 * Multi-dispatch dialog handler.
 *
 * <p>Creates a new AlertDialog and passes it to showConnected, showConnectionFailed
 * or showCacheError depending on the action code.</p>
 */
final class DialogActionTask implements Runnable {

    private AuthDialogListener owner;
    private int action;

    /**
     * Constructs the dialog action dispatcher.
     *
     * @param ownerRef  The listener that shows the dialog
     * @param actionType The action code (0, 1 or 2)
     */
    DialogActionTask(AuthDialogListener ownerRef, int actionType) {
        owner = ownerRef;
        action = actionType;
    }

    /**
     * Creates the dialog and dispatches it by action code; other codes do nothing.
     */
    @Override
    public final void run() {
        // Dialog construction creates a Handler, so this must run on a thread with a Looper. An
        // unknown code still builds the dialog but passes it nowhere.
        AlertDialog dialog = new AlertDialog.Builder(owner.owner.getContext()).create();
        switch (action) {
            case 0:
                owner.showConnected(dialog);
                break;
            case 1:
                owner.showConnectionFailed(dialog);
                break;
            case 2:
                owner.showCacheError(dialog);
                break;
        }
    }
}
