#!/usr/bin/env python3
"""Writes the placeholder images under src/main/assets (needs Pillow: python3-pil).
Each image is one plain shape with a word. Table rows: name WxH[+x,y,w,h] shape colour [word].
shape: r rect, o rounded, c ellipse, dN digit strip of N glyphs ('0'+i), gCxR frame grid (3D).
colour: palette key or RRGGBB[AA]. word prefix < > ^ aligns it left, right, top.
The race_*.png atlases are sized from image/race_*.json; car, level and scene images from data/."""
import colorsys, json, os, re, struct, sys
from PIL import Image, ImageDraw, ImageFont

ROOT = os.path.join(os.path.dirname(os.path.abspath(__file__)), '..', 'src', 'main', 'assets')
FONT = '/usr/share/fonts/truetype/dejavu/DejaVuSans-Bold.ttf'
PAL = dict(k0='141a26', k1='1e2a44', k2='2a1c34', k3='1c3024', p0='4a5a7a', p1='5a4a7a', p2='3f6a6a',
	p3='6a5a3a', g='33c26a', o='ff9a2e', b='3aa0ff', y='ffd23c', r='ff5050', v='b07cff', c='3ce0e0',
	w='f0f0f0', e='8a8a8a', t='f2e6b0', h='000000a0', l='ffffff60')
