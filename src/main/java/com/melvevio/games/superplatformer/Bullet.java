package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;

/**
 * A shot of the hero's bullets; it flies straight until it meets an enemy or land, or leaves the
 * view.
 */
public class Bullet extends Entity {

    private final float damage;

    public Bullet(int type, boolean toRight) {
        damage = (6 + 2 * type) * Hero.damageRate();
        setRadius(12);
        setImage(new Image(SuperPlatformer.atlas.findRegion("bullet")));
        noGravity = true;
        airFriction = 0;
        edgeUpdateLimRatio = 0.1f;
        setScaleX(toRight ? 1 : -1);
        setVX(toRight ? 900 : -900);
    }

    public float getDamage() {
        return damage;
    }

    @Override
    public void hitLand(Entity land) {
        fire(new MessageEvent(Attack.REMOVE));
    }

    @Override
    public void hitWall(Entity wall) {
        fire(new MessageEvent(Attack.REMOVE));
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(Attack.REMOVE_NO_EXP));
    }
}
