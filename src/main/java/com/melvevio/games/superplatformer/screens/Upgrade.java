/*
 * Builds the hero upgrade screen: a background, a central panel of six HeroStat tiles split over
 * two pages of three, a money counter, a back button and two paging arrows. Clicking a tile stores
 * its stat id in statId and opens a new UpgradeDialog for that id as an overlay. When the dialog
 * fires ON_CLOSE, the shared dialogListener refreshes every tile and the money label from
 * SuperPlatformer.data and then removes the dialog. The back button only reports BACK through
 * call. The arrows keep exactly one page group visible at a time.
 */
package com.melvevio.games.superplatformer.screens;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.NinePatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.melvevio.MessageListener;
import com.melvevio.games.StageGame;
import com.melvevio.games.superplatformer.HeroStat;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class Upgrade extends StageGame {

	/**
	 * Message code passed to call when the back button is clicked.
	 */
	public static final int BACK = 1;
	public static final int HERO_UPGRADE=5;
	/**
	 * Id of the last clicked tile, from 1 to 6; showUpgradeDialog reads it, so each click handler
	 * sets it before calling.
	 */
	public int statId;
	
	private  ImageButton previousBtn;
	private  ImageButton nextBtn;
	
	// Hero stats, each with its stat id
	private HeroStat attack;		//Id: 2
	private HeroStat health;		//Id: 1
	private HeroStat agility;			//Id: 3
	private HeroStat energy;		//Id: 4
	private HeroStat arrowBonus;		//Id: 5
	private HeroStat attackSpeed;		//Id: 6
	
	private Label money;
	
	/**
	 * First page (health, attack, agility), visible at start.
	 */
	private Group g1;
	/**
	 * Second page (energy, arrow bonus, attack speed), hidden at start.
	 */
	private Group g2;
	/**
	 * Most recently opened dialog; each tile click replaces this reference with a new dialog.
	 */
	private UpgradeDialog upgradedialog;
	
	public Upgrade() {
		
		
		//=== create background
		NinePatch patch = new NinePatch(SuperPlatformer.atlas.findRegion("map_bg"),2,2,2,2);
		Image bg = new Image(patch);
		fillScreen(bg, true, false);
		addChild(bg);
		
		//===== Hero status
		Group content = new Group();
		patch = new NinePatch(SuperPlatformer.atlas.findRegion("dialog_bg"),60,60,60,60);
		Image dialog = new Image(patch);
		// The panel is 750 by 390, and content takes the same size so that centerActorX centers
		// the whole panel and the arrows can be placed against its edges.
		dialog.setSize(750,390);
		content.setSize(dialog.getWidth(), dialog.getHeight());
		centerActorX(content);
		content.setY(120);
		content.addActor(dialog);
		addChild(content);
		
		//=== create frame for money
		Image moneyBg = new Image(SuperPlatformer.atlas.findRegion("money_bg"));
		moneyBg.setPosition(20, 20);
		addChild(moneyBg);
		
		Label.LabelStyle styleM = new Label.LabelStyle();
		styleM.font = SuperPlatformer.font1;
		styleM.fontColor = new Color(0xFFFFFFFF);
		
		money  = new Label(""+SuperPlatformer.data.getMoney(),styleM);
		addChild(money);
		// Sits 84 right of the frame's left edge, vertically centered on the frame and raised 5.
		money.setPosition(moneyBg.getX() + 84, moneyBg.getY() + moneyBg.getHeight() / 2 - money.getHeight() / 2 + 5);
			
		//=== G1 
		g1 = new Group();
		//=== attack
		attack = new HeroStat(2,"Damage","upgrade-attack");
		// Center slot. Health takes the left slot 40 in from the left edge, and agility the right
		// slot 40 in from the right edge.
		attack.setPosition(dialog.getWidth()/2 -attack.getWidth()/2, dialog.getY() + 70);
		g1.addActor(attack);
		
		//=== Listener attack
		attack.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 2;
				showUpgradeDialog();
			}
		});
		
		//=== health 
		health = new HeroStat(1,"Max Health","upgrade-health");
		// The dialog image is never moved inside content, so dialog.getX() and getY() are 0 and
		// every tile sits 70 up in content's coordinates.
		health.setPosition(dialog.getX() + 40, dialog.getY() + 70);
		g1.addActor(health);
	
			
		//=== Listener health
		health.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 1;
				showUpgradeDialog();
			}
		});
			
		//=== agility
		agility = new HeroStat(3,"Agility","upgrade-agi");
		agility.setPosition( dialog.getWidth()-40 - agility.getWidth(), dialog.getY() + 70);
		g1.addActor(agility);
					
		//=== Listener agility
		agility.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 3;
				showUpgradeDialog();
			}
		});
		
		
		// g1 stays at position 0, so its tiles keep the positions set above relative to the panel.
		content.addActor(g1);
		
		//=== G2
		g2 = new Group();
		//=== energy 
		energy = new HeroStat(4,"Energy Chart","upgrade-energy");
		// Takes the same left slot as health, but on the second page.
		energy.setPosition(dialog.getX() + 40, dialog.getY() + 70);
		g2.addActor(energy);
	
			
		//=== Listener energy
		energy.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 4;
				showUpgradeDialog();
			}
		});
		
		//=== arrowBonus
		arrowBonus = new HeroStat(5,"Arrow Bonus","upgrade-item");
		arrowBonus.setPosition(dialog.getWidth()/2 -energy.getWidth()/2, dialog.getY() + 70);
		g2.addActor(arrowBonus);
					
		//=== Listener arrowBonus
		arrowBonus.addListener(new ClickListener() {
		@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 5;
				showUpgradeDialog();
			}
			});
					
		//=== attackSpeed
		attackSpeed = new HeroStat(6,"Atk Speed","upgrade-aspd");
		attackSpeed.setPosition( dialog.getWidth()-40 - attackSpeed.getWidth(), dialog.getY() + 70);
		g2.addActor(attackSpeed);
							
		//=== Listener attackSpeed
		attackSpeed.addListener(new ClickListener() {
		@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				statId = 6;
				showUpgradeDialog();
			}
			});
				
		content.addActor(g2);
		//=== set hide 
		g2.setVisible(false);
		
		ImageButton closeBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("back_btn")),
												new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("back_btn_down")));
		// Places the back button 20 in from the right of this screen's width and 20 up from the
		// bottom.
		closeBtn.setX(getWidth()-closeBtn.getWidth() - 20);
		closeBtn.setY(20);
		addChild(closeBtn);
		
		//=== Listener 
		closeBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				SuperPlatformer.media.playSound("click");
				call(BACK);
			}
		});
		
		previousBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("previous_btn")),
										new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("previous_btn_down")));
		content.addActor(previousBtn);
		// The negative x puts the button half outside the dialog's left edge, as nextBtn is on the
		// right.
		previousBtn.setX(0 -previousBtn.getWidth()/2 - 10);
		// Vertically centers the arrow on the panel.
		previousBtn.setY(content.getHeight()/2 - previousBtn.getHeight()/2 );
		previousBtn.setVisible(false);
		
		previousBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Going back to the first page shows only the arrow leading to the other page.
				previousBtn.setVisible(false);
				nextBtn.setVisible(true);
				g2.setVisible(false);
				g1.setVisible(true);
			}
		});
		
		nextBtn = new ImageButton(new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("next_btn")),
										new TextureRegionDrawable(SuperPlatformer.atlas.findRegion("next_btn_down")));
		content.addActor(nextBtn);
		// Mirrors previousBtn: half the button hangs past the panel's right edge, e.g. an 80-wide
		// button gets x = 750 - 40 + 10 = 720.
		nextBtn.setX(content.getWidth()  - nextBtn.getWidth()/2 + 10);
		nextBtn.setY(content.getHeight()/2 - nextBtn.getHeight()/2 );
		
		nextBtn.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				previousBtn.setVisible(true);
				nextBtn.setVisible(false);
				g1.setVisible(false);
				g2.setVisible(true);
			}
		});
		
}
	
	/**
	 * A fresh dialog is built for each click, and it reads level and price in its constructor, so
	 * it always reflects the current stored data; it is centered and added as an overlay.
	 */
	private void showUpgradeDialog()
	{
		upgradedialog = new UpgradeDialog(statId);
		centerActorX(upgradedialog);
		centerActorY(upgradedialog);
		addOverlayChild(upgradedialog);
		// The listener is attached after the dialog is added, and it detaches itself again when
		// the dialog closes.
		upgradedialog.addListener(dialogListener);
	}
	
	/**
	 * Reacts only to ON_CLOSE and ignores any other message. It refreshes the tiles before
	 * removing the sending dialog, so any level or money just bought shows at once.
	 */
	private MessageListener dialogListener = new MessageListener()
	{
		@Override
		protected void receivedMessage(int message, Actor sender)
		{
				if (message == UpgradeDialog.ON_CLOSE)
				{
					updateHeroStat();
					removeChild(sender);
					sender.removeListener(this);
				}
		}
		
	};
	
	/**
	 * Any one purchase changes both the money and one stat, so every tile and the money label are
	 * refreshed from SuperPlatformer.data.
	 */
	private void updateHeroStat()
	{
		health.updateStat();
		attack.updateStat();
		agility.updateStat();
		energy.updateStat();
		arrowBonus.updateStat();
		attackSpeed.updateStat();
		money.setText(""+SuperPlatformer.data.getMoney());
	}
	
}
