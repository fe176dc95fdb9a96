package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.platformerLib.Entity;

/**
 * A block of land holding one bullet stock, released the first time an attack hits it.
 */
public class MysteryBox extends Entity {

    private final int amount;
    private final int type;
    private boolean used;

    public MysteryBox(int amount, int type) {
        this.amount = amount;
        this.type = type;
        setSize(64, 64);
        setImage(new Image(SuperPlatformer.atlas.findRegion("mystery")));
    }

    public boolean isUsed() {
        return used;
    }

    public void use() {
        used = true;
        setImage(new Image(SuperPlatformer.atlas.findRegion("mystery_used")));
    }

    public int getAmount() {
        return amount;
    }

    public int getType() {
        return type;
    }
}
