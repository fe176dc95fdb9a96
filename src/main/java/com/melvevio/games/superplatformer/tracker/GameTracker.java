package com.melvevio.games.superplatformer.tracker;

/**
 * Receives the game's screen and event ids; the Android launcher turns them into ad commands.
 */
public interface GameTracker {

    void trackScreen(int id);

    void trackEvent(int id);
}
