/*
 * Drives one frame of behaviour for one sprite at a time. Update takes a control type and a sprite
 * and sends it to player input handling, one of several enemy fight styles, random wandering or a
 * scripted action list. It then scrolls the map when that sprite is the camera-locked one. The
 * player is element 0 of the sprite vector; enemy modes measure distance to it in tiles and test
 * overlaps between numbered collision boxes. SpriteAutoWalk and FindPath are the shared movement
 * helpers, and FindPath keeps pending detour counters in fields of this instance, so they carry
 * over between calls and between sprites. Branches that leave Update with return also skip the
 * camera step for that frame.
 */
package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.arpgengine.InputManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ScriptManager;
import com.nordano.arpgengine.SysManager;
import com.nordano.arpgengine.ToolsManager;

import java.util.Vector;

/**
 * <INFO> 精灵控制
 */
public class SpriteControl {
    /**
     * Static, so it is shared by every SpriteControl instance. At the end of Update each processed
     * sprite is compared with it to decide whether the map view follows that sprite. It is set
     * through SetLockSprite.
     */
    public static Sprite m_LockSprite = null;//锁定精灵
    /**
     * Control-type values passed to Update as type and also stored in Sprite.m_ControlType.
     * FIGHT_3, MAGICNPC1 and MAGICNPC2 share one branch of the dispatch.
     */
    public final static int MANUAL = 0;//手动控制
    public final static int FIGHT_1 = 1;//上来就打控制
    public final static int FIGHT_2 = 2;//杀气腾腾，射程较短刀兵控制，中间点为魔物停留位置
    public final static int FIGHT_3 = 3;//杀气腾腾，射程较长，而且肯躲刀兵远程控制，中间点为魔物停留位置
    public final static int FIGHT_4 = 4;//冲锋
    public final static int AUTO = 6;//自动控制
    /**
     * STILL has no case of its own in the Update switch, so a STILL sprite goes straight to the
     * camera step. The value matters to the player's talk check, which accepts STILL and AUTO
     * sprites.
     */
    public final static int STILL = 5;//精灵原地硬控，不移动，还手，只能猥琐
    public final static int SERIAL = 7;//精灵走动路径，做动作，对话，退场.
    public final static int MAGICNPC1 = 8;//法术npc
    public final static int MAGICNPC2 = 9;//法术npc
    /**
     * Scratch rectangles for overlap tests. Collision checks replace them with the arrays returned
     * by GetSpriteCollideData, which are read as x, y, width, height.
     */
    public int[] m_Rect_1 = new int[4];
    public int[] m_Rect_2 = new int[4];
    /**
     * Counted down by one on each MANUAL update while it is positive.
     */
    public int m_AttackCoolDown = 0;//攻击cd
    public SysManager m_global = null;
    /**
     * Static flag. It is raised when the fifth skill slot starts a cast and lowered each time the
     * player's skill keys are polled, so it tells whether the cast begun on the latest poll came
     * from that slot.
     */
    public static boolean isZero = false;
    // 寻路绕开阻挡时待执行的移动
    int m_FindPath_Up = 0;
    int m_FindPath_Down = 0;
    int m_FindPath_Left = 0;
    int m_FindPath_Right = 0;


    /**
     * The SysManager supplies the script, input, resource, map and UI managers used throughout
     * this class.
     */
    public SpriteControl(SysManager global) {
        m_global = global;
    }

    /**
     * Chooses the sprite whose movement scrolls the map at the end of Update.
     */
    public static void SetLockSprite(Sprite spr) {
        m_LockSprite = spr;
    }

