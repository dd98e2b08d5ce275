/*
 * A tab strip of up to four fixed title slots sits above a shared content area, and all of it is
 * inflated from one layout. init binds each slot's title and clickable layout into allTextViews
 * and loads the default left, center and right backgrounds. onCreateTabTitle maps a list of
 * TabTitleMode entries onto the slots, gives each slot its tab's id, picks a background pair by
 * position and shows the focused tab's content. Clicks and setFoucsView(id) both run through one
 * private setFoucsView, which refocuses matching slots, restyles the others, swaps the content
 * view and notifies the IFocusChangeListener.
 */
package com.gardavik.ui.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.gardavik.R;
import com.gardavik.model.TabTitleMode;
import com.gardavik.model.TabViewMode;

import java.util.ArrayList;

public class BasicTabLayout extends LinearLayout implements View.OnClickListener {
    /**
     * 所有的tab文字
     */
    private TabViewMode[] allTextViews;

    /**
     * tab 左边的背景
     */
    private Drawable leftTabBg = null;
    /**
     * tab 获取焦点时左边的背景
     */
    private Drawable leftFocusTabBg;
    /**
     * tab 中间的背景
     */
    private Drawable centerTabBg = null;
    /**
     * tab获取焦点时中间的背景
     */
    private Drawable centerFocusTabBg = null;
    /**
     * tab 右边的背景
     */
    private Drawable rightTabBg = null;
    /**
     * tab获取焦点时右边的背景
     */
    private Drawable rightFocusTabBg = null;
    /**
     * 正常状态的文字颜色
     */
    private int titleTextColor = -1;
    /**
     * Read by every restyling path before titleTextColor is applied; it stays false until
     * setTitleTextColor runs.
     */
    private boolean titleTextColorSet = false;
    /**
     * 获取焦点文字的颜色
     */
    private int titleFocusTextColor = -1;
    /**
     * Same role for titleFocusTextColor, checked only where titleFocusTextSytleId is -1.
     */
    private boolean titleFocusTextColorSet = false;
    /**
     * 正常状态的文字样式
     */
    private int titleTextSytleId = -1;

    /**
     * Content view currently placed in tabContentViewLayout, kept so setFoucsView and
     * setContentView can remove exactly that view before adding another.
     */
    private View mCurrContentView;
    /**
     * 焦点文字的样式
     */
    private int titleFocusTextSytleId = -1;
    /**
     * 当前获取焦点的id
     */
    private int currentFocusId = 0;

    /**
     * 底部内容显示
     */
    private LinearLayout tabContentViewLayout;

    /**
     * Used for text appearance and for the Toast shown when too many tabs are given.
     */
    private Context mContext;

    /**
     * Notified by setFoucsView with the id of the tab that took focus; it is not called while
     * onCreateTabTitle sets up the initial focus.
     */
    private IFocusChangeListener listener;

    /**
     * One FILL_PARENT by FILL_PARENT params object, reused for every content view added to
     * tabContentViewLayout.
     */
    private LinearLayout.LayoutParams layoutParams;

    /**
     * Code-only constructor; like the XML one it builds everything in init, so all setters work
     * right after construction.
     */
    public BasicTabLayout(Context context) {
        super(context);

        init(context);
    }

    public BasicTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Inflates basic_tab_view into this view with attach set to true, so this and every later
     * findViewById searches the inflated children. Slots and default drawables must exist before
     * any tab data arrives, and the setters overwrite the defaults set here.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater mInflater = LayoutInflater.from(context);
        mInflater.inflate(R.layout.basic_tab_view, this, true);

        LinearLayout tabLayout_ONE = (LinearLayout) findViewById(R.id.tab_title_one_layout);
        LinearLayout tabLayout_TWO = (LinearLayout) findViewById(R.id.tab_title_two_layout);
        LinearLayout tabLayout_THREE = (LinearLayout) findViewById(R.id.tab_title_three_layout);
        LinearLayout tabLayout_FOUR = (LinearLayout) findViewById(R.id.tab_title_four_layout);


        // All four slots share this class as click listener; onClick hands over the clicked
        // layout, which setFoucsView matches by identity.
        tabLayout_ONE.setOnClickListener(this);
        tabLayout_TWO.setOnClickListener(this);
        tabLayout_THREE.setOnClickListener(this);
        tabLayout_FOUR.setOnClickListener(this);

        // Indexes 0 to 3 mirror layout slots one to four, and onCreateTabTitle chooses slots by
        // these indexes.
        allTextViews = new TabViewMode[4];