TABLE = """
@image/3d/
bome5_1 64x64 c ff8a30c0 1
bome5_2 64x64 c ffb040c0 2
bome5_3 64x64 c ffd060c0 3
bome5_4 64x64 c fff080c0 4
car_effect_speed_a 64x64 r ffffff50 a
car_effect_speed_b 64x64 r c0e0ff50 b
car_effect_speed_c 64x64 r a0c0ff50 c
car_effect_speed_d 64x64 r 80a0ff50 d
car_effect_speed_e 64x64 r 6080ff50 e
car_shadow 64x64 c 00000078
effect_bomb 128x256 g2x4 ff8030c0
effect_clash_fense 64x64 c ffa040c0
effect_lightning 256x128 g4x2 a0c0ffc0
effect_pick_gold_a 64x64 c ffd23ca0
effect_pick_gold_b 64x64 c fff0a0a0
effect_pick_item_a 64x64 c 3ce0e0a0
effect_pick_item_b 64x64 c b0f0ffa0
effect_shield 128x128 c 3aa0ff70
effect_trail_speed_1 64x64 r ffffff60
effect_trail_speed_2 64x64 r a0d0ff60
finishline.jpg 128x32 r w FINISH
font3d_finish_tex.jpg 64x64 r y
particle_normalsmoke 32x32 c c0c0c080
pmap_jidi_house.jpg 256x256 r 6a6050
pmap_jidi_skybox.jpg 256x256 r 203050
rank_num.jpg 128x128 r ff7040 RANK
@item/
fire_light 64x64 c ff8020c0
item_missile_tex.jpg 64x64 r r
light_1 64x64 c fff0a080
light_3 64x64 c ffe06080
road_item_acc 64x64 r g BOOST
road_item_cube.jpg 64x64 r v ?
road_item_gold.jpg 64x64 r y G
speed_bg 128x128 r 20306028
speed_line_1 256x256+0,16,256,12 r ffffff60
speed_line_2 256x256+0,228,256,12 r ffffff60
@image/achievement/
arch_bg 349x402 o p1
arch_biaoti_text 220x50 o t ACHIEVEMENTS
arch_blue 215x290 o 3a5c8a
arch_red 215x290 o 8a3a4a
arch_jindu1 160x16 o 202020
arch_jindu2 156x12 o g
arch_lingqu_btn 120x48 o y CLAIM
arch_shuliang_text 80x24 o t COUNT
arch_wancheng 100x40 o g DONE
arch_wcjl_text 90x24 o t REWARD
@image/beyond/
beyond_chaoyue 110x36 o t PASSED
beyond_jixu 110x30 o t NEXT
beyond_lv_bg 420x110 o 3f7a4a
beyond_zi_bg 420x110 o 6a4a8a
beyond_paiming 150x28 d10 y
beyond_ren 90x36 o t PLAYERS
beyond_renshu 200x36 d10 y
beyond_shangsheng_tex 120x60 o 3ce080c0 UP
@image/buy_gold/
jifei_10 70x30 o r +10%
jifei_15 70x30 o o +15%
jifei_30 70x30 o v +30%
jifei_bg 670x340 o p0
jifei_bg1 200x100 o b
jifei_bg2 200x100 o o
jifei_fuhao 22x26 o t Y
jifei_jinbi 180x26 d10 y
jifei_shoujia 150x22 d10 w
@image/charge/
charge_anniu_btn 120x56 o g
charge_donghua_tex 60x40 o y >
charge_feidan_text 100x28 o t MISSILE
charge_heidi_bg 500x128 o p0
charge_hudun_text 100x28 o t SHIELD
charge_huoqu_btn 60x26 o t GET
charge_jingsu_text 220x50 o t RACE
charge_jisu_text 100x28 o t NITRO
charge_mingci_text 110x28 o t RANK
charge_mubiao_text 300x60 o p2 GOAL
charge_taowang_text 220x50 o t ESCAPE
charge_xing 30x30 c y *
charge_zhuangfan_text 110x28 o t KNOCKS
charge_zhuiji_text 220x50 o t CHASE
@image/common/
common_item1_0 80x80 c o NITRO
common_item1_1 80x80 c r MISSILE
common_item1_2 80x80 c b SHIELD
common_load 64x64+0,24,64,16 o w
game_commonitem_num 120x18 d10 w
game_item1_btn 100x100 c o NITRO
game_item2_btn 100x100 c r MISSILE
game_item3_btn 100x100 c b SHIELD
jidi_fanhui_btn 110x60+0,0,86,60 o y BACK
@image/cover/
LOGOam 420x160 o v LOGO
LOGOam1 240x60 o y TITLE
cover_bg.jpg 854x480 r k1
attach_install_bg 620x400 o p0
attach_install_btn 70x70 o b SET
attach_install_btn02 150x50 o 6a7a9a TAB
attach_install_btn03 150x50 o b TAB
attach_install_btnt01 150x50 o y TAB
attach_install_text01 160x36 o t SOUND
attach_install_text02 160x36 o t HELP
attach_install_text03 160x36 o t ABOUT
attach_music_bg 160x50 o 303a50
attach_music_btn01 70x40 o g ON
attach_music_btn02 70x40 o e OFF
attach_music_text 100x36 o t MUSIC
attach_out_btn 70x60 o r EXIT
attach_package_btn 70x70 o o GIFT
attach_service_btn 70x70 o c HELP
attach_start_btn 200x80 o ffffff50
attach_start_btn1 200x80 o g START
cover_gift_bg 520x280 o p0
game_gift_btn01 130x50 o g OK
game_gift_btn02 130x50 o r CANCEL
more_games 90x60 o v MORE
@image/daily/
daily_1t_text 60x22 o t DAY 1
daily_2t_text 60x22 o t DAY 2
daily_3t_text 60x22 o t DAY 3
daily_4t_text 60x22 o t DAY 4
daily_5t_text 60x22 o t DAY 5
daily_6t_text 60x22 o t DAY 6
daily_7t_text 60x22 o t DAY 7
daily_bj 620x420 o p1
daily_coin_1 50x50 c y G
daily_coin_2 60x60 c ffc020 GOLD
daily_coin_3 70x70 c ffa800 GOLD+
daily_feidan_text 70x20 o t MISSILE
daily_gongxi 380x165 o p2 ^CONGRATS
daily_gou 36x36 c g OK
daily_hei 120x140 o h
daily_hei2 254x140 o h
daily_huang0_btn 254x140 o ffe070
daily_huang2_btn 254x140 o ffc040
daily_huang_btn 120x140 o y
daily_hudun_text 70x20 o t SHIELD
daily_jisu_text 70x20 o t NITRO
daily_lan2_btn 254x140 o 2a80d0
daily_lan_btn 120x140 o b
daily_lingqu_btn 150x56 o g CLAIM
daily_shu_text 176x22 d11 w
daily_tiaofu1 70x26 o r
daily_tiaofu2 130x26 o d03a6a
daily_yilingqu_text 100x28 o t CLAIMED
@image/game_end/
game_success 360x120 o y FINISH
@image/game_pause/
game_buyitem_bg 80x40 o 202838
game_buyitem_btn 40x40 o y <
game_buyitem_txt 200x36 o t BUY ITEM
game_buyitem_txt01 70x24 o t PRICE
game_giveup_bg 400x260 o p0
game_giveup_btn01 130x56 o g YES
game_giveup_btn02 130x56 o r NO
game_giveup_btn03 130x56 o y BUY
game_giveup_txt 280x40 o t GIVE UP?
game_paused_bg 440x350 o p0
game_paused_btn01 220x60 o o RESTART
game_paused_btn02 220x60 o g RESUME
game_paused_btn03 220x60 o r QUIT
game_paused_music01 120x50 o e MUSIC OFF
game_paused_music02 120x50 o g MUSIC ON
game_paused_operation01 120x50 o b TILT
game_paused_operation02 120x50 o c TOUCH
game_restart_txt 280x40 o t RESTART?
@image/gameteach/
carport_jiaocheng 100x60 o y TAP
game_left_btn0 190x140 o b LEFT
game_right_btn0 190x140 o b RIGHT
teach_ingame_1 220x90 o p2
teach_ingame_2 260x100 o p2
teach_ingame_3 220x60 o t KNOCK THEM OUT
teach_ingame_4 200x50 o t USE NITRO
teach_ingame_5 200x50 o t FIRE MISSILE
teach_ingame_7 200x50 o t DRIFT HERE
teach_ingame_8 200x50 o t TAP TO TURN R
teach_ingame_9 200x50 o t TAP TO TURN L
teach_ingame_10 220x60 o t RAM THE CAR
teach_ingame_11 300x80 o t DRIFT TO FILL
teach_ingame_12 200x50 o t USE SHIELD
teach_ingame_13 300x50 o t TAP TO GO ON
teach_ingame_15 100x100 c ffd23cc0 TAP
teach_ingame_17 200x90 o ffffff40 LOOK
@image/gift_package/
gift_29 100x80 o r GIFT
gift_29_bg 640x400 o p3
gift_bg 720x420 o p3
gift_che3 400x240 o 8a6a3a CAR 3
gift_che4 400x240 o 6a8a3a CAR 4
gift_che5 400x240 o 3a6a8a CAR 5
gift_che6 400x240 o 8a3a6a CAR 6
gift_goumai_btn 170x64 o g BUY
gift_guang 140x120 c ffffa060
gift_huoqu 170x50 o ffffff50
gift_kefu_btn 90x44 o c HELP
gift_xianshi_bg 720x420 o p1
hjs_bg 520x300 o p3
hjs_fanbei 160x60 o o x10
summary_lihe_bg 560x360 o p3
@image/jidi/
gift_zunxiang 100x80 o v VIP
jidi_a 50x50 o r A
jidi_b 50x50 o b B
jidi_c 50x50 o g C
jidi_s 50x50 o v S
jidi_chemingdonghua 200x50 o ffffff40
jidi_chengjiu_btn 120x60+0,0,96,60 o o ACHIEVE
jidi_dengji_bg 60x50 o 303a50
jidi_duobao_btn 120x60+0,0,96,60 o v LUCKY
jidi_gaizhuang2_btn 118x87 o e UPGRADE
jidi_gaizhuang_btn 118x87 o o UPGRADE
jidi_goumai_btn 240x90 o g ^BUY
jidi_guanshang 300x40 o t DRAG TO LOOK
jidi_hjs_hongdian 24x24 c r
jidi_huang 20x20 c y
jidi_huangjinsai_btn 120x60 o y GOLD RACE
jidi_jiantou_btn 60x70 o c <
jidi_jinbi 32x32 c y G
jidi_jinbi2_text 200x24 d10 y
jidi_jinbi_btn 220x56 o 3a3020 >+
jidi_kaisai 160x60 o ffffff50
jidi_kaisai_btn 170x90 o g GO
jidi_lan 20x20 c 202838
jidi_rmb 32x32 c r Y
jidi_shijiepaihang_btn 150x70 o b RANK
jidi_shuxing2_bg 120x12 o 202020
jidi_shuxing3_bg 120x8 o g
jidi_shuxing_bg 440x100 o p0
jidi_shuxingzhi_text 100x14 d10 w
jidi_zhengbasai_btn 150x80 o r CHAMPION
@image/loading/
loading 200x60 o b LOADING
loading_1 380x260 o 3a4a6a START
loading_bg.jpg 854x480 r k2
loading_huangjin 380x260 o 8a7a2a GOLD RACE
loading_huangjinsai_text 180x40 o t GOLD RACE
loading_jingsu 380x260 o 3a6a4a RACE
loading_jingsu_text 180x40 o t RACE
loading_loading2 198x24 d11 w
loading_loading2_tex 40x30 o y >
loading_loading3_tex 40x30 o o >
loading_loading_tex 800x16 o g
loading_mubiao2_text 200x30 o t WIN THE RACE
loading_mubiao3_text 200x30 o t CATCH THEM
loading_mubiao4_text 200x30 o t GET GOLD
loading_mubiao_text 80x30 o t GOAL
loading_shang 854x60 r 10141c
loading_shang2 450x50 o p0
loading_stage_text 90x30 o t STAGE
loading_stageshuzi_text 150x30 d10 w
loading_taowang 380x260 o 6a3a3a ESCAPE
loading_taowangsai_text 180x40 o t ESCAPE
loading_tips_text 60x24 o t TIP
loading_xia 854x70 r 10141c
loading_zhengba 380x260 o 6a3a6a CHAMPION
loading_zhengba_text 180x40 o t CHAMPION
loading_zhuiji 380x260 o 3a3a6a CHASE
loading_zhuijisai_text 180x40 o t CHASE
loadingtiao 800x16 o 202020
@image/lucky/
luck_1_text 110x30 o t DRAW 1
luck_4_text 110x30 o t DRAW 4
luck_X_btn 50x50 c r X
luck_di_bg 357x426 o p1
luck_duobao_text 200x44 o t LUCKY DRAW
luck_free_text 110x30 o t FREE
luck_gongxi_text 240x50 o t CONGRATS
luck_guang_tex 400x300 c ffffa040
luck_hei_bg 660x190 o h
luck_jinhuan 90x90 c y GOLD
luck_jixu_text 110x30 o t CONTINUE
luck_ka2_tex 130x160 o 6a4a2a
luck_ka3_tex 130x160 o b
luck_ka_tex 130x160 o w
luck_lan_btn 160x56 o b
luck_lv2_btn 160x56 o 7ae07a
luck_lv_btn 160x56 o g
luck_qian_bg 180x40 o 2a2a3a
luck_shuzi_text 160x24 d10 y
luck_tip 300x40 o t DRAW TO WIN A CAR
@image/name_avatar/
user_bg1 260x272 o p2
user_bg2 299x352 o p2
user_bg3 250x300 o 2a4a4a
user_bg4 260x44 o k1
user_bg5 70x70 o ffd23c80
user_dangqian 120x28 o t CURRENT
user_htx 120x24 o t AVATAR
user_queding2_btn 130x50 o g OK
user_queding_btn 140x50 o g OK
user_xiugai_btn 140x50 o o CHANGE
user_xrxm 200x44 o t YOUR NAME
user_xztx 200x44 o t PICK AVATAR
@image/rank/
rank_1st_text 60x32 o ffd23c 1ST
rank_2nd_text 60x32 o d0d0d0 2ND
rank_3rd_text 60x32 o d08a40 3RD
rank_th_text 40x32 o t TH
rank_weirubang_text 130x32 o e NO RANK
rank_bg_bg 700x476 o p0
rank_jin 40x36 o ffd23c
rank_yin 40x36 o d0d0d0
rank_tong 40x36 o d08a40
rank_mingci_text 150x30 d10 y
rank_paihang1_bg 510x72 o 3a4a6a
rank_paihang2_bg 510x72 o 6a5a2a
rank_tx0_bg 110x110 o 202838
rank_tx1 100x100 c ff6060 1
rank_tx2 100x100 c ff9a2e 2
rank_tx3 100x100 c ffd23c 3
rank_tx4 100x100 c 7ad040 4
rank_tx5 100x100 c 33c2a0 5
rank_tx6 100x100 c 3aa0ff 6
rank_tx7 100x100 c 7a70ff 7
rank_tx8 100x100 c d070ff 8
rank_tx9 100x100 c ff70b0 9
@image/remind_buy_gold/
remind__bg 560x340 o p3
remind__jinbi 40x40 c y G
remind__text 220x40 o t NEED GOLD?
remind__text2 200x30 o t BONUS INSIDE
remind_goumai 150x56 o g BUY
remind_kefu 90x44 o c HELP
remind_shoucidali 200x30 o t FIRST BUY GIFT
@image/select/
select_2yuan 80x30 o o 2 RMB
select_guanqia_btn 270x360 o 2a3a5a LEVEL
select_guanqia2_btn 270x360 o 2a4a3a RACE
select_guanqia3_btn 270x360 o 4a3a5a DRIFT
select_taowang_btn 270x360 o 5a3a2a KNOCKOUT
select_zhuiji_btn 270x360 o 2a3a6a CHASE
select_huangjinsai_btn 270x360 o 5a4a1a GOLD
select_xinguan_btn 240x44 o g
select_guoguan_btn 240x44 o b
select_suo_bg 240x44 o e
select_huangdian_bg 20x20 c y
select_landian_bg 20x20 c b
select_huoqumenpiao_btn 170x56 o g GET TICKET
select_jiantou 70x100 o c <
select_jiantou2 40x60 o ffffffa0 <
select_menpiao_bg 191x208 o p3
select_menpiaobuzu_text 200x36 o t NO TICKETS
select_select_beijing_bg.jpg 854x480 r k3
select_shijiepaihang_btn 130x56 o b RANK
select_shuaxinshijian_text 120x26 o t REFRESH IN
select_stagr_text 70x26 o t STAGE
select_stagr2_text 160x26 d10 w
select_suo2_bg 270x360 o 000000a0 LOCKED
select_xing_bg 36x36 c 40404a
select_xing2_bg 36x36 c y
select_xuanguan_bg 276x366 o ffffff40
select_xuanguan2_bg 280x370 o ffd23c50
select_yahei_bg 110x480 r 00000080
@image/story/
role_1 220x380 o c06a6a ROLE 1
role_2 220x380 o 6a8ac0 ROLE 2
role_3 220x380 o 6ac08a ROLE 3
role_4 220x380 o c0a06a ROLE 4
story_hong1 854x150 r 5a2020e0
story_hong2 854x194+30,0,260,44 o c03a3a
story_jixu 80x30 o y NEXT
story_lan1 854x150 r 20305ae0
story_lan2 854x194+30,0,260,44 o 3a5ac0
story_tiaoguo_btn 100x50 o o SKIP
@image/summary/
paidaxing 70x70 c y *
summary_baoxiang2_btn 160x130 o ffb040 OPEN
summary_baoxiang_btn 160x130 o 8a5a2a BOX
summary_baoxiang_donghua 120x120 c ffffa070
summary_di1_text 260x70 o y 1ST PLACE
summary_diehei_bg 160x130 o h
summary_gai_btn 200x64 o o UPGRADE
summary_goumai_btn 170x64 o g BUY
summary_guang2_tex 200x180 c ffffa050
summary_guang4_tex 120x120 c ffffff50
summary_guang_tex 200x200 c ffffa040
summary_guangxiao 200x30 o ffffff60
summary_jiesuan2_bg.jpg 854x480 r 301418
summary_jiesuan3_bg 854x240 r 2a3450c0
summary_jiesuan_bg.jpg 854x480 r k1
summary_jingxi 120x60 o v SURPRISE
summary_jinqian_bg 260x44 o 3a3020
summary_jixu_btn 160x60 o g NEXT
summary_shengwang_bg 260x44 o 303a50 <FAME
summary_shibai2 200x60 o r FAIL
summary_shibai_text 260x70 o r FAILED
summary_shuzi_text 208x28 d13 w
summary_tiaozheng_btn 160x60 o b GARAGE
summary_time_bg 260x44 o 303a50 <TIME
summary_wanmei_text 200x50 o y NEW RECORD
summary_xin_btn 200x64 o v NEW CAR
summary_xing 30x30 c ffffa0
summary_xing2_bg 70x70 c 40404a
summary_zaijiezaili_text 240x40 o t TRY AGAIN
summary_zaishiyici_btn 160x60 o o RETRY
@image/upgrade/
carport_1 110x24 o c
carport_2 110x24 o 3ac0a0
carport_danqisudu_text 60x16 o t START
carport_fadongji_bg 90x70 o o ENGINE
carport_gaizhuang 140x130 o p0
carport_gaizhuangdu_text 842x150 o p1
carport_gzcg 150x60 o g SUCCESS
carport_jiantou_tex 16x16 o g ^
carport_jiasudu_text 60x16 o t ACCEL
carport_jinbi_bg 24x24 c y G
carport_lan_bg 242x8 o b
carport_lun_bg 90x70 o b WHEELS
carport_lv1 50x20 o w LV1
carport_lv2 50x20 o c LV2
carport_lv3 50x20 o g LV3
carport_manji 150x70 o e MAX LEVEL
carport_max 140x130 o 8a6a2a
carport_max_text 50x20 o y MAX
carport_maxdonghua 140x60 o ffd23cc0 MAX
carport_paiqi_bg 90x70 o r EXHAUST
carport_shengji 150x70 o g UPGRADE
carport_shuxing_bg 250x16 o 202020
carport_shuzi_bg 132x16 d11 g
carport_xing2_bg 28x44+0,8,28,28 c 40404a
carport_xing3_bg 14x44+0,8,14,28 o ffd23c
carport_xing_bg 28x44+0,8,28,28 c y
carport_xuandiao_bg 90x70 o v TUNING
carport_xuanzhong 145x135 o ffd23c60
carport_zhuangjiazhi_text 60x16 o t ARMOR
carport_zuigaosu_text 60x16 o t TOP SPD
"""

