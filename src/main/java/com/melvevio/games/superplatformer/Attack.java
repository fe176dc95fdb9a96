/*
 * Defines a short-lived projectile entity for the hero's attacks. A launch method sets its
 * horizontal velocity and facing, one of the on-methods sets its lifetime, multi-hit flag and
 * collision radius, and setEffect picks its sprite or animation. It floats without gravity or
 * friction and counts its lifetime down on each update. It asks listeners to remove it by firing
 * REMOVE on collisions, or REMOVE_NO_EXP on timeout or a skipped update. Landing on a MysteryBox
 * with zero vertical speed also reports the box to the level, so setLevel must be called first.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.MessageEvent;
import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class Attack extends Entity {

    /**
     * Message codes fired to listeners: collisions use REMOVE, while the timer and skipped updates
     * use REMOVE_NO_EXP.
     */
    public static final int REMOVE = 1;
    public static final int REMOVE_NO_EXP = 2;

    private Level level;
    private boolean multiAttack;
    private float speed;
    private float damage = 10;
    /**
     * Remaining lifetime in ticks. Zero means the timer is off, so an attack never given an
     * on-method call leaves only through a collision or a skipped update.
     */
    private int time ;

    private int radius = 60;

    public Attack() {

        Image img = new Image( SuperPlatformer.atlas.findRegion("attack"));
        setImage(img);
        setRadius(radius);


        noGravity = true;

        edgeUpdateLimRatio = 0.1f;

        restitution = 0;
        airFriction = 0;
        friction = 0;
    }

    public void setLevel(Level level)
    {
        this.level = level;
    }

    public void launch(boolean toRight)
    {
        setV(0,0);
        if ( toRight )
        {
            speed = 800;
            setScaleX(1);
        }
        else
        {
            speed = -800;
            setScaleX(-1);
        }

        setVX(speed);

    }

    /**
     * Same as launch but with a caller-given speed magnitude. The sign comes only from toRight, so
     * passing a negative value reverses the motion while the image keeps the requested facing.
     */
    public void launch2(boolean toRight, float speeds)
    {
        setV(0,0);
        if ( toRight )
        {
            speed = speeds;
            setScaleX(1);
        }
        else
        {
            speed = -speeds;
            setScaleX(-1);
        }

        setVX(speed);

    }

    public void onAttack()
    {
        time = 12;
        multiAttack = false;
        setRadius(radius);
    }

    public void onDash()
    {
        time = 15;
        multiAttack = false;
        setRadius(radius);
    }

    public void onRange()
    {
        time = 60;
        multiAttack = false;
        setRadius(20);
    }

    public void onMulti()
    {
        time = 20;
        multiAttack = true;
        setRadius(100);
    }

    @Override
    public void hitWall(Entity ent) {
        // Multi-attacks pass through walls and last until their timer runs out.
        if ( !isMultiAttack() )
        {
            fire(new MessageEvent(REMOVE ));
        }
    }

    @Override
    public void hitLand(Entity land) {
        super.hitLand(land);
        fire(new MessageEvent(REMOVE ));

        // The check runs after super.hitLand has resolved the contact; level is null until
        // setLevel is called.
        if ( v.y == 0 )
        {
            if ( land instanceof MysteryBox )
            {
                level.heroHitMystery((MysteryBox)land );
            }
        }
    }

    public float getDamage()
    {
        return damage;
    }

    public void setEffect(int effect)
    {
        // Any previous animation is dropped first so a static image can show. Codes not listed
        // leave no clip and the current image unchanged.
        setClip(null);
        if ( effect == 1 )
        {
            Image img = new Image( SuperPlatformer.atlas.findRegion("attack2"));
            setImage(img);
        }
        else if ( effect == 2)
        {
            Image img = new Image( SuperPlatformer.atlas.findRegion("attack"));
            setImage(img);
        }
        else if ( effect == 3)
        {
            Image img = new Image( SuperPlatformer.atlas.findRegion("attack3"));
            setImage(img);
        }
        else if ( effect == 4)
        {
            Image img = new Image( SuperPlatformer.atlas.findRegion("attack4"));
            setImage(img);
        }
        else if ( effect == 0 )
        {
            Image img = new Image( SuperPlatformer.atlas.findRegion("jump_effect"));
            setImage(img);
        }
        else if ( effect == 8 )
        {
            setImage(null);
            Clip clip = new Clip( SuperPlatformer.atlas.findRegion("attack_range"), 80,50);
            clip.setFPS(12);
            setClip(clip);

            // Most frame indices are listed twice, so at 12 fps each of those frames stays up for
            // about a sixth of a second.
            clip.playFrames(new int[]{0,0,1,1,2,2,1,1,1}, true );

        }
        else if ( effect == 10 )
        {
            setImage(null);
            Clip clip = new Clip( SuperPlatformer.atlas.findRegion("attack_multi"), 400,200);
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{0,0,1,1,2}, true );
        }
    }

    public boolean isMultiAttack()
    {
        return multiAttack;
    }

    @Override
    public void onSkipUpdate() {
        fire(new MessageEvent(REMOVE_NO_EXP ));
    }

    @Override
    public void update(float delta) {

        if ( time > 0)
        {
            // Because time is an int, the compound subtraction truncates. With delta 0.016, 12 -
            // 0.016 = 11.984 becomes 11, so any delta between 0 and 1 removes exactly one tick per
            // update and onAttack lasts 12 updates.
            time-=delta;

            if ( time <= 0 )
            {
                fire(new MessageEvent(REMOVE_NO_EXP ));
            }
        }


        super.update(delta);
    }
}
