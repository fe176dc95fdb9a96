/*
 * Builds a 200 by 280 upgrade card for one hero stat, showing its name, icon, current level and a
 * price. The level is read from SuperPlatformer.data by stat id. updateStat re-reads it and
 * rewrites both labels, so it has to be called again whenever that stored value changes.
 */
package com.melvevio.games.superplatformer;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

public class HeroStat extends Group {

    private int id;
    private Label level;
    private Label price;

    /**
     * Copy of the stored level, refreshed only by getStat, so it can be stale until updateStat
     * runs.
     */
    public int upgradeLevel;
    public String name;
    public String iconname;

    public HeroStat(int id, String name, String iconname)
    {
        this.id = id;
        this.name = name;
        this.iconname = iconname;

        getStat(id);

        // The group size must be set before the icon is placed, because the icon is centred using
        // getWidth and getHeight: a 64 by 64 icon lands at 68, 128.
        setSize(200,280);

        Group content = new Group();

        Image bg = new Image( SuperPlatformer.atlas.findRegion("upgrade-frame"));
        content.addActor(bg);
        content.setSize(200,280);

        Label.LabelStyle titlestyle = new Label.LabelStyle();
        titlestyle.font = SuperPlatformer.font1;
        titlestyle.fontColor = new Color(0xffffffff);

        Label title = new Label(name,titlestyle);
        title.setPosition(18,content.getHeight()-55);
        title.setFontScale(0.65f);
        content.addActor(title);

        Image icon = new Image( SuperPlatformer.atlas.findRegion(this.iconname));
        icon.setPosition( getWidth()/ 2 - icon.getWidth()/2, getHeight()/2 - icon.getHeight()/2 + 20  );

        content.addActor(icon);

        Image btn = new Image( SuperPlatformer.atlas.findRegion("upgrade-btn"));
        // content sits at y 0, so the button's vertical centre is 10 units above the card's bottom
        // edge and part of the button hangs below it.
        btn.setPosition( content.getWidth()/2 - btn.getWidth()/2, content.getY() - btn.getHeight() / 2 + 10);
        content.addActor(btn);

        Label.LabelStyle levelstyle = new Label.LabelStyle();
        levelstyle.font = SuperPlatformer.font1;
        levelstyle.fontColor = new Color(0xffffffff);

        level = new Label("Lv." + upgradeLevel,levelstyle);
        level.setPosition(25,btn.getTop());
        level.setFontScale(0.75f);
        content.addActor(level);

        Label.LabelStyle pricestyle = new Label.LabelStyle();
        pricestyle.font = SuperPlatformer.font1;
        pricestyle.fontColor = new Color(0xffff00ff );

        // Starts at 0 and is filled in by the updateStat call at the end of the constructor.
        price = new Label("0",pricestyle);
        price.setPosition(btn.getX() + 55,btn.getY() + btn.getHeight()/2 - price.getHeight()/2 + 4);
        price.setFontScale(0.75f);
        content.addActor(price);

        addActor(content);

        updateStat();
    }

    /**
     * Returns nothing; it overwrites upgradeLevel with the stored value for the given id.
     */
    public void getStat(int id)
    {
        this.upgradeLevel = SuperPlatformer.data.getStat(id);
    }

    public int getId()
    {
        return this.id;
    }

    public void updateStat()
    {
        getStat(this.id);
        level.setText("Lv." + upgradeLevel);
        int unitPrice;
        if ( id == 4 )
        {
            unitPrice = 1000;
        }
        else if ( id == 6 )
        {
            unitPrice = 1000;
        }
        else
        {
            unitPrice = 500;
        }
        // Price grows linearly with level: a level 3 stat with id 4 shows 3000, one with id 2
        // shows 1500, and level 0 shows 0.
        price.setText( ""+(upgradeLevel * unitPrice) );
    }

}
