package com.raldador.race.app;

import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.raldador.race.view.ComponentBase;

import java.util.function.BooleanSupplier;

/** Play with what the garage-screen job tests share: waiting, saved values and closing a layer. */
public abstract class GaragePlay extends Play {
	protected void until(BooleanSupplier cond) {
		assertTrue(host.waitFor(cond, 10000));
	}

	/** A saved int of race_save.dat, unmasked. */
	protected int saved(String key) {
		return activity().getSharedPreferences("race_save.dat", Context.MODE_PRIVATE).getInt(key, 0x34353637) ^ 0x34353637;
	}

	protected boolean savedTeach(int id) {
		return (saved("game_teach_key_0") & (1 << id)) != 0;
	}

	/** Waits for the layer, taps its button once its entry has settled and waits until it is gone. */
	protected void close(Class<? extends ComponentBase> type, String button) {
		until(() -> layer(type) != null);
		ComponentBase layer = layer(type);
		host.idle(1000);
		tap(layer, button);
		until(() -> layer.getXGS() == null);
		host.idle(300);
	}
}
