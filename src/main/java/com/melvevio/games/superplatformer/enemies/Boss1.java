/*
 * Controls a hovering boss enemy that moves right at a fixed horizontal speed, shifts between
 * three set heights, and throws one of four projectile patterns at the hero. Each update counts
 * down two timers. nextAttackTime rolls a skill and starts its one-shot animation, and
 * attackDelays later fires the matching projectile through the level. A third timer, moveTime,
 * lets randomMove request a lane change; move then sets vertical speed until the target height is
 * reached and snaps the boss to it. Every animation change goes through chState, which will not
 * interrupt a one-shot clip until the clip listener reports completion, unless the call is forced,
 * as die does.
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

/**
 * Boss that hovers on one of three fixed lanes. Each cycle it picks a random attack and fires it a
 * short delay after the matching animation starts. setHero and setHealthBar must be called before
 * the first update, because update and the hit handlers use both.
 */
public class Boss1 extends Enemy{
	private static final int ATTACKED = 3;
	private static final int ATTACK_GROUND = 8;
	private static final int ATTACK_HERO = 4;
	private static final int ATTACK_HERO2 = 7;
	private static final int ATTACK_UNTI = 9;
	private static final int DIE = 6;
	private static final int HIT_BY_BULLET = 5;
	protected static final int IDLE = 0;
	private static final int JUMP = 2;
	protected static final int WALK = 1;
	/**
	 * Roll in [0, 100) kept from choosing the animation until firing, so both steps read the same
	 * skill.
	 */
	private float randomSkill;
	private float attackDelays;
	private BossHealthBar bossHealthBar;
	private boolean bossMoveDown;
	private boolean bossMoveUp;
	private Hero hero;
	protected boolean isMoveRight;
	private float moveTime;
	private float waitTime;
	/**
	 * True while a one-shot clip plays; chState sets it and the clip listener's onComplete clears
	 * it.
	 */
	protected boolean waitingOnComplete;
	/**
	 * Base rightward speed; update quadruples it to 1320 when the hero is within 550 units.
	 */
	protected float speed = 330.0F;
	/**
	 * -1 matches no case, so the first chState call always starts a clip.
	 */
	protected int state = -1;

	protected int[] walkFrames ;
	protected int[] attackHeroFrames;
	protected int[] attackHeroFrames2;
	protected int[] attackGroundFrames;
	protected int[] attackUntiFrames;
	protected int[] attackedFrames;
	protected int[] hitByBulletFrames;
	protected int[] idleFrames;
	protected int dieFrame;

	/**
	 * Current lane, 1 to 3; starting at 2 means move treats the boss as sitting at y 432.
	 */
	private int moveLane;
	/**
	 * Seconds until the next skill roll; if the hero is already in range, the first roll comes 0.3
	 * s into updating.
	 */
	private float nextAttackTime;
	
    private float fullHealth;
    
    private float moveDelay;
	protected Clip clip;
	
	
	public Boss1() {

			// Frame indices into the boss1 region; at 12 fps the eight-frame attack sequences last
			// about 0.67 s, so the projectile at 0.2 s leaves mid-animation.
			this.walkFrames = new int[] {0, 1,2,3,4,3,2,1,0};
			this.attackHeroFrames = new int[] {7,6,5,14,13,12,11,10};
			this.attackHeroFrames2 = new int[] {10,11,12,13,14,5,6,7};
			this.attackGroundFrames = new int[] {7,6,5,14,13,12,11,10};
			this.attackUntiFrames = new int[] {19,18,17,16,15};
			this.attackedFrames = new int[] {23,23};
			this.hitByBulletFrames = new int[] {23,23};
			this.idleFrames = new int[] {0,1,2,3,4,3,2,1,0};
			this.dieFrame = 24;
			moveLane = 2;
			nextAttackTime =0.3F;
			fullHealth = 150.0F;
			health = 150.0F;
			sp = 1.0f;
			damage = 5.0F;
			damageHeal = 1.0f;
			damageSpeed = 550.0F;
			damageRadius = 20.0F;
			damageTime = 10.0F;
			def = 0.0f;
			defRange = 0.0f;
			attackDelay = 0.2F;
			moveDelay = 1;
			range = 600.0F;
			cashrangeX = 200.0F;
			cashrangeY = 0.0F;
			track = false;
			noGravity = true;
			attackImage = "eatk_shuriken";

			this.clip = new Clip(SuperPlatformer.atlas.findRegion("boss1"),180,180);
		setSize(60.0F, 160.0F);
		setClip(this.clip);
		this.clip.setFPS(12);
		// Without this listener waitingOnComplete would stay true after the first one-shot clip,
		// and chState would refuse every later unforced change.
		this.clip.addListener(new Clip.ClipListener() {
				@Override
				public void onComplete() {
					Boss1.this.waitingOnComplete = false;
				}
				@Override
				public void onFrame(int c) {
				}
			});
		}
	