        allTextViews[0] = new TabViewMode();
        ((TabViewMode) allTextViews[0]).setTitle((TextView) findViewById(R.id.tab_title_one));
        ((TabViewMode) allTextViews[0]).setButtonLayout(tabLayout_ONE);

        allTextViews[1] = new TabViewMode();
        ((TabViewMode) allTextViews[1]).setTitle((TextView) findViewById(R.id.tab_title_two));
        ((TabViewMode) allTextViews[1]).setButtonLayout(tabLayout_TWO);

        allTextViews[2] = new TabViewMode();
        ((TabViewMode) allTextViews[2]).setTitle((TextView) findViewById(R.id.tab_title_three));
        ((TabViewMode) allTextViews[2]).setButtonLayout(tabLayout_THREE);

        allTextViews[3] = new TabViewMode();
        ((TabViewMode) allTextViews[3]).setTitle((TextView) findViewById(R.id.tab_title_four));
        ((TabViewMode) allTextViews[3]).setButtonLayout(tabLayout_FOUR);

        //默认的背景
        leftTabBg = getResources().getDrawable(R.drawable.left_tab_nomarl);
        // Each slot later stores one normal and one focus drawable, chosen from these pairs by its
        // position.
        leftFocusTabBg = getResources().getDrawable(R.drawable.left_tab_pressed);
        centerTabBg = getResources().getDrawable(R.drawable.center_tab_nomarl);
        centerFocusTabBg = getResources().getDrawable(R.drawable.center_tab_pressed);
        rightTabBg = getResources().getDrawable(R.drawable.right_tab_nomarl);
        rightFocusTabBg = getResources().getDrawable(R.drawable.right_tab_pressed);

        //默认的文字样式
        titleTextSytleId = R.style.StyleTextWhiteShadow;
        // Both style ids start as a real style, so the text colors are ignored until the matching
        // style setter is given -1.
        titleFocusTextSytleId = R.style.StyleTextWhiteShadow;