def colour(s):
	s = PAL.get(s, s)
	return tuple(int(s[i:i + 2], 16) for i in range(0, len(s), 2)) + ((255,) if len(s) == 6 else ())

def font(word, w, h):
	size = max(8, min(36, int(h * 0.5)))
	while size > 8:
		f = ImageFont.truetype(FONT, size)
		if f.getbbox(word)[2] <= w * 0.9:
			return f
		size -= 1
	return ImageFont.truetype(FONT, size)

def text(d, box, word, fill):
	x, y, w, h = box
	align = word[0] if word[0] in '<>^' and len(word) > 1 else ''
	word = word[len(align):]
	f = font(word, w if not align else w * 0.5, h if align != '^' else h * 0.5)
	l, t, r, b = d.textbbox((0, 0), word, font=f)
	tx = x + (w - r + l) / 2 - l
	ty = y + (h - b + t) / 2 - t
	if align == '<': tx = x + w * 0.06 - l
	if align == '>': tx = x + w * 0.94 - r
	if align == '^': ty = y + h * 0.08 - t
	dark = fill[3] > 150 and fill[0] * 0.3 + fill[1] * 0.59 + fill[2] * 0.11 > 140
	d.text((tx, ty), word, font=f, fill=(0, 0, 0) if dark else (255, 255, 255),
		stroke_width=0 if fill[3] > 150 else 1, stroke_fill=(0, 0, 0))

