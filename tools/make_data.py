#!/usr/bin/env python3
"""Writes the game's non-image assets under src/main/assets: .xd tables, race atlas JSON, .am
animations, placeholder 3D models, road .comp files and silent OGG sounds. Stdlib only.
tools/make_images.py reads the tables and atlas JSON written here; run this again after it, so that
animation modules are centred on their images (their sizes are read from the PNG/JPEG headers)."""
import math, os, struct

A = os.path.join(os.path.dirname(os.path.dirname(os.path.abspath(__file__))), 'src', 'main', 'assets')


def out(path, data):
	p = os.path.join(A, path)
	os.makedirs(os.path.dirname(p), exist_ok=True)
	with open(p, 'wb') as f:
		f.write(data.encode('utf-8') if isinstance(data, str) else data)


def U(s):
	b = s.encode('utf-8')
	return struct.pack('>H', len(b)) + b


def xd(name, fmt, recs):
	"""XDReader table: int version, UTF describe, int count, records (i int, f float, s UTF)."""
	b = struct.pack('>i', 1) + U(name) + struct.pack('>i', len(recs))
	for r in recs:
		assert len(r) == len(fmt), (name, r)
		for t, v in zip(fmt, r):
			b += struct.pack('>i', v) if t == 'i' else struct.pack('>f', v) if t == 'f' else U(v)
	out('data/' + name, b)


# ---- road loops: stadium of two straights (length L) and two left half-circles (radius R) ----
MAPS = {'m1': (0, 800, 180), 'm2': (1, 700, 220)}  # prefix: map_id, L, R


def loop(L, R):
	pts = [(0.0, z) for z in range(0, L, 50)]
	n = int(math.pi * R / 20)
	pts += [(-R + R * math.cos(math.pi * i / n), L + R * math.sin(math.pi * i / n)) for i in range(n)]
	pts += [(-2.0 * R, z) for z in range(L, 0, -50)]
	pts += [(-R - R * math.cos(math.pi * i / n), -R * math.sin(math.pi * i / n)) for i in range(n)]
	d, acc = [], 0.0
	for i, p in enumerate(pts):
		q = pts[(i + 1) % len(pts)]
		acc += math.hypot(q[0] - p[0], q[1] - p[1])
		d.append(acc)
	return pts, d  # d[i] = distance at the end of segment i -> i+1; d[-1] = lap


ROADS = {}
for pre, (mid, L, R) in MAPS.items():
	pts, d = loop(L, R)
	lap = d[-1]
	arc = (d[-1] - 2 * L) / 2
	ROADS[pre] = lap
	pads = [(1, 400.0, -2.0), (1, L + arc + 350.0, 2.0)]  # 6 wide: a car on the centre line crosses them
	b = struct.pack('>iiiifi', 1, 160, 160, 160, 20.0, len(pts))
	b += b''.join(struct.pack('>fff', x, 0.0, z) for x, z in pts)
	b += struct.pack('>i', 1) + struct.pack('>iffi', 1, 6.0, 10.0, 0) + U('road_item_acc.png')
	b += struct.pack('>i', len(pads)) + b''.join(struct.pack('>iff', *p) for p in pads)
	out('scene/%s/%s_scene.comp' % (pre, pre), b)
	# drift zones on both curves (all turns are left turns)
	xd('drift_info_%d_data.xd' % mid, 'iffi', [(0, L + 20.0, L + arc - 20.0, 1), (1, 2 * L + arc + 20.0, lap - 20.0, 1)])

# ---- cars: id == index; grade = level % 10 (0 C, 1 B, 2 A, 3 S); level 23 = S sold for money.
# GiftType2 offers the A cars 3..5 (first offer: lowest A id) ----
CARS = [  # name, level, maxSpeed km/h, acc, control, take-off (speed in drift zones, km/h), cost
	('疾风', 0, 150, 1.8, 1.0, 130, 0),
	('猎豹', 1, 160, 2.0, 1.0, 140, 20000),
	('雷霆', 1, 170, 2.1, 1.05, 150, 60000),
	('闪电', 2, 175, 2.2, 1.05, 155, 80000),
	('烈焰', 2, 180, 2.3, 1.1, 160, 100000),
	('飓风', 2, 185, 2.4, 1.1, 165, 120000),
	('警探', 3, 200, 2.5, 1.15, 180, 720000),
	('幻影', 3, 210, 2.6, 1.15, 190, 900000),
	('至尊', 23, 220, 2.8, 1.2, 200, 0),
]
UPG = ['upgrade_c_data.xd', 'upgrade_b_data.xd', 'upgrade_a_data.xd', 'upgrade_s_data.xd']
xd('cars_data.xd', 'isisssfffffffisfffs', [
	(i, n, lv, 'image/car/car_name_%d.png' % i, 'car.ser', 'car_%d.png' % i, sp, ac, ct, to, 1.0, 2.0, 4.4, cost,
	 'image/car/car_pic_%d.png' % i, 1.0, 0.6, 2.2, UPG[lv % 10]) for i, (n, lv, sp, ac, ct, to, cost) in enumerate(CARS)])

