/*
 * Keeps a pool of hidden passer cars and hands them out onto the road, each with a speed-based AI.
 * populateRobotCarOnRoad must run first: it reads one speed per record from the level's data file
 * and builds 20 hidden cars. getRobotCar moves a car from the pool to the shown list and gives it
 * a randomly chosen speed. removeShowRobot hides a car and returns it to the pool.
 */
package com.raldador.race.componements;

import a5game.common.XTool;

import com.raldador.race.ai.AIControlSpeed;
import com.raldador.race.data.CarInfo;
import com.raldador.race.data.CarType;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.service.Utils;
import com.raldador.tools.XDReader;
import com.threed.jpct.World;

import java.util.ArrayList;

import speedbase.android.realbotou.com.RoadInfo;

public class RoadRobotCarManager
{
	private ArrayList<CarModelGame>	robotCarPool;
	private ArrayList<CarModelGame>	robotCarShow;
	
	private World				world;
	
	private JPCTGameView3D		game;

	private RoadInfo				roadinfo;
	private float[]					speed;
	
	private LevelInfo 				level;
	
	
	public RoadRobotCarManager(World world, JPCTGameView3D game, RoadInfo roadinfo, LevelInfo level)
	{
		this.world = world;
		this.game = game;
		this.roadinfo = roadinfo;
		this.level = level;
		
		robotCarPool = new ArrayList<CarModelGame>();
		robotCarShow = new ArrayList<CarModelGame>();
	}

 
	public void populateRobotCarOnRoad() 
	{
		
		String files = this.level.item_info;
		
		
		XDReader robotInfo = XDReader.create("data/"+files);
		this.speed = new float[robotInfo.getRecordCount()];
		
		for(int i=0;i<speed.length;i++)
		{
			// Each record holds an int, which is read and discarded, followed by the float speed.
			robotInfo.readInt();
			float s = robotInfo.readFloat();
			speed[i] = s;
		}
		robotInfo.close();
		int max_car_count = GameConfig.instance().carTypes.size();
		for (int i = 0; i < 20; i ++) {		
			int carId;
			// Draws again until the id is neither 1 nor 6 and is below the size of the car type
			// list.
			do
			{
				carId	= Utils.randomInRange(0, max_car_count);
			}while(carId == 1 || carId==6 || carId >= max_car_count);
		 
			CarInfo carType = GameConfig.instance().carTypes.get(carId);
			CarModelGame npc = new CarModelGame(world, carType.clone(), CarType.Passer, game, roadinfo);
		
			npc.setVisibility(false);
			
			robotCarPool.add(npc);
		}
	}

	public boolean isShowCar( CarModelGame car) 
	{
		// Membership is checked by reference identity, not equals.
		if (robotCarShow == null || robotCarShow.size()==0) {
			return false;
		} 
		for (int i = 0; i < robotCarShow.size(); i ++) {
			if (car == robotCarShow.get(i)) {
				return true;
			}
		}
		return false;
	}
	
	public void removeShowRobot(CarModelGame car) {

		if (car != null) { 
			robotCarShow.remove(car);
			car.setVisibility(false);
			robotCarPool.add(car);
		}
	}

	public CarModelGame getRobotCar() {
		CarModelGame car = null;
		if (robotCarPool != null && robotCarPool.size()!= 0) {
			for (int i = 0; i < robotCarPool.size() ; i ++) {
				// A car is moved out of the pool whenever it is shown, so this check passes for
				// pooled cars unless the same car was added to both lists.
				if ( !isShowCar(robotCarPool.get(i)) ) {					 
					car = robotCarPool.get(i);
					robotCarPool.remove(car);
					robotCarShow.add(car); 
					// The speed is picked at random from the values read in
					// populateRobotCarOnRoad, so that method must have run or speed is null.
					float v = speed[XTool.getNextRnd(0, speed.length - 1)];
					AIControlSpeed ai = new AIControlSpeed( v);
					ai.upAI(0);
					car.setAI( ai);
					break;
				}
			}
		}
		// Null when the pool is empty or every pooled car is already shown.
		return car;
	}
}
