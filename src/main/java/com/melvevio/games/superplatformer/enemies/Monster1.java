/*
 * Runs an enemy that walks in its facing direction, turns toward the hero when it spots it, and
 * fires a wave attack when the hero is within 300 px horizontally. update advances three timers.
 * seeHeroTime re-checks facing at random gaps under 1 s. nextAttackTime decides when to attack and
 * keeps the attackRange flag current. attackDelays spawns the projectile attackDelay seconds after
 * the attack animation starts. Hits knock the enemy back, and chState keeps one-shot animations
 * from being cut short until the clip completes.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Monster1 extends Enemy{
	
	protected float speed = 100;
	
	/**
	 * -1 matches no state constant, so the first chState call always plays an animation.
	 */
	protected int state = -1;
	
	
	protected int[] walkFrames = {5,6,7,8,9,10,11};
	protected int[] attackHeroFrames = {12,13,14,15,16,17,18,19,20};
	protected int[] attackedFrames = {21,21,22,22};
	protected int[] hitByBulletFrames = {21,21,22,22,23,23};
	protected int[] idleFrames = {0,1,2,3,4,5};
	
	protected int   dieFrame = 24;
	
	protected Clip clip;
	private Hero hero;
	private float waitTime;
	private float attackDelays;
	private float nextAttackTime;
	private float seeHeroTime;
	/**
	 * Set by checkRangeAttack to 1 when the hero is in range and 0 otherwise; update uses it to
	 * choose between walking and idling.
	 */
	private float attackRange;
	protected boolean isMoveRight;
	
	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	
	
	protected boolean waitingOnComplete;
	
	public Monster1() {
		health = 8;
		sp = 1;
		damage = 5;
		damageHeal = 1;
		damageSpeed = 250;
		damageRadius = 30;
		damageTime = 0.3f;
		attackDelay = 0.35f;
		range = 300;
		cashrangeX = 200;
		cashrangeY = 0;
		noGravity = true;
		track = false;
		attackImage = "eatk_wave1";
		clip = new Clip(SuperPlatformer.atlas.findRegion("enemy1"),250,250);
		setSize(90,145);
		setClip(clip);
		clip.setFPS(12);
		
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
		if(hasDied) 
			super.update(delta);
		else {
			
			if(attackDelays > 0) {
				attackDelays -=delta;
				if(attackDelays <= 0) {
					SuperPlatformer.media.playSound("enemy_attack");
					level.enemysAttack(isMoveRight,getX(),getY(),attackImage,damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
					
				}
			}
			
			// seeHeroTime starts at 0, so the first update already checks whether the hero is
			// visible; later checks come after a random gap under 1 s.
			if(seeHeroTime >= 0) {
				seeHeroTime-=delta;
				if(seeHeroTime < 0) {
					checkIfSeeHero();
					seeHeroTime = (float)(Math.random() * 1);
				}
			}
			
			// This block runs on every update because the timer is reset to at least 0.35 s
			// whenever it drops below zero. The first checkRangeAttack call keeps attackRange
			// current even when no attack is due.
			if(nextAttackTime >= 0) {
				
				nextAttackTime-=delta;
				checkRangeAttack();
				if(nextAttackTime < 0) {
					// An attack starts only if the hero is still in range when the timer expires;
					// either way, the next gap is rolled.
					if(checkRangeAttack()) {
						chState(ATTACK_HERO);
						attackHero();
					}
					nextAttackTime = Math.max(attackDelay, (float)(Math.random() * 3));
				}
				
			}
			
			// When out of range, the enemy walks once any hit stun in waitTime has passed, and
			// nextAttackTime is held at 0.25. A hero stepping into range then triggers an attack
			// about 0.25 s later.
			if(attackRange <= 0) {
				
				if(waitTime <= 0) {
					chState(WALK);
					
					nextAttackTime = 0.25f;
					
					// Scale -1 goes with facing right and 1 with facing left, the same pairing
					// flip() uses.
					if(isMoveRight) {
						setScaleX(-1);
						setVX(speed);
					}else {
						setScaleX(1);
						setVX(-speed);
					}
				}
			}else {			
				
				// In range it switches to the idle animation; the change waits if an attack or hit
				// animation is still playing.
				chState(IDLE); 
				
			}
					
				
				if(waitTime > 0) {
					waitTime -=delta;
					
				}
			
		
			super.update(delta);
		}
	}
	
	@Override
	public void flip() {
		if(isMoveRight) {
			isMoveRight = false;
			setScaleX(1);
		}else {
			isMoveRight = true;
			setScaleX(-1);
		}	
	}
	
	@Override
	public void hitWall(Entity ent) {
		flip();
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		
		if(health > 0 ) {
			waitTime = 0.2f;
			chState(ATTACKED);
			// Knocks the enemy 800 px/s away from the hero and 250 px/s upward.
			if(hero.getX() < getX()) {
				setVX(800);
			}else {
				setVX(-800);
			}
			setVY(250);
		}else {
			
			die();
		}
		
	}
	
	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		if(health > 0 ) {
			waitTime = 0.1f;
			chState(ATTACKED);	
			
			if(attack.getX() < getX()) {
				setVX(200);
			}else {
				setVX(-200);
			}
		}else {
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		if(health > 0 ) {
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);
			// Turns the enemy to face the side the bullet came from while pushing it 400 px/s the
			// other way.
			if(bullet.getX() < getX()) {
				isMoveRight = false;
				setScaleX(1);
				setVX(400);
			}else {
				isMoveRight = true;
				setScaleX(-1);
				setVX(-400);
			}
		}else {
			// Upward pop of 200 px/s just before die() turns gravity on.
			setVY(200);
			die();
		}
	}
	@Override
	public void attackedBy(Monster2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
	
			chState(DIE);
			die();
		setVY(200);
	}
	
	@Override
	public void attackHero(Hero hero) {
		if(hero.getX() > getX()) {
			isMoveRight = true;
		}else {
			isMoveRight = false;
		}
	}
	public void attackHero() {
		
		attackDelays = attackDelay;
		
	}
	private void checkIfSeeHero() {
		// Acts only when the hero's y is less than rangeY above this enemy's bottom. The enemy
		// then faces right or left if the hero is within rangeX on that side; otherwise its facing
		// is unchanged.
		if(hero.getY() - getBottom() < rangeY) {
			float distX = hero.getX() - getX();
			if(hero.getX() > getX() && distX < rangeX && distX > 0) {
				isMoveRight = true;
				setScaleX(-1);
			}else if(hero.getX() < getX() && distX > -rangeX && distX < 0){
				isMoveRight = false;
				setScaleX(1);
			}
		}
	}
	/**
	 * A hero within ±300 px horizontally counts as in range; for example, a hero 250 px to the
	 * left gives a space of -250.
	 */
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		
		if(space <= range && space >= -range) {
			attackRange = 1;
			return true;
		}else {
			attackRange = 0;
		return false;
		}
	}
	

	
	@Override
	protected void die() {
		
		chState(DIE, true);
		noGravity = false;
		super.die();
	}

	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	/**
	 * Ignores a repeat of the current state and, unless forced, any change while a one-shot
	 * animation is still playing; an unknown state leaves state unchanged.
	 */
	protected void chState(int newstate,boolean forced) {
		
		if( state != newstate ) {
			if(waitingOnComplete) {
				if(forced)
					waitingOnComplete = false;
				else
					return;
			}
			int oldState =state;
			state = newstate;
			
			switch(state) {
			case IDLE: clip.playFrames(idleFrames, true); break;
			case WALK: clip.playFrames(walkFrames, true); break;
			case JUMP: clip.singleFrame(0); break;
			case ATTACKED:  clip.playFrames(attackedFrames,false); waitingOnComplete = true; break;
			case ATTACK_HERO:  clip.playFrames(attackHeroFrames,false); waitingOnComplete = true; break;
			case HIT_BY_BULLET:  clip.playFrames(hitByBulletFrames,false); waitingOnComplete = true; break;
			case DIE:  clip.singleFrame(dieFrame); break;
			 default:state = oldState; break;
			}
			
		}
		
		
	}

}
