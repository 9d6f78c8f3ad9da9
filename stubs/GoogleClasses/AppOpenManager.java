// Stand-in for the app-open ad helper: no ad network here, so it shows nothing.
package GoogleClasses;

import android.app.Application;

public class AppOpenManager {
    public AppOpenManager(Application application) {
    }
}
