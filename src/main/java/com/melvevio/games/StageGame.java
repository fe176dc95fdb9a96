package com.melvevio.games;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.ScreenAdapter;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.viewport.FitViewport;

/**
 * One screen of 1024 x 600 virtual pixels on a scene2d Stage: the children, and an overlay drawn
 * above them. call(code) hands a code to the game.
 */
public class StageGame extends ScreenAdapter {

    public static final float WIDTH = 1024;
    public static final float HEIGHT = 600;

    public interface Callback {
        void call(StageGame source, int code);
    }

    protected final Stage stage;
    private final Group children = new Group();
    private final Group overlay = new Group();
    private Callback callback;

    public StageGame() {
        stage = new Stage(new FitViewport(WIDTH, HEIGHT));
        stage.addActor(children);
        stage.addActor(overlay);
    }

    public Stage getStage() {
        return stage;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    protected void call(int code) {
        if (callback != null) {
            callback.call(this, code);
        }
    }

    public void addChild(Actor actor) {
        children.addActor(actor);
    }

    public void addOverlayChild(Actor actor) {
        overlay.addActor(actor);
    }

    /**
     * Takes the actor away from wherever it hangs, the overlay included.
     */
    public void removeChild(Actor actor) {
        actor.remove();
    }

    /**
     * keepAspect keeps the actor's ratio; fitInside then shows it whole, else it covers the
     * screen. Either way it is centred.
     */
    public void fillScreen(Actor actor, boolean keepAspect, boolean fitInside) {
        float w = WIDTH;
        float h = HEIGHT;
        if (keepAspect && actor.getWidth() > 0 && actor.getHeight() > 0) {
            float sx = WIDTH / actor.getWidth();
            float sy = HEIGHT / actor.getHeight();
            float scale = fitInside ? Math.min(sx, sy) : Math.max(sx, sy);
            w = actor.getWidth() * scale;
            h = actor.getHeight() * scale;
        }
        actor.setSize(w, h);
        centerActorX(actor);
        centerActorY(actor);
    }

    public void centerActorX(Actor actor) {
        actor.setX((WIDTH - actor.getWidth()) / 2);
    }

    public void centerActorY(Actor actor) {
        actor.setY((HEIGHT - actor.getHeight()) / 2);
    }

    public float getWidth() {
        return WIDTH;
    }

    public float getHeight() {
        return HEIGHT;
    }

    /**
     * Called every frame before the stage acts.
     */
    protected void update(float delta) {
    }

    @Override
    public void show() {
        Gdx.input.setInputProcessor(stage);
    }

    @Override
    public void render(float delta) {
        update(delta);
        stage.act(delta);
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
