/*
 * Lays out the level-select cells in pages of three, with a row of page dots, and turns pages with
 * a constant-speed slide. init builds every cell and dot and picks the starting page. onStart then
 * slides that page's cells in from the right. cycle must be called each frame to advance a slide
 * started by nextPage, prePage or movePage. Touches go to the cell that took the down event until
 * up or cancel, and are dropped while a slide runs.
 */
package com.raldador.race.xui.components;

import a5game.common.XActionListener;
import a5game.common.XMotionEvent;
import a5game.motion.XDelayTime;
import a5game.motion.XMotion;
import a5game.motion.XMotionDelegate;
import a5game.motion.XMotionNode;
import a5game.motion.XMoveBy;
import a5game.motion.XMoveTo;
import a5game.motion.XNode;
import a5game.motion.XSprite;

import com.raldador.race.data.GameConfig;
import com.raldador.race.data.LevelInfo;
import com.raldador.race.data.ResDefine;
import com.raldador.race.data.UserData;
import com.raldador.tools.Debug;
import com.raldador.tools.ScreenManager;

import java.util.Vector;

public class SelectBar extends XNode {
	/**
	 * Cells per page; origon_x, the touch band in handleEvent and the three showView delays all
	 * assume three.
	 */
	final static int per_page = 3;
	Vector<SelectCell> cell_arr = new Vector<SelectCell>();
	Vector<XSprite> page_point_box = new Vector<XSprite>();
	Vector<XSprite> page_num_box = new Vector<XSprite>();

	XActionListener listener = null;
	int total_count = 0;
	int total_page = 0;
	int current_page = 0;
	float cell_width = 0.0f;
	boolean is_moving = false;

	float origon_x = 0.0f;
	final float move_speed = 1500.0f; // 每秒移动距离

	/**
	 * A cell is shown only while its x lies strictly between these bounds, one cell width beyond
	 * each screen edge.
	 */
	float left_bound = 0.0f;
	float right_bound = 0.0f;

	public SelectBar(XActionListener l) {
		listener = l;
		init();
	}

	@Override
	public void init() {
		super.init();
		total_count = GameConfig.instance().maps.size();
		// Rounds up, so 7 maps give (7 + 2) / 3 = 3 pages.
		total_page = (total_count + per_page - 1) / per_page;
		current_page = 0;

		// Counts levels with three stars; it picks both the one cell left at full size and the
		// starting page.
		int current_level = 0;
		for (int i = 0; i < total_count; i++) {
			int star = UserData.instance().getLevelStar(i);
			// 如果前一关卡没有拿到3星 则不显示星星
			if (UserData.instance().getLevelStar(i - 1) < 3) {
				// A star value of -1 makes SelectCell draw the lock cover and the locked title
				// strip.
				star = -1;
			}

			LevelInfo lvl_info = GameConfig.instance().getLevelInfo(i);
			SelectCell cell = SelectCell.createCell(lvl_info.level_type, (i + 1), star, lvl_info.bgName);
			cell_arr.addElement(cell);
			cell.setListener(listener);
			cell.setVisible(false);
			addChild(cell);

			// Every cell is taken to have the same width; the last one built sets cell_width.
			cell_width = cell.getWidth();

			if (star == 3) {
				current_level++;
			}
		}

		// Every cell except the one at index current_level is shrunk to 90%; when all levels have
		// three stars, no index matches.
		for (int i = 0; i < cell_arr.size(); i++) {
			if (i != current_level) {
				cell_arr.get(i).setScale(0.9f);
			}
		}

		// Clamps to the last level before dividing: current_level 4 opens page 4 / 3 = 1, and 7
		// complete levels out of 7 give min(7, 6) / 3 = 2.
		current_page = Math.min(current_level, total_count - 1) / per_page; // 设置当前级别
		for (int i = 0; i < total_page; i++) {
			// 小圆点
			XSprite page_point_bg = new XSprite(ResDefine.SelectView.SELECT_LANDIAN_BG);
			// Dots are spaced one dot width plus 10 apart; with 3 pages, (int)(1.5 + 0.5) = 2, so
			// the offsets are -2, -1 and 0 spacings from the centre. They start at y = screen
			// height and are raised later.
			page_point_bg.setPos(
					ScreenManager.sharedScreenManager().getCenterX()
							+ (i - (int) (total_page * 0.5f + 0.5f)) * (page_point_bg.getWidth() + 10),
					ScreenManager.sharedScreenManager().getHeight());
			addChild(page_point_bg);
			page_num_box.add(page_point_bg);

			// 黄色小圆点
			XSprite page_point = new XSprite(ResDefine.SelectView.SELECT_HUANGDIAN_BG);
			// The yellow dot is a child of its grey dot, so it moves with it.
			page_point_bg.addChild(page_point);
			page_point.setVisible(false);
			page_point_box.add(page_point);
		}

		// This node only runs the 0.4 s delay; when the delay ends, each dot moves within 0.1 s to
		// y = screen height minus its height minus 27.
		XNode node_delay = new XNode();
		node_delay.init();
		XDelayTime delay = new XDelayTime(0.4f);
		delay.setDelegate(new XMotionDelegate() {

			@Override
			public void onMotionFinish(XMotion motion, XMotionNode node) {

				for (XSprite point : page_num_box) {
					XMotion move_up = new XMoveTo(0.1f, point.getPosX(),
							ScreenManager.sharedScreenManager().getHeight() - point.getHeight() - 27.0f);
					point.runMotion(move_up);
				}
			}
		});
		node_delay.runMotion(delay);

		// With three cells per page this is centerX - cell_width, so the page's cells sit at
		// centerX - w, centerX and centerX + w.
		origon_x = ScreenManager.sharedScreenManager().getCenterX() - cell_width * (per_page - 1) * 0.5f;
		left_bound = -cell_width;
		right_bound = ScreenManager.sharedScreenManager().getRight() + cell_width;
	}