        // Area below the titles where the focused tab's content view is shown.
        tabContentViewLayout = (LinearLayout) findViewById(R.id.tab_content_view_layout);
        layoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
    }

    /**
     * 设置正常显示的textview颜色
     *
     * @param resid
     */
    public void setTitleTextColor(int resid) {
        // The color is resolved right away, so this expects a resource id, not a color value. It
        // is used only while titleTextSytleId is -1. Any color, opaque white included, counts as
        // set.
        this.titleTextColor = getResources().getColor(resid);
        this.titleTextColorSet = true;
    }

    /**
     * 设置焦点显示的标题的颜色
     *
     * @param resid
     */
    public void setTitleFocusTextColor(int resid) {
        // Resolved at once like the normal color and consulted only while titleFocusTextSytleId is
        // -1.
        this.titleFocusTextColor = getResources().getColor(resid);
        this.titleFocusTextColorSet = true;
    }

    /**
     * 设置标题显示的文字样式
     *
     * @param resid
     */
    public void setTitleTextStyle(int resid) {
        // Takes effect the next time a slot is restyled by onCreateTabTitle or a focus change;
        // passing -1 switches these slots to the color fields.
        this.titleTextSytleId = resid;
    }

    /**
     * 设置标题焦点的文字样式
     *
     * @param resid
     */
    public void setTitleFocusTextStyle(int resid) {
        // Applies on the next focus restyle; -1 makes focused titles use titleFocusTextColor if
        // one was set.
        this.titleFocusTextSytleId = resid;
    }

    /**
     * 给tab标题加背景颜色
     *
     * @param color
     */
    public void setTabTitleBackgroundColor(int color) {
        // Colors the strip holding all four title slots; the per-slot backgrounds set during tab
        // creation stay as they are.
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_title_bg_layout);
        tabBg.setBackgroundColor(color);
    }

    /**
     * 给Tab标题加资源背景
     *
     * @param bg
     */
    public void setTabTitleBackgroundResource(int bg) {
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_title_bg_layout);
        tabBg.setBackgroundResource(bg);
    }

    /**
     * 给Tab标题加图片背景
     *
     * @param bg
     */

    public void setTabTitleBackgroundDrawable(Drawable bg) {
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_title_bg_layout);
        tabBg.setBackgroundDrawable(bg);
    }

    /**
     * 给整个tab设置背景颜色
     *
     * @param color
     */
    public void setTabLayoutBackgroundColor(int color) {
        // Same as the title-strip setters but applied to tab_view_layout.
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_view_layout);
        tabBg.setBackgroundColor(color);
    }

    /**
     * 给整个Tab设置资源drawable背景
     *
     * @param bg
     */
    public void setTabLayoutBackgroundResource(int bg) {
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_view_layout);
        tabBg.setBackgroundResource(bg);
    }

    /**
     * 给整个Tab设置图片drawable背景
     *
     * @param bg
     */
    public void setTabLayoutBackgroundDrawable(Drawable bg) {
        LinearLayout tabBg = (LinearLayout) findViewById(R.id.tab_view_layout);
        tabBg.setBackgroundDrawable(bg);
    }

    /**
     * Builds the tabs from models in list order. More than four entries only shows a Toast. Two
     * entries use the middle slots 1 and 2 with the left and right pairs and hide slots 0 and 3.
     * Three use slots 0 to 2 (left, center, right) and hide slot 3. Any other size fills slots
     * from 0: a single entry gets the left pair, and four get left, center, center, right. Null
     * entries are skipped and keep their slot's earlier state.
     */
    public void onCreateTabTitle(ArrayList<TabTitleMode> models) {
        if (models != null) {
            int size = models.size();
            if (size > 4) {
                // The method ends here without touching any slot, so tabs built earlier stay as
                // they were.
                Toast.makeText(mContext, "tab标签不能超过4项", Toast.LENGTH_LONG).show();
            } else if (size == 2) {
                for (int i = 0; i < size; i++) {
                    TabTitleMode mode = models.get(i);
                    if (mode != null) {
                        // If several entries claim focus, each overwrites currentFocusId and the
                        // content area, so the last focused entry wins.
                        boolean isFocus = mode.isFocus();

                        View view = mode.getContentView();
                        if (i == 0) {
                            // With two tabs the first goes to slot 1, not slot 0, but still gets
                            // the left-hand drawables.
                            TabViewMode viewMode = allTextViews[1];
                            TextView text = viewMode.getTitle();
                            LinearLayout tabBtn = viewMode.getButtonLayout();

                            ((TabViewMode) viewMode).setTabBackgruond(leftTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(leftFocusTabBg);

                            ((TabViewMode) viewMode).setFocus(isFocus);
                            ((TabViewMode) viewMode).setContentView(view);

                            // Focused slot: it gets the focus style or color and the focus
                            // background, and its content is shown, with no listener call.
                            if (isFocus) {
                                currentFocusId = mode.getId();
                                if (titleFocusTextSytleId != -1) {
                                    text.setTextAppearance(mContext, titleFocusTextSytleId);
                                } else {
                                    if (titleFocusTextColorSet) {
                                        text.setTextColor(titleFocusTextColor);
                                    }
                                }
                                tabBtn.setBackgroundDrawable(leftFocusTabBg);
                                // Replaces whatever the content area held with this tab's view.
                                setDefaultFoucs(text, view);
                            } else {
                                tabBtn.setBackgroundDrawable(leftTabBg);
                                if (titleTextSytleId != -1) {
                                    text.setTextAppearance(mContext, titleTextSytleId);
                                } else {
                                    if (titleTextColorSet) {
                                        text.setTextColor(titleTextColor);
                                    }
                                }
                            }

                            // The slot layout takes the tab's id, which setContentView,
                            // changeTabTitle and setFoucsView(int) search for later; with
                            // duplicate ids the first two act on the first match and
                            // setFoucsView(int) on every match.
                            tabBtn.setId(mode.getId());
                            text.setText(mode.getMoreTitle());
                        } else if (i == 1) {
                            // The second of two entries goes to slot 2 with the right-hand pair.
                            TabViewMode viewMode = allTextViews[2];
                            TextView text = viewMode.getTitle();
                            LinearLayout tabBtn = viewMode.getButtonLayout();

                            ((TabViewMode) viewMode).setTabBackgruond(rightTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(rightFocusTabBg);

                            ((TabViewMode) viewMode).setFocus(isFocus);
                            ((TabViewMode) viewMode).setContentView(view);

                            if (isFocus) {
                                currentFocusId = mode.getId();
                                if (titleFocusTextSytleId != -1) {
                                    text.setTextAppearance(mContext, titleFocusTextSytleId);
                                } else {
                                    if (titleFocusTextColorSet) {
                                        text.setTextColor(titleFocusTextColor);
                                    }
                                }
                                tabBtn.setBackgroundDrawable(rightFocusTabBg);
                                setDefaultFoucs(text, view);
                            } else {
                                tabBtn.setBackgroundDrawable(rightTabBg);
                                if (titleTextSytleId != -1) {
                                    text.setTextAppearance(mContext, titleTextSytleId);
                                } else {
                                    if (titleTextColorSet) {
                                        text.setTextColor(titleTextColor);
                                    }
                                }
                            }

                            tabBtn.setId(mode.getId());
                            text.setText(mode.getMoreTitle());
                        }
                    }
                }

                ((TabViewMode) allTextViews[0]).getButtonLayout().setVisibility(View.GONE);
                ((TabViewMode) allTextViews[3]).getButtonLayout().setVisibility(View.GONE);

            } else if (size == 3) {
                for (int i = 0; i < size; i++) {
                    TabTitleMode mode = models.get(i);
                    if (mode != null) {
                        boolean isFocus = mode.isFocus();

                        View view = mode.getContentView();
                        // Three entries map straight onto slots 0 to 2; for i = 1 neither end test
                        // matches, so it gets the center pair.
                        TabViewMode viewMode = allTextViews[i];
                        TextView text = viewMode.getTitle();
                        LinearLayout tabBtn = viewMode.getButtonLayout();

                        ((TabViewMode) viewMode).setFocus(isFocus);
                        ((TabViewMode) viewMode).setContentView(view);

                        //设置默认的背景
                        if (i == 0) {
                            ((TabViewMode) viewMode).setTabBackgruond(leftTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(leftFocusTabBg);
                            tabBtn.setBackgroundDrawable(leftTabBg);
                        } else if (i == (size - 1)) {
                            ((TabViewMode) viewMode).setTabBackgruond(rightTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(rightFocusTabBg);
                            tabBtn.setBackgroundDrawable(rightTabBg);
                        } else {
                            ((TabViewMode) viewMode).setTabBackgruond(centerTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(centerFocusTabBg);
                            tabBtn.setBackgroundDrawable(centerTabBg);
                        }

                        // The normal background set just above is replaced here by the matching
                        // focus drawable.
                        if (isFocus) {
                            currentFocusId = mode.getId();
                            if (i == 0) {
                                tabBtn.setBackgroundDrawable(leftFocusTabBg);
                            } else if (i == (size - 1)) {
                                tabBtn.setBackgroundDrawable(rightFocusTabBg);
                            } else {
                                tabBtn.setBackgroundDrawable(centerFocusTabBg);
                            }

                            if (titleFocusTextSytleId != -1) {
                                text.setTextAppearance(mContext, titleFocusTextSytleId);
                            } else {
                                if (titleFocusTextColorSet) {
                                    text.setTextColor(titleFocusTextColor);
                                }

                            }

                            setDefaultFoucs(text, view);
                        } else {
                            if (titleTextSytleId != -1) {
                                text.setTextAppearance(mContext, titleTextSytleId);
                            } else {
                                if (titleTextColorSet) {
                                    text.setTextColor(titleTextColor);
                                }
                            }
                        }
                        tabBtn.setId(mode.getId());
                        text.setText(mode.getMoreTitle());
                    }
                }

                //设为三属格时,需要隐藏第四个标签
                ((TabViewMode) allTextViews[3]).getButtonLayout().setVisibility(View.GONE);

            } else {
                // Covers sizes 0, 1 and 4: with 0 the loop does nothing, with 1 the only entry
                // hits i == 0 first and gets the left pair, and with 4 indexes 1 and 2 get the
                // center pair. No slot is hidden on this path.
                for (int i = 0; i < size; i++) {
                    TabTitleMode mode = models.get(i);
                    if (mode != null) {
                        boolean isFocus = mode.isFocus();

                        View view = mode.getContentView();
                        TabViewMode viewMode = allTextViews[i];
                        TextView text = viewMode.getTitle();
                        LinearLayout tabBtn = viewMode.getButtonLayout();

                        ((TabViewMode) viewMode).setFocus(isFocus);
                        ((TabViewMode) viewMode).setContentView(view);

                        //设置默认的背景
                        if (i == 0) {
                            ((TabViewMode) viewMode).setTabBackgruond(leftTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(leftFocusTabBg);
                            tabBtn.setBackgroundDrawable(leftTabBg);
                        } else if (i == (size - 1)) {
                            ((TabViewMode) viewMode).setTabBackgruond(rightTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(rightFocusTabBg);
                            tabBtn.setBackgroundDrawable(rightTabBg);
                        } else {
                            ((TabViewMode) viewMode).setTabBackgruond(centerTabBg);
                            ((TabViewMode) viewMode).setTabFocusBackground(centerFocusTabBg);
                            tabBtn.setBackgroundDrawable(centerTabBg);
                        }

                        if (isFocus) {
                            currentFocusId = mode.getId();

                            if (i == 0) {
                                tabBtn.setBackgroundDrawable(leftFocusTabBg);
                            } else if (i == (size - 1)) {
                                tabBtn.setBackgroundDrawable(rightFocusTabBg);
                            } else {
                                tabBtn.setBackgroundDrawable(centerFocusTabBg);
                            }

                            if (titleFocusTextSytleId != -1) {
                                text.setTextAppearance(mContext, titleFocusTextSytleId);
                            } else {
                                if (titleFocusTextColorSet) {
                                    text.setTextColor(titleFocusTextColor);
                                }
                            }

                            setDefaultFoucs(text, view);
                        } else {
                            if (titleTextSytleId != -1) {
                                text.setTextAppearance(mContext, titleTextSytleId);
                            } else {
                                if (titleTextColorSet) {
                                    text.setTextColor(titleTextColor);
                                }
                            }
                        }

                        tabBtn.setId(mode.getId());
                        text.setText(mode.getMoreTitle());
                    }
                }
            }

        }
    }

    /**
     * 底部视图内容
     *
     * @param textView
     */
    private void setDefaultFoucs(TextView textView, View view) {
        // Content is only changed when the area was found at inflation.
        if (tabContentViewLayout != null) {

            // Recorded before the null check, so it may be null afterwards.
            mCurrContentView = view;
            // Clears every child, not just mCurrContentView, so leftovers from earlier calls go
            // too.
            tabContentViewLayout.removeAllViews();
            if (view != null) {
                tabContentViewLayout.addView(view, layoutParams);
            }
            tabContentViewLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * v is the clicked slot layout; the view overload passes -1 so only the identity test applies.
     */
    public void onClick(View v) {
        setFoucsView(v);
    }

    /**
     * 根据ID设置tab对应的内容View,若该tab当前有焦点则立即显示
     *
     * @param id          组件id
     * @param contentView
     */
    public void setContentView(int id, View contentView) {
        // Matches the id given to a slot layout in onCreateTabTitle, and -1 never matches. The
        // break means only the first matching slot is updated.
        for (TabViewMode v : allTextViews) {
            LinearLayout tabBtn = v.getButtonLayout();
            if (id != -1 && tabBtn.getId() == id) {
                v.setContentView(contentView);
                // If this tab is showing, the view is swapped in place: the tracked view is
                // removed and the new one added with the shared params, so contentView must not be
                // null here.
                if (v.isFocus() && tabContentViewLayout != null) {
                    tabContentViewLayout.removeView(mCurrContentView);
                    mCurrContentView = contentView;
                    tabContentViewLayout.addView(contentView, layoutParams);
                }
                break;
            }
        }
    }


    /**
     * 根据ID设置焦点view
     *
     * @param id 组件id
     */
    public void setFoucsView(int id) {
        // Id path; the null view keeps the identity test off.
        setFoucsView(id, null);
    }

    /**
     * 根据View设置焦点view
     *
     * @param v
     */
    public void setFoucsView(View v) {
        // View path; -1 keeps the id test off, so a slot is found by identity alone.
        setFoucsView(-1, v);
    }

    /**
     * 设置焦点View
     *
     * @param view
     */
    private void setFoucsView(int id, View view) {
        // Visits all four slots, hidden ones included. Each matching slot gets focus styling and a
        // listener call, and every other slot is reset to its normal background and style.
        // Example: with tab ids 10, 11 and 12, a call with 11 resets slots 0, 2 and 3 and focuses
        // slot 1. An id that matches nothing leaves every slot unfocused while the content area
        // keeps its view.
        for (TabViewMode v : allTextViews) {
            LinearLayout tabBtn = v.getButtonLayout();
            TextView titleT = v.getTitle();
            // && binds tighter than ||, so this reads as (id test) or (identity test).
            if (id != -1 && tabBtn.getId() == id || view != null && tabBtn == view) {
                v.setFocus(true);
                tabBtn.setBackgroundDrawable(v.getTabFocusBackground());

                // The old content is removed before any new view is added; when the new tab has no
                // content the area stays empty and mCurrContentView still names the removed view.
                if (tabContentViewLayout != null) {
                    tabContentViewLayout.removeView(mCurrContentView);
                    View ctv = v.getContentView();
                    if (ctv != null) {
                        mCurrContentView = ctv;
                        tabContentViewLayout.addView(ctv, layoutParams);
                    }
                }
                currentFocusId = tabBtn.getId();
                if (titleFocusTextSytleId != -1) {
                    titleT.setTextAppearance(mContext, titleFocusTextSytleId);
                } else {
                    if (titleFocusTextColorSet) {
                        titleT.setTextColor(titleFocusTextColor);
                    }
                }

                // Fires on every match, including a click on the tab that already had focus.
                if (listener != null) {
                    listener.OnFocusChange(tabBtn.getId());
                }
            } else {
                v.setFocus(false);
                tabBtn.setBackgroundDrawable(v.getTabBackgruond());

                if (titleTextSytleId != -1) {
                    titleT.setTextAppearance(mContext, titleTextSytleId);
                } else {
                    if (titleTextColorSet) {
                        titleT.setTextColor(titleTextColor);
                    }
                }
            }
        }

    }

    /**
     * 更换Tab标题
     *
     * @param id
     * @param title
     */
    public void changeTabTitle(int id, String title) {
        // Empty titles and ids of 0 or below are ignored. The id must belong to a slot layout set
        // by onCreateTabTitle, because the title is taken as that layout's first child.
        if (!TextUtils.isEmpty(title) && id > 0) {
            LinearLayout btnLayout = (LinearLayout) findViewById(id);
            TextView titleV = (TextView) btnLayout.getChildAt(0);
            titleV.setText(title);
        }

    }

    /**
     * 0 until a focused tab is built or selected; after that, the id of the last tab to take
     * focus.
     */
    public int getFocusViewId() {
        return currentFocusId;
    }

    /**
     * Receives the id that onCreateTabTitle gave the newly focused slot.
     */
    public interface IFocusChangeListener {
        void OnFocusChange(int id);
    }

    /**
     * 放在文字上面的View
     *
     * @param view
     */
    public void setTabHeaderView(View view) {
        // Each call replaces the header content and resets its background to tab_describle_bg; a
        // null view hides the header instead of leaving it empty.
        LinearLayout v = (LinearLayout) findViewById(R.id.tab_headerview_layout);
        v.setBackgroundResource(R.drawable.tab_describle_bg);

        if (v.getChildCount() > 0) {
            v.removeAllViews();
        }

        if (view != null) {
            v.addView(view);
            v.setVisibility(View.VISIBLE);
        } else {
            v.setVisibility(View.GONE);
        }

    }

    /**
     * 消毁
     */
    public void destroy() {
        // Slots and default drawables are dropped; afterwards the tab methods must not be called,
        // because they read allTextViews and these drawables.
        if (allTextViews != null) {
            allTextViews[0] = null;
            allTextViews[1] = null;
            allTextViews[2] = null;
            allTextViews[3] = null;
            allTextViews = null;
        }

        if (leftTabBg != null) {
            // Detaches the drawable from the view it was last drawn in before the reference is
            // dropped.
            leftTabBg.setCallback(null);
            leftTabBg = null;
        }

        if (leftFocusTabBg != null) {
            leftFocusTabBg.setCallback(null);
            leftFocusTabBg = null;
        }

        if (centerTabBg != null) {
            centerTabBg.setCallback(null);
            centerTabBg = null;
        }

        if (centerFocusTabBg != null) {
            centerFocusTabBg.setCallback(null);
            centerFocusTabBg = null;
        }

        if (rightTabBg != null) {
            rightTabBg.setCallback(null);
            rightTabBg = null;
        }

        if (rightFocusTabBg != null) {
            rightFocusTabBg.setCallback(null);
            rightFocusTabBg = null;
        }


    }

    /**
     * Shows the filter button and forwards its clicks; calling again replaces the earlier click
     * handler.
     */
    public void setHotelFilter(final IOnClickFilterListener listener) {
        //显示筛选按钮,点击时回调
        LinearLayout fLayout = (LinearLayout) findViewById(R.id.tab_filter_layout);
        fLayout.setVisibility(View.VISIBLE);
        fLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.OnClickFilter();
                }
            }
        });
    }

    public interface IOnClickFilterListener {
        void OnClickFilter();
    }

    /**
     * Replaces any earlier listener; null stops the notifications.
     */
    public void setOnFocusChangeListener(IFocusChangeListener listener) {
        this.listener = listener;
    }

}