# upgrade: attr_type, slots filled by attr1/attr2 (0 acc, 1 nitro factor, 2 max speed, 3 take-off),
# attr1, attr2, costs; index = level, one entry more than the grade's max upgrades
for g, (fn, price) in enumerate(zip(UPG, (2000, 4000, 6000, 10000))):
	lv = range([1, 1, 2, 3][g] + 1)
	ls = lambda step: ','.join('%g' % (step * j) for j in lv)
	costs = ','.join(str(price * (j + 1)) if j < len(lv) - 1 else '0' for j in lv)
	xd(fn, 'issss', [(0, '2,0', ls(10), ls(0.2), costs), (1, '3,0', ls(5), ls(0.1), costs),
	                 (2, '1,2', ls(0.05), ls(5), costs), (3, '0,3', ls(0.2), ls(5), costs)])

# ---- levels: id == index; types 1 race, 2 knockout, 3 drift, 4 destroy, 5 gold ----
BG = {1: 'select_guanqia2_btn.png', 2: 'select_taowang_btn.png', 3: 'select_guanqia3_btn.png',
      4: 'select_zhuiji_btn.png', 5: 'select_huangjinsai_btn.png'}
DESC = {1: '第%d名以内过关', 2: '淘汰赛坚持到最后', 3: '漂移%d次', 4: '撞毁%d辆车', 5: '限时收集金币'}
LEVELS = [  # type, prefix, stage_info, item_info, pass, time, laps, star2, star3
	(1, 'm1', 'ai_race_0_data.xd', 'missile_0_data.xd', 3, 300, 2, 2, 1),
	(5, 'm2', '', '', 0, 60, 3, 0, 0),
	(3, 'm1', '', '', 6, 90, 3, 2, 4),
	(2, 'm2', 'ai_knockout_0_data.xd', 'missile_1_data.xd', 3, 120, 3, 2, 1),
	(4, 'm1', 'robot_mark_0_data.xd', 'robot_speed_0_data.xd', 3, 90, 3, 5, 8),
	(1, 'm2', 'ai_race_0_data.xd,ai_race_1_data.xd', 'missile_1_data.xd', 3, 300, 3, 2, 1),
	(2, 'm1', 'ai_knockout_1_data.xd', 'missile_0_data.xd', 3, 120, 3, 2, 1),
	(3, 'm2', '', '', 8, 90, 3, 3, 5),
	(4, 'm2', 'robot_mark_1_data.xd', 'robot_speed_1_data.xd', 4, 90, 3, 6, 10),
]
xd('stageList_data.xd', 'iiisissiiiiissi', [
	(i, 1, MAPS[p][0], p, t, si, ii, pc, tl, round(laps * ROADS[p]), s2, s3, DESC[t], BG[t], 0)
	for i, (t, p, si, ii, pc, tl, laps, s2, s3) in enumerate(LEVELS)])


# AI opponents: skip, car id, zone start/end, max/min/normal km/h, keep s, drift fix, flag, max_length, acc
def ai(name, cars, base):
	xd(name, 'iifffffffiff', [(0, c, 100.0, 20000.0, base + 40.0 + 5 * k, base - 40.0, base + 5 * k, 3.0, -20.0, 0,
	                           100.0, 2.2) for k, c in enumerate(cars)])


