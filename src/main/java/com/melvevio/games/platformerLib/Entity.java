package com.melvevio.games.platformerLib;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.Clip;

/**
 * A body in the platform world: its bounds are the body, its origin the centre, so setScaleX(-1)
 * mirrors it. The world moves it through update and calls hitLand and hitWall when it meets
 * land, or onSkipUpdate instead of update while it is far outside the view.
 */
public class Entity extends Group {

    public static final float GRAVITY = 1800;

    public boolean noGravity;
    public float restitution = 0;
    /** Share of the horizontal speed lost on each contact with land below. */
    public float friction = 0.2f;
    /** Share of the speed lost per second in the air. */
    public float airFriction = 3;
    /** How many view widths outside the view the body may be before it is skipped. */
    public float edgeUpdateLimRatio = 1;
    /** Velocity in pixels per second. */
    public Vector2 v = new Vector2();

    private Image image;
    private Clip clip;

    public void setV(float vx, float vy) {
        v.set(vx, vy);
    }

    public void setVX(float vx) {
        v.x = vx;
    }

    public void setVY(float vy) {
        v.y = vy;
    }

    public void setImage(Image image) {
        this.image = (Image) replace(this.image, image);
    }

    public void setClip(Clip clip) {
        this.clip = (Clip) replace(this.clip, clip);
    }

    private Actor replace(Actor old, Actor actor) {
        if (old != null) {
            removeActor(old);
        }
        if (actor != null) {
            addActor(actor);
            center(actor);
        }
        return actor;
    }

    private void center(Actor actor) {
        if (actor != null) {
            actor.setPosition((getWidth() - actor.getWidth()) / 2, (getHeight() - actor.getHeight()) / 2);
        }
    }

    /**
     * The body becomes a 2r x 2r square about its centre.
     */
    public void setRadius(float r) {
        float cx = getX() + getWidth() / 2;
        float cy = getY() + getHeight() / 2;
        setBounds(cx - r, cy - r, r * 2, r * 2);
    }

    @Override
    protected void sizeChanged() {
        setOrigin(getWidth() / 2, getHeight() / 2);
        center(image);
        center(clip);
    }

    public float getBottom() {
        return getY();
    }

    public void update(float delta) {
        if (!noGravity) {
            v.y -= GRAVITY * delta;
        }
        v.scl(Math.max(0, 1 - airFriction * delta));
        moveBy(v.x * delta, v.y * delta);
    }

    /**
     * Landing on land or bumping into it from below.
     */
    public void hitLand(Entity land) {
        v.y = -v.y * restitution;
        v.x *= 1 - friction;
    }

    public void hitWall(Entity wall) {
        v.x = 0;
    }

    public void onSkipUpdate() {
    }
}
