/*
 * One listener type serves two dialog buttons, told apart by action. Either way the dialog is
 * dismissed before the callback hears of it, and a null callback just closes the dialog.
 */
package app.dialog;

import android.app.Dialog;
import android.view.View;

import app.callback.DialogCallback;
import app.employeelist.PlayStoreUpdateCallback;

// Action 0 confirms; any other action reports "Not Now".
public final class DialogButtonClickListener implements View.OnClickListener
{
    public final int action;
    public final Dialog dialog;
    public final DialogCallback callback;
    /**
     * The PlayStoreUpdateCallback is kept through its DialogCallback type.
     */
    public DialogButtonClickListener( Dialog dialog, PlayStoreUpdateCallback callback, int action ) { this.action = action; this.dialog = dialog; this.callback = callback; }

    @Override
    public void onClick( View view ) {
        switch ( action ) {
            case 0: {
                dialog.dismiss();
                if ( callback != null ) callback.onConfirm(); } break;
            default: {
                dialog.dismiss();
                if ( callback != null ) callback.onError( new Exception( "Not Now" ) ); } break; } } }
