/*
 * Opens the upgrade shop by losing the first level, then works it as a player would, clicking
 * cards and dialog buttons found by their region names. Helpers look up a stat card by id, test
 * for a visible label with exact text, and test whether an actor is actually shown. Money and stat
 * levels live in the shared SuperPlatformer.data, so a test sets them before calling openShop for
 * the shop to be built with them. One test reads the saved preferences back from disk.
 */
package com.melvevio.games.superplatformer.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.backends.headless.HeadlessPreferences;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.melvevio.games.superplatformer.GameData;
import com.melvevio.games.superplatformer.GameTestBase;
import com.melvevio.games.superplatformer.Hero;
import com.melvevio.games.superplatformer.HeroStat;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.levels.Level1;
import java.util.Arrays;
import org.junit.Test;

public class UpgradeTest extends GameTestBase {

    /** Ends the level lost, which leads to the shop. */
    private Upgrade openShop(int money) {
        // Set before the level ends so the shop reads this amount when it opens.
        SuperPlatformer.data.setMoney(money);
        one(Hero.class).health = 0;
        // One short step is enough for the game to switch screens; the cast fails if the new
        // screen is not the shop.
        step(0.02f);
        return (Upgrade) screen();
    }

    /**
     * Searches every HeroStat under the current stage root and returns the first with this id, or
     * null when none matches.
     */
    private HeroStat card(int id) {
        for (HeroStat stat : all(screen().getStage().getRoot(), HeroStat.class)) {
            if (stat.getId() == id) {
                return stat;
            }
        }
        return null;
    }

    /**
     * Only the label's own visibility is checked, so a visible label inside a hidden group still
     * counts.
     */
    private static boolean shows(Group root, String text) {
        for (Label label : all(root, Label.class)) {
            if (label.getText().toString().equals(text) && label.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks up the parent chain, so any hidden ancestor hides the actor; it must also be attached
     * to a stage.
     */
    private static boolean onScreen(Actor actor) {
        for (Actor a = actor; a != null; a = a.getParent()) {
            if (!a.isVisible()) {
                return false;
            }
        }
        return actor.getStage() != null;
    }

    @Test
    public void buyingThroughTheDialogRaisesTheStatAndRefreshesTheCard() {
        Upgrade shop = openShop(1200);
        assertTrue(shows(shop.getStage().getRoot(), "1200"));
        click(card(1));
        UpgradeDialog dialog = one(UpgradeDialog.class);
        assertTrue(shows(dialog, "Upgrade Health Lv.2"));
        assertTrue(shows(dialog, "500"));

        click(byRegion(dialog, "upgrade-confirm-btn"));
        // 1200 minus the level 2 price of 500 leaves 700.
        assertEquals(700, SuperPlatformer.data.getMoney());
        assertEquals(2, SuperPlatformer.data.getStat(1));
        click(byRegion(dialog, "ok_btn"));

        assertNull(dialog.getStage());
        assertTrue(shows(card(1), "Lv.2"));
        // The card now shows the next price; the expected prices fit 500 times the current level
        // for ids 1 and 2.
        assertTrue(shows(card(1), "1000"));
        assertTrue(shows(shop.getStage().getRoot(), "700"));
    }

    @Test
    public void tooLittleMoneyShowsTheDisabledButtonAndBuysNothing() {
        openShop(400);
        click(card(2));
        UpgradeDialog dialog = one(UpgradeDialog.class);
        // With 400 below the price of 500, only the disabled button exists, and clicking it
        // changes neither money nor level.
        assertNull(byRegion(dialog, "upgrade-confirm-btn"));
        click(byRegion(dialog, "upgrade-disble-btn"));
        assertEquals(400, SuperPlatformer.data.getMoney());
        assertEquals(1, SuperPlatformer.data.getStat(2));

        click(byRegion(dialog, "cancel_btn"));
        assertNull(dialog.getStage());
    }

    @Test
    public void energyAndAttackSpeedCostAThousandALevel() {
        // Set before openShop so card 6 is built at level 3.
        SuperPlatformer.data.setStat(6, 3);
        openShop(0);
        assertTrue(shows(card(4), "1000"));
        // Ids 4 and 6 are expected at 1000 per current level: level 3 gives 3000, level 1 gives
        // 1000.
        assertTrue(shows(card(6), "3000"));
        assertTrue(shows(card(2), "500"));
        click(card(6));
        assertTrue(shows(one(UpgradeDialog.class), "Upgrade Atk Speed Lv.4"));
        assertTrue(shows(one(UpgradeDialog.class), "3000"));
    }

    @Test
    public void arrowsPageBetweenTheTwoGroupsOfStats() {
        Upgrade shop = openShop(0);
        Group root = shop.getStage().getRoot();
        assertTrue(onScreen(card(1)));
        assertFalse(onScreen(card(4)));
        // The first page shows ids 1 to 3 and hides previous; the second shows 4 to 6 and hides
        // next.
        assertFalse(onScreen(byRegion(root, "previous_btn")));

        click(byRegion(root, "next_btn"));
        assertTrue(onScreen(card(4)) && onScreen(card(5)) && onScreen(card(6)));
        assertFalse(onScreen(card(1)));
        assertFalse(onScreen(byRegion(root, "next_btn")));

        click(byRegion(root, "previous_btn"));
        assertTrue(onScreen(card(1)));
        assertFalse(onScreen(card(4)));
    }

    @Test
    public void backStartsANewLevelAndTheTrackerHearsEachScreen() {
        Level first = (Level) screen();
        Upgrade shop = openShop(0);
        click(byRegion(shop.getStage().getRoot(), "back_btn"));
        assertTrue(screen() instanceof Level1);
        assertNotSame(first, screen());
        // Expected tracker calls in order: the first level's screen, one event, the shop's screen,
        // then the new level's screen.
        assertEquals(Arrays.asList("screen 3", "event 2", "screen 101", "screen 3"), tracked);
    }

    @Test
    public void moneyAndLevelsAreSavedForTheNextRun() {
        SuperPlatformer.data.setMoney(1234);
        SuperPlatformer.data.setStat(3, 4);
        // A fresh reader on the same prefs file proves the setters wrote through to storage under
        // keys "money" and "stat" plus the id.
        HeadlessPreferences saved = new HeadlessPreferences(GameData.PREFS, PREFS_DIR);
        assertEquals(1234, saved.getInteger("money"));
        assertEquals(4, saved.getInteger("stat3"));
    }
}