	/**
	 * Cell that accepted the last down event; it alone receives later events until up or cancel.
	 */
	SelectCell current = null;

	public boolean handleEvent(XMotionEvent event) {
		// id 0: touch; action 0: down, 1: up, 3: cancel
		if (event.getID() == 0) {
			if (is_moving) {
				return false;
			}

			// Follow-up events go only to the captured cell, and this method returns false for
			// them.
			if (event.getAction() != 0 && current != null) {
				current.handleEvent(event);
				if (event.getAction() == 1 || event.getAction() == 3) {
					current = null;
				}
				return false;
			}
			if (event.getAction() == 0) {
				// Down events outside centerX ± 1.5 cell widths, the span of the three visible
				// cells, are ignored.
				if (event.getX() < (ScreenManager.sharedScreenManager().getCenterX() - cell_width * 1.5f)
						|| event.getX() > (ScreenManager.sharedScreenManager().getCenterX() + cell_width * 1.5f)) {
					return false;
				}

				// Every cell is asked, including off-screen ones, so SelectCell.inRange decides
				// the hit.
				for (SelectCell cell : cell_arr) {
					if (cell.handleEvent(event)) {
						current = cell;
						return true;
					}
				}
			}
		}
		return false;
	}

	public void cycle(float d) {
		move_step(d);
	}

	public void nextPage() {
		movePage(1);
	}

	public void prePage() {
		movePage(-1);
	}

	/**
	 * Jumps without animation; normalPage wraps the index, so with 3 pages 4 becomes 1 and -1
	 * becomes 2.
	 */
	public void setPage(int page) {
		current_page = normalPage(page);
		freshView();
	}

	float total_move = 0.0f;
	int move_dir = 0;

	/**
	 * Requests past the first or last page, or made during a slide, are dropped. dir must be
	 * non-zero because move_dir divides by its absolute value. current_page and the dots change at
	 * once, and the cells then travel one screen width against dir: dir 1 gives total_move =
	 * -width and move_dir = -1.
	 */
	public void movePage(int dir) {
		if (current_page + dir < 0 || current_page + dir >= total_page || is_moving) {
			return;
		}
		is_moving = true;

		page_point_box.get(current_page).setVisible(false);
		total_move = -dir * ScreenManager.sharedScreenManager().getWidth();
		move_dir = -dir / Math.abs(dir);
		current_page += dir;
		current_page = normalPage(current_page);

		Debug.logd("RACE_SELECT", "current_page:" + current_page);
		page_point_box.get(current_page).setVisible(true);
	}

	/**
	 * Wraps only once: values at or past total_page are reduced modulo total_page, and negatives
	 * get total_page added a single time.
	 */
	private int normalPage(int page) {
		if (page >= total_page) {
			page %= total_page;
		}
		if (page < 0) {
			page += total_page;
		}
		return page;
	}

