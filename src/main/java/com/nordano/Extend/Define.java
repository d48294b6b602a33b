/*
 * Holds the game's shared settings as static fields: colours, frame timing, screen size, touch
 * rectangles, sprite action indices, and the index and code values used for items, properties,
 * quests, achievements and collisions. Static fields initialise in textual order when the class
 * loads, so every value derived from FPS, SCREEN_WIDTH, SCREEN_HEIGHT or the font is fixed at that
 * moment. A later change to a non-final base field such as FPS or SCREEN_WIDTH does not move or
 * resize anything already derived from it. The only mutable runtime state here is Exp, isHelp and
 * the non-final ints.
 */
package com.nordano.Extend;

import com.game.Engine.Font;

public final class Define
{
	//some define
	public static final int PANELCOLOR			= 0x000000;
	public static final int HIGHLIGHTBOARD		= 0x1d4759;
	public static final int LOWLIGHTBOARD		= 0x0e1a1e;
	public static int ITEMMAXNUM				= 99;
	public static int STEPLONG 					= 6;
	public static int FPS 						= 25;
	/**
	 * Final but derived at class load: 25 * 5 gives 125 frames, and it does not follow FPS if FPS
	 * is reassigned later.
	 */
	public static final int COMBOATTACKTIMES	= FPS * 5;
	public static int MAP_BLOCK_VALUE 			= 0x74;
	public static int TILE_SIZE 				= 24;
	/**
	 * These give 480 by 320; the rectangle tables below copy these values when the class loads.
	 */
	public static int SCREEN_WIDTH				= 240 * 2;
	public static int SCREEN_HEIGHT				= 160 * 2;
	
	/**
	 * Also derived once at load: 25 * 2 gives 50 frames.
	 */
	public static int LOGOSHOWTIMES				= FPS * 2;
	/**
	 * Measured through Font when the class loads, so Font must already be usable at that point;
	 * the height adds one pixel of spacing.
	 */
	public static final int FONTWIDTH			= Font.charWidth( '口' );
	public static final int FONTHEIGHT			= Font.getHeight() + 1;
	public static int MAXLEVEL					= 99;
	
	/**************UI相关*****************/
	//GamePanel
		//图标虚拟键
		public static final int[][] GAMEPANEL = new int[][]{
			//Medicine0
			{ 0, SCREEN_HEIGHT - 32, 32, 32 },
			//Medicine1
			{ SCREEN_WIDTH - 32, SCREEN_HEIGHT - 32, 32, 32 },
			//BlockIcon
			{ 38, SCREEN_HEIGHT - 32, 30, 32 },
			//QuestIcon
			{ 68, SCREEN_HEIGHT - 32, 30, 32 },
			//MarkIcon
			{ 98, SCREEN_HEIGHT - 32, 30, 32 },
			//BlockIcon
			{ 128, SCREEN_HEIGHT - 32, 30, 32 },
		
			//DirectionIcon
			{ 164, 286, 35, 35 },
			
			//ReturnIcon
			{ SCREEN_WIDTH - 18, SCREEN_HEIGHT - 35, 18, 18 },
			//NumberIcon
			{ SCREEN_WIDTH - 34, SCREEN_HEIGHT - 25, 18, 18 }
		};

	//GameReturn
	public static final int[][] OKCANEL = new int[][]
	{
		{ 33, 244, 40, 22 },
		{ 168, 244, 40, 22 }
	};
		
	/**
	 * Rows use the same four-value layout as the other tables: left, top, width, height, as the
	 * bottom-anchored LRSOFT rows show.
	 */
	public static final int[][] MUSICRECT = new int[][]
		{
			{ 50, 170, 28, 28 },
			{ 160, 170, 28, 28 }
		};
	
//Save
	public static final int[][] SAVE = new int[][]{
		{ 55, 210, 28, 28 },
 		{ 160, 210, 28, 28 }
	};

//Left&Right
	public static final int[][] LRSOFT = new int[][]{
		{ 0, SCREEN_HEIGHT - FONTHEIGHT, FONTWIDTH * 2, FONTHEIGHT },
		{ SCREEN_WIDTH - FONTWIDTH * 2, SCREEN_HEIGHT - FONTHEIGHT, FONTWIDTH * 2, FONTHEIGHT }
	};

