/*
 * Drives enemy behaviour through the running game that GameTestBase sets up, fetching actors with
 * one/all and advancing time with step. Each test shapes an enemy's state or position directly,
 * then checks what the game's own update or attack handling does with it.
 */
package com.melvevio.games.superplatformer.enemies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.melvevio.games.superplatformer.EnemyAttack;
import com.melvevio.games.superplatformer.GameTestBase;
import com.melvevio.games.superplatformer.Hero;
import java.util.Arrays;
import org.junit.Test;

public class EnemiesTest extends GameTestBase {

    @Test
    public void aBossOneShotAnimationHoldsItsStateUntilTheClipCompletes() {
        Boss1 boss = one(Boss1.class);
        boss.chState(3);
        boss.chState(1);
        // The first change to 3 is still holding, so the request for 1 is ignored.
        assertEquals(3, boss.state);
        // Advancing the clip by a quarter second lets it finish here, after which the same request
        // for 1 takes effect.
        boss.clip.act(0.25f);
        boss.chState(1);
        assertEquals(1, boss.state);
    }

    @Test
    public void anEnemyKilledDuringAOneShotAnimationShowsItsDeathFrame() throws Exception {
        Hero hero = one(Hero.class);
        for (Class<? extends Enemy> type : Arrays.asList(Boss1.class, Boss2.class, Boss3.class, Monster1.class,
                Monster9.class)) {
            Enemy enemy = one(type);
            // getDeclaredMethod and getDeclaredField look only at the concrete class, so each
            // listed type must declare its own chState and state.
            type.getDeclaredMethod("chState", int.class).invoke(enemy, 4);
            enemy.health = 0;
            enemy.attackedByHero(hero, 1);
            assertEquals(type.getSimpleName(), 6, type.getDeclaredField("state").getInt(enemy));
        }
    }

    @Test
    public void aMonsterTurnsAtAWallAndFiresAtTheHeroInRange() {
        Hero hero = one(Hero.class);
        hero.setPosition(1000, 272);
        Monster1 monster = all(screen().getStage().getRoot(), Monster1.class).get(0);
        monster.setPosition(40, 272);
        monster.isMoveRight = false;
        // The monster starts at x 40 heading left; 0.3 s of updates is expected to bring it to the
        // wall and turn it right.
        step(0.3f);
        assertTrue(monster.isMoveRight);

        hero.setPosition(monster.getX() + 200, 272);
        boolean fired = false;
        // At most 240 steps of 1/60 s, four seconds of game time, with the hero 200 px to the
        // right at the same height.
        for (int i = 0; i < 240 && !fired; i++) {
            step(1 / 60f);
            fired = !all(screen().getStage().getRoot(), EnemyAttack.class).isEmpty();
        }
        assertTrue(fired);
    }
}
