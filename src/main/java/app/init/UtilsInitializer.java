package app.init;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Hands the Application to the utility library, whose toasts and helpers need it.
 */
public class UtilsInitializer implements AppInitializer {

    @Override
    public void init(Application application) {
        Utils.init(application);
    }
}
