package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.HelpManager;
import com.nordano.arpgengine.MapManager;
import com.nordano.arpgengine.ResManager;
import com.nordano.arpgengine.ToolsManager;
import com.nordano.arpgengine.UniAniManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;
import java.util.Vector;

public class UI_Scene implements Framework {
    /**
     * This maps a slot index on the equipment screen to an index into the actor's m_EquipItem.
     */
    public static final int[] ZhuangTai_item;

    public static final byte[] arrowindex;
    public static final byte[] qstateindexname;
    public static final byte[] qstateindex;

    public static UniAniManager m_Rani;

    //短信相关
    public static UniAniManager sms_actor;
    public static AniManager sms_enemy;

    public static int smsActornum;
    public static int smsIconnum;

    public static int m_CurrentLogicState;
    public static int m_CurrentMenuState;
    public static AniManager[] m_Ani;
    public static boolean[] m_dAni;          //是否显示

    static String tmpst;
    public static boolean isShowmap;
    public static boolean[] Questlock;
    public static AniManager m_QMenuAni;

    public Vector m_BulletVec = new Vector();
    public Vector m_GetItemVec = new Vector();
    public Vector m_HitEffectVec = new Vector();

    public Image m_ShowImg = null;
    public Image m_DropItemIcon = null;

    public boolean m_OpenScene = false;
    public boolean m_FlashScreen = false;

    public static int[] m_UISHOPB;
    public static int[] m_FlashColor;
    public boolean m_ActorLvUp = true;

    MapManager m_ScrollMap = null;
    MessageQueues m_MsgQueue = null;

    public AniManager m_LvUpEffect = null;
    public Vector m_ShowItem = new Vector();

    public Image[] m_ItemIcon = null;

    /**
     * This is the current sub-screen of menu state 1. -1 while the opening animation runs, and 3,
     * 4, 5, 6, 7, 10 or 11 select a screen.
     */
    byte UI_MOIVENUM;
    public AniManager m_MenuAni = null;
    public AniManager m_QWorld = null;
    public AniManager m_QBox = null;
    public Image m_QMnum1 = null;
    public Image m_QMnum2 = null;

    public byte UI_SE_HANG;        //道具界面行数
    public byte UI_SE_LIE;         //道具界面列数

    public int m_ZhuangTai_index;
    public int m_item_index;
    public int m_UI_select;
    public int m_ItemNum;

    public int m_ItemTypeIndex;
    public int m_QuestTypeIndex;   //主线任务的类别
    public int m_QuestShowIndex;

    public int m_SelectBoardIndex;
    public int m_ItemUseIndex;     //技能的选择 主界面和出售界面共用
    /**
     * This is the first visible grid row, not an item index.
     */
    public int m_ItemShowIndex;

    public int m_UIReferencePosX;
    public int m_UIReferencePosY;

    AniManager m_UIyaodao;
    AniManager m_UIselect;
    public Image[] m_UIImage;
    public Image m_AchievementIcon;
    public Image m_SmsIcon;
    public Image m_EquipIcon;
    public int[] m_UISHOPITEMNUM;
    public int[] m_Achievementnum; //成就界面显示的类别

    boolean isbaoji;
    public HelpManager m_help; //帮助信息
    public byte qmenuanicurnum;
    public short m_curaniDelay;
    public short m_curaninum;
    public byte qmenuaniarrownum;
    public short m_arrowaniDelay;
    public short m_arrowaninum;
    public Image m_QRequair;

    Image m_UIHP;
    Image m_UIMP;
    Image m_UIEX;
    AniManager[] m_UIarrow;

    Image m_LvNum;

    Image m_Magicname;
    Image m_Shoptitle;
    Image m_Shopname;

    Image[] m_UINUM;
    int m_UINUM_W;
    int m_UINUM_H;
    Mbox m_mbox;
    public AniManager m_Baoji;

    public static byte Questlockaninum;
    public static boolean isQuestlockAni;
    public static Vector m_SprVec;
    public static Vector m_MagicVec;

    /**
     * This is a dropped item queued for drawing at a map position. Index -1 draws the icon raised
     * by one icon width.
     */
    public class GetItem
    {
        public int Index;
        public int DrawX;
        public int DrawY;

        public GetItem(int index, int x, int y)
        {
            Index = index;
            DrawX = x;
            DrawY = y;
        }
    }

    /**
     * This is a short-lived hit spark at a map position that advances one tick per Update. Callers
     * drop it once Release returns true.
     */
    public class HitEffect
    {
        public int x;
        public int y;
        public int num;

        public int m_sprIndex;

        public HitEffect(int x, int y)
        {
            this.x = x;
            this.y = y;
            this.num = 0;
        }

        public void Draw(Graphics g, int offx, int offy)
        {
            // Each frame is held for four updates because num is shifted right by two. For
            // example, num 0–3 shows frame 0 and num 4–7 shows frame 1.
            m_HitEffect.SetStartFrame(num >> 2);
            m_HitEffect.SetPostion(x, y);
            m_HitEffect.DrawAnimation(g, offx, offy);
        }

        public void Update()
        {
            num++;
        }

        public boolean Release()
        {
            // The effect is released once the shifted counter reaches m_HitEffect_MaxFrame. With a
            // maximum of 5 frames that happens on the 20th update, so the last frame is shown for
            // a full four updates.
            if ((num >> 2) >= m_HitEffect_MaxFrame)
            {
                return true;
            }
            return false;
        }
    }

    @Override
    public void Paint(Graphics g)
    {
        // Any exception from this point on is swallowed. Whatever was drawn before the throw stays
        // on screen, and the rest of the frame is skipped. That covers a zero divisor, a bad
        // index, a missing resource or an unparsable number.
        try
        {
            // When a help layer exists it replaces the whole scene for this frame.
            if (m_help == null)
            {
                // Element 0 of m_SprVec is taken as the actor. The vector must not be empty
                // whenever the scene is painted without help.
                Sprite actor = (Sprite) m_SprVec.elementAt(0);

                g.setColor(0);
                g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                int idx = -1;

                //背景
                if (isShowmap)
                {
                    if (m_ScrollMap == null)
                    {
                        // With no scroll map the main map is drawn at offset 0. With a scroll map,
                        // that map takes offset 0 and the main map is pushed down by six tiles.
                        g_Global.m_MapManager.DrawbackMap(g, 0);
                    }
                    else
                    {
                        m_ScrollMap.DrawbackMap(g, 0);
                        g_Global.m_MapManager.DrawbackMap(g, Define.TILE_SIZE * 6);
                    }
                }

                //掉落道具
                GetItem item;
                for (idx = 0; idx < m_GetItemVec.size(); idx++)
                {
                    item = (GetItem) m_GetItemVec.elementAt(idx);

                    // An item with Index -1 has its icon drawn one icon width higher than the
                    // other items.
                    if (item.Index == -1)
                    {
                        // The clip is a square whose side is the icon width, placed at the item's
                        // position relative to the map view.
                        g.setClip(item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), m_DropItemIcon.getWidth(), m_DropItemIcon.getWidth());
                        g.drawImage(m_DropItemIcon, item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY() - m_DropItemIcon.getWidth(), 18);
                    }
                    else
                    {
                        g.setClip(item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), m_DropItemIcon.getWidth(), m_DropItemIcon.getWidth());
                        g.drawImage(m_DropItemIcon, item.DrawX - g_Global.m_MapManager.GetViewX(),
                                item.DrawY - g_Global.m_MapManager.GetViewY(), 18);
                    }
                }
                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                // Sprite layer 5 is drawn before layers 0–4, so it lies beneath them. The draw
                // order here is the stacking order.
                DrawSprite(g, 5);
                for (idx = 0; idx < 5; idx++)
                {
                    DrawSprite(g, idx);
                }

                //升级
                if (m_ActorLvUp)
                {
                    // The flag is cleared on the first paint after the animation completes.
                    // Nothing of the effect is drawn on that paint.
                    if (m_LvUpEffect.GetAniPlayComplated())
                    {
                        m_ActorLvUp = false;
                    }
                    else
                    {
                        m_LvUpEffect.DrawAnimation(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                    }
                }

                //打击效果
                for (idx = 0; idx < m_HitEffectVec.size(); idx++)
                {
                    ((HitEffect) m_HitEffectVec.elementAt(idx)).Draw(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                }

                //子弹
                for (idx = 0; idx < m_BulletVec.size(); idx++)
                {
                    ((Bullet) m_BulletVec.elementAt(idx)).DrawBullet(g);
                }

                //特技
                for (idx = 0; idx < m_MagicVec.size(); idx++)
                {
                    Magic m = ((Magic) m_MagicVec.elementAt(idx));
                    m.Paint(g);
                }

                drawStateNum(g);

                DrawGameUI(g);
                // This is called with -1 on every painted frame, after the game UI and before the
                // message queue.
                AttackCombo(-1);

                //消息
                m_MsgQueue.Paint(g);

                //图片显示
                if (m_ShowImg != null)
                {
                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    g.drawImage(m_ShowImg, Define.SCREEN_WIDTH / 2, Define.SCREEN_HEIGHT / 2, 9);
                }
                // Until the scene is opened, everything drawn so far is covered in black. Menus
                // and panels drawn after this still appear on top.
                if (!m_OpenScene)
                {
                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    g.setColor(0);
                    g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                }

                // System state 7 shows the message panel instead of the logic-state screens below.
                // The flash fill is never applied in this state.
                if (g_Global.m_SystemCurState == 7)
                {
                    int rx, ry, rw, rh;

                    rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 4);
                    ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 4);
                    rw = m_MenuAni.getCollidesWidth(8, 4);
                    rh = m_MenuAni.getCollidesHeight(8, 4);
                    drawBoard(g, 1, rx, ry, rw, rh);

                    rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 5);
                    ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 5);
                    rw = m_MenuAni.getCollidesWidth(8, 5);
                    rh = m_MenuAni.getCollidesHeight(8, 5);
                    g.setColor(0);
                    g.fillRect(rx, ry, rw, rh);

