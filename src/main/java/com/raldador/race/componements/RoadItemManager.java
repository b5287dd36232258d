/*
 * Places spinning copies of one loaded power-up model along the road and tests a car against them.
 * The constructor loads and builds the template model through prepareModels.
 * setPowerupItemProfiles then copies that template for each profile, turns the profile offset from
 * road-width units into world units, and adds each copy to the world. update spins every item each
 * frame. checkPickPowerupItem returns the type of the first item within reach of the car, or
 * Integer.MAX_VALUE when no item is in reach.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.data.ResDefine;
import com.raldador.tools.TextureCache3D;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;
import speedbase.android.realbotou.com.WayPoint;

public class RoadItemManager
{

	private 	ArrayList<RoadItemPowerup> 		powerups;
	private 	RoadInfo					 		roadInfo;
	private 	World								world;
	private Object3D powerupItemModel = null;

	public static class RoadItemProfile
	{
		public int type;

		public float distance;

		public float offset;
		
		public RoadItemProfile(int type, float distance, float offset)
		{
			this.type = type;
			this.distance = distance;
			this.offset = offset;
		}
	}
	
	
	public static class RoadItemPowerup
	{
		private RoadItemManager 	manager;
		private Object3D model; 
		private int type;
		private float distance;
		private float offset; 
		
		
		private float radius;
		
		private SimpleVector oriPos = new SimpleVector();
		
		public RoadItemPowerup(RoadItemManager manager, Object3D model, int type, float distance, float offset, float radius)
		{
			this.manager = manager;
			// Each item gets its own Object3D built from the template, so its translation and
			// rotation are kept apart from the template's and from other items'.
			this.model = new Object3D(model);
			this.type = type;
			this.distance = distance;
			this.offset = offset;
			this.radius = radius;
		}
		
		public void update(float deltaTime)
		{
			// 4.1887903 radians is 240 degrees, so the item makes one full turn per 1.5 units of
			// deltaTime.
			this.model.rotateY(4.1887903f * deltaTime);
		}
		
		public void addToWorld(World world)
		{
			RoadInfo roadInfo = this.manager.roadInfo;
			float forward = roadInfo.getForward(this.distance);
			WayPoint wp = roadInfo.getLastWayPoint(this.distance);
			
			// The position comes from the waypoint that roadInfo returns for this distance, moved
			// aside by offset using the forward value at that distance.
			this.oriPos.set(wp.posAside(forward, this.offset));
			
			// Translation and rotation are cleared first, so a repeated call places the model at
			// oriPos and does not add to an earlier placement.
			model.clearTranslation();
			model.clearRotation();
			model.translate(this.oriPos);
			
			this.manager.world.addObject(this.model);
		}
		
		public boolean isHit(SimpleVector tpos, float tradius)
		{
			SimpleVector p = this.model.getTransformedCenter();
			SimpleVector p1 = new SimpleVector(p.x, 0f, p.z);
			SimpleVector p2 = new SimpleVector(tpos.x, 0f, tpos.z);
			
			// The test uses the flat XZ distance and ignores height. With this item's radius of 1
			// and the car radius of 1.4, a hit needs the centres to be less than 2.4 units apart.
			return (p1.distance(p2) < (this.radius + tradius));
		}
		
		
	}
	
	
	public RoadItemManager(RoadInfo roadInfo, World world)
	{
		this.roadInfo = roadInfo;
		this.world = world;
		
		this.powerups = new ArrayList<RoadItemPowerup>();
		
		prepareModels();
	}
	
	
	
	public void reset() {

	}
 
	public void update(float deltaTime) {
		for (int i = 0; i < this.powerups.size(); i ++) {
			RoadItemPowerup item = this.powerups.get(i);
			item.update(deltaTime);
		}				 
	}
	
	
	public void setPowerupItemProfiles(ArrayList<RoadItemProfile> profiles)
	{
		if (profiles != null) {
			for (int i = 0; i < profiles.size(); i ++) {
				RoadItemProfile profile = profiles.get(i);
				// The profile offset is a fraction of the road width; 0.25 on a road 8 wide gives
				// 2.
				float offset = profile.offset * this.roadInfo.roadWidth;
				RoadItemPowerup item = new RoadItemPowerup(this, this.powerupItemModel, profile.type, profile.distance, offset, 1.0f);
				this.powerups.add(item);
				
				item.addToWorld(this.world);
			}
		}
	}
	
	
	public int checkPickPowerupItem(Object3D car)
	{
		int ret = Integer.MAX_VALUE;
		
		SimpleVector p =car.getTransformedCenter();
		float r = 1.4f;
		
		for (int i = 0; i < this.powerups.size(); i ++) {
			RoadItemPowerup item = this.powerups.get(i);
			// Items are checked in list order and the first hit wins, so overlapping items report
			// only the earlier one's type.
			if (item.isHit(p, r)) {
				ret = item.type;
				break;
			}
		}
		
		return ret;
	}
	
	
	private void prepareModels()
	{
		TextureCache3D.addTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
		
		Object3D[] objs = XTool.LoadObjs(ResDefine.GameModel.ROAD_ITEM_CUBE_OBJ);
		// Every loaded object is prepared, but each one overwrites powerupItemModel, so the last
		// one becomes the template; if nothing loads, the template stays null.
		for (int i = 0; i < objs.length; i ++) {
			Object3D obj = objs[i];
			obj.setTexture(ResDefine.GameModel.ROAD_ITEM_CUBE);
			obj.compile();
			obj.strip();
			obj.build();
			
			this.powerupItemModel = obj;
		}
	}
	
}
