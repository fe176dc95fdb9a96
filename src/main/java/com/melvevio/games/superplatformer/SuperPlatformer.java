package com.melvevio.games.superplatformer;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.freetype.FreeTypeFontGenerator;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.levels.Level1;
import com.melvevio.games.superplatformer.screens.Upgrade;
import com.melvevio.games.superplatformer.tracker.GameTracker;

/**
 * The game: loads the shared art, font, saved data and media, then runs Level1, the upgrade shop
 * when a level ends, and Level1 again when the shop is left.
 */
public class SuperPlatformer extends Game implements StageGame.Callback {

    public static TextureAtlas atlas;
    public static BitmapFont font1;
    public static GameData data;
    public static Media media;

    private final GameTracker tracker;
    private StageGame finished;

    public SuperPlatformer(GameTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void create() {
        atlas = new TextureAtlas(Gdx.files.internal("images/pack.atlas"));
        FreeTypeFontGenerator generator = new FreeTypeFontGenerator(Gdx.files.internal("fonts/font1.ttf"));
        FreeTypeFontGenerator.FreeTypeFontParameter parameter = new FreeTypeFontGenerator.FreeTypeFontParameter();
        parameter.size = 40;
        font1 = generator.generateFont(parameter);
        generator.dispose();
        data = new GameData();
        media = new Media();
        showLevel();
    }

    private void showLevel() {
        show(new Level1());
        tracker.trackScreen(3);
    }

    private void show(StageGame screen) {
        finished = (StageGame) getScreen();
        screen.setCallback(this);
        setScreen(screen);
    }

    @Override
    public void call(StageGame source, int code) {
        if (source instanceof Level) {
            tracker.trackEvent(2);
            show(new Upgrade());
            tracker.trackScreen(101);
        } else if (code == Upgrade.BACK) {
            showLevel();
        }
    }

    @Override
    public void render() {
        // The screen that called for the change is let go once it has finished its frame.
        if (finished != null) {
            finished.dispose();
            finished = null;
        }
        super.render();
    }
}
