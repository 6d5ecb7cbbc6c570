package app.dialog;

import android.view.View;

import com.welmevan.hrmsattendence.utils.MyApp;

// Ignores clicks that come within 500 ms of the last accepted one.
public abstract class DebouncedClickListener implements View.OnClickListener
{
    public abstract void onDebouncedClick( View view );

    @Override
    public final void onClick( View view )
    {
        long currentTime = System.currentTimeMillis();
        // The timestamp is shared app-wide, so a click on any debounced view blocks all others for
        // 500 ms.
        if ( currentTime - MyApp.lastClickTime <= 500 ) return;
        // Only accepted clicks move the window; rejected ones do not extend it.
        MyApp.lastClickTime = currentTime;
        onDebouncedClick( view ); } }
