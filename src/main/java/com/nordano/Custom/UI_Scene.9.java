package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.Extend.Script;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ToolsManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Graphics;
import java.util.Vector;

/**
 * Scene logic for the play state and the in-game menus. The player sprite is always element 0 of
 * m_SprVec; monsters and other sprites follow from index 1.
 */
public class UI_Scene implements Framework {

	public static boolean isQuestlockAni = false;
	public static byte qmenuanilocknum = 0;
	public byte qmenuaniarrownum = 0;
	public byte qmenuanicurnum = 0;

	public static Vector m_SprVec;
	public Vector m_CollideVec = new Vector();

	public static Vector m_MagicVec;
	public Vector m_BulletVec = new Vector();
	public Vector m_GetItemVec = new Vector();

	public Vector m_HitEffectVec = new Vector();

	public short[] m_IngoreMonster = null;

	MessageQueues m_MsgQueue = null;

	public AniManager m_AniDizziness = null;
	public AniManager m_LvUpEffect = null;

	public static AniManager m_QMenuAni = null;
	public AniManager m_MenuAni = null;

	public AniManager m_QBox = null;

	public static UniAniManager m_Rani = null;
	AniManager m_UIarrow[];
	AniManager m_UIselect;
	AniManager m_UIyaodao;

	public HelpManager m_help;

	public static int m_CurrentLogicState = 0;
	public static int m_CurrentMenuState = 0;

	long ReHPtime;
	boolean isReHP;

	public static boolean Isefeat = false;

	byte UI_MOIVENUM;

	public static int m_result = 0;
	public static boolean isSend = false;
	int sendindex;

	public static boolean isTriggerRect = false;

	int baojinum;
	boolean isbaoji;
	public AniManager m_Baoji;

	public short m_lockaniDelay;
	public short m_curaniDelay;
	public short m_arrowaniDelay;

	Mbox m_mbox;
	
	public class GetItem {
		public int Index;
		public int DrawX;
		public int DrawY;

		public GetItem(int index, int x, int y) {
			Index = index;
			DrawX = x;
			DrawY = y;
		}
	}

	public class HitEffect {
		public int m_sprIndex;
		public int x;
		public int y;
		public int num;

		public HitEffect(int x, int y) {
			this.x = x;
			this.y = y;
			num = 0;
		}

		/**
		 * The same shared m_HitEffect animation is repositioned and redrawn for every live effect,
		 * so each one shows its own frame.
		 */
		public void Draw(Graphics g, int offx, int offy) {
			// Each frame is held for 4 updates (num >> 2). For example, num 9 shows frame 2.
			m_HitEffect.SetStartFrame(num >> 2);
			m_HitEffect.SetPostion(x, y);
			m_HitEffect.DrawAnimation(g, offx, offy);
		}

		public void Update() {
			num++;
		}

		/**
		 * True once num >> 2 reaches m_HitEffect_MaxFrame. With a max frame of 5, the effect ends
		 * after 20 updates.
		 */
		public boolean Release() {
			return num >> 2 >= m_HitEffect_MaxFrame;
		}
	}