ai('ai_race_0_data.xd', [0, 1, 2, 3, 4], 160)
ai('ai_race_1_data.xd', [2, 3, 4, 5, 7], 175)
ai('ai_knockout_0_data.xd', [0, 1, 2, 3, 4], 165)
ai('ai_knockout_1_data.xd', [2, 3, 4, 5, 7], 180)
xd('missile_0_data.xd', 'iffi', [(0, 800.0, 1200.0, 1), (1, 2000.0, 2400.0, 2), (2, 3600.0, 4200.0, 4)])
xd('missile_1_data.xd', 'iffi', [(0, 600.0, 900.0, 3), (1, 1500.0, 2000.0, 6), (2, 3000.0, 3500.0, 7), (3, 4500.0, 5000.0, 6)])
xd('robot_mark_0_data.xd', 'iif', [(i, n, 300.0 + 600 * i) for i, n in enumerate([3, 3, 4, 4, 3, 4, 4, 3])])
xd('robot_mark_1_data.xd', 'iif', [(i, n, 300.0 + 500 * i) for i, n in enumerate([3, 4, 4, 4, 3, 4, 4, 4, 3])])
xd('robot_speed_0_data.xd', 'if', [(i, s) for i, s in enumerate([60.0, 70.0, 80.0, 90.0])])
xd('robot_speed_1_data.xd', 'if', [(i, s) for i, s in enumerate([80.0, 90.0, 100.0, 110.0])])

# ---- awards: item_type -1 gold, 0 missile, 1 nitro, 2 shield, <= -2 car (-type-2) ----
ITEM = {-1: '金币', 0: '导弹', 1: '氮气', 2: '护盾'}
aw = lambda rows: [(i, t, c, '%s×%d' % (ITEM[t], c) if t in ITEM else CARS[-t - 2][0]) for i, (t, c) in enumerate(rows)]
xd('daily_award_data.xd', 'iiis', aw([(-1, 1000), (0, 2), (-1, 2000), (1, 2), (-1, 3000), (2, 2), (-1, 5000)]))
xd('daily_award_after_data.xd', 'iiis', aw([(-1, 2000), (0, 3), (-1, 3000), (1, 3), (-1, 4000), (2, 3), (-1, 8000)]))
xd('gift_code_player_data.xd', 'iiis', [(0, -1, 20000, '恭喜获得礼包：20000金币、5枚导弹、5个氮气！'), (1, 0, 5, '导弹×5'), (2, 1, 5, '氮气×5')])
xd('gift_type1_data.xd', 'iii', [(0, 0, 10), (1, 1, 10), (2, 2, 10)])
xd('gift_type2_data.xd', 'iii', [(0, 0, 5), (1, 1, 5)])
xd('gift_treasure_box_14b_data.xd', 'iii', [(0, -7, 1), (1, 0, 10), (2, 1, 10), (3, 2, 10)])
LUCK = [(-1, 2000, 10, 10), (-1, 5000, 20, 20), (0, 1, 20, 15), (1, 1, 20, 15), (2, 1, 20, 15),
        (-1, 10000, 5, 10), (0, 3, 3, 6), (1, 3, 3, 6), (-1, 30000, 1, 3), (-5, 1, 0, 1)]  # record 0: first free draw
xd('lucky_data.xd', 'iiisii', [r + (f, b) for r, (t, c, f, b) in zip(aw([l[:2] for l in LUCK]), LUCK)])
xd('luncky_car_data.xd', 'iiisii', [(0, -5, 1, CARS[3][0], 30, 9)])  # last int: its id in lucky_data
# achievements: id, statistic (0 levels 3-starred, 1 races, 2 upgrades, 3 cars maxed, 4 cars owned), target, award
xd('achievement_data.xd', 'iiiiis', [
	(0, 4, 2, -1, 5000, '拥有2辆赛车'), (1, 1, 3, 0, 2, '完成3场比赛'), (2, 0, 3, -1, 10000, '3个关卡获得三星'),
	(3, 2, 5, 1, 2, '改装5次'), (4, 3, 1, 2, 2, '改满1辆赛车'), (5, 1, 20, -1, 20000, '完成20场比赛')])
xd('name_data.xd', 'ss', [('李', '小龙'), ('王', '大力'), ('张', '飞驰'), ('赵', '云飞'), ('陈', '闪电'),
                          ('刘', '星辰'), ('周', '追风'), ('吴', '极速')])

# ---- stories and tips (StoryInfo: id, role_id 0..3, role_name, text, station 1 left/-1 right, color 0/1) ----
ROLE = ['雷哥', '小美', '警长', '紫月']
st = lambda pages: [(i, r, ROLE[r], t, s, c) for i, (r, t, s, c) in enumerate(pages)]
xd('story0_data.xd', 'iissii', st([(0, '新人，欢迎来到赛车场！', 1, 0), (3, '按住左右按钮转向，拿到前三名就能过关。', -1, 1),
                                   (0, '准备好了吗？出发！', 1, 0)]))
