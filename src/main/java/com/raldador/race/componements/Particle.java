/*
 * Billboarded textured quad that lives for a set time, fading through alpha keyframes and moving
 * under damping and a constant force. The owning emitter supplies the texture, and initParticle
 * resets a pooled instance before each reuse. update advances the particle and hides it once its
 * time runs out.
 */
package com.raldador.race.componements;

import com.raldador.race.service.Utils;
import com.threed.jpct.Object3D;
import com.threed.jpct.SimpleVector;

public class Particle extends Object3D {
	private static final long serialVersionUID = -2659370975520718460L;
	private ParticleEmitor emitor;
	private float timeToLive;
	private float emergy;
	private float size;
	private float initSize;
	private float angular;
	private float initRotate;
	private SimpleVector velocity = new SimpleVector();
	private float growSize = 0;
	private SimpleVector force = new SimpleVector();
	private float damping = 1.0f;
	/**
	 * Five alpha keys, one at each quarter boundary of the lifetime; the array passed to
	 * initParticle needs at least five entries, since index+1 reaches 4.
	 */
	private int[] colorAnims_A = { 255, 255, 255, 255, 255 };// Transparency
	private float moveScale;
	/**
	 * Every size passed to setSize is multiplied by this factor.
	 */
	private float sizeScale = 0.4f;

	public Particle() {
		super(2);

		// Corners of a 2x2 square in the XY plane; the two triangles cover it with matching UVs.
		SimpleVector sa = new SimpleVector(-1, -1, 0);
		SimpleVector sb = new SimpleVector(-1, 1, 0);
		SimpleVector sc = new SimpleVector(1, 1, 0);
		SimpleVector sd = new SimpleVector(1, -1, 0);

		addTriangle(sd, 1, 0, sa, 0, 0, sb, 0, 1);
		addTriangle(sd, 1, 0, sb, 0, 1, sc, 1, 1);

		getMesh().compress();
		setBillboarding(true);
		setLighting(LIGHTING_NO_LIGHTS);
		enableLazyTransformations();
		setVisibility(false);
		build();
	}

	public void initParticle(ParticleEmitor emitor_par, float initSize_par,
			float emergy_par, SimpleVector velocity_par, float angular_par,
			float initRotate_par, float growSize_par, SimpleVector force_par,
			float damping_par, int[] r, int[] g, int[] b, int[] a, float moveScale_par) {
		this.emitor = emitor_par;
		this.initSize = initSize_par;
		this.emergy = emergy_par;
		copySimpleVector(this.velocity, velocity_par);
		this.angular = angular_par;
		this.initRotate = initRotate_par;
		this.growSize = growSize_par;
		copySimpleVector(this.force, force_par);
		this.damping = damping_par;
		// The r, g and b arrays are accepted but not stored.
		this.colorAnims_A = a;
		this.moveScale = moveScale_par;

		// Clears the movement and spin left over from the previous use of this instance.
		clearTranslation();
		clearRotation();

		size = initSize;
		setSize(size);
		// emergy is the total lifetime; timeToLive counts down from it.
		timeToLive = emergy;
		rotateZ(initRotate);
		setTexture(emitor.getTexture());
		setTransparency(255);
		setTransparencyMode(1);
		setVisibility(true);
	}

	public void update(float delta) {
		timeToLive -= delta;

		if (timeToLive > 0) {
			if (growSize != 0) {
				size += initSize * growSize * delta;
				// A negative grow rate can shrink the particle to nothing, which ends it at once.
				if (size <= 0) {
					timeToLive = 0;
					return;
				}
				setSize(size);
			}

			// Pick the quarter of the lifetime the particle is in
			int _index = 0;
			// Counts how many quarters of the lifetime have passed, e.g. emergy 2 and timeToLive
			// 1.2 give elapsed 0.8 and index 1.
			while (emergy - timeToLive >= (emergy / 4 * (_index + 1))) {
				++_index;
			}

			_index = Utils.clamp(0, 3, _index);

			// Interpolates between the keys around the current quarter; in the example above the
			// fraction is (0.8-0.5)/0.5 = 0.6.
			int _colorA = (int) Utils.lerp((float) colorAnims_A[_index],
					(float) colorAnims_A[_index + 1], (emergy - timeToLive - emergy
							/ 4 * _index)
							/ (emergy / 4));
			setTransparency(_colorA);
			// Damping is applied per second: with damping 0.5 and delta 0.1, each component
			// becomes 0.95 of its value.
			velocity.x += velocity.x * (damping - 1) * delta;
			velocity.y += velocity.y * (damping - 1) * delta;
			velocity.z += velocity.z * (damping - 1) * delta;

			velocity.x += force.x * delta;
			velocity.y += force.y * delta;
			velocity.z += force.z * delta;

			move(velocity.x * delta, velocity.y * delta, velocity.z * delta);
		} else {
			setVisibility(false);
		}
	}

	public void move(float x, float y, float z) {
		// moveScale scales every translation, including those from update.
		translate(moveScale * x, moveScale * y, moveScale * z);
	}

	public void setSize(float scale) {
		setScale(sizeScale * scale);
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

	public ParticleEmitor getEmitor() {
		return emitor;
	}
}