	//sprite actions
	public static final byte SPRITE_IDLE_UP			= 0;
	/**
	 * Idle indices run up 0, right 1, down 2, left 3, and every action block below keeps this
	 * direction order.
	 */
	public static final byte SPRITE_IDLE_DOWN		= 2;
	public static final byte SPRITE_IDLE_LEFT		= 3;
	public static final byte SPRITE_IDLE_RIGHT 		= 1;

	/**
	 * Each action takes a block of four indices, so walk is idle + 4; for example, WALK_LEFT is 3
	 * + 4 = 7. Spell starts at 8, hurt at 12 and dead at 16, which ends at 19.
	 */
	public static final byte SPRITE_WALK_UP			= SPRITE_IDLE_UP + 4;
	public static final byte SPRITE_WALK_DOWN		= SPRITE_IDLE_DOWN + 4;
	public static final byte SPRITE_WALK_LEFT		= SPRITE_IDLE_LEFT + 4;
	public static final byte SPRITE_WALK_RIGHT 		= SPRITE_IDLE_RIGHT + 4;

	public static final byte SPRITE_SPELL_UP		= SPRITE_IDLE_UP + 8;
	public static final byte SPRITE_SPELL_DOWN		= SPRITE_IDLE_DOWN + 8;
	public static final byte SPRITE_SPELL_LEFT		= SPRITE_IDLE_LEFT + 8;
	public static final byte SPRITE_SPELL_RIGHT		= SPRITE_IDLE_RIGHT + 8;

	public static final byte SPRITE_HURT_UP			= SPRITE_IDLE_UP + 12;
	public static final byte SPRITE_HURT_DOWN		= SPRITE_IDLE_DOWN + 12;
	public static final byte SPRITE_HURT_LEFT		= SPRITE_IDLE_LEFT + 12;
	public static final byte SPRITE_HURT_RIGHT		= SPRITE_IDLE_RIGHT + 12;

	public static final byte SPRITE_DEAD_UP			= SPRITE_IDLE_UP + 16;
	public static final byte SPRITE_DEAD_DOWN		= SPRITE_IDLE_DOWN + 16;
	public static final byte SPRITE_DEAD_LEFT		= SPRITE_IDLE_LEFT + 16;
	public static final byte SPRITE_DEAD_RIGHT		= SPRITE_IDLE_RIGHT + 16;

	//////////////////////////////////////////////////////////////////////////////////////for special
	public static final byte SPRITE_KONGFU_1_UP		= SPRITE_IDLE_UP + 36;
	/**
	 * Starts at 36, directly after the attack arrays that fill 20 to 35; for example,
	 * KONGFU_1_DOWN is 2 + 36 = 38.
	 */
	public static final byte SPRITE_KONGFU_1_DOWN	= SPRITE_IDLE_DOWN + 36;
	public static final byte SPRITE_KONGFU_1_LEFT	= SPRITE_IDLE_LEFT + 36;
	public static final byte SPRITE_KONGFU_1_RIGHT	= SPRITE_IDLE_RIGHT + 36;
	
	/**
	 * Each direction gets four consecutive indices, listed in the idle order up, right, down,
	 * left.
	 */
	public static final byte [] SPRITE_ATTACK_UP = {20, 21, 22, 23};
	public static final byte [] SPRITE_ATTACK_RIGHT = {24, 25, 26, 27};
	public static final byte [] SPRITE_ATTACK_DOWN = {28, 29, 30, 31};
	public static final byte [] SPRITE_ATTACK_LEFT = {32, 33, 34, 35};

	//equipment,available info
	public static final byte ITEMTYPE_WEAPON			= 0;
	public static final byte ITEMTYPE_ARMOR				= 1;
	public static final byte ITEMTYPE_JEWELRY			= 2;
	public static final byte ITEMTYPE_DRUG				= 3;
	public static final byte ITEMTYPE_SPECIAL			= 4;
	public static final byte ITEMTYPE_GOUSE				= 5;
	
