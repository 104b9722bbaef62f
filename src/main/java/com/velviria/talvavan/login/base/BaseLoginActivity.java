package com.velviria.talvavan.login.base;

import oms.mmc.app.fragment.BaseFragmentActivity;

/**
 * 描述: 登录模块界面的基类，按键事件交给已注册的 {@link oms.mmc.app.fragment.BaseFragment}。<br>
 */
public class BaseLoginActivity extends BaseFragmentActivity {
}