xd('story3_data.xd', 'iissii', st([(2, '淘汰赛每隔一段时间淘汰最后一名，小心警车！', -1, 0), (0, '明白，全速前进！', 1, 0)]))
xd('story4_data.xd', 'iissii', st([(2, '追击赛：撞毁路上的车辆，完成目标！', -1, 0)]))
TIPS = {0: '购买成功，获得40000金币！', 1: '购买成功，获得120000金币！', 2: '购买成功，获得200000金币！',
        3: '购买成功，获得345000金币！', 4: '购买成功，获得720000金币！', 5: '购买成功，黄金赛门票已补满！',
        6: '购买成功，获得%s赛车！' % CARS[8][0], 8: '购买成功，礼包物品已放入仓库！',
        20: '欢迎来到赛场！点击第一关，开始你的首场比赛吧。', 22: '夺宝可以免费抽奖，快去试试手气吧！'}
TIPS.update({c + 9: '恭喜获得%s赛车！' % CARS[c][0] for c in range(2, 7)})
xd('gift_note_data.xd', 'iissii', [(k, 3, ROLE[3], v, 1, 1) for k, v in sorted(TIPS.items())])

# ---- race atlases (JSON frames; sizes fixed here, the image helper draws the PNGs) ----
def nums(p, n, w, h): return [('%s%s' % (p, i), w, h) for i in n]


ATLAS = {
	'race_ui': ((1024, 512), [('game_distance_bg', 160, 64), ('game_circle01_bg', 200, 64), ('game_rank02_bg', 150, 48),
		('game_rank_bg', 150, 56), ('game_rank01_bg', 180, 56), ('game_speed_bg', 128, 64), ('game_pause_btn', 64, 56),
		('game_camera_btn', 48, 48), ('game_circle_bg', 200, 72), ('jingshi', 128, 128)]
		+ nums('game_speed_', range(4), 300, 24) + nums('game_item', ('1_btn', '001_btn', '2_btn', '002_btn', '3_btn'), 120, 120)
		+ nums('game_left_btn', range(2), 197, 140) + nums('game_right_btn', range(2), 197, 140) + nums('daoju_', (1, 2, 3), 64, 64)
		+ nums('game_distance_', range(12), 16, 24) + nums('game_commnum_', range(13), 36, 44) + nums('game_gold_', range(10), 24, 32)
		+ nums('game_speednum_', range(10), 12, 20) + nums('game_drift_', range(11), 32, 40)),
	'race_start': ((512, 512), nums('game__perfect_word0', (1, 2, 3), 256, 64) + [('game_drift_txt', 96, 40)]
		+ nums('game_countdown_', range(10), 26, 36) + nums('game_countdown01_', range(4), 120, 120)),
	'race_knockout': ((256, 256), [('game_out_tx01', 240, 64), ('game_out_tx02', 240, 64)] + nums('knockout_', range(2, 8), 16, 24)),
}
for name, ((W, H), frames) in ATLAS.items():
	x = y = rowh = 0
	fr = []
	for key, w, h in sorted(frames, key=lambda f: -f[2]):  # shelf packing, tallest first, 2 px gaps
		if x + w > W:
			x, y, rowh = 0, y + rowh + 2, 0
		assert y + h <= H, name
		fr.append('{"filename":"%s.png","frame":{"x":%d,"y":%d,"w":%d,"h":%d}}' % (key, x, y, w, h))
		x, rowh = x + w + 2, max(rowh, h)
	out('image/%s.json' % name, '{"frames":[\n%s],\n"meta":{"image":"%s.png","size":{"w":%d,"h":%d}}}\n'
		% (',\n'.join(fr), name, W, H))


# ---- .am animations: anims x frames; each frame draws every listed image centred on the origin ----
def size(path):
	try:
		b = open(os.path.join(A, path), 'rb').read()
	except OSError:
		return 0, 0
	if b[:8] == b'\x89PNG\r\n\x1a\n':
		return struct.unpack('>II', b[16:24])
	i = 2
	while b[:2] == b'\xff\xd8' and i + 9 < len(b):  # JPEG: find the SOFn segment
		if b[i + 1] in (0xc0, 0xc1, 0xc2):
			h, w = struct.unpack('>HH', b[i + 5:i + 9])
			return w, h
		i += 2 + struct.unpack('>H', b[i + 2:i + 4])[0]
	return 0, 0