	/**
	 * Runs one frame. An open help screen takes all input and stops everything else from updating.
	 * Otherwise the work depends on m_CurrentLogicState: 0 is play, 1 is the menu and 3 is the
	 * quest menu.
	 */
	public void Update() {

		// 判断是否关闭帮助
		if (m_help != null) {
			m_help.keyPressed();
			// Script timing and the help flag are only restored when help was opened from play
			// (state 0).
			if (m_help.m_Exit) {
				m_help.Release();
				m_help = null;
				if (m_CurrentLogicState == 0) {
					Script.isstarttime = true;
					Define.isHelp = false;
				}
			}
			// Returns even on the frame help closes, so play resumes on the next frame.
			return;
		}
		// elementAt(0) throws on an empty vector, so the player must already be in m_SprVec before
		// any frame reaches this point.
		Sprite actor = (Sprite) m_SprVec.elementAt(0);
		if (actor.isDead) {
			// While the system state is 7, the whole frame waits for m_result.
			if (g_Global.m_SystemCurState == 7) {
				return;
			}
			if (m_result == 1) {
				g_Global.m_ScriptManager
						.AddCommand(new String[][] { { "`20",
								"短信发送成功\\n建议您立刻存档\\n以防数据丢失。" } }, false);

				// Properties 0 and 1 are set back to the values GetPropertyValue returns with
				// false. The actor is then revived and made invincible.
				actor
						.SetProperty(true, false, 0, actor
								.GetPropertyValue(0, false));
				actor
						.SetProperty(true, false, 1, actor
								.GetPropertyValue(1, false));
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`92", "3" } }, false);
				actor.isDead = false;
				actor.SetInvincible();
			} else {
				// Without a success result, the scripts and the map are released and the UI
				// returns to UI_0.
				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20",
								"短信未发送\\n游戏即将退出" } }, true);
				g_Global.m_ScriptManager.Release();
				g_Global.m_UIManager.ChangeUI("UI_0");
				g_Global.m_MapManager.Release();
			}
		}

		// A pending send is handled once the state leaves 7. sendindex picks the reward (0, 1 or
		// 2). isSend is cleared only after a result has been handled.
		if (isSend) {
			if (g_Global.m_SystemCurState == 7) {
				return;
			}
			if (m_result == 1) {
				switch (sendindex) {
				case 0:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得1000000金币" } }, false);
					actor.SetProperty(false, true, 8, 1000000);
					break;
				case 1:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`92",
							"10" } }, false);
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得必杀点\\n10点" } }, false);
					break;
				case 2:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`78",
							"1", "1000" } }, false);
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"获得1000点查克拉" } }, false);
					break;
				default:
					break;
				}

				g_Global.m_ScriptManager.AddCommand(
						new String[][] { { "`20",
								"温馨提示：短信发送成功\\n建议您立刻存档\\n以防数据丢失。" } }, false);

			} else {
				switch (sendindex) {
				case 0:
					g_Global.m_ScriptManager
							.AddCommand(
									new String[][] { { "`20",
											"金币不够啦\\n快去超值兑换吧" } }, false);

					break;
				case 1:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"必杀数量不够" } }, false);
					break;
				case 2:
					g_Global.m_ScriptManager.AddCommand(new String[][] { { "`20",
							"查克拉不足。" } }, false);
					break;
				default:
					break;
				}

			}
			isSend = false;
		}

		switch (m_CurrentLogicState) {
		case 0:
			if (m_SprVec.size() != 0) {
				// isTriggerRect is a one-shot flag. Trigger rectangles are tested once per
				// request, and only for the sprite with m_Index 0.
				if(isTriggerRect && m_SprVec.size() != 0)
				{
					isTriggerRect = false;
					if (actor.m_Index == 0) {
						String[][] rectevent = actor.TriggerRect(m_CollideVec);
						if (rectevent != null) {
							g_Global.m_ScriptManager.AddCommand(rectevent, false);
						}
					}
				}
				
				// Auto-heal cooldown: after an automatic item use, isReHP stays false until more
				// than 1000 ms have passed.
				if (!isReHP
						&& (System.currentTimeMillis() - ReHPtime) > 1000)
					isReHP = true;

				// Only map collision rectangles that overlap the current view go into
				// mapblockindex. All movement checks this frame use that list. tmp holds at most
				// 100 entries.
				byte tmp[] = new byte[100];
				int blockcount = 0;
				int i, j;
				for (i = 0; i < g_Global.m_MapManager.GetCollideCount(); ++i) {
					if (ToolsManager.InsertRect(g_Global.m_MapManager
							.GetCollideX(i), g_Global.m_MapManager
							.GetCollideY(i), g_Global.m_MapManager
							.GetCollideW(i), g_Global.m_MapManager
							.GetCollideH(i), g_Global.m_MapManager
							.GetViewX(), g_Global.m_MapManager.GetViewY(),
							Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT)) {
						tmp[blockcount] = (byte) i;
						++blockcount;
					}
				}
				byte[] mapblockindex = new byte[blockcount];
				for (i = 0; i < blockcount; ++i) {
					mapblockindex[i] = tmp[i];
				}

				// Items are removed while iterating, so --i keeps the next element from being
				// skipped.
				for (i = 0; i < m_GetItemVec.size(); ++i) {
					GetItem item = (GetItem) m_GetItemVec.elementAt(i);
					if (UpdateGetItem(item)) {
						// Index -1 marks the extra pickup added on every kill. It gives no goods
						// and shows no message.
						if (item.Index != -1) {
							m_MsgQueue.AddMsg("获得：" + GetItemName(item.Index));
							actor.SetGoods(item.Index, 1, true);
						}
						m_GetItemVec.removeElement(item);
						--i;
					}
				}

				// 更新角色
				for (i = 0; i < m_SprVec.size(); ++i) {
					Sprite spr = (Sprite) m_SprVec.elementAt(i);

					// Sprites listed in m_IngoreMonster are skipped completely: no update, no
					// attack and no respawn.
					if (m_IngoreMonster != null) {
						boolean isIngore = false;
						for (j = 0; j < m_IngoreMonster.length; ++j) {
							if (m_IngoreMonster[j] == spr.m_Index) {
								isIngore = true;
								break;
							}
						}
						if (isIngore) {
							continue;
						}
					}

					// 死亡动画
					if (spr.isDead) {
						// A dead sprite plays its death animation once. Sprites with runScript
						// keep running their control logic after death.
						if (spr.isDeadAni) {
							spr.UpdateSetAniPlayTimes(); // 设置动画播放次数
							spr.UpdateAnimation(); // 更新动画

							if (spr.GetSpriteAniPlayComplated()) {
								spr.isDeadAni = false;
							}
						}

						if (spr.runScript) {
							spr.UpdateControl(m_SprVec, mapblockindex);
						}
					}

					// 显示角色
					if (spr.isVisiable && spr.isAllVisiable && !spr.isDead) {
						// 设置动画播放次数
						spr.UpdateSetAniPlayTimes();
						// Reset is called before UpdateControl each frame.
						spr.Reset();

						// 更新角色
						spr.UpdateControl(m_SprVec, mapblockindex);

						// 更新动画
						spr.UpdateAnimation();

						// The shell and kung-fu flags last only until the current animation
						// finishes.
						if ((spr.isShell || spr.isKongFu)
								&& spr.GetSpriteAniPlayComplated()) {
							spr.isShell = false;
							spr.isKongFu = false;
						}

						// 攻击判定角色
						boolean EstimateActorAct = false;
						if (i != 0) {
							// Control types 7, 5 and 6 never attack. The continue also skips the
							// defensive magic check at the end of the loop.
							if (spr.m_ControlType == 7
									|| spr.m_ControlType == 5 || spr.m_ControlType == 6) {
								continue;
							} else {

								// 眩晕状态
								if (spr.isDizziness) {
									// m_DizzyTimes is counted in frames (seconds × Define.FPS).
									// While dizzy, a monster neither attacks nor casts defensive
									// magic.
									if (spr.m_DizzyCount++ > spr.m_DizzyTimes) {
										spr.isDizziness = false;
										spr.m_DizzyCount = 0;
										spr.m_DizzyTimes = 0;

									}

									continue;
								}
								EstimateActorAct = false;

								// Only entry 0 of each direction's attack table counts as a
								// monster attack.
								for (j = 0; j < 1; ++j) {
									if (spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
											|| spr.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
										EstimateActorAct = true;
										break;
									}
								}

								// 怪物攻击角色 计算
								if (EstimateActorAct) {
									// Damage is skipped when both the animation and the frame
									// still match the last ones evaluated, so one frame cannot hit
									// twice.
									if (spr.m_PrevActAnimate != spr
											.GetSpriteCurAni()
											&& spr.m_PrevActFrames != spr
													.GetSpriteCurFrameIndex()) {

										boolean isAttackFrame = false;
										// A frame hurts only if it has a collide box of type 4.
										// Control type 2 counts every attack frame as hitting.
										if (spr.m_ControlType != 2) {
											for (j = 0; j < spr
													.GetCurFrameCollideCount(true); ++j) {
												if (spr.GetCurFrameCollideType(
														j, true) == 4) {
													isAttackFrame = true;
													break;
												}
											}
										} else {
											isAttackFrame = true;
										}
										if (isAttackFrame) {

											int dmg = spr.AttackEstimate(actor,
													g_Global.m_ResManager
															.GetFormula(0),
													m_BulletVec);
											if (dmg >= 0) {
												int framecount = actor
														.GetFrameCountInAniFile() - 1;
												int[] xy = actor
														.GetFramePointData(
																framecount, 0);

												// An invincible actor still shows a hit number, but
												// it is 0 and no HP is taken.
												if(actor.isInvincible)
												{
													dmg = 0;
												}
												
												// Bit 28 of a damage value flags a critical hit, and
												// the low 28 bits hold the amount. For example,
												// 0x10000032 is a critical of 50, shown with style
												// 1.
												if ((dmg >> 28) == 1) {

													dmg &= 0xfffffff;
													AddStateNum(dmg, xy[0],
															xy[1],
															(byte) 1, (byte) 0);
												} else {
													AddStateNum(dmg, xy[0],
															xy[1],
															(byte) 0, (byte) 0);
												}
												if (!actor.isInvincible) {
													actor.SetProperty(true,
															true, 0, -dmg);
												}
												// When Isefeat is set, neither the auto-heal nor the
												// death check runs.
												if (!Isefeat) {

													if (actor
															.GetPropertyValue(
																	0, true) <= 0
															&& isReHP) {
														// Auto-heal picks the bag item whose field 10 is 3
														// and whose field 2 is largest. The first candidate
														// must have a non-zero field 2. For example, fields
														// 2 of 0, 30 and 50 pick the 50 item. If nothing
														// qualifies, the cooldown is not restarted.
														int itemindex = -1;
														for (int m = 0; m < actor.GoodsBag
																.size(); ++m) {
															int tmpindex = ((Integer) actor.GoodsBag
																	.elementAt(m))
																	.intValue();
															if ((g_Global.m_ResManager
																	.GetItem(
																			tmpindex,
																			1)[10]) == 3) {
																if (itemindex == -1
																		&& g_Global.m_ResManager
																				.GetItem(
																						tmpindex,
																						1)[2] != 0) {
																	itemindex = tmpindex;
																} else if (itemindex != -1
																		&& g_Global.m_ResManager
																				.GetItem(
																						tmpindex,
																						1)[2] > g_Global.m_ResManager
																		.GetItem(
																				itemindex,
																				1)[2]) {
																	itemindex = tmpindex;
																}
															}
														}

														if (itemindex != -1) {
															actor
																	.UseItem(itemindex);
															isReHP = false;
															ReHPtime = System
																	.currentTimeMillis();
														}
													}
													IsDead(actor);
												}
											}
										}
									}
								}

							}
						} else {
							// 检测角色是否使用攻击状态

							for (j = 0; j < Define.SPRITE_ATTACK_UP.length; ++j) {
								if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
										|| actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
									EstimateActorAct = true;
									break;
								}
							}

							if (actor.isKongFu) {
								EstimateActorAct = true;
							}

							if (EstimateActorAct) {
								// Kung-fu moves are moved by their own logic, so only plain combo
								// attacks step the actor here.
								if (actor.isKongFu) { // 招式使用
								} else {
									// 计算角色是否需要移动
									int xx = 0, yy = 0;
									final int actorAniNum = actor.actorAniNum;
									if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[0]) {
										// Movement table row = base − actorAniNum × 4. Columns
										// hold (dx, dy) pairs per frame. For example, right combo
										// step 1 with actorAniNum 1 reads row 1, columns 2f and
										// 2f+1 for frame f.
										xx = ResManager.m_AttackMoveData[4 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[4 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										// Facing 5 is right and 7 is left, matching the correction
										// switch below.
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[1]) {
										xx = ResManager.m_AttackMoveData[5 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[5 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[2]) {
										xx = ResManager.m_AttackMoveData[6 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[6 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[3]) {
										xx = ResManager.m_AttackMoveData[7 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[7 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 5;
									}

									if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[0]) {
										xx = ResManager.m_AttackMoveData[12 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[12 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[1]) {
										xx = ResManager.m_AttackMoveData[13 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[13 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[2]) {
										xx = ResManager.m_AttackMoveData[14 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[14 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									} else if (actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[3]) {
										xx = ResManager.m_AttackMoveData[15 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 0];
										yy = ResManager.m_AttackMoveData[15 - actorAniNum
												* 4][actor.GetCurFrame() * 2 + 1];
										actor.m_CurrentTurn = 7;
									}

									boolean canmove = true;
									// Each on-screen block is shifted by −xx, −yy, which tests the
									// actor's position after the step before actually moving.
									for (j = 0; j < mapblockindex.length; ++j) {
										if (!actor.CanMove(g_Global.m_MapManager
												.GetCollideX(mapblockindex[j])
												- xx, g_Global.m_MapManager
												.GetCollideY(mapblockindex[j])
												- yy, g_Global.m_MapManager
												.GetCollideW(mapblockindex[j]),
												g_Global.m_MapManager
														.GetCollideH(mapblockindex[j]))) {
											canmove = false;
											break;
										}
									}
									if (canmove) {
										actor.SpriteMove(xx, yy);
										switch (actor.m_CurrentTurn) { // 修正角色位置
										case 4: // 向上
											// Past the screen centre, the map scrolls first. Only
											// when ScrollMap refuses is the actor clamped to the
											// map edge. ScrollMap is not called before the centre
											// is reached.
											if (actor.GetSpriteY() <= (Define.SCREEN_HEIGHT / 2)
													+ g_Global.m_MapManager
															.GetViewY()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteY() < 0) {
													actor
															.SetSpriteXY(
																	actor
																			.GetSpriteX(),
																	0);
												}
											}
											break;
										case 5: // 向右
											if (actor.GetSpriteX() >= (Define.SCREEN_WIDTH / 2)
													+ g_Global.m_MapManager
															.GetViewX()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteX() > g_Global.m_MapManager
														.GetMapWidth()) {
													actor
															.SetSpriteXY(
																	g_Global.m_MapManager
																			.GetMapWidth(),
																	actor
																			.GetSpriteY());
												}
											}

											break;
										case 6: // 向下
											if (actor.GetSpriteY() >= (Define.SCREEN_HEIGHT / 2)
													+ g_Global.m_MapManager
															.GetViewY()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {
												if (actor.GetSpriteY() > g_Global.m_MapManager
														.GetMapHeight()) {
													actor.SetSpriteXY(actor
															.GetSpriteX(),
															g_Global.m_MapManager
																	.GetMapHeight());
												}
											}
											break;
										case 7: // 向左
											if (actor.GetSpriteX() <= (Define.SCREEN_WIDTH / 2)
													+ g_Global.m_MapManager
															.GetViewX()
													&& !g_Global.m_MapManager
															.ScrollMap(xx, yy)) {

												if (actor.GetSpriteX() < 0) {
													actor.SetSpriteXY(0, actor
															.GetSpriteY());
												}
											}
											break;
										}
									}
								}


							}

							// 检测是否攻击到怪
							if (EstimateActorAct) {
								
									// The actor's attack on a frame index is judged only once per
									// frame index.
									if (actor.m_PrevActFrames == actor
											.GetSpriteCurFrameIndex()) {

									} else {
										actor.m_PrevActAnimate = -1;
										actor.m_PrevActFrames = -1;

										// 判断是否打到怪物
										boolean isAttackFrame = false;
										for (j = 0; j < actor
												.GetCurFrameCollideCount(false); ++j) {
											if (actor.GetCurFrameCollideType(j,
													false) == 4) {
												isAttackFrame = true;
												break;
											}
										}

										if (isAttackFrame) {

											// Targets start at index 1 so the actor never hits
											// itself. Types 7 and 5 cannot be hit.
											for (int n = 1; n < m_SprVec.size(); ++n) {
												Sprite target = (Sprite) m_SprVec
														.elementAt(n);

												if (m_IngoreMonster != null) {
													boolean isIngore = false;
													for (j = 0; j < m_IngoreMonster.length; ++j) {
														if (m_IngoreMonster[j] == target.m_Index) {
															isIngore = true;
															break;
														}
													}
													if (isIngore) {
														continue;
													}
												}

												if (!target.isDead
														&& target.isVisiable
														&& target.isAllVisiable
														&& target.m_ControlType != 7
														&& target.m_ControlType != 5) {
													// The overlap test is done in screen coordinates, so
													// monsters off-screen are never hit by melee.
													int tx = target
															.GetSpriteLeftPos()
															- g_Global.m_MapManager
																	.GetViewX(), ty = target
															.GetSpriteTopPos(false)
															- g_Global.m_MapManager
																	.GetViewY(), tw = target
															.GetSpriteWidth(), th = target
															.GetSpriteHeight(false);
													if (ToolsManager
															.InsertRect(
																	tx,
																	ty,
																	tw,
																	th,
																	0,
																	0,
																	Define.SCREEN_WIDTH,
																	Define.SCREEN_HEIGHT)) {

														// 计算伤害
														int dmg = actor
																.AttackEstimate(
																		target,
																		g_Global.m_ResManager
																				.GetFormula(actor.m_ActPhaseIndex),
																		m_BulletVec);
														if (dmg >= 0) {

															// 成就Achievement
															int dizzinesschange = 0;
															int dizzinesstime = 0;
															int vampirechange = 0;
															int vampirepecentage = 0;
															int money = 0;
															int exp = 0;
															// Equipment slot 6 adds bonuses. Codes 6 and 7 are
															// exp and gold percentages. Codes 8 and 9 are stun
															// chance and extra seconds. Codes 10 and 11 are
															// life-steal chance and percentage. A later entry
															// with the same code overrides an earlier one.
															if (actor.m_EquipItem[6] != -1) {

																String[][] award = (String[][]) g_Global.m_ResManager
																		.GetAchievementData(
																				actor.m_EquipItem[6],
																				6);
																for (int m = 0; m < award.length; ++m) {
																	switch (Integer
																			.parseInt(award[m][0])) {

																	case 6: // 经验加成
																		exp = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 7: // 金币加成
																		money = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 8: // 眩晕机率
																		dizzinesschange = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 9: // 眩晕回合
																		dizzinesstime = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 10: // 吸血机率
																		vampirechange = Integer
																				.parseInt(award[m][1]);
																		break;
																	case 11: // 吸血百分比
																		vampirepecentage = Integer
																				.parseInt(award[m][1]);
																		break;

																	}
																}
															}

															int framecount = target
																	.GetFrameCountInAniFile() - 1;
															int[] xy = target
																	.GetFramePointData(
																			framecount,
																			0);
															if ((dmg >> 28) == 1) {
																dmg &= 0xfffffff;
																AddStateNum(
																		dmg,
																		xy[0],
																		xy[1], (byte) 1, (byte) 0);
																// Each critical hit on a monster adds to baojinum,
																// which drives the critical burst animation further
																// down.
																++baojinum;
															} else {
																AddStateNum(
																		dmg,
																		xy[0],
																		xy[1], (byte) 0, (byte) 0);
															}
															// 吸血判定
															int randValue = ToolsManager
																	.Rand(0, 99);
															// Life steal triggers when the chance in percent
															// exceeds Rand(0, 99). It heals (SProp 1 + bonus) ×
															// dmg / 100. For example, 20% of a 150 hit restores
															// 30.
															if ((actor
																	.GetSPropertyValue(0) + vampirechange) > randValue) {// 吸血度百分比
																actor
																		.SetProperty(
																				true,
																				true,
																				0,
																				((actor
																						.GetSPropertyValue(1) + vampirepecentage)
																						* dmg / 100));
															}

															// 攻击到怪物后，对怪物的眩晕机率及回合数
															int turn = 0;
															boolean setted = false;
															randValue = ToolsManager
																	.Rand(0, 99);
															// Control type 3 cannot be stunned. The stun
															// animation faces 1 or 3 from the target's attack
															// direction, otherwise from its animation index mod
															// 4.
															if ((actor
																	.GetSPropertyValue(2) + dizzinesschange) > randValue
																	&& target.m_ControlType != 3) {
																target.isDizziness = true;
																target.m_DizzyCount = 0;
																target.m_DizzyTimes = (actor
																		.GetSPropertyValue(3) + dizzinesstime)
																		* Define.FPS;
																for (j = 0; j < target.m_AttackCombo.length; ++j) {
																	if (target
																			.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
																		turn = 1;
																		setted = true;
																		break;
																	} else if (target
																			.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]) {
																		turn = 3;
																		setted = true;
																		break;
																	}
																}
																if ((target
																		.GetSpriteCurAni() % 4) == 1
																		&& !setted) {
																	turn = 1;
																}
																if ((target
																		.GetSpriteCurAni() % 4) == 3
																		&& !setted) {
																	turn = 3;
																}

																if (turn == 3) {
																	target
																			.SetAnimation(3);
																} else {
																	target
																			.SetAnimation(1);
																}
															}

															// turn is recomputed from the actor's own attack
															// direction to pick the knockback side.
															for (j = 0; j < actor.m_AttackCombo.length; ++j) {
																if (actor
																		.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
																	turn = 1;
																	break;
																} else if (actor
																		.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]) {
																	turn = 3;
																	break;
																}
															}

															// 后移处理

															final int backward = target
																	.GetPropertyValue(
																			11,
																			false);
															// Knockback distance is property 11. The move is
															// made first and then checked. If blocked, the
															// target is moved back by backward + 2, ending 2 px
															// on the opposite side. For example, −6 then +8
															// gives +2.
															if (backward > 0) {
																// 计算移动距离
																if (turn == 3) {
																	boolean canmove = true;
																	target
																			.SpriteMove(
																					-backward,
																					0);
																	for (j = 0; j < mapblockindex.length; ++j) {
																		if (!target
																				.CanMove(
																						g_Global.m_MapManager
																								.GetCollideX(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideY(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideW(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideH(mapblockindex[j]))) {
																			canmove = false;
																			break;
																		}
																	}
																	if (!canmove) {
																		target
																				.SpriteMove(
																						backward + 2,
																						0);
																	}
																} else {
																	boolean canmove = true;
																	target
																			.SpriteMove(
																					backward,
																					0);
																	for (j = 0; j < mapblockindex.length; ++j) {
																		if (!target
																				.CanMove(
																						g_Global.m_MapManager
																								.GetCollideX(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideY(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideW(mapblockindex[j]),
																						g_Global.m_MapManager
																								.GetCollideH(mapblockindex[j]))) {
																			canmove = false;
																			break;
																		}
																	}
																	if (!canmove) {
																		target
																				.SpriteMove(
																						-backward - 2,
																						0);
																	}
																}
															}

															// Every landed hit extends the combo, whether or not
															// it kills.
															AttackCombo(1);

															m_HitEffectVec
																	.addElement(new HitEffect(
																			target
																					.GetSpriteLeftPos()
																					+ (target
																							.GetSpriteWidth() / 2),
																			target
																					.GetSpriteTopPos(true)
																					+ (target
																							.GetSpriteHeight(true) / 2)));
															target
																	.SetProperty(
																			true,
																			true,
																			0,
																			-dmg);

															// At 0 HP or less, the kill is recorded for quests
															// and achievements, drops are rolled, and gold and
															// exp are awarded.
															if (target
																	.GetPropertyValue(
																			0,
																			true) <= 0) {
																
																
																// 成就
																CheckQuest(
																		1,
																		target.m_PropertyIndex,
																		1);
																CheckAchievement(
																		4, 1);

																// 随机产生道具
																short[] data = g_Global.m_ResManager
																		.GetProperty(
																				target.m_PropertyIndex,
																				3);
																if (data != null) {
																	// The drop table holds (item, percent) pairs. Each
																	// item drops when Rand(0, 100) is at or below its
																	// percent, scattered within 2 tiles of the target.
																	for (int m = 0; m < data.length; m += 2) {
																		// 按机率掉落道具
																		if (ToolsManager
																				.Rand(
																						0,
																						100) <= data[m + 1]) {
																			int x = ToolsManager
																					.Rand(
																							target
																									.GetSpriteX()
																									- (Define.TILE_SIZE * 2),
																							target
																									.GetSpriteX()
																									+ (Define.TILE_SIZE * 2));
																			int y = ToolsManager
																					.Rand(
																							target
																									.GetSpriteY()
																									- (Define.TILE_SIZE * 2),
																							target
																									.GetSpriteY()
																									+ (Define.TILE_SIZE * 2));

																			GetItem tmpitem = new GetItem(
																					g_Global.m_ResManager
																							.GetProperty(
																									target.m_PropertyIndex,
																									3)[m],
																					x,
																					y);
																			m_GetItemVec
																					.addElement(tmpitem);
																		}
																	}
																}

																int x = ToolsManager
																		.Rand(
																				target
																						.GetSpriteX()
																						- (Define.TILE_SIZE * 2),
																				target
																						.GetSpriteX()
																						+ (Define.TILE_SIZE * 2));
																int y = ToolsManager
																		.Rand(
																				target
																						.GetSpriteY()
																						- (Define.TILE_SIZE * 2),
																				target
																						.GetSpriteY()
																						+ (Define.TILE_SIZE * 2));
																// This -1 pickup is added on every melee kill, drop
																// table or not.
																GetItem tmpitem = new GetItem(
																		-1,
																		x, y);
																m_GetItemVec
																		.addElement(tmpitem);

																target.isDead = true;
																final int sdir = target
																		.GetSpriteCurAni();
																// Death animation 17 faces 1 and 19 faces 3. Other
																// animation indices start no death animation, but
																// isDeadAni is still set.
																if (sdir % 4 == 1
																		|| (sdir > 23 && sdir < 28)) {
																	target
																			.SetSpriteAniPlayTimes(
																					17,
																					1,
																					1);
																} else if (sdir % 4 == 3
																		|| (sdir > 31 && sdir < 36)) {
																	target
																			.SetSpriteAniPlayTimes(
																					19,
																					1,
																					3);
																}
																target.isDeadAni = true;
																// Gold (property 8) gets its percent bonus added.
																// For example, 40 gold with a 25% bonus gives 40 +
																// 10 = 50. Exp (property 7) works the same way.
																actor
																		.SetProperty(
																				false,
																				true,
																				8,
																				(target
																						.GetPropertyValue(
																								8,
																								false)
																						+ target
																								.GetPropertyValue(
																										8,
																										false)
																						* money
																						/ 100));
																actor
																		.SetProperty(
																				false,
																				true,
																				7,
																				(target
																						.GetPropertyValue(
																								7,
																								false)
																						+ target
																								.GetPropertyValue(
																										7,
																										false)
																						* exp
																						/ 100));
															}

															// 打到时震动屏幕
															g_Global
																	.SetVibraScreen(
																			true,
																			1);
														}
													}
												}
											}
										}
									}
							}
						}

						// 角色是否使用防御魔法
						if (spr.m_AccessMagicKey != -1 && !spr.isKongFu) {
							spr.ShellMagic(m_MagicVec);
						}
					} else {
						// Hidden or dead sprites count toward respawn at their birth point. An
						// m_ReFlushTimes of -1 never respawns. On respawn, stun is cleared and
						// properties 0 and 1 are refilled.
						if (spr.isDead) {
							if (spr.m_ReFlushCount++ >= spr.m_ReFlushTimes
									&& spr.m_ReFlushTimes != -1) {
								spr.SetSpriteXY(spr.m_BornX,
										spr.m_BornY);
								spr.m_ReFlushCount = 0;
								spr.m_DizzyTimes = 0;
								spr.m_DizzyCount = 0;
								spr.isDead = false;
								spr.SetProperty(true, false, 0, spr
										.GetPropertyValue(0, false));
								spr.SetProperty(true, false, 1, spr
										.GetPropertyValue(1, false));
							}
						}
					}
				}

				// The map updates after all sprites have moved, so scrolling reflects this frame's
				// positions.
				g_Global.m_MapManager.Update();

				for (i = 0; i < m_BulletVec.size(); ++i) {
					Bullet bullet = (Bullet) m_BulletVec.elementAt(i);

					// A dismissed bullet is released before removal. --i keeps iteration in step
					// with the shrinking vector.
					if (bullet.DisMiss()) {
						bullet.Release();
						m_BulletVec.removeElement(bullet);
						--i;
					} else {
						Sprite target = bullet.GetTarget();
						// 子弹碰撞判定
						if (bullet.UpDate()) {
							final int[] xy = target.GetFramePointData(target
									.GetFrameCountInAniFile() - 1, 0);
							int dmg = 0;
							if(!actor.isInvincible)
							{
								dmg = bullet.BulletDmg();
							}
							
							
							if ((dmg >> 28) == 1) {
								dmg &= 0xfffffff;
								AddStateNum(dmg, xy[0], xy[1], (byte) 1,
										(byte) 0);
							} else {
								AddStateNum(dmg, xy[0], xy[1], (byte) 0,
										(byte) 0);
							}
							if(!actor.isInvincible)
							{
								target.SetProperty(true, true, 0, -dmg);
							}
							

							if (!Isefeat) {
								// 是否自动使用回复道具
								if (target.GetPropertyValue(0, true) <= 0
										&& isReHP) {
									int itemindex = -1;
									for (int m = 0; m < actor.GoodsBag.size(); ++m) {
										int tmpindex = ((Integer) actor.GoodsBag
												.elementAt(m)).intValue();
										if ((g_Global.m_ResManager
												.GetItem(tmpindex, 1)[10]) == 3) {
											if (itemindex == -1
													&& g_Global.m_ResManager
															.GetItem(tmpindex,
																	1)[2] != 0) {
												itemindex = tmpindex;
											} else if (itemindex != -1
													&& g_Global.m_ResManager
															.GetItem(tmpindex,
																	1)[2] > g_Global.m_ResManager
															.GetItem(itemindex,
																	1)[2]) {
												itemindex = tmpindex;
											}
										}
									}

									if (itemindex != -1) {
										actor.UseItem(itemindex);
										isReHP = false;
										ReHPtime = System.currentTimeMillis();
									}
								}
								IsDead(actor);
							}

							boolean sethurt = false;
							boolean Setted = false;
							// Only control types 0, 1 and 2 react to bullets, and only if
							// m_PropertyData[10][0] is non-zero. They play hurt animation 13
							// (facing 1) or 15 (facing 3) and lose their combo state.
							if (target.m_ControlType == 0
									|| target.m_ControlType == 1
									|| target.m_ControlType == 2) {
								sethurt = true;
							}

							for (j = 0; j < target.m_AttackCombo.length; ++j) {
								if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													13,
													1, 1);
									Setted = true;
									break;
								} else if (target.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j]
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {

									target
											.SetSpriteAniPlayTimes(
													15,
													1, 3);
									Setted = true;
									break;
								}
							}
							if (!Setted && target.m_PropertyData[10][0] != 0) {
								if (target.GetSpriteCurAni() % 4 == 1
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													13,
													1, 1);
								} else if (target.GetSpriteCurAni() % 4 == 3
										&& sethurt
										&& target.m_PropertyData[10][0] != 0) {
									target
											.SetSpriteAniPlayTimes(
													15,
													1, 3);
								}
							}

							if (sethurt) {
								if (target.m_PropertyData[10][0] != 0) {

									for (j = 0; j < target.m_AttackCombo.length; ++j) {
										target.m_AttackCombo[j] = 0;
									}
									target.isHurt = true;
								}
							}

							m_BulletVec.removeElement(bullet);
							--i;
						}
					}
				}

				for (i = 0; i < m_MagicVec.size(); ++i) {
					Magic magic = (Magic) m_MagicVec.elementAt(i);

					magic.Update(g_Global);

					// Type 1 magic damages once per animation frame. Other types are evaluated on
					// every update.
					if (magic.GetMagicData().m_magictype != 1
							|| (magic.m_PrevActAnimate != magic.GetMagicAni()
									.getCurrentAni() || magic.m_PrevActFrames != magic
									.GetMagicAni().getCurrentFrame())) {
						// Target type 0 hits the actor. Any other type hits the monsters from
						// index 1.
						if (magic.GetTargetType() == 0) {
							if (magic.MagicEstimate(actor)) {
								final int[] xy = actor.GetFramePointData(actor
										.GetFrameCountInAniFile() - 1, 0);

								int dmg = 0;
								if(!actor.isInvincible)
								{
									dmg = magic.GetDamage();
								}
								
								
								if ((dmg >> 28) == 1) {
									dmg &= 0xfffffff;
									AddStateNum(dmg, xy[0], xy[1], (byte) 1,
											(byte) 0);
								} else {
									AddStateNum(dmg, xy[0], xy[1], (byte) 0,
											(byte) 0);
								}
								if(!actor.isInvincible)
								{
									actor.SetProperty(true, true, 0, -dmg);
								}
								
								if (!Isefeat) {
									// 是否自动使用回复道具
									if (actor.GetPropertyValue(0, true) <= 0
											&& isReHP) {
										int itemindex = -1;
										for (int m = 0; m < actor.GoodsBag
												.size(); ++m) {
											int tmpindex = ((Integer) actor.GoodsBag
													.elementAt(m)).intValue();
											if ((g_Global.m_ResManager
													.GetItem(tmpindex, 1)[10]) == 3) {
												if (itemindex == -1
														&& g_Global.m_ResManager
																.GetItem(
																		tmpindex,
																		1)[2] != 0) {
													itemindex = tmpindex;
												} else if (itemindex != -1
														&& g_Global.m_ResManager
																.GetItem(
																		tmpindex,
																		1)[2] > g_Global.m_ResManager
																.GetItem(
																		itemindex,
																		1)[2]) {
													itemindex = tmpindex;
												}
											}
										}

										if (itemindex != -1) {
											actor.UseItem(itemindex);
											isReHP = false;
											ReHPtime = System
													.currentTimeMillis();
										}
									}

									IsDead(actor);
								}

							}
						} else {
							for (j = 1; j < m_SprVec.size(); ++j) {
								Sprite target = (Sprite) m_SprVec.elementAt(j);

								if (m_IngoreMonster != null) {
									boolean isIngore = false;
									for (int m = 0; m < m_IngoreMonster.length; ++m) {
										if (m_IngoreMonster[m] == target.m_Index) {
											isIngore = true;
											break;
										}
									}
									if (isIngore) {
										continue;
									}
								}

								if (!target.isDead
										&& target.isVisiable
										&& target.isAllVisiable
										&& target.m_ControlType != 7
										&& target.m_ControlType != 5) {
									int sx = target.GetSpriteLeftPos()
											- g_Global.m_MapManager.GetViewX();
									int sy = target.GetSpriteTopPos(false)
											- g_Global.m_MapManager.GetViewY();
									int sw = target.GetSpriteWidth();
									int sh = target.GetSpriteHeight(false);

									// A monster counts as on-screen while at least half its width
									// and height are inside the screen.
									if ((sx >= -sw / 2)
											&& (sy >= -sh / 2)
											&& (((sw / 2) + sx) <= Define.SCREEN_WIDTH)
											&& (((sh / 2) + sy) <= Define.SCREEN_HEIGHT)) {
										if (magic.MagicEstimate(target)) {
											// 成就
											int money = 0;
											int exp = 0;
											if (actor.m_EquipItem[6] != -1) {

												String[][] award = (String[][]) g_Global.m_ResManager
														.GetAchievementData(
																actor.m_EquipItem[6],
																6);
												for ( int m = 0; m < award.length; ++m) {
													switch (Integer
															.parseInt(award[m][0])) {
													case 6: // 经验加成
														exp = Integer
																.parseInt(award[m][1]);
														break;
													case 7: // 金币加成
														money = Integer
																.parseInt(award[m][1]);
														break;
													}
												}
											}

											final int[] xy = target
													.GetFramePointData(target
															.GetFrameCountInAniFile() - 1,
															0);
											int dmg = 0;
											if(!actor.isInvincible)
											{
												dmg = magic.GetDamage();
											}
											
											
											if ((dmg >> 28) == 1) {
												dmg &= 0xfffffff;
												AddStateNum(dmg, xy[0], xy[1],
														(byte) 1, (byte) 0);
												++baojinum;
											} else {
												AddStateNum(dmg, xy[0], xy[1],
														(byte) 0, (byte) 0);
											}
											AttackCombo(1);
											target.SetProperty(true, true, 0,
													-dmg);

											if (target.GetPropertyValue(0, true) <= 0) {
												// 成就
												CheckQuest(1,
														target.m_PropertyIndex,
														1);
												CheckAchievement(4, 1);

												// 随机产生道具
												short[] data = g_Global.m_ResManager
														.GetProperty(
																target.m_PropertyIndex,
																3);
												if (data != null) {
													for ( int m = 0; m < data.length; m += 2) {

														if (ToolsManager.Rand(
																0, 100) <= data[m + 1]) {

															int x = ToolsManager
																	.Rand(
																			target
																					.GetSpriteX()
																					- (Define.TILE_SIZE * 2),
																			target
																					.GetSpriteX()
																					+ (Define.TILE_SIZE * 2));
															int y = ToolsManager
																	.Rand(
																			target
																					.GetSpriteY()
																					- (Define.TILE_SIZE * 2),
																			target
																					.GetSpriteY()
																					+ (Define.TILE_SIZE * 2));

															GetItem tmpitem = new GetItem(
																	g_Global.m_ResManager
																			.GetProperty(
																					target.m_PropertyIndex,
																					3)[m],
																	x, y);
															m_GetItemVec
																	.addElement(tmpitem);
														}
													}

													// For magic kills, this -1 pickup sits within one
													// tile and is added only when the target has a drop
													// table.
													int x = ToolsManager.Rand(target.GetSpriteX()
																	- (Define.TILE_SIZE ),
															target.GetSpriteX()
																	+ (Define.TILE_SIZE ));
													int y = ToolsManager.Rand(target.GetSpriteY()
																	- (Define.TILE_SIZE),
															target.GetSpriteY()
																	+ (Define.TILE_SIZE));
													GetItem tmpitem = new GetItem(-1, x, y);
													m_GetItemVec.addElement(tmpitem);
												}

												target.isDead = true;
												final int sdir = target
														.GetSpriteCurAni();
												if (sdir % 4 == 1
														|| (sdir > 23 && sdir < 28)) {
													target
															.SetSpriteAniPlayTimes(
																	17,
																	1,
																	1);
												} else if (sdir % 4 == 3
														|| (sdir > 31 && sdir < 36)) {
													target
															.SetSpriteAniPlayTimes(
																	19,
																	1,
																	3);
												}
												target.isDeadAni = true;
												actor
														.SetProperty(
																false,
																true,
																8,
																(target
																		.GetPropertyValue(
																				8,
																				false) + target
																		.GetPropertyValue(
																				8,
																				false)
																		* money
																		/ 100));
												// Magic kills give exp only while property 9 is
												// below Define.MAXLEVEL.
												if (actor
														.GetPropertyValue(9,
																false) < Define.MAXLEVEL){
													actor
													.SetProperty(
															false,
															true,
															7,
															(target
																	.GetPropertyValue(
																			7,
																			false) + target
																	.GetPropertyValue(
																			7,
																			false)
																	* exp
																	/ 100));
												}

											}
										}
									}
								}
							}
						}

						// Magic that reports Release is removed. --i keeps the loop index valid.
						if (magic.Release()) {
							m_MagicVec.removeElement(magic);
							--i;
						}
					}
				}

				// 更新受打击记号
				for (i = 0; i < m_HitEffectVec.size(); ++i) {
					HitEffect hit = (HitEffect) m_HitEffectVec.elementAt(i);

					hit.Update();

					if (hit.Release()) {
						m_HitEffectVec.removeElement(hit);
						--i;
					}
				}
				if (isbaoji) {
					if (m_Baoji.Update())
						isbaoji = false;
				}

				// 成就
				int critplus = 0;
				if (actor.m_EquipItem[6] != -1) {
					String[][] award = (String[][]) g_Global.m_ResManager
							.GetAchievementData(actor.m_EquipItem[6], 6);
					for (int m = 0; m < award.length; ++m) {
						if (Integer.parseInt(award[m][0]) == 3) {
							// 对怪物出手，对怪物的暴击及机率百分比
							critplus = Integer.parseInt(award[m][1]);
						}
					}
				}
				final int baojilv = actor.GetPropertyValue(6, false) + critplus;
				// Higher critical rates need more criticals before the burst plays. For example, a
				// rate of 25 needs more than 15 criticals. Rates from 100 to 200 keep 80, and
				// rates above 200 need more than 3.
				int baojiindex = 80;
				if (baojilv < 10) {
					baojiindex = 3;
				} else if (baojilv < 20) {
					baojiindex = 9;
				} else if (baojilv < 30) {
					baojiindex = 15;
				} else if (baojilv < 40) {
					baojiindex = 25;
				} else if (baojilv < 50) {
					baojiindex = 35;
				} else if (baojilv < 60) {
					baojiindex = 45;
				} else if (baojilv < 80) {
					baojiindex = 55;
				} else if (baojilv < 100) {
					baojiindex = 65;
				} else if (baojilv > 200) {
					baojiindex = 3;
				}
				if (baojinum > baojiindex) {
					baojinum = 0;
					isbaoji = true;
					m_Baoji.SetAnimation(ToolsManager.Rand(0, 2));
				}

				// 更新系统动画及消息队列
				m_MsgQueue.Update();
				m_AniDizziness.Update();
				m_LvUpEffect.Update();
				m_LvUpEffect.UpdateSetAniPlayTimes();
			}
			break;
		case 1:
			m_MenuAni.Update();
			m_UIselect.Update();

			// 设置动画播放次数
			if (UI_MOIVENUM==-1) {
				m_MenuAni.UpdateSetAniPlayTimes();
			}

			switch (m_CurrentMenuState) {
			case 1:
				// Inside menu state 1, UI_MOIVENUM picks which sub-screen animations run. Case 5
				// tolerates a null m_UIyaodao.
				switch (UI_MOIVENUM) {
				case 3:
					m_mbox.Update();
					break;
				case 4:
					m_Rani.Update();
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 5:
					if (m_UIyaodao != null) {
						m_UIyaodao.Update();
					}
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 6:
					m_UIarrow[0].Update();
					m_UIarrow[1].Update();
					m_UIarrow[2].Update();
					break;
				case 7:
					m_UIarrow[2].Update();
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}

			break;
		case 3:
			// Both counters wrap to 0 when they reach their delay, giving a repeating cycle for
			// the quest-menu cursor and arrows.
			qmenuanicurnum = ++qmenuanicurnum == m_curaniDelay ? (byte) 0 : qmenuanicurnum;
			qmenuaniarrownum = ++qmenuaniarrownum == m_arrowaniDelay ? (byte) 0 : qmenuaniarrownum;
			switch (m_CurrentMenuState) {
			case 0:// 任务列表
				// The lock animation plays for m_lockaniDelay updates, then stops and resets its
				// counter.
				if (isQuestlockAni) {
					m_QMenuAni.Update();
					if (++qmenuanilocknum == m_lockaniDelay) {
						isQuestlockAni = false;
						qmenuanilocknum = 0;
					}
				}
			break;
			case 1:// 任务内容
				 m_QMenuAni.Update();
	 			break;
			case 3:// 宝箱
				m_QBox.Update();
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

}
