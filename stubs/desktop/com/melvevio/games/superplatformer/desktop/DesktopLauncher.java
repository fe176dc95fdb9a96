/*
 * Stand-in for the device's screen (tests and the desktop only): runs the game in a 1024 x 600
 * window on libGDX's LWJGL3 backend, with a tracker that prints each id it gets.
 */
package com.melvevio.games.superplatformer.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.tracker.GameTracker;

public class DesktopLauncher {

    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("Platformer");
        config.setWindowedMode(1024, 600);
        new Lwjgl3Application(new SuperPlatformer(new GameTracker() {
            @Override
            public void trackScreen(int id) {
                System.out.println("trackScreen " + id);
            }

            @Override
            public void trackEvent(int id) {
                System.out.println("trackEvent " + id);
            }
        }), config);
    }
}