def am(path, texs, anims, time=5):
	d = os.path.dirname(path)
	sz = [size(t if '/' in t else d + '/' + t) for t in texs]
	b = struct.pack('>i', len(anims))
	for frames in anims:
		b += struct.pack('>i', len(frames))
		for mods in frames:
			b += struct.pack('>i?f?fffi', time, False, 0, False, 0, 0, 0, len(mods))
			b += b''.join(struct.pack('>iff?', m, -sz[m][0] / 2, -sz[m][1] / 2, False) for m in mods)
	out(path, b)


ONE = [[0], [0]]
am('image/cover/game_logo.am', ['LOGOam.png', 'cover_bg.jpg', 'LOGOam1.png'], [[[1, 0], [1, 0, 2], [1, 0, 2]], [[1, 0, 2], [1, 0]]], 10)
for p, t, n in [('cover/attach_start_btn', 'attach_start_btn.png', 1), ('jidi/kaisai', 'jidi_kaisai.png', 1),
                ('jidi/chemingdonghua', 'jidi_chemingdonghua.png', 1), ('jidi/zunxiang', 'gift_zunxiang.png', 1),
                ('gift_package/29', 'gift_29.png', 1), ('gift_package/huoqu', 'gift_huoqu.png', 1),
                ('charge/donghua', 'charge_donghua_tex.png', 1), ('gameteach/teach_ingame_15', 'teach_ingame_15.png', 2),
                ('gameteach/jiaocheng', 'carport_jiaocheng.png', 2), ('gameteach/teach_ingame_13', 'teach_ingame_13.png', 1),
                ('story/jixu', 'story_jixu.png', 1), ('summary/guang', 'summary_guang_tex.png', 1),
                ('summary/wanmei', 'summary_wanmei_text.png', 1), ('summary/anniuguang', 'summary_guangxiao.png', 2),
                ('summary/kaiqibaoxiang', 'summary_baoxiang_donghua.png', 1), ('summary/jiesuanlibao', 'summary_jingxi.png', 1),
                ('beyond/paimingshangsheng', 'beyond_shangsheng_tex.png', 3), ('upgrade/shengji', 'carport_gzcg.png', 1),
                ('upgrade/max', 'carport_maxdonghua.png', 1), ('game_end/game_success', 'game_success.png', 2),
                ('loading/loading2', 'loading_loading2_tex.png', 1)]:
	am('image/%s.am' % p, [t], [ONE] * n)
am('image/summary/paidaxing.am', ['paidaxing.png', 'summary_xing2_bg.png'], [[[1], [1, 0]]])


# ---- placeholder 3D models (BRIEF format 2): boxes and quads ----
class Model:
	def __init__(s): s.t, s.n = [], 0

	def obj(s, name, vs, fs):
		s.t += ['o ' + name] + ['v %g %g %g' % v for v in vs] + ['f %d %d %d' % tuple(s.n + i for i in f) for f in fs]
		s.n += len(vs)
		return s

	def box(s, name, x0, x1, y0, y1, z0, z1):
		vs = [(x, y, z) for x in (x0, x1) for y in (y0, y1) for z in (z0, z1)]
		fs = [(1, 2, 4), (1, 4, 3), (5, 7, 8), (5, 8, 6), (1, 5, 6), (1, 6, 2), (3, 4, 8), (3, 8, 7), (1, 3, 7), (1, 7, 5), (2, 6, 8), (2, 8, 4)]
		return s.obj(name, vs, fs)

	def quad(s, name, w, h, y=0.0):  # upright quad in the XY plane (y down), bottom at y
		return s.obj(name, [(-w / 2, y, 0), (w / 2, y, 0), (w / 2, y - h, 0), (-w / 2, y - h, 0)], [(1, 2, 3), (1, 3, 4)])

	def save(s, path):
		out(path, '\n'.join(s.t) + '\n')


Model().box('car_body', -1, 1, -1.3, -0.3, -2.2, 2.2).box('car_wheel_front', -1.05, 1.05, -0.8, 0, 1.1, 1.9) \
	.box('car_wheel_rear', -1.05, 1.05, -0.8, 0, -1.9, -1.1).save('image/3d/car.ser')