	public void setHero(Hero hero)
	{
		this.hero = hero;
	}
	
	public void setLevel(Level level)
	{
		this.level = level;
	}
	
	public void setHealthBar(BossHealthBar healthBar)
	{
		this.bossHealthBar = healthBar;
		// The bar starts hidden; showHealthBar reveals it once the hero is within range or the
		// boss is hit.
		this.bossHealthBar.setValue(getHealthRate());
		this.bossHealthBar.setVisible(false);
	}
	
	private float getHealthRate()
	{
		// For example, 75 health of 150 gives 0.5.
		return this.health/this.fullHealth;
	}
	
	/**
	 * Two timers drive attacks. nextAttackTime picks a skill and starts its animation;
	 * attackDelays then fires the projectile attackDelay (0.2 s) later, using the same
	 * randomSkill.
	 */
	@Override
	public void update(float delta)
	{
		// After death only super.update runs, so timers, attacks and lane moves all stop.
		if (this.hasDied)
		{
			
		}
		else
		{
			if (this.attackDelays > 0.0F)
		    {
				this.attackDelays -= delta;
		      // Fires once, on the frame this countdown crosses zero; only attackHero re-arms it.
		      if (this.attackDelays <= 0.0F)
		      {
				  // randomSkill is in [0, 100). Up to 15 fires the heavy shuriken at triple damage
				  // (15), up to 30 the lane spread, up to 60 the knife, and the rest a half-damage
				  // shuriken at speed 800.
				  if(randomSkill <= 15)
				  {
					  SuperPlatformer.media.playSound("boss1_unti");
					  this.level.enemysAttack(this.isMoveRight,getX(),getY(), "eatk_shuriken_unti", this.damage * 3, 15.0F, this.damageSpeed, 20.0F, this.damageTime, this.damageGravity, this.track, this.cashrangeX,this.cashrangeY, this.attackExpImage,800);
				  }
				  else if (randomSkill <= 30)
				  {
					  SuperPlatformer.media.playSound("boss1_multi");
					  // the middle lane is always hit, the upper and lower lanes each by chance
					  int rand = (int)((Math.random() *2) +1);
					  // (int)(random * 2 + 1) yields 1 or 2, so each outer lane has 50% odds;
					  // every shuriken here deals 2.5 (5 / 2).
					  if (rand == 1)
					  {
						  level.enemysAttack(isMoveRight,getX(),592,"eatk_shuriken2", damage / 2, damageHeal, 750, 25, damageTime, true, track, cashrangeX,cashrangeY,attackExpImage,0);
					  }
					  level.enemysAttack(isMoveRight,getX(),432,"eatk_shuriken2", damage / 2, damageHeal, 750, 25, damageTime, true, track, cashrangeX,cashrangeY,attackExpImage,0);
					  rand = (int)((Math.random() *2) +1);
					  if (rand == 1)
					  {
						  level.enemysAttack(isMoveRight,getX(),272,"eatk_shuriken2", damage / 2, damageHeal, 750, 25, damageTime, true, track, cashrangeX,cashrangeY,attackExpImage,0);
					  }
				  }
				  else if (randomSkill <= 60)//爆炸刀
				  {
					  SuperPlatformer.media.playSound("bullet");
					  this.level.enemysAttack(this.isMoveRight,getX(),getY(), "eatk_knift",this.damage,this.damageHeal, this.damageSpeed, this.damageRadius, this.damageTime, this.damageGravity, this.track, this.cashrangeX,this.cashrangeY, this.attackExpImage,this.damageSpin);
					  
				  }
				  else
				  {
					  
					  SuperPlatformer.media.playSound("range");
					  this.level.enemysAttack(this.isMoveRight,getX(),getY(), "eatk_shuriken",this.damage / 2,this.damageHeal, 800, this.damageRadius, this.damageTime, this.damageGravity, this.track, this.cashrangeX,this.cashrangeY, this.attackExpImage,1000);
				  }
		      }
		    }
		    if (this.nextAttackTime > 0.0F)
		    {
		      this.nextAttackTime -= delta;
		      // The roll happens on the frame the countdown drops below zero.
		      if (this.nextAttackTime < 0.0F)
		      {
					
				    randomSkill = (float)Math.random() * 100.0f;
					
		    	if (this.randomSkill <= 15)
				{
					chState(ATTACK_UNTI);
				}
				 else if (this.randomSkill <= 30)
				{
					chState(ATTACK_GROUND);
				}
				else if (randomSkill <= 60)
			    {
			    	chState(ATTACK_HERO2);
			    }
				else
		    	{
			      chState(ATTACK_HERO);
		    	}
		    	attackHero();
		        // Next cycle in [attackDelay, 3) seconds, so the pending attack fires first.
		        this.nextAttackTime = Math.max(this.attackDelay, (float)(Math.random() * 3.0D));
		      }
		      setScaleX(1.0F);
		      setVX(this.speed);
		      // Not forced, so while the attack clip just started is still waiting on completion,
		      // this WALK request is ignored and the attack frames play through; after onComplete
		      // the next frame switches to walking.
		      chState(WALK);
		      if (checkMoveAttack()) {
		        setVX(this.speed * 4.0F);
		      }
		      
		    }
		    // More than 600 units away on either side pins the timer at 0.25 every frame. With
		    // frames shorter than 0.25 s the countdown above never passes zero, so no skill starts
		    // until the hero comes near.
		    if (!checkRangeAttack()) {
		      this.nextAttackTime = 0.25F;
		    }
		    if (this.waitTime > 0.0F) {
		      this.waitTime -= delta;
		    }
		    if (this.moveTime > 0.0F)
		    {
			  	this.moveTime -= delta;
		    }
		    else {
			  	// Once moveTime has run out, randomMove is retried every frame until its roll
			  	// succeeds.
			  	randomMove();
		    }
			move();
		}
		super.update(delta);
	}
	