def hue(i, a):
	return tuple(int(v * 255) for v in colorsys.hsv_to_rgb(i * 0.618 % 1, 0.7, 1 - i % 2 * 0.3)) + (a,)

def draw(path, w, h, shape, fill, word, box=None, frames=None):
	im = Image.new('RGBA', (w, h), (0, 0, 0, 0))
	d = ImageDraw.Draw(im)
	x, y, bw, bh = box or (0, 0, w, h)
	if shape[0] == 'd':
		n = int(shape[1:]); cw = w / n; f = font('0', cw, h * 1.6)
		for i in range(n):
			l, t, r, b = d.textbbox((0, 0), chr(48 + i), font=f)
			d.text((i * cw + (cw - r + l) / 2 - l, (h - b + t) / 2 - t), chr(48 + i), font=f, fill=fill,
				stroke_width=1, stroke_fill=(0, 0, 0))
	elif shape[0] == 'g' and not frames:
		cols, rows = map(int, shape[1:].split('x'))
		frames = [(f'{i + 1}', (i % cols * w // cols, i // cols * h // rows, w // cols, h // rows))
			for i in range(cols * rows)]
	if frames:
		for i, (word1, (fx, fy, fw, fh)) in enumerate(frames):
			c = hue(i, fill[3])
			d.rectangle((fx, fy, fx + fw - 1, fy + fh - 1), fill=c)
			if word1 and fw > 6 and fh > 6: text(d, (fx, fy, fw, fh), word1, c)
	elif shape[0] in 'roc':
		xy = (x, y, x + bw - 1, y + bh - 1)
		if shape == 'r': d.rectangle(xy, fill=fill)
		elif shape == 'c': d.ellipse(xy, fill=fill)
		else: d.rounded_rectangle(xy, radius=max(2, min(bw, bh) // 5), fill=fill)
		if word: text(d, (x, y, bw, bh), word, fill)
	out = os.path.join(ROOT, path)
	os.makedirs(os.path.dirname(out), exist_ok=True)
	if path.endswith('.jpg'):
		bg = Image.new('RGB', (w, h), (0, 0, 0)); bg.paste(im, mask=im)
		bg.save(out, quality=80)
	else:
		im.save(out, optimize=True)

def pow2(n):
	p = 16
	while p < n: p *= 2
	return p

def atlas(name):
	src = os.path.join(ROOT, 'image', name + '.json')
	js = json.load(open(src, encoding='utf-8')) if os.path.exists(src) else {'frames': []}
	if not js['frames']: print('no', src, '- 1024x1024 atlas', file=sys.stderr)
	frames = [(fr['filename'], fr['frame']) for fr in js['frames']]
	meta = js.get('meta', {}).get('size', {})
	w = max(pow2(max([f['x'] + f['w'] for _, f in frames] or [1024])), pow2(meta.get('w', 16)))
	h = max(pow2(max([f['y'] + f['h'] for _, f in frames] or [1024])), pow2(meta.get('h', 16)))
	out = []
	for key, f in frames:
		m = re.match(r'(?:game_(?:distance|commnum|gold|speednum|drift|countdown01|countdown)|knockout)_(\d+)\.png$', key)
		word = chr(48 + int(m.group(1))) if m else re.sub(r'^game_+|_btn|_bg|\.png$', '', key).upper()
		out.append((word, (f['x'], f['y'], f['w'], f['h'])))
	draw('image/%s.png' % name, w, h, 'g', (0, 0, 0, 230), '', frames=out or [('', (0, 0, w, h))])

class XD:
	"""Reads a data/*.xd table (big-endian, as java.io.DataInputStream) field by field."""
	def __init__(self, name):
		p = os.path.join(ROOT, 'data', name)
		self.d, self.p = open(p, 'rb').read() if os.path.exists(p) else b'', 0
		self.n = 0
		if self.d:
			self.i(); self.s(); self.n = self.i()
	def i(self):
		self.p += 4
		return struct.unpack_from('>i', self.d, self.p - 4)[0]
	def s(self):
		n = struct.unpack_from('>H', self.d, self.p)[0]
		self.p += 2 + n
		return self.d[self.p - n:self.p].decode()
	def read(self, fmt):
		return [self.s() if t == 's' else self.i() for t in fmt]

def data_rows():
	"""Car name sprites, award icons and 3D textures (cars_data), level cards (stageList_data),
	road-item and decoration textures of the scenes."""
	rows, xd = [], XD('cars_data.xd')
	for _ in range(xd.n):
		r = xd.read('isisssiiiiiiiisiiis')
		word = re.sub(r'[^\x20-\x7e]', '', r[1]).upper()[:10] or 'CAR %d' % r[0]
		rows += [(r[3], '160x40', 'o', 'o', word), (r[14], '80x80', 'c', 'y', 'CAR %d' % r[0]),
			('image/3d/' + r[5], '128x128', 'r', 'e', 'CAR %d' % r[0])]
	xd, scenes = XD('stageList_data.xd'), set()
	for _ in range(xd.n):
		r = xd.read('iiisissiiiiissi')
		rows.append(('image/select/' + r[13], '270x360', 'o', '2a3a5a', ''))
		scenes.add(r[3])
	for sc in sorted(scenes):
		comp = os.path.join(ROOT, 'scene', sc, sc + '_scene.comp')
		if os.path.exists(comp):
			x = XD.__new__(XD)
			x.d, x.p = open(comp, 'rb').read(), 20
			x.p += 12 * x.i()
			for _ in range(x.i()):
				x.p += 16
				rows.append(('item/' + x.s(), '64x64', 'r', '50c0b0', ''))
		res = os.path.join(ROOT, 'scene', sc, sc + '_res_define.txt')
		for e in json.load(open(res, encoding='utf-8')) if os.path.exists(res) else []:
			rows.append(('scene/%s/%s' % (sc, e['img']), '64x64', 'r', '6a8a5a', ''))
	return [r for r in rows if re.search(r'\.(png|jpg)$', r[0])]

def main():
	rows, folder = [], ''
	for line in TABLE.strip().split('\n'):
		if line.startswith('@'): folder = line[1:]; continue
		name, size, shape, col, *word = line.split(' ')
		if '.' not in name: name += '.png'
		rows.append((folder + name, size, shape, col, ' '.join(word)))
	seen = {r[0] for r in rows}
	rows += [r for r in data_rows() if not (r[0] in seen or seen.add(r[0]))]
	for path, size, shape, col, word in rows:
		dims, _, box = size.partition('+')
		w, h = map(int, dims.split('x'))
		draw(path, w, h, shape, colour(col), word, tuple(map(int, box.split(','))) if box else None)
	for name in ('race_ui', 'race_start', 'race_knockout'):
		atlas(name)
	print(len(rows) + 3, 'images')

main()
