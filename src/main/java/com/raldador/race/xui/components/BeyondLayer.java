/*
 * Plays a rank-up celebration screen: a background with twinkling stars, three decoy rival cells
 * that slide away one after another, and the player's cell rising and then shrinking. The rank-up
 * effects, an overtaken-count label and a continue button follow. init builds the whole node tree
 * under bg and ends by calling startAnimation, whose chained motion delegates start each stage
 * only when the previous one finishes. cycle advances the animation sprites and the button each
 * frame. The continue button hands the stored GameResult to a new SummaryLayer before this layer
 * removes itself.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionEvent;
import a5game.common.XActionListener;
import a5game.common.XButton;
import a5game.common.XMotionEvent;
import a5game.motion.XAnimationSprite;
import a5game.motion.XDelayTime;
import a5game.motion.XFadeTo;
import a5game.motion.XFiniteTimeMotion;
import a5game.motion.XLabelAtlas;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XScaleTo;
import a5game.motion.XSequence;
import a5game.motion.XSprite;

import com.raldador.race.data.GameResult;
import com.raldador.race.data.NameConfig;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.race.data.UserInfo;
import com.raldador.race.service.SoundManager;
import com.raldador.race.service.Utils;
import com.raldador.race.view.ComponentBase;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

public class BeyondLayer extends ComponentBase implements XActionListener
{
	/**
	 * Both ranks are fixed at construction; init uses their absolute difference as the overtaken
	 * count and uses them to seed the rival ranks.
	 */
	private int i_before_rank = 0;
	private int i_now_rank = 0;

	XAnimationSprite[] am_speed_lines = new XAnimationSprite[3];
	XNode node_user = null;
	BeyondCell user = null;
	BeyondCell[] virtual_players = new BeyondCell[3];

	XAnimationSprite am_beyond_text = null;
	XAnimationSprite am_beyond_up = null;
	XAnimationSprite am_light_line = null;

	XButton btn_continue = null;
	XNode node_person_num = null;

	GameResult result = null;

	/**
	 * The ranks are stored before init is called, because init reads them immediately.
	 */
	public BeyondLayer(int i_before_rank, int i_now_rank)
	{
		super();

		this.i_before_rank = i_before_rank;
		this.i_now_rank = i_now_rank;

		this.init();
	}



	/**
	 * Returns null when the result does not ask for this screen, so callers must check before
	 * adding the layer.
	 */
	public static BeyondLayer create(GameResult result)
	{
		if (!result.showBeyond)
			return null;

		return new BeyondLayer(result);
	}

	/**
	 * Passes level_rank as the first argument and level_rank_old as the second. result is assigned
	 * only after init has run, which works because result is read only when the continue button is
	 * pressed.
	 */
	private BeyondLayer(GameResult result)
	{
		this(result.level_rank, result.level_rank_old);

		this.result = result;
	}

	@Override
	public void init()
	{
		super.init();

		// Example: ranks 20 and 50 give 30, which becomes the digits of the overtaken-count label.
		int i_beyond_rival = Math.abs(i_now_rank - i_before_rank);
		UserInfo userinfo = UserData.instance().getUserInfo();

		XSprite bg = new XSprite(ResDefine.SummaryView.SUMMARY_JIESUAN_BG);
		bg.setPos(ScreenManager.sharedScreenManager().getCenterX(), ScreenManager.sharedScreenManager().getCenterY());
		this.addChild(bg);

		// twinkling background stars, each one reappears at a random position after a random delay
		for (int i = 0; i < 10; i++)
		{
			// x is drawn from 10 to the screen width and y from 10 to three quarters of the screen
			// height.
			float x = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
			float y = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getHeight()*0.75f);

			XSprite star = new XSprite(ResDefine.SummaryView.SUMMARY_XING);
			star.setPos(x, y);
			star.setAlpha(0);
			this.addChild(star);

			XFadeTo fade_in = new XFadeTo(0.2f, 1);
			XFadeTo fade_out = new XFadeTo(0.4f, 0);
			XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{ fade_in, fade_out });
			// Each star restarts itself with no end. When its fade sequence finishes, this
			// delegate moves the star to a new random spot and builds a fresh fade sequence that
			// uses this same delegate. That sequence runs only after a random delay of 0 to 5
			// seconds.
			fade_list.setDelegate(new XMotionDelegate() {
				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node)
				{
					XNode star_node = (XNode)node;

					float x = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getWidth());
					float y = Utils.randomInRange(10, ScreenManager.sharedScreenManager().getHeight()*0.75f);
					star_node.setPos(x, y);

					XFadeTo fade_in = new XFadeTo(0.2f, 1);
					XFadeTo fade_out = new XFadeTo(0.4f, 0);
					XSequence fade_list = new XSequence(new XFiniteTimeMotion[]{ fade_in, fade_out });
					// Passing this delegate again is what keeps the loop going, round after round.
					fade_list.setDelegate(this);

					XDelayTime delay = new XDelayTime(Utils.randomInRange(0.0f, 5.0f));
					delay.setDelegate(new XMotionDelegate() {
						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node)
						{
							XNode delayed_node = (XNode)node;
							// fade_list here is the sequence built in the enclosing callback,
							// captured by this anonymous class.
							delayed_node.runMotion(fade_list);
						}
					});

					star_node.runMotion(delay);
				}
			});

			star.runMotion(fade_list);
		}


		// speed lines
		for (int i = 0; i < am_speed_lines.length; i++)
		{
			am_speed_lines[i] = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, new String[]{
					ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX,
			});
			bg.addChild(am_speed_lines[i]);
		}

		am_speed_lines[0].setPos(-308, bg.getHeight()*0.5f);
		am_speed_lines[1].setPos(Utils.randomInRange(-208, 208), -bg.getHeight()*0.5f);
		am_speed_lines[1].setAlpha(0.6f);
		am_speed_lines[2].setPos(308, 0);


		// virtual rivals with random names and 7-digit scores
		int n = "1234567".length() - 1;
		for (int i = 0; i < virtual_players.length; i++)
		{
			// Rival ranks step by 5 from i_before_rank but never go past i_now_rank. With 20 and
			// 50 they are 20, 25, 30; with 20 and 22 they are 20, 22, 22.
			UserInfo virtual_player = new UserInfo(Math.min(i_before_rank+i*5, i_now_rank), NameConfig.instance().getRandomName(),
					Utils.randomInRange((int)Math.pow(10, n), (int)Math.pow(10, n+1)-1), Utils.randomInRange(0, 8));
			virtual_players[i] = new BeyondCell(virtual_player, false);
			// This is the same 0.835 scale the user cell shrinks to at the end of startAnimation,
			// so all cells match once it settles.
			virtual_players[i].setScale(0.835f);
			bg.addChild(virtual_players[i]);
		}

		// All three rivals start one cell height beyond bg's half-height edge, with alpha rising
		// from left to right: 0.48, 0.8, then opaque.
		virtual_players[0].setPos(-397, -bg.getHeight()*0.5f-virtual_players[0].getHeight());
		virtual_players[0].setAlpha(0.48f);
		virtual_players[1].setPos(0, -bg.getHeight()*0.5f-virtual_players[1].getHeight());
		virtual_players[1].setAlpha(0.8f);
		virtual_players[2].setPos(-virtual_players[2].getWidth()*0.5f, -bg.getHeight()*0.5f-virtual_players[2].getHeight());

		// user
		node_user = new XNode();
		node_user.init();
		node_user.setContentSize(532, 189);
		bg.addChild(node_user);

		user = new BeyondCell(userinfo, true);
		user.setPos(-user.getWidth()*0.5f, -user.getHeight()*0.5f);
		node_user.addChild(user);

		// light line
		am_light_line = new XAnimationSprite(ResDefine.SummaryView.GUANG, new String[]{
				ResDefine.SummaryView.SUMMARY_GUANG_TEX,
		});
		am_light_line.setPos(144, 62);
		bg.addChild(am_light_line);

		// rank-up text effect
		am_beyond_text = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX);
		am_beyond_text.setPos(0, 40);
		bg.addChild(am_beyond_text);

		// rank-up arrow effect
		am_beyond_up = new XAnimationSprite(ResDefine.BeyondView.PAIMINGSHANGSHENG, ResDefine.BeyondView.BEYOND_SHANGSHENG_TEX);

		// The arrow is placed from node_user's and the user cell's positions, so this line must
		// come after their setPos calls.
		am_beyond_up.setPos(node_user.getPosX()-node_user.getWidth()*0.3f, user.getPosY()+26);
		bg.addChild(am_beyond_up);


		btn_continue = XButton.createImgsButton(ResDefine.BaseRes.LUCK_LV_BTN);
		btn_continue.setPos(bg.getWidth()*0.5f-btn_continue.getWidth()-9, bg.getHeight()*0.5f-btn_continue.getHeight()-8);
		btn_continue.setActionListener(this);
		bg.addChild(btn_continue);
		// The button stays hidden until the user cell's scale motion ends. startAnimation then
		// shows it and slides it into the position set here.
		btn_continue.setVisible(false);

		XSprite btn_text = new XSprite(ResDefine.BeyondView.BEYOND_JIXU);
		// The offset works out to half the button's size: (buttonW − textW)/2 + textW/2 =
		// buttonW/2, which centres the text.
		btn_text.setPos((btn_continue.getWidth()-btn_text.getWidth())*0.5f + btn_text.getWidth()*0.5f,
				(btn_continue.getHeight()-btn_text.getHeight())*0.5f + btn_text.getHeight()*0.5f);
		btn_continue.addChild(btn_text);


		// number of overtaken players
		node_person_num = new XNode();
		node_person_num.init();

		XSprite beyond_text = new XSprite(ResDefine.BeyondView.BEYOND_CHAOYUE);
		beyond_text.setPos(beyond_text.getWidth()*0.5f, beyond_text.getHeight()*0.5f);
		node_person_num.addChild(beyond_text);

		XLabelAtlas label_person_num = new XLabelAtlas(48, ResDefine.BeyondView.BEYOND_RENSHU, i_beyond_rival+"", 10);
		label_person_num.setAnchorPoint(0, 0.5f);
		label_person_num.setPos(beyond_text.getWidth(), beyond_text.getPosY());
		node_person_num.addChild(label_person_num);

		XSprite person_text = new XSprite(ResDefine.BeyondView.BEYOND_REN);
		person_text.setAnchorPoint(0, 0.5f);
		// The pieces run left to right: prefix sprite, number, suffix. The node's width is their
		// sum, so shifting it left by half that width centres the group on bg.
		person_text.setPos(label_person_num.getPosX() + label_person_num.getWidth(), beyond_text.getPosY());
		node_person_num.addChild(person_text);

		node_person_num.setContentSize(beyond_text.getWidth()+label_person_num.getWidth()+person_text.getWidth(), beyond_text.getHeight());
		// Placed 17 units past the half-height of the rank-up text sprite.
		node_person_num.setPos(-node_person_num.getWidth()*0.5f, am_beyond_text.getPosY()+am_beyond_text.getHeight()*0.5f + 17);
		bg.addChild(node_person_num);
		// The label starts invisible and is faded in by startAnimation after the user cell
		// finishes scaling.
		node_person_num.setAlpha(0);

		this.startAnimation();
	}

	@Override
	public void cycle(float dt)
	{
		super.cycle(dt);

		if (am_speed_lines != null)
		{
			// These sprites are advanced here with dt. The button's cycle takes no time step.
			for (int i = 0; i < am_speed_lines.length; i++)
				am_speed_lines[i].cycle(dt);
		}

		if (user != null)
			user.cycle(dt);

		if (am_beyond_text != null)
			am_beyond_text.cycle(dt);

		if (am_beyond_up != null)
			am_beyond_up.cycle(dt);

		if (am_light_line != null)
			am_light_line.cycle(dt);

		if (btn_continue != null)
			btn_continue.cycle();
	}

	/**
	 * Called at the end of init. The stages are chained through motion delegates, not timers.
	 */
	public void startAnimation()
	{
		// speed lines
		for (int i = 0; i < am_speed_lines.length; i++)
			am_speed_lines[i].getAnimationElement().startAnimation(2, false);

		// user moves up, then scales down and reveals the effects and the continue button
		float change_y = -107;
		// The move time matches the rankAnimation time below, so the cell's rank change plays
		// while it rises by 107 units.
		XMotion user_move = new XMoveBy(0.53333336f, 0, change_y);
		user_move.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node)
			{
				XMotion scale = new XScaleTo(0.2f, 0.835f);
				scale.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						am_beyond_text.getAnimationElement().startAnimation(1, false);
						am_beyond_up.getAnimationElement().startAnimation(0, true);
						am_light_line.getAnimationElement().startAnimation(0, false);

						float end_y = btn_continue.getPosY();
						// The button starts at half the screen width on the y axis, then slides to
						// end_y in 0.3 s.
						btn_continue.setPosY(ScreenManager.sharedScreenManager().getWidth()*0.5f);
						XMotion move_up = new XMoveTo(0.3f, btn_continue.getPosX(), end_y);
						btn_continue.setVisible(true);
						btn_continue.runMotion(move_up);

						XMotion fade_in = new XFadeTo(0.3f, 1);
						node_person_num.runMotion(fade_in);
					}
				});
				node_user.runMotion(scale);
			}
		});
		// Started just before the move so both run together.
		user.rankAnimation(0.53333336f);
		node_user.runMotion(user_move);

		// virtual rivals move down one after another
		float h = ScreenManager.sharedScreenManager().getHeight() + 184;
		XMotion player_move = new XMoveBy(0.3f, 0, h);
		player_move.setDelegate(new XMotionDelegate() {
			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node)
			{
				XMotion player_move = new XMoveBy(0.3f, 0, h);
				player_move.setDelegate(new XMotionDelegate() {
					@Override
					public void onMotionFinish(XMotion motion, XMotionNode node)
					{
						XMotion player_move = new XMoveBy(0.3f, 0, h);
						virtual_players[2].runMotion(player_move);
					}
				});
				virtual_players[1].runMotion(player_move);
			}
		});
		virtual_players[0].runMotion(player_move);

		// sound
		SoundManager.instance().playSound("sound/voice_newrecord.ogg");
	}

	@Override
	public void actionPerformed(XActionEvent e)
	{
		if (e.getSource() == btn_continue)
		{
			Debug.logd("RACE_BEYOND", "btn_continue");
			// The new layer is added before this one removes itself, and it receives the result
			// stored by the private constructor.
			this.getXGS().addComponent(new SummaryLayer(result));
			this.removeFromParent();
		}
	}

	@Override
	public boolean handleEvent(XMotionEvent event)
	{
		// Always returns true, whether or not the base class or the button handled the event. The
		// button only sees events the base class did not take.
		if (super.handleEvent(event))
		{
		}
		else if (btn_continue != null)
		{
			if (btn_continue.handleEvent(event))
			{
			}
		}

		return true;
	}
}
