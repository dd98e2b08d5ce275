/*
 * Shows a tab strip as the header row of a list, with four fixed title slots. Each slot pairs a
 * title with an underline view, and both sit in a TabViewMode. onCreateTabTitle maps up to four
 * TabTitleMode entries onto the slots. A title click or setFocusView then restyles every slot and
 * swaps the content under the strip: a list tab shows its adapter and its head view, which is
 * appended inside the strip container, while any other tab shows its content view as a footer over
 * an empty adapter. mCurrContentView and lastAddHeaderView record what is attached, so each switch
 * can remove it first.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gardavik.R;
import com.gardavik.model.TabTitleMode;
import com.gardavik.model.TabViewMode;
import com.gardavik.util.DXLogUtil;
import com.gardavik.util.DXUtils;

import java.util.ArrayList;

/**
 * Registers itself as the click listener of all four title views in init, so a title tap goes
 * through onClick into setFocusView.
 */
public class TabLayout extends ListView implements View.OnClickListener
{

    /**
     * Kept for the toast in onCreateTabTitle and for every setTextAppearance call.
     */
    private Context mContext = null;

    /**
     * Inflated once in init but not attached there; setTabHeaderView is what puts it in the list.
     */
    private View headView = null;

    /**
     * The main_layout container of the strip; the head view of a focused list tab is appended here
     * after the title layout.
     */
    private LinearLayout tabTitleMainLayout = null;
    
    /**
     * The title background row; it can be detached and re-attached through removeTabTitleLayout
     * and addTabTitleLayout while this field keeps referring to it.
     */
    private LinearLayout tabTitleLayout = null;
    
    /**
     * Exactly four slots; index 0 to 3 map to tab_title_one to tab_title_four in init, and
     * onCreateTabTitle picks slots by these indexes.
     */
    private TabViewMode[] allTextViews = null;
    
    /**
     * init fills all four drawables with the default merchant tab resources; the setters replace
     * them, and destroy clears them.
     */
    private Drawable titleBg = null;

    private Drawable titleFocusBg = null;

    private Drawable titleLine = null;

    private Drawable titleFocusLine = null;
    
    /**
     * -1 is also a valid color (opaque white), so the separate flag below records whether a color
     * was chosen at all.
     */
    private int titleTextColor = -1;
    
    private boolean titleTextColorSet = false;
    
    private int titleFocusTextColor = -1;
    
    private boolean titleFocusTextColorSet = false;
    
    /**
     * Style ids for setTextAppearance; -1 means no appearance is applied.
     */
    private int titleTextSytleId = -1;
    
    private int titleFocusTextSytleId = -1;
    
    /**
     * Holds the id given to the focused title, taken from TabTitleMode ids, so it stays 0 until
     * some tab is focused.
     */
    private int currentFocusId = 0;
    
    /**
     * Cache for getTabTitleLayoutHeight; values of 0 or less count as not yet measured.
     */
    private int tabTitleLayoutHeight = -1;
    
    private IFocusChangeListener listener = null;
    
    /**
     * Footer view of the shown non-list tab; set to null while a list tab is shown so that the
     * next switch removes nothing.
     */
    private View mCurrContentView = null;

    /**
     * Head view of the last focused list tab that was appended to tabTitleMainLayout; the focus
     * code removes it before it attaches new content.
     */
    private View lastAddHeaderView = null;
    
    /**
     * Removing the view first keeps repeated calls from adding the strip twice; an exception from
     * the remove is only printed in debug builds. The header is added as not selectable.
     */
    public void setTabHeaderView() {
        try {
            removeHeaderView(headView);
        } catch (Exception e) {
            if (DXLogUtil.DEBUG) {
                e.printStackTrace();
            }
        }
        addHeaderView(headView, null, false); 
    }

    public TabLayout(Context context, AttributeSet attrs)
    {
        // Both constructors finish in init, so all slot and drawable fields are set before any
        // public method can run.
        super(context, attrs);
        init(context);
    }

