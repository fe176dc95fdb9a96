/*
 * A stationary, gravity-free spike hazard that plays a one-time grow-in animation when created and
 * then shows a single frame in every state. It has no attack behaviour of its own. Hits from the
 * hero or from bullets only set a waitTime, and once health reaches zero die() plays a sound and
 * removes the clip. setInvisible can swap in a different clip and size after construction.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Spike extends Enemy {

    protected float speed = 0;
    protected boolean isMoveRight;

    protected int state = -1;

    protected static final int WALK = 1;
    private static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int JUMP = 2;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;

    protected boolean waitingOnComplete;
    
    protected Clip clip ;
    private float waitTime;
   
    /**
     * Grow-in sequence: frames 1 to 3 each appear twice, so at 12 FPS the seven entries last about
     * 0.58 s and end on frame 3, the frame every state shows.
     */
    protected int [] createSpike = {0,1,1,2,2,3,3};

    public Spike() {
        // stat 
        health = 5;
        damage = 3;
        noGravity = true;
        // prepare clip
        clip = new Clip(SuperPlatformer.atlas.findRegion("spike"), 160, 160);
        setSize(150, 150);
        setClip(clip);
        clip.setFPS(12);
        clip.playFrames(createSpike, false);
        clip.addListener(new Clip.ClipListener() {
            @Override
            public void onFrame(int num) {

            }
            @Override
            public void onComplete() {
                waitingOnComplete = false;
            }
        });

    }

    public void setInvisible(int invisible) {
        // Only the value 1 has an effect: it replaces the clip with region "null" at 64 by 64 and
        // sets the size to 60 by 62, and later chState calls show frame 3 of whichever clip is
        // current.
        if (invisible == 1) {
                // prepare clip
                clip = new Clip(SuperPlatformer.atlas.findRegion("null"), 64, 64);
                setSize(60, 62);
                setClip(clip);
            noGravity = true;
        }
    }
    
    @Override
    public void update(float delta) {
        
        // waitTime counts down only while the spike is alive; the base update runs either way.
        if (!this.hasDied) {
                
                if(waitTime>0)
                    waitTime-=delta;
            }
          super.update(delta);
        }

    
    @Override
    public void attackHero(Hero hero) {
    }

    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        if (this.health>0) {
            waitTime = 0.5f;
            // Unlike a bullet hit, a hero hit also switches to ATTACKED, which locks state changes
            // until the clip completes.
            chState(ATTACKED);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
         if (this.health>0){
                    waitTime = 0.4f;
         }else {
             this.setVY(200);
             die();
         }
    }

    @Override
    protected void die() {
        SuperPlatformer.media.playSound("spike_exp");
        chState(DIE);
        // Clears the clip after the DIE frame is chosen, so nothing is drawn once the base die()
        // runs.
        setClip(null);
        super.die();
    }

    protected void chState(int newstate) {
        chState(newstate, false);
    }

    protected void chState(int newstate, boolean forced) {

        // Uses the same guard and one-shot lock as the other enemies; every accepted state shows
        // frame 3, and JUMP changes only the state value.
        if (state != newstate) {

            if (waitingOnComplete) {
                if (!forced) {
                    return;
                } else {
                    waitingOnComplete = false;
                }
            }

            int oldState = state;
            state = newstate;

            switch (state) {
                case WALK:
                    clip.singleFrame(3);
                    break;
                case JUMP:
                    break;
                case ATTACK_HERO:
                    clip.singleFrame(3);
                    waitingOnComplete = true;
                    break;
                case ATTACKED:
                    clip.singleFrame(3);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.singleFrame(3);
                    waitingOnComplete = true;
                    break;    
                case DIE:
                    clip.singleFrame(3);
                    break;
                default:
                    state = oldState;

            }
        }
    }

}
