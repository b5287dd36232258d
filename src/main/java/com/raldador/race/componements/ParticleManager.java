/*
 * Drives a fixed-size pool of particles for a set of emitters. init fills the pool once and adds
 * every particle to the world up front, so spawning never allocates. update moves particles from
 * particlesPool to particlesShow as emitters ask for them, and seeds each one's position,
 * velocity, force and rotation from its emitter. A particle goes back to the pool once it reports
 * itself invisible. reset returns every shown particle to the pool at once.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.SimpleVector;
import com.threed.jpct.World;

import java.util.Iterator;
import java.util.LinkedList;

public class ParticleManager {

	/**
	 * Emitters are visited in insertion order each update, so earlier ones get first pick when the
	 * pool runs low.
	 */
	private LinkedList<ParticleEmitor> emitors;
	private LinkedList<Particle> particlesPool;
	private LinkedList<Particle> particlesShow;
	
	private World world;
	/**
	 * Fixed capacity: no other particles are created, so emitters that ask for more than is free
	 * simply get fewer.
	 */
	private int maxParticleCount = 0;
	
	public ParticleManager(World world,int maxParticleCount){
		this.world = world;
		this.maxParticleCount = maxParticleCount;
		init();
	}
	
	public void init()
	{
		emitors = new LinkedList<ParticleEmitor>();
		particlesPool = new LinkedList<Particle>();
		particlesShow = new LinkedList<Particle>();
		for(int i = 0; i < maxParticleCount; ++i)
		{
			Particle part = new Particle();
			particlesPool.add(part);
			// Particles stay in the world for good; later they are only detached from their
			// emitter and pooled.
			world.addObject(part);
		}
	}
	
	public void addEmitor(ParticleEmitor emitor)
	{
		emitors.add(emitor);
		
	}
	
	public void update(float delta){

		for(ParticleEmitor pa : emitors){
			if(pa.getActive()){
				// The emitter's own update returns how many particles it wants this frame. The
				// loop stops early when the pool is empty, and the shortfall is dropped rather
				// than carried over.
				int _count = pa.update(delta);
				for(int i = 0; i < _count && !particlesPool.isEmpty(); ++i){
					
					Particle part = particlesPool.getFirst();
					particlesPool.removeFirst();
		
					particlesShow.add(part);
					
					// The spawn point is relative to the emitter and lies inside an ellipsoid with
					// the emitter's semi-axes; move applies it after the particle is parented.
					SimpleVector p = getPoint(pa.ellipsoid.x, pa.ellipsoid.y, pa.ellipsoid.z,pa.minEmitterRange);
					float _size = Utils.randomInRange(pa.minSize, pa.maxSize);
					float _emergy = Utils.randomInRange(pa.minEnergy,pa.maxEnergy);
					
					// Base velocity is world plus local velocity, plus a random jitter of up to
					// ±rndVelocity on each axis.
					float _vx = pa.worldVelocity.x + pa.localVelocity.x + pa.rndVelocity.x * random1_1();
					float _vy = pa.worldVelocity.y + pa.localVelocity.y + pa.rndVelocity.y * random1_1();
					float _vz = pa.worldVelocity.z + pa.localVelocity.z + pa.rndVelocity.z * random1_1();
					
					// tangentVelocity.x adds a speed of that size in the XZ plane, at right angles
					// to the point's (x, z) offset. For example, p=(1,·,1) and t=2 give temp 1,
					// tangentXZ -1.414 and tangentXX 1.414, which is perpendicular to (1,1).
					if(pa.tangentVelocity.x != 0){
						// On the z axis the ratio z/x is undefined, so the whole speed goes to x,
						// signed by z. A point with both x and z at 0 gets none.
						if(p.x == 0){
							if(p.z != 0){
								float _tangentXX = pa.tangentVelocity.x * (p.z > 0 ? 1 : -1);
								_vx += _tangentXX;
								
								
							}	
						}else{
							float _temp = p.z/p.x;
							float _tangentXZ = (float) Math.sqrt(Math.pow(pa.tangentVelocity.x, 2)/(Math.pow(_temp, 2) + 1)) * (p.x > 0 ? -1 : 1);
							float _tangentXX = -1 * _temp * _tangentXZ;
							_vx += _tangentXX;
							_vz += _tangentXZ;
						}	
					}			
					
					// tangentVelocity.y pushes along the unit direction of (p.x, p.y), with the y
					// part added to the z velocity. For example, p=(3,4) adds 0.6t to x and 0.8t
					// to z.
					if(pa.tangentVelocity.y != 0){		
						if(p.x != 0 || p.y != 0){
							float _tangentYX = (float) (p.x * pa.tangentVelocity.y  / Math.sqrt(Math.pow(p.x, 2) + Math.pow(p.y, 2)));
							float _tangentYZ = (float) (p.y * pa.tangentVelocity.y  / Math.sqrt(Math.pow(p.x, 2) + Math.pow(p.y, 2)));
		
							_vx += _tangentYX;
							_vz += _tangentYZ;
						}
					}
					
					// tangentVelocity.z pushes straight out along p normalised, and adds nothing
					// for a particle at the centre.
					if(pa.tangentVelocity.z != 0){
						
						float _tangentZZ = 0;	
						float _tangentZY = 0;
						float _tangentZX = 0;
	
						if(p.x != 0 || p.y != 0 || p.z != 0){
						
							_tangentZX = (float) (p.x * pa.tangentVelocity.z  / Math.sqrt(Math.pow(p.x, 2) + Math.pow(p.y, 2) + Math.pow(p.z, 2)));
							_tangentZY = (float) (p.y * pa.tangentVelocity.z  / Math.sqrt(Math.pow(p.x, 2) + Math.pow(p.y, 2) + Math.pow(p.z, 2)));
							_tangentZZ = (float) (p.z * pa.tangentVelocity.z  / Math.sqrt(Math.pow(p.x, 2) + Math.pow(p.y, 2) + Math.pow(p.z, 2)));
	
						}
						
						_vx += _tangentZX;
						_vy += _tangentZY;
						_vz += _tangentZZ;
					}


					float _angular = pa.angularVelocity + pa.rndAngularVelocity * random1_1();
					
					float _initRotate = (pa.rndRotation ? Utils.randomInRange(0, 360) : 0);
					
					float _forceX = pa.force.x + pa.rndForce.x * random1_1();
					float _forceY = pa.force.y + pa.rndForce.y * random1_1();
					float _forceZ = pa.force.z + pa.rndForce.z * random1_1();
					
					part.initParticle(pa, _size, _emergy, 
						new SimpleVector(_vx, _vy, _vz),
						_angular,
						_initRotate,
						pa.growSize,
						new SimpleVector(_forceX, _forceY, _forceZ),
						pa.damping,
						pa.colorAnims_R, pa.colorAnims_G, 
						pa.colorAnims_B, pa.colorAnims_A,pa.moveScale);
		
					// The particle is parented before move so that the offset p is taken relative
					// to the emitter.
					pa.addChild(part);
					part.move(p.x, p.y, p.z);
				}
			}
		}
		
	
		// Particles are updated after spawning, so new ones already advance by delta in the frame
		// they appear.
		Iterator<Particle> it = particlesShow.iterator();
		while(it.hasNext()){
			Particle part = it.next();
			part.update(delta);
			// A particle that has turned itself invisible is detached from its emitter and pooled.
			// Removing it through the iterator keeps the loop valid while the list shrinks.
			if(!part.getVisibility())
			{
				part.removeParent(part.getEmitor());
				particlesPool.add(part);
				it.remove();
			}
		}
		
		
	}
	
	public void reset(){
		
		Iterator<Particle> it = particlesShow.iterator();
		while(it.hasNext()){
			Particle part = it.next();
			part.removeParent(part.getEmitor());
			particlesPool.add(part);
			it.remove();
		}
	}

	/**
	 * Returns a uniform value in [-1, 1), used to jitter each randomised quantity both ways.
	 */
	private float random1_1(){
		return (float) (Math.random() * 2 - 1);
	}

	
	/**
	 * Returns a random sign, +1 or -1 with equal odds.
	 */
	private float random1(){
		return Math.random() >= .5 ? 1 : -1;
	}

	
	/**
	 * Picks x first, then bounds z by the ellipse left at that x, then bounds y by what remains of
	 * the ellipsoid. For example, X=Z=2 and _x=1 give tempXX 0.25 and zMax √3 ≈ 1.73.
	 */
	private SimpleVector getPoint(float x,float y,float z,float minEmitterRange){
		
		float _x = Utils.randomInRange(0f, 1f) * x * random1();
		
		float _tempXX = 0;
		// A zero axis would divide by zero, so its share is taken as 0 and the other axes keep
		// their full range.
		if(x == 0){
			_tempXX = 0;
		}else{
			_tempXX = (_x * _x) / (x * x);
		}
		
		float _zMax = (float) Math.sqrt((1 - _tempXX) * (z * z));
		float _z = Utils.randomInRange(0f, 1f) * _zMax * random1();
		
		float _tempXY = 0;
		if(z == 0){
			_tempXY = 0;
		}else{
			_tempXY = (_z * _z) / (z * z);
		}
		
		float _yMax = (float) Math.sqrt((1 - _tempXX - _tempXY) * (y * y));
		// minEmitterRange is the lower bound of the fraction of yMax used for y, so values above 0
		// keep points away from the y=0 plane.
		float _y = Utils.randomInRange(minEmitterRange, 1) * _yMax * random1();
		
		return new SimpleVector(_x, _y, _z);
	}
}
