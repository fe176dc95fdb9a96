/*
 * Builds a level from a Tiled map and runs its world each frame. The constructor lets the subclass
 * set the background, map file and warning music in init, then reads every map object: the hero
 * first, so monsters built later can be given it, then land, boxes, monsters, spikes, stocks and
 * anything else through createOtherEntity. Each update moves the bodies near the view, resolves
 * contacts, pushes bodies out of land, pays for and clears dead enemies and scrolls the world, and
 * only then drops the entities marked as removed. Shots end through shotListener, bosses report
 * deaths through bossListener, and the result goes once to the game's callback.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ObjectFloatMap;
import com.badlogic.gdx.utils.ObjectMap;
import com.badlogic.gdx.utils.ObjectSet;
import com.melvevio.MessageEvent;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.platformerLib.Entity;
import com.melvevio.games.superplatformer.enemies.Enemy;
import com.melvevio.games.superplatformer.enemies.Monster1;
import com.melvevio.games.superplatformer.enemies.Monster9;
import com.melvevio.games.superplatformer.enemies.Spike;
import com.melvevio.games.superplatformer.panel.BulletIcon;

/**
 * A level built from a Tiled map: the hero, land, mystery boxes, monsters, spikes and bullet
 * stocks, and what the subclass makes in createOtherEntity. update runs the world: movement,
 * land, contacts, deaths, the camera, and the end of the level, won when every boss is dead and
 * lost when the hero dies or falls out of the map.
 */
public class Level extends StageGame {

    /**
     * Codes handed to the game through call when the level ends.
     */
    public static final int LEVEL_COMPLETED = 11;
    public static final int LEVEL_FAILED = 12;

    private static final int KILL_MONEY = 100;
    private static final int BOSS_MONEY = 500;
    /**
     * Seconds a dead enemy stays in the world before it is removed.
     */
    private static final float DEAD_TIME = 1.5f;

    protected final int levelId;
    protected Image levelBg;
    protected String tmxFile;
    protected String warningMusic;
    protected Hero hero;

    /**
     * Holds every body and all land; moving it scrolls the view, so minus its x is the view's left
     * edge in map pixels.
     */
    private final Group world = new Group();
    /**
     * Bodies that update each frame; land sits only in lands, so it never moves.
     */
    private final Array<Entity> entities = new Array<Entity>();
    private final Array<Entity> lands = new Array<Entity>();
    /**
     * Entities marked during a frame; every pass skips them, and they leave the lists only at the
     * end of update, so no list changes while a loop runs over it.
     */
    private final ObjectSet<Entity> removed = new ObjectSet<Entity>();
    /**
     * Seconds left for each dead enemy; an entry also means its money was paid.
     */
    private final ObjectFloatMap<Enemy> dying = new ObjectFloatMap<Enemy>();
    /**
     * For each multi attack, the enemies it has already hit.
     */
    private final ObjectMap<Attack, ObjectSet<Enemy>> multiHits = new ObjectMap<Attack, ObjectSet<Enemy>>();
    /**
     * Stocks popped out of boxes that have not yet settled.
     */
    private final Array<BulletStock> released = new Array<BulletStock>();
    private float mapWidth;
    private float mapHeight;
    private boolean warned;
    /**
     * Stays 0 while the level runs; end sets it to the first code given.
     */
    private int result;
    private boolean ended;
    private BulletIcon bulletIcon;
    private Label status;
    private Label bulletCount;