    /**
     * Runs one frame for one sprite. type selects the behaviour, sprite is the sprite being
     * driven, and SprVec holds the scene's sprites with the player at index 0. mapblockindex lists
     * indices into the map manager's collision rectangles that several movement checks test; other
     * checks walk every map rectangle instead. Returning early skips the camera-follow step at the
     * end, while breaking out of the switch reaches it.
     */
    public void Update(final int type, final Sprite sprite, final Vector SprVec, byte[] mapblockindex) {
        // A dead sprite with an attached command pushes it into the script manager once. Clearing
        // runScript stops the same command from being queued again on later frames.
        if (sprite.isDead && sprite.m_Command != null && sprite.runScript) {
            m_global.m_ScriptManager.AddCommand(sprite.m_Command, false);
            System.out.println("脚本压入");
            sprite.runScript = false;
        }
        // A SERIAL sprite passes this gate while a script is running. Other types are held until
        // GetScriptIsNull reports an empty queue. A dizzy sprite is held in both cases.
        if ((m_global.m_ScriptManager.GetScriptIsNull() || sprite.m_ControlType == SERIAL) && !sprite.isDizziness) {
            // Index 0 of SprVec is treated as the player in every branch. The vector must hold at
            // least one element, or Vector.elementAt throws.
            Sprite actor = (Sprite) SprVec.elementAt(0);
            switch (type) {
                case MANUAL://手动
                    // The player branch ignores the sprite argument and works on actor, element 0
                    // of SprVec.
                    int i = 0;
                    //主角
                    for (i = 0; i < actor.m_MagicCoolDown.length; i++)// cd
                    {
                        // Each skill-slot cooldown of the player drops by one per frame and stops
                        // at 0. A slot can fire again once its value is 0.
                        if (actor.m_MagicCoolDown[i] > 0) {
                            actor.m_MagicCoolDown[i]--;
                        }
                    }
                    if (m_AttackCoolDown > 0) {
                        m_AttackCoolDown -= 1;
                    }
                    // Input is read while the player is neither casting (isShell) nor in the
                    // isKongFu state. Otherwise control falls to the final return of this branch,
                    // and the camera step is skipped.
                    if (SprVec.size() != 0 && !actor.isShell && !actor.isKongFu) {
                        // While m_ShellCD is positive, the frame is spent counting it down, so no
                        // skill, movement or attack input is handled until it reaches 0.
                        if (actor.m_ShellCD > 0) {
                            actor.m_ShellCD--;
                            return;
                        } else {
                            isZero = false;
                            // magicdata stays null and downnum stays -1 when no slot fires this
                            // frame, which skips the whole cost block below.
                            ResManager.MagicData magicdata = null;
                            int downnum = -1;
                            // The five skill slots are polled in a fixed order (keys 1, 3, 7, 9, 0
                            // or panel buttons 2 to 6) as an else-if chain. When several are held,
                            // the first one in that order is the one considered this frame.
                            if (m_global.m_InputManager.isKeyHolding(InputManager.K_1) || m_global.m_InputManager.isPointerPressed(Define.GAMEPANEL[2]))//技能1
                            {
                                // A slot fires when its cooldown is 0, it has a hotkey (not -1)
                                // and its m_Skill entry is nonzero. The hotkey value becomes
                                // m_AccessMagicKey and also indexes m_Skill to find the spell,
                                // whose cooldown is copied into the slot. downnum remembers the
                                // slot so the cooldown can be refunded if the cost cannot be paid.
                                if (actor.m_MagicCoolDown[0] == 0 && actor.m_MagicHotKey[0] != -1 && actor.m_Skill[0] != 0) {
                                    actor.m_AccessMagicKey = actor.m_MagicHotKey[0];
                                    actor.isHurt = false;
                                    actor.isShell = true;
                                    magicdata = m_global.m_ResManager.GetMagic(actor.m_Skill[actor.m_AccessMagicKey]);
                                    actor.m_MagicCoolDown[0] = (short) magicdata.m_magiccooldown;
                                    downnum = 0;
                                }
                            } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_3) || m_global.m_InputManager.isPointerPressed(Define.GAMEPANEL[3]))//技能2
                            {
                                if (actor.m_MagicCoolDown[1] == 0 && actor.m_MagicHotKey[1] != -1 && actor.m_Skill[1] != 0) {
                                    actor.m_AccessMagicKey = actor.m_MagicHotKey[1];
                                    actor.isHurt = false;
                                    actor.isShell = true;
                                    magicdata = m_global.m_ResManager.GetMagic(actor.m_Skill[actor.m_AccessMagicKey]);
                                    actor.m_MagicCoolDown[1] = (short) magicdata.m_magiccooldown;
                                    downnum = 1;
                                }
                            } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_7) || m_global.m_InputManager.isPointerPressed(Define.GAMEPANEL[4]))//技能3
                            {
                                if (actor.m_MagicCoolDown[2] == 0 && actor.m_MagicHotKey[2] != -1 && actor.m_Skill[2] != 0) {
                                    actor.m_AccessMagicKey = actor.m_MagicHotKey[2];
                                    actor.isHurt = false;
                                    actor.isShell = true;
                                    magicdata = m_global.m_ResManager.GetMagic(actor.m_Skill[actor.m_AccessMagicKey]);
                                    actor.m_MagicCoolDown[2] = (short) magicdata.m_magiccooldown;
                                    downnum = 2;
                                }
                            } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_9) || m_global.m_InputManager.isPointerPressed(Define.GAMEPANEL[5]))//技能4
                            {
                                if (actor.m_MagicCoolDown[3] == 0 && actor.m_MagicHotKey[3] != -1 && actor.m_Skill[3] != 0) {
                                    actor.m_AccessMagicKey = actor.m_MagicHotKey[3];
                                    actor.isHurt = false;
                                    actor.isShell = true;
                                    magicdata = m_global.m_ResManager.GetMagic(actor.m_Skill[actor.m_AccessMagicKey]);
                                    actor.m_MagicCoolDown[3] = (short) magicdata.m_magiccooldown;
                                    downnum = 3;
                                }
                            } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_0) || m_global.m_InputManager.isPointerPressed(Define.GAMEPANEL[6]))//技能5
                            {
                                // The fifth slot differs from the others. With no hotkey, the
                                // whole update ends here. It also needs a positive zeroMagicnum
                                // count; with none left, a fixed script command is queued instead
                                // of casting.
                                if (actor.m_MagicHotKey[4] == -1)
                                    return;
                                if (actor.zeroMagicnum < 1) {
                                    m_global.m_ScriptManager.AddCommand(new String[][]{
                                            {"`1", "10"},
                                    }, false);
                                } else {
                                    // A fifth-slot cast takes one from zeroMagicnum, sets isZero
                                    // and reports to the scene UI's quest check. All of this
                                    // happens before the cost test that follows.
                                    if (actor.m_MagicCoolDown[4] == 0 && actor.m_MagicHotKey[4] != -1 && actor.m_Skill[4] != 0) {
                                        actor.zeroMagicnum--;
                                        actor.m_AccessMagicKey = actor.m_MagicHotKey[4];
                                        actor.isHurt = false;
                                        actor.isShell = true;
                                        magicdata = m_global.m_ResManager.GetMagic(actor.m_Skill[actor.m_AccessMagicKey]);
                                        actor.m_MagicCoolDown[4] = (short) magicdata.m_magiccooldown;
                                        downnum = 4;
                                        isZero = true;
                                        ((UI_Scene) m_global.m_UIManager.GetUI("UI_1")).CheckQuest(5, -1, 1);
                                    }
                                }
                            }
                            // Cost payment runs when a slot fired this frame. Property 1 is read
                            // in two ways. With true, it is the value compared with the spell's
                            // m_magicconsume and reduced by it. With false, it is a second value
                            // that must exceed the cost before bag items are tried.
                            if (magicdata != null) {
                                if (actor.GetPropertyValue(1, true) < magicdata.m_magicconsume) {
                                    if (actor.GetPropertyValue(1, false) > magicdata.m_magicconsume)//查询背包的魔力药 自动使用
                                    {
                                        // Walks the bag for items whose item data holds 3 at
                                        // position 10 and a nonzero value at position 3, and uses
                                        // them until the property-1 value covers the cost. The
                                        // item count is re-read on each pass of the inner loop.
                                        // When a count reaches 0, the item is removed from
                                        // GoodsBag and m steps back, so the element that slides
                                        // into its place is not skipped.
                                        for (int m = 0; m < actor.GoodsBag.size(); m++) {
                                            int itemindex = ((Integer) actor.GoodsBag.elementAt(m)).intValue();
                                            if (actor.GetPropertyValue(1, true) >= magicdata.m_magicconsume)
                                                break;
                                            for (int n = 0; n < m_global.m_ResManager.GetItemCount(itemindex); n++) {
                                                if (m_global.m_ResManager.GetItem(itemindex, 1)[10] == 3 && m_global.m_ResManager.GetItem(itemindex, 1)[3] != 0) {
                                                    actor.UseItem(itemindex);
                                                    if (m_global.m_ResManager.GetItemCount(itemindex) == 0) {
                                                        actor.GoodsBag.removeElement(new Integer(itemindex));
                                                        m--;
                                                    }
                                                    if (actor.GetPropertyValue(1, true) >= magicdata.m_magicconsume)
                                                        break;
                                                }
                                            }
                                        }
                                    }
                                    // If the value is still short, the cast is undone. The access
                                    // key is cleared, the casting flag dropped, the slot's
                                    // cooldown refunded to 0, and a message command queued.
                                    if (actor.GetPropertyValue(1, true) < magicdata.m_magicconsume)//魔力不够
                                    {
                                        actor.m_AccessMagicKey = -1;
                                        actor.isHurt = false;
                                        actor.isShell = false;
                                        if (downnum != -1)
                                            actor.m_MagicCoolDown[downnum] = 0;
                                        m_global.m_ScriptManager.AddCommand(new String[][]{
                                                {"`20", "魔力不够"},
                                        }, false);
                                    } else {
                                        // Paid after using bag items: the cost is subtracted by
                                        // passing its negative to SetProperty for property 1.
                                        actor.SetProperty(true, true, 1, -magicdata.m_magicconsume);
                                    }
                                } else {
                                    // Enough was available from the start, so the cost is deducted
                                    // without touching the bag.
                                    actor.SetProperty(true, true, 1, -magicdata.m_magicconsume);
                                }
                            }
                            // A hurt player stays frozen until the hurt animation completes. The
                            // flag clears on that frame, but movement and combo handling are
                            // skipped either way, and so is the camera step.
                            if (actor.isHurt)//受伤
                            {
                                if (actor.GetSpriteAniPlayComplated())
                                    actor.isHurt = false;
                                return;
                            } else {
                                // Held direction keys move the player by m_CurrentSpeed pixels per
                                // frame, but not while casting or while a one-shot animation is
                                // still running. The chain is else-if, so up beats down, down
                                // beats left and left beats right. Holding a direction also keeps
                                // the fire handling further down the chain from running.
                                if (m_global.m_InputManager.isKeyHolding(InputManager.K_2 | InputManager.K_UP) && !actor.isShell && actor.GetSpriteAniPlayComplated())//上
                                {
                                    // Moving up resets the static isEVENT_2 flag and the player's
                                    // trigger-rectangle index to -1; the other three directions do
                                    // not do this.
                                    if (Sprite.isEVENT_2) {
                                        Sprite.isEVENT_2 = false;
                                        actor.m_TriggerEventRectIndex = -1;
                                    }
                                    // Vertical moves have no walking animation of their own. The
                                    // player keeps the right-walk animation 5 or the left-walk
                                    // animation 7 matching its current side (current animation mod
                                    // 4 equal to 1 or 3). setSpritePreAni is given 1 or 3, the
                                    // standing animation of that same side.
                                    actor.m_CurrentTurn = 4;
                                    if (actor.GetSpriteCurAni() % 4 == 1)//右移动
                                    {
                                        if (actor.GetSpriteCurAni() != 5) {
                                            actor.SetAnimation(5);
                                            actor.setSpritePreAni(1);
                                        }
                                    } else if (actor.GetSpriteCurAni() % 4 == 3)//左移动
                                    {
                                        if (actor.GetSpriteCurAni() != 7) {
                                            actor.SetAnimation(7);
                                            actor.setSpritePreAni(3);
                                        }
                                    }

                                    // isTriggerRect is raised before the collision test, so it is
                                    // set even when the step is then refused.
                                    UI_Scene.isTriggerRect = true;
                                    // Each listed blocker is tested with its rectangle shifted
                                    // down by the speed, which gives CanMove the same relative
                                    // offset as moving the player up. A single refusal ends the
                                    // whole update without moving.
                                    for (i = 0; i < mapblockindex.length; i++) {
                                        if (!actor.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]), m_global.m_MapManager.GetCollideY(mapblockindex[i]) + actor.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i])))
                                            return;
                                    }
                                    actor.SpriteMove(0, -actor.m_CurrentSpeed);
                                } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_8 | InputManager.K_DOWN) && !actor.isShell && actor.GetSpriteAniPlayComplated())//下
                                {
                                    // Down mirrors up: blockers are shifted up by the speed before
                                    // the test.
                                    actor.m_CurrentTurn = 6;
                                    if (actor.GetSpriteCurAni() % 4 == 1)//右移动
                                    {
                                        if (actor.GetSpriteCurAni() != 5) {
                                            actor.SetAnimation(5);
                                            actor.setSpritePreAni(1);
                                        }
                                    } else if (actor.GetSpriteCurAni() % 4 == 3)//左移动
                                    {
                                        if (actor.GetSpriteCurAni() != 7) {
                                            actor.SetAnimation(7);
                                            actor.setSpritePreAni(3);
                                        }
                                    }

                                    UI_Scene.isTriggerRect = true;
                                    for (i = 0; i < mapblockindex.length; i++) {
                                        if (!actor.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]), m_global.m_MapManager.GetCollideY(mapblockindex[i]) - actor.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i])))
                                            return;
                                    }
                                    actor.SpriteMove(0, actor.m_CurrentSpeed);
                                } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_4 | InputManager.K_LEFT) && !actor.isShell && actor.GetSpriteAniPlayComplated())//左
                                {
                                    // Horizontal moves switch directly to that side's walking
                                    // animation. A blocker shifted right by the speed stands for a
                                    // step left.
                                    actor.m_CurrentTurn = 7;
                                    if (actor.GetSpriteCurAni() != 7) {
                                        actor.SetAnimation(7);
                                        actor.setSpritePreAni(3);
                                    }
                                    UI_Scene.isTriggerRect = true;
                                    for (i = 0; i < mapblockindex.length; i++) {
                                        if (!actor.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) + actor.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i])))
                                            return;
                                    }
                                    actor.SpriteMove(-actor.m_CurrentSpeed, 0);
                                } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_6 | InputManager.K_RIGHT) && !actor.isShell && actor.GetSpriteAniPlayComplated())//右
                                {
                                    // Right mirrors left with animation 5, standing animation 1,
                                    // and blockers shifted left.
                                    actor.m_CurrentTurn = 5;
                                    if (actor.GetSpriteCurAni() != 5) {
                                        actor.SetAnimation(5);
                                        actor.setSpritePreAni(1);
                                    }
                                    UI_Scene.isTriggerRect = true;

                                    for (i = 0; i < mapblockindex.length; i++) {
                                        if (!actor.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) - actor.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i])))
                                            return;
                                    }
                                    actor.SpriteMove(actor.m_CurrentSpeed, 0);
                                } else if (m_global.m_InputManager.isPressed(InputManager.K_5 | InputManager.K_FIRE) || m_global.m_InputManager.isPoint(InputManager.K_FIRE)) {
                                    boolean ActionEvent = false;
                                    // Scans non-player sprites that are visible, alive and of type
                                    // STILL or AUTO. A sprite whose box, shifted by the view
                                    // offset, lies off the screen is skipped.
                                    for (i = 1; i < SprVec.size(); i++) {
                                        Sprite spr = (Sprite) SprVec.elementAt(i);
                                        if (spr.isVisiable &&
                                                spr.isAllVisiable &&
                                                !spr.isDead &&
                                                (spr.m_ControlType == STILL || spr.m_ControlType == AUTO)) {
                                            int ssx = spr.GetSpriteLeftPos() - m_global.m_MapManager.GetViewX();
                                            int ssy = spr.GetSpriteTopPos(false) - m_global.m_MapManager.GetViewY();
                                            int ssw = spr.GetSpriteWidth();
                                            int ssh = spr.GetSpriteHeight(false);
                                            if (!ToolsManager.InsertRect(ssx, ssy, ssw, ssh, 0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT))
                                                continue;
                                            // The player's collision box 0 is tested against the
                                            // sprite's box 1. The first overlap queues that
                                            // sprite's command, if it has one, and ends the
                                            // update, so sprites earlier in SprVec win.
                                            m_Rect_1 = actor.GetSpriteCollideData(0);
                                            m_Rect_2 = spr.GetSpriteCollideData(1);
                                            if (ToolsManager.InsertRect(m_Rect_1[0], m_Rect_1[1], m_Rect_1[2], m_Rect_1[3],
                                                    m_Rect_2[0], m_Rect_2[1], m_Rect_2[2], m_Rect_2[3])) {
                                                if (spr.m_Command != null)
                                                    m_global.m_ScriptManager.AddCommand(spr.m_Command, false);
                                                ActionEvent = true;
                                                break;
                                            }
                                        }
                                    }
                                    // With nobody to talk to, the frame goes on to the key-release
                                    // and combo code below.
                                    if (ActionEvent)
                                        return;
                                } else if (m_global.m_InputManager.isKeyHolding(InputManager.K_5 | InputManager.K_FIRE))//攻击
                                {
                                    // Holding fire queues the next attack stage in m_AttackCombo.
                                    // From a standing animation 0 to 3 with nothing queued, it
                                    // sets entry 0. While attack animation k (index k of the
                                    // SPRITE_ATTACK_* tables) is showing, it sets entry k+1, for k
                                    // up to 2. These entries are only requests; they are started
                                    // below once the current animation completes.
                                    if ((actor.GetSpriteCurAni() == 0 ||
                                            actor.GetSpriteCurAni() == 1 ||
                                            actor.GetSpriteCurAni() == 2 ||
                                            actor.GetSpriteCurAni() == 3)) {
                                        if (actor.m_AttackCombo[0] == 0 && actor.m_AttackCombo[1] == 0 && actor.m_AttackCombo[2] == 0 && actor.m_AttackCombo[3] == 0)
                                            actor.m_AttackCombo[0] = 1;
                                    } else if ((actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[0] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[0] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[0] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[0]))
                                        actor.m_AttackCombo[1] = 1;
                                    else if ((actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[1] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[1] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[1] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[1]))
                                        actor.m_AttackCombo[2] = 1;
                                    else if ((actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[2] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[2] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[2] ||
                                            actor.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[2]))
                                        actor.m_AttackCombo[3] = 1;
                                }
                                // Releasing a direction key returns the player to a standing
                                // animation once the current one is complete: 3 for the left side,
                                // 1 for the right. For up and down, the side comes from the
                                // walking animation, with 7 meaning left.
                                if (m_global.m_InputManager.isReleased(InputManager.K_2 | InputManager.K_UP) && actor.GetSpriteAniPlayComplated())//上
                                {
                                    if (actor.GetSpriteCurAni() == 7) {
                                        actor.SetAnimation(3);
                                        actor.setSpritePreAni(3);
                                    } else {
                                        actor.SetAnimation(1);
                                        actor.setSpritePreAni(1);
                                    }
                                } else if (m_global.m_InputManager.isReleased(InputManager.K_8 | InputManager.K_DOWN) && actor.GetSpriteAniPlayComplated())//下
                                {
                                    if (actor.GetSpriteCurAni() == 7) {
                                        actor.SetAnimation(3);
                                        actor.setSpritePreAni(3);
                                    } else {
                                        actor.SetAnimation(1);
                                        actor.setSpritePreAni(1);
                                    }
                                } else if (m_global.m_InputManager.isReleased(InputManager.K_4 | InputManager.K_LEFT) && actor.GetSpriteAniPlayComplated())//左
                                {
                                    actor.SetAnimation(3);
                                    actor.setSpritePreAni(3);
                                } else if (m_global.m_InputManager.isReleased(InputManager.K_6 | InputManager.K_RIGHT) && actor.GetSpriteAniPlayComplated())//右
                                {
                                    actor.SetAnimation(1);
                                    actor.setSpritePreAni(1);
                                }

                                // A queued stage starts when the running animation is complete and
                                // exactly one combo entry is set, so at most one stage starts per
                                // frame. The entry is cleared and m_ActPhaseIndex set to the stage
                                // number before the animation is chosen. The switch matches
                                // standing animations 0 to 3, and the third argument passed is
                                // that same standing animation. The break leaves the type switch
                                // and goes on to the camera step.
                                if (actor.GetSpriteAniPlayComplated() && actor.m_AttackCombo[0] == 1 && actor.m_AttackCombo[1] == 0 && actor.m_AttackCombo[2] == 0 && actor.m_AttackCombo[3] == 0) {
                                    actor.m_AttackCombo[0] = 0;
                                    actor.m_ActPhaseIndex = 1;
                                    switch (actor.GetSpriteCurAni()) {
                                        case 0:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[0], 1, 0);
                                            break;
                                        case 1:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[0], 1, 1);
                                            break;
                                        case 2:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[0], 1, 2);
                                            break;
                                        case 3:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[0], 1, 3);
                                            break;
                                    }
                                    break;
                                }
                                // Second stage, traced: with entry 1 set and standing animation 1,
                                // the player plays SPRITE_ATTACK_RIGHT[1] once and gets
                                // m_ActPhaseIndex 2. The third and fourth stages below follow the
                                // same pattern with table indices 2 and 3.
                                if (actor.GetSpriteAniPlayComplated() && actor.m_AttackCombo[0] == 0 && actor.m_AttackCombo[1] == 1 && actor.m_AttackCombo[2] == 0 && actor.m_AttackCombo[3] == 0) {
                                    actor.m_AttackCombo[1] = 0;
                                    actor.m_ActPhaseIndex = 2;
                                    switch (actor.GetSpriteCurAni()) {
                                        case 0:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[1], 1, 0);
                                            break;
                                        case 1:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[1], 1, 1);
                                            break;
                                        case 2:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[1], 1, 2);
                                            break;
                                        case 3:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[1], 1, 3);
                                            break;
                                    }
                                    break;
                                }
                                if (actor.GetSpriteAniPlayComplated() && actor.m_AttackCombo[0] == 0 && actor.m_AttackCombo[1] == 0 && actor.m_AttackCombo[2] == 1 && actor.m_AttackCombo[3] == 0) {
                                    actor.m_AttackCombo[2] = 0;
                                    actor.m_ActPhaseIndex = 3;
                                    switch (actor.GetSpriteCurAni()) {
                                        case 0:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[2], 1, 0);
                                            break;
                                        case 1:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[2], 1, 1);
                                            break;
                                        case 2:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[2], 1, 2);
                                            break;
                                        case 3:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[2], 1, 3);
                                            break;
                                    }
                                    break;
                                }
                                // The last stage has no break of its own. Control falls through to
                                // the break after the input block, with the same exit to the
                                // camera step.
                                if (actor.GetSpriteAniPlayComplated() && actor.m_AttackCombo[0] == 0 && actor.m_AttackCombo[1] == 0 && actor.m_AttackCombo[2] == 0 && actor.m_AttackCombo[3] == 1) {
                                    actor.m_AttackCombo[3] = 0;
                                    actor.m_ActPhaseIndex = 4;
                                    switch (actor.GetSpriteCurAni()) {
                                        case 0:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[3], 1, 0);
                                            break;
                                        case 1:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[3], 1, 1);
                                            break;
                                        case 2:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[3], 1, 2);
                                            break;
                                        case 3:
                                            actor.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[3], 1, 3);
                                            break;
                                    }
                                }
                            }
                            // Reached after a normal input frame. It leaves the type switch so the
                            // camera can follow the player.
                            break;
                        }
                    }
                    // Reached when the player was casting or in the isKongFu state. Returning
                    // skips the camera step.
                    return;
                case FIGHT_1://上来就打控制
                    // A hurt monster does nothing until its hurt animation finishes. The flag
                    // clears on that frame, but the update still ends.
                    if (sprite.isHurt)//受伤
                    {
                        if (sprite.GetSpriteAniPlayComplated()) {
                            sprite.isHurt = false;
                        }
                        return;
                    }
                    // After an attack, the monster waits m_AttackCD frames, counted only while no
                    // one-shot animation is running. It wanders during the wait if its speed is
                    // above 0.
                    if (sprite.m_AttackCD > 0 && sprite.GetSpriteAniPlayComplated()) //攻击cd
                    {
                        sprite.m_AttackCD--;
                        if (sprite.m_CurrentSpeed > 0) {
                            SpriteAutoWalk(sprite, mapblockindex);//当攻击cd倒数的时候随机走动
                        }
                        return;
                    }
                    actor = (Sprite) SprVec.elementAt(0);
                    // Positions are compared in whole tiles by integer division. For example, if
                    // TILE_SIZE were 16, an x of 47 would be tile 2.
                    int sx = sprite.GetSpriteX() / Define.TILE_SIZE;
                    int sy = sprite.GetSpriteY() / Define.TILE_SIZE;
                    int tx = actor.GetSpriteX() / Define.TILE_SIZE;
                    int ty = actor.GetSpriteY() / Define.TILE_SIZE;
                    // The fight area is a square of tiles around the monster whose half-size is
                    // the player's m_AttackRange, because actor is passed as the first argument.
                    // Being inside resets the wander state (delay 0, turn -1, count 0), so
                    // SpriteAutoWalk draws fresh random values the next time the monster wanders.
                    if (InFightArea(actor, sx, sy, tx, ty)) {
                        sprite.m_Walk_Delay = 0;
                        sprite.m_RandomTurn = -1;
                        sprite.m_Walk_Count = 0;
                        // The monster attacks when the player's collision box 5 overlaps the
                        // monster's box 0. The new cooldown comes from the monster's property 12.
                        m_Rect_1 = actor.GetSpriteCollideData(5);
                        m_Rect_2 = sprite.GetSpriteCollideData(0);
                        if (ToolsManager.InsertRect(m_Rect_1[0], m_Rect_1[1], m_Rect_1[2], m_Rect_1[3],
                                m_Rect_2[0], m_Rect_2[1], m_Rect_2[2], m_Rect_2[3])) {
                            if (sprite.GetSpriteAniPlayComplated()) {
                                //开始攻击
                                sprite.m_AttackCD = sprite.GetPropertyValue(12, false);//攻击cd
                                // sx and tx are reused for horizontal box centres (left edge plus
                                // half width). The monster turns right (5) if the player's centre
                                // is further right, otherwise left (7). The matching first-stage
                                // attack then plays once.
                                sx = actor.GetSpriteLeftPos() + actor.GetSpriteWidth() / 2;
                                tx = sprite.GetSpriteLeftPos() + sprite.GetSpriteWidth() / 2;
                                if (sx > tx) {
                                    sprite.m_CurrentTurn = 5;
                                } else {
                                    sprite.m_CurrentTurn = 7;
                                }
                                switch (sprite.m_CurrentTurn) {
                                    case 4:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[0], 1, 0);
                                        break;
                                    case 5:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[0], 1, 1);
                                        break;
                                    case 6:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[0], 1, 2);
                                        break;
                                    case 7:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[0], 1, 3);
                                        break;
                                }
                            }
                            // The overlap case leaves the switch whether or not an attack started,
                            // so the camera step still runs.
                            break;
                        }
                        // In range but not touching: the monster steps toward the player with
                        // FindPath once the current animation is done. During an animation, the
                        // update returns without moving.
                        if (sprite.GetSpriteAniPlayComplated()) {
                            if (sprite.m_CurrentSpeed > 0) {
                                FindPath(actor, sprite);//只要在攻击范围内找主角
                            }
                            break;
                        }
                        return;
                    } else {
                        SpriteAutoWalk(sprite, mapblockindex);//不在攻击范围就随机走动
                    }
                    break;
                case FIGHT_2://射程较短刀兵控制，中间点为魔物停留位置
                    // Unlike FIGHT_1, this mode has no hurt check, and it wanders during the
                    // cooldown without a speed test.
                    if (sprite.m_AttackCD > 0 && sprite.GetSpriteAniPlayComplated()) //攻击cd
                    {
                        sprite.m_AttackCD--;
                        SpriteAutoWalk(sprite, mapblockindex);//当攻击cd倒数的时候随机走动
                        return;
                    }
                    actor = (Sprite) SprVec.elementAt(0);
                    // Engagement here is decided by boxes rather than tiles: the player's box 0
                    // against this monster's box 5.
                    m_Rect_1 = actor.GetSpriteCollideData(0);
                    m_Rect_2 = sprite.GetSpriteCollideData(5);
                    if (ToolsManager.Insertrect(m_Rect_1[0], m_Rect_1[1], m_Rect_1[2], m_Rect_1[3],
                            m_Rect_2[0], m_Rect_2[1], m_Rect_2[2], m_Rect_2[3])) {
                        sx = sprite.GetSpriteX() / Define.TILE_SIZE;
                        sy = sprite.GetSpriteY() / Define.TILE_SIZE;
                        tx = actor.GetSpriteX() / Define.TILE_SIZE;
                        ty = actor.GetSpriteY() / Define.TILE_SIZE;
                        boolean canmove = true;
                        boolean attack = true;
                        // Being close, meaning within 2 tiles across and 1 tile vertically, makes
                        // the monster step away instead of attacking. Example: monster tile (4, 3)
                        // and player tile (6, 3) give dx 2 and dy 0, so the monster steps left,
                        // away from the player.
                        if (Math.abs(tx - sx) <= 2 && Math.abs(ty - sy) <= 1 && sprite.GetSpriteAniPlayComplated() && sprite.m_CurrentSpeed > 0) {
                            if (sx < tx)//我在左边 向左移动
                            {
                                sprite.m_CurrentTurn = 7;
                                if (sprite.GetSpriteCurAni() != 7) {
                                    sprite.SetAnimation(7);
                                }
                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) + sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                // A successful retreat step cancels this frame's attack. Being
                                // clamped at x 0 restores it, and a blocked step leaves attack
                                // true as well.
                                if (canmove) {
                                    attack = false;
                                    sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                                    if (sprite.GetSpriteX() < 0) {
                                        sprite.SetSpriteXY(0, sprite.GetSpriteY());
                                        attack = true;
                                    }
                                }
                            } else //我在右边 向右移动
                            {
                                sprite.m_CurrentTurn = 5;
                                if (sprite.GetSpriteCurAni() != 5) {
                                    sprite.SetAnimation(5);
                                }
                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    attack = false;
                                    sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                                    // The right-hand clamp keeps x at most GetMapWidth() -
                                    // TILE_SIZE after the step, and that case also lets the attack
                                    // go ahead.
                                    if (sprite.GetSpriteX() > m_global.m_MapManager.GetMapWidth() - Define.TILE_SIZE) {
                                        sprite.SetSpriteXY(m_global.m_MapManager.GetMapWidth() - Define.TILE_SIZE, sprite.GetSpriteY());
                                        attack = true;
                                    }
                                }
                            }
                        }
                        // When the monster did not retreat and no animation is running, it attacks
                        // and restarts its cooldown from property 12. It picks left when the
                        // player's pixel x is strictly smaller, otherwise right.
                        if (attack && sprite.GetSpriteAniPlayComplated()) {
                            //开始攻击
                            sprite.m_AttackCD = sprite.GetPropertyValue(12, false);//攻击cd
                            if (actor.GetSpriteX() < sprite.GetSpriteX()) {
                                sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[0], 1, 3);
                            } else {
                                sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[0], 1, 1);
                            }
                        }
                    } else {
                        // Outside box 5, the monster wanders; its wander state is not reset here,
                        // unlike in the tile-based modes.
                        SpriteAutoWalk(sprite, mapblockindex);//不在攻击范围就随机走动
                    }
                    break;
                case FIGHT_3://射程较长，可远程刀兵控制，中间点为魔物停留位置，所以往哪个方向躲都行
                case MAGICNPC1:
                case MAGICNPC2:
                    // The order of checks matters. The cooldown comes first (with wandering), then
                    // the shell countdown, hurt, the attached command and an active spell
                    // animation. Each of these ends the frame or leaves the switch before the
                    // skill table is consulted.
                    if (sprite.m_AttackCD > 0 && sprite.GetSpriteAniPlayComplated()) //攻击cd
                    {
                        sprite.m_AttackCD--;
                        SpriteAutoWalk(sprite, mapblockindex);//当攻击cd倒数的时候随机走动
                        return;
                    }
                    if (sprite.m_ShellCD > 0)//护盾cd
                    {
                        sprite.m_ShellCD--;
                        return;
                    }
                    if (sprite.isHurt)//受伤
                    {
                        if (sprite.GetSpriteAniPlayComplated())
                            sprite.isHurt = false;
                        break;
                    }
                    // Unlike the death command, this one is queued again on any frame that finds
                    // the script queue empty.
                    if (sprite.m_Command != null && m_global.m_ScriptManager.GetScriptIsNull()) {
                        m_global.m_ScriptManager.AddCommand(sprite.m_Command, true);//法术脚本
                    }
                    if (sprite.isShell)//法术护盾
                    {
                        if (sprite.GetSpriteAniPlayComplated())
                            sprite.isShell = false;
                        break;
                    }
                    actor = (Sprite) SprVec.elementAt(0);
                    // m_SkillLable is read as pairs: the even slot is a wait count, the odd slot
                    // the magic key to cast. The counter is compared before it is incremented, so
                    // a wait of 3 casts on the fourth frame that reaches here (counts 0, 1, 2, 3).
                    // The index then moves to the next pair and wraps to 0 after the last one. A
                    // wait of -1 turns casting off and resets both counter and index.
                    if (sprite.m_SkillLable[sprite.m_SkillIndex * 2] != -1) {
                        if (sprite.m_Skill_CD_Count++ >= sprite.m_SkillLable[sprite.m_SkillIndex * 2]) {
                            sprite.isShell = true;
                            sprite.m_Skill_CD_Count = 0;
                            sprite.m_AccessMagicKey = (byte) sprite.m_SkillLable[sprite.m_SkillIndex * 2 + 1];
                            sprite.m_SkillIndex++;
                            // After the last pair of the table the index wraps to the first.
                            if (sprite.m_SkillIndex >= sprite.m_SkillLable.length / 2)
                                sprite.m_SkillIndex = 0;
                            // The cast sets isShell, which the check above holds until the spell
                            // animation completes. Movement and attacks are skipped until then,
                            // though the camera step still runs this frame.
                            break;
                        }
                    } else {
                        sprite.m_Skill_CD_Count = 0;
                        sprite.m_SkillIndex = 0;
                    }

                    sx = sprite.GetSpriteX() / Define.TILE_SIZE;
                    sy = sprite.GetSpriteY() / Define.TILE_SIZE;
                    tx = actor.GetSpriteX() / Define.TILE_SIZE;
                    ty = actor.GetSpriteY() / Define.TILE_SIZE;
                    // This is the same fight-area test as FIGHT_1. Inside, the regeneration
                    // counters are also reset, so healing starts its wait from zero each time the
                    // player leaves.
                    if (InFightArea(actor, sx, sy, tx, ty)) {
                        sprite.m_Walk_Delay = 0;
                        sprite.m_RandomTurn = -1;
                        sprite.m_Walk_Count = 0;
                        sprite.m_ReHpCount = 0;
                        sprite.m_ReHpCountPerOnce = 0;
                        // The box roles are swapped compared with FIGHT_1: the monster's box 0
                        // against the player's box 5.
                        m_Rect_1 = sprite.GetSpriteCollideData(0);
                        m_Rect_2 = actor.GetSpriteCollideData(5);
                        if (ToolsManager.InsertRect(m_Rect_1[0], m_Rect_1[1], m_Rect_1[2], m_Rect_1[3],
                                m_Rect_2[0], m_Rect_2[1], m_Rect_2[2], m_Rect_2[3])) {
                            if (sprite.GetSpriteAniPlayComplated()) {
                                //开始攻击
                                sprite.m_AttackCD = sprite.GetPropertyValue(12, false);//攻击cd

                                sx = actor.GetSpriteLeftPos() + actor.GetSpriteWidth() / 2;
                                tx = sprite.GetSpriteLeftPos() + sprite.GetSpriteWidth() / 2;
                                if (sx > tx) {
                                    sprite.m_CurrentTurn = 5;
                                } else {
                                    sprite.m_CurrentTurn = 7;
                                }
                                switch (sprite.m_CurrentTurn) {
                                    case 4:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_UP[0], 1, 0);
                                        break;
                                    case 5:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[0], 1, 1);
                                        break;
                                    case 6:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_DOWN[0], 1, 2);
                                        break;
                                    case 7:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[0], 1, 3);
                                        break;
                                }
                            }
                            break;
                        }
                        // FindPath is called here without the speed test used in FIGHT_1. FindPath
                        // itself skips detour planning when the speed is 0.
                        if (sprite.GetSpriteAniPlayComplated()) {
                            FindPath(actor, sprite);//只要在攻击范围内找主角
                            break;
                        }
                        return;
                    } else {
                        // Outside the area the monster regenerates. Once m_ReHpCount has passed
                        // m_ReHpNeedTimes, every (m_ReHpOnceNeedFrames + 1)th frame adds one
                        // fiftieth of property 0 (read with false). Example: a value of 1000 heals
                        // 20 per tick, and integer division makes values below 50 heal 0.
                        if (sprite.m_ReHpCount++ >= sprite.m_ReHpNeedTimes) {
                            if (sprite.m_ReHpCountPerOnce++ >= sprite.m_ReHpOnceNeedFrames) {
                                sprite.m_ReHpCountPerOnce = 0;
                                int totalhp = sprite.GetPropertyValue(0, false);
                                int ReHp = totalhp / 50;
                                sprite.SetProperty(true, true, 0, ReHp);
                            }
                        }
                        SpriteAutoWalk(sprite, mapblockindex);//不在攻击范围就随机走动
                    }
                    break;
                case FIGHT_4://冲锋
                    //离主角位置近就追，纵向锁定，边走边冲，发起攻击有时间间隔
                    actor = (Sprite) SprVec.elementAt(0);
                    // Tile positions are taken once at the start of the frame. The charge-end test
                    // below compares against this same sx, even after the sprite has moved.
                    sx = sprite.GetSpriteX() / Define.TILE_SIZE;
                    sy = sprite.GetSpriteY() / Define.TILE_SIZE;
                    tx = actor.GetSpriteX() / Define.TILE_SIZE;
                    ty = actor.GetSpriteY() / Define.TILE_SIZE;
                    boolean canmove = true;
                    // The chase zone reaches 5 tiles across and 3 tiles vertically around the
                    // monster, and it is not checked while a charge is running. Inside it, a
                    // different row means stepping vertically toward the player's row and ending
                    // the update. The same row starts the charge countdown.
                    if (Math.abs(tx - sx) <= 5 && Math.abs(ty - sy) <= 3 && !sprite.isCharge) {
                        if (sy > ty || sy < ty)//竖直移动
                        {
                            if (sy < ty)//下
                            {
                                sprite.m_CurrentTurn = 6;
                                if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                {
                                    if (sprite.GetSpriteCurAni() != 5)
                                        sprite.SetAnimation(5);
                                } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                {
                                    if (sprite.GetSpriteCurAni() != 7)
                                        sprite.SetAnimation(7);
                                }
                                // Vertical approach steps test every map collision rectangle (up
                                // to GetCollideCount) instead of the passed mapblockindex list.
                                for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(0, sprite.m_CurrentSpeed);
                                }
                                // The vertical approach returns, so neither the charge code below
                                // nor the camera step runs on such frames.
                                return;
                            } else//上
                            {
                                sprite.m_CurrentTurn = 4;
                                if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                {
                                    if (sprite.GetSpriteCurAni() != 5)
                                        sprite.SetAnimation(5);
                                } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                {
                                    if (sprite.GetSpriteCurAni() != 7)
                                        sprite.SetAnimation(7);
                                }

                                for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) + sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(0, -sprite.m_CurrentSpeed);
                                }
                                return;
                            }
                        } else//水平攻击
                        {
                            if (!sprite.isCharge)//开始冲锋
                            {
                                // m_ChargeCD is decremented before the test, so a value of 0 lets
                                // the charge begin on the first same-row frame. After a charge it
                                // is reset to Define.FPS.
                                if (--sprite.m_ChargeCD < 0)//充能cd
                                {
                                    // Direction 3 charges left when the monster's tile is right of
                                    // the player's; otherwise 4 charges right. The stop tile is
                                    // three tiles from the start. Example: monster tile 10 and
                                    // player tile 7 give direction 3 and stop tile 7.
                                    sprite.m_ChargeTurn = sx - tx > 0 ? 3 : 4;//冲的方向
                                    sprite.m_ChargePoint = sprite.m_ChargeTurn == 3 ? sx - 3 : sx + 3;//将冲的3个格子
                                    sprite.isCharge = true;
                                }
                            }
                        }
                    } else {
                        SpriteAutoWalk(sprite, mapblockindex);//不在攻击范围就随机走动
                    }
                    // While charging, contact between the player's box 5 and the monster's box 3
                    // starts the first-stage attack animation in the charge direction, once any
                    // running animation has finished.
                    if (sprite.isCharge)//冲锋
                    {
                        m_Rect_1 = actor.GetSpriteCollideData(5);
                        m_Rect_2 = sprite.GetSpriteCollideData(3);
                        if (ToolsManager.InsertRect(m_Rect_1[0], m_Rect_1[1], m_Rect_1[2], m_Rect_1[3],
                                m_Rect_2[0], m_Rect_2[1], m_Rect_2[2], m_Rect_2[3])) {
                            if (sprite.GetSpriteAniPlayComplated()) {
                                switch (sprite.m_ChargeTurn) {
                                    case 3:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_LEFT[0], 1, 3);
                                        break;
                                    case 4:
                                        sprite.SetSpriteAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[0], 1, 1);
                                        break;
                                }
                            }
                        }
                        // EstimateActorAct is true while a first-stage attack animation is
                        // showing; the loop covers index 0 alone. It keeps the walking-animation
                        // switches below from replacing that attack animation while the charge
                        // keeps moving.
                        boolean EstimateActorAct = false;
                        for (int j = 0; j < 1; j++) {
                            if (sprite.GetSpriteCurAni() == Define.SPRITE_ATTACK_UP[j] ||
                                    sprite.GetSpriteCurAni() == Define.SPRITE_ATTACK_DOWN[j] ||
                                    sprite.GetSpriteCurAni() == Define.SPRITE_ATTACK_LEFT[j] ||
                                    sprite.GetSpriteCurAni() == Define.SPRITE_ATTACK_RIGHT[j]) {
                                EstimateActorAct = true;
                                break;
                            }
                        }
                        canmove = true;
                        // Every direction tests the mapblockindex blockers before stepping. A
                        // refused step sets canmove to false, which ends the charge below.
                        switch (sprite.m_ChargeTurn) {
                            case 1://↑
                                sprite.m_CurrentTurn = 4;
                                if (!EstimateActorAct) {
                                    if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 5)
                                            sprite.SetAnimation(5);
                                    } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 7)
                                            sprite.SetAnimation(7);
                                    }
                                }

                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]), m_global.m_MapManager.GetCollideY(mapblockindex[i] + sprite.m_CurrentSpeed), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(0, -sprite.m_CurrentSpeed);
                                }
                                break;
                            case 2://↓
                                sprite.m_CurrentTurn = 6;
                                if (!EstimateActorAct) {
                                    if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 5)
                                            sprite.SetAnimation(5);
                                    } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 7)
                                            sprite.SetAnimation(7);
                                    }
                                }
                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]), m_global.m_MapManager.GetCollideY(mapblockindex[i]) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(0, sprite.m_CurrentSpeed);
                                }
                                break;
                            case 3://←
                                sprite.m_CurrentTurn = 7;
                                if (!EstimateActorAct) {
                                    if (sprite.GetSpriteCurAni() != 7) {
                                        sprite.SetAnimation(7);
                                    }
                                }
                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) + sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                                }
                                break;
                            case 4://→
                                sprite.m_CurrentTurn = 5;
                                if (!EstimateActorAct) {
                                    if (sprite.GetSpriteCurAni() != 5) {
                                        sprite.SetAnimation(5);
                                    }
                                }
                                for (i = 0; i < mapblockindex.length; i++) {
                                    if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(mapblockindex[i]) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(mapblockindex[i]), m_global.m_MapManager.GetCollideW(mapblockindex[i]), m_global.m_MapManager.GetCollideH(mapblockindex[i]))) {
                                        canmove = false;
                                        break;
                                    }
                                }
                                if (canmove) {
                                    sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                                }
                                break;
                        }
                        // Because sx is the tile from the start of this frame, the charge ends on
                        // the frame that begins on the stop tile, or at once when a step is
                        // blocked. Then the Define.FPS cooldown starts.
                        if (sprite.m_ChargePoint == sx || !canmove)//跑完了将跑的格子数或者阻挡
                        {
                            sprite.isCharge = false;
                            sprite.m_ChargeCD = Define.FPS * 1;
                        }
                    }
                    break;
                case AUTO://自己随机走动不打主角
                    SpriteAutoWalk(sprite, mapblockindex);
                    break;
                case SERIAL://序列流程（脚本）
                    // m_Action is a list of [command, argument] rows, run one row at a time from
                    // m_ActionPoint. A missing list or a pointer past the end does nothing.
                    if (sprite.m_Action == null || sprite.m_ActionPoint >= sprite.m_Action.length)//脚本已经完结
                    {
                        break;
                    }
                    // A positive m_ActionDelay, set by a wait row, holds the list for that many
                    // frames before the next row runs.
                    if (sprite.m_ActionDelay != 0)//延迟
                    {
                        sprite.m_ActionDelay--;
                    } else {
                        // The loop just finds row m_ActionPoint. Every branch ends with break, so
                        // at most one row is handled per frame. A command not listed here leaves
                        // the pointer unchanged, so that row comes up again on later frames.
                        for (i = 0; i < sprite.m_Action.length; i++) {
                            if (i == sprite.m_ActionPoint)//序列点相等
                            {
                                if (sprite.m_Action[i][0].equals("pause"))//延迟脚本,挂起当前脚本
                                {
                                    // pause raises the script manager's hang-on count; an over row
                                    // lowers it again.
                                    m_global.m_ScriptManager.AddCommandHangOnCount();
                                    sprite.m_ActionPoint++;
                                    break;
                                } else if (sprite.m_Action[i][0].equals("xmove"))//x方向移动相等距离
                                {
                                    // On its first frame, xmove reads its signed pixel distance
                                    // into m_XmoveCount, which then moves toward 0 by the speed
                                    // each frame. A count of 0 also means "not started", so an
                                    // argument of 0 leaves the row unfinished. Example: 10 pixels
                                    // at speed 4 gives counts 10, 6, 2, -2: three steps, 12 pixels
                                    // moved, then the row advances.
                                    if (sprite.m_XmoveCount == 0) {
                                        sprite.m_XmoveCount = Integer.parseInt(sprite.m_Action[i][1]);
                                    }
                                    if (sprite.m_XmoveCount != 0) {
                                        if (sprite.m_XmoveCount > 0)//右移
                                        {
                                            if (sprite.GetSpriteCurAni() != 5) {
                                                sprite.SetAnimation(5);
                                            }
                                            sprite.m_CurrentTurn = 5;
                                            sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                                            sprite.m_XmoveCount -= sprite.m_CurrentSpeed;
                                            if (sprite.m_XmoveCount <= 0) {
                                                sprite.m_XmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        } else//左移
                                        {
                                            if (sprite.GetSpriteCurAni() != 7) {
                                                sprite.SetAnimation(7);
                                            }
                                            sprite.m_CurrentTurn = 7;
                                            sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                                            sprite.m_XmoveCount += sprite.m_CurrentSpeed;
                                            if (sprite.m_XmoveCount >= 0) {
                                                sprite.m_XmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        }
                                    }
                                    break;
                                } else if (sprite.m_Action[i][0].equals("xmoveto"))//x方向移动到一个点
                                {
                                    // On its first frame, xmoveto turns an absolute x target into
                                    // a signed distance from the current x; a sprite already at
                                    // the target advances at once. Moves are whole speed steps, so
                                    // the final x can pass the target by up to the speed minus 1.
                                    // Example: x 90, target 100, speed 4 ends at 102.
                                    if (sprite.m_XmoveCount == 0) {
                                        sprite.m_XmoveCount = Integer.parseInt(sprite.m_Action[i][1]) - sprite.GetSpriteX();
                                        if (sprite.m_XmoveCount == 0)
                                            sprite.m_ActionPoint++;
                                    }
                                    if (sprite.m_XmoveCount != 0) {
                                        if (sprite.m_XmoveCount > 0)//右移
                                        {
                                            if (sprite.GetSpriteCurAni() != 5) {
                                                sprite.SetAnimation(5);
                                            }
                                            sprite.m_CurrentTurn = 5;
                                            sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                                            sprite.m_XmoveCount -= sprite.m_CurrentSpeed;
                                            if (sprite.m_XmoveCount <= 0) {
                                                sprite.m_XmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        } else//左移
                                        {
                                            if (sprite.GetSpriteCurAni() != 7) {
                                                sprite.SetAnimation(7);
                                            }
                                            sprite.m_CurrentTurn = 7;
                                            sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                                            sprite.m_XmoveCount += sprite.m_CurrentSpeed;
                                            if (sprite.m_XmoveCount >= 0) {
                                                sprite.m_XmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        }
                                    }
                                    break;
                                } else if (sprite.m_Action[i][0].equals("ymove"))//y方向移动相等距离
                                {
                                    // ymove and ymoveto follow the xmove rules on m_YmoveCount,
                                    // with positive meaning down. Facing is set to 6 or 4 when the
                                    // current animation is a right or left one (mod 4 equal to 1
                                    // or 3), but the sprite moves either way.
                                    if (sprite.m_YmoveCount == 0) {
                                        sprite.m_YmoveCount = Integer.parseInt(sprite.m_Action[i][1]);
                                    }
                                    if (sprite.m_YmoveCount != 0) {
                                        if (sprite.m_YmoveCount > 0)//下移
                                        {
                                            if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 5)
                                                    sprite.SetAnimation(5);
                                                sprite.m_CurrentTurn = 6;
                                            } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 7)
                                                    sprite.SetAnimation(7);
                                                sprite.m_CurrentTurn = 6;
                                            }
                                            sprite.SpriteMove(0, sprite.m_CurrentSpeed);
                                            sprite.m_YmoveCount -= sprite.m_CurrentSpeed;
                                            if (sprite.m_YmoveCount <= 0) {
                                                sprite.m_YmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        } else//上移
                                        {
                                            if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 5)
                                                    sprite.SetAnimation(5);
                                                sprite.m_CurrentTurn = 4;
                                            } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 7)
                                                    sprite.SetAnimation(7);
                                                sprite.m_CurrentTurn = 4;
                                            }
                                            sprite.SpriteMove(0, -sprite.m_CurrentSpeed);
                                            sprite.m_YmoveCount += sprite.m_CurrentSpeed;
                                            if (sprite.m_YmoveCount >= 0) {
                                                sprite.m_YmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        }
                                    }
                                    break;
                                } else if (sprite.m_Action[i][0].equals("ymoveto"))//y方向移动到一个距离
                                {
                                    if (sprite.m_YmoveCount == 0) {
                                        sprite.m_YmoveCount = Integer.parseInt(sprite.m_Action[i][1]) - sprite.GetSpriteY();
                                        if (sprite.m_YmoveCount == 0)
                                            sprite.m_ActionPoint++;
                                    }
                                    if (sprite.m_YmoveCount != 0) {
                                        if (sprite.m_YmoveCount > 0)//下移
                                        {
                                            if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 5)
                                                    sprite.SetAnimation(5);
                                                sprite.m_CurrentTurn = 6;
                                            } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 7)
                                                    sprite.SetAnimation(7);
                                                sprite.m_CurrentTurn = 6;
                                            }
                                            sprite.SpriteMove(0, sprite.m_CurrentSpeed);
                                            sprite.m_YmoveCount -= sprite.m_CurrentSpeed;
                                            if (sprite.m_YmoveCount <= 0) {
                                                sprite.m_YmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        } else//上移
                                        {
                                            if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 5)
                                                    sprite.SetAnimation(5);
                                                sprite.m_CurrentTurn = 4;
                                            } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                            {
                                                if (sprite.GetSpriteCurAni() != 7)
                                                    sprite.SetAnimation(7);
                                                sprite.m_CurrentTurn = 4;
                                            }
                                            sprite.SpriteMove(0, -sprite.m_CurrentSpeed);
                                            sprite.m_YmoveCount += sprite.m_CurrentSpeed;
                                            if (sprite.m_YmoveCount >= 0) {
                                                sprite.m_YmoveCount = 0;
                                                sprite.m_ActionPoint++;
                                            }
                                        }
                                    }
                                    break;
                                } else if (sprite.m_Action[i][0].equals("backward"))//x轴移动一个距离（不改变方向，相当于后退）
                                {
                                    // backward moves against the current facing without turning: a
                                    // right-facing sprite steps left and a left-facing one steps
                                    // right. The count drops by the speed whether or not a step
                                    // was taken, so the argument is read as a positive distance. A
                                    // sprite whose animation is on neither side still finishes
                                    // after the same number of frames.
                                    if (sprite.m_XmoveCount == 0) {
                                        sprite.m_XmoveCount = Integer.parseInt(sprite.m_Action[i][1]);
                                    }
                                    if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 5)
                                            sprite.SetAnimation(5);
                                        sprite.m_CurrentTurn = 5;
                                        sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                                    } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                                    {
                                        if (sprite.GetSpriteCurAni() != 7)
                                            sprite.SetAnimation(7);
                                        sprite.m_CurrentTurn = 7;
                                        sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                                    }
                                    sprite.m_XmoveCount -= sprite.m_CurrentSpeed;
                                    if (sprite.m_XmoveCount <= 0) {
                                        sprite.m_XmoveCount = 0;
                                        sprite.m_ActionPoint++;
                                    }
                                    break;
                                } else if (sprite.m_Action[i][0].equals("setani"))//设置动画序列
                                {
                                    // setani applies the animation number from the argument and
                                    // moves on in the same frame.
                                    sprite.SetAnimation(Integer.parseInt(sprite.m_Action[i][1]));
                                    sprite.m_ActionPoint++;
                                    break;
                                } else if (sprite.m_Action[i][0].equals("wait"))//精灵站立等待
                                {
                                    // wait turns a walking sprite to standing (7 to 3, 5 to 1, and
                                    // 4 or 6 to 1). It then holds the list for the argument's
                                    // number of frames through m_ActionDelay.
                                    switch (sprite.GetSpriteCurAni()) {
                                        case 7:
                                            sprite.SetAnimation(3);
                                            break;
                                        case 5:
                                            sprite.SetAnimation(1);
                                            break;
                                        case 4:
                                            if (sprite.GetSpriteCurAni() == 7)
                                                sprite.SetAnimation(3);
                                            else
                                                sprite.SetAnimation(1);
                                            break;
                                        case 6:
                                            if (sprite.GetSpriteCurAni() == 7)
                                                sprite.SetAnimation(3);
                                            else
                                                sprite.SetAnimation(1);
                                            break;
                                    }
                                    sprite.m_ActionDelay = Integer.parseInt(sprite.m_Action[i][1]);
                                    sprite.m_ActionPoint++;
                                    break;
                                } else if (sprite.m_Action[i][0].equals("over"))//精灵读脚本结束  站立等待
                                {
                                    // over sets the standing pose for the walking animation (7 to
                                    // 3, 5 to 1, 4 to 0, 6 to 2) and lowers the hang-on count
                                    // raised by pause. The pointer then advances, which finishes
                                    // the list when over is the last row.
                                    switch (sprite.GetSpriteCurAni()) {
                                        case 7:
                                            sprite.SetAnimation(3);
                                            break;
                                        case 5:
                                            sprite.SetAnimation(1);
                                            break;
                                        case 4:
                                            sprite.SetAnimation(0);
                                            break;
                                        case 6:
                                            sprite.SetAnimation(2);
                                            break;
                                    }
                                    m_global.m_ScriptManager.LessCommandHangOnCount();
                                    sprite.m_ActionPoint++;
                                    break;
                                }
                                break;
                            }
                        }
                    }
                    break;
            }
            // Camera follow runs for the locked sprite unless ScriptManager.m_isPcenterOver is
            // set. The direction is m_CurrentTurn for the sprite with m_Index 0, and the current
            // animation number otherwise. A locked sprite other than index 0 therefore scrolls the
            // view only while its animation is 4 to 7.
            if (sprite.equals(m_LockSprite) && !ScriptManager.m_isPcenterOver) {
                int sprCur = 0;
                if (m_LockSprite.m_Index == 0) {
                    sprCur = m_LockSprite.m_CurrentTurn;
                } else {
                    sprCur = m_LockSprite.GetSpriteCurAni();
                }
                if (sprCur == 6 ||
                        sprCur == 4 ||
                        sprCur == 7 ||
                        sprCur == 5) //主角移动地图滚动
                {
                    switch (sprCur) {
                        case 4: //上
                            // The view scrolls by the sprite's speed once the sprite has reached
                            // the screen centre in its moving direction. Example: with a
                            // 240-pixel-high screen and view y 100, a sprite moving up scrolls the
                            // view when its y is 220 or less.
                            if (m_LockSprite.GetSpriteY() <= Define.SCREEN_HEIGHT / 2 + m_global.m_MapManager.GetViewY()) {
                                // When ScrollMap reports false, the sprite is clamped inside the
                                // map instead, here to y 0.
                                if (!m_global.m_MapManager.ScrollMap(0, -m_LockSprite.m_CurrentSpeed)) {
                                    if (m_LockSprite.GetSpriteY() < 0) {
                                        m_LockSprite.SetSpriteXY(m_LockSprite.GetSpriteX(), 0);
                                    }
                                }
                            }
                            break;
                        case 6: //下
                            if (m_LockSprite.GetSpriteY() >= Define.SCREEN_HEIGHT / 2 + m_global.m_MapManager.GetViewY()) {
                                if (!m_global.m_MapManager.ScrollMap(0, m_LockSprite.m_CurrentSpeed)) {
                                    // The bottom and right clamps use the full map height and
                                    // width, unlike the one-tile margin that SpriteAutoWalk keeps.
                                    if (m_LockSprite.GetSpriteY() > m_global.m_MapManager.GetMapHeight()) {
                                        m_LockSprite.SetSpriteXY(m_LockSprite.GetSpriteX(), m_global.m_MapManager.GetMapHeight());
                                    }
                                }
                            }
                            break;
                        case 7: //左
                            // Left and right repeat the same test on x, using SCREEN_WIDTH / 2
                            // plus the view x.
                            if (m_LockSprite.GetSpriteX() <= Define.SCREEN_WIDTH / 2 + m_global.m_MapManager.GetViewX()) {
                                if (!m_global.m_MapManager.ScrollMap(-m_LockSprite.m_CurrentSpeed, 0)) {
                                    if (m_LockSprite.GetSpriteX() < 0) {
                                        m_LockSprite.SetSpriteXY(0, m_LockSprite.GetSpriteY());
                                    }
                                }
                            }
                            break;
                        case 5: //右
                            if (m_LockSprite.GetSpriteX() >= Define.SCREEN_WIDTH / 2 + m_global.m_MapManager.GetViewX()) {
                                if (!m_global.m_MapManager.ScrollMap(m_LockSprite.m_CurrentSpeed, 0)) {
                                    if (m_LockSprite.GetSpriteX() > m_global.m_MapManager.GetMapWidth()) {
                                        m_LockSprite.SetSpriteXY(m_global.m_MapManager.GetMapWidth(), m_LockSprite.GetSpriteY());
                                    }
                                }
                            }
                            break;
                    }
                }
            }
        }
    }

    /**
     * Random wandering in bursts. While no one-shot animation runs, a burst draws a direction with
     * Rand(0, 3), a step count with Rand(4, 8) and a pause length with Rand(FPS/2, FPS). One step
     * of m_CurrentSpeed is taken per frame. When the count reaches 0, the sprite stands and the
     * pause is counted down before a new burst. Callers restart it by setting delay 0, turn -1 and
     * count 0.
     */
    private void SpriteAutoWalk(Sprite sprite, byte[] mapblockindex) {
        int i = 0;
        if (sprite.GetSpriteAniPlayComplated()) {
            // Movement is skipped when a pause remains and the burst is finished. At the start of
            // a burst the delay is still 0, so the first frame moves. Trace: count 5 gives five
            // steps, then count 0 with delay d gives d frames of countdown, then delay 0 leads to
            // a new direction, delay and count being drawn.
            if (!(sprite.m_Walk_Delay != 0 && sprite.m_Walk_Count == 0)) {
                boolean canmove = true;
                if (sprite.m_RandomTurn == -1)//转向控制位
                {
                    sprite.m_RandomTurn = ToolsManager.Rand(0, 3);
                }
                if (sprite.m_Walk_Delay == 0)//中止时间控制位
                {
                    sprite.m_Walk_Delay = ToolsManager.Rand(Define.FPS / 2, Define.FPS);
                }
                if (sprite.m_Walk_Count == 0)//转向次数控制位
                {
                    sprite.m_Walk_Count = ToolsManager.Rand(4, 8);
                }
                switch (sprite.m_RandomTurn)//转向控制
                {
                    case 0: //上
                        sprite.m_CurrentTurn = 4;
                        if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                        {
                            if (sprite.GetSpriteCurAni() != 5)
                                sprite.SetAnimation(5);
                        } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                        {
                            if (sprite.GetSpriteCurAni() != 7)
                                sprite.SetAnimation(7);
                        }
                        // Wandering tests every map collision rectangle rather than a caller's
                        // list. After the step, y is clamped to 0 at the top edge.
                        for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                            if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) + sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                canmove = false;
                                break;
                            }
                        }
                        if (canmove) {
                            sprite.SpriteMove(0, -sprite.m_CurrentSpeed);
                        }
                        if (sprite.GetSpriteY() < 0) {
                            sprite.SetSpriteXY(sprite.GetSpriteX(), 0);
                        }
                        break;
                    case 1: //右
                        sprite.m_CurrentTurn = 5;
                        if (sprite.GetSpriteCurAni() != 5) {
                            sprite.SetAnimation(5);
                        }
                        for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                            if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                canmove = false;
                                break;
                            }
                        }
                        if (canmove) {
                            sprite.SpriteMove(sprite.m_CurrentSpeed, 0);
                        }
                        // The right and bottom limits keep one tile of margin: x at most map width
                        // minus TILE_SIZE, y at most map height minus TILE_SIZE.
                        if (sprite.GetSpriteX() > m_global.m_MapManager.GetMapWidth() - Define.TILE_SIZE) {
                            sprite.SetSpriteXY(m_global.m_MapManager.GetMapWidth() - Define.TILE_SIZE, sprite.GetSpriteY());
                        }
                        break;
                    case 2: //下
                        sprite.m_CurrentTurn = 6;
                        if (sprite.GetSpriteCurAni() % 4 == 1)//右移动
                        {
                            if (sprite.GetSpriteCurAni() != 5)
                                sprite.SetAnimation(5);
                        } else if (sprite.GetSpriteCurAni() % 4 == 3)//左移动
                        {
                            if (sprite.GetSpriteCurAni() != 7)
                                sprite.SetAnimation(7);
                        }
                        for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                            if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) - sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                canmove = false;
                                break;
                            }
                        }
                        if (canmove) {
                            sprite.SpriteMove(0, sprite.m_CurrentSpeed);
                        }
                        if (sprite.GetSpriteY() > m_global.m_MapManager.GetMapHeight() - Define.TILE_SIZE) {
                            sprite.SetSpriteXY(sprite.GetSpriteX(), m_global.m_MapManager.GetMapHeight() - Define.TILE_SIZE);
                        }
                        break;
                    case 3: //左
                        sprite.m_CurrentTurn = 7;
                        if (sprite.GetSpriteCurAni() != 7) {
                            sprite.SetAnimation(7);
                        }

                        for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                            if (!sprite.CanMove(m_global.m_MapManager.GetCollideX(i) + sprite.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                                canmove = false;
                                break;
                            }
                        }
                        if (canmove) {
                            sprite.SpriteMove(-sprite.m_CurrentSpeed, 0);
                        }
                        if (sprite.GetSpriteX() < 0) {
                            sprite.SetSpriteXY(0, sprite.GetSpriteY());
                        }
                        break;
                }
                // A step is counted even when the move was blocked, so a blocked burst still ends
                // after its drawn number of frames.
                sprite.m_Walk_Count--;
                if (sprite.m_Walk_Count == 0)//转向次数控制位
                {
                    // Setting the turn to -1 makes the next burst draw a new direction. The
                    // standing switch maps 7 to 3 and 5 to 1, and 4 or 6 to 1.
                    sprite.m_RandomTurn = -1;
                    //精灵站立
                    switch (sprite.GetSpriteCurAni()) {
                        case 7:
                            sprite.SetAnimation(3);
                            break;
                        case 5:
                            sprite.SetAnimation(1);
                            break;
                        case 4:
                            if (sprite.GetSpriteCurAni() == 7)
                                sprite.SetAnimation(3);
                            else
                                sprite.SetAnimation(1);
                            break;
                        case 6:
                            if (sprite.GetSpriteCurAni() == 7)
                                sprite.SetAnimation(3);
                            else
                                sprite.SetAnimation(1);
                            break;
                    }
                }
            } else {
                // This pause countdown runs on frames where no one-shot animation is running,
                // because the outer animation check wraps it.
                sprite.m_Walk_Delay--;
            }
        }
    }

    /**
     * Moves target one step toward actor on each axis per call; in this class the actor is the
     * player. A step that crosses the actor's x or y snaps the target onto it, so the target does
     * not pass the actor. If a step is blocked while both started on the same pixel row or column,
     * a detour counter is stored, and the next calls step sideways around the blocker before
     * chasing again.
     */
    public void FindPath(Sprite actor, Sprite target) {
        int sx = actor.GetSpriteX();
        int sy = actor.GetSpriteY();
        int tx = target.GetSpriteX();
        int ty = target.GetSpriteY();
        int rect[];
        int blockindex = -1;
        boolean canmove = true;
        // A stored detour takes priority. One step in its direction is tried: a successful step
        // clears the counter to 0, and a blocked one keeps it for the next call. Either way the
        // call ends without chasing.
        if (m_FindPath_Up != 0) {
            for (int i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) + target.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(0, -target.m_CurrentSpeed);
                m_FindPath_Up = 0;
            }
            return;
        } else if (m_FindPath_Down != 0) {
            for (int i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) - target.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(0, target.m_CurrentSpeed);
                m_FindPath_Down = 0;
            }
            return;
        } else if (m_FindPath_Left != 0) {
            for (int i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i) + target.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(-target.m_CurrentSpeed, 0);
                m_FindPath_Left = 0;
            }
            return;
        } else if (m_FindPath_Right != 0) {
            for (int i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i) - target.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(target.m_CurrentSpeed, 0);
                m_FindPath_Right = 0;
            }
            return;
        }
        int i;
        // The horizontal step comes first, then the vertical one. blockindex keeps the blocker
        // found by the vertical check if there was one, otherwise the horizontal one; that is the
        // blocker the detour is planned around.
        if (sx > tx) {
            target.m_CurrentTurn = 5;
            if (target.GetSpriteCurAni() != 5) {
                target.SetAnimation(5);
            }
            for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i) - target.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    blockindex = i;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(target.m_CurrentSpeed, 0);
            }
            // Snap example: target x 98, actor x 100, speed 4 moves the target to 102, and it is
            // then set back to 100.
            if (actor.GetSpriteX() < target.GetSpriteX()) {
                target.SetSpriteXY(actor.GetSpriteX(), target.GetSpriteY());
            }
        } else {
            target.m_CurrentTurn = 7;
            if (target.GetSpriteCurAni() != 7) {
                target.SetAnimation(7);
            }
            for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i) + target.m_CurrentSpeed, m_global.m_MapManager.GetCollideY(i), m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    blockindex = i;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(-target.m_CurrentSpeed, 0);
            }
            if (actor.GetSpriteX() > target.GetSpriteX()) {
                target.SetSpriteXY(actor.GetSpriteX(), target.GetSpriteY());
            }
        }
        canmove = true;
        // sy > ty means the actor is lower on screen. When sy equals ty, the upward branch is
        // taken: the target steps up and is then snapped back to the actor's y, so its y ends
        // unchanged.
        if (sy > ty)//下
        {
            target.m_CurrentTurn = 6;
            if (target.GetSpriteCurAni() % 4 == 1)//右移动
            {
                if (target.GetSpriteCurAni() != 5)
                    target.SetAnimation(5);
            } else if (target.GetSpriteCurAni() % 4 == 3)//左移动
            {
                if (target.GetSpriteCurAni() != 7)
                    target.SetAnimation(7);
            }
            for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) - target.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    blockindex = i;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(0, target.m_CurrentSpeed);
            }
            if (actor.GetSpriteY() < target.GetSpriteY()) {
                target.SetSpriteXY(target.GetSpriteX(), actor.GetSpriteY());
            }
        } else//上
        {
            target.m_CurrentTurn = 4;
            if (target.GetSpriteCurAni() % 4 == 1)//右移动
            {
                if (target.GetSpriteCurAni() != 5)
                    target.SetAnimation(5);
            } else if (target.GetSpriteCurAni() % 4 == 3)//左移动
            {
                if (target.GetSpriteCurAni() != 7)
                    target.SetAnimation(7);
            }
            for (i = 0; i < m_global.m_MapManager.GetCollideCount(); i++) {
                if (!target.CanMove(m_global.m_MapManager.GetCollideX(i), m_global.m_MapManager.GetCollideY(i) + target.m_CurrentSpeed, m_global.m_MapManager.GetCollideW(i), m_global.m_MapManager.GetCollideH(i))) {
                    canmove = false;
                    blockindex = i;
                    break;
                }
            }
            if (canmove) {
                target.SpriteMove(0, -target.m_CurrentSpeed);
            }
            if (actor.GetSpriteY() > target.GetSpriteY()) {
                target.SetSpriteXY(target.GetSpriteX(), actor.GetSpriteY());
            }
        }
        int bx = 0;
        int by = 0;
        int bw = 0;
        int bh = 0;
        // Detour planning compares pixel positions from before this call's moves. For a same-row
        // block, the target's box 0 (x, y, w, h) picks the shorter way to clear the blocker
        // vertically. Example: box y 40, h 20 and blocker y 50, h 30 give up 40+20-50 = 10 and
        // down 50+30-40 = 40. So with speed 4, m_FindPath_Up becomes 10/4+1 = 3.
        if (sy == ty && blockindex != -1)//同一行且被阻挡
        {
            bx = m_global.m_MapManager.GetCollideX(blockindex);
            by = m_global.m_MapManager.GetCollideY(blockindex);
            bw = m_global.m_MapManager.GetCollideW(blockindex);
            bh = m_global.m_MapManager.GetCollideH(blockindex);
            rect = target.GetSpriteCollideData(0);
            // A speed of 0 skips planning, which also avoids dividing by zero.
            if (target.m_CurrentSpeed != 0) {
                if (rect[1] + rect[3] - by <= by + bh - rect[1])//距离上面近
                {
                    m_FindPath_Up = (rect[1] + rect[3] - by) / target.m_CurrentSpeed + 1;
                } else//距离下面近
                {
                    m_FindPath_Down = (by + bh - rect[1]) / target.m_CurrentSpeed + 1;
                }
            }
        }
        // The same plan on the x axis for a same-column block. Both plans can be set in one call;
        // the pending checks at the top then serve Up or Down before Left or Right.
        if (sx == tx && blockindex != -1)//同一列且被阻挡
        {
            bx = m_global.m_MapManager.GetCollideX(blockindex);
            by = m_global.m_MapManager.GetCollideY(blockindex);
            bw = m_global.m_MapManager.GetCollideW(blockindex);
            bh = m_global.m_MapManager.GetCollideH(blockindex);
            rect = target.GetSpriteCollideData(0);
            if (target.m_CurrentSpeed != 0) {
                if (rect[0] + rect[2] - bx <= bx + bw - rect[0])//距离left近
                {
                    m_FindPath_Left = (rect[0] + rect[2] - bx) / target.m_CurrentSpeed + 1;
                } else//距离right近
                {
                    m_FindPath_Right = (bx + bw - rect[0]) / target.m_CurrentSpeed + 1;
                }
            }
        }
    }

    //判断主角是否在攻击范围内
    private boolean InFightArea(Sprite spr, int ox, int oy, int dx, int dy) {
        // Inclusive square of half-size spr.m_AttackRange around (ox, oy), in whatever units the
        // caller passes (tiles in Update). Example: centre (10, 5) with range 3 covers x 7 to 13
        // and y 2 to 8, so (13, 8) is inside and (14, 8) is not.
        int left = ox - spr.m_AttackRange;
        int top = oy - spr.m_AttackRange;
        int right = ox + spr.m_AttackRange;
        int bottom = oy + spr.m_AttackRange;
        if (left <= dx && right >= dx && top <= dy && bottom >= dy) {
            return true;
        } else {
            return false;
        }
    }

}
