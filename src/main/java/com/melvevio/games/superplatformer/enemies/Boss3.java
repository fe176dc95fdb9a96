/*
 * Drives a floating boss that walks right, hops between three fixed heights and fires one of four
 * randomly chosen projectile attacks at the hero. Each update counts down several timers.
 * nextAttackTime rolls a skill and starts its animation, then attackDelays holds back the
 * projectile so it spawns partway through that animation, while moveTime gates the random lane
 * changes that move() carries out. Damage handlers reveal the health bar, play a hit animation and
 * call die() once health is gone. chState keeps one-shot animations from being cut short until the
 * clip's onComplete callback clears waitingOnComplete; only a forced change, as in die(),
 * overrides that.
 */
package com.melvevio.games.superplatformer.enemies;

import com.melvevio.games.Clip;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Boss3 extends Enemy{
	
	protected float speed = 330;
	
	/**
	 * -1 matches none of the state constants, so the first chState call always starts an
	 * animation.
	 */
	protected int state = -1;
	
	
	protected int[] walkFrames = {0,1,2,1};
	protected int[] attackHeroFrames = {5,6,7,8,9};
	protected int[] attackHeroFrames2 = {5,6,7,8,9};
	protected int[] attackGroundFrames = {10,11,12,13,14};
	protected int[] attackUntiFrames = {21,22,23,24};
	protected int[] attackedFrames = {4,4};
	protected int[] hitByBulletFrames = {4,4,5,5};
	protected int[] idleFrames = {0,1,2,2,1};
	
	protected int   dieFrame = 5;
	
	protected Clip clip;
	private BossHealthBar bossHealthBar;
	private Hero hero;
	private float waitTime;
	private float attackDelays;
	private float nextAttackTime;
	private float moveTime;
	
	
	protected boolean isMoveRight;
	
	protected static final int IDLE = 0;
	protected static final int WALK = 1;
	private static final int JUMP = 2;
	private static final int ATTACKED = 3;
	private static final int ATTACK_HERO = 4;
	private static final int HIT_BY_BULLET = 5;
	private static final int DIE = 6;
	private static final int ATTACK_HERO2 = 7;
	private static final int ATTACK_GROUND = 8;
	private static final int ATTACK_UNTI = 9;
	
	
	/**
	 * Set by each one-shot animation and cleared by the clip listener's onComplete; while it is
	 * true, non-forced chState calls are ignored.
	 */
	protected boolean waitingOnComplete;
	
	/**
	 * Current height lane: 1, 2 or 3, which move() ties to y 272, 432 and 592. Starts at 2, the
	 * middle lane.
	 */
	private int moveLane = 2;
	private boolean bossMoveUp;
	private boolean bossMoveDown;
	private float moveDelay;
	/**
	 * Roll in [0,100) kept from the moment an attack starts, so the delayed spawn in update fires
	 * the skill whose animation was chosen.
	 */
	private float randomSkill;
	
	private float fullHealth = 300;
	
	public Boss3() {
		health = fullHealth;
		sp = 1;
		damage = 10;
		damageHeal = 1;
		damageSpeed = 450;
		damageRadius = 20;
		damageTime = 10;
		def = 0;
		defRange = 0;
		attackDelay = 0.2f;
		moveDelay = 0.5f;
		range = 600;
		cashrangeX = 200;
		cashrangeY = 0;
		track = false;
		// With gravity off, the boss's height changes only through the vertical velocity that
		// move() sets.
		noGravity = true;
		attackImage = "eatk_arrow";
		
		clip = new Clip(SuperPlatformer.atlas.findRegion("boss3"),180,180);
		setSize(60,160);
		setClip(clip);
		clip.setFPS(12);
		
		// onComplete ends the wait on a one-shot animation so chState can switch again.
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
	public void setHealthBar(BossHealthBar bosshealthBar) {
		this.bossHealthBar = bosshealthBar;
		// Starts with the current ratio but hidden; showHealthBar reveals it once the hero is in
		// range or the boss is hit.
		bosshealthBar.setValue(getHealthRate());
		bosshealthBar.setVisible(false);
	}
	/**
	 * Fraction of health left, e.g. 150 of 300 gives 0.5.
	 */
	private float getHealthRate() {
		return health / fullHealth;
	}
	
	@Override
	public void update(float delta) {
		if(hasDied) 
			super.update(delta);
		else {
			// Second stage of an attack: attackHero() arms this timer when the animation starts,
			// and the projectile spawns when it runs out, using the skill rolled in randomSkill.
			if(attackDelays > 0) {
				attackDelays -=delta;
				if(attackDelays <= 0)
					
				{if(randomSkill<=15){
					SuperPlatformer.media.playSound("boss1_unti");
					level.enemysAttack(isMoveRight,getX(),getY(),"eatk_arrow_unti",damage*2.5f,15,damageSpeed,20,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

				}
			     else if((randomSkill<=30)){
			    	 SuperPlatformer.media.playSound("boss1_multi");
			    	 level.enemysAttack(isMoveRight,getX(),592,"eatk_arrow_fire",damage/2,damageHeal,750,10,damageTime,true,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
			    	 level.enemysAttack(isMoveRight,getX(),432,"eatk_arrow_fire",damage/2,damageHeal,750,10,damageTime,true,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

					
				}
			    else if((randomSkill<=60)){
			    	SuperPlatformer.media.playSound("eatk_bow");
					level.enemysAttack(isMoveRight,getX(),getY(),"eatk_arrow_fire",damage,damageHeal,damageSpeed,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);

				}else{ SuperPlatformer.media.playSound("eatk_bow");
			    level.enemysAttack(isMoveRight,getX(),getY(),attackImage,damage/2,damageHeal,800,damageRadius,damageTime,damageGravity,track,cashrangeX,cashrangeY,attackExpImage,damageSpin);
				}
				}
			}
			
			if(nextAttackTime > 0) {
				nextAttackTime -=delta;
				// Fires only once the timer goes below zero. The next gap is random in [attackDelay,3) s,
				// so the pending attack fires first.
				if(nextAttackTime < 0) 
				{
					
					// Uses the same thresholds as the spawn switch above, so the animation played
					// matches the projectile fired attackDelay seconds later.
					randomSkill = (float) (Math.random() * 100);
					if (randomSkill <= 15) {
						chState(ATTACK_UNTI);

					} else if (randomSkill <= 30) {
						chState(ATTACK_GROUND);
					} else if (randomSkill <= 60) {
						chState(ATTACK_HERO2);
					} else {
						chState(ATTACK_HERO);
					}
						attackHero();
						nextAttackTime = Math.max(attackDelay, (float) (Math.random() * 3));
				}
			
				// While the timer runs, the boss walks right. WALK only takes effect once no
				// one-shot animation is pending, and within 550 px of the hero the speed rises to
				// 1320.
				setScaleX(1);
				setVX(speed);
				chState(WALK);
				if(checkMoveAttack()) {
					setVX(speed * 4);
				}
			}
			
			// Outside the 600 px range the timer is held at 0.25 every update, so no new attack
			// starts until the hero comes in range, and the first one follows about 0.25 s later.
			if(!checkRangeAttack()) {
				
				nextAttackTime = 0.25f;
			}
			
			if(waitTime > 0) {
				waitTime -=delta;
				
			}
			// Once moveTime runs out, randomMove is tried on every update. Each try has a 30%
			// chance to start a lane change and set moveTime back to 0.5 s.
			if(moveTime > 0) {
				moveTime -=delta;
			}else {
				randomMove();
			}
			
			move();
			super.update(delta);
		}
		
	}
	private void randomMove() {
		
		if((float)Math.random() * 100 <= 30) {
			moveTime = moveDelay;
			// Gives 1 or 2 with equal chance: 1 means up and 2 means down.
			int direction = (int)(Math.random() * 2 + 1);
			if(direction == 1) {
				bossMoveUp = true;
				bossMoveDown = false;
			}else {	
				bossMoveDown = true;
				bossMoveUp = false;
				
			}
				
		}
	}
	
	/**
	 * Moves toward the next lane up or down. Once the lane is reached, it snaps Y to exactly 272,
	 * 432 or 592, stops, and clears the flag. A request past the top or bottom lane is dropped,
	 * and an up request cancels any down request, so only one direction is active.
	 */
	private void move() {
		if(bossMoveUp) {
			if(moveLane == 2) {
				setVY(moveSpeed);
				if(getY() >= 592) {
					setVY(0);
					setY(592);
					moveLane = 3;
					bossMoveUp = false;
				}
			}else if(moveLane == 1){
				setVY(moveSpeed);
				if(getY() >= 432) {
					setVY(0);
					setY(432);
					moveLane = 2;
					bossMoveUp = false;
				}
			} else {
				bossMoveUp =false;
			}
			bossMoveDown = false;
		}
		if(bossMoveDown) {
			if(moveLane == 3) {
				setVY(-moveSpeed);
				if(getY() <= 432) {
					setVY(0);
					setY(432);
					moveLane = 2;
					bossMoveDown = false;
				}
			}else if(moveLane == 2){
				setVY(-moveSpeed);
				if(getY() <= 272) {
					setVY(0);
					setY(272);
					moveLane = 1;
					bossMoveDown = false;
				}
			}else {
				bossMoveDown =false;
			}
			bossMoveUp = false;
			
		}
		
		
	}
	
	
	
	
	@Override
	public void hitWall(Entity ent) {
		// Any wall contact resets horizontal speed to +330, so the boss resumes moving right.
		setVX(speed);
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier) {
		super.attackedByHero(hero, damageMultiplier);
		showHealthBar();
		if(health > 0 ) {
			waitTime = 0.2f;
			chState(ATTACKED);
			// Stops vertical motion for now; the lane flags stay set, so move() resumes the lane
			// change on the next update.
			setVY(0);
		}else {
			
			die();
		}
		
	}

	@Override
	public void attackedBy(Attack attack) {
		super.attackedBy(attack);
		showHealthBar();
		if(health > 0 ) {
			waitTime = 0.1f;
			chState(ATTACKED);	
			
			// Pushes the boss 200 px/s away from the side the attack came from.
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
		showHealthBar();
		if(health > 0 ) {
			waitTime = 0.4f;
			chState(HIT_BY_BULLET);
		}else {
			die();
		}
	}
	@Override
	public void attackedBy(Monster2 slidingEnemy) {
		super.attackedBy(slidingEnemy);
	
			// Dies on a Monster2 hit, whatever health is left.
			chState(DIE);
			die();
		
	}
	
	@Override
	public void attackHero(Hero hero) {
		// Only turns the boss toward the hero; isMoveRight is what update passes to
		// level.enemysAttack as the firing direction.
		if(hero.getX() > getX()) {
			isMoveRight = true;
		}else {
			isMoveRight = false;
		}
	}
	public void attackHero() {
		
		// attackDelay is 0.2 s here, so the projectile spawns 0.2 s into the attack animation.
		attackDelays = attackDelay;
	
	}
	
	private boolean checkRangeAttack() {
		float space = hero.getX() - getX();
		
		if(space <= range && space >= -range) {
			// Being within range also reveals the health bar.
			showHealthBar();
			return true;
		}
		return false;
		
	}
	private boolean checkMoveAttack() {
		float space = hero.getX() - getX();
		
		if(space <= 550 && space >= -550) {
			
			
			return true;
		}
		return false;
		
	}
	private void showHealthBar() {
		bossHealthBar.setValue(getHealthRate());
		bossHealthBar.setVisible(true);
	}
		
	@Override
	protected void die() {
		
		chState(DIE, true);
		bossHealthBar.setVisible(false);
		// Gravity is turned back on so the dead boss falls.
		noGravity = false;
		super.die();
	}

	
	protected void chState(int newstate) {
		chState(newstate,false);
	}
	
	/**
	 * Asking for the current state does nothing, which keeps looping animations from restarting
	 * every update. A pending one-shot animation blocks the change unless forced, and an unknown
	 * state value is rolled back.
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
			case ATTACK_HERO2:  clip.playFrames(attackHeroFrames2,false); waitingOnComplete = true; break;
			case ATTACK_GROUND:  clip.playFrames(attackGroundFrames,false); waitingOnComplete = true; break;
			case ATTACK_UNTI:  clip.playFrames(attackUntiFrames,false); waitingOnComplete = true; break;
			case DIE:  clip.singleFrame(dieFrame); break;
			 default:state = oldState; break;
			}
			
		}
	}
	
}
