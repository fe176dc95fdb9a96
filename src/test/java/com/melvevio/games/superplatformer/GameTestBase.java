/*
 * Starts one headless libGDX application per JVM with a mocked GL. Before each test it wipes the
 * saved preferences, then builds and creates a new game whose tracker calls are recorded as text.
 * Tests advance the current screen in whole frames with step, find actors by type or atlas region
 * through a depth-first walk of the stage, and fake touches with click.
 */
package com.melvevio.games.superplatformer;

import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyInt;
import static org.mockito.Mockito.RETURNS_DEFAULTS;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.math.Vector2;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.tracker.GameTracker;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.BeforeClass;

/**
 * Runs the game on libGDX's headless backend with a GL mock, and finds and clicks its actors.
 */
public abstract class GameTestBase {

    /** Apart from the saved game of the desktop window. */
    public static final String PREFS_DIR = ".prefs-test/";

    /**
     * Tracker calls in arrival order as "screen N" or "event N", so a test can compare the whole
     * sequence.
     */
    protected final List<String> tracked = new ArrayList<String>();
    protected SuperPlatformer game;

    @BeforeClass
    public static void boot() {
        // JUnit runs this before every subclass, but the application and GL mock are built only
        // for the first class in the JVM.
        if (Gdx.app == null) {
            HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
            config.preferencesDirectory = PREFS_DIR;
            new HeadlessApplication(new ApplicationAdapter() {
            }, config);
            // Int-returning calls give 1 and string calls give an empty string, so created GL
            // object handles come back nonzero and info logs are empty.
            GL20 gl = mock(GL20.class, invocation -> invocation.getMethod().getReturnType() == int.class ? 1
                    : invocation.getMethod().getReturnType() == String.class ? ""
                    : RETURNS_DEFAULTS.answer(invocation));
            // Writing 1 into the first slot of the result buffer makes shader compile and program
            // link status queries report success.
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl)
                    .glGetShaderiv(anyInt(), anyInt(), any(IntBuffer.class));
            doAnswer(invocation -> ((IntBuffer) invocation.getArgument(2)).put(0, 1)).when(gl)
                    .glGetProgramiv(anyInt(), anyInt(), any(IntBuffer.class));
            Gdx.gl = Gdx.gl20 = gl;
        }
    }

    @Before
    public void startGame() {
        // Clearing and flushing before the game is built lets GameData start from a blank save in
        // every test.
        Preferences prefs = Gdx.app.getPreferences(GameData.PREFS);
        prefs.clear();
        prefs.flush();
        game = new SuperPlatformer(new GameTracker() {
            public void trackScreen(int id) {
                tracked.add("screen " + id);
            }

            public void trackEvent(int id) {
                tracked.add("event " + id);
            }
        });
        game.create();
    }

    protected StageGame screen() {
        return (StageGame) game.getScreen();
    }

    protected void step(float seconds) {
        // Whole 1/60 s frames run until the total reaches the requested time, so a partial frame
        // still counts: step(0.02f) renders at t=0 and t≈0.0167, two frames.
        for (float t = 0; t < seconds; t += 1 / 60f) {
            game.getScreen().render(1 / 60f);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Actor> List<T> all(Group root, Class<T> type) {
        List<T> found = new ArrayList<T>();
        for (Actor actor : root.getChildren()) {
            if (type.isInstance(actor)) {
                found.add((T) actor);
            }
            if (actor instanceof Group) {
                found.addAll(all((Group) actor, type));
            }
        }
        return found;
    }

    protected <T extends Actor> T one(Class<T> type) {
        return all(screen().getStage().getRoot(), type).get(0);
    }

    /**
     * The image or image button in root that shows the atlas region name.
     */
    public static Actor byRegion(Group root, String name) {
        TextureRegion region = SuperPlatformer.atlas.findRegion(name);
        for (Actor actor : all(root, Actor.class)) {
            Drawable drawable = actor instanceof Image ? ((Image) actor).getDrawable()
                    : actor instanceof ImageButton ? ((ImageButton) actor).getStyle().imageUp : null;
            // Regions are compared by identity with the atlas lookup, and for buttons only the up
            // image is checked; null means no match.
            if (drawable instanceof TextureRegionDrawable && ((TextureRegionDrawable) drawable).getRegion() == region) {
                return actor;
            }
        }
        return null;
    }

    public static void click(Actor actor) {
        Vector2 at = actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2));
        // Touch down then up are fired at the centre straight onto the actor, so stage hit testing
        // is skipped and a covered actor still receives them.
        for (InputEvent.Type type : new InputEvent.Type[] {InputEvent.Type.touchDown, InputEvent.Type.touchUp}) {
            InputEvent event = new InputEvent();
            event.setType(type);
            event.setStageX(at.x);
            event.setStageY(at.y);
            actor.fire(event);
        }
    }
}
