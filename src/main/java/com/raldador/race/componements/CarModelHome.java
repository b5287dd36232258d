/*
 * Extends the base car with the cache's shadow object, moved -0.01 on Y and 0.02 on Z, added to
 * the world, attached under the body and scaled to 0.8; update only calls the base.
 */
package com.raldador.race.componements;

import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

public class CarModelHome extends CarModelBase {

    private static final long serialVersionUID = -5185382287014811600L;
    private Object3D shadow = null;

    public CarModelHome(World world, int id) {
        super(world, id);
        shadow = CarModelCache.instance().getShadow();
        shadow.translate(0, -0.01f, 0.02f);
        world.addObject(shadow);
        this.addToBody(shadow);

        shadow.scale(0.8f);
    }

    public void update(float dt) {
        super.update(dt);
    }
}
