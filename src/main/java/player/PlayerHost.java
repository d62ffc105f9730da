/*
 * Wraps an Activity so that the JavaScript bridge can start the player from it; LogBuildFactory
 * passes itself.
 */
package player;

import android.app.Activity;

/** The activity that PlayerBridge starts the player screen from. */
public final class PlayerHost {
    public final Activity owner;

    public PlayerHost(Activity owner) {
        this.owner = owner;
    }
}
