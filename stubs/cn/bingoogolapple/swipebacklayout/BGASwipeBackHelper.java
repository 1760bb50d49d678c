// Stand-in for the unserved BGASwipeBackLayout library: only init(), which keeps the stack of live
// activities that swipe-back slides over, and the view classes that must not start a swipe.
package cn.bingoogolapple.swipebacklayout;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class BGASwipeBackHelper {
    private static final List<Activity> sActivities = new ArrayList<>();
    private static final List<Class<? extends View>> sProblemViews = new ArrayList<>();

    public static void init(Application application, List<Class<? extends View>> problemViewClassList) {
        if (problemViewClassList != null) {
            sProblemViews.addAll(problemViewClassList);
        }
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity a, Bundle b) { sActivities.add(a); }
            public void onActivityDestroyed(Activity a) { sActivities.remove(a); }
            public void onActivityStarted(Activity a) { }
            public void onActivityResumed(Activity a) { }
            public void onActivityPaused(Activity a) { }
            public void onActivityStopped(Activity a) { }
            public void onActivitySaveInstanceState(Activity a, Bundle b) { }
        });
    }
}
