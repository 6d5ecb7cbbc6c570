/*
 * Dialog button listener that shares its debounce clock with every other DebouncedClickListener
 * through MyApp, so a click soon after one on another button is dropped. Each click dismisses the
 * dialog first, and the callback must be non-null because it is called unchecked.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.callback.DialogCallback;
import app.facedetect.AttendanceConfirmCallback;

// Action 0 reports "Cancel"; any other action confirms.
public final class DialogCancelableClickListener extends DebouncedClickListener
{
    public final int action;
    public final Dialog dialog;
    public final DialogCallback callback;
    public DialogCancelableClickListener( Dialog dialog, AttendanceConfirmCallback callback, int action )
    { this.action = action; this.dialog = dialog; this.callback = callback; }

    @Override
    public void onDebouncedClick( View view ) {
        switch ( action ) {
            case 0: {
                dialog.dismiss();
                callback.onError( new Exception( "Cancel" ) ); } break;
            default: {
                dialog.dismiss();
                callback.onConfirm(); } break; } } }
