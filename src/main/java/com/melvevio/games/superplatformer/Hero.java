/*
 * Turns button input into movement, jumps and attacks for the player's body, and keeps its health,
 * energy and bullet stocks. The level calls update each frame, which counts down the attack pause,
 * hurt time and dash, fills energy, sets the run speed and clears onGround before moving; the
 * level's land pass then calls hitLand, which sets onGround again on a landing. Attacks and
 * bullets are built here and handed to the level through addShot, which moves them and drops them
 * when they fire their end messages.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

/**
 * The player's body. The on-screen buttons drive it; the six upgrade stats set its health, the
 * rate on its hits, its run speed, how fast energy fills, the bonus bullets per stock and the
 * pause between attacks.
 */
public class Hero extends Entity {

    public static final float DAMAGE = 10;
    public static final float MAX_ENERGY = 100;
    private static final float JUMP_SPEED = 950;

    private final Level level;
    public final float maxHealth;
    public float health;
    public float energy;
    private final float runSpeed;
    private final float energyRate;
    private final int bonus;
    private final float attackPause;

    /**
     * Bullet count for each type, indexed by type; bulletType picks the slot that shoot uses and
     * the HUD shows.
     */
    private final int[] bullets = new int[6];
    private int bulletType = 1;
    private boolean left;
    private boolean right;
    private boolean facingRight = true;
    private boolean onGround;
    private float attackWait;
    private float dashTime;
    private float hurtTime;

    public Hero(Level level) {
        this.level = level;
        setSize(60, 130);
        setImage(new Image(SuperPlatformer.atlas.findRegion("hero")));
        airFriction = 0;
        // At level 1 each stat gives its base: 100 health, 300 speed, 10 energy a second, no
        // bonus, a 0.5 s pause. At level 3: 140 health, 360 speed, 16 energy a second, 2 bonus
        // bullets, and 0.5 / 1.4, about 0.36 s.
        maxHealth = 100 + 20 * (stat(1) - 1);
        health = maxHealth;
        runSpeed = 300 + 30 * (stat(3) - 1);
        energyRate = 10 + 3 * (stat(4) - 1);
        bonus = stat(5) - 1;
        attackPause = 0.5f / (1 + 0.2f * (stat(6) - 1));
    }

    private static int stat(int id) {
        return SuperPlatformer.data.getStat(id);
    }

    /**
     * The rate on all the hero's hits, from the Damage level.
     */
    public static float damageRate() {
        // Level 3 gives 1.5, so a type 2 bullet does (6 + 4) * 1.5 = 15.
        return 1 + 0.25f * (stat(2) - 1);
    }

    public void setLeft(boolean pressed) {
        left = pressed;
    }

    public void setRight(boolean pressed) {
        right = pressed;
    }

    public void jump() {
        // onGround reflects the last frame's land pass, so a jump works only when land was under
        // the body then.
        if (!onGround) {
            return;
        }
        onGround = false;
        setVY(JUMP_SPEED);
        Attack effect = newAttack();
        effect.onAttack();
        effect.setEffect(0);
        effect.setPosition(getX() + getWidth() / 2 - effect.getWidth() / 2, getY() + 1);
    }

    public void attack() {
        // update lowers attackWait by delta every frame, so any value at or below zero allows an
        // attack.
        if (attackWait > 0) {
            return;
        }
        attackWait = attackPause;
        Attack attack = newAttack();
        // In the air the attack is ranged: launched from mid height at speed 700 through launch2.
        if (!onGround) {
            attack.onRange();
            attack.setEffect(8);
            place(attack, getY() + getHeight() / 2 - attack.getHeight() / 2);
            attack.launch2(facingRight, 700);
            return;
        }
        // With a direction held the attack is a dash; for 0.2 s update drives the body at 2.5
        // times run speed.
        if (left || right) {
            attack.onDash();
            dashTime = 0.2f;
        } else {
            attack.onAttack();
        }
        // Damage levels above 4 all show effect 4.
        attack.setEffect(Math.min(stat(2), 4));
        place(attack, getY() + 1);
        attack.launch(facingRight);
    }

    /**
     * The multi attack, when the energy bar is full; it empties the bar.
     */
    public void skill() {
        if (energy < MAX_ENERGY) {
            return;
        }
        energy = 0;
        Attack attack = newAttack();
        attack.onMulti();
        attack.setEffect(10);
        place(attack, getY() + 1);
        attack.launch(facingRight);
    }

    public void shoot() {
        // Only the current type's stock is used; an empty one does nothing even when other types
        // hold bullets.
        if (bullets[bulletType] <= 0) {
            return;
        }
        bullets[bulletType]--;
        SuperPlatformer.media.playSound("bullet");
        Bullet bullet = new Bullet(bulletType, facingRight);
        bullet.setPosition(getX() + getWidth() / 2 - bullet.getWidth() / 2, getY() + getHeight() / 2);
        level.addShot(bullet);
    }

    public void addBullets(int type, int amount) {
        // Every pickup adds the bonus: a stock of 5 at bonus 2 gives 7. The last type picked up
        // becomes the one shot.
        bullets[type] += amount + bonus;
        bulletType = type;
    }

    public int getBullets() {
        return bullets[bulletType];
    }

    public void hurt(float damage) {
        // Hits within a second of the last one are ignored; update counts hurtTime down and shows
        // the body at half alpha meanwhile.
        if (hurtTime > 0) {
            return;
        }
        health -= damage;
        hurtTime = 1;
    }

    private Attack newAttack() {
        Attack attack = new Attack();
        attack.setLevel(level);
        level.addShot(attack);
        return attack;
    }

    private void place(Attack attack, float y) {
        // Attacks start 30 px ahead of the centre, on the side the body faces.
        float ahead = facingRight ? 30 : -30;
        attack.setPosition(getX() + getWidth() / 2 - attack.getWidth() / 2 + ahead, y);
    }

    @Override
    public void update(float delta) {
        attackWait -= delta;
        hurtTime -= delta;
        energy = Math.min(MAX_ENERGY, energy + energyRate * delta);
        // When both buttons are held, left wins.
        if (left) {
            facingRight = false;
        } else if (right) {
            facingRight = true;
        }
        if (dashTime > 0) {
            dashTime -= delta;
            setVX(facingRight ? runSpeed * 2.5f : -runSpeed * 2.5f);
        } else if (left || right) {
            setVX(facingRight ? runSpeed : -runSpeed);
        } else {
            setVX(0);
        }
        setScaleX(facingRight ? 1 : -1);
        getColor().a = hurtTime > 0 ? 0.5f : 1;
        // Cleared before moving so that only a landing in this frame's land pass sets it again.
        onGround = false;
        super.update(delta);
    }

    @Override
    public void hitLand(Entity land) {
        // Checked before super.hitLand zeroes v.y: only a falling or resting body counts as on the
        // ground, not one bumping land from below.
        if (v.y <= 0) {
            onGround = true;
        }
        super.hitLand(land);
    }
}
