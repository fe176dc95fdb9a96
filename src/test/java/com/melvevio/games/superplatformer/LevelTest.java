/*
 * Plays Level1 on the headless game to check what the map builds, the shared boss health bar, how
 * hero attacks move and end, how mystery boxes and stocks feed the hero's bullets, enemy
 * projectiles, and how winning or losing swaps to the upgrade screen with tracker ids. Helpers
 * place the hero, add loose attacks and collect message codes.
 */
package com.melvevio.games.superplatformer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.melvevio.MessageListener;
import com.melvevio.games.superplatformer.enemies.Boss1;
import com.melvevio.games.superplatformer.enemies.Boss2;
import com.melvevio.games.superplatformer.enemies.Boss3;
import com.melvevio.games.superplatformer.enemies.Monster1;
import com.melvevio.games.superplatformer.enemies.Monster2;
import com.melvevio.games.superplatformer.enemies.Monster9;
import com.melvevio.games.superplatformer.enemies.Spike;
import com.melvevio.games.superplatformer.levels.Level1;
import com.melvevio.games.superplatformer.panel.BulletIcon;
import com.melvevio.games.superplatformer.screens.Upgrade;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;

public class LevelTest extends GameTestBase {

    private Level level() {
        return (Level) screen();
    }

    private Group root() {
        return screen().getStage().getRoot();
    }

    /**
     * The returned list fills as messages arrive, so register it before stepping the frames that
     * fire them.
     */
    private static List<Integer> messages(Actor actor) {
        final List<Integer> got = new ArrayList<Integer>();
        actor.addListener(new MessageListener() {
            @Override
            protected void receivedMessage(int message, Actor sender) {
                got.add(message);
            }
        });
        return got;
    }

    /** Puts the hero on the ground at x and lets the camera follow. */
    private Hero heroAt(float x) {
        Hero hero = level().hero;
        hero.setPosition(x, 272);
        step(0.1f);
        return hero;
    }

    private Attack shot(float x, float y) {
        Attack attack = new Attack();
        attack.setLevel(level());
        attack.setPosition(x, y);
        level().addShot(attack);
        return attack;
    }

    private static float fill(BossHealthBar bar) {
        // The second image found in the bar is the fill, and its horizontal scale is the boss's
        // health fraction, e.g. 290/300 after one attack on Boss3.
        return all(bar, Image.class).get(1).getScaleX();
    }

    @Test
    public void theLevelIsBuiltFromTheMapAndTheBossesShareOneBar() {
        assertEquals(1, all(root(), Hero.class).size());
        assertEquals(2, all(root(), Monster1.class).size());
        assertEquals(2, all(root(), Monster9.class).size());
        assertEquals(2, all(root(), MysteryBox.class).size());
        assertEquals(3, all(root(), BulletStock.class).size());
        List<Spike> spikes = all(root(), Spike.class);
        assertEquals(3, spikes.size());
        assertEquals(1, spikes.stream().filter(s -> s.getWidth() == 60).count());
        List<BossHealthBar> bars = all(root(), BossHealthBar.class);
        assertEquals(1, bars.size());
        assertFalse(bars.get(0).isVisible());

        one(Boss3.class).attackedBy(new Attack());
        assertTrue(bars.get(0).isVisible());
        // A fresh Attack takes 10 off Boss3's 300; hitting Boss1 next moves the single bar to
        // Boss1's 140/150, the boss hit last.
        assertEquals(290 / 300f, fill(bars.get(0)), 0.001f);
        one(Boss1.class).attackedBy(new Attack());
        assertEquals(140 / 150f, fill(bars.get(0)), 0.001f);
        assertNotNull(one(Boss2.class));
    }

