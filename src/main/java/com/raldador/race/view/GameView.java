/*
 * Runs a single race screen. setupScreen shows a loading UI state and installs the 3D race view,
 * and handleMessage then drives the race by message code. The loading-finish message swaps in the
 * in-race UI, and gameui stays null until then. Later messages pause or resume the 3D view and
 * stack overlays on the in-race UI, such as the pause menu, item purchase, tutorials and results.
 * Giving up or restarting hands the activity a new screen.
 */
package com.raldador.race.view;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XMotionEvent;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.os.Message;
import android.view.KeyEvent;

import com.raldador.race.app.RaceActivity;
import com.raldador.race.componements.GameBuyItemLayer;
import com.raldador.race.componements.GamePauseLayer;
import com.raldador.race.componements.JPCTGameView3D;
import com.raldador.race.componements.ShowGameEndLayer;
import com.raldador.race.data.GameResult;
import com.raldador.race.data.GameSettings;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.gameteach.GameTeachDrift;
import com.raldador.race.gameteach.GameTeachDriftStrip;
import com.raldador.race.gameteach.GameTeachGas;
import com.raldador.race.gameteach.GameTeachMissile;
import com.raldador.race.gameteach.GameTeachModelDestroy;
import com.raldador.race.gameteach.GameTeachModelKnockOut;
import com.raldador.race.gameteach.GameTeachOperation;
import com.raldador.race.gameteach.GameTeachShield;
import com.raldador.race.service.SoundManager;
import com.raldador.race.xui.components.BeyondLayer;
import com.raldador.race.xui.components.GoldTimes10;
import com.raldador.race.xui.components.StoryLayer;
import com.raldador.race.xui.components.SummaryLayer;
import com.raldador.race.xui.gamestate.XGSGame;
import com.raldador.race.xui.gamestate.XGSLoadingGame;

public class GameView extends GameStateView {

	JPCTGameView3D view = null;
	XGSLoadingGame loading = null;
	XGSGame gameui = null;

	public GameView() {
		// The constructor without an argument resets the come-from flag to 0, and the other stores
		// the value it is given. The flag is therefore set before the screen is built.
		UserData.instance().setComeFromFlag(0);
	}

	public GameView(int tip) {
		UserData.instance().setComeFromFlag(tip);
	}

	@Override
	protected void init() {

	}

	@Override
	protected void setupScreen() {
		loading = new XGSLoadingGame(this);
		uiView.getController().setGameState(loading);

		view = new JPCTGameView3D(this);
		glView.replaceView3D(view);
		is_complete_loaded = true;
	}

	public boolean handleEvent(XMotionEvent event) {
		// Touches go to the 3D view first. Only the ones it leaves unconsumed fall through to the
		// base, which returns false.
		if (view != null && view.handleTouchEvent(event))
			return true;

		return super.handleEvent(event);
	}

