/*
 * A 100 by 100 group showing one bullet icon from the shared atlas, starting with the first icon,
 * while setIcon swaps in the image for a type from 1 to 5.
 */
package com.melvevio.games.superplatformer.panel;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.melvevio.games.superplatformer.SuperPlatformer;

public class BulletIcon extends Group {
	private Image img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon1"));
	
	public BulletIcon() {
		 addActor(img);
		 setSize(100,100);
	}
	
	public void setIcon(int type){
		// The current image is taken off first, so a type outside 1 to 5 leaves the group showing
		// nothing while img still refers to the removed image.
		removeActor(img);
		if(type == 1)
		{
			img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon1"));
			addActor(img);
		}
		else if(type == 2)
		{
			img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon2"));
			addActor(img);
		}
		else if(type == 3)
		{
			img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon3"));
			addActor(img);
		}
		else if(type == 4)
		{
			img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon4"));
			addActor(img);
		}
		else if(type == 5)
		{
			img = new Image(SuperPlatformer.atlas.findRegion("bullet_icon5"));
			addActor(img);
		}
	 }

}
