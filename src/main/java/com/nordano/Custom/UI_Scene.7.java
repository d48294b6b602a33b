package com.nordano.Custom;

import com.nordano.Extend.Define;
import com.nordano.Extend.Framework;
import com.nordano.arpgengine.AniManager;
import com.nordano.arpgengine.ToolsManager;
import com.game.Engine.Graphics;
import com.game.Engine.Image;

public class UI_Scene implements Framework
{
    public AniManager m_MenuAni = null;
    
    public int m_SelectAction;
    
    public int m_UIReferencePosX;
    public int m_UIReferencePosY;
    
    public Image m_PanelImg;
    public Image m_MoneyImg;
    public Image m_RedNumImg; 
    public Image m_GrueenNumImg; 
    public Image m_PlusImg;
    public Image m_MinusImg;
    public Image m_BuySellImg;
    public Image m_ArrowImg;
    
// --------------------------------------------------------------------------------------
    
    public void DrawRefinery(Graphics g, int curUI, Sprite actor, int itemIndex)
    {
        // The clip is reset first because the methods here leave it narrowed.
        g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
        
        // Reference points 0 to 11 below are read from the current frame of animation 9, so this
        // must be set before any of them. The closing SetAnimation(curUI) gives the caller its
        // animation back.
        m_MenuAni.SetAnimation(9);
        m_MenuAni.DrawAnimation(g, -1, -1);
        
        int itemindex = itemIndex;
        // Columns of GetItem(index, 1): 13 is the next item's index, 11 and 12 are drawn at
        // reference points 0 and 1, and 14 is the cost. The cost is shown times 5 unless
        // m_SelectAction is 1.
        int nextIndex = g_Global.m_ResManager.GetItem(itemindex, 1)[13];
        int curClass = g_Global.m_ResManager.GetItem(itemindex, 1)[11];
        int maxClass = g_Global.m_ResManager.GetItem(itemindex, 1)[12];
        
        // Each gain is the next item's column minus the current one's. For example, 120 against
        // 100 gives 20; a lower next value gives a negative gain.
        int HpPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[2] - g_Global.m_ResManager.GetItem(itemindex, 1)[2];
        int MpPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[3] - g_Global.m_ResManager.GetItem(itemindex, 1)[3];
        int ActPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[4] - g_Global.m_ResManager.GetItem(itemindex, 1)[4];
        int DefPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[5] - g_Global.m_ResManager.GetItem(itemindex, 1)[5];
        int CritPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[8] - g_Global.m_ResManager.GetItem(itemindex, 1)[8];
        int HitPlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[7] - g_Global.m_ResManager.GetItem(itemindex, 1)[7];
        int HedgePlus = g_Global.m_ResManager.GetItem(nextIndex, 1)[6] - g_Global.m_ResManager.GetItem(itemindex, 1)[6];
        
        //绘制
        //当前星/最大星
        ToolsManager.DrawNumber(g, m_RedNumImg, curClass, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 0), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 0), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 20);
        ToolsManager.DrawNumber(g, m_RedNumImg, maxClass, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 1), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 1), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        
        //条目
        g.drawImage(HpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2), 20);
        // A negative gain uses the minus image and green digits and draws its magnitude. Zero
        // counts as a plus.
        ToolsManager.DrawNumber(g, HpPlus < 0 ? m_GrueenNumImg : m_RedNumImg, HpPlus < 0 ? -HpPlus : HpPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 2), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 2), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(MpPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3), 20);
        ToolsManager.DrawNumber(g, MpPlus < 0 ? m_GrueenNumImg : m_RedNumImg, MpPlus < 0 ? -MpPlus : MpPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 3), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 3), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(ActPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4), 20);
        ToolsManager.DrawNumber(g, ActPlus < 0 ? m_GrueenNumImg : m_RedNumImg, ActPlus < 0 ? -ActPlus : ActPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 4), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 4), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(DefPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5), 20);
        ToolsManager.DrawNumber(g, DefPlus < 0 ? m_GrueenNumImg : m_RedNumImg, DefPlus < 0 ? -DefPlus : DefPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 5), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 5), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(CritPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6), 20);
        ToolsManager.DrawNumber(g, CritPlus < 0 ? m_GrueenNumImg : m_RedNumImg, CritPlus < 0 ? -CritPlus : CritPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 6), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 6), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(HitPlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7), 20);
        ToolsManager.DrawNumber(g, HitPlus < 0 ? m_GrueenNumImg : m_RedNumImg, HitPlus < 0 ? -HitPlus : HitPlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 7), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 7), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        g.drawImage(HedgePlus < 0 ? m_MinusImg : m_PlusImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8), 20);
        ToolsManager.DrawNumber(g, HedgePlus < 0 ? m_GrueenNumImg : m_RedNumImg, HedgePlus < 0 ? -HedgePlus : HedgePlus, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 8), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 8), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        //花费
        ToolsManager.DrawNumber(g, m_RedNumImg, g_Global.m_ResManager.GetItem(itemindex, 1)[14] * (m_SelectAction == 1 ? 1 : 5), m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 9), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 9), m_RedNumImg.getWidth() / 10, m_RedNumImg.getHeight(), 18);
        
        //选项
        int FONTW = 19;
        // pw = 95 and ph = 23. Boxes start 47 px left of and 11 px above reference points 10 and
        // 11, so they sit about centred on them.
        int pw = FONTW * 5, ph = FONTW + 4;
        for(int i = 0; i < 2; i++)
        {
            // Only the box at m_SelectAction gets the lighter fill.
            if(i == m_SelectAction)
                g.setColor(0x1D4759);
            else
                g.setColor(0x0E1A1E);
            g.fillRoundRect(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), i + 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), i + 10) - 11, pw, ph, 10, 10);
            g.setColor(0xFFFFFF);
            g.drawRoundRect(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), i + 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), i + 10) - 11, pw, ph, 10, 10);
        }

        //选项0
        g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 10) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 10) - 11 + 2, pw, FONTW);
        // m_PanelImg is a strip of labels, each FONTW high. With the clip one row tall, drawing
        // the image n*FONTW higher shows label n. Option 0 uses row 6 (plus 9 px) and option 1
        // uses row 7. The clip starts 2 px inside the box.
        g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 10), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 10) - 6 * FONTW - 9, 17);
        
        //选项1
        g.setClip(m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 11) - 47, m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 11) - 11 + 2, pw, FONTW);
        g.drawImage(m_PanelImg, m_UIReferencePosX + m_MenuAni.getRefrencePointX(m_MenuAni.getSequenceFrame(), 11), m_UIReferencePosY + m_MenuAni.getRefrencePointY(m_MenuAni.getSequenceFrame(), 11) - 7 * FONTW - 9, 17);
        
        //UI
        m_MenuAni.SetAnimation(curUI);
    }
    
    public void DrawBuySellBoard(Graphics g, String name, int value, int num, boolean isbuy)
    {
        int FONTW = 11;
        int FONTH = Define.FONTHEIGHT;
        
        // w = 121 with x at centre minus 60, so the board is roughly centred. h is six font
        // heights, centred vertically.
        int w = FONTW * 11;
        int h = FONTH * 6;
        int x = Define.SCREEN_WIDTH / 2 - 60;
        int y = Define.SCREEN_HEIGHT / 2 - h / 2;
        
        // m_BuySellImg holds two frames stacked vertically and m_ArrowImg holds two side by side.
        // Each clip below is half the image, so it shows one frame.
        int bsW = m_BuySellImg.getWidth(), bsH = m_BuySellImg.getHeight() >> 1;
        int aW = m_ArrowImg.getWidth() >> 1, aH = m_ArrowImg.getHeight();
        
        //边框
        ToolsManager.drawBorder(g, x, y, w, h, ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
        
        //标签
        g.setClip((Define.SCREEN_WIDTH - m_PanelImg.getWidth()) >> 1, y + 5, m_PanelImg.getWidth(), FONTW);
        // isbuy picks label row 12 or row 4, using the 11 px FONTW for the offset.
        g.drawImage(m_PanelImg, (Define.SCREEN_WIDTH - m_PanelImg.getWidth()) >> 1, y + 5 - (isbuy ? 12 : 4) * FONTW, 18);

        //BUY/SELL(上)
        g.setClip(x + 14, y + 7 + FONTH * 3, bsW, bsH);
        g.drawImage(m_BuySellImg, x + 14, (y + 7 + FONTH * 3) , 18);
        
        //BUY/SELL(下)
        g.setClip(x + 14, y + 7 + FONTH * 4, bsW, bsH);
        // The image is drawn bsH higher inside a clip of the same size, so its lower half shows.
        g.drawImage(m_BuySellImg, x + 14, (y + 7 + FONTH * 4) - bsH, 18);
        
        //箭头(1)
        g.setClip(x + 20 + bsW, y + 7 + FONTH * 3, aW, aH);
        g.drawImage(m_ArrowImg, x + 20 + bsW, (y + 7 + FONTH * 3), 18);
        
        //箭头(2)
        g.setClip(x + 20 + 55 + aW, y + 7 + FONTH * 3, aW, aH);
        // The clip starts aW to the right of where the image is drawn, so the right-hand arrow
        // frame shows.
        g.drawImage(m_ArrowImg, x + 20 + 55, (y + 7 + FONTH * 3), 18);
        
        //値
        ToolsManager.DrawNumber(g, m_MoneyImg, num, x + 20 + 44, (y + 7 + FONTH * 3), m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 17);
        // The lower figure is the unit value times num.
        ToolsManager.DrawNumber(g, m_MoneyImg, value * num, x + 20 + 44, (y + 7 + FONTH * 4), m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 17);
        
        //name
        g.setColor(0xFFFFFF);
        g.drawString(name, Define.SCREEN_WIDTH >> 1, y + 10 + FONTW, 17);
    }
    
    /**
     * A title of -1 means no title row. Otherwise title is a row of m_PanelImg, and value is drawn
     * beside it only in that case. menu[i] is the label row for item i.
     */
    public void DrawSelectBoard(Graphics g, int value, int title, int[] menu, int selectindex)
    {
        int FONTW = 19;
        boolean titleisnull = true;
        if(title != -1)titleisnull = false;
        
        //框大小
        int w = FONTW * 10;
        int h;
        if(title == -1)
            h = menu.length * FONTW + 20;
        else
            h = (menu.length + 1) * FONTW + 20;
        
        // Height example: 3 items with no title give 3*19+20 = 77, plus two 5 px gaps = 87. With a
        // title: 4*19+20+10+5 = 111. An empty menu with no title gives 15.
        if(titleisnull)h += (menu.length - 1) * 5;
        else h = h + (menu.length - 1) * 5 + 5;
        
        // w = 190 with x at centre minus 95, so the board is centred horizontally.
        int x = Define.SCREEN_WIDTH / 2 - 95;
        int y = Define.SCREEN_HEIGHT / 2 - h / 2;
        
        //框
        ToolsManager.drawBorder(g, x, y, w, h, ToolsManager.m_BoardImg, ToolsManager.PANELBORDERINFO, 0);
        
        //标签
        g.setColor(0xFFFFFF);
        if(title != -1)
        {
            g.setClip(x + 5, y + 5, m_PanelImg.getWidth(), FONTW);
            g.drawImage(m_PanelImg, x + 5, (y + 5) - title * FONTW, 18);
            
            // The clip is reset so the money digits are not cut by the title's clip.
            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
            //银币
            ToolsManager.DrawNumber(g, m_MoneyImg, value, x + 10 + 76, y + 7, m_MoneyImg.getWidth() / 10, m_MoneyImg.getHeight(), 18);
        }
               
        // Leaves the clip on the last label row, so later drawing must reset it.
        for(int i = 0; i < menu.length; i++)
        {
            //选中底
            if(i == selectindex)
                g.setColor(0x1D4759);
            else
                g.setColor(0x0E1A1E);
            // The clip is reset on each pass because the previous label's clip would cut this box.
            g.setClip(0, 0, Define.SCREEN_WIDTH, Define.SCREEN_HEIGHT);
            if(titleisnull)
            {
                g.fillRoundRect(x + 10, y + 4 + i * FONTW + i * 5 + 5, 170, 21, 10, 10);
                g.setColor(0xFFFFFF);
                g.drawRoundRect(x + 10, y + 4 + i * FONTW + i * 5 + 5, 170, 21, 10, 10);
                
                //标签
                g.setClip(x + 10, y + 5 + i * FONTW + i * 5 + 5, 170, FONTW);
                g.drawImage(m_PanelImg, Define.SCREEN_WIDTH / 2, (y + 5 + i * FONTW + i * 5 + 5) - menu[i] * FONTW, 17); 
            }
            else
            {
                // With a title, every row moves down one FONTW.
                g.fillRoundRect(x + 10, y + 4 + (i + 1) * FONTW + i * 5 + 5, 170, 21, 10, 10);
                g.setColor(0xFFFFFF);
                g.drawRoundRect(x + 10, y + 4 + (i + 1) * FONTW + i * 5 + 5, 170, 21, 10, 10);
                
                //标签
                g.setClip(x + 10, y + 5 + (i + 1) * FONTW + i * 5 + 5, 170, FONTW);
                g.drawImage(m_PanelImg, Define.SCREEN_WIDTH / 2, (y + 5 + (i + 1) * FONTW + i * 5 + 5) - menu[i] * FONTW, 17); 
            }
        }
    }
}
