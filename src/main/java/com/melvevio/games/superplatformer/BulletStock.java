/*
 * Represents a gravity-free pickup that carries an amount and a type value and shows a looping
 * two-frame animation. setImage replaces that animation with a styled one, and setFloat,
 * setFloating and setRestitution change how it moves.
 */
package com.melvevio.games.superplatformer;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;

public class BulletStock extends Entity {

    private Clip clip;

    private int amount;
    private int type;

    public BulletStock(int amount, int type)
    {
        this.amount = amount;
        this.type = type;
        noGravity = true;

        setRadius(25);

        clip =  new Clip( SuperPlatformer.atlas.findRegion("bullet_stock"), 64,64 );
        clip.setFPS(6);
        setClip(clip);

        clip.playFrames(new int[]{0,1}, true);
    }

    public void setImage(int style)
    {
        // The current clip is cleared first, so a style outside 1 to 5 leaves the pickup with no
        // animation.
        setClip(null);

        if ( style == 1 )
        {
            clip = new Clip( SuperPlatformer.atlas.findRegion("bullet_stock1"), 96,64 );
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{2,0,1,0,2}, true);
        }
        else if ( style == 2 )
        {
            clip = new Clip( SuperPlatformer.atlas.findRegion("bullet_stock2"), 64,100 );
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{0,1,2,3,2,1}, true);
        }
        else if ( style == 3 )
        {
            clip = new Clip( SuperPlatformer.atlas.findRegion("bullet_stock3"), 100,64 );
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{0,1,2,1}, true);
        }
        else if ( style == 4 )
        {
            clip = new Clip( SuperPlatformer.atlas.findRegion("bullet_stock4"), 100,80 );
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{0,1,2,3,2,1}, true);
        }
        else if ( style == 5 )
        {
            clip = new Clip( SuperPlatformer.atlas.findRegion("bullet_stock5"), 96,72 );
            clip.setFPS(12);
            setClip(clip);

            clip.playFrames(new int[]{2,0,1,0,2}, true);
        }
    }

    /**
     * Unlike setFloating, this also zeroes the velocity, so the pickup stops where it is.
     */
    public void setFloat()
    {
        noGravity = true;
        setV(0,0);
    }

    public int getAmount()
    {
        return amount;
    }

    public int getType()
    {
        return type;
    }

    public void setFloating(boolean floating)
    {
        noGravity = floating;
    }

    public void setRestitution()
    {
        restitution = 0.75f;
    }
}