    /**
     * An enemy that carries this listener counts as a boss; its ON_DIE message checks whether the
     * level is won.
     */
    protected MessageListener bossListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor sender) {
            if (message == Enemy.ON_DIE) {
                heroKillBoss();
            }
        }
    };

    private final MessageListener shotListener = new MessageListener() {
        @Override
        protected void receivedMessage(int message, Actor sender) {
            // Only a shot not yet marked explodes: an enemy projectile whose time runs out and
            // that then meets the hero fires REMOVE twice in one frame but makes one explosion.
            if (message == Attack.REMOVE && !removed.contains((Entity) sender)) {
                explode(sender);
            }
            if (message == Attack.REMOVE || message == Attack.REMOVE_NO_EXP) {
                removeEntity((Entity) sender);
            }
        }
    };

    public Level(int levelId) {
        this.levelId = levelId;
        // init runs before anything reads levelBg or tmxFile, so the subclass sets them there.
        init();
        // The background covers the screen at its own ratio and is added before the world, so it
        // draws behind.
        fillScreen(levelBg, true, false);
        addChild(levelBg);
        addChild(world);

        TiledMap map = new TmxMapLoader().load(tmxFile);
        MapProperties props = map.getProperties();
        // Map size in pixels: 100 tiles of 32 px give 3200.
        mapWidth = props.get("width", Integer.class) * props.get("tilewidth", Integer.class);
        mapHeight = props.get("height", Integer.class) * props.get("tileheight", Integer.class);
        Array<MapObject> objects = new Array<MapObject>();
        for (MapLayer layer : map.getLayers()) {
            for (MapObject obj : layer.getObjects()) {
                objects.add(obj);
            }
        }
        // The map needs a hero object: the entities built in the next pass and the lines after it
        // use hero.
        for (MapObject obj : objects) {
            if ("hero".equals(obj.getName())) {
                Rectangle rect = ((RectangleMapObject) obj).getRectangle();
                hero = new Hero(this);
                hero.setPosition(rect.x, rect.y);
                addEntity(hero);
            }
        }
        for (MapObject obj : objects) {
            if (!"hero".equals(obj.getName())) {
                createEntity(obj);
            }
        }
        map.dispose();
        // Brings the hero above everything else in the world.
        hero.toFront();
        createHud();
        moveCamera();
    }

    /**
     * Sets levelBg, tmxFile and warningMusic.
     */
    protected void init() {
    }

    protected void createOtherEntity(MapObject obj) {
    }

    /**
     * Each object must be a rectangle; its name chooses what is built.
     */
    private void createEntity(MapObject obj) {
        String name = obj.getName();
        Rectangle rect = ((RectangleMapObject) obj).getRectangle();
        MapProperties props = obj.getProperties();
        if ("land".equals(name)) {
            Entity land = new Entity();
            land.setBounds(rect.x, rect.y, rect.width, rect.height);
            // The land image is a nine-patch with 4 px borders, stretched to the rectangle.
            Image img = new Image(new NinePatch(SuperPlatformer.atlas.findRegion("land"), 4, 4, 4, 4));
            img.setSize(rect.width, rect.height);
            land.setImage(img);
            addLand(land);
        } else if ("mystery".equals(name)) {
            // Boxes and stocks default to 5 bullets of type 1.
            MysteryBox box = new MysteryBox(props.get("amount", 5, Integer.class), props.get("type", 1, Integer.class));
            box.setPosition(rect.x, rect.y);
            addLand(box);
        } else if ("monster1".equals(name)) {
            Monster1 monster = new Monster1();
            monster.setHero(hero);
            monster.setLevel(this);
            place(monster, rect);
        } else if ("monster9".equals(name)) {
            Monster9 monster = new Monster9();
            monster.setHero(hero);
            monster.setLevel(this);
            place(monster, rect);
        } else if ("spike".equals(name)) {
            Spike spike = new Spike();
            spike.setInvisible(props.get("invisible", 0, Integer.class));
            place(spike, rect);
        } else if ("bullet_stock".equals(name)) {
            BulletStock stock = new BulletStock(props.get("amount", 5, Integer.class), props.get("type", 1, Integer.class));
            stock.setImage(stock.getType());
            place(stock, rect);
        } else {
            createOtherEntity(obj);
        }
    }

    private void place(Entity entity, Rectangle rect) {
        // Centres the body across the rectangle with its bottom on the rectangle's bottom: a 64 px
        // rectangle at x 100 and a 40 px body give x 112.
        entity.setPosition(rect.x + (rect.width - entity.getWidth()) / 2, rect.y);
        addEntity(entity);
    }

    private void addLand(Entity land) {
        lands.add(land);
        world.addActor(land);
    }

    public void addEntity(Entity entity) {
        entities.add(entity);
        world.addActor(entity);
    }

    /**
     * An attack, bullet or projectile: it leaves the world when it fires REMOVE or REMOVE_NO_EXP.
     */
    public void addShot(Entity shot) {
        // The listener sits on the shot itself, so messages the shot fires reach it.
        shot.addListener(shotListener);
        addEntity(shot);
    }

    private void removeEntity(Entity entity) {
        removed.add(entity);
    }

    private void explode(Actor actor) {
        Image exp = new Image(SuperPlatformer.atlas.findRegion("explosion"));
        exp.setPosition(actor.getX() + actor.getWidth() / 2 - exp.getWidth() / 2,
                actor.getY() + actor.getHeight() / 2 - exp.getHeight() / 2);
        // The explosion fades over 0.3 s and removes itself; it is not an entity, so nothing
        // collides with it.
        exp.addAction(Actions.sequence(Actions.fadeOut(0.3f), Actions.removeActor()));
        world.addActor(exp);
    }

    //=== HUD
    private void createHud() {
        Label.LabelStyle style = new Label.LabelStyle(SuperPlatformer.font1, Color.WHITE);
        status = new Label("", style);
        status.setFontScale(0.65f);
        status.setPosition(20, getHeight() - 50);
        addOverlayChild(status);

        // Left and right act while held; the other buttons act once per touch.
        hold(button("left_btn", 20, 20), true);
        hold(button("right_btn", 150, 20), false);
        press(button("skill_btn", getWidth() - 390, 70), new Runnable() {
            public void run() {
                hero.skill();
            }
        });
        press(button("attack_btn", getWidth() - 260, 70), new Runnable() {
            public void run() {
                hero.attack();
            }
        });
        press(button("jump_btn", getWidth() - 130, 70), new Runnable() {
            public void run() {
                hero.jump();
            }
        });

        bulletIcon = new BulletIcon();
        bulletIcon.setPosition(getWidth() - 130, 200);
        addOverlayChild(bulletIcon);
        press(bulletIcon, new Runnable() {
            public void run() {
                hero.shoot();
            }
        });
        bulletCount = new Label("", style);
        bulletCount.setFontScale(0.75f);
        bulletCount.setPosition(bulletIcon.getX() - 60, bulletIcon.getY() + 30);
        addOverlayChild(bulletCount);
        updateHud();
    }

    private ImageButton button(String name, float x, float y) {
        ImageButton button = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name)),
                new TextureRegionDrawable(SuperPlatformer.atlas.findRegion(name + "_down")));
        button.setPosition(x, y);
        addOverlayChild(button);
        return button;
    }

    private void hold(Actor button, final boolean left) {
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true keeps the touch, so touchUp follows and the button is released.
                setPressed(true);
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                setPressed(false);
            }

            private void setPressed(boolean pressed) {
                if (left) {
                    hero.setLeft(pressed);
                } else {
                    hero.setRight(pressed);
                }
            }
        });
    }

    private void press(Actor button, final Runnable action) {
        button.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                action.run();
                return true;
            }
        });
    }

    private void updateHud() {
        // Health shows rounded up and never below zero: 12.3 shows 13, -5 shows 0.
        status.setText("HP " + MathUtils.ceil(Math.max(0, hero.health)) + "/" + MathUtils.ceil(hero.maxHealth)
                + "   EN " + (int) hero.energy + "%   $" + SuperPlatformer.data.getMoney());
        bulletCount.setText("x" + hero.getBullets());
    }

    //=== the world
    @Override
    protected void update(float delta) {
        // Once ended the world freezes, though the stage still acts and draws.
        if (ended) {
            return;
        }
        // A long frame would carry fast bodies through thin land.
        delta = Math.min(delta, 1 / 30f);
        // The world sits at minus the camera offset, so this is the view's left edge in map
        // pixels.
        float viewX = -world.getX();
        // n is fixed before the loop, so entities added during it wait for the next frame's
        // update.
        for (int i = 0, n = entities.size; i < n; i++) {
            Entity entity = entities.get(i);
            if (removed.contains(entity)) {
                continue;
            }
            // With ratio 1 a body may be up to 1024 px past either side of the view and still
            // update; shots use 0.1, about 102 px, and end once beyond that.
            float lim = entity.edgeUpdateLimRatio * getWidth();
            if (entity.getRight() < viewX - lim || entity.getX() > viewX + getWidth() + lim) {
                entity.onSkipUpdate();
            } else {
                entity.update(delta);
            }
        }
        // Contacts use the moved positions before land pushes bodies back; the land pass counts
        // the live size, so it also covers shots added during contacts.
        contacts();
        for (int i = 0; i < entities.size; i++) {
            collideLand(entities.get(i));
        }
        // Removals wait until after deaths, the boss warning and the camera, so every pass in this
        // frame sees the same lists.
        deaths(delta);
        warnBoss();
        moveCamera();
        for (Entity entity : removed) {
            entities.removeValue(entity, true);
            if (entity instanceof Attack) {
                multiHits.remove((Attack) entity);
            }
            entity.remove();
        }
        removed.clear();
        updateHud();

        // The level is lost when health runs out or the whole body has fallen below the map's
        // bottom.
        if (hero.health <= 0 || hero.getTop() < 0) {
            end(LEVEL_FAILED);
        }
        // ended makes later updates return at once, so the game hears of the result only once.
        if (result != 0) {
            ended = true;
            call(result);
        }
    }

    /**
     * Edges that only touch do not count: a body whose right is 100 does not overlap one whose x
     * is 100.
     */
    private static boolean overlaps(Actor a, Actor b) {
        return a.getX() < b.getRight() && a.getRight() > b.getX() && a.getY() < b.getTop() && a.getTop() > b.getY();
    }

    private void collideLand(Entity entity) {
        // Dead enemies get no land, so they fall through it.
        if (removed.contains(entity) || entity instanceof Enemy && ((Enemy) entity).hasDied) {
            return;
        }
        // Shots only hear of the land they meet; bodies are also pushed out of it.
        boolean solid = !(entity instanceof Attack || entity instanceof Bullet || entity instanceof EnemyAttack);
        for (Entity land : lands) {
            if (!overlaps(entity, land)) {
                continue;
            }
            // The smaller overlap decides the side: a body sunk 5 px into a floor and reaching 40
            // px across it is pushed up. A tie counts as vertical.
            float overlapX = Math.min(entity.getRight() - land.getX(), land.getRight() - entity.getX());
            float overlapY = Math.min(entity.getTop() - land.getY(), land.getTop() - entity.getY());
            boolean vertical = overlapY <= overlapX;
            // Above or below is judged by the centres.
            boolean above = entity.getY() + entity.getHeight() / 2 > land.getY() + land.getHeight() / 2;
            if (solid && vertical) {
                entity.setY(above ? land.getTop() : land.getY() - entity.getHeight());
            } else if (solid) {
                boolean leftOf = entity.getX() + entity.getWidth() / 2 < land.getX() + land.getWidth() / 2;
                entity.setX(leftOf ? land.getX() - entity.getWidth() : land.getRight());
            }
            // An attack that meets a mystery box from any side strikes it.
            if (vertical || entity instanceof Attack && land instanceof MysteryBox) {
                entity.hitLand(land);
                // After hitLand has bounced a released stock, one landing on top that leaves it
                // rising slower than 100 px/s counts as settled, floats, and is no longer tracked.
                if (vertical && above && entity instanceof BulletStock && released.contains((BulletStock) entity, true)
                        && entity.v.y < 100) {
                    ((BulletStock) entity).setFloat();
                    released.removeValue((BulletStock) entity, true);
                }
            } else {
                // A sideways contact reaches walls; shots get hitWall without being pushed.
                entity.hitWall(land);
            }
        }
    }

    private void contacts() {
        for (int i = 0; i < entities.size; i++) {
            Entity entity = entities.get(i);
            if (removed.contains(entity)) {
                continue;
            }
            if (entity instanceof Enemy) {
                Enemy enemy = (Enemy) entity;
                if (enemy.hasDied) {
                    continue;
                }
                if (overlaps(hero, enemy)) {
                    // A stomp needs the hero falling with its bottom above the enemy's middle; it
                    // hurts the enemy at the hero's damage rate and bounces the hero up at 600.
                    // Any other touch hurts the hero.
                    if (hero.v.y < 0 && hero.getY() > enemy.getY() + enemy.getHeight() / 2) {
                        enemy.attackedByHero(hero, Hero.damageRate());
                        hero.setVY(600);
                    } else {
                        hero.hurt(enemy.damage);
                    }
                }
                // Range is measured between left edges, across only.
                if (!enemy.hasDied && Math.abs(hero.getX() - enemy.getX()) <= enemy.range) {
                    enemy.attackHero(hero);
                }
            } else if (entity instanceof EnemyAttack) {
                if (overlaps(hero, entity)) {
                    // The projectile ends even when hurt ignores the hit during the hero's hurt
                    // time.
                    hero.hurt(((EnemyAttack) entity).damage);
                    ((EnemyAttack) entity).end();
                }
            } else if (entity instanceof BulletStock) {
                if (overlaps(hero, entity)) {
                    BulletStock stock = (BulletStock) entity;
                    // The icon switches to the type just picked up, the one shoot now uses.
                    hero.addBullets(stock.getType(), stock.getAmount());
                    bulletIcon.setIcon(stock.getType());
                    removeEntity(stock);
                }
            } else if (entity instanceof Attack || entity instanceof Bullet) {
                // Enemy projectiles are handled above, so only the hero's attacks and bullets are
                // checked against enemies.
                hitEnemies(entity);
            }
        }
    }

    /**
     * A bullet or an attack ends on the first living enemy it meets; a multi attack goes on and
     * hits each enemy once.
     */
    private void hitEnemies(Entity shot) {
        for (int j = 0; j < entities.size; j++) {
            Entity other = entities.get(j);
            if (!(other instanceof Enemy) || ((Enemy) other).hasDied || !overlaps(shot, other)) {
                continue;
            }
            Enemy enemy = (Enemy) other;
            if (shot instanceof Bullet) {
                enemy.attackedBy((Bullet) shot);
            } else if (!((Attack) shot).isMultiAttack()) {
                enemy.attackedBy((Attack) shot);
            } else {
                ObjectSet<Enemy> hit = multiHits.get((Attack) shot);
                if (hit == null) {
                    hit = new ObjectSet<Enemy>();
                    multiHits.put((Attack) shot, hit);
                }
                // add is true only the first time, so each enemy takes one hit from a multi
                // attack.
                if (hit.add(enemy)) {
                    enemy.attackedBy((Attack) shot);
                }
                // A multi attack goes on through the enemies instead of ending.
                continue;
            }
            // Any other shot ends on its first living enemy, and the loop stops there.
            shot.fire(new MessageEvent(Attack.REMOVE));
            return;
        }
    }

    /**
     * Identity test on the listener list: only enemies that carry bossListener count.
     */
    private boolean isBoss(Actor actor) {
        return actor.getListeners().contains(bossListener, true);
    }

    /**
     * Each enemy that died is paid for once, falls, and leaves the world after a short time.
     */
    private void deaths(float delta) {
        for (int i = 0; i < entities.size; i++) {
            Entity entity = entities.get(i);
            if (!(entity instanceof Enemy) || !((Enemy) entity).hasDied) {
                continue;
            }
            Enemy enemy = (Enemy) entity;
            // On the first frame of death the timer starts at DEAD_TIME and the kill is paid: 500
            // for a boss, 100 for any other.
            if (!dying.containsKey(enemy)) {
                dying.put(enemy, DEAD_TIME);
                SuperPlatformer.data.setMoney(SuperPlatformer.data.getMoney() + (isBoss(enemy) ? BOSS_MONEY : KILL_MONEY));
            }
            // At 60 frames a second the 1.5 s run down over about 90 frames before the enemy is
            // marked.
            float left = dying.get(enemy, 0) - delta;
            dying.put(enemy, left);
            if (left <= 0) {
                removeEntity(enemy);
            }
        }
    }

    private void warnBoss() {
        if (warned) {
            return;
        }
        float viewX = -world.getX();
        for (Entity entity : entities) {
            // The warning music plays once, the first time any boss's bounds reach into the view's
            // width.
            if (isBoss(entity) && entity.getRight() > viewX && entity.getX() < viewX + getWidth()) {
                warned = true;
                SuperPlatformer.media.playMusic(warningMusic);
                return;
            }
        }
    }

    private void moveCamera() {
        // Centres the view on the hero, kept inside the map: a hero centre at x 300 gives 300 -
        // 512, clamped to 0; in a 3200 px map the right limit is 2176.
        float x = MathUtils.clamp(hero.getX() + hero.getWidth() / 2 - getWidth() / 2, 0, Math.max(0, mapWidth - getWidth()));
        float y = MathUtils.clamp(hero.getY() + hero.getHeight() / 2 - getHeight() / 2, 0, Math.max(0, mapHeight - getHeight()));
        world.setPosition(-x, -y);
    }

    /**
     * The game hears of the end once the frame is over, so that the last kills are paid.
     */
    private void end(int code) {
        // Only the first code counts, so a win set during contacts stands even if the hero dies
        // later in that frame.
        if (result == 0) {
            result = code;
        }
    }

    //=== called by the enemies and attacks
    public void enemysAttack(boolean isMoveRight, float x, float y, String image, float damage, float heal, float speed,
            float radius, float time, boolean gravity, boolean track, float cashrangeX, float cashrangeY, int expImage,
            float spin) {
        EnemyAttack attack = new EnemyAttack(image, damage, radius, time, gravity, expImage, spin);
        // The projectile is centred on x and 50 px above y, and faces and flies the way given.
        attack.setPosition(x - attack.getWidth() / 2, y + 50 - attack.getHeight() / 2);
        attack.setScaleX(isMoveRight ? 1 : -1);
        attack.setVX(isMoveRight ? speed : -speed);
        addShot(attack);
    }

    public void enemysSpike(float x, float y) {
        // A spike made this way is a plain entity, not a shot, so it stays until something removes
        // it.
        Spike spike = new Spike();
        spike.setPosition(x, y);
        addEntity(spike);
    }

    /**
     * A box gives its bullet stock once; the stock pops out, bounces, and floats once it settles.
     */
    public void heroHitMystery(MysteryBox box) {
        // Each box gives its stock only once.
        if (box.isUsed()) {
            return;
        }
        box.use();
        BulletStock stock = new BulletStock(box.getAmount(), box.getType());
        stock.setImage(box.getType());
        stock.setPosition(box.getX() + box.getWidth() / 2 - stock.getWidth() / 2, box.getTop() + 1);
        // The stock leaves with a random sideways speed from -150 to 150 and 600 upward, and stays
        // in released until collideLand sees it settle.
        stock.setFloating(false);
        stock.setRestitution();
        stock.setV(MathUtils.random(-150, 150), 600);
        released.add(stock);
        addEntity(stock);
    }

    /**
     * Ends the level won once no boss is left alive.
     */
    public void heroKillBoss() {
        // Any actor that carries bossListener must be an Enemy, because of this cast.
        for (Entity entity : entities) {
            if (isBoss(entity) && !((Enemy) entity).hasDied) {
                return;
            }
        }
        end(LEVEL_COMPLETED);
    }
}
