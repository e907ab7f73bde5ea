/*
 * Robolectric shadows let a TabActivity host run in tests. TabActivity, TabHost and TabSpec get
 * plain shadows. The local activity manager builds each tab's activity with Robolectric and keeps
 * it under its id, so getActivity returns what startActivity built, and null for an id never
 * started.
 */
package com.renretia.apps.primeiraliga.free;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowViewGroup;

import java.util.HashMap;
import java.util.Map;

/** Host shims: the framework's own tabs, and each tab's activity started through Robolectric. */
public class HostShadows {
    @Implements(TabActivity.class)
    public static class Tabs extends ShadowActivityGroup {
    }

    @Implements(TabHost.class)
    public static class Host extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        private final Map<String, Activity> activities = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
            // Only the first start under an id builds an activity; later intents under that id are
            // ignored, so a tab keeps its activity and state.
            if (!activities.containsKey(id)) {
                Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // setup() takes the activity through create, start and resume, so the tab's window
                // is ready when returned.
                activities.put(id, Robolectric.buildActivity(type, intent).setup().get());
            }
            return activities.get(id).getWindow();
        }

        @Implementation
        protected Activity getActivity(String id) {
            return activities.get(id);
        }
    }
}
