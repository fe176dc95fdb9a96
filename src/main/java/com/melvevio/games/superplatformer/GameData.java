package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/**
 * Money and the six stat levels, kept in libGDX Preferences so that they last between runs.
 */
public class GameData {

    public static final String PREFS = "superplatformer";

    private final Preferences prefs = Gdx.app.getPreferences(PREFS);

    public int getMoney() {
        return prefs.getInteger("money", 0);
    }

    public void setMoney(int money) {
        prefs.putInteger("money", money);
        prefs.flush();
    }

    public int getStat(int id) {
        return prefs.getInteger("stat" + id, 1);
    }

    public void setStat(int id, int level) {
        prefs.putInteger("stat" + id, level);
        prefs.flush();
    }
}
