/*
 * Particle emitter settings plus a timer that tells the manager how many particles to spawn per
 * frame. The manager and texture come from createEmitor. The other setters store velocity, force,
 * spin and colour settings. enable starts a run: continuous emitters spawn at the mean emission
 * rate until liftTime passes, while one-shot emitters release a single random-sized burst and then
 * disable themselves. Setters for world and local velocity and for force negate y before storing.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class ParticleEmitor extends Object3D {
	public float minEmission;
	public float maxEmission;
	public float minEnergy;
	public float maxEnergy;
	public float minSize;
	public float maxSize;
	public float minEmitterRange;
	public float moveScale;
	public boolean oneShot;

	public SimpleVector ellipsoid = new SimpleVector();
	public SimpleVector worldVelocity = new SimpleVector();
	public SimpleVector localVelocity = new SimpleVector();
	public SimpleVector rndVelocity = new SimpleVector();
	public SimpleVector tangentVelocity = new SimpleVector();

	public float angularVelocity;
	public float rndAngularVelocity;
	public boolean rndRotation;

	public float growSize = 0;
	public SimpleVector force = new SimpleVector();
	public SimpleVector rndForce = new SimpleVector();

	public float damping = 1.0f;

	public int[] colorAnims_R = { 255, 255, 255, 255, 255 };
	public int[] colorAnims_G = { 255, 255, 255, 255, 255 };
	public int[] colorAnims_B = { 255, 255, 255, 255, 255 };
	public int[] colorAnims_A = { 255, 255, 255, 255, 255 };

	private String texture;
	private float liftTime;// Emitter lifecycle
	private float passTime;// Emitter lived time
	private boolean active;// Emitter is active
	private ParticleManager manager;// Particle manager belongs to
	private float refreshTime = 0;// The time of producing particle

	/**
	 * Wraps a jPCT object; createEmitor passes a dummy object, so the emitter has a transform but
	 * nothing visible.
	 */
	public ParticleEmitor(Object3D object3d) {
		super(object3d);
	}

	public static ParticleEmitor createEmitor(ParticleManager manager_par,String texur_par,float liftTime_par, float minSize_par, float maxSize_par, float minEnergy_par, float maxEnergy_par, float minEmission_par, float maxEmission_par, SimpleVector ellipsoid_par, float minEmitterRange_par, boolean oneShot_par, float moveScale_par) {
		ParticleEmitor emitor = new ParticleEmitor(Object3D.createDummyObj());
		emitor.manager = manager_par;
		emitor.texture = texur_par;
		emitor.liftTime = liftTime_par;
		emitor.minSize = minSize_par;
		emitor.maxSize = maxSize_par;
		emitor.minEnergy = minEnergy_par;
		emitor.maxEnergy = maxEnergy_par;
		emitor.minEmission = minEmission_par;
		emitor.maxEmission = maxEmission_par;
		emitor.copySimpleVector(emitor.ellipsoid, ellipsoid_par);
		emitor.minEmitterRange = minEmitterRange_par;
		emitor.oneShot = oneShot_par;
		emitor.moveScale = moveScale_par;

		return emitor;
	}

	public void setVelocityInfo(SimpleVector worldVelocity_par,
			SimpleVector localVelocity_par, SimpleVector rndVelocity_par) {
		setWorldVelocity(worldVelocity_par);
		setLocalVelocity(localVelocity_par);
		copySimpleVector(rndVelocity, rndVelocity_par);
	}

	public void setWorldVelocity(SimpleVector worldVelocity_par) {
		copySimpleVector(worldVelocity, worldVelocity_par);
		// Negating y turns an upward value into jPCT's downward y axis.
		worldVelocity.y *= -1;
	}

	public void setLocalVelocity(SimpleVector localVelocity_par) {
		copySimpleVector(localVelocity, localVelocity_par);
		localVelocity.y *= -1;
	}

	public void setTangentVelocity(SimpleVector tangentVelocity_par) {
		copySimpleVector(tangentVelocity, tangentVelocity_par);
	}

	public void setAngularInfo(float angularVelocity_par,
			float rndAngularVelocity_par, boolean rndRotation_par) {
		angularVelocity = angularVelocity_par;
		rndAngularVelocity = rndAngularVelocity_par;
		rndRotation = rndRotation_par;
	}

	public void setGrowSize(float growSize_par) {
		growSize = growSize_par;
	}

	public void setForce(SimpleVector force_par) {
		copySimpleVector(force, force_par);
		force.y *= -1;
	}

	public void setRndForce(SimpleVector rndForce_par) {
		copySimpleVector(rndForce, rndForce_par);
	}

	public void setDamping(float damping_par) {
		damping = damping_par;
	}

	public void setColorAnims(int[] r, int[] g, int[] b, int[] a) {
		colorAnims_R = r;
		colorAnims_G = g;
		colorAnims_B = b;
		colorAnims_A = a;
	}

	public void enable() {
		active = true;
		// Starting a one-shot emitter at 1 makes its first update release the burst at once.
		refreshTime = oneShot ? 1 : 0;
		passTime = 0;
	}

	public void disable() {
		active = false;
	}

	public boolean getActive() {
		return active;
	}

	public ParticleManager getManager() {
		return manager;
	}

	public void setTexture(String texture_par) {
		texture = texture_par;
	}

	public String getTexture() {
		return texture;
	}

	/**
	 * 
	 * @param delta
	 *            Delta time
	 * @return Particles number needed to produce
	 */
	public int update(float delta) {
		// update does not check active; the caller decides whether to call it.
		int _count = 0;
		refreshTime += delta;

		if (!oneShot) {
			// Continuous emitters use the mean of the two rates, e.g. min 10 and max 30 give 20
			// per second, one every 0.05 s. A delta of 0.12 yields 2 particles and carries 0.02
			// into the next frame.
			float _emission = (minEmission + maxEmission) / 2;

			// If both rates are zero, the interval is infinite and no particles are produced.
			while (refreshTime >= 1.0f / _emission) {
				refreshTime -= 1.0f / _emission;
				++_count;
			}

			passTime += delta;

			// A liftTime of zero or less keeps the emitter running until disable is called.
			if (liftTime > 0 && passTime >= liftTime) {
				disable();
			}
		} else {
			if (refreshTime >= 1) {
				refreshTime -= 1;
				// The burst size is a random integer between the rounded emission bounds.
				_count = Utils.randomInRange(Math.round(minEmission),Math.round(maxEmission) + 1);
				disable();
			}
		}

		return _count;
	}

	private void copySimpleVector(SimpleVector a, SimpleVector b) {
		if (a == null || b == null) {
			return;
		} else {
			a.x = b.x;
			a.y = b.y;
			a.z = b.z;
		}
	}
}
