/*
 * Modal dialog with two tabs, one showing a date wheel and one showing a long-term wheel with a
 * single option, hidden at first. g builds this content and registers a TabSelectedListener and a
 * LayoutReadyListener that both receive the dialog. h reports the current choice to
 * pickedListener, using pickerType to choose between the date and the long-term value.
 * updateTabStyle gives each tab a custom TextView coloured from the two background fields. dismiss
 * drops the views and the listener, so a later h reports nothing.
 */
package com.talvaria.jingtong.base.view;

import android.app.Activity;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaria.jingtong.R;
import com.github.gzuliyujiang.dialog.ModalDialog;
import com.github.gzuliyujiang.wheelpicker.widget.DateWheelLayout;
import com.github.gzuliyujiang.wheelpicker.widget.OptionWheelLayout;
import com.google.android.material.tabs.TabLayout;

import java.util.Collections;

import datepicker.LayoutReadyListener;
import datepicker.TabSelectedListener;

public class CustomDatePicker extends ModalDialog {
    /**
     * Red text marks the selected tab, both in the TabLayout colours and in updateTabStyle.
     * Unselected text is black.
     */
    public static final int TAB_SELECTED_COLOR = Color.parseColor("#D12B36");
    public TabLayout tabLayout;
    public DateWheelLayout dateLayout;
    public OptionWheelLayout longTermLayout;
    public TabSelectedListener tabSelectedListener;

    // 选中的TAB的背景色
    public GradientDrawable selectedBackground;
    // 未选中的TAB的背景色
    public GradientDrawable unselectedBackground;

    public int pickerType = 0; // 0-普通日期，1-永久

    public OnDateOrPermanentPickedListener pickedListener;

    public interface OnDateOrPermanentPickedListener {
        void onDatePicked(int year, int month, int day);
        void onPermanentPicked(String value);
    }

    public CustomDatePicker(Activity activity) {
        super(activity);
    }

    @Override
    public final void dismiss() {
        // The parent dismiss runs first, then the fields are nulled so the dialog no longer holds
        // its views or pickedListener. A repeated call skips the tab block because tabLayout is
        // already null.
        super.dismiss();
        if (tabLayout != null) {
            tabLayout.removeOnTabSelectedListener(tabSelectedListener);
            tabSelectedListener = null;
            tabLayout = null;
        }
        dateLayout = null;
        longTermLayout = null;
        pickedListener = null;
    }

    @Override
    public final View g() {
        // 主容器：包含TAB和内容区域
        LinearLayout containerLayout = new LinearLayout(a);
        containerLayout.setOrientation(LinearLayout.VERTICAL);

        // 创建TAB布局
        tabLayout = new TabLayout(a, null);
        tabLayout.setBackgroundResource(R.drawable.date_picker_bg);
        // A zero-height indicator and a transparent ripple leave selection visible only through
        // text colour and the custom tab styling.
        tabLayout.setSelectedTabIndicatorHeight(0);
        tabLayout.setTabRippleColor(ColorStateList.valueOf(Color.TRANSPARENT));
        tabLayout.setTabTextColors(Color.BLACK, TAB_SELECTED_COLOR);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL); // Tab会平分容器

        // 设置TAB布局的布局参数，使其宽度撑满父容器
        LinearLayout.LayoutParams tabParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                dp(40)
        );
        // At density 2.0 the bar is 80 px high, with 32 px side margins and 20 px top and bottom
        // margins.
        tabParams.setMargins(dp(16), dp(10), dp(16), dp(10));
        tabLayout.setLayoutParams(tabParams);

        // 添加TAB项
        TabLayout.Tab customTab = tabLayout.newTab();
        customTab.setText("自定义日期");
        // getTabCount is read before each add, so the first tab is added selected (count 0) and
        // the second is not (count 1).
        tabLayout.addTab(customTab, tabLayout.getTabCount() == 0);

        TabLayout.Tab longTermTab = tabLayout.newTab();
        longTermTab.setText("长期");
        tabLayout.addTab(longTermTab, tabLayout.getTabCount() == 0);

        // 设置TAB选择监听器
        tabSelectedListener = new TabSelectedListener(this);
        // The listener is attached after both tabs are added, so the initial selection of the
        // first tab does not reach it.
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        containerLayout.addView(tabLayout);

        // 创建内容区域布局
        LinearLayout contentLayout = new LinearLayout(a);
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // 创建日期选择器
        dateLayout = new DateWheelLayout(a);

        // 创建永久有效期设置
        longTermLayout = new OptionWheelLayout(a);
        // The long-term wheel holds a single item, so its current item is that text.
        longTermLayout.setData(Collections.singletonList("长期"));
        longTermLayout.setVisibility(View.GONE); // 默认隐藏

        contentLayout.addView(dateLayout);
        contentLayout.addView(longTermLayout);


        // After the content goes in below the tabs, a LayoutReadyListener for this dialog and
        // container is registered for global layout.
        containerLayout.addView(contentLayout);
        // 通过ViewTreeObserver监听布局完成
        containerLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new LayoutReadyListener(this, containerLayout)
        );

        return containerLayout;
    }

    @Override
    public final void h() {
        // Nothing is reported when no listener is set, including after dismiss has cleared it.
        if (pickedListener != null) {
            // pickerType 0 reads the year, month and day from the date wheel. Any other value
            // reads the long-term wheel's current item, cast to String.
            if (pickerType == 0) {
                int year = dateLayout.getSelectedYear();
                int month = dateLayout.getSelectedMonth();
                int day = dateLayout.getSelectedDay();
                pickedListener.onDatePicked(year, month, day);
            } else {
                String value = (String) longTermLayout.getWheelView().getCurrentItem();
                pickedListener.onPermanentPicked(value);
            }
        }
    }

    /**
     * dp转px工具方法
     */
    public final int dp(int dp) {
        // When a is null the value comes back unconverted, so dp(16) returns 16.
        if (a == null) {
            return dp;
        }
        // applyDimension scales by the display density, and the int cast truncates, so at 2.625
        // dp(2) is 5.25 and becomes 5 px.
        return (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                dp,
                a.getResources().getDisplayMetrics()
        );
    }

    /**
     * 更新TAB样式
     * @param tab TAB项
     * @param isSelected 是否选中
     */
    public final void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        // 如果customView还未创建，先创建
        if (tab.getCustomView() == null) {
            // The TextView is created only on the first call for a tab, and later calls only
            // restyle it.
            TextView customTab = new TextView(a);
            customTab.setText(tab.getText());
            customTab.setTextSize(14);
            customTab.setGravity(Gravity.CENTER);

            // 设置布局参数
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, // 让Tab平分父容器宽度
                    ViewGroup.LayoutParams.MATCH_PARENT
            );
            // A 2 dp margin on every side insets the tab background inside its cell.
            params.setMargins(dp(2), dp(2), dp(2), dp(2));
            customTab.setLayoutParams(params);

            // 设置自定义视图（TAB容器随即更新以显示自定义视图）
            tab.setCustomView(customTab);
        }

        // 设置样式
        TextView textView = (TextView) tab.getCustomView();
        // If the matching background field was never set, the background is cleared to null.
        textView.setBackground(isSelected ? selectedBackground : unselectedBackground);
        textView.setTextColor(isSelected ? TAB_SELECTED_COLOR : Color.BLACK);
    }
}