    @Test
    public void whileTheBossBarShowsEveryButtonTakesEachTouchOnIt() {
        one(Boss1.class).attackedBy(new Attack());
        BossHealthBar bar = one(BossHealthBar.class);
        // The five image buttons beside the bar plus the bullet icon make six targets.
        List<Actor> buttons = new ArrayList<Actor>(all(bar.getParent(), ImageButton.class));
        buttons.add(one(BulletIcon.class));
        assertEquals(6, buttons.size());
        buttons.add(bar);
        for (Actor button : buttons) {
            // Each target is probed on a 10 by 10 grid at 0.05, 0.15 up to 0.95 of its size; every
            // probe must land on the target or a child, so no actor overlaps any of them, the bar
            // included.
            for (float fx = 0.05f; fx < 1; fx += 0.1f) {
                for (float fy = 0.05f; fy < 1; fy += 0.1f) {
                    Vector2 at = button.localToStageCoordinates(new Vector2(button.getWidth() * fx, button.getHeight() * fy));
                    assertTrue(screen().getStage().hit(at.x, at.y, true).isDescendantOf(button));
                }
            }
        }
    }

    @Test
    public void anAttackKeepsItsSpeedAndEndsOnLandOffScreenOrInTime() {
        Hero hero = heroAt(300);
        hero.attack();
        Attack attack = one(Attack.class);
        List<Integer> got = messages(attack);
        float x = attack.getX();
        step(0.1f);
        // The velocity stays 800 px/s, and the 20 px tolerance covers step rounding to whole
        // frames.
        assertEquals(800, attack.v.x, 0.001f);
        assertEquals(x + 800 * 0.1f, attack.getX(), 20);
        step(0.15f);
        // About 0.25 s after launch the attack has ended with REMOVE_NO_EXP alone and left the
        // stage.
        assertEquals(Arrays.asList(Attack.REMOVE_NO_EXP), got);
        assertNull(attack.getParent());

        List<Integer> offScreen = messages(shot(3000, 300));
        // Here y 270 - 120 + 2 puts the shot in land, ending with REMOVE, while the one at x 3000
        // starts off screen and ends with REMOVE_NO_EXP.
        List<Integer> onLand = messages(shot(600, 270 - 120 + 2));
        step(0.02f);
        assertEquals(Arrays.asList(Attack.REMOVE_NO_EXP), offScreen);
        assertEquals(Arrays.asList(Attack.REMOVE), onLand);
    }

    @Test
    public void anAttackEndsOnTheEnemyItHits() {
        Monster1 monster = all(root(), Monster1.class).get(0);
        Hero hero = heroAt(monster.getX() - 100);
        hero.attack();
        Attack attack = one(Attack.class);
        List<Integer> got = messages(attack);
        // Two frames are enough for the attack launched 100 px away to kill the monster and be
        // spent on it.
        step(0.02f);
        assertTrue(monster.hasDied);
        assertEquals(Arrays.asList(Attack.REMOVE), got);
        assertNull(attack.getParent());
    }

    @Test
    public void aMultiAttackPassesWallsAndHitsEachEnemyOnce() {
        Attack attack = new Attack();
        // After launch(false) the attack moves toward smaller x from 40, and both bosses are then
        // moved into its path.
        attack.onMulti();
        attack.setEffect(10);
        attack.setPosition(40, 273);
        attack.launch(false);
        level().addShot(attack);
        List<Integer> got = messages(attack);
        Boss1 boss1 = one(Boss1.class);
        Boss3 boss3 = one(Boss3.class);
        boss1.setPosition(60, 300);
        boss3.setPosition(120, 300);
        step(0.1f);
        // Each boss loses one attack's 10 despite several frames of overlap, 150 to 140 and 300 to
        // 290, no removal message fires, and the attack keeps moving left past x 32.
        assertEquals(140, boss1.health, 0.001f);
        assertEquals(290, boss3.health, 0.001f);
        assertTrue(got.isEmpty());
        assertTrue(attack.getX() < 32);
    }

