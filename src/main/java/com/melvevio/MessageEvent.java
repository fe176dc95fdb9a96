package com.melvevio;

import com.badlogic.gdx.scenes.scene2d.Event;

/**
 * Scene2d event carrying one int message; fire it on an actor and a MessageListener there gets it.
 */
public class MessageEvent extends Event {

    private final int message;

    public MessageEvent(int message) {
        this.message = message;
    }

    public int getMessage() {
        return message;
    }
}