	@Override
	public void onCreate() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
		// This is handled synchronously. The pause branch ignores it unless the race is running
		// and not already paused.
		sendMessage(ResDefine.UIMessage.GAME_PAUSE_MSG, 0, 0, null);
	}

	@Override
	public void onStart() {

	}

	@Override
	public void onStop() {

	}

	public void cleanUp() {
		// glView is still set at this point; super.cleanUp clears it afterwards.
		glView.replaceView3D(null);

		view = null;
		loading = null;
		gameui = null;

		SoundManager.instance().stopEngine();
		super.cleanUp();
	}

	public boolean handleMessage(Message msg) {
		int cmd = msg.what;
		int arg1 = msg.arg1;
		Object obj = msg.obj;

		if (cmd == ResDefine.UIMessage.GAME_LOADING_PROGRESS) {
			loading.setProgress(arg1);
		} else if (cmd == ResDefine.UIMessage.GAME_LOADING_FINISH) {
			gameui = new XGSGame(this);
			uiView.getController().changeGamestate(gameui);
			// Only a level whose score is below 1 gets a story. addStory(true) marks a story as on
			// screen, and the listener sends addStory(false) when the story finishes. Every path
			// that shows no story sends addStory(false) directly.
			if (UserData.instance().getLevelScore(
					UserData.instance().getCurrentLevel()) < 1) {
				StoryLayer story = StoryLayer.create(UserData.instance()
						.getCurrentLevel(), new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						view.addStory(false);
					}
				});
				if (story != null) {
					gameui.addComponent(story);
					view.addStory(true);
				} else {
					view.addStory(false);
				}
			} else {
				view.addStory(false);
			}

		} else if (cmd == ResDefine.UIMessage.GAME_PAUSE_MSG) {
			// The pause layer is added only while racing, when not already paused, and once the
			// in-race UI exists. Repeated pause requests, or ones sent during loading, do nothing.
			if (view != null && !view.isPaused() && view.isStatusRacing()) {
				if (gameui != null) {
					view.pause();
					GamePauseLayer layer = new GamePauseLayer(this);
					gameui.addComponent(layer);
				}
			}
		} else if (cmd == ResDefine.UIMessage.GAME_PAUSE_GOON) {
			view.resume();
		} else if (cmd == ResDefine.UIMessage.GAME_CHANGEOPERATION) {
			GameSettings settings = GameSettings.instance();
			// This toggles between control modes 1 and 2, and any other stored value becomes 2.
			// For example, 2 becomes 1, 1 becomes 2, and 0 becomes 2.
			if (settings.getControlMode() == 2) {
				settings.setControlMode(1);
			} else {
				settings.setControlMode(2);
			}
			view.getUI().onSettingControlModeChanged(settings.getControlMode());
		} else if (cmd == ResDefine.UIMessage.GAME_BUYITEM_MSG) {
			// arg1 is passed to the buy layer unchanged. The race stays paused until a resuming
			// message arrives; GAME_USEITEM is one, and it also applies the item given in arg1.
			view.pause();
			GameBuyItemLayer buyitem = new GameBuyItemLayer(this, arg1);
			gameui.addComponent(buyitem);
		} else if (cmd == ResDefine.UIMessage.GAME_GIVEUPGAME) {
			RaceActivity.getInstance().changeGameState(new HomeView());
		} else if (cmd == ResDefine.UIMessage.GAME_SHOWEND) {
			// arg1 goes to the end layer. The engine sound is stopped here and again on
			// GAME_OVER_MSG.
			ShowGameEndLayer layer = new ShowGameEndLayer(arg1);
			gameui.addComponent(layer);
			SoundManager.instance().stopEngine();
		} else if (cmd == ResDefine.UIMessage.GAME_USEITEM) {
			view.resume();
			view.usePowerItem(arg1);
		} else if (cmd == ResDefine.UIMessage.GAME_SHOWTEACH) {
			// arg1 picks the tutorial, from 0 to 7. Each tutorial's listener resumes the race when
			// it closes. The missile, gas and shield tutorials first grant one item of type 0, 1
			// and 2 respectively.
			view.pause();
			switch (arg1) {
			case 0:
				GameTeachOperation teach = new GameTeachOperation(
						new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								view.resume();
							}
						});
				gameui.addComponent(teach);
				break;
			case 1:
				GameTeachMissile missile = new GameTeachMissile(
						new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								UserData.instance().addItem(0, 1);
								view.resume();
							}
						});
				gameui.addComponent(missile);
				break;
			case 2:
				GameTeachGas gas = new GameTeachGas(new XActionListener() {
					@Override
					public void actionPerformed(XActionEvent event) {
						UserData.instance().addItem(1, 1);
						view.resume();
					}
				});
				gameui.addComponent(gas);
				break;
			case 3:
				GameTeachDrift drift = new GameTeachDrift(new XActionListener() {

					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(drift);
				break;
			case 4:
				GameTeachModelKnockOut knockout = new GameTeachModelKnockOut(
						new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								view.resume();
							}
						});
				gameui.addComponent(knockout);
				break;
			case 5:
				GameTeachModelDestroy destroy = new GameTeachModelDestroy(
						new XActionListener() {
							@Override
							public void actionPerformed(XActionEvent event) {
								view.resume();
							}
				});
				gameui.addComponent(destroy);
				break;
			case 6:
				GameTeachDriftStrip strip = new GameTeachDriftStrip(new XActionListener() {

					@Override
					public void actionPerformed(XActionEvent event) {
						view.resume();
					}
				});
				gameui.addComponent(strip);
				break;
			case 7:
				GameTeachShield shield = new GameTeachShield(new XActionListener() {
					
					@Override
					public void actionPerformed(XActionEvent event) {
						UserData.instance().addItem(2, 1);
						view.resume();
					}
				});
				gameui.addComponent(shield);
				break;
			default:
				break;
			}
			// 清除所有触点
			for (int i = 0; i < 11; ++i) {
				XMotionEvent evt = new XMotionEvent(3, 0.0f, 0.0f, i);
				view.handleTouchEvent(evt);
			}
		} else if (cmd == ResDefine.UIMessage.GAME_OVER_MSG) {
			if (gameui != null) {
				// Results are chosen in order. The gold-times-10 layer is shown when create
				// returns it and the FIRST_GOLD_GAME teaching flag is set. Otherwise a beyond
				// layer is shown if create returns one, and otherwise the summary. obj must be a
				// GameResult.
				GameResult result = (GameResult) obj;
				GoldTimes10 layer2 = GoldTimes10.Create(result);
				if (layer2 != null && UserData.instance().isGameTeach(ResDefine.GameTeach.FIRST_GOLD_GAME)) {
					gameui.addComponent(layer2);
				} else {
					BeyondLayer layer = BeyondLayer.create(result);
					if (layer != null) {
						gameui.addComponent(layer);
					} else {
						SummaryLayer summary = new SummaryLayer(result);
						gameui.addComponent(summary);
					}
				}
			}
			SoundManager.instance().stopEngine();
		} else if (cmd == ResDefine.UIMessage.GAME_RESTART_MSG) {
			// A restart builds a new GameView with no argument, so the come-from flag goes back to
			// 0.
			RaceActivity.getInstance().changeGameState(new GameView());
		} else if (cmd == ResDefine.UIMessage.GAME_PAUSE_2D) {
			// The 2D controller is paused only while the 3D view is not paused, but resume always
			// goes through.
			if (view != null && !view.isPaused())
				uiView.getController().pause();
		} else if (cmd == ResDefine.UIMessage.GAME_RESUME_2D) {
			uiView.getController().resume();
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean bHandled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back opens the pause flow instead of the base class's controller routing. The key is
			// consumed even when the pause branch does nothing.
			sendMessage(ResDefine.UIMessage.GAME_PAUSE_MSG, 0, 0, null);
			bHandled = true;
		}

		return bHandled;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Sensor input is dropped while the race is paused or before the view exists.
		if (view != null && !view.isPaused())
			view.onSensorChanged(event);
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onXUIInitialized() {

	}

	@Override
	public void onXUISubStateChanged(int subState) {

	}

	@Override
	public void onXUIButtonEvent(int id) {

	}
}