    public TabLayout(Context context)
    {
        super(context);
        init(context);
    }

    private void init(Context context)
    {
        // A transparent cache color hint lets the list draw over its own background while
        // scrolling, instead of over a solid fill.
        setCacheColorHint(context.getResources().getColor(R.color.transparent));
        mContext = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        headView = inflater.inflate(R.layout.tab_view, null, false);
        tabTitleMainLayout = (LinearLayout)headView.findViewById(R.id.main_layout);
        tabTitleLayout = (LinearLayout)headView.findViewById(R.id.tab_title_bg_layout);
        // A zero divider height leaves no line between the header strip and the content rows or
        // footer.
        setDividerHeight(0);
        
        TextView tab_title_one = (TextView)headView.findViewById(R.id.tab_title_one);
        TextView tab_title_two  = (TextView)headView.findViewById(R.id.tab_title_two);
        TextView tab_title_three  = (TextView)headView.findViewById(R.id.tab_title_three);
        TextView tab_title_four  = (TextView)headView.findViewById(R.id.tab_title_four);
        
        View oneLineView=  headView.findViewById(R.id.tab_title_one_line);
        View twoLineView=  headView.findViewById(R.id.tab_title_two_line);
        View threeLineView=  headView.findViewById(R.id.tab_title_three_line);
        View fourLineView=  headView.findViewById(R.id.tab_title_four_line);
        
        tab_title_one.setOnClickListener(this);
        tab_title_two.setOnClickListener(this);
        tab_title_three.setOnClickListener(this);
        tab_title_four.setOnClickListener(this);
        
        // The array order fixes which title each index refers to; onCreateTabTitle relies on index
        // 0 being the leftmost slot.
        allTextViews = new TabViewMode[4];

        allTextViews[0] = new TabViewMode();
        allTextViews[0].setTitle(tab_title_one);
        allTextViews[0].setLineView(oneLineView);
        
        allTextViews[1] = new TabViewMode();
        allTextViews[1].setTitle(tab_title_two);
        allTextViews[1].setLineView(twoLineView);
        
        allTextViews[2] = new TabViewMode();
        allTextViews[2].setTitle(tab_title_three);
        allTextViews[2].setLineView(threeLineView);
        
        allTextViews[3] = new TabViewMode();
        allTextViews[3].setTitle(tab_title_four);
        allTextViews[3].setLineView(fourLineView);

        // Default styles; setTitleTextStyle and setTitleFocusTextStyle override them, and the new
        // style is used the next time a slot is styled.
        titleTextSytleId = R.style.StyleTextBlackShadow;
        titleFocusTextSytleId = R.style.StyleTextOrangeShadow;
        
        titleBg = getResources().getDrawable(R.drawable.merchant_tab_style_bg);
        titleFocusBg = getResources().getDrawable(R.drawable.merchant_tab_press_style_bg);
        titleLine = getResources().getDrawable(R.drawable.merchant_tab_style_line);
        titleFocusLine = getResources().getDrawable(R.drawable.merchant_tab_press_style_line);

    }
    
    /**
     * Returns the same instance that removeTabTitleLayout detaches, so a caller can move it
     * elsewhere and later pass it back to addTabTitleLayout.
     */
    public LinearLayout getTabTitleLayout()
    {
        return tabTitleLayout;
    }

    public void removeTabTitleLayout()
    {
        // This lookup finds the same view that init stored in tabTitleMainLayout.
        LinearLayout mainLayout = (LinearLayout)headView.findViewById(R.id.main_layout);
        mainLayout.removeView(tabTitleLayout);
    }

    public void addTabTitleLayout(LinearLayout l)
    {
        LinearLayout mainLayout = (LinearLayout)headView.findViewById(R.id.main_layout);
        // Index 0 places the inserted layout above any head view that was appended to the
        // container.
        mainLayout.addView(l,0);
    }

