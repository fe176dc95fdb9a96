package com.melvevio.games.superplatformer;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * Health bar the bosses share; setValue takes the health left as a share of the full health.
 */
public class BossHealthBar extends Group {

    private final Image fill = new Image(SuperPlatformer.atlas.findRegion("bar_fill"));

    public BossHealthBar() {
        Image bg = new Image(SuperPlatformer.atlas.findRegion("bar_bg"));
        setSize(bg.getWidth(), bg.getHeight());
        addActor(bg);
        fill.setPosition((bg.getWidth() - fill.getWidth()) / 2, (bg.getHeight() - fill.getHeight()) / 2);
        addActor(fill);
    }

    public void setValue(float value) {
        fill.setScaleX(Math.max(0, Math.min(1, value)));
    }
}