Model().obj('house_floor', [(-30, 0, -30), (30, 0, -30), (30, 0, 30), (-30, 0, 30)], [(1, 2, 3), (1, 3, 4)]) \
	.box('sky', -80, 80, -60, 5, -80, 80).save('image/3d/jidi.obj')
m = Model()
for i in range(1, 7):
	m.quad(str(i), 1, 1)
m.save('image/3d/rank_num.ser')
Model().quad('lap2', 8, 2).save('image/3d/font3d_lap2.ser')
Model().quad('finish', 8, 2).save('image/3d/font3d_finish.ser')
Model().quad('speed', 3, 2).save('image/3d/car_effect_speed.ser')
Model().box('missile', -0.2, 0.2, -0.2, 0.2, -0.8, 0.8).save('item/item_missile.ser')
Model().box('cube', -0.75, 0.75, -1.5, 0, -0.75, 0.75).save('item/road_item_cube_obj.ser')
Model().quad('gold', 1, 1).save('item/road_item_gold_obj.ser')
Model().quad('kuosan', 3, 3, 1.5).save('item/kuosan.ser')


# ---- silent OGG Vorbis (mono 22050 Hz, about 0.2 s): minimal setup, every audio packet has an unused floor ----
def crc(data):
	c = 0
	for b in data:
		c ^= b << 24
		for _ in range(8):
			c = ((c << 1) ^ 0x04c11db7 if c & 0x80000000 else c << 1) & 0xffffffff
	return c


def page(flags, gran, seq, packets):
	lace = b''.join(bytes([255] * (len(p) // 255) + [len(p) % 255]) for p in packets)
	h = struct.pack('<4sBBqIIIB', b'OggS', 0, flags, gran, 0x5eed, seq, 0, len(lace)) + lace + b''.join(packets)
	return h[:22] + struct.pack('<I', crc(h)) + h[26:]


def bits(*fields):  # (value, width) pairs packed LSB first, as Vorbis does
	v = n = 0
	for val, w in fields:
		v, n = v | val << n, n + w
	return v.to_bytes((n + 7) // 8, 'little')


ident = b'\x01vorbis' + struct.pack('<IBIiiiB', 0, 1, 22050, 0, 0, 0, 0xb8) + b'\x01'
vendor = b'make_data'
comment = b'\x03vorbis' + struct.pack('<I', len(vendor)) + vendor + struct.pack('<I', 0) + b'\x01'
setup = b'\x05vorbis' + bits(
	(0, 8), (0x564342, 24), (1, 16), (2, 24), (0, 1), (0, 1), (0, 5), (0, 5), (0, 4),  # 1 codebook: dim 1, 2 entries of length 1
	(0, 6), (0, 16),  # time domain
	(0, 6), (1, 16), (1, 5), (0, 4), (0, 3), (0, 2), (0, 8), (1, 2), (7, 4), (64, 7),  # floor 1: 1 partition, posts 0,128,64
	(0, 6), (0, 16), (0, 24), (128, 24), (31, 24), (0, 6), (0, 8), (0, 3), (0, 1),  # residue 0, no cascade books
	(0, 6), (0, 16), (0, 1), (0, 1), (0, 2), (0, 8), (0, 8), (0, 8),  # mapping 0: one submap
	(0, 6), (0, 1), (0, 16), (0, 16), (0, 8),  # mode 0: short block
	(1, 1))  # framing
N = 36
ogg = page(2, 0, 0, [ident]) + page(0, 0, 1, [comment, setup]) + page(4, (N - 1) * 128, 2, [b'\x00'] * N)
for s in ('button game_motor game_collision game_drift game_hit_lightning game_hit_missile game_item_acc game_item_gold '
          'game_item_item game_item_missile game_item_shield game_police jiangli remake_button remake_powerup title_logo '
          'title_start voice_game_start_1 voice_game_start_2 voice_game_start_3 voice_game_start_go voice_game_flap_1 '
          'voice_game_lose_1 voice_game_missile_1 voice_game_missile_2 voice_game_nos_1 voice_game_perfect_1 '
          'voice_newrecord voice_start').split():
	out('sound/%s.ogg' % s, ogg)
for s in ('music_menu', 'music_game_2'):
	out('bgm/%s.ogg' % s, ogg)