    /**
     * True when the main layout has a first child other than the attached head view.
     */
    public boolean isHasTabTitleLayout()
    {
        LinearLayout mainLayout = (LinearLayout)headView.findViewById(R.id.main_layout);
        int size = mainLayout.getChildCount();
        // Example: after removeTabTitleLayout while a list tab's head view is appended, child 0 is
        // that head view, so the method returns false.
        if (size > 0 && mainLayout.getChildAt(0) != lastAddHeaderView)
        {
            return  true;
        }
        return false;
    }
    
    /**
     * Sets the height of main_layout, the whole strip container, while getTabTitleLayoutHeight
     * reads tabTitleLayout. The params object is changed in place, and the new height applies at
     * the next layout pass.
     */
    public void setTabTitleLayoutHeight(int h)
    {
        LinearLayout mainLayout = (LinearLayout)headView.findViewById(R.id.main_layout);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mainLayout.getLayoutParams();
        params.height = h;
    }
    
    /**
     * Cached once a height above 0 has been read. Before layout getHeight() returns 0, which is
     * read again on the next call.
     */
    public int getTabTitleLayoutHeight()
    {
        if (tabTitleLayoutHeight <= 0)
        {
            tabTitleLayoutHeight = tabTitleLayout.getHeight();
        }
        return  tabTitleLayoutHeight;
    }
    
    /**
     * These three setters change the strip row at once, while the title and line drawable setters
     * below only store values for later styling.
     */
    public void setTabTitleBackgroundColor(int color)
    {
        tabTitleLayout.setBackgroundColor(color);
    }
    
    public void setTabTitleBackgroundResource(int resid)
    {
        tabTitleLayout.setBackgroundResource(resid);
    }
    
    public void setTabTitleBackgroundDrawable(Drawable g)
    {
        tabTitleLayout.setBackgroundDrawable(g);
    }
    
    /**
     * Stored only; the new drawable shows when onCreateTabTitle or a focus change next restyles
     * the slots.
     */
    public void setTabTitleBackgrouond( Drawable g)
    {
        this.titleBg = g;
    }

    public void setTabTitleFocusBackgrouond( Drawable g)
    {
        this.titleFocusBg = g;
    }
    
