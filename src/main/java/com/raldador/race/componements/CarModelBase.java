/*
 * Builds a car as an empty root object holding a clone of the cached body, with clones of the
 * front and back wheels attached to that body. Parts are looked up in the car's cached model map
 * by a resource prefix plus the car id. The constructor adds the three parts to the world, gives
 * them the car type's texture and turns off culling. setVisibility then keeps the root and its
 * parts in step, and subclasses spin the wheels through updateWheelsRunning.
 */
package com.raldador.race.componements;

import com.raldador.race.data.CarInfo;
import com.raldador.race.data.GameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.service.CarModelCache;
import com.threed.jpct.Object3D;
import com.threed.jpct.World;

import java.util.HashMap;

public class CarModelBase extends Object3D {
    Object3D body = null;
    Object3D wheel_f = null;
    Object3D wheel_b = null;

    World world = null;
    private int id = -1;

    private static final long serialVersionUID = -5116094438234842432L;

    /**
     * Leaves world and all three parts null and the id at -1; of these methods only addToBody
     * checks for a null body.
     */
    protected CarModelBase() {
        super(Object3D.createDummyObj());
    }

    public CarModelBase(World world, int id) {
        super(Object3D.createDummyObj());
        this.world = world;
        // The id must be stored first, because the lookup keys below are built from getCarID();
        // for id 3 each key is its prefix followed by "3".
        setCarID(id);
        CarInfo type = GameConfig.instance().carTypes.get(id);
        HashMap<String, Object3D> model = CarModelCache.instance()
                .getCarModel(id);
        // Clones are used, so this car can parent, texture and move its parts without changing the
        // cached originals.
        body = model.get(ResDefine.GameModel.CAR_BODY + getCarID())
                .cloneObject();
        wheel_f = model.get(ResDefine.GameModel.CAR_FRONT_WHEEL + getCarID())
                .cloneObject();
        wheel_b = model.get(ResDefine.GameModel.CAR_BACK_WHEEL + getCarID())
                .cloneObject();
        // Parenting the wheels to the body makes them follow every body transform, and the body in
        // turn follows this root.
        body.addChild(wheel_b);
        body.addChild(wheel_f);
        addChild(body);

        // Only the three parts are added to the world, not the empty root.
        world.addObject(body);
        world.addObject(wheel_f);
        world.addObject(wheel_b);

        body.setTexture(ResDefine.GameModel.PATH + type.texture);
        wheel_f.setTexture(ResDefine.GameModel.PATH + type.texture);
        wheel_b.setTexture(ResDefine.GameModel.PATH + type.texture);
        body.setCulling(false);
        wheel_f.setCulling(false);
        wheel_b.setCulling(false);
        // This is called only after the parts exist, because the override below touches all three
        // of them.
        setVisibility(true);
        this.build();
    }

    @Override
    public void setVisibility(boolean mode) {
        super.setVisibility(mode);
        body.setVisibility(mode);
        wheel_b.setVisibility(mode);
        wheel_f.setVisibility(mode);
    }

    public void update(float dt) {

    }

    public int getCarID() {
        return id;
    }

    public void setCarID(int id) {
        this.id = id;
    }

    public void addToBody(Object3D obj) {
        if (body != null) {
            body.addChild(obj);
        }
    }

    /**
     * The rotation adds to any earlier rotation on the local X axis, so calling this each tick
     * keeps the wheels spinning.
     */
    protected void updateWheelsRunning(float rotation) {
        wheel_f.rotateX(rotation);
        wheel_b.rotateX(rotation);
    }
}
