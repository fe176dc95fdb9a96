/*
 * Builds the panel for upgrading one hero stat, chosen by id. setData reads the stat's current
 * level from SuperPlatformer.data and derives the next level and the price, and the constructor
 * lays out the icon, title, price and buttons from those fields. The upgrade button is active only
 * if the money covers the price when the dialog is built. A successful purchase deducts the price,
 * stores the next level and overlays a success panel. Cancel, OK on that panel and a click that
 * cannot buy all fire a MessageEvent with ON_CLOSE, leaving removal of the dialog to its listener.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.melvevio.MessageEvent;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class UpgradeDialog extends Group {
	
	/**
	 * Message fired on every way out of the dialog.
	 */
	public static final int ON_CLOSE = 1;
	private String icon;
	private int id;
	private String statusName;
	/**
	 * Current level times 500, or times 1000 for ids 4 and 6, set by setData.
	 */
	private int statusPrice;
	private int statusLv;
	private int statusNextLv;
	/**
	 * Blocks a second purchase: it is cleared after a successful upgrade, so further clicks on the
	 * upgrade button close the dialog, and OK sets it back.
	 */
	private boolean upgradeClick = true ;
	
	
	public UpgradeDialog(int id) {
		this.id = id;
		// Must run before building the images and labels, which read icon, statusName, statusPrice
		// and statusNextLv.
		setData(this.id);
		NinePatch patch = new NinePatch( SuperPlatformer.atlas.findRegion("dialog_bg"),60,60,60,60);
		Image bg = new Image(patch);
		bg.setSize(600, 420);
		setSize(bg.getWidth(), bg.getHeight());
		addActor(bg);
		
		Group content = new Group();
		
		// This local shadows the field but is built from the field's region name.
		Image icon = new Image(SuperPlatformer.atlas.findRegion(this.icon));
		icon.setPosition(bg.getWidth()/2- icon.getWidth()/2, 170);
		content.addActor(icon);
		
		Image upicon = new Image(SuperPlatformer.atlas.findRegion("upgrade-icon"));  
		upicon.setPosition(icon.getX()-10, icon.getY()+ 80);
		content.addActor(upicon);
		
		Image priceframe = new Image(SuperPlatformer.atlas.findRegion("money_bg"));
		priceframe.setPosition(bg.getWidth()/2 - priceframe.getWidth()/ 2, 90);
		content.addActor(priceframe);
		
		//== check money
		if (checkMoney())
		{
			Image upgradeBtn = new Image(SuperPlatformer.atlas.findRegion("upgrade-confirm-btn"));
			// bg.getY() is 0, so both buttons hang 20 below the panel's bottom; this one ends 10
			// left of center, and cancel starts 10 right of center.
			upgradeBtn.setPosition((bg.getWidth()/2 - upgradeBtn.getWidth() )-10,bg.getY() - 20);
			content.addActor(upgradeBtn);
			
			upgradeBtn.addListener(new ClickListener() {
				@Override
				public void clicked(InputEvent event, float x, float y) {
					upgradeStatus();
				}
			});
		} 
		else 
		{
			Image upgradeBtn = new Image(SuperPlatformer.atlas.findRegion("upgrade-disble-btn"));
			upgradeBtn.setPosition((bg.getWidth()/2 - upgradeBtn.getWidth() )  -10, bg.getY() - 20);
			content.addActor(upgradeBtn);
		}
		
		Image cancelBtn = new Image(SuperPlatformer.atlas.findRegion("cancel_btn"));
		cancelBtn.setPosition((bg.getWidth()/2 ) +10,bg.getY() - 20);
		content.addActor(cancelBtn);
		
		cancelBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				fire(new MessageEvent(ON_CLOSE));
			}
		});
		
		Label.LabelStyle titlestyle = new Label.LabelStyle();
		titlestyle.font = SuperPlatformer.font1;
		titlestyle.fontColor = new Color(0xFFFFFFFF);
		
		// At level 3 for id 2 this reads "Upgrade Damage Lv.4".
		Label title = new Label("Upgrade "+statusName+" Lv."+statusNextLv,titlestyle);
		title.setPosition(bg.getX()+40, bg.getTop() - title.getHeight() - 30);
		title.setFontScale(.85f);
		content.addActor(title);
		
		Label.LabelStyle pricestyle = new Label.LabelStyle();
		pricestyle.font = SuperPlatformer.font1;
		pricestyle.fontColor = new Color(0xFFFF00FF);
		
		Label price = new Label(""+statusPrice, pricestyle);
		// Placed 90 right of the price frame's left edge, vertically centered on the frame and
		// raised 5.
		price.setPosition( bg.getWidth()/2-priceframe.getWidth()/2 +90, priceframe.getY(Align.center) - price.getHeight()/2 + 5);
		price.setFontScale(.75f);
		content.addActor(price);
		
		addActor(content);
	
		
	}

	/**
	 * With 2000 money and Damage at level 2 (price 1000), money becomes 1000, stat 2 is set to 3,
	 * and the success panel appears.
	 */
	private void upgradeStatus() {
		if((SuperPlatformer.data.getMoney() >= statusPrice ) && upgradeClick)
		{
			SuperPlatformer.data.setMoney( SuperPlatformer.data.getMoney() - statusPrice);
			SuperPlatformer.data.setStat(id, statusNextLv);
			upgradeClick =false;
			upgradeSuccess();
		}
		else
		{
			fire(new MessageEvent(ON_CLOSE));
		}
		
	}
	
	/**
	 * Builds a 300 by 300 panel centered over the dialog, added last so it draws above the
	 * original buttons.
	 */
	private void upgradeSuccess (){
		Group success = new Group();
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"), 60, 60, 60, 60);
		Image bg = new Image(patch);
		bg.setSize(300, 300);
		success.addActor(bg);
		
		Image icon = new Image(SuperPlatformer.atlas.findRegion(this.icon));
		// Centers the icon on the panel, raised by 30 to leave room for the level label below it.
		icon.setPosition(bg.getX(Align.center) - icon.getWidth()/2 , bg.getY(Align.center) - icon.getHeight() /2 + 30);
		success.addActor(icon);
		
		
		Label.LabelStyle titlestyle = new Label.LabelStyle();
		titlestyle.font = SuperPlatformer.font1;
		titlestyle.fontColor = new Color(0xFFFFFFFF);
		
		Label title = new Label("Lv." + statusNextLv, titlestyle);
		title.setPosition(bg.getX(Align.center)- title.getWidth()/2, icon.getY() - title.getHeight()/2 -10);
		title.setFontScale( .85f);
		success.addActor(title);
		
		ImageButton okBtn = new ImageButton(new TextureRegionDrawable( SuperPlatformer.atlas.findRegion("ok_btn")),
											new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("ok_btn_down")));
		okBtn.setPosition(bg.getX(Align.center) - okBtn.getWidth()/2 , bg.getY() - 30);
		success.addActor(okBtn);
		
		okBtn.addListener(new ClickListener(){
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Resets the purchase guard before asking the listener to close the dialog.
				upgradeClick = true;
				fire(new MessageEvent(ON_CLOSE));
				
			}
		});	
	
		success.setPosition(getWidth()/2 - bg.getWidth()/2, getHeight()/2 - bg.getHeight()/2);
		addActor(success);
		
	}

	private boolean checkMoney()
	{
		return (SuperPlatformer.data.getMoney() >= statusPrice );
	}

	/**
	 * Covers ids 1 to 6 and sets nothing for any other id. A level of 0 gives a price of 0, so the
	 * upgrade is always affordable at that level.
	 */
	private void setData(int id)
	{
		if(id == 1)
		{
		
			icon = "upgrade-health";
			statusName = "Health";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 500;
			icon = "upgrade-health";
		}
		else if(id == 2)
		{
			icon = "upgrade-attack";
			statusName = "Damage";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 500;
			
		}	
		else if(id == 3)
		{
			icon = "upgrade-agi";
			statusName = "Agility";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 500;
		
		}
		else if(id == 4)
		{
			icon = "upgrade-energy";
			statusName = "Energy Chart";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 1000;
			
		}
		else if(id == 5)
		{
			icon = "upgrade-item";
			statusName = "Arrow Bonus";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 500;
					
		}
		else if(id == 6)
		{
			icon = "upgrade-aspd";
			statusName = "Atk Speed";
			statusLv = SuperPlatformer.data.getStat(id);
			statusNextLv = statusLv +1;
			statusPrice = statusLv * 1000;
					
		}
		
	}
}