    public void setTabTitleLineBackgrouond( Drawable g)
    {
        this.titleLine = g;
        // A non-null line drawable also makes every slot's underline view visible; null stores the
        // value and leaves visibility alone.
        if (this.titleLine != null && allTextViews != null)
        {
            for (TabViewMode titleView : allTextViews)
            {
                View line = titleView.getLineView();
                if (line != null)
                {
                    line.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    public void setTabTitleLineFocusBackgrouond( Drawable g)
    {
        this.titleFocusLine = g;
    }

    /**
     * Takes a color resource id and stores the resolved color. Any color, opaque white included,
     * counts as set.
     */
    public void setTitleTextColor(int resid)
    {
        // The argument must be a color resource id; passing a raw color value makes getColor throw
        // Resources.NotFoundException.
        this.titleTextColor = getResources().getColor(resid);
        this.titleTextColorSet = true;
    }
    
    public void setTitleFocusTextColor(int resid)
    {
        this.titleFocusTextColor = getResources().getColor(resid);
        this.titleFocusTextColorSet = true;
    }
    
    /**
     * The styling code calls setTextColor before setTextAppearance, so a textColor in this style
     * overrides the color set through setTitleTextColor.
     */
    public void setTitleTextStyle(int id)
    {
        this.titleTextSytleId = id;
    }
    
    public void setTitleFocusTextStyle(int id)
    {
        this.titleFocusTextSytleId = id;
    }
    
    /**
     * Slot use depends on the list size: 2 uses slots 1 and 2, 3 uses slots 1 to 3, and 1 or 4
     * start at slot 0. A list over 4 only shows a toast, and an empty or null list changes
     * nothing. Each entry's id becomes its title view's id, and the id-based methods match on
     * that. When several entries are focused, the last one sets currentFocusId and the content
     * shown.
     */
    public void onCreateTabTitle(ArrayList<TabTitleMode> listMode)
    {
        if (listMode != null)
        {
            int size = listMode.size();
            if (size > 4)
            {
                // Nothing is placed or styled on this path, so the slots keep their previous
                // state.
                DXUtils.showToast(mContext, "tab标签不能超过5项");
            }else if (size == 2)
            {
                // two tabs use the two middle slots
                for (int i = 0; i < size; i++)
                {
                    TabTitleMode tabTitleMode = listMode.get(i);
                    if (tabTitleMode != null)
                    {
                        boolean hasFocus = tabTitleMode.isFocus();
                        View content = tabTitleMode.getContentView();
                        boolean isListView = tabTitleMode.isListView();
                        // This local shadows the headView field; it is the tab's own optional head
                        // view, not the strip.
                        View headView = tabTitleMode.getHeadView();
                        if (i == 0)
                        {
                            TabViewMode tabViewMode = allTextViews[1];
                            TextView intro = tabViewMode.getTitle();
                            View lineView = tabViewMode.getLineView();
                            
                            tabViewMode.setFocus(hasFocus);
                            tabViewMode.setContentView(content);
                            tabViewMode.setListView(isListView);
                            // The head view and adapter are stored only for list tabs, so a slot
                            // reused by a non-list tab keeps any values set earlier.
                            if (isListView)
                            {
                                tabViewMode.setHeadView(headView);
                                tabViewMode.setAdapter(tabTitleMode.getAdapter());
                            }
                            
                            if (hasFocus)
                            {
                                // Focus is set here without calling the listener; only
                                // setFocusView notifies it.
                                currentFocusId = tabTitleMode.getId();
                                if (headView != null)
                                {
                                    // Recorded before setDefaultFoucs so that its list branch
                                    // appends this head view to the strip container.
                                    lastAddHeaderView = headView;
                                }
                                setDefaultFoucs(lineView, intro, content, isListView,tabViewMode.getAdapter());
                            } else {
                                lineView.setBackgroundDrawable(titleLine);
                                intro.setBackgroundDrawable(titleBg);
                                if (titleTextColorSet)
                                {
                                    intro.setTextColor(titleTextColor);
                                }
                                if (titleFocusTextSytleId != -1)
                                {
                                    intro.setTextAppearance(mContext, titleTextSytleId);
                                }
                            }
                            // After setId the slot can no longer be found by its layout id;
                            // changeTabTitle, setTabTitleVisible and setFocusView(int) look it up
                            // by this model id.
                            intro.setId(tabTitleMode.getId());
                            intro.setText(tabTitleMode.getMoreTitle());
                            // Unlike the second slot below, this slot keeps its container visible
                            // either way, so a hidden first tab still holds its space.
                            if (tabTitleMode.isVisible())
                            {
                                intro.setVisibility(View.VISIBLE);
                            }else{
                                intro.setVisibility(View.INVISIBLE);
                            }
                        }else if (i == 1)
                        {
                            TabViewMode tabViewMode = allTextViews[2];
                            TextView intro = tabViewMode.getTitle();
                            View lineView = tabViewMode.getLineView();
                            
                            tabViewMode.setFocus(hasFocus);
                            tabViewMode.setContentView(content);
                            tabViewMode.setListView(isListView);
                            if (isListView)
                            {
                                tabViewMode.setHeadView(headView);
                                tabViewMode.setAdapter(tabTitleMode.getAdapter());
                            }
                            
                            if (hasFocus)
                            {
                                currentFocusId = tabTitleMode.getId();
                                if (headView != null)
                                {
                                    lastAddHeaderView = headView;
                                }
                                setDefaultFoucs(lineView, intro, content , isListView , tabViewMode.getAdapter());
                            } else {
                                lineView.setBackgroundDrawable(titleLine);
                                intro.setBackgroundDrawable(titleBg);
                                if (titleTextColorSet)
                                {
                                    intro.setTextColor(titleTextColor);
                                }
                                if (titleFocusTextSytleId != -1)
                                {
                                    intro.setTextAppearance(mContext, titleTextSytleId);
                                }
                            }
                            intro.setId(tabTitleMode.getId());
                            intro.setText(tabTitleMode.getMoreTitle());
                            // The title's parent must be a LinearLayout for this cast; hiding that
                            // parent removes the whole slot from the row.
                            LinearLayout  parent = (LinearLayout) intro.getParent();
                            if (tabTitleMode.isVisible())
                            {
                                intro.setVisibility(View.VISIBLE);
                                parent.setVisibility(View.VISIBLE);
                            } else {
                                intro.setVisibility(View.INVISIBLE);
                                parent.setVisibility(View.GONE);
                            }
                        }
                    }
                }
                // INVISIBLE keeps the outer slots' space, so the two used middle slots stay in
                // their positions.
                TabViewMode tabViewMode = allTextViews[0];
                TextView intro = tabViewMode.getTitle(); 
                intro.setVisibility(View.INVISIBLE);
                
                tabViewMode = allTextViews[3];
                intro = tabViewMode.getTitle();
                intro.setVisibility(View.INVISIBLE);
            }else if (size == 3)
            {
                // three tabs use the last three slots, the first one is hidden
                for (int i = 0; i < size; i++)
                {
                    TabTitleMode tabTitleMode = listMode.get(i);
                    if (tabTitleMode != null)
                    {
                        // Shifts each entry one slot right: entries 0, 1 and 2 go to slots 1, 2
                        // and 3.
                        int index = i+1;
                        
                        boolean hasFocus = tabTitleMode.isFocus();
                        View content = tabTitleMode.getContentView();
                        boolean isListView = tabTitleMode.isListView();
                        View headView = tabTitleMode.getHeadView();
                        TabViewMode tabViewMode = allTextViews[index];
                        TextView intro = tabViewMode.getTitle();
                        View lineView = tabViewMode.getLineView();
                        
                        tabViewMode.setFocus(hasFocus);
                        tabViewMode.setContentView(content);
                        tabViewMode.setListView(isListView);
                        if (isListView)
                        {
                            tabViewMode.setHeadView(headView);
                            tabViewMode.setAdapter(tabTitleMode.getAdapter());
                        }
                        
                        if (hasFocus)
                        {
                            currentFocusId = tabTitleMode.getId();
                            if (headView != null)
                            {
                                lastAddHeaderView = headView;
                            }
                            setDefaultFoucs(lineView, intro, content, isListView, tabViewMode.getAdapter());
                        } else {
                            lineView.setBackgroundDrawable(titleLine);
                            intro.setBackgroundDrawable(titleBg);
                            if (titleTextColorSet)
                            {
                                intro.setTextColor(titleTextColor);
                            }
                            if (titleFocusTextSytleId != -1)
                            {
                                intro.setTextAppearance(mContext, titleTextSytleId);
                            }
                        }
                        intro.setId(tabTitleMode.getId());
                        intro.setText(tabTitleMode.getMoreTitle());
                        
                        // Fetches the same slot again, so intro is the same view that was styled
                        // above.
                        tabViewMode = allTextViews[index];
                        intro = tabViewMode.getTitle();
                        LinearLayout  parent = (LinearLayout) intro.getParent();
                        if (tabTitleMode.isVisible())
                        {
                            intro.setVisibility(View.VISIBLE);
                            parent.setVisibility(View.VISIBLE);
                        } else {
                            intro.setVisibility(View.INVISIBLE);
                            parent.setVisibility(View.GONE);
                        }
                    }
                }
                // The container of slot 0 is set GONE and takes no space, unlike the INVISIBLE
                // outer slots of the two-tab case.
                TabViewMode tabViewMode = allTextViews[0];
                TextView intro = tabViewMode.getTitle();
                LinearLayout  parent = (LinearLayout) intro.getParent();
                parent.setVisibility(View.GONE);
            }else {
                // Covers sizes 1 and 4, and 0 as a no-op. Entry i goes to slot i, and slots past
                // the list size keep their earlier state; with one entry, only slot 0 changes.
                for (int i = 0; i < size; i++)
                {
                    TabTitleMode tabTitleMode = listMode.get(i);
                    if (tabTitleMode != null)
                    {
                        boolean hasFocus = tabTitleMode.isFocus();
                        View content = tabTitleMode.getContentView();
                        boolean isListView = tabTitleMode.isListView();
                        View headView = tabTitleMode.getHeadView();
                        TabViewMode tabViewMode = allTextViews[i];
                        TextView intro = tabViewMode.getTitle();
                        View lineView = tabViewMode.getLineView();
                        
                        tabViewMode.setFocus(hasFocus);
                        tabViewMode.setContentView(content);
                        tabViewMode.setListView(isListView);
                        if (isListView)
                        {
                            tabViewMode.setHeadView(headView);
                            tabViewMode.setAdapter(tabTitleMode.getAdapter());
                        }
                        
                        if (hasFocus)
                        {
                            currentFocusId = tabTitleMode.getId();
                            if (headView != null)
                            {
                                lastAddHeaderView = headView;
                            }
                            setDefaultFoucs(lineView, intro, content, isListView, tabViewMode.getAdapter());
                        } else {
                            lineView.setBackgroundDrawable(titleLine);
                            intro.setBackgroundDrawable(titleBg);
                            if (titleTextColorSet)
                            {
                                intro.setTextColor(titleTextColor);
                            }
                            if (titleFocusTextSytleId != -1)
                            {
                                intro.setTextAppearance(mContext, titleTextSytleId);
                            }
                        }
                        intro.setText(tabTitleMode.getMoreTitle());
                        intro.setId(tabTitleMode.getId());
                        
                        // This is the container of the same title as intro.
                        LinearLayout  parent = (LinearLayout) allTextViews[i].getTitle().getParent();
                        if (tabTitleMode.isVisible())
                        {
                            intro.setVisibility(View.VISIBLE);
                            parent.setVisibility(View.VISIBLE);
                        } else {
                            intro.setVisibility(View.INVISIBLE);
                            parent.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Applies the focused look to one slot, then detaches the current footer and the appended head
     * view before attaching the new content. A list tab with a null adapter attaches nothing and
     * keeps the list's current adapter. Used by onCreateTabTitle; setFocusView repeats the same
     * steps inline.
     */
    private void setDefaultFoucs(View lineView , TextView intro , View c ,boolean isListView , BaseAdapter adapter)
    {
        lineView.setBackgroundDrawable(titleFocusLine);
        intro.setBackgroundDrawable(titleFocusBg);
        if (titleFocusTextColorSet)
        {
            intro.setTextColor(titleFocusTextColor);
        }
        if (titleFocusTextSytleId != -1)
        {
            intro.setTextAppearance(mContext, titleFocusTextSytleId);
        }
        
        // A failed removal is only printed in debug builds, so the attach steps below still run.
        try
        {
            if (mCurrContentView!= null)
            {
                removeFooterView(mCurrContentView);
            }
            if (lastAddHeaderView != null && tabTitleMainLayout != null)
            { 
                tabTitleMainLayout.removeView(lastAddHeaderView);
            }
        } catch (Exception e)
        {
            if (DXLogUtil.DEBUG)
            {
                e.printStackTrace();
            }
        }
        if (isListView)
        {
            if (adapter != null)
            {
                // A list tab shows its rows through the adapter, so no footer has to be removed on
                // the next switch.
                mCurrContentView = null;
                if (lastAddHeaderView != null && tabTitleMainLayout != null)
                {
                    // Appended after the title layout, so the head view sits between the titles
                    // and the list rows.
                    tabTitleMainLayout.addView(lastAddHeaderView);
                }
                setAdapter(adapter);
            }
        } else {
            mCurrContentView = c;
            if (c != null)
            {
                // The footer is not selectable, and with the empty adapter below it is the only
                // content under the strip.
                addFooterView(c , null , false);
            }
            setAdapter(new NullAdapter());
        }
    }
    
    /**
     * view is the tapped title; setFocusView(View) matches it by identity, so this works before
     * any ids are assigned.
     */
    @Override
    public void onClick(View view)
    {
        setFocusView(view);
    }

    /**
     * Stores the view on the first slot whose title has this id; it is shown only when that tab is
     * next focused. An id of -1 or an unknown id changes nothing.
     */
    public void setContentView(int id , View v)
    {
        for (TabViewMode tabViewMode : allTextViews)
        {
            TextView textTitle = tabViewMode.getTitle();
            if (id != -1)
            {
                if (textTitle.getId() == id)
                {
                    tabViewMode.setContentView(v);
                    return;
                }
            }
        }
    }
    
    public int getFocusViewId()
    {
        return  currentFocusId;
    }
    
    /**
     * -1 is the "no id" value for the private overload, so focusing by an id of -1 matches no
     * slot.
     */
    public void setFocusView(int id)
    {
        setFocusView(id,null);
    }
    
    public void setFocusView(View v)
    {
        setFocusView(-1,v);
    }
   
    /**
     * Walks all four slots: a matching slot gets the focused look and puts its content under the
     * strip, and every other slot gets the unfocused look. If none match, all slots look unfocused
     * and the content stays as it was. The listener fires for each match, even when that tab was
     * already focused.
     */
    private void setFocusView(int id , View v)
    {
        for (TabViewMode tabViewMode : allTextViews)
        {
            TextView textTitle = tabViewMode.getTitle();
            View lineView = tabViewMode.getLineView();
            boolean isListView = tabViewMode.isListView();
            View headView = tabViewMode.getHeadView();
            // Hidden slots can match as well; if two titles share the id, each is focused in turn
            // and the last one's content stays attached.
            if ((id != -1 && textTitle.getId() == id) || (v != null && textTitle == v))
            {
                tabViewMode.setFocus(true);
                textTitle.setBackgroundDrawable(titleFocusBg);
                if (titleFocusTextColorSet)
                {
                    textTitle.setTextColor(titleFocusTextColor);
                }
                if (titleFocusTextSytleId != -1)
                {
                    textTitle.setTextAppearance(mContext, titleFocusTextSytleId);
                }
                lineView.setBackgroundDrawable(titleFocusLine);
                currentFocusId = textTitle.getId();               
                try
                {
                    if (mCurrContentView != null)
                    {
                        removeFooterView(mCurrContentView);
                    }
                    if (lastAddHeaderView != null && tabTitleMainLayout != null)
                    {
                        tabTitleMainLayout.removeView(lastAddHeaderView);
                    }
                } catch (Exception e)
                {
                    if (DXLogUtil.DEBUG)
                    {
                        e.printStackTrace();
                    }
                }
                if (isListView)
                {
                    mCurrContentView = null;
                    // A list tab without a head view leaves lastAddHeaderView pointing at the view
                    // that was just removed, so the next removal of it changes nothing.
                    if (headView != null && tabTitleMainLayout != null)
                    {
                        lastAddHeaderView = headView;
                        tabTitleMainLayout.addView(headView);
                    }
                    setAdapter(tabViewMode.getAdapter());
                }else {
                    View c = tabViewMode.getContentView();
                    mCurrContentView = c;
                    if (c != null)
                    {
                        addFooterView(c , null ,false);
                    }
                    // A fresh empty adapter has no rows, so the list shows only its header strip
                    // and the footer.
                    setAdapter(new NullAdapter());
                }
                if (listener != null)
                {
                    // Called after the content swap, so the listener sees the new tab already in
                    // place.
                    listener.OnFocusChange(textTitle.getId());
                }
            } else {
                // Unfocused text color is applied only when titleTextColor was set; otherwise the
                // current color is left.
                tabViewMode.setFocus(false);
                // Styled the same way on every pass, so the slot that had focus returns to the
                // plain look without any stored previous state.
                textTitle.setBackgroundDrawable(titleBg);
                if (titleTextColorSet)
                {
                    textTitle.setTextColor(titleTextColor);
                }
                if (titleTextSytleId != -1)
                {
                    textTitle.setTextAppearance(mContext, titleTextSytleId);
                }
                lineView.setBackgroundDrawable(titleLine);
            }
        }
    }
    
    public void changeTabTitle(int id , String text)
    {
        // Empty or null text and ids of 0 or less are ignored. The id is a model id from
        // onCreateTabTitle and is searched anywhere inside the strip view.
        if (!TextUtils.isEmpty(text) && id > 0)
        {
            TextView textTitle = (TextView)headView.findViewById(id);
            textTitle.setText(text);
        }
    }
    
    /**
     * The container becomes VISIBLE when `visible` is VISIBLE, and GONE for any other value.
     */
    public void setTabTitleVisible(int id , int visible)
    {
        // Ids of 0 or less, and ids with no matching view, leave everything unchanged.
        if (id > 0)
        {
            TextView textTitle = (TextView)headView.findViewById(id);
            if (textTitle != null)
            {
                textTitle.setVisibility(visible);
                
                LinearLayout parent = (LinearLayout) textTitle.getParent();
                if (visible == View.VISIBLE)
                {
                    parent.setVisibility(View.VISIBLE);
                }else{
                    parent.setVisibility(View.GONE);
                }
            }
        }
    }
    
    /**
     * Reads only the title's own visibility, not its container's. An id of 0 or less, or one with
     * no matching view, is reported as visible.
     */
    public boolean isTabTitleVisible(int id)
    {
        if (id > 0)
        {
            TextView textTitle = (TextView)headView.findViewById(id);
            if (textTitle != null)
            {
                if (textTitle.getVisibility() == View.VISIBLE)
                {
                    return true;
                }
                return false;
            }
        }
        return true;
    }
    
    /**
     * Zero rows, so getView is never called and only the list's headers and footers are drawn.
     */
    private class NullAdapter extends BaseAdapter
    {

        @Override
        public int getCount()
        {
            return 0;
        }

        @Override
        public Object getItem(int position)
        {
            return null;
        }

        @Override
        public long getItemId(int position)
        {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent)
        {
            return null;
        }
        
    }
    
    /**
     * Clears the four slots and the array, and unhooks each drawable's callback so it keeps no
     * link to a view. The slot-based methods need allTextViews, so they cannot be called after
     * this.
     */
    public void destroy()
    {
        if (allTextViews != null)
        {
            allTextViews[0] = null;
            allTextViews[1] = null;
            allTextViews[2] = null;
            allTextViews[3] = null;
            allTextViews = null;
        }
        if (titleBg != null)
        {
            titleBg.setCallback(null);
            titleBg = null;
        }
        if (titleFocusBg != null)
        {
            titleFocusBg.setCallback(null);
            titleFocusBg = null;
        }
        if (titleLine != null)
        {
            titleLine.setCallback(null);
            titleLine = null;
        }
        if (titleFocusLine != null)
        {
            titleFocusLine.setCallback(null);
            titleFocusLine = null;
        }
    }
    
    /**
     * Takes the tab interface below, not a View.OnFocusChangeListener, so it is an overload of the
     * View method. Only one listener is kept, and null stops notifications.
     */
    public void setOnFocusChangeListener(IFocusChangeListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * Receives the focused title's id from setFocusView only; setting focus through
     * onCreateTabTitle does not call it.
     */
    public interface IFocusChangeListener{
        public void OnFocusChange(int id);
    }
}