	/**
	 * Places each cell from its index alone, column i % 3 and page i / 3, offset by whole screen
	 * widths from the current page. This also snaps a finished slide to the exact layout. With
	 * width 1280 and page 0 current, cell 4 lands at origon_x + w + 1280 and is hidden.
	 */
	private void freshView() {
		for (int i = 0, page = -1; i < cell_arr.size(); i++) {
			int g = i % per_page;
			if (i % per_page == 0) {
				page++;
			}
			float x = g * cell_width + origon_x;
			x += (page - current_page) * ScreenManager.sharedScreenManager().getWidth();
			x = fixPosX(x);
			cell_arr.get(i).setPos(x, ScreenManager.sharedScreenManager().getCenterY());

			cell_arr.get(i).setVisible(x > left_bound && x < right_bound);
		}
		page_point_box.get(current_page).setVisible(true);
	}

	/**
	 * Slides in the cells of the current page from the right, staggered by 0, 0.1 and 0.2 s.
	 */
	private void showView() {
		float[] delay_time = { 0.0f, 0.1f, 0.2f };
		// The second condition stops early when the last page holds fewer than three cells.
		for (int i = 0; i < per_page && current_page * per_page + i < cell_arr.size(); i++) {
			final int index = current_page * per_page + i;
			// Each cell starts i widths past the right edge and moves left by (right - origon_x),
			// ending at origon_x + i * cell_width, where freshView puts it.
			cell_arr.get(index).setPos(i * cell_width + ScreenManager.sharedScreenManager().getRight(),
					ScreenManager.sharedScreenManager().getCenterY());

			cell_arr.get(index).setVisible(true);

			XDelayTime delay = new XDelayTime(delay_time[i]);
			delay.setDelegate(new XMotionDelegate() {

				@Override
				public void onMotionFinish(XMotion motion, XMotionNode node) {

					XNode node1 = (XNode) node;
					XMotion move_by = new XMoveBy(0.1f,
							-(ScreenManager.sharedScreenManager().getRight() - origon_x), 0.0f);
					move_by.setDelegate(new XMotionDelegate() {

						@Override
						public void onMotionFinish(XMotion motion, XMotionNode node) {
							// When the last slide of the page ends, freshView lays out every page.
							if (++move_count == Math.min(per_page, cell_arr.size() - current_page * per_page)) {
								freshView();
							}
						}
					});
					node1.runMotion(move_by);
				}
			});
			cell_arr.get(index).runMotion(delay);
		}
		page_point_box.get(current_page).setVisible(true);
	}

	/**
	 * Counts finished slide-ins; with 7 cells on page 2, one finish reaches min(3, 7 - 6) = 1.
	 */
	private int move_count = 0;

	private void move_step(float dt) {
		if (!is_moving || Math.abs(total_move) <= 0.01f) {
			return;
		}

		// v * t = s
		float t = total_move / (move_dir * move_speed);
		// The last partial step is not moved; freshView places the cells exactly instead.
		if (t > dt) {
			float move_s = move_speed * dt * move_dir;
			total_move -= move_s;
			move(move_s);
		} else {
			is_moving = false;
			total_move = 0.0f;
			freshView();
		}
	}

	private void move(float ds) {
		for (int i = 0; i < cell_arr.size(); i++) {
			float x = cell_arr.get(i).getPosX();
			x += ds;
			x = fixPosX(x);
			cell_arr.get(i).setPosX(x);
			cell_arr.get(i).setVisible(x > left_bound && x < right_bound);
		}
	}

	private float fixPosX(float x) {

		return x;
	}

	public boolean hasPre() {
		return current_page > 0;
	}

	/**
	 * Together with hasPre, this matches the page bounds that movePage enforces.
	 */
	public boolean hasNext() {
		return current_page < total_page - 1;
	}

	/**
	 * Index id is the level number minus one; Vector.elementAt throws for an index out of range.
	 */
	public SelectCell getChildForTeach(int id) {
		return cell_arr.elementAt(id);
	}

	/**
	 * Only type 5 cells have the ticket text that this refreshes.
	 */
	public void fresh() {
		for (SelectCell cell : cell_arr) {
			cell.fresh();
		}
	}

	public void onStart() {
		showView();
	}
}
