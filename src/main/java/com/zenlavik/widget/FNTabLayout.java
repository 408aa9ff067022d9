/*
 * A tab bar built from two horizontal rows of equal-weight `ImageView`s stacked in a
 * `FrameLayout`. The back row holds the highlight drawable in the selected cell, and the front row
 * takes the clicks. `setTabCount` builds both rows and their arrays, so it must run before the
 * methods that index them. A click is matched to its index and passed to `onTabClickListener`.
 * `selectTab` moves and slides the highlight, and `setShow` slides the whole bar up out of view or
 * back down.
 */
package com.zenlavik.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class FNTabLayout extends FrameLayout{

    private Context context;
    private LinearLayout backgroundLayout, tabContainer;
    private ImageView[] backgroundViews;
    ImageView[] tabViews;
    int tabCount;
    /**
     * Index of the back-row cell that carries the highlight; it starts at 0 to match the drawable
     * `setTabCount` gives cell 0.
     */
    private int selectedTab = 0;

    private boolean shown = true;

    /**
     * Finds the clicked view's index by a linear scan of `tabViews`.
     */
    private OnClickListener tabClickHandler = new OnClickListener() {
        @Override
        public void onClick(View v) {
            for(int i = 0; i < tabCount; i++){
                if(v.equals(tabViews[i]))
                    onTabClickListener.onClick(v, i);
            }
        }
    };
    /**
     * The default does nothing, so clicks work before a listener is set.
     */
    public OnTabClickListener onTabClickListener = new OnTabClickListener() {
        @Override
        public void onClick(View v, int position) {

        }
    };

    // Constructor
    public FNTabLayout(Context context) {
        super(context);
        this.context = context;
        initLayouts();
    }

    // Constructor
    public FNTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initLayouts();
    }

    // Constructor
    public FNTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initLayouts();
    }

    /**
     * Both rows fill the frame but are attached only by `setTabCount`.
     */
    private void initLayouts(){
        removeAllViews();
        backgroundLayout = new LinearLayout(context);
        backgroundLayout.setOrientation(LinearLayout.HORIZONTAL);
        backgroundLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        tabContainer = new LinearLayout(context);
        tabContainer.setOrientation(LinearLayout.HORIZONTAL);
        tabContainer.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
    }

    public LinearLayout getBackgroundLayout(){
        return backgroundLayout;
    }

    public ImageView getTabBackgroundImage(){
        return backgroundViews[selectedTab];
    }

    public ImageView getTabImage(int position){
        return tabViews[position];
    }

    public boolean isShow(){
        return shown;
    }

    public void selectTab(int position, boolean animated){
        if(position != selectedTab) {
            // One cell's width; `distanceNeedToMove` is negative when moving right.
            int distance = backgroundLayout.getWidth() / tabCount;
            int distanceNeedToMove = selectedTab - position;
            // Swapping backgrounds moves the highlight to the new cell, and the animation slides
            // it from the old cell's place. For example, with width 900, three tabs and a move
            // from tab 0 to tab 2, it starts at -600 and slides to 0.
            Drawable newDrawable = backgroundViews[position].getBackground();
            backgroundViews[position].setBackground(backgroundViews[selectedTab].getBackground());
            backgroundViews[selectedTab].setBackground(newDrawable);

            Animation animate = new TranslateAnimation(distance * distanceNeedToMove, 0, 0, 0);
            // A duration of 0 makes the highlight jump without visible motion.
            animate.setDuration(animated ? 300 : 0);

            backgroundViews[position].startAnimation(animate);
            selectedTab = position;
        }
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        super.setEnabled(isEnabled);
        // Disabled tab views stop taking clicks.
        for(ImageView tabView : tabViews){
            tabView.setEnabled(isEnabled);
        }
    }

    public void setOnTabClickListener(OnTabClickListener listener){
        onTabClickListener = listener;
    }

    /**
     * Acts only on a change of state; the bar slides by its own height so that it moves above its
     * top edge.
     */
    public void setShow(boolean show, boolean animated){
        if(shown != show) {
            shown = show;
            Animation animate;
            if (show) {
                this.setVisibility(View.VISIBLE);
                animate = new TranslateAnimation(0, 0, -this.getHeight(), 0);
            } else {
                this.setVisibility(View.INVISIBLE);
                animate = new TranslateAnimation(0, 0, 0, -this.getHeight());
            }
            animate.setDuration(animated ? 300 : 0);
            startAnimation(animate);
        }
    }

    public void setTabCount(int tabCount){
        this.tabCount = tabCount;
        // A second call attaches the two rows again, so they are detached first.
        removeAllViews();
        backgroundLayout.removeAllViews();
        tabContainer.removeAllViews();
        backgroundViews = new ImageView[tabCount];
        for(int i = 0; i < tabCount; i++){
            ImageView backgroundImage = new ImageView(context);
            backgroundImage.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            if(i == 0)
                backgroundImage.setBackgroundResource(android.R.color.holo_orange_light);
            backgroundViews[i] = backgroundImage;
            backgroundLayout.addView(backgroundImage);
        }
        // The back row is added first so the tab row is drawn over it and receives touches.
        addView(backgroundLayout);

        tabViews = new ImageView[tabCount];
        for(int i = 0; i < tabCount; i++){
            ImageView tab = new ImageView(context);
            tab.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(tabClickHandler);
            tabViews[i] = tab;
            tabContainer.addView(tab);
        }
        addView(tabContainer);
    }
}
