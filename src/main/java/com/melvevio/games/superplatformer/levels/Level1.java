/*
 * Sets up the first level: its background, map file, boss warning music and level music, plus a
 * boss health bar overlay shared by up to three bosses. Map objects named boss1, boss2 and boss3
 * each spawn the matching boss. Each boss is centred horizontally in the object's rectangle at a
 * fixed height and linked to the hero, this level and bossListener. heroKillBoss and update only
 * delegate to Level.
 */
package com.melvevio.games.superplatformer.levels;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.BossHealthBar;
import com.melvevio.games.superplatformer.Level;
import com.melvevio.games.superplatformer.SuperPlatformer;
import com.melvevio.games.superplatformer.enemies.Boss1;
import com.melvevio.games.superplatformer.enemies.Boss2;
import com.melvevio.games.superplatformer.enemies.Boss3;

public class Level1 extends Level {

    private BossHealthBar healthBar ;
    
    private Boss1 boss1;
    private Boss2 boss2;
    private Boss3 boss3;

    public Level1 () {
        super(1);
        healthBar = new BossHealthBar();
        // The bar's x is set to half the level width and its y to 30.
        healthBar.setX(this.getWidth()/2);
        healthBar.setY(30);
        addOverlayChild(healthBar);
        
        // The same bar instance is handed to all three bosses.
        boss1.setHealthBar(healthBar);
        boss2.setHealthBar(healthBar);
        boss3.setHealthBar(healthBar);
        
    }
    
    @Override
    protected void init() {
        // Assigns the inherited background, map path and warning-music name, then starts the
        // level1 music track.
        levelBg = new Image(SuperPlatformer.atlas.findRegion("mission1"));
        tmxFile = "tiled/level1.tmx";
        warningMusic = "boss1";
        
        SuperPlatformer.media.playMusic("level1");
    }

    @Override
    protected void createOtherEntity(MapObject obj) {
        // The checks are independent ifs, and each match creates a new instance that replaces any
        // earlier one in that field.
        if (obj.getName().equals("boss1")) {
               
            Rectangle rect = ((RectangleMapObject)obj).getRectangle();
            boss1 = new Boss1();
            // Centres the boss horizontally in the map rectangle; rect x 1000, width 400 and boss
            // width 200 give x 1100. The y value ignores the rectangle.
            boss1.setX(rect.x + (rect.width- boss1.getWidth())/2);
            boss1.setY(432);
            boss1.setHero(hero);
            boss1.setLevel(this);
            addEntity(boss1);
            boss1.addListener(bossListener);
             }
        if (obj.getName().equals("boss2")) {
               
            Rectangle rect = ((RectangleMapObject)obj).getRectangle();
            boss2 = new Boss2();
            boss2.setX(rect.x + (rect.width- boss2.getWidth())/2);
            boss2.setY(432);
            boss2.setHero(hero);
            boss2.setLevel(this);
            addEntity(boss2);
            boss2.addListener(bossListener);
              
             }
        if (obj.getName().equals("boss3")) {
               
            Rectangle rect = ((RectangleMapObject)obj).getRectangle();
            boss3 = new Boss3();
            boss3.setX(rect.x + (rect.width- boss3.getWidth())/2);
            boss3.setY(432);
            boss3.setHero(hero);
            boss3.setLevel(this);
            addEntity(boss3);
            boss3.addListener(bossListener);
              
             }
    }
    
    @Override
    public void heroKillBoss() {
        super.heroKillBoss();
        
    }

    @Override
    protected void update (float delta) {
        super.update(delta);
        
    }
}