                    m_MenuAni.DrawAnimationFrame(g, 8, -1, -1);

                    int dx, dy;
                    dx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 2);
                    dy = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 2);
                    int dw = m_MenuAni.getCollidesWidth(8, 2);
                    int dh = m_MenuAni.getCollidesHeight(8, 2);

                    // m_SmsIcon is a strip of three equal cells, and smsIconnum picks one. Cell
                    // width is width / 3. For example, width 90 and index 2 shift the image 60
                    // pixels left of the 30-pixel clip. A value of -1 hides the icon and its
                    // board.
                    if (smsIconnum > -1)
                    {
                        rx = m_UIReferencePosX + m_MenuAni.getCollidesX(8, 3);
                        ry = m_UIReferencePosY + m_MenuAni.getCollidesY(8, 3);
                        rw = m_MenuAni.getCollidesWidth(8, 3);
                        rh = m_MenuAni.getCollidesHeight(8, 3);
                        drawBoard(g, 0, rx, ry, rw, rh);

                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 0);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 0);

                        g.setClip(rx, ry, m_SmsIcon.getWidth() / 3, m_SmsIcon.getHeight());
                        g.drawImage(m_SmsIcon, rx - m_SmsIcon.getWidth() / 3 * smsIconnum, ry, 18);
                    }

                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    if (sms_actor != null)
                    {
                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 1);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 1);
                        // Reference points are passed negated because the offset parameters are
                        // subtracted like a view position, as in HitEffect.Draw. A negative offset
                        // therefore places the animation at +rx, +ry.
                        sms_actor.DrawAnimation(g, -rx, -ry);

                        rx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(8, 2);
                        ry = m_UIReferencePosY + m_MenuAni.getRefrencePointY(8, 2);
                        // sms_enemy is drawn whenever sms_actor exists, so both must be set
                        // together.
                        sms_enemy.DrawAnimation(g, -rx, -ry);

                        if (sms_actor.GetAniPlayComplated())
                        {
                            smsActornum++;
                            // The actor cycles through four attack animations, one per completed
                            // play. Define.SPRITE_ATTACK_RIGHT must have at least four entries.
                            smsActornum = smsActornum % 4;
                            sms_actor.SetWhitchAniPlayTimes(Define.SPRITE_ATTACK_RIGHT[smsActornum], 1, 3);
                        }
                        // Updates run after drawing, so a completed play is seen on the next
                        // paint.
                        sms_actor.Update();
                        sms_actor.UpdateSetAniPlayTimes();
                        sms_enemy.Update();
                    }
                }
                else
                {
                    switch (m_CurrentLogicState)
                    {
                        case 0:
                            for (int i = 0; i < m_Ani.length; i++)
                            {
                                // m_dAni is indexed alongside m_Ani, so it must be at least as
                                // long. A null slot is skipped even when flagged visible.
                                if (m_dAni[i])
                                {
                                    if (m_Ani[i] != null)
                                    {
                                        m_Ani[i].DrawAnimation(g, -1, -1);
                                        // Animations here advance only while visible. A hidden one
                                        // keeps its frame until it is shown again.
                                        m_Ani[i].Update();
                                    }
                                }
                            }
                            //暴击动画
                            if (isbaoji)
                            {
                                m_Baoji.DrawAnimation(g, -1, -1);
                            }
                            break;
                        case 1:
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            switch (m_CurrentMenuState)
                            {
                                case 0:
                                    // UI_MOIVENUM -1 means the opening animation is still running.
                                    // The first sub-screen, value 1, is selected once it
                                    // completes.
                                    if (UI_MOIVENUM == -1)
                                    {
                                        if (m_MenuAni.GetAniPlayComplated())
                                        {
                                            UI_MOIVENUM = 1;
                                        }
                                    }
                                    m_MenuAni.DrawAnimation(g, -1, -1);
                                    break;
                                case 1:
                                    // Sub-screens 10 and 3 draw their own frame, so the shared
                                    // board of frame 1 is skipped for them.
                                    if (UI_MOIVENUM != 10 && UI_MOIVENUM != 3)
                                    {
                                        int dx, dy, dw, dh;
                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 2);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 2);
                                        dw = m_MenuAni.getCollidesWidth(1, 2);
                                        dh = m_MenuAni.getCollidesHeight(1, 2);
                                        drawBoard(g, 0, dx, dy, dw, dh);

                                        g.setColor(0);

                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 3);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 3);
                                        dw = m_MenuAni.getCollidesWidth(1, 3);
                                        dh = m_MenuAni.getCollidesHeight(1, 3);
                                        g.fillRect(dx, dy, dw, dh);

                                        dx = m_UIReferencePosX + m_MenuAni.getCollidesX(1, 4);
                                        dy = m_UIReferencePosY + m_MenuAni.getCollidesY(1, 4);
                                        dw = m_MenuAni.getCollidesWidth(1, 4);
                                        dh = m_MenuAni.getCollidesHeight(1, 4);
                                        g.fillRect(dx, dy, dw, dh);

                                        m_MenuAni.DrawAnimationFrame(g, 1, -1, -1);
                                    }
                                    switch (UI_MOIVENUM)
                                    {
                                        case 3:
                                            m_mbox.Paint(g, actor);
                                            break;
                                        case 4://装备栏
                                        {
                                            g.setColor(0);

                                            int dx, dy, rw, rh;
                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 1);
                                            rw = m_MenuAni.getCollidesWidth(2, 1);
                                            rh = m_MenuAni.getCollidesHeight(2, 1);

                                            g.fillRect(dx, dy, rw, rh);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 7);
                                            m_Rani.DrawAnimation(g, -dx, -dy);

                                            m_MenuAni.DrawAnimationFrame(g, 2, -1, -1);

                                            int lv = actor.GetPropertyValue(9, false);
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 0);
                                            // The level property is stored zero-based and shown
                                            // one-based.
                                            ToolsManager.DrawNumber(g, m_LvNum, lv + 1, dx, dy, m_LvNum.getWidth() / 10, m_LvNum.getHeight(), 20);
                                            int ActPlus = 0, DefPlus = 0, HpPlus = 0, MpPlus = 0, CritPlus = 0, HitPlus = 0, HedgePlus = 0, XixuePlus = 0;

                                            //现在的数据
                                            int curindex = -1;
                                            // Slot index 0 has no equipped item to compare, so
                                            // curindex stays -1 and no equipped marker is drawn.
                                            if (m_ZhuangTai_index != 0)
                                            {
                                                curindex = actor.m_EquipItem[ZhuangTai_item[m_ZhuangTai_index]];
                                            }

                                            // Stat differences are shown only while the item grid
                                            // is focused, which is m_UI_select 1. In every other
                                            // mode the deltas stay 0 and all numbers use the plain
                                            // digit set.
                                            if (m_UI_select == 1)
                                            {
                                                int itemindex = -1;
                                                if (m_ShowItem.size() != 0)
                                                {
                                                    // m_item_index must be below m_ShowItem.size()
                                                    // whenever the grid has items.
                                                    itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                }

                                                if (curindex != -1 && itemindex != -1)
                                                {
                                                    // Columns of item table 1 are used as follows: 2 HP,
                                                    // 3 MP, 4 attack, 5 defence, 6 hedge, 7 hitting, 8
                                                    // crit. Each delta is candidate minus equipped. For
                                                    // example, attack 30 against 22 gives +8.
                                                    HpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[2] - g_Global.m_ResManager.GetItem(curindex, 1)[2];
                                                    MpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[3] - g_Global.m_ResManager.GetItem(curindex, 1)[3];
                                                    ActPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[4] - g_Global.m_ResManager.GetItem(curindex, 1)[4];
                                                    DefPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[5] - g_Global.m_ResManager.GetItem(curindex, 1)[5];
                                                    CritPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[8] - g_Global.m_ResManager.GetItem(curindex, 1)[8];
                                                    HitPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[7] - g_Global.m_ResManager.GetItem(curindex, 1)[7];
                                                    HedgePlus = g_Global.m_ResManager.GetItem(itemindex, 1)[6] - g_Global.m_ResManager.GetItem(curindex, 1)[6];
                                                    // Table 2 is optional for either item. When only the
                                                    // candidate has it, its whole value counts as the
                                                    // gain. When only the equipped item has it, the
                                                    // delta stays 0.
                                                    if (g_Global.m_ResManager.GetItem(itemindex, 2) != null)
                                                    {
                                                        if (g_Global.m_ResManager.GetItem(curindex, 2) != null)
                                                        {
                                                            XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1] - g_Global.m_ResManager.GetItem(curindex, 2)[1];
                                                        }
                                                        else XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1];
                                                    }
                                                }
                                                else if (itemindex != -1)
                                                {
                                                    HpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[2];
                                                    MpPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[3];
                                                    ActPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[4];
                                                    DefPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[5];
                                                    CritPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[8];
                                                    HitPlus = g_Global.m_ResManager.GetItem(itemindex, 1)[7];
                                                    HedgePlus = g_Global.m_ResManager.GetItem(itemindex, 1)[6];
                                                    if (g_Global.m_ResManager.GetItem(itemindex, 2) != null)
                                                        XixuePlus = g_Global.m_ResManager.GetItem(itemindex, 2)[1];
                                                }
                                            }

                                            //HP
                                            int curHP = actor.GetPropertyValue(0, true);
                                            int MaxHP = actor.GetPropertyValue(0, false);
                                            // The percentage is truncated before scaling. For
                                            // example, 37/120 gives 30, and a 90-pixel bar then
                                            // shows 27 pixels. MaxHP must be nonzero.
                                            int hpBar = ((curHP * 100 / MaxHP) * m_UIHP.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 2);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 2);

                                            g.setClip(dx, dy, hpBar, m_UIHP.getHeight());
                                            g.drawImage(m_UIHP, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 1);
                                            int uinumindex = 0;
                                            // m_UINUM holds three digit sets: 0 for unchanged, 1
                                            // for a gain and 2 for a loss. The same rule is used
                                            // for every stat below.
                                            if (HpPlus > 0) uinumindex = 1;
                                            else if (HpPlus < 0) uinumindex = 2;
                                            // The maximum is shown with the candidate's HP
                                            // difference already applied. The current value is not
                                            // changed.
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[uinumindex], curHP, MaxHP + HpPlus, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //MP
                                            int curMP = actor.GetPropertyValue(1, true);
                                            int MaxMP = actor.GetPropertyValue(1, false);
                                            int mpBar = ((curMP * 100 / MaxMP) * m_UIMP.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 4);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 4);

                                            g.setClip(dx, dy, mpBar, m_UIMP.getHeight());
                                            g.drawImage(m_UIMP, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 3);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 3);
                                            if (MpPlus > 0) uinumindex = 1;
                                            else if (MpPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[uinumindex], curMP, MaxMP + MpPlus, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //EXP
                                            int curEXP = actor.GetPropertyValue(7, false);
                                            // At or past Define.MAXLEVEL the previous table entry
                                            // is used, so the level never indexes past the entry
                                            // for MAXLEVEL - 1.
                                            int MaxEXP = Define.Exp[lv >= Define.MAXLEVEL ? lv - 1 : lv];
                                            // MaxEXP must be nonzero, or the division throws and
                                            // the rest of the frame is lost.
                                            int expBar = ((curEXP * 100 / MaxEXP) * m_UIEX.getWidth()) / 100;

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 6);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 6);

                                            g.setClip(dx, dy, expBar, m_UIEX.getHeight());
                                            g.drawImage(m_UIEX, dx, dy, 18);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 5);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 5);
                                            ToolsManager.DrawMinMaxNumber2(g, m_UINUM[0], curEXP, MaxEXP, dx, dy, m_UINUM_W, m_UINUM_H);

                                            //成就加成
                                            int actplus = 0, defplus = 0, critplus = 0, hittingplus = 0, hedgeplus = 0, xixueplus = 0;
                                            // Equip slot 6 holds the achievement index. Its reward
                                            // rows are string pairs of type and value. A later row
                                            // of the same type replaces an earlier one, and
                                            // unknown types are ignored.
                                            if (actor.m_EquipItem[6] != -1)
                                            {
                                                String[][] award = (String[][]) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 6);
                                                for (int i = 0; i < award.length; i++)
                                                {
                                                    // A non-numeric type or value throws
                                                    // NumberFormatException, which ends drawing for this
                                                    // frame.
                                                    switch (Integer.parseInt(award[i][0]))
                                                    {
                                                        case 1: actplus = Integer.parseInt(award[i][1]); break;
                                                        case 2: defplus = Integer.parseInt(award[i][1]); break;
                                                        case 3: critplus = Integer.parseInt(award[i][1]); break;
                                                        case 4: hittingplus = Integer.parseInt(award[i][1]); break;
                                                        case 5: hedgeplus = Integer.parseInt(award[i][1]); break;
                                                        case 11: xixueplus = Integer.parseInt(award[i][1]); break;
                                                        default: break;
                                                    }
                                                }
                                            }

                                            //ACT
                                            int act = (actor.GetPropertyValue(2, false) * (actplus + 100)) / 100;
                                            //DEF
                                            int def = (actor.GetPropertyValue(3, false) * (defplus + 100)) / 100;
                                            //CRIT
                                            int crit = actor.GetPropertyValue(6, false) + critplus;
                                            //HITTING
                                            int hitting = actor.GetPropertyValue(4, false) + hittingplus;
                                            //HEDGE
                                            int hedge = actor.GetPropertyValue(5, false) + hedgeplus;
                                            //XIXUE
                                            int xixue = actor.GetSPropertyValue(1) + xixueplus;

                                            //修为
                                            int xiuwei = actor.m_SkillPoint;
                                            //金钱
                                            int jinqian = actor.GetPropertyValue(8, false);

                                            //ACT的表示
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 10);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 10);
                                            if (ActPlus > 0) uinumindex = 1;
                                            else if (ActPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            // The shown value is the achievement-adjusted stat
                                            // plus the candidate item's difference.
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], act + ActPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //DEF的表示
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 11);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 11);
                                            if (DefPlus > 0) uinumindex = 1;
                                            else if (DefPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], def + DefPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //CRIT
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 12);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 12);
                                            if (CritPlus > 0) uinumindex = 1;
                                            else if (CritPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], crit + CritPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //HITTING
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 13);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 13);
                                            if (HitPlus > 0) uinumindex = 1;
                                            else if (HitPlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], hitting + HitPlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //HEDGE
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 14);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 14);
                                            if (HedgePlus > 0) uinumindex = 1;
                                            else if (HedgePlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], hedge + HedgePlus, dx, dy, m_UINUM_W, m_UINUM_H, false);
                                            //XIXUE
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 15);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 15);
                                            if (XixuePlus > 0) uinumindex = 1;
                                            else if (XixuePlus < 0) uinumindex = 2;
                                            else uinumindex = 0;
                                            // The last argument is true only for xixue. It is the
                                            // only stat drawn with that flag.
                                            ToolsManager.DrawNumber2(g, m_UINUM[uinumindex], xixue + XixuePlus, dx, dy, m_UINUM_W, m_UINUM_H, true);

                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 8);
                                            // Money and skill points share darwMoney and differ
                                            // only by the flag.
                                            darwMoney(g, jinqian, dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 9);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 9);
                                            darwMoney(g, xiuwei, dx, dy, false);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 16);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 16);

                                            m_UIselect.DrawAnimationFrame(g, 1, -dx, -dy);

                                            rw = m_UIselect.getFrameWidth(1);
                                            rh = m_UIselect.getFrameHeight(1);

                                            //获取成就
                                            if (actor.m_EquipItem[6] != -1)
                                            {
                                                int index = ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 3)).intValue();
                                                // m_AchievementIcon is a four-cell strip. The cell
                                                // chosen by achievement data field 3 is centred
                                                // inside select frame 1.
                                                g.setClip((rw - m_AchievementIcon.getWidth() / 4) / 2 + dx, (rh - m_AchievementIcon.getHeight()) / 2 + dy,
                                                        m_AchievementIcon.getWidth() / 4, m_AchievementIcon.getHeight());
                                                g.drawImage(m_AchievementIcon, dx - m_AchievementIcon.getWidth() / 4 * index + (rw - m_AchievementIcon.getWidth() / 4) / 2, (rh - m_AchievementIcon.getHeight()) / 2 + dy, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            }
                                            //当前装备
                                            int tw = m_ItemIcon[2].getHeight();
                                            int th = m_ItemIcon[2].getHeight();
                                            int itemicon, itemtype;
                                            int mw;
                                            int mh;

                                            // mw and mh centre an icon inside a grid cell of
                                            // select frame 0.
                                            mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                            mh = (m_UIselect.getFrameHeight(0) - th) / 2;
                                            // Equipment slots 1–3 sit at reference points 17–19
                                            // and map to equip indices through ZhuangTai_item.
                                            for (int i = 1; i < 4; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, i + 16);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, i + 16);
                                                m_UIselect.DrawAnimationFrame(g, 0, -dx, -dy);
                                                if (actor.m_EquipItem[ZhuangTai_item[i]] != -1)
                                                {
                                                    int itemindex = actor.m_EquipItem[ZhuangTai_item[i]];
                                                    itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                    itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];
                                                    g.setClip(dx + mw, dy + mh, tw, th);
                                                    g.drawImage(m_ItemIcon[itemtype], (dx + mw) - itemicon * tw, dy + mh, 18);
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                }
                                            }

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 0);
                                            rw = m_UIselect.getCollidesWidth(0, 0);
                                            rh = m_UIselect.getCollidesHeight(0, 0);

                                            // Empty cell frames are drawn for the full grid first,
                                            // and item icons are drawn over them.
                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                    m_UIselect.DrawAnimationFrame(g, 0, -(dx + j * rw), -(dy + i * rh));
                                            //装备显示
                                            if (m_ShowItem.size() > 0)
                                            {
                                                int itemindex;

                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(2, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(2, 0);
                                                rw = m_UIselect.getCollidesWidth(0, 0);
                                                rh = m_UIselect.getCollidesHeight(0, 0);

                                                mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                                mh = (m_UIselect.getFrameHeight(0) - th) / 2;

                                                for (int i = 0; i < UI_SE_HANG; i++)
                                                    for (int j = 0; j < UI_SE_LIE; j++)
                                                    {
                                                        // m_ItemShowIndex is the first visible row. The item
                                                        // in cell (i, j) is element (m_ItemShowIndex + i) ×
                                                        // UI_SE_LIE + j. For example, with 5 columns and row
                                                        // offset 2, cell (1, 3) is element 18. Cells past
                                                        // the list end stay empty.
                                                        if ((m_ItemShowIndex + i) * UI_SE_LIE + j < m_ShowItem.size())
                                                        {
                                                            itemindex = ((Integer) m_ShowItem.elementAt((m_ItemShowIndex + i) * UI_SE_LIE + j)).intValue();
                                                            itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                            itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];

                                                            g.setClip(j * rw + dx + mw, i * rh + dy + mh, tw, th);
                                                            g.drawImage(m_ItemIcon[itemtype], (j * rw + dx + mw) - itemicon * tw, i * rh + dy + mh, 18);
                                                            // The count is drawn at the bottom-right of the
                                                            // cell, at the icon's right edge and 7 pixels above
                                                            // the cell bottom.
                                                            ToolsManager.DrawNumber(g, m_UIImage[11], g_Global.m_ResManager.GetItemCount(itemindex), j * rw + dx + mw + tw, i * rh + dy + mh + rh - 7, m_UIImage[11].getWidth() / 10, m_UIImage[11].getHeight(), 20);
                                                            //现有装备
                                                            if (curindex == itemindex)
                                                            {
                                                                g.drawImage(m_EquipIcon, j * rw + dx + mw, i * rh + dy + mh, 18);
                                                            }
                                                        }
                                                    }
                                            }

                                            if (m_UI_select == 0)
                                            {
                                                // Slot cursors use reference point index + 16, so
                                                // index 0 lands on the achievement box at point 16.
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, m_ZhuangTai_index + 16);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, m_ZhuangTai_index + 16);
                                                m_UIselect.DrawAnimation(g, -dx, -dy);
                                            }
                                            else
                                            {
                                                // m_ItemUseIndex is the cursor position within the
                                                // visible page, split into column and row by
                                                // UI_SE_LIE.
                                                m_UIselect.DrawAnimation(g, -(dx + (m_ItemUseIndex % UI_SE_LIE) * rw), -(dy + (m_ItemUseIndex / UI_SE_LIE) * rh));

                                                if (m_ItemShowIndex > 0)  //箭头
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 20);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 20);
                                                    m_UIarrow[0].DrawAnimation(g, -dx, -dy);
                                                }
                                                int linenum;
                                                // The row count is the list size divided by the
                                                // column count, rounded up. For example, 11 items in
                                                // 5 columns give 3 rows. The down arrow shows only
                                                // while rows remain below the visible page.
                                                if (m_ShowItem.size() % UI_SE_LIE > 0) linenum = m_ShowItem.size() / UI_SE_LIE + 1;
                                                else linenum = m_ShowItem.size() / UI_SE_LIE;
                                                if (linenum > m_ItemShowIndex + UI_SE_HANG)
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 21);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 21);
                                                    m_UIarrow[1].DrawAnimation(g, -dx, -dy);
                                                }

                                                if (m_UI_select == 2) //判断使用哪个面板
                                                {
                                                    int selindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();

                                                    // Board 3 is used when the selected item is the one
                                                    // already equipped in this slot, and board 2
                                                    // otherwise.
                                                    if (curindex == selindex)
                                                        drawSyUIBoard(g, 3, m_SelectBoardIndex, false, -1, -1);
                                                    else
                                                        drawSyUIBoard(g, 2, m_SelectBoardIndex, false, -1, -1);
                                                }
                                                if (m_UI_select == 3)
                                                {
                                                    int selindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();

                                                    // The sell price is a quarter of item column 9,
                                                    // truncated. For example, 100 sells for 25.
                                                    DrawBuySellBoard(g, GetItemName(selindex), g_Global.m_ResManager.GetItem(selindex, 1)[9] / 4, m_ItemNum, false);
                                                }
                                            }
                                            break;
                                        }
                                        case 5:
                                        {
                                            g.setColor(0);
                                            int dx, dy, rw, rh;
                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, i + 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, i + 1);
                                                rw = m_MenuAni.getCollidesWidth(4, i + 1);
                                                rh = m_MenuAni.getCollidesHeight(4, i + 1);
                                                g.fillRect(dx, dy, rw, rh);
                                            }
                                            m_MenuAni.DrawAnimationFrame(g, 4, -1, -1);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 1);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 1);
                                            if (m_UIyaodao != null)
                                                m_UIyaodao.DrawAnimation(g, -dx, -dy);

                                            if (m_UI_select == 0) //移动光标
                                            {
                                                m_UIselect.DrawAnimation(g, -dx, -dy);
                                            }

                                            //绘制装备
                                            int itemindex = actor.m_EquipItem[0];
                                            if (itemindex > -1)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 0);
                                                ToolsManager.DrawNumber(g, m_LvNum, g_Global.m_ResManager.GetItem(itemindex, 1)[11], dx, dy, m_LvNum.getWidth() / 10, m_LvNum.getHeight(), 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 2);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 2);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[4], dx, dy, m_UINUM_W, m_UINUM_H, 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 3);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 3);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[7], dx, dy, m_UINUM_W, m_UINUM_H, 20);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 4);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 4);
                                                ToolsManager.DrawNumber(g, m_UINUM[0], g_Global.m_ResManager.GetItem(itemindex, 1)[8], dx, dy, m_UINUM_W, m_UINUM_H, 20);
                                                if (m_UI_select == 0) //移动光标
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, 0);
                                                    dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, 0);
                                                    rw = m_MenuAni.getCollidesWidth(4, 0);
                                                    rh = m_MenuAni.getCollidesHeight(4, 0);
                                                    drawStringScroll(g, g_Global.m_ResManager.GetItemName(itemindex) + g_Global.m_ResManager.GetItemDescript(itemindex), dx, dy, rw, rh);
                                                }
                                            }
                                            // Odd selection values are 1, the skill row, and 3,
                                            // the skill upgrade board. Both show the selected
                                            // skill's name.
                                            if (m_UI_select % 2 == 1)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 5);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 5);
                                                // m_Magicname holds seven name rows. The skill's
                                                // m_MagicIcon picks the row, and an empty skill slot
                                                // shows row 0.
                                                g.setClip(dx, dy, m_Magicname.getWidth(), m_Magicname.getHeight() / 7);
                                                if (actor.m_Skill[m_ItemUseIndex] != -1)
                                                    g.drawImage(m_Magicname, dx, dy - m_Magicname.getHeight() / 7 * g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_MagicIcon, 18);
                                                else g.drawImage(m_Magicname, dx, dy, 18);

                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(4, 0);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(4, 0);
                                                rw = m_MenuAni.getCollidesWidth(4, 0);
                                                rh = m_MenuAni.getCollidesHeight(4, 0);

                                                if (m_UI_select == 1 && actor.m_Skill[m_ItemUseIndex] != -1)
                                                    drawStringScroll(g, g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magicdescript, dx, dy, rw, rh);
                                            }

                                            for (int i = 0; i < 4; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, i + 6);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, i + 6);
                                                drawMagicBoard(g, actor.m_Skill[i], dx, dy);

                                                if (m_UI_select == 1 && i == m_ItemUseIndex) //移动光标
                                                {
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 12);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 12);
                                            // The arrow animation follows whether the selection is
                                            // even or odd. m_UIarrow needs two entries.
                                            m_UIarrow[m_UI_select % 2].DrawAnimation(g, -dx, -dy);

                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 10);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 10);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(4, 11);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(4, 11);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            if (m_UI_select == 2) //判断使用哪个面板
                                                drawSyUIBoard(g, 0, m_SelectBoardIndex, true, g_Global.m_ResManager.GetItem(itemindex, 1)[14] * 5, g_Global.m_ResManager.GetItem(itemindex, 1)[15]);

                                            if (m_UI_select == 3)
                                                drawSyUIBoard(g, 1, m_SelectBoardIndex, true, g_Global.m_ResManager.GetMagic(actor.m_Skill[m_ItemUseIndex]).m_magiclvrequire, -1);
                                            break;
                                        }
                                        case 6://商店界面
                                        {
                                            // This screen uses the same square-cell rule as the
                                            // equipment grid: cell width equals the strip height.
                                            int tw = m_ItemIcon[2].getHeight();
                                            int th = m_ItemIcon[2].getHeight();
                                            int itemicon, itemtype;
                                            int mw;
                                            int mh;
                                            int dx, dy, rw, rh;
                                            g.setColor(0);
                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, i + 2);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, i + 2);
                                                rw = m_MenuAni.getCollidesWidth(3, i + 2);
                                                rh = m_MenuAni.getCollidesHeight(3, i + 2);
                                                g.fillRect(dx, dy, rw, rh);
                                            }
                                            m_MenuAni.DrawAnimationFrame(g, 3, -1, -1);

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, 0);
                                            rw = m_UIselect.getCollidesWidth(0, 0);
                                            rh = m_UIselect.getCollidesHeight(0, 0);

                                            mw = (m_UIselect.getFrameWidth(0) - tw) / 2;
                                            mh = (m_UIselect.getFrameHeight(0) - th) / 2;

                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                {
                                                    m_UIselect.DrawAnimationFrame(g, 0, -(dx + j * rw), -(dy + i * rh));
                                                }
                                            int itemindex;
                                            //现有装备
                                            int curindex = -1;
                                            // Only tabs 2 and 3 have a matching equip slot, found
                                            // through m_UISHOPITEMNUM. Other tabs never show the
                                            // equipped marker.
                                            if (m_ItemTypeIndex == 2 || m_ItemTypeIndex == 3)
                                                curindex = actor.m_EquipItem[m_UISHOPITEMNUM[m_ItemTypeIndex]];
                                            for (int i = 0; i < UI_SE_HANG; i++)
                                                for (int j = 0; j < UI_SE_LIE; j++)
                                                {
                                                    if ((m_ItemShowIndex + i) * UI_SE_LIE + j < m_ShowItem.size())
                                                    {
                                                        itemindex = ((Integer) m_ShowItem.elementAt((m_ItemShowIndex + i) * UI_SE_LIE + j)).intValue();
                                                        itemtype = g_Global.m_ResManager.GetItem(itemindex, 1)[10];
                                                        itemicon = g_Global.m_ResManager.GetItem(itemindex, 1)[0];

                                                        g.setClip(j * rw + dx + mw, i * rh + dy + mh, tw, th);
                                                        g.drawImage(m_ItemIcon[itemtype], (j * rw + dx + mw) - itemicon * tw, i * rh + dy + mh, 18);
                                                        // Tab 0 hides item counts.
                                                        if (m_ItemTypeIndex != 0)
                                                            ToolsManager.DrawNumber(g, m_UIImage[11], g_Global.m_ResManager.GetItemCount(itemindex), j * rw + dx + mw + tw, i * rh + dy + mh + rh - 7, m_UIImage[11].getWidth() / 10, m_UIImage[11].getHeight(), 20);

                                                        if (curindex == itemindex)
                                                        {
                                                            g.drawImage(m_EquipIcon, j * rw + dx + mw, i * rh + dy + mh, 18);
                                                        }
                                                    }
                                                }
                                            if (m_UI_select == 1)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                m_UIselect.DrawAnimation(g, -(dx + (m_ItemUseIndex % UI_SE_LIE) * rw), -(dy + (m_ItemUseIndex / UI_SE_LIE) * rh));

                                                if (m_ItemShowIndex > 0)
                                                {
                                                    // The shop arrows use reference points 20 and 21 of
                                                    // the equipment frame, 2, not of the shop frame.
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 20);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 20);
                                                    m_UIarrow[0].DrawAnimation(g, -dx, -dy);
                                                }
                                                int linenum;
                                                if (m_ShowItem.size() % UI_SE_LIE > 0) linenum = m_ShowItem.size() / UI_SE_LIE + 1;
                                                else linenum = m_ShowItem.size() / UI_SE_LIE;
                                                if (linenum > m_ItemShowIndex + UI_SE_HANG)
                                                {
                                                    dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(2, 21);
                                                    dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(2, 21);
                                                    m_UIarrow[1].DrawAnimation(g, -dx, -dy);
                                                }
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(3, 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(3, 1);
                                                rw = m_MenuAni.getCollidesWidth(3, 1);
                                                rh = m_MenuAni.getCollidesHeight(3, 1);
                                                // The description is shown only while m_item_index
                                                // points inside the list.
                                                if (m_item_index < m_ShowItem.size())
                                                {
                                                    int picitemid = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                    drawStringScroll(g, g_Global.m_ResManager.GetItemName(picitemid) + g_Global.m_ResManager.GetItemDescript(picitemid), dx, dy, rw, rh);
                                                }
                                            }
                                            //绘制信息标题
                                            tw = m_Shoptitle.getWidth() / 5;
                                            th = m_Shoptitle.getHeight();

                                            int namew = m_Shopname.getWidth();
                                            int nameh = m_Shopname.getHeight() / 5;

                                            rw = m_UIselect.getFrameWidth(4);
                                            rh = m_UIselect.getFrameHeight(4);
                                            for (int i = 0; i < 5; i++)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, i);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, i);
                                                m_UIselect.DrawAnimationFrame(g, 4, -dx, -dy);

                                                g.setClip((rw - tw) / 2 + dx, (rh - th) / 2 + dy, tw, th);
                                                g.drawImage(m_Shoptitle, dx - i * tw + (rw - tw) / 2, (rh - th) / 2 + dy, 18);

                                                if (m_UI_select == 0 && i == m_ItemTypeIndex) //移动光标
                                                {
                                                    g.setClip(dx, dy - nameh, namew, nameh);
                                                    g.drawImage(m_Shopname, dx, dy - (i + 1) * nameh, 18);
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            //金钱
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, 7);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);
                                            //修为
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(3, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(3, 8);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            // Boards are chosen as follows. Values 4 and 5 pick an
                                            // equip or unequip board by comparing with equip slot
                                            // 0 on tab 2 and with slot 2 otherwise. Values 2, 3
                                            // and 6 use the board m_UISHOPB assigns to the tab.
                                            if (m_UI_select > 1 && m_UI_select < 7) //判断使用哪个面板
                                            {
                                                if (m_UI_select == 4 || m_UI_select == 5)
                                                {
                                                    curindex = actor.m_EquipItem[m_ItemTypeIndex == 2 ? 0 : 2];
                                                    itemindex = ((Integer) m_ShowItem.elementAt(m_item_index)).intValue();
                                                    if (curindex == itemindex)
                                                        drawSyUIBoard(g, 3, m_SelectBoardIndex, false, -1, -1);
                                                    else
                                                        drawSyUIBoard(g, 2, m_SelectBoardIndex, false, -1, -1);
                                                }
                                                else
                                                    drawSyUIBoard(g, m_UISHOPB[m_ItemTypeIndex], m_SelectBoardIndex, false, -1, -1);
                                            }
                                            if (m_UI_select == 7)
                                            {
                                                itemindex = ((Integer) m_ShowItem.elementAt(m_ItemUseIndex)).intValue();

                                                DrawBuySellBoard(g, GetItemName(itemindex), g_Global.m_ResManager.GetItem(itemindex, 1)[9] / 4, m_ItemNum, false);
                                            }
                                            if (m_UI_select == 8)
                                            {
                                                itemindex = ((Integer) m_ShowItem.elementAt(m_ItemUseIndex)).intValue();
                                                // The buy price is item column 9 × 5, against a sell
                                                // price of column 9 / 4 in value 7.
                                                DrawBuySellBoard(g, GetItemName(itemindex), g_Global.m_ResManager.GetItem(itemindex, 1)[9] * 5, m_ItemNum, true);
                                            }
                                            break;
                                        }
                                        case 7://成就界面
                                        {
                                            int dx, dy, rw, rh;
                                            g.setColor(0);
                                            for (int i = 0; i < 2; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getCollidesX(5, i + 1);
                                                dy = m_UIReferencePosY + m_MenuAni.getCollidesY(5, i + 1);
                                                rw = m_MenuAni.getCollidesWidth(5, i + 1);
                                                rh = m_MenuAni.getCollidesHeight(5, i + 1);
                                                g.fillRect(dx, dy, rw, rh);
                                            }

                                            rw = m_UIselect.getFrameWidth(3);
                                            rh = m_UIselect.getFrameHeight(3);

                                            for (int i = 0; i < 3; i++)
                                            {
                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, i);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, i);
                                                m_UIselect.DrawAnimationFrame(g, 3, -dx, -dy);

                                                // The three m_SmsIcon cells are centred in select
                                                // frame 3 at reference points 0–2.
                                                g.setClip((rw - m_SmsIcon.getWidth() / 3) / 2 + dx, (rh - m_SmsIcon.getHeight()) / 2 + dy, m_SmsIcon.getWidth() / 3, m_SmsIcon.getHeight());
                                                g.drawImage(m_SmsIcon, dx - m_SmsIcon.getWidth() / 3 * i + (rw - m_SmsIcon.getWidth() / 3) / 2, (rh - m_SmsIcon.getHeight()) / 2 + dy, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                if (m_UI_select == 2 && i == m_ItemUseIndex) //移动光标
                                                {
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                            }

                                            rw = m_UIselect.getFrameWidth(1);
                                            rh = m_UIselect.getFrameHeight(1);
                                            for (int i = 0; i < 4; i++)
                                            {
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                                dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, i + 3);
                                                dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, i + 3);
                                                m_UIselect.DrawAnimationFrame(g, 1, -dx, -dy);

                                                //画成就
                                                g.setClip((rw - m_AchievementIcon.getWidth() / 4) / 2 + dx, (rh - m_AchievementIcon.getHeight()) / 2 + dy, m_AchievementIcon.getWidth() / 4, m_AchievementIcon.getHeight());
                                                g.drawImage(m_AchievementIcon, dx - m_AchievementIcon.getWidth() / 4 * i + (rw - m_AchievementIcon.getWidth() / 4) / 2, (rh - m_AchievementIcon.getHeight()) / 2 + dy, 18);

                                                if (m_UI_select == 0 && i == m_ItemTypeIndex) //移动光标
                                                {
                                                    g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                    m_UIselect.DrawAnimation(g, -dx, -dy);
                                                }
                                                //当前成就
                                                if (actor.m_EquipItem[6] != -1)
                                                {
                                                    int index = ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 3)).intValue();
                                                    if (index == i)
                                                        g.drawImage(m_EquipIcon, dx + 3, dy + 3, 18);
                                                }
                                            }

                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, 7);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, 7);
                                            darwMoney(g, actor.GetPropertyValue(8, false), dx, dy, true);

                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(5, 8);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(5, 8);
                                            darwMoney(g, actor.m_SkillPoint, dx, dy, false);

                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(5, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(5, 0);
                                            rw = m_MenuAni.getCollidesWidth(5, 0);
                                            rh = m_MenuAni.getCollidesHeight(5, 0);
                                            if (m_UI_select == 0)
                                            {
                                                //根据编号去所有的成就中找到编号一样而且第一个就是含有该项信息的成就
                                                int index = -1;
                                                // The first achievement with state flag 2 set and
                                                // data field 4 equal to this tab's category supplies
                                                // the text. If none matches, the placeholder string
                                                // is shown.
                                                for (int i = 0; i < g_Global.m_ResManager.GetAchievementSize(); i++)
                                                {
                                                    if (g_Global.m_ResManager.GetAchievementState(i, 2))
                                                    {
                                                        if (((Integer) g_Global.m_ResManager.GetAchievementData(i, 4)).intValue() == m_Achievementnum[m_ItemTypeIndex])
                                                        {
                                                            index = i;
                                                            break;
                                                        }
                                                    }
                                                }
                                                if (index > -1)
                                                {
                                                    String infor = (String) g_Global.m_ResManager.GetAchievementData(index, 1);
                                                    infor += (String) g_Global.m_ResManager.GetAchievementData(index, 2);
                                                    drawScroll(g, infor, dx, dy, rw, rh);
                                                }
                                                else
                                                {
                                                    String infor = "尚未激活成就";
                                                    drawScroll(g, infor, dx, dy, rw, rh);
                                                }
                                            }
                                            else if (m_UI_select == 2)
                                            {
                                                // In selection 2 the text is whatever tmpst
                                                // currently holds.
                                                drawScroll(g, tmpst, dx, dy, rw, rh);
                                            }

                                            if (m_UI_select == 1)
                                            {
                                                //判断当前成就是不是已经装备,如果是那么换成其他的界面
                                                if (actor.m_EquipItem[6] != -1
                                                        && ((Integer) g_Global.m_ResManager.GetAchievementData(actor.m_EquipItem[6], 4)).intValue() == m_Achievementnum[m_ItemTypeIndex])
                                                    drawSyUIBoard(g, 8, m_SelectBoardIndex, false, -1, -1);
                                                else
                                                    drawSyUIBoard(g, 7, m_SelectBoardIndex, false, -1, -1);
                                            }
                                            break;
                                        }
                                        case 10:
                                        {
                                            int dx, dy, dw, dh;
                                            dx = m_UIReferencePosX + m_MenuAni.getCollidesX(9, 2);
                                            dy = m_UIReferencePosY + m_MenuAni.getCollidesY(9, 2);
                                            dw = m_MenuAni.getCollidesWidth(9, 2);
                                            dh = m_MenuAni.getCollidesHeight(9, 2);
                                            drawBoard(g, 0, dx, dy, dw, dh);

                                            m_MenuAni.DrawAnimationFrame(g, 9, -1, -1);
                                            dx = m_UIReferencePosX + m_MenuAni.getRefrencePointX(9, 0);
                                            dy = m_UIReferencePosY + m_MenuAni.getRefrencePointY(9, 0);
                                            g.setColor(0xffffff);
                                            g.drawString("是否开启音乐", dx, dy, 17);
                                            break;
                                        }
                                        case 11:
                                            g.setColor(0xffffff);
                                            g.drawString("是否返回主菜单？", Define.SCREEN_WIDTH / 2 + 30, (Define.SCREEN_HEIGHT - Define.FONTHEIGHT) / 2, 17);
                                            break;
                                        default:
                                            break;
                                    }
                                    break;
                                default:
                                    break;
                            }
                            break;
                        case 2:
                        {
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            m_MenuAni.DrawAnimation(g, -1, -1);
                            int rx, ry, rw, rh;
                            // The four collision reads use the menu's current sequence frame, so
                            // the clip follows whichever frame the animation has reached.
                            rx = m_UIReferencePosX + m_MenuAni.getCollidesX(m_MenuAni.getSequenceFrame(), 0);
                            ry = m_UIReferencePosY + m_MenuAni.getCollidesY(m_MenuAni.getSequenceFrame(), 0);
                            rw = m_MenuAni.getCollidesWidth(m_MenuAni.getSequenceFrame(), 0);
                            rh = m_MenuAni.getCollidesHeight(m_MenuAni.getSequenceFrame(), 0);
                            // The clip is left on this box when the switch ends. Unless the flash
                            // fill below resets it, anything else drawn on this frame is confined
                            // to the box.
                            g.setClip(rx, ry, rw, rh);
                            break;
                        }
                        case 3:
                        {
                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            // The quest screen starts from a full white fill, and the board area
                            // is then blacked out.
                            g.setColor(0x00ffffff);
                            g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                            int dx, dy, dw, dh;
                            dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(1, 0);
                            dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(1, 0);
                            dw = m_QMenuAni.getCollidesWidth(1, 0);
                            dh = m_QMenuAni.getCollidesHeight(1, 0);
                            g.setColor(0);
                            g.fillRect(dx, dy, dw, dh);

                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                            m_QMenuAni.DrawAnimationFrame(g, 1, -1, -1);
                            switch (m_CurrentMenuState)
                            {
                                case 0:
                                    m_QMenuAni.DrawAnimationFrame(g, 2, -1, -1);
                                    for (int i = 0; i < 4; i++)
                                    {
                                        dx = m_UIReferencePosX + m_QMenuAni.getRefrencePointX(2, i);
                                        dy = m_UIReferencePosY + m_QMenuAni.getRefrencePointY(2, i);
                                        m_QWorld.DrawAnimationFrame(g, i, -dx, -dy);
                                        //判断锁
                                        if (!Questlock[i])
                                        {
                                            // Lock overlays and the cursor use raw reference
                                            // points. Unlike the world icons, they are not shifted
                                            // by m_UIReferencePosX/Y.
                                            dx = m_QMenuAni.getRefrencePointX(2, i + 4);
                                            dy = m_QMenuAni.getRefrencePointY(2, i + 4);
                                            m_QMenuAni.DrawAnimationFrame(g, 52, -dx, -dy);
                                        }
                                    }

                                    if (isQuestlockAni)
                                    {
                                        dx = m_QMenuAni.getRefrencePointX(2, Questlockaninum + 4);
                                        dy = m_QMenuAni.getRefrencePointY(2, Questlockaninum + 4);
                                        m_QMenuAni.DrawAnimation(g, -dx, -dy);
                                        // Returning here ends Paint while the lock animation
                                        // plays. The cursor, the arrows and the flash fill are not
                                        // drawn on that frame.
                                        return;
                                    }
                                    dx = m_QMenuAni.getRefrencePointX(2, m_QuestTypeIndex);
                                    dy = m_QMenuAni.getRefrencePointY(2, m_QuestTypeIndex);
                                    // The cursor frame counts up from 36 in steps of m_curaniDelay
                                    // / m_curaninum ticks. With delay 8 and num 2 the step is 4,
                                    // so counter 0–3 gives frame 36 and 4–7 gives 37.
                                    // m_curaniDelay must be at least m_curaninum, or the divisor
                                    // is zero and the frame is abandoned.
                                    m_QMenuAni.DrawAnimationFrame(g, 36 + (qmenuanicurnum / (m_curaniDelay / m_curaninum)), -dx, -dy);

                                    dx = m_QMenuAni.getRefrencePointX(2, 8);
                                    dy = m_QMenuAni.getRefrencePointY(2, 8);
                                    // The same ticks-per-step division indexes arrowindex.
                                    // arrowindex must hold an entry for every value that
                                    // qmenuaniarrownum can reach after the division.
                                    m_QMenuAni.DrawAnimationFrame(g, 40 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    dx = m_QMenuAni.getRefrencePointX(2, 9);
                                    dy = m_QMenuAni.getRefrencePointY(2, 9);
                                    m_QMenuAni.DrawAnimationFrame(g, 46 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    break;
                                case 1:  //主线任务具体显示
                                {
                                    m_QMenuAni.DrawAnimationFrame(g, 3, -1, -1);

                                    int xx = m_QMenuAni.getRefrencePointX(4, 0);
                                    int xy = m_QMenuAni.getRefrencePointY(4, 0);
                                    int sx = m_QMenuAni.getRefrencePointX(4, 1);
                                    int sy = m_QMenuAni.getRefrencePointY(4, 1);
                                    int hx = m_QMenuAni.getRefrencePointX(4, 2);
                                    int hy = m_QMenuAni.getRefrencePointY(4, 2);
                                    int stx = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 1);
                                    int sty = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 1);
                                    int stw = m_QMenuAni.getCollidesWidth(4, 1);
                                    m_QMenuAni.getCollidesHeight(4, 1);

                                    int namex = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 2);
                                    int namey = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 2);
                                    m_QMenuAni.getCollidesWidth(4, 2);
                                    m_QMenuAni.getCollidesHeight(4, 2);

                                    int bx = m_UIReferencePosX + m_QMenuAni.getCollidesX(4, 3);
                                    int by = m_UIReferencePosY + m_QMenuAni.getCollidesY(4, 3);
                                    int bw = m_QMenuAni.getCollidesWidth(4, 3);
                                    int bh = m_QMenuAni.getCollidesHeight(4, 3);
                                    // Quests are listed three to a page, and iindex is the page
                                    // number. For example, m_QuestShowIndex 7 gives page 2, which
                                    // shows team entries 6, 7 and 8.
                                    int iindex = m_QuestShowIndex / 3;

                                    int numw = m_QMnum1.getWidth() / 12;
                                    int numh = m_QMnum1.getHeight();

                                    for (int i = 1; i < 4; i++)
                                    {
                                        // The last page may be short. The row loop stops at the
                                        // first index equal to the team length, so entries past
                                        // the end are never read.
                                        if (iindex * 3 + i - 1 == ResManager.QuestTeam[m_QuestTypeIndex].length) break;
                                        dx = m_QMenuAni.getRefrencePointX(3, i);
                                        dy = m_QMenuAni.getRefrencePointY(3, i);
                                        drawBoard(g, 1, dx + bx, dy + by, bw, bh);
                                        m_QMenuAni.DrawAnimationFrame(g, 4, -dx, -dy);
                                        int q_state = g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1]);
                                        if (q_state == 0)
                                        {
                                            m_QMenuAni.DrawAnimationFrame(g, 13, -dx - xx, -dy - xy);
                                            m_QMenuAni.DrawAnimationFrame(g, 20, -dx - hx, -dy - hy);
                                            for (int j = 0; j < 3; j++)
                                            {
                                                g.setClip(dx + stx + j * numw, dy + sty, numw, numh);
                                                // The unknown-quest counter is built from cells 11,
                                                // 10 and 9 of the 12-cell m_QMnum1 strip, drawn left
                                                // to right. Each clip shows one cell of width numw.
                                                g.drawImage(m_QMnum1, dx + stx - (11 - j) * numw, dy + sty, 18);
                                            }
                                            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                                            g.setColor(0xffffff);
                                            g.drawString("????", dx + namex, dy + namey, 18);
                                        }
                                        else
                                        {
                                            int lv = Integer.parseInt((String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 4));
                                            int Qagainnum = g_Global.m_ResManager.GetQuestAgainnum(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1]);

                                            // Qagainnum packs two numbers, which are split as
                                            // value / 100 and value % 100. For example, 305 is
                                            // drawn as 3 and 5.
                                            ToolsManager.DrawMinMaxNumber(g, m_QMnum1, Qagainnum / 100, Qagainnum % 100, dx + stx + (stw - numw) / 2, dy + sty, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());
                                            // The level is drawn as two digit frames: tens from 10
                                            // + lv / 10 and units from 14 + lv % 10. For example,
                                            // lv 23 uses frames 12 and 17.
                                            m_QMenuAni.DrawAnimationFrame(g, 10 + lv / 10, -dx - xx, -dy - xy);
                                            // State 2 plays the running animation. Every other
                                            // state draws a still frame chosen through
                                            // qstateindex, so qstateindex must cover each state
                                            // that can occur.
                                            if (q_state == 2) m_QMenuAni.DrawAnimation(g, -dx - sx, -dy - sy);
                                            else m_QMenuAni.DrawAnimationFrame(g, qstateindex[q_state], -dx - sx, -dy - sy);
                                            m_QMenuAni.DrawAnimationFrame(g, 14 + lv % 10, -dx - hx, -dy - hy);

                                            g.setColor(0xffffff);
                                            g.drawString(
                                                    (String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 1),
                                                    dx + namex, dy + namey,
                                                    18);

                                            int Qaward[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][iindex * 3 + i - 1], 8);

                                            for (int j = 0; j < Qaward.length; j++)
                                            {
                                                int awardst = Qaward[j][0];
                                                int ax = m_QMenuAni.getRefrencePointX(4, awardst + 2);
                                                int ay = m_QMenuAni.getRefrencePointY(4, awardst + 2);
                                                // Award icons use frame 20 + type at reference point
                                                // type + 2.
                                                m_QMenuAni.DrawAnimationFrame(g, 20 + awardst, -dx - ax, -dy - ay);
                                            }
                                        }
                                    }

                                    // The cursor row is the position within the page, plus one
                                    // because reference point 0 of frame 3 is the title.
                                    dx = m_QMenuAni.getRefrencePointX(3, m_QuestShowIndex % 3 + 1);
                                    dy = m_QMenuAni.getRefrencePointY(3, m_QuestShowIndex % 3 + 1);
                                    m_QMenuAni.DrawAnimationFrame(g, 38 + (qmenuanicurnum / (m_curaniDelay / m_curaninum)), -dx, -dy);

                                    //完成状态标题
                                    dx = m_QMenuAni.getRefrencePointX(3, 0);
                                    dy = m_QMenuAni.getRefrencePointY(3, 0);
                                    // The title follows the quest under the cursor, not the page.
                                    // qstateindexname must cover every state.
                                    int q_state = g_Global.m_ResManager.GetQuestState(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex]);
                                    m_QMenuAni.DrawAnimationFrame(g, qstateindexname[q_state], -dx, -dy);

                                    //左右箭头
                                    dx = m_QMenuAni.getRefrencePointX(3, 4);
                                    dy = m_QMenuAni.getRefrencePointY(3, 4);
                                    // Frames 49 and 43 are the arrow bases on the list page,
                                    // against 40 and 46 on the world page. Both use the same
                                    // arrowindex step.
                                    m_QMenuAni.DrawAnimationFrame(g, 49 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);
                                    dx = m_QMenuAni.getRefrencePointX(3, 5);
                                    dy = m_QMenuAni.getRefrencePointY(3, 5);
                                    m_QMenuAni.DrawAnimationFrame(g, 43 + arrowindex[qmenuaniarrownum / (m_arrowaniDelay / m_arrowaninum)], -dx, -dy);

                                    //绘制滚动条
                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(3, 0);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(3, 0);
                                    dw = m_QMenuAni.getCollidesWidth(3, 0);
                                    m_QMenuAni.getCollidesHeight(3, 0);
                                    // The page count is the team length divided by three, rounded
                                    // up. For example, 7 quests give 3 pages. An empty team gives
                                    // 0, and the division on the next line would then throw.
                                    int gundongnum = ResManager.QuestTeam[m_QuestTypeIndex].length / 3 + (ResManager.QuestTeam[m_QuestTypeIndex].length % 3 == 0 ? 0 : 1);
                                    // Each page gets an equal slot of the bar. Each marker is 4×8
                                    // and centred in its slot. For example, dw 60 and 3 pages give
                                    // 20-pixel slots with markers at offsets 8, 28 and 48.
                                    int rrw = dw / gundongnum;
                                    int rkw = 4;//矩形宽度
                                    int rkh = 8;
                                    for (int i = 0; i < gundongnum; i++)
                                    {
                                        if (i == iindex) g.setColor(0x8f8f8f);
                                        else g.setColor(0x383828);

                                        g.fillRect(rrw * i + dx + (rrw - rkw) / 2, dy, rkw, rkh);
                                    }

                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(3, 1);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(3, 1);
                                    dw = m_QMenuAni.getCollidesWidth(3, 1);
                                    m_QMenuAni.getCollidesHeight(3, 1);
                                    ToolsManager.DrawMinMaxNumber(g, m_QMnum1, iindex + 1, gundongnum, dx + dw / 2, dy, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());

                                    break;
                                }
                                case 2:
                                case 3:
                                {
                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(5, 1);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(5, 1);
                                    dw = m_QMenuAni.getCollidesWidth(5, 1);
                                    dh = m_QMenuAni.getCollidesHeight(5, 1);
                                    drawBoard(g, 0, dx, dy, dw, dh);

                                    dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(5, 2);
                                    dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(5, 2);
                                    dw = m_QMenuAni.getCollidesWidth(5, 2);
                                    dh = m_QMenuAni.getCollidesHeight(5, 2);
                                    g.setColor(0);
                                    g.fillRect(dx, dy, dw, dh);

                                    m_QMenuAni.DrawAnimationFrame(g, 5, -1, -1);

                                    dx = m_QMenuAni.getRefrencePointX(5, 0);
                                    dy = m_QMenuAni.getRefrencePointY(5, 0);
                                    int Qaward[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 8);

                                    int numw = m_QMnum2.getWidth() / 11;
                                    int numh = m_QMnum2.getHeight();

                                    // At most three awards are drawn. A shorter award list stops
                                    // the loop early.
                                    for (int j = 0; j < 3; j++)
                                    {
                                        if (j == Qaward.length) break;
                                        int awardst = Qaward[j][0];
                                        int ax = m_QMenuAni.getRefrencePointX(5, j + 1);
                                        int ay = m_QMenuAni.getRefrencePointY(5, j + 1);
                                        m_QMenuAni.DrawAnimationFrame(g, 30 + awardst, -ax, -ay);

                                        int axx = m_QMenuAni.getCollidesX(30 + awardst, 0);
                                        int ayy = m_QMenuAni.getCollidesY(30 + awardst, 0);
                                        g.setColor(0xffff00);
                                        switch (Qaward[j][0])
                                        {
                                            case 1:
                                            case 2:
                                            case 3:
                                                String.valueOf(Qaward[j][1]);
                                                ToolsManager.DrawNumber(g, m_QMnum2, Qaward[j][1], m_UIReferencePosX + ax + axx, m_UIReferencePosY + ay + ayy, numw, numh, 18);
                                                break;
                                            case 4:
                                            case 5:
                                                // For types 4 and 5, field 1 is an item id and field
                                                // 2 a count. The count's position is estimated as
                                                // FONTWIDTH × (name length - 1).
                                                String st = g_Global.m_ResManager.GetItemName(Qaward[j][1]);
                                                drawStringScroll(g, st, m_UIReferencePosX + ax + axx, m_UIReferencePosY + ay + ayy + 2, 0, 0);
                                                ToolsManager.DrawNumber(g, m_QMnum2, Qaward[j][2], m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1), m_UIReferencePosY + ay + ayy + 5, numw, numh, 18);
                                                // The last cell of the 11-cell m_QMnum2 strip is
                                                // drawn just left of the count.
                                                g.setClip(m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1) - numw, m_UIReferencePosY + ay + ayy + 5, numw, numh);
                                                g.drawImage(m_QMnum2, m_UIReferencePosX + ax + axx + Define.FONTWIDTH * (st.length() - 1) - numw * 11, m_UIReferencePosY + ay + ayy + 5, 18);
                                                g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                                                break;
                                            default:
                                                break;
                                        }
                                    }

                                    if (m_CurrentMenuState == 2)
                                    {
                                        m_QMenuAni.DrawAnimationFrame(g, 29, -dx, -dy);

                                        m_QMenuAni.DrawAnimationFrame(g, 6, -1, -1);

                                        dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(6, 0);
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 0);
                                        dw = m_QMenuAni.getCollidesWidth(6, 0);
                                        dh = m_QMenuAni.getCollidesHeight(6, 0);

                                        drawScroll(g, (String) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 2), dx, dy, dw, dh);

                                        dx = m_UIReferencePosX + m_QMenuAni.getCollidesX(6, 1);
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 1);
                                        dw = m_QMenuAni.getCollidesWidth(6, 1);
                                        m_QMenuAni.getCollidesHeight(6, 1);
                                        int Qrequair[][] = (int[][]) g_Global.m_ResManager.GetQuestData(ResManager.QuestTeam[m_QuestTypeIndex][m_QuestShowIndex], 7);
                                        // Progress is drawn as field 3 over field 2 of the first
                                        // requirement row.
                                        ToolsManager.DrawMinMaxNumber(g, m_QMnum1, Qrequair[0][3], Qrequair[0][2], dx + dw / 2, dy, m_QMnum1.getWidth() / 12, m_QMnum1.getHeight());
                                        dx = m_UIReferencePosX + m_QMenuAni.getRefrencePointX(6, 0);
                                        dy = m_UIReferencePosY + m_QMenuAni.getRefrencePointY(6, 0);
                                        g.setClip(dx, dy, m_QRequair.getWidth(), m_QRequair.getHeight() / 8);
                                        // m_QRequair has eight rows, and requirement field 0 is
                                        // one-based. For example, type 1 shows row 0.
                                        g.drawImage(m_QRequair, dx, dy - m_QRequair.getHeight() / 8 * (Qrequair[0][0] - 1), 18);
                                    }
                                    else
                                    {
                                        m_QMenuAni.DrawAnimationFrame(g, 30, -dx, -dy);
                                        // The box animation's x is fixed at 3. Only y follows the
                                        // reference position.
                                        dx = 3;
                                        dy = m_UIReferencePosY + m_QMenuAni.getCollidesY(6, 0);

                                        m_QBox.DrawAnimation(g, -dx, -dy);
                                    }
                                    break;
                                }
                                default:
                                    break;
                            }
                            break;
                        }
                        default:
                            break;
                    }
                    if (m_FlashScreen)
                    {
                        // The flash covers the whole screen, menus included, in the stored RGB
                        // colour. The clip is reset first, so a clip left by state 2 does not
                        // limit it.
                        g.setColor(m_FlashColor[0], m_FlashColor[1], m_FlashColor[2]);
                        g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);

                        g.fillRect(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
                    }
                }
            }
            else  //帮助层
            {
                m_help.draw(g);
            }
        }
        catch (Exception err)
        {
        }
    }
}
