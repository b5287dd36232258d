package a5game.common.media;

import com.raldador.race.service.SoundManager;

/**
 * A sound effect played through the SoundManager by its asset name.
 */
public class XSound {
	private String path;

	public XSound(String path) {
		this.path = path;
	}

	public void play() {
		SoundManager.instance().playSound(path);
	}
}
