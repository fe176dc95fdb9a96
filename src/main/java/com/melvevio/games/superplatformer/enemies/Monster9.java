/*
 * A gravity-free enemy that patrols left and right and, when the hero comes within a horizontal
 * range, stops and fires delayed ranged shots through the level. Each update runs three stages in
 * order: a pending-shot timer, an attack scheduler that re-checks range, and a choice between
 * walking and idling. Hits from the hero, attacks and bullets apply knockback and a short waitTime
 * that suspends walking. chState picks the clip animation, and one-shot animations block other
 * non-forced changes until the clip listener reports completion.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster9 extends Enemy {

    /**
     * Size of the horizontal velocity while walking; the sign comes from isMoveRight.
     */
    protected float speed = 200;
    protected boolean isMoveRight;
    /**
     * -1 matches no state constant, so the first chState call always plays an animation.
     */
    protected int state = -1;
    private Hero hero;
    protected static final int IDLE = 0;
    protected static final int WALK = 1;
    private static final int ATTACK_HERO = 4;
    private static final int ATTACKED = 3;
    private static final int JUMP = 2;
    private static final int DIE = 6;
    private static final int HIT_BY_BULLET = 5;

    /**
     * Set while a non-looping animation plays and cleared by the clip listener's onComplete; until
     * then chState ignores non-forced changes.
     */
    protected boolean waitingOnComplete;

    protected int [] walkFrames = {5,6,7,8};
    protected int [] attackHeroFrames = {5,6};
    protected int [] attackedFrames = {7};
    protected int [] hitByBulletFrames = {7};
    protected int [] idleFrames = {5,6,7,8};
    protected int dieFrame = 9;

    protected Clip clip ;
    
    /**
     * Stun timer set by hits; while it is above zero, the walk branch in update does not overwrite
     * the knockback velocity.
     */
    private float waitTime;
    
    
    /**
     * Countdown to the next range check and shot; starting at 0.3 makes the first check come
     * shortly after spawning.
     */
    private float nextAttackTime = 0.3f;
    /**
     * Flag written by checkRangeAttack: 1 when the hero is in range and 0 otherwise; update idles
     * on 1 and walks on 0.
     */
    private float attackRange;
    /**
     * Countdown from attackDelay to the moment the shot is released; zero or less means no shot is
     * pending.
     */
    private float attackDelays;

    public Monster9() {
        // stat 
        health = 5;
        sp = 1;
        damage = 7;
        damageHeal = 1;
        damageSpeed = 550f;
        damageRadius = 30f;
        damageTime = 5f;
        attackDelay = 0.2f;
        // Horizontal distance, in either direction, within which checkRangeAttack reports the hero
        // as reachable.
        range = 450;
        cashrangeX = 200f;
        cashrangeY = 0;
        track = false;
        noGravity = true;
        attackImage = "eatk_lasor";
        attackExpImage = 1;


        // prepare clip
        clip = new Clip(SuperPlatformer.atlas.findRegion("enemy0"), 250, 250);
        setSize(100, 60);
        setClip(clip);
        clip.setFPS(8);

        // Only completion matters here: it releases the lock that ATTACK_HERO, ATTACKED and
        // HIT_BY_BULLET set.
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
    
    public void setHero(Hero hero) {
        this.hero = hero;
    }
    
    public void setLevel(Level level) {
        this.level = level;
    }
    
    @Override
    public void update(float delta) {

        // A dead monster skips all of its own logic but still runs the base update.
        if (!this.hasDied) {
        
        // Fires once when the countdown crosses zero; with attackDelay 0.2 the shot leaves about
        // 0.2 s after attackHero(), in the isMoveRight direction at release time.
        if (attackDelays>0) {
            attackDelays -= delta;
            if (attackDelays<=0) {
                SuperPlatformer.media.playSound("enemy_attack");
                level.enemysAttack(isMoveRight, this.getX(), this.getY(), attackImage, damage, damageHeal, damageSpeed,
                        damageRadius, damageTime, damageGravity,track, cashrangeX,cashrangeY,attackExpImage,damageSpin);
            }
        }
        
        if (this.nextAttackTime>=0) {
            nextAttackTime -= delta;
            // Refreshes attackRange every frame, so the movement choice below tracks the hero even
            // between attacks.
            checkRangeAttack();
            if (nextAttackTime<0) {
                if (checkRangeAttack()) {
                        chState(ATTACK_HERO);
                        attackHero();
                }
                // Reschedules the next attempt between 1 and just under 4 seconds ahead, whether
                // or not the hero was in range.
                nextAttackTime = (float) (Math.random()*3+1);
            }
        }
        
        // Out of range and not stunned means walk and hold nextAttackTime at 0.2, so once the hero
        // enters range a shot is armed about 0.2 s later.
        if (attackRange <= 0) {
            if(waitTime<=0) {
                chState(WALK);
                nextAttackTime = 0.2f;
            if (isMoveRight) {
                this.setScaleX(-1);
                this.setVX(speed);
            } else {
                this.setScaleX(1);
                this.setVX(-speed);
            }}
        } else {
            // In range, only the animation changes to idle; the velocity is not reset here.
            chState(IDLE);
        }

        
        if(waitTime>0)
            waitTime-=delta;
        }
        super.update(delta);
    }

    @Override
    public void flip() {
        if (isMoveRight) {
            isMoveRight = false;
            this.setScaleX(1);
        } else {
            isMoveRight = true;
            this.setScaleX(-1);
        }
    }

    @Override
    public void hitWall(Entity ent) {
            flip();
    }
    
    @Override
    public void attackedByHero(Hero hero, float damageMultiplier) {
        super.attackedByHero(hero, damageMultiplier);
        
        // A survivor is knocked away from the hero (800 sideways, 250 upward) and stunned for 0.2
        // s; otherwise die() runs.
        if (this.health>0) {
            waitTime = 0.2f;
            chState(ATTACKED);
                if (hero.getX()<this.getX()) {
                    this.setVX(800);
                } else {
                    this.setVX(-800);
                }
            
            this.setVY(250);
        } else {
            die();
        }
    }

    @Override
    public void attackedBy(Attack attack) {
        super.attackedBy(attack);
            // Weaker knockback than a hero hit: 200 away from the attack, no vertical push and a
            // 0.1 s stun.
            if (this.health>0){
                    waitTime = 0.1f;
                    chState(ATTACKED);
                    if(attack.getX()<this.getX()) {
                    this.setVX(200);
                    }else {
                        this.setVX(-200);
                    }
            }else {
                die();
            }
    }

    @Override
    public void attackedBy(Bullet bullet) {
        super.attackedBy(bullet);
         if (this.health>0){
             waitTime = 0.4f;
                chState(HIT_BY_BULLET);
                // Turns to face the bullet while being pushed 400 away from it; a bullet at x 100
                // hitting a monster at x 300 sets isMoveRight false and VX +400.
                if(bullet.getX()<this.getX()) {
                    this.isMoveRight = false;
            this.setScaleX(1);
                    this.setVX(400);
                }else {
                    this.isMoveRight = true;
            this.setScaleX(-1);
                    this.setVX(-400);
                }
         }else {
             this.setVY(200);
             die();
         }
    }

    @Override
    public void attackedBy(Monster2 slidingEnemy) {
         // The hit is fatal whatever the health; die() forces DIE even if the non-forced chState
         // below was blocked by a running one-shot clip.
         super.attackedBy(slidingEnemy);
         chState(DIE);
         die();
         this.setVY(200);
    }
    /**
     * Only turns the monster toward the hero; the shot itself is armed by the no-argument
     * attackHero.
     */
    @Override
    public void attackHero(Hero hero) {
        if (hero.getX()>this.getX()) {
            isMoveRight = true;
        } else {
            isMoveRight = false;
        }
    }

    /**
     * Arms the shot countdown that update releases; calling again before release restarts the
     * delay.
     */
    public void attackHero() {
        attackDelays  = attackDelay;
    }
    /**
     * Compares horizontal distance only; hero x 600 and monster x 200 give 400, which is within
     * range 450, and vertical distance is ignored.
     */
    private boolean checkRangeAttack() {
        float space = hero.getX()-this.getX();
        
        boolean c = false;
        if (space<=range && space>=-range) {
            c = true;
            attackRange = 1f;
            
        } else {
            c = false;
            attackRange = 0f;
        }
        return c;
    }
    
     @Override
    protected void die() {
        // Forced so that a running one-shot animation cannot hold off the death frame; gravity is
        // switched on so the body falls.
        chState(DIE, true);
        this.noGravity = false;
        super.die();
    }

    protected void chState (int newstate) {
        chState(newstate,false);
    }

    protected void chState (int newstate, boolean forced) {

        // Requesting the current state does nothing, so update can call chState every frame
        // without restarting looping clips.
        if (state!=newstate) {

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
                case IDLE:
                    clip.playFrames(idleFrames,true);
                    break;
                case WALK:
                    clip.playFrames(walkFrames,true);
                    break;
                case JUMP:
                    clip.singleFrame(0);
                    break;
                case ATTACK_HERO:
                    clip.playFrames(attackHeroFrames,false);
                    waitingOnComplete = true;
                    break;
                case ATTACKED:
                    clip.playFrames(attackedFrames, false);
                    waitingOnComplete = true;
                    break;
                case HIT_BY_BULLET:
                    clip.playFrames(hitByBulletFrames, false);
                    waitingOnComplete = true;
                    break;
                case DIE:
                    clip.singleFrame(dieFrame);
                    break;
                // Unknown values restore the previous state; chState(7) leaves state as it was.
                default:
                    state = oldState;

            }
        }
    }

}
