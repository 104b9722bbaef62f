/*
 * Horizontal two-tab bar that switches between account login and quick (direct) login.
 * Construction inflates the tab layout, sets full-width 40dp-high layout params and wires both tab
 * frames to onClick. A click on the inactive tab calls setDirectLogin, which recolors the labels
 * and swaps which underline is visible, and then notifies the optional LoginDirectListener. Clicks
 * on the already active tab do nothing.
 */
package com.velviria.talvavan.login.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;

import oms.mmc.util.AppShareHelper;

public class LogintabLayout extends LinearLayout implements View.OnClickListener {

    public LogintabLayout(Context context) {
        this(context, null);
    }

    public LogintabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogintabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


    private FrameLayout accountLoginLayout;
    private TextView accountLoginText;
    private View accountLoginLine;
    private FrameLayout quickLoginLayout;
    private TextView quickLoginText;
    private View quickLoginLine;
    /**
     * Current mode, true for quick login. onClick reads it to ignore clicks on the tab that is
     * already selected.
     */
    protected boolean directLogin = false;


    private void initView() {
        inflate(getContext(), R.layout.talvavan_login_tab, this);
        // dipTopx converts 40dp into pixels for this device's density.
        int height = AppShareHelper.dipTopx(getContext(), 40.0F);
        setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        setOrientation(HORIZONTAL);
        bindViews();
    }

    private void bindViews() {
        accountLoginLayout = findViewById(R.id.talvavan_login_account_login_layout);
        accountLoginText = findViewById(R.id.talvavan_login_account_login_tv);
        accountLoginLine = findViewById(R.id.talvavan_login_account_login_line);

        quickLoginLayout = findViewById(R.id.talvavan_login_quick_login_layout);
        quickLoginText = findViewById(R.id.talvavan_login_quick_login_tv);
        quickLoginLine = findViewById(R.id.talvavan_login_quick_login_line);

        accountLoginLayout.setOnClickListener(this);
        quickLoginLayout.setOnClickListener(this);
    }

    /**
     * Optional. onClick checks it for null, so clicks made before setWayChange still switch the
     * tabs.
     */
    protected LoginDirectListener wayChangeListener;

    @Override
    public void onClick(View v) {
        // Each branch returns early when its tab is already selected, so the listener fires only
        // on a real change of mode.
        if (v == accountLoginLayout) {
            if (!directLogin) {
                return;
            }
            setDirectLogin(false);
            if (wayChangeListener != null) {
                wayChangeListener.loginDirect(false);
            }
        } else if (v == quickLoginLayout) {
            if (directLogin) {
                return;
            }
            setDirectLogin(true);
            if (wayChangeListener != null) {
                wayChangeListener.loginDirect(true);
            }
        }
    }

    /**
     * Public and silent: it updates the state and visuals without calling the listener, so it can
     * set the starting mode. True puts the quick tab in the accent color and shows only its
     * underline; false does the reverse.
     */
    public void setDirectLogin(boolean b) {
        directLogin = b;
        if (directLogin) {
            accountLoginText.setTextColor(getContext().getResources().
                    getColor(R.color.talvavan_login_content_text));
            accountLoginLine.setVisibility(GONE);
            quickLoginText.setTextColor(getContext().getResources().
                    getColor(R.color.talvavan_login_accent));
            quickLoginLine.setVisibility(VISIBLE);
        } else {
            accountLoginText.setTextColor(getContext().getResources().
                    getColor(R.color.talvavan_login_accent));
            accountLoginLine.setVisibility(VISIBLE);
            quickLoginText.setTextColor(getContext().getResources().
                    getColor(R.color.talvavan_login_content_text));
            quickLoginLine.setVisibility(GONE);
        }
    }

    /**
     * GONE hides the whole bar, both tabs included, and it takes no space in the parent. The
     * selected mode is kept.
     */
    public void setHideAccoutLogin() {
        setVisibility(View.GONE);
    }

    /**
     * Called with true when quick login is chosen and with false for account login.
     */
    public interface LoginDirectListener {

        void loginDirect(boolean isLoginDirect);
    }


    public void setWayChange(LoginDirectListener listener) {
        this.wayChangeListener = listener;
    }

}
