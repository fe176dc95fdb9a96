/*
 * Cuts one texture region into equal cells and draws one of them, stepping through a chosen list
 * of cell numbers as time passes. playFrames or singleFrame choose what shows, act moves on in
 * whole frame steps, and draw paints the current cell with the actor's colour, origin, scale and
 * rotation. Listeners hear of each frame shown and of the end of a run that does not loop.
 */
package com.melvevio.games;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Array;

/**
 * Frame animation: a region cut into frameW x frameH cells, numbered row by row from the top left.
 * A looping run starts over; a run that does not loop stays on its last frame and calls
 * onComplete once.
 */
public class Clip extends Actor {

    public interface ClipListener {
        void onFrame(int num);

        void onComplete();
    }

    /**
     * Cells in the order split returns them, row by row and left to right; the numbers given to
     * playFrames and singleFrame index this array.
     */
    private final Array<TextureRegion> frames = new Array<TextureRegion>();
    private final Array<ClipListener> clipListeners = new Array<ClipListener>();
    /**
     * Frame numbers of the running sequence, or null when none runs, which makes act return at
     * once.
     */
    private int[] playing;
    private boolean loop;
    private int index;
    private int current;
    private float frameTime = 1f / 12;
    private float time;

    public Clip(TextureRegion region, int frameW, int frameH) {
        for (TextureRegion[] row : region.split(frameW, frameH)) {
            frames.addAll(row);
        }
        setSize(frameW, frameH);
    }

    public void setFPS(int fps) {
        frameTime = 1f / fps;
    }

    public void playFrames(int[] frames, boolean loop) {
        this.playing = frames;
        this.loop = loop;
        index = 0;
        time = 0;
        // The array needs at least one number; its first frame shows at once and listeners hear of
        // it.
        showFrame(frames[0]);
    }

    public void singleFrame(int frame) {
        playing = null;
        showFrame(frame);
    }

    public void addListener(ClipListener listener) {
        clipListeners.add(listener);
    }

    private void showFrame(int frame) {
        current = frame;
        for (ClipListener listener : clipListeners) {
            listener.onFrame(frame);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (playing == null) {
            return;
        }
        time += delta;
        // The loop catches up on long frames: with frameTime 1/12 (about 0.083 s) and a delta of
        // 0.2 s, two frames are shown and about 0.033 s carries over.
        while (playing != null && time >= frameTime) {
            time -= frameTime;
            if (index + 1 < playing.length) {
                index++;
            } else if (loop) {
                index = 0;
            } else {
                // current keeps the last frame, and clearing playing stops later acts before they
                // reach here, so onComplete fires only once.
                playing = null;
                for (ClipListener listener : clipListeners) {
                    listener.onComplete();
                }
                return;
            }
            showFrame(playing[index]);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(frames.get(current), getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(),
                getScaleX(), getScaleY(), getRotation());
    }
}
