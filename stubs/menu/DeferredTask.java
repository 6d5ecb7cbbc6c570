// Stands in for two library Runnables under one name: appcompat's cascading-menu
// hover task (kind 0: the menu after the hovered one closes, then the hovered item's submenu opens)
// and ML Kit's telemetry send (kind 5: the event goes to the face logger off the caller's thread).
package menu;

import android.view.MenuItem;

import androidx.appcompat.view.menu.MenuBuilder;

import com.google.android.gms.internal.mlkit_vision_face_bundled.FaceLogger;
import com.google.android.gms.internal.mlkit_vision_face_bundled.EventName;

import app.dispatch.DispatchHandler;
import logging.LogEvent;

public final class DeferredTask implements Runnable {
    private final int kind;
    private final Object owner;
    private final Object first;
    private final Object second;
    private final Object third;

    public DeferredTask(DispatchHandler hoverListener, MenuInfo nextInfo, MenuItem item, MenuBuilder menu, int kind) {
        this.kind = kind;
        this.owner = hoverListener;
        this.first = nextInfo;
        this.second = item;
        this.third = menu;
    }

    public DeferredTask(FaceLogger logger, LogEvent event, EventName eventType, String tag, int kind, int unused) {
        this.kind = kind;
        this.owner = logger;
        this.first = event;
        this.second = eventType;
        this.third = tag;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: {
                MenuInfo nextInfo = (MenuInfo) first;
                MenuItem item = (MenuItem) second;
                if (nextInfo != null) {
                    nextInfo.menu.close(false);
                }
                // Appcompat passes MenuBuilder.FLAG_PERFORM_NO_CLOSE here, but this stub passes no
                // flags.
                if (item.isEnabled() && item.hasSubMenu()) {
                    ((MenuBuilder) third).performItemAction(item, 0);
                }
                break;
            }
            default:
                ((FaceLogger) owner).log((LogEvent) first, (EventName) second, (String) third);
                break;
        }
    }
}