	public static final int ITEM_TYPE_COUNT				= 7;//ItemType count
	
	/**
	 * ITEM_ICON to ITEM_MP and the vampire and dizziness indices below share the values 0 to 3.
	 * They can't address the same array without overlapping.
	 */
	public static final byte ITEM_ICON					= 0;
	public static final byte ITEM_SP3INDEX				= 1;
	public static final byte ITEM_HP					= 2;
	public static final byte ITEM_MP					= 3;
	public static final byte ITEM_VAMPIRECHANGE			= 0;
	public static final byte ITEM_VAMPIREPERCENTAGE		= 1;
	public static final byte ITEM_DIZZINESSCHANGE		= 2;
	public static final byte ITEM_DIZZINESSTIMES		= 3;
	
	/**
	 * Continues the item record indices from 4 to 19.
	 */
	public static final byte ITEM_ACT					= 4;
	public static final byte ITEM_DEF					= 5;
	public static final byte ITEM_HEDGE					= 6;
	public static final byte ITEM_HITTING				= 7;
	public static final byte ITEM_CRIT					= 8;
	public static final byte ITEM_COST					= 9;
	public static final byte ITEM_TYPE					= 10;
	public static final byte ITEM_CLASS					= 11;
	public static final byte ITEM_MAXCLASS				= 12;
	public static final byte ITEM_NEXTITEMINDEX			= 13;
	public static final byte ITEM_PAYFORCLASS			= 14;
	public static final byte ITEM_NEEDLEVEL				= 15;
	public static final byte ITEM_CANBAYTIMES			= 16;
	public static final byte ITEM_MONEYADDPERBAY		= 17;
	public static final byte ITEM_UPDATECHARGE			= 18;
	public static final byte ITEM_QUEST					= 19;
	
	//magic
	public static final byte MAGICTYPE_MAGIC			= 1;
	public static final byte MAGICYTPE_KONGFU			= 2;
	public static final byte MAGICYTPE_FULLSCREEN		= 3;
	
	//skill property
	public static final byte SPROPERTY_VAMPIRECHANGE		= 0;
	public static final byte SPROPERTY_VAMPIREPERCENTAGE	= 1;
	public static final byte SPROPERTY_DIZZINESSCHANGE		= 2;
	public static final byte SPROPERTY_DIZZINESSTIMES		= 3;
	
	//text colors
	public static final int[] TEXT_COLOR = new int[]
	{    
		0xffffff,   //白色
		0x000000,   //黑色     
		0xffff00,   //黄色     
		0x00ff00,   //绿色     
		0xff00ff,    //紫色     
		0xFF7F00,   //橙色        
		0x36F7E7,   //淡青色
		0xFFEFBD,	//淡白
		0xFFFFFF,	//白色
		0xFF0000  //红色
	};       
	
	/**
	 * Stays null until assigned at runtime, so any reader must run after that assignment.
	 */
	public static int[] Exp = null;
	
	/**
	 * Property indices run from 0 to 12; PROPERTY_QUSET at 13 sits outside that range as a special
	 * value.
	 */
	public static final byte PROPERTY_HP			= 0;
	public static final byte PROPERTY_MP			= 1;
	public static final byte PROPERTY_ACT			= 2;
	public static final byte PROPERTY_DEF			= 3;
	public static final byte PROPERTY_HITTING		= 4;
	public static final byte PROPERTY_HEDGE			= 5;
	public static final byte PROPERTY_CRIT			= 6;
	public static final byte PROPERTY_EXP			= 7;
	public static final byte PROPERTY_MONEY			= 8;
	public static final byte PROPERTY_LEVEL			= 9;
	public static final byte PROPERTY_HURTDELAY		= 10;
	public static final byte PROPERTY_BACKWARDPIXEL			= 11;
	public static final byte PROPERTY_ATTACKCOOLDOWN			= 12;
	//特殊常量
	public static final byte PROPERTY_QUSET			= 13;
	
