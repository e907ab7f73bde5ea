/*
 * An empty subclass of the platform TabActivity that adds no behavior of its own.
 */
package com.renretia.apps.footballgeneral;

import android.app.TabActivity;

public class BaseTabActivity extends TabActivity {
}
