/*
 * Shows the user-center header: an avatar, a nickname or login prompts, and an order entry.
 * onCreate constructs an account-package LoginManager2. onViewCreated gets msgClick from the
 * message handler, sets the title, binds the views and calls refreshUserInfo. refreshUserInfo
 * stores the login state in isLoggedIn and switches the header between the logged-in and
 * logged-out layouts, and onRestart runs it again. Taps go through msgClick: the login area opens
 * the profile or the login screen depending on isLoggedIn, and the order area opens the order
 * list.
 */
package com.velviria.talvavan.login.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.http.TalvavanUserInFo;
import com.velviria.talvavan.login.msg.LoginDelegate;
import com.velviria.talvavan.login.msg.LoginManager2;
import com.mob.tools.gui.AsyncImageView;
import oms.mmc.util.AppShareHelper;

public class UserCenterFragment extends BaseLoginFragment implements View.OnClickListener {


    protected AsyncImageView avatarImage;
    protected RelativeLayout loginLayout;
    protected TextView nameTv;
    protected TextView tipTv;
    protected TextView tip2Tv;
    protected FrameLayout orderLayout;

    protected LoginDelegate msgClick;
    /**
     * The initial true is overwritten by refreshUserInfo during onViewCreated, before any tap can
     * read it.
     */
    protected boolean isLoggedIn = true;

    public static UserCenterFragment newInstance() {
        return new UserCenterFragment();
    }

    protected void initViews(View view) {
        loginLayout = view.findViewById(R.id.talvavan_user_center_login_layout);
        loginLayout.setOnClickListener(this);
        avatarImage = view.findViewById(R.id.talvavan_user_center_img);
        // Converts 20dp to pixels for the avatar's corner rounding, so the rounding looks the same
        // on every screen density.
        int round = AppShareHelper.dipTopx(getActivity(), 20.0F);
        avatarImage.setRound(round);

        nameTv = view.findViewById(R.id.talvavan_user_center_name);
        tipTv = view.findViewById(R.id.talvavan_user_center_tip);
        tip2Tv = view.findViewById(R.id.talvavan_user_center_tip2);

        orderLayout = view.findViewById(R.id.talvavan_user_center_order_layout);
        orderLayout.setOnClickListener(this);
    }

    protected void refreshUserInfo() {
        isLoggedIn = LoginManager2.getMsgHandler().isLogin();
        if (isLoggedIn) {
            nameTv.setVisibility(View.VISIBLE);
            tipTv.setVisibility(View.GONE);
            tip2Tv.setVisibility(View.GONE);
            int defaultIcon = R.drawable.talvavan_login_user_img;
            // The placeholder is set first with a null URL, so a null user info or an empty avatar
            // still shows the default icon. A non-empty avatar then loads with the same fallback.
            avatarImage.execute(null, defaultIcon, defaultIcon);

            TalvavanUserInFo userInFo = LoginManager2.getMsgHandler().getUserInFo();
            // A null user info leaves nameTv with its previous or layout text while it is made
            // visible.
            if (userInFo != null) {
                String avatar = userInFo.getAvatar();
                if (!TextUtils.isEmpty(avatar)) {
                    avatarImage.execute(avatar, defaultIcon, defaultIcon);
                }

                String name = userInFo.getNickName();
                if (!TextUtils.isEmpty(name)) {
                    nameTv.setText(name);
                } else {
                    // An empty nickname shows a fixed "not set" label instead of an empty name.
                    nameTv.setText("暂未设置昵称");
                }
            }
        } else {
            // On the logged-out path only the text views change; the avatar keeps whatever it last
            // displayed.
            nameTv.setVisibility(View.GONE);
            tipTv.setVisibility(View.VISIBLE);
            tip2Tv.setVisibility(View.VISIBLE);
        }
    }

    protected void initTitleBar() {
        getLoginTitleBar().setTitle(R.string.talvavan_login_login_user_center);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_personal_frag, container, false);
    }


    @Override
    public void onClick(View v) {
        if (v == loginLayout) {
            if (msgClick != null) {
                // isLoggedIn is the value from the last refreshUserInfo call, not a fresh check;
                // logged-in users open the profile with false.
                if (isLoggedIn) {
                    msgClick.goProfile(getActivity(), false);
                } else {
                    msgClick.goLogin(getActivity());
                }
            }
        } else if (v == orderLayout) {
            // Like the login area, order-area taps do nothing while msgClick is null.
            if (msgClick != null) {
                msgClick.goUserOrder(getActivity());
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The new instance is not kept, so only what its constructor does has any effect here.
        new com.velviria.talvavan.login.account.LoginManager2();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetched before the views are bound; if it is null, taps on both areas do nothing.
        msgClick = LoginManager2.getMsgHandler().getMsgClick();
        initTitleBar();
        initViews(view);
        refreshUserInfo();
    }

    @Override
    public void onRestart() {
        // Reads the login state and user info again each time this hook runs, so the header
        // follows changes made on other screens.
        refreshUserInfo();
    }

}
