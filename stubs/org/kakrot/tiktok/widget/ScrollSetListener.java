// Stand-in for the unserved kakrot tiktok widgets (org.kakrot.tiktok): told which view is current and how far it is shown.
package org.kakrot.tiktok.widget;

import android.view.View;

public interface ScrollSetListener {
    void onSerCurrentView(View view, int percent);
}
