package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import java.util.Vector;

/**
 * Draws one layer's sprites back to front by bottom edge, so lower objects overlap higher ones. On
 * layer 0 the map's front animations are sorted in with them.
 */
public class UI_Scene implements Framework
{
    public static Vector m_SprVec;
    public Vector m_Sort  = new Vector();
    public short[] m_IngoreMonster = null;
    public  AniManager m_AniDizziness = null;  //眩晕动画    
    
    public void DrawSprite(Graphics g, int layer)
    {
        // m_Sort is reused on every call, and clearing it drops items left from the previous
        // layer.
        m_Sort.removeAllElements();
        int i;

        for (i = 0; i < m_SprVec.size(); i++)
        {
            Sprite s = (Sprite) m_SprVec.elementAt(i);
            //跳过 m_IngoreMonster 中列出的精灵
            if (m_IngoreMonster != null)
            {
                boolean isIngore = false;
                for (int j = 0; j < m_IngoreMonster.length; j++)
                {
                    // The ignore list matches on m_Index, so every sprite with a listed index is
                    // skipped on every layer.
                    if (m_IngoreMonster[j] == s.m_Index)
                    {
                        isIngore = true;
                        break;
                    }
                }
                if (isIngore)
                    continue;
            }

            if (s.isVisiable && s.isAllVisiable && s.m_AtLayer == layer)
            {
                // A dead sprite is still drawn while isDeadAni is set.
                if (!s.isDead || s.isDeadAni)
                {
                    // Culling works in screen space: world position minus the view origin, tested
                    // against the screen rectangle.
                    int sx = s.GetSpriteLeftPos() - g_Global.m_MapManager.GetViewX();
                    int sy = s.GetSpriteTopPos(false) - g_Global.m_MapManager.GetViewY();
                    int sw = s.GetSpriteWidth();
                    int sh = s.GetSpriteHeight(false);
                    if (ToolsManager.InsertRect(sx, sy, sw, sh, 0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT))
                    {

                        // Layer 5 sprites are drawn in m_SprVec order. Only layer 0 adds front
                        // animations, so m_Sort stays empty here and the method returns at the
                        // size check.
                        if (layer == 5)
                        {
                            s.DrawSprite(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                        } //第5层直接绘制，不参与排序
                        else
                        {
                            m_Sort.addElement(s);
                        }
                    }
                }
            }
        }
        // From here m_Sort mixes Sprite objects with Integer indices into the map's front
        // animation list. The sort and draw loops tell them apart with instanceof.
        if (layer == 0)
        {

            for (i = 0; i < g_Global.m_MapManager.GetAniFrontVec().size(); i++)
            {
                int sx = g_Global.m_MapManager.GetAniFrontX(i) - g_Global.m_MapManager.GetViewX();
                int sy = g_Global.m_MapManager.GetAniFrontY(i) - g_Global.m_MapManager.GetViewY();
                int sw = g_Global.m_MapManager.GetAniFrontWidth(i);
                int sh = g_Global.m_MapManager.GetAniFrontHeight(i);

                if (ToolsManager.InsertRect(sx, sy, sw, sh, 0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT))
                {
                    m_Sort.addElement(new Integer(i));
                } //前面的动画
            }
        }

        if (m_Sort.size() == 0)
        {
            return;
        }
        // Indices are sorted instead of the elements, so m_Sort keeps its insertion order.
        int[] SortIndex = new int[m_Sort.size()];
        for (i = 0; i < SortIndex.length; i++)
        {
            SortIndex[i] = i;
        }

        //按底边位置冒泡排序，底边较高者先绘制
        for (i = 0; i < m_Sort.size(); i++)
        {
            for (int j = 0; j < m_Sort.size() - i - 1; j++)
            {
                Sprite spr1 = null;
                Sprite spr2 = null;
                int frontIndex1 = -1;
                int frontIndex2 = -1;

                if (m_Sort.elementAt(SortIndex[j]) instanceof Sprite)
                {
                    spr1 = (Sprite) m_Sort.elementAt(SortIndex[j]);
                }
                else
                {
                    frontIndex1 = ((Integer) m_Sort.elementAt(SortIndex[j])).intValue();
                }

                if (m_Sort.elementAt(SortIndex[j + 1]) instanceof Sprite)
                {
                    spr2 = (Sprite) m_Sort.elementAt(SortIndex[j + 1]);
                }
                else
                {
                    frontIndex2 = ((Integer) m_Sort.elementAt(SortIndex[j + 1])).intValue();
                }

                if (spr1 != null && spr2 != null)
                {
                    // Swaps only on a strictly greater bottom edge, so equal bottoms keep
                    // insertion order, with sprites before front animations. E.g. a sprite with
                    // top 100 and height 40 (bottom 140) is drawn before an animation at y 120
                    // with height 30 (bottom 150).
                    if (spr1.GetSpriteTopPos(false) + spr1.GetSpriteHeight(false) > spr2.GetSpriteTopPos(false) + spr2.GetSpriteHeight(false))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 == null && spr2 == null)
                {
                    if (g_Global.m_MapManager.GetAniFrontY(frontIndex1) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex1) > g_Global.m_MapManager.GetAniFrontY(frontIndex2) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex2))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 != null && spr2 == null)
                {
                    if (spr1.GetSpriteTopPos(false) + spr1.GetSpriteHeight(false) > g_Global.m_MapManager.GetAniFrontY(frontIndex2) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex2))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
                else if (spr1 == null && spr2 != null)
                {
                    if (g_Global.m_MapManager.GetAniFrontY(frontIndex1) + g_Global.m_MapManager.GetAniFrontHeight(frontIndex1) > spr2.GetSpriteTopPos(false) + spr2.GetSpriteHeight(false))
                    {
                        int temp = SortIndex[j];
                        SortIndex[j] = SortIndex[j + 1];
                        SortIndex[j + 1] = temp;
                    }
                }
            }
        }

        for (i = 0; i < m_Sort.size(); i++)
        {
            if (m_Sort.elementAt(SortIndex[i]) instanceof Sprite)
            {
                Sprite spr = (Sprite) m_Sort.elementAt(SortIndex[i]);
                spr.DrawSprite(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                if (spr.isDizziness)
                {
                    // The dizziness effect is placed at point 0 of the sprite's last frame. It is
                    // drawn right after that sprite, so it sits above it but under later ones.
                    // m_AniDizziness must be set before any sprite is dizzy.
                    int framecount = spr.GetFrameCountInAniFile() - 1;
                    int[] xy = spr.GetFramePointData(framecount, 0);
                    m_AniDizziness.SetPostion(xy[0], xy[1]);
                    m_AniDizziness.DrawAnimation(g, g_Global.m_MapManager.GetViewX(), g_Global.m_MapManager.GetViewY());
                }
            }
            else
            {
                g_Global.m_MapManager.DrawAniFrontMap(g, ((Integer) m_Sort.elementAt(SortIndex[i])).intValue());
            }
        }
    }
}