	private void randomMove()
	{
		// About a 30% chance per call to start a lane change; on success further rolls wait
		// moveDelay (1 s), and up and down are equally likely.
		float rand = (float)Math.random() * 100.0f;
		if(rand <= 30)
		{
			this.moveTime = this.moveDelay;
			int direction = (int)((Math.random() * 2) + 1);
			if(direction == 1)
			{
				bossMoveUp = true;
				bossMoveDown = false;
			}
			else
			{
				bossMoveDown = true;
				bossMoveUp = false;
			}
		}
	}
	
	// lanes 1, 2 and 3 sit at y 272, 432 and 592
	private void move()
	{
		// Climbs at moveSpeed until y reaches the next lane, then snaps to that lane's exact y so
		// the three heights stay fixed; an upward request on lane 3 is dropped. Clearing the other
		// flag keeps only one direction active.
		if(bossMoveUp)
		{
			if(moveLane == 2)
			{
				setVY(this.moveSpeed);
				if(this.getY() >= 592)
				{
					setVY(0.0f);
					setY(592);
					moveLane = 3;
					bossMoveUp = false;
				}
				
			}
			else if(moveLane == 1)
			{
				setVY(this.moveSpeed);
				if(this.getY() >= 432)
				{
					setVY(0.0f);
					setY(432);
					moveLane = 2;
					bossMoveUp = false;
				}
				
			}
			else
			{
				bossMoveUp = false;
			}
			bossMoveDown = false;
		}
		
		// Mirror of the upward case: from lane 3 the boss descends until y <= 432, then snaps to
		// 432 and becomes lane 2.
		if(bossMoveDown)
		{
			if(moveLane == 3)
			{
				setVY(-this.moveSpeed);
				if(this.getY() <= 432)
				{
					setVY(0.0f);
					setY(432);
					moveLane = 2;
					bossMoveDown = false;
				}
				
			}
			else if(moveLane == 2)
			{
				setVY(-this.moveSpeed);
				if(this.getY() <= 272)
				{
					setVY(0.0f);
					setY(272);
					moveLane = 1;
					bossMoveDown = false;
				}
				
			}
			else
			{
				bossMoveDown = false;
			}
			bossMoveUp = false;
		}
	}
	
	@Override
	public void hitWall(Entity entity)
	{
		// Wall contact restores the base rightward speed of 330, dropping any 4x boost until
		// update sets it again.
		setVX(this.speed);
	}
	
	@Override
	public void attackedByHero(Hero hero, float damageMultiplier)
	{
			super.attackedByHero(hero, damageMultiplier);
			// Runs after super.attackedByHero, so the bar shows health as that call left it.
			showHealthBar();
		    
			if (this.health > 0.0F) {
			      this.waitTime = 0.2F;
			      // Not forced: if an attack clip is still playing, the hit frames are skipped.
			      chState(ATTACKED);
			      setVY(0.0f);
			    }
			else 
				die();
	}
	@Override
	public void attackedBy(Attack attack)
	{
		super.attackedBy(attack);
		  	
	    showHealthBar();
		if(this.health >0.0F)
		{
		  this.waitTime = 0.1F;
	      chState(ATTACKED);
	      // Knocks the boss back 200 units/s away from the attack's x; an attack on the left
	      // pushes it right.
	      if (attack.getX() < this.getX()) 
	      {
	        setVX(200.0f); //左
			        
	      }else 
	      {
	        setVX(-200.0f); //右
		  }
		}
		else 
		{
			die();
		}
	}
	
