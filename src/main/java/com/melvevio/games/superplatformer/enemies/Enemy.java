package com.melvevio.games.superplatformer.enemies;

import com.badlogic.gdx.math.MathUtils;
import com.melvevio.MessageEvent;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.Attack;
import com.melvevio.games.superplatformer.Bullet;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.Level;

/**
 * Base of every enemy: its stats, the damage handlers and death, which fires ON_DIE so that the
 * level hears of it. The damage* fields describe the projectile it hands to Level.enemysAttack.
 */
public class Enemy extends Entity {

    public static final int ON_DIE = 1;

    protected Level level;
    public boolean hasDied;

    public float health = 10;
    public float sp = 1;
    public float damage = 5;
    public float damageHeal = 1;
    public float damageSpeed = 300;
    public float damageRadius = 20;
    public float damageTime = 2;
    public boolean damageGravity;
    public float damageSpin;
    public float def;
    public float defRange;
    public float attackDelay = 0.5f;
    public float range = 400;
    public float rangeX = 500;
    public float rangeY = 300;
    public float cashrangeX;
    public float cashrangeY;
    public boolean track;
    public String attackImage = "eatk_wave1";
    public int attackExpImage;
    public float moveSpeed = 200;

    /**
     * Defence takes def plus a random part of defRange off each hit.
     */
    private void hit(float amount) {
        health -= Math.max(0, amount - def - MathUtils.random(defRange));
    }

    public void attackedByHero(Hero hero, float damageMultiplier) {
        hit(Hero.DAMAGE * damageMultiplier);
    }

    public void attackedBy(Attack attack) {
        hit(attack.getDamage() * Hero.damageRate());
    }

    public void attackedBy(Bullet bullet) {
        hit(bullet.getDamage());
    }

    public void attackedBy(Monster2 monster2) {
        hit(monster2.damage);
    }

    public void attackHero(Hero hero) {
    }

    public void flip() {
        setScaleX(-getScaleX());
    }

    protected void die() {
        hasDied = true;
        fire(new MessageEvent(ON_DIE));
    }
}
