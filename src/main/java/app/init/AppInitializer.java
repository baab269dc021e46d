/*
 * Declares a callback that receives the Android Application object to run setup against.
 */
package app.init;

import android.app.Application;

public interface AppInitializer {

    void init(Application application);
}