	@Override
	public void attackedBy(Bullet bullet) {
		super.attackedBy(bullet);
		
		showHealthBar();
	    if (this.health > 0.0F) {
	      this.waitTime = 0.4F;
	      // Not forced, so a bullet hit during a one-shot clip shows no hit frames.
	      chState(HIT_BY_BULLET);
	    }
	    else {
	      die();
	    }

	}
	
	@Override
	public void attackedBy(Monster2 monster2) {
		super.attackedBy(monster2);
		
	    chState(DIE);
		die();
	}
	
	@Override
	public void attackHero(Hero hero)
	{
		// isMoveRight is the direction passed to every enemysAttack call in update; a hero at
		// exactly the same x counts as left.
		if (hero.getX() > getX())
	      {
	        this.isMoveRight = true;
	      }
	      else
	      {
	        this.isMoveRight = false;
	      }
	}
	
	public void attackHero()
	{
		this.attackDelays = this.attackDelay ;
	}
	
	private boolean checkRangeAttack()
	{
		// Only horizontal distance counts: a hero 500 units to the left gives -500, inside ±600.
		// Being in range also refreshes and shows the health bar every frame.
		float space = this.hero.getX() - getX();

	    boolean canHitHero = false;
	    if ((space <= this.range) && (space >= -this.range)) {
	      canHitHero = true;
	       
	      showHealthBar();
	    }
	    return canHitHero;
	}
	
	private boolean checkMoveAttack()
	{
		// Same horizontal test with a fixed 550 bound, narrower than the 600 range.
		float space = this.hero.getX() - getX();

	    boolean canMoveHero = false;
	    if ((space <= 550.0F) && (space >= -550.0F)) {
	      canMoveHero = true;
	    }

	    return canMoveHero;
	}
	
	private void showHealthBar()
	{
		this.bossHealthBar.setValue(getHealthRate());
	    this.bossHealthBar.setVisible(true);
	}

	@Override
	protected void die()
	{
		// Forced, so the death frame replaces any one-shot clip still waiting on completion.
		chState(DIE, true);
	    this.bossHealthBar.setVisible(false);
	    this.noGravity = false;
	    super.die();
	}


	protected void chState(int newstate)
	{
	    chState(newstate, false);
	}


	protected void chState(int newstate, boolean force)
	{
	    // Asking for the current state does nothing, so update's per-frame WALK request does not
	    // restart the walking loop.
	    if (this.state != newstate)
	    {
	      // A one-shot clip still playing blocks unforced changes; forcing clears the wait and
	      // plays the new state.
	      if (this.waitingOnComplete)
	      {
	        if (!force) {
	          return;
	        }
	        this.waitingOnComplete = false;
	      }

	      int oldState = this.state;
	      this.state = newstate;
	      switch (this.state)
	      {
	      case IDLE:
	        this.clip.playFrames(this.idleFrames, true);
	        break;
	      case WALK:
	        this.clip.playFrames(this.walkFrames, true);
	        break;
	      case JUMP:
	        this.clip.singleFrame(0);
	        break;
	      case ATTACKED:
	        this.clip.playFrames(this.attackedFrames, false);
	        // The state holds until the clip listener's onComplete clears this flag.
	        this.waitingOnComplete = true;
	        break;
	      case ATTACK_HERO:
	        this.clip.playFrames(this.attackHeroFrames, false);
	        this.waitingOnComplete = true;
	        break;
	      
		   case HIT_BY_BULLET:
		        this.clip.playFrames(this.hitByBulletFrames, false);
		        this.waitingOnComplete = true;
		        break;
	      case DIE:
	        this.clip.singleFrame(this.dieFrame);
	        break;
	      case ATTACK_HERO2:
		        this.clip.playFrames(this.attackHeroFrames2, false);
		        this.waitingOnComplete = true;
		        break;
	      case ATTACK_GROUND:
		        this.clip.playFrames(this.attackGroundFrames, false);
		        this.waitingOnComplete = true;
		        break;
	      case ATTACK_UNTI:
		        this.clip.playFrames(this.attackUntiFrames, false);
		        this.waitingOnComplete = true;
		        break;
	      default:
	        // An unknown number leaves state and clip unchanged, though a forced call has already
	        // cleared waitingOnComplete.
	        this.state = oldState;
	      }
	    }
	  }

	
}
