/*
 * Shows the mine page in a container activity with a title and a back button. It embeds a
 * MineFragment created with pageType 1. The fragment is added only on first creation; after
 * recreation the FragmentManager restores the existing instance.
 */
package com.talvaria.jingtong.ui.mine.enterprise;

import baseui.BaseActivity;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.talvaria.jingtong.R;
import com.talvaria.jingtong.ui.mine.MineFragment;

public class EnterPriseMineActivity extends BaseActivity {
    public FrameLayout contentContainer;

    @Override
    public final int getLayoutId() {
        return R.layout.activity_container;
    }

    @Override
    public final void initPage(Bundle savedInstanceState) {
        initTitleBar();
        setPageTitle("企业空间");
        enableBack();
        setLightStatusBar(false);

        contentContainer = findViewById(R.id.bg_container);
        // Skipping this on recreation avoids stacking a second fragment over the one the
        // FragmentManager restores.
        if (savedInstanceState == null) {
            Fragment fragment = new MineFragment();
            Bundle args = new Bundle();
            // Type 1 reaches MineFragment.initData as its page type, replacing the default 0.
            args.putInt("pageType", 1);
            fragment.setArguments(args);

            FragmentManager supportFragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = supportFragmentManager.beginTransaction();
            transaction.add(R.id.bg_container, fragment, null);
            transaction.commit();
        }
    }

    @Override
    public final void initListeners() {

    }

}