	//file info
	public static final int LVUPDATALENGHT		= 9;

//level up property set
	public static final byte LVUP_HP				= 0;
	/**
	 * LVUP_HP through LVUP_SKILLPOINT cover indices 0 to 8, nine entries, the same as
	 * LVUPDATALENGHT.
	 */
	public static final byte LVUP_MP				= 1;
	public static final byte LVUP_ACT				= 2;
	public static final byte LVUP_DEF				= 3;
	public static final byte LVUP_HITTING			= 4;
	public static final byte LVUP_HEDGE				= 5;
	public static final byte LVUP_CRIT				= 6;
	public static final byte LVUP_NEEDEXP			= 7;
	public static final byte LVUP_SKILLPOINT		= 8;

//point info
	public static final byte POINT_NUM            	= 1;
	public static final byte POINT_FIRE				= 2;
	public static final byte POINT_EVENT_2          = 3;

//quest info&require
	public static final byte QUESTAWARD_MONEY		= 1;
	/**
	 * Quest award and requirement codes start at 1.
	 */
	public static final byte QUESTAWARD_EXP			= 2;
	public static final byte QUESTAWARD_SKILLPOINT	= 3;
	public static final byte QUESTAWARD_ITEM		= 4;
	public static final byte QUESTAWARD_EQUIP		= 5;

	public static final byte QUESTREQUIRE_MONSTER	= 1;
	public static final byte QUESTREQUIRE_ITEM		= 2;
	
//achievement info
	public static final byte ACHIEVEMENT_SMS			= 0;
	public static final byte ACHIEVEMENT_LEVEL			= 1;
	public static final byte ACHIEVEMENT_MONEY			= 2;
	public static final byte ACHIEVEMENT_SKILL			= 3;
	public static final byte ACHIEVEMENT_KILLCONUT		= 4;
	public static final byte ACHIEVEMENT_WEAPON			= 5;
	public static final byte ACHIEVEMENT_EQUIPINDEX		= 6;
	/**
	 * Shares the value 6 with ACHIEVEMENT_EQUIPINDEX, so those two select the same slot.
	 * ACHIEVEMENTCONUT is 9, covering slots 0 to 8.
	 */
	public static final byte ACHIEVEMENT_MASTERQUEST	= 6;//多加的一个
	public static final byte ACHIEVEMENT_SECONDQUEST	= 7;
	public static final byte ACHIEVEMENT_BOSS			= 8;
	public static final byte ACHIEVEMENTCONUT			= 9;
	
//achievement award info
	public static final byte ACHIEVEAWARD_ATTACK				= 1;
	/**
	 * Achievement award codes run from 1 to 11.
	 */
	public static final byte ACHIEVEAWARD_DEF				= 2;
	public static final byte ACHIEVEAWARD_CRIT				= 3;
	public static final byte ACHIEVEAWARD_HITTING			= 4;
	public static final byte ACHIEVEAWARD_DODGE				= 5;
	public static final byte ACHIEVEAWARD_EXP				= 6;
	public static final byte ACHIEVEAWARD_MONEY				= 7;
	public static final byte ACHIEVEAWARD_DIZZINESSCHANGE	= 8;
	public static final byte ACHIEVEAWARD_DIZZINESSTIMES	= 9;
	public static final byte ACHIEVEAWARD_VAMPIRECHANGE		= 10;
	public static final byte ACHIEVEAWARD_VAMPIREPERCENTAGE	= 11;

//collide info
	public static final byte COLLIDE_BLOCK		= 0;
	/**
	 * Collision kinds run from 0 to 6.
	 */
	public static final byte COLLIDE_EVENT_1	= 1;
	public static final byte COLLIDE_EVENT_2	= 2;
	public static final byte COLLIDE_BODY		= 3;
	public static final byte COLLIDE_ATTACK		= 4;
	public static final byte COLLIDE_ACT_RANGE	= 5;
	public static final byte COLLIDE_HPRECT		= 6;
	
	/**
	 * Mutable global flag that starts false.
	 */
	public static boolean isHelp               = false;
	
	/**
	 * Initialize registers the title and scene screens under the first two keys.
	 */
	public static final String UI_TITLE		= "UI_0";
	public static final String UI_SCENE		= "UI_1";
	public static final String UI_MENU		= "UI_2";
	public static final String UI_CUSTOM3	= "UI_3";//自定義（package）ui名稱
}
