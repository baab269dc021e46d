/*
 * Provides an AppModule implementation that declares no members of its own.
 */
package app.modules;

import app.init.AppModule;

public class DefaultAppModule implements AppModule {
}
