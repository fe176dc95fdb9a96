package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;

/**
 * An enemy's projectile, made by Level.enemysAttack: it flies, falls if it has gravity, spins,
 * and ends on land, on the hero, off the view or when its time is up; one with an expImage other
 * than 0 explodes as it ends.
 */
public class EnemyAttack extends Entity {

    public final float damage;
    private final int expImage;
    private final float spin;
    private float time;

    public EnemyAttack(String image, float damage, float radius, float time, boolean gravity, int expImage, float spin) {
        this.damage = damage;
        this.time = time;
        this.expImage = expImage;
        this.spin = spin;
        noGravity = !gravity;
        airFriction = 0;
        edgeUpdateLimRatio = 0.1f;
        setRadius(radius);
        setImage(new Image(SuperPlatformer.atlas.findRegion(image)));
    }

    public void end() {
        fire(new MessageEvent(expImage != 0 ? Attack.REMOVE : Attack.REMOVE_NO_EXP));
    }

    @Override
    public void update(float delta) {
        time -= delta;
        if (time <= 0) {
            end();
        }
        rotateBy(spin * delta);
        super.update(delta);
    }

    @Override
    public void hitLand(Entity land) {
        end();
    }

    @Override
    public void hitWall(Entity wall) {
        end();
    }

    @Override
    public void onSkipUpdate() {
        end();
    }
}