    @Test
    public void anAttackOnAMysteryBoxReleasesOneBouncingStock() {
        MysteryBox box = all(root(), MysteryBox.class).get(0);
        Hero hero = heroAt(box.getX() - 120);
        hero.attack();
        step(0.1f);
        assertTrue(box.isUsed());
        List<BulletStock> stocks = all(root(), BulletStock.class);
        assertEquals(4, stocks.size());
        BulletStock released = stocks.get(3);
        hero.setPosition(300, 272);
        boolean bounced = false;
        // Up to 600 frames, ten seconds, run until the stock rests with gravity off; a bounce is
        // any frame where a falling velocity turns upward.
        for (int i = 0; i < 600 && !released.noGravity; i++) {
            float falling = released.v.y;
            step(1 / 60f);
            bounced |= falling < 0 && released.v.y > 0;
        }
        assertTrue(bounced);
        assertTrue(released.noGravity);
        assertEquals(0, released.v.len(), 0.001f);

        // Attacking the used box again releases nothing, so the count stays at four.
        heroAt(box.getX() - 120).attack();
        step(0.1f);
        assertEquals(4, all(root(), BulletStock.class).size());
    }

    @Test
    public void aStockAddsBulletsAndSetsTheIconAndAShotTakesOne() {
        BulletStock stock = all(root(), BulletStock.class).get(1);
        // The second stock on the map is type 4; walking onto it removes it, gives the hero 6
        // bullets and switches the icon to bullet_icon4.
        assertEquals(4, stock.getType());
        heroAt(stock.getX());
        Hero hero = level().hero;
        assertNull(stock.getParent());
        assertEquals(6, hero.getBullets());
        BulletIcon icon = one(BulletIcon.class);
        assertNotNull(byRegion(icon, "bullet_icon4"));

        // Tapping the icon fires one Bullet and spends one of the six.
        click(icon);
        assertEquals(5, hero.getBullets());
        assertEquals(1, all(root(), Bullet.class).size());
    }

    @Test
    public void anEnemyProjectileReachesAndHurtsTheHero() {
        Hero hero = heroAt(300);
        float health = hero.health;
        // The projectile starts 400 px to the hero's right; after one second it has reached him,
        // taken off 5 health and left the stage.
        level().enemysAttack(false, hero.getX() + 400, hero.getY(), "eatk_shuriken", 5, 1, 550, 20, 10, false, false,
                200, 0, 0, 800);
        EnemyAttack attack = one(EnemyAttack.class);
        step(1);
        assertEquals(health - 5, hero.health, 0.001f);
        assertNull(attack.getParent());
    }

    @Test
    public void enemysSpikeRaisesASpike() {
        level().enemysSpike(700, 272);
        List<Spike> spikes = all(root(), Spike.class);
        assertEquals(4, spikes.size());
        assertEquals(700, spikes.get(3).getX(), 0.001f);
    }

    @Test
    public void killingTheLastBossWinsTheLevelWithItsMoney() {
        Level level = level();
        // Each Monster2 touch kills a boss here; while a boss is still alive the level stays the
        // current screen.
        one(Boss1.class).attackedBy(new Monster2());
        one(Boss2.class).attackedBy(new Monster2());
        step(0.05f);
        assertSame(level, screen());
        one(Boss3.class).attackedBy(new Monster2());
        step(0.05f);
        assertTrue(screen() instanceof Upgrade);
        // The last boss's death ends the level within a few frames, credits 1500 money and records
        // screen 3 at start, event 2 at the end and screen 101 for the upgrade screen.
        assertEquals(1500, SuperPlatformer.data.getMoney());
        assertEquals(Arrays.asList("screen 3", "event 2", "screen 101"), tracked);
    }

    @Test
    public void theHerosDeathLosesTheLevel() {
        // Damage far beyond the hero's health kills him, and the loss takes the same route to the
        // upgrade screen.
        level().hero.hurt(1000);
        step(0.05f);
        assertTrue(screen() instanceof Upgrade);
        assertEquals(Arrays.asList("screen 3", "event 2", "screen 101"), tracked);
    }

    @Test
    public void aFallOutOfTheMapLosesTheLevel() {
        level().hero.setPosition(1850, 100);
        step(0.5f);
        assertTrue(screen() instanceof Upgrade);
    }

    @Test
    public void maxHealthRaisesTheHerosHealth() {
        // Stat 1 raised to 3 before a level is built gives its hero 140 maximum health and starts
        // him full.
        SuperPlatformer.data.setStat(1, 3);
        Hero hero = new Level1().hero;
        assertEquals(140, hero.maxHealth, 0.001f);
        assertEquals(140, hero.health, 0.001f);
    }
}
