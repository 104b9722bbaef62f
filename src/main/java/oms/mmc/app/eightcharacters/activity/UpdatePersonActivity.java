/*
 * Screen for adding a person (name, birthday, gender) and for picking the default person from a
 * pull-to-refresh contact list. Contacts are first read from the local database in onCreate. A
 * delayed auto-refresh then asks the contact repository for the server list; the executor rebuilds
 * the database from it, and the main-thread handler swaps the shared contacts list in place.
 * Tapping a row, or creating a person, goes through calculateChart and then saveDefaultAndExit,
 * which stores the default id and closes the screen. The flags waitingLogin, needReload and
 * pendingWrapper carry unfinished work across a trip to the login screen, and onResume picks it
 * up.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velviria.talvavan.login.msg.LoginManager2;
import com.velviria.talvavan.plugin.talvavan_database.manager.ContactManager;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;
import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.OrderWrapper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import mmc.sdk.SuanFaApi;
import mmc.sdk.apiBean.BaZiPaiPanBean;

import oms.mmc.app.BaseMMCActionBarActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.adapter.PersonListAdapter;
import oms.mmc.app.eightcharacters.callback.ConfirmListener;
import oms.mmc.app.eightcharacters.contact.ContactRepository;
import oms.mmc.app.eightcharacters.contact.service.CreateContactListener;
import oms.mmc.app.eightcharacters.contact.service.DeleteContactListener;
import oms.mmc.app.eightcharacters.contact.service.ObtainContactListener;
import oms.mmc.app.eightcharacters.contact.service.SyncContactListener;
import oms.mmc.app.eightcharacters.r.b.ContactBeanConverter;
import oms.mmc.app.eightcharacters.r.b.OrderBeanConverter;
import oms.mmc.app.eightcharacters.r.b.OrderItemNames;
import oms.mmc.app.eightcharacters.r.b.ResponseContactConverter;
import oms.mmc.app.eightcharacters.dialog.BaZiTipDialog;
import oms.mmc.app.eightcharacters.dialog.DeletePersonDialog;
import oms.mmc.app.eightcharacters.dialog.WaitingDialog;
import oms.mmc.app.eightcharacters.entity.bean.ObtainContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseContactBean;
import oms.mmc.app.eightcharacters.entity.bean.ResponseServicesBean;
import oms.mmc.app.eightcharacters.receiver.LoginBroadcastManager;
import oms.mmc.app.eightcharacters.stats.ClickLog;
import oms.mmc.app.eightcharacters.tools.AppPreferences;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.ContactFactory;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.HomeFloatAd;
import oms.mmc.app.eightcharacters.tools.HttpUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.eightcharacters.view.CanDragLayout;
import oms.mmc.app.eightcharacters.view.TextLetterEditText;
import oms.mmc.widget.BirthdayPopup;
import oms.mmc.widget.LunarDateTimeView;
import oms.mmc.widget.MMCTopBarView;
import oms.mmc.widget.refresh.PtrClassicFrameLayout;
import oms.mmc.widget.refresh.PtrDefaultHandler;
import oms.mmc.widget.refresh.PtrFrameLayout;
import oms.mmc.widget.refresh.PtrHandler;

/**
 * 更新用户信息
 */
public class UpdatePersonActivity extends BaseMMCActionBarActivity
        implements View.OnClickListener, View.OnTouchListener, PersonListAdapter.ItemClickListener
{


    private TextLetterEditText mNameEdit;
    private EditText mBirthdayEdit;
    private RadioGroup mSexGroup;
    private BirthdayPopup mDateDialog;
    private Button mSaveButton;
    /**
     * Holds the date picked in the popup; createPerson checks its year and passes it to the
     * request builder.
     */
    private Calendar birthday = Calendar.getInstance();
    private Context context;
    /**
     * The type value reported by the popup, passed unchanged to ContactFactory when a person is
     * created.
     */
    private int birthday_type = 0;
    /**
     * Lunar flag reported by the popup; it stays true until a date is picked.
     */
    private boolean isLunar = true;
    /**
     * 进度对话框
     */
    private WaitingDialog loadingDialog;
    /**
     * Set when the user agrees to log in after creating a person while logged out. The login
     * broadcast clears it; if it is still set, onResume analyzes pendingWrapper.
     */
    private boolean waitingLogin;
    /**
     * The last person created, kept so the login callbacks and onResume can still compute its
     * chart after the creation callback has returned.
     */
    private ContactWrapper pendingWrapper;


    /**
     * Server-side repository for obtaining, creating, deleting and syncing contacts; the local
     * database is contactDb.
     */
    private ContactRepository contactManager;

    /**
     * Year of the last date picked, used only in the analytics event sent after a person is
     * created.
     */
    private int birthYear;
    private TextView tvCalendarType;

    /**
     * Connects the pull-to-refresh layout to this screen: it decides whether a pull may start and
     * reloads contacts when a refresh begins.
     */
    class RefreshHandler implements PtrHandler
    {

        @Override
        public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header)
        {
            // The pull is tested against mRecyclerView rather than the content view passed in, so
            // a pull starts only when the list itself is scrolled to its top.
            return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
        }

        @Override
        public void onRefreshBegin(PtrFrameLayout frame)
        {
            // A waiting dialog still on screen is closed before the reload starts.
            if (loadingDialog.isShowing())
            {
                loadingDialog.dismiss();

            }
            getContactList();
        }
    }

    /**
     * 刷新延迟
     */
    private void refreshDelayed()
    {
        // autoRefresh puts the layout into the refreshing state, which calls
        // RefreshHandler.onRefreshBegin and so getContactList. Posting on the decor view runs this
        // on the main thread 500 ms later.
        getWindow().getDecorView().postDelayed(new Runnable()
        {

            @Override
            public void run()
            {
                mRefreshLayout.autoRefresh();
            }
        }, 500);
    }

    /**
     * 延迟退出界面
     */
    private void delayedFinish()
    {
        // Runs finish 230 ms later; saveDefaultAndExit calls this after it has stored the default
        // and may have started the detail screen.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                finish();
            }
        }, 230);
    }

    /**
     * Reloads contacts from the server. The outcome callbacks end the refreshing state with
     * refreshComplete; while that state lasts, row taps, long presses and touches on the list are
     * ignored.
     */
    private void getContactList()
    {

        //获取联系人列表
        contactManager.obtainContacts(new ObtainContactListener()
        {
            @Override
            public void onEmpty()
            {
                Toast.makeText(context, R.string.bazi_obtain_contact_empty, Toast.LENGTH_SHORT).show();
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onError()
            {
                Toast.makeText(context, R.string.bazi_obtain_contact_fail, Toast.LENGTH_SHORT).show();
                mRefreshLayout.refreshComplete();
            }

            @Override
            public void onFreshLogin()
            {
                // The refresh is ended before the login-expired dialog appears.
                mRefreshLayout.refreshComplete();
                showLoginDialog();
            }

            @Override
            public void onObtainResultSuccess(final ObtainContactBean bean)
            {
                //开启一个线程 保存订单
                if (!contacts.isEmpty())
                {
                    // The shared list is emptied here, before the checks below can return early.
                    contacts.clear();
                }
                final List<ObtainContactBean.ContactsBean> items = bean.getContacts();
                if (items == null || items.isEmpty())
                {
                    return;
                }
                // The executor is null or shut down after onDestroy. In that case nothing is saved
                // and a failure toast is shown.
                if (executor == null || executor.isShutdown())
                {
                    Toast.makeText(context, R.string.bazi_obtain_contact_fail2, Toast.LENGTH_SHORT).show();
                    return;
                }
                executor.execute(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        final List<ContactWrapper> loaded;
                        // The database is rebuilt from the server list and read back on the
                        // executor thread, one refresh at a time; the shared list is only
                        // replaced on the main thread through the handler.
                        synchronized (UpdatePersonActivity.this)
                        {
                            // The database is wiped and rewritten first and then read back, so
                            // loaded holds exactly the converted server list.
                            saveContactsAndOrders(items);
                            loaded = contactDb.loadAll();
                        }
                        // List changes, adapter notification, refresh completion and toasts must
                        // run on the main thread, so they are posted back through the handler
                        // created in onCreate.
                        handler.post(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                // Cleared again because the list could have been refilled since
                                // the earlier clear, for example by the reload in onResume.
                                contacts.clear();
                                contacts.addAll(loaded);
                                // Sorting before the adapter is notified keeps the adapter's
                                // positions in step with the list.
                                sortExamplesFirst();
                                adapter.notifyDataSetChanged();
                                mRefreshLayout.refreshComplete();
                                UserTools.sendMessage();

                                Toast.makeText(context, R.string.bazi_obtain_contact_success, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        });
    }


    private void openMiangeActivity()
    {
        Intent mIntent = new Intent(UpdatePersonActivity.this, MiangeActivity.class);
        getActivity().startActivity(mIntent);
    }

    private void initViews()
    {
        // Binds the form views and the refresh layout, sets up the date popup and listeners, and
        // attaches the floating entry.
        tvCalendarType = findViewById(R.id.bazi_change);
        mNameEdit = findViewById(R.id.baZiAddPersonName);
        mBirthdayEdit = findViewById(R.id.baZiAddPersonBirthday);
        mSexGroup = findViewById(R.id.baZiAddPersonSexGroup);
        mSaveButton = findViewById(R.id.baZiAddPersonSave);
        mRefreshLayout = findViewById(R.id.bazi_refresh_user);
        // Man is checked by default, so createPerson sends gender 1 unless the woman button is
        // chosen.
        mSexGroup.check(R.id.baZiAddPersonSexMan);

        mDateDialog = new BirthdayPopup(getActivity(), new LunarDateTimeView.AccurateDateSetListener()
        {
            @Override
            public void onDateSet(LunarDateTimeView view, int type, int year, int monthOfYear, int dayOfMonth,
                                  int hourOfDay, String dateStr, boolean isLunar)
            {
                birthday.set(Calendar.YEAR, year);
                // The popup's month is 1-based and Calendar.MONTH is 0-based, so March, reported
                // as 3, is stored as 2.
                birthday.set(Calendar.MONTH, monthOfYear - 1);
                birthday.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                birthday.set(Calendar.HOUR_OF_DAY, hourOfDay);
                // Minutes, seconds and milliseconds are zeroed, so a pick of 14 o'clock is stored
                // as 14:00:00.000.
                birthday.set(Calendar.MINUTE, 0);
                birthday.set(Calendar.SECOND, 0);
                birthday.set(Calendar.MILLISECOND, 0);
                birthday_type = type;
                // The popup's own display string is shown in the field; createPerson only checks
                // that this text is not empty.
                mBirthdayEdit.setText(dateStr);
                //保存阴历日期
                UpdatePersonActivity.this.isLunar = isLunar;

                birthYear = year;

            }
        });

        // Returning true marks every editor action as handled, so the keyboard's action key
        // triggers none of the default behaviour.
        mNameEdit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {

                return true;
            }
        });

        mSaveButton.setOnClickListener(this);
        // Touching the birthday field opens the date popup through onTouch instead of the
        // keyboard.
        mBirthdayEdit.setOnTouchListener(this);
        //刷新列表
        mRefreshLayout.setLastUpdateTimeKey("userRefresh");
        mRefreshLayout.setPtrHandler(new RefreshHandler());

        //浮动入口
        HomeFloatAd.setHomeFloat(this, (CanDragLayout) findViewById(R.id.dragLayout), (ImageView) findViewById(R.id
                .can_drag_content));
    }

    /**
     * Creates a 10-thread pool only when the field is null; onResume calls it, so the pool exists
     * before the first refresh result arrives.
     */
    private void ensureExecutor()
    {
        if (executor == null)
        {
            executor = Executors.newFixedThreadPool(10);
        }
    }

    /**
     * Background pool for the database rebuild; it is shut down and set to null in onDestroy.
     */
    private ExecutorService executor;
    /**
     * Created in onCreate on the main thread; executor tasks post their list updates through it.
     */
    private Handler handler;

    private RecyclerView mRecyclerView;

    private void initRecyclerView()
    {
        // The contacts loaded in onCreate are sorted before the adapter is built, so examples come
        // first from the first frame.
        sortExamplesFirst();
        // The adapter receives the same list object, so in-place changes to contacts appear after
        // a notify call.
        adapter = new PersonListAdapter(getApplicationContext(), contacts);
        adapter.setOnItemClickListener(this);

        mRecyclerView = findViewById(R.id.baZiUserInfoUpdateRecyclerView);
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        mRecyclerView.setLayoutManager(layoutManager); // 布局管理器。
        mRecyclerView.setAdapter(adapter); // 设置Adapter
        // Returning true while refreshing consumes every touch on the list; otherwise false lets
        // normal scrolling and clicks through.
        mRecyclerView.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if (mRefreshLayout.isRefreshing())
                {
                    return true;
                }
                return false;
            }
        });
    }

    private void registerSyncListener()
    {
        // When the repository reports a finished sync, the list is reloaded through
        // refreshDelayed; sync errors are ignored here. The onLogin callback below installs a
        // listener of its own through the same setter.
        contactManager.setSyncContact(new SyncContactListener()
        {

            @Override
            public void onSyncResultListener()
            {
                //刷新页面
                refreshDelayed();
            }

            @Override
            public void onError()
            {
            }
        });
    }

    private void initViewsAndList()
    {
        initViews();
        initRecyclerView();
    }

    private void analyzeWrapper(ContactWrapper wrapper)
    {
        // Computes the chart and sets the default without opening the detail screen; used for row
        // taps and from onResume.
        calculateChart(wrapper, false);
    }

    /**
     * 计算八字盘，开启在线数据源时先请求排盘接口
     *
     * @param needOpenMiange 完成后是否打开命格界面
     */
    private void calculateChart(final ContactWrapper wrapper, final boolean needOpenMiange)
    {
        // With the online source off, no request is made and the screen goes straight to saving
        // the default; OnItemClick and createPerson clear the static chart beforehand.
        boolean useOnlineSource = HttpUtils.getOnlineIsUseOnlineSource(getApplicationContext());
        if (!useOnlineSource)
        {
            saveDefaultAndExit(wrapper, needOpenMiange);
            return;
        }
        // The birthday string is parsed by DateUtils into milliseconds. Success stores the chart
        // in BaZiMainActivity's static field and failure stores null; both end in
        // saveDefaultAndExit, so the screen closes either way.
        SuanFaApi.getInstance().ApiBaZiPaiPang(getApplicationContext(), wrapper.getName(), DateUtils.getDateParse(wrapper.getBirthday()).getTime(), wrapper
                .getGender(), new SuanFaApi.ResultCallback<BaZiPaiPanBean>()
        {
            @Override
            public void onFail(String message)
            {
                BaZiMainActivity.baZiPaiPanBean = null;
                saveDefaultAndExit(wrapper, needOpenMiange);
            }

            @Override
            public void onSuccess(BaZiPaiPanBean baZiPaiPanBean)
            {
                BaZiMainActivity.baZiPaiPanBean = baZiPaiPanBean;

                saveDefaultAndExit(wrapper, needOpenMiange);
            }
        });
    }

    /**
     * 保存订单到本地.在线程中完成
     *
     * @param items
     */
    private void saveContactsAndOrders(List<ObtainContactBean.ContactsBean> items)
    {
        // Runs on the executor inside the synchronized block. It deletes every local contact, then
        // converts each server contact and its services into a ContactWrapper with orders and
        // saves it.
        ContactBeanConverter m1 = new ContactBeanConverter();
        OrderBeanConverter m2 = new OrderBeanConverter();
        OrderItemNames m3 = new OrderItemNames();
        List<OrderWrapper> orders = new ArrayList<OrderWrapper>();

        UserTools.deleAllContacts();  //先清空数据库

        for (ObtainContactBean.ContactsBean item : items)
        {
            ContactWrapper wrapper = m1.beanConvertWrapper(item);
            List<ResponseServicesBean> services = item.getServices();
            if (!orders.isEmpty())
            {
                orders.clear();
            }
            // Contacts without services are saved without calling setOrders.
            if (services != null && services.size() > 0)
            {
                for (ResponseServicesBean resberan : services)
                {
                    // Each service is converted with the shared OrderItemNames instance, its
                    // extend info and the owning contact's digest.
                    orders.add(m2.beanConvertWrapper(resberan.getService(), m3, resberan.getExtend_info(), item.getContact_digest()));
                }
                wrapper.setOrders(orders);
            }
            contactDb.saveOrder(wrapper);

        }
    }

    private void showLoginDialog()
    {
        // Login-expired prompt. Confirming logs out, deletes local contacts, sets needReload so
        // onResume reloads from the emptied database, and opens the login screen.
        BaZiTipDialog loginFreshTip = new BaZiTipDialog(getActivity());
        loginFreshTip.setDialogtype(BaZiTipDialog.DialogType.LOGINPAST);
        loginFreshTip.setOnDialogListener(new ConfirmListener()
        {
            @Override
            public void onSureListener()
            {
                UserTools.clearLogout(UpdatePersonActivity.this.getBaseContext());
                UserTools.deleAllContacts();
                needReload = true;
                LoginManager2.getMsgHandler().getMsgClick().goLogin(getActivity());
            }

            @Override
            public void onCancelListener()
            {

            }
        });
        loginFreshTip.show();
    }
    /**
     * Created either here or lazily in the creation flow of createPerson; released in onDestroy.
     */
    private LoginBroadcastManager loginReceiver;
    private void initLoginReceiver()
    {
        if (loginReceiver == null)
        {
            loginReceiver = new LoginBroadcastManager();
            // onStartLogin shows the waiting dialog; onLogin installs a sync listener that
            // dismisses it and reloads; onLogout only dismisses it.
            loginReceiver.initLoginBroad(new LoginBroadcastManager.LoginListener()
            {
                @Override
                public void onLogin()
                {
                    contactManager.setSyncContact(new SyncContactListener()
                    {

                        @Override
                        public void onSyncResultListener()
                        {
                            if (loadingDialog != null && loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                            //刷新页面
                            refreshDelayed();
                        }

                        @Override
                        public void onError()
                        {
                            if (loadingDialog != null && loadingDialog.isShowing())
                            {
                                loadingDialog.dismiss();
                            }
                        }
                    });
                }

                @Override
                public void onLogout()
                {
                    if (loadingDialog != null && loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                }

                @Override
                public void onStartLogin()
                {
                    // The text is set before show, so the dialog opens with the binding message.
                    loadingDialog.setTextView(R.string.bazi_hasbind_contact);
                    loadingDialog.show();
                }
            });
        }

    }

    /**
     * 将样例排序在前面
     */
    private void sortExamplesFirst()
    {
        // Collections.sort is stable, so examples move to the front and each group keeps its
        // order; for example A, ex1, B, ex2 becomes ex1, ex2, A, B.
        Collections.sort(contacts, new Comparator<ContactWrapper>()
        {
            @Override
            public int compare(ContactWrapper o1, ContactWrapper o2)
            {
                boolean e1 = o1.getIsExample();
                boolean e2 = o2.getIsExample();
                if (e1 == e2)
                {
                    return 0;
                }
                return e1 ? -1 : 1;
            }
        });
    }

    /**
     * 设为默认用户后退出界面
     */
    private void saveDefaultAndExit(final ContactWrapper wrapper, final boolean needOpenMiange)
    {
        // Runs 100 ms later. It stores the default in preferences and in mDefaultPersonId,
        // dismisses the waiting dialog, opens the detail screen if asked, and finishes about 230
        // ms after that.
        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                AppPreferences.setDefaultPersonId(wrapper.getContactId());
                mDefaultPersonId = wrapper.getContactId();
                UserTools.sendMessage();
                loadingDialog.dismiss();
                // Only the creation flow passes true; row taps and onResume pass false.
                if (needOpenMiange)
                {
                    openMiangeActivity();
                }
                delayedFinish();
            }
        }, 100);
    }

    @Override
    public void OnItemClick(int position)
    {
        // Taps are ignored during a refresh, because contacts may be replaced at any moment then.
        if (mRefreshLayout.isRefreshing())
        {
            return;
        }
        ContactWrapper mContactWrapper = contacts.get(position);
        // Tapping the current default does nothing; when mDefaultPersonId is null, equals returns
        // false and the tap proceeds.
        if (mContactWrapper.getContactId().equals(mDefaultPersonId))
        {
            /*
            不能设置默认成员为自己
             */
            return;
        }
        // The click listener is removed so that further taps do nothing while the chart is
        // computed and the screen closes.
        adapter.setOnItemClickListener(null);
        MobclickAgent.onEvent(getApplicationContext(), "V308_Analysis_adminuser_changeuser_Click");
        MobclickAgent.onEvent(getApplicationContext(), "V330_Files_changefile_click");
        loadingDialog.show();
        loadingDialog.setTextView(R.string.bazi_yunshi_dialog_tip6);
        // Cleared so that, with the online source off or after a failed request, no chart from an
        // earlier person remains.
        BaZiMainActivity.baZiPaiPanBean = null;
        analyzeWrapper(mContactWrapper);

    }

    @Override
    protected void onTopBarCreated(MMCTopBarView topBarView)
    {
        // The top bar's left area closes the screen.
        topBarView.getLeftLayout().setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

    }

    /**
     * Local contact database, obtained in onCreate.
     */
    private ContactManager contactDb;

    /**
     * Assigned once in onCreate and shared with the adapter; afterwards it is changed only in
     * place.
     */
    private List<ContactWrapper> contacts;
    private PersonListAdapter adapter;


    /**
     * Copy of the stored default id, read in onCreate and updated by saveDefaultAndExit; the
     * delete flow writes only to preferences.
     */
    private String mDefaultPersonId;

    /**
     * Set by the login-expired confirm; onResume then reloads contacts from the database and
     * clears it.
     */
    private boolean needReload = false;

    protected void createPerson()
    {
        // Checks run in this order: network, non-empty name and birthday text, year not after the
        // current year, and year at least 1910. For example, 1909 is rejected and 1910 is
        // accepted.
        if (!CommonUtils.checkNetStatus())
        {
            Toast.makeText(context, R.string.bazi_net_no_open, Toast.LENGTH_SHORT).show();
            return;
        }
        final String name = mNameEdit.getText().toString().trim();
        final String birthDayStr = mBirthdayEdit.getText().toString();
        if (TextUtils.isEmpty(name) || TextUtils.isEmpty(birthDayStr))
        {
            Toast.makeText(context, R.string.eightcharacters_tishi_input_message, Toast.LENGTH_SHORT).show();
            return;
        }
        String dd = "保存的年份为：" + birthday.get(Calendar.YEAR) + "," + Calendar.getInstance().get(Calendar.YEAR);
        if (birthday.get(Calendar.YEAR) > Calendar.getInstance().get(Calendar.YEAR))
        {
            Toast.makeText(context, R.string.bazi_birth_more, Toast.LENGTH_SHORT).show();
            return;
        }
        if (birthday.get(Calendar.YEAR) < 1910)
        {
            Toast.makeText(context, R.string.bazi_birth_alert, Toast.LENGTH_SHORT).show();
            return;
        }
        loadingDialog.show();
        loadingDialog.setTextView(R.string.bazi_create_being);
        BaZiMainActivity.baZiPaiPanBean = null;
        // Woman maps to 0 and any other choice to 1.
        final int gender = mSexGroup.getCheckedRadioButtonId() == R.id.baZiAddPersonSexWoMan ? 0 : 1;
        // Builds the request body as a string from the name, gender, birthday, popup type and
        // lunar flag.
        String reqContactBean = ContactFactory.getReqContactBean(name, gender, birthday, birthday_type, isLunar);
        contactManager.createContacts(reqContactBean, new CreateContactListener()
        {
            @Override
            public void onFreshLogin()
            {
                loadingDialog.dismiss();
                showLoginDialog();
            }

            @Override
            public void onError()
            {
                loadingDialog.dismiss();
                BaZiTipDialog createAccountFailTip = new BaZiTipDialog(getActivity());
                createAccountFailTip.setDialogtype(BaZiTipDialog.DialogType.CREATE_ACCOUNT_FAIL);
                createAccountFailTip.show();
                createAccountFailTip.setOnDialogListener(new ConfirmListener()
                {
                    @Override
                    public void onSureListener()
                    {
                        // Retrying reruns the whole of createPerson, validation included, using
                        // the current form contents.
                        createPerson();
                    }

                    @Override
                    public void onCancelListener()
                    {
                    }
                });
            }

            @Override
            public void onCreateResultSuccess(ResponseContactBean responseContactBean)
            {
                String responseStr2 = " ResponseContactBean: " + responseContactBean.toString();
                // The server digest serves as the local contact id. If that id already exists
                // locally, the result counts as a duplicate: a toast is shown and nothing is saved
                // or made default.
                String contactId = responseContactBean.getContact_digest();

                ContactWrapper contactLoad = contactDb.load(contactId);
                //如果存在该用户信息
                if (contactLoad != null)
                {
                    Toast.makeText(context, R.string.eightcharacters_tishi_input_message3, Toast.LENGTH_SHORT).show();
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    return;
                }
                MobclickAgent.onEvent(getApplicationContext(), "V330_Files_successfile_click");
                ContactWrapper wrapper = new ResponseContactConverter().beanConvertWrapper(responseContactBean);
                // The new person is saved locally before any login or default-setting step.
                contactDb.save(wrapper);
                Toast.makeText(context, R.string.eightcharacters_add_person_success, Toast.LENGTH_LONG).show();
                if (wrapper != null)
                {
                    if (loadingDialog.isShowing())
                    {
                        loadingDialog.dismiss();
                    }
                    pendingWrapper = wrapper;
                    // When logged out, a login prompt is shown. Confirming waits for the login
                    // broadcast, syncs, and then computes the chart with the detail screen opened
                    // whatever the sync result; cancelling computes it at once.
                    if (!LoginManager2.getMsgHandler().isLogin() && wrapper != null)
                    {
                        //需要登陆。 所以，如果未登陆的话，提示登陆
                        contactManager.setLoginDialog(getActivity(), new ConfirmListener()
                        {
                            @Override
                            public void onSureListener()
                            {
                                // Because this stays true until the broadcast arrives, a return to
                                // this screen first makes onResume analyze pendingWrapper without
                                // opening the detail screen.
                                waitingLogin = true;
                                if (loginReceiver == null)
                                {
                                    loginReceiver = new LoginBroadcastManager();
                                }
                                loginReceiver.setLoginBroad(getActivity(), new LoginBroadcastManager.LoginListenerAdapter()
                                {
                                    @Override
                                    public void onLogin()
                                    {
                                        waitingLogin = false;
                                        contactManager.syncContacts(new SyncContactListener()
                                        {
                                            @Override
                                            public void onSyncResultListener()
                                            {
                                                calculateChart(pendingWrapper, true);
                                            }

                                            @Override
                                            public void onError()
                                            {
                                                calculateChart(pendingWrapper, true);
                                            }
                                        });
                                    }
                                });
                            }

                            @Override
                            public void onCancelListener()
                            {
                                //未登录时直接计算八字盘并设为默认
                                loadingDialog.show();
                                loadingDialog.setTextView(R.string.bazi_yunshi_dialog_tip6);
                                adapter.setOnItemClickListener(null);
                                calculateChart(pendingWrapper, true);
                            }
                        });
                    }
                    else
                    {
                        loadingDialog.show();
                        loadingDialog.setTextView(R.string.bazi_yunshi_dialog_tip6);
                        adapter.setOnItemClickListener(null);
                        calculateChart(pendingWrapper, true);
                    }

                    // Gender label for the analytics event, sent as the birth year, a hyphen and
                    // the label.
                    String string = gender == 0 ? context.getString(R.string.bazi_person_analyze_sex_woman)
                            : context.getString(R.string.bazi_person_analyze_sex_man);
                    MobclickAgent.onEvent(context, "grrentab_yhxxsj", birthYear + "-" + string);
                    MobclickAgent.onEvent(context, "V308_Analysis_adminuser_calculation_Click");
                    ClickLog.putAddPersonLog(wrapper);
                }
            }
        });
    }

    @Override
    protected void onRightButtonCreated(Button rightButton)
    {
        // The top bar's right button is not used on this screen.
        rightButton.setVisibility(View.GONE);

    }

    @Override
    public void onClick(View v)
    {
        // Only the save button is handled here; other views have their own listeners.
        if (v == mSaveButton)
        {
            MobclickAgent.onEvent(getApplicationContext(), "V330_Files_addfile_click");
            createPerson();
        }

    }

    private PtrClassicFrameLayout mRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bazi_person_update);
        // The application context is used for toasts and for the adapter.
        context = getApplicationContext();
        contactDb = ContactManager.getInstance(getBaseContext());
        // The list starts from the local database and is shown before the server refresh replaces
        // it.
        contacts = contactDb.loadAll();
        mDefaultPersonId = AppPreferences.getDefaultPersonId();
        loadingDialog = new WaitingDialog(this);
        contactManager = ContactRepository.getInstance();
        if (handler == null)
        {
            handler = new Handler();
        }
        initViewsAndList();
        // Starts the first server reload 500 ms after onCreate; the executor it needs is created
        // in onResume.
        refreshDelayed();//数据刷新
        registerSyncListener();//同步联系人监听
        initLoginReceiver();//登录状态接受

        // The label follows the adapter's calendar type: 0 shows the first label, any other value
        // the second.
        if (adapter.getCalendarType() == 0)
        {
            tvCalendarType.setText("农历");
        }
        else
        {
            tvCalendarType.setText("公历");
        }
        tvCalendarType.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The toggle is ignored while there are no contacts.
                if (contacts == null)
                {
                    return;
                }
                if (contacts.size() == 0)
                {
                    return;
                }

                // Flips the adapter between type 0 and type 1 and sets the matching label.
                if (adapter.getCalendarType() == 0)
                {
                    adapter.setCalendarType(1);
                    tvCalendarType.setText("公历");
                }
                else
                {
                    adapter.setCalendarType(0);
                    tvCalendarType.setText("农历");
                }

            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        if (executor != null && !executor.isShutdown())
        {
            // shutdown lets tasks already submitted finish; setting the field to null makes a
            // later result show the failure toast instead.
            executor.shutdown();
            executor = null;
        }
        if (contactManager != null)
        {
            // Cancels pending repository requests for the list, delete and create calls by their
            // tags.
            contactManager.requestCancle("TagsContactsList", "TagsDeleteContacts", "TagsCreateContact");
        }
        if (loginReceiver != null)
        {
            loginReceiver.onDestroy();
        }
    }

    // 触发删除联系人事件
    @Override
    public void onItemLongClick(final int position)
    {
        if (mRefreshLayout.isRefreshing())
        {
            return;
        }
        final ContactWrapper selectedContact = contacts.get(position);
        if (selectedContact.getIsExample())
        {
            Toast.makeText(context, R.string.eightcharacters_delet_exanple, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtils.checkNetStatus())
        {
            Toast.makeText(this, R.string.bazi_net_no_open, Toast.LENGTH_SHORT).show();
            return;
        }

        DeletePersonDialog deletePersonDialog = new DeletePersonDialog(this);
        deletePersonDialog.setDeletePersonName(selectedContact.getName());
        deletePersonDialog.setBaZiDeletePersonListener(new DeletePersonDialog.OnDeletePersonListener()
        {
            @Override
            public void onClickDelete()
            {
                contactManager.deleteContacts(selectedContact.getContactId(), new DeleteContactListener()
                {
                    @Override
                    public void onDeleteResultSuccess(String response)
                    {
                        // The local row is removed only after the server confirms, then the
                        // adapter row and the list entry are removed.
                        contactDb.delete(selectedContact.getContactId());
                        adapter.notifyItemRemoved(position);
                        contacts.remove(position);
                        boolean isExample = false;
                        String personId = AppPreferences.getDefaultPersonId();
                        // If the deleted person was the default, the first remaining example
                        // becomes the new default, otherwise the first contact. For example, from
                        // A, ex1 the default becomes ex1.
                        if (selectedContact.getContactId().equals(personId))
                        {
                            for (ContactWrapper wrapper : contacts)
                            {
                                if (wrapper.getIsExample())
                                {
                                    isExample = true;
                                    AppPreferences.setDefaultPersonId(wrapper.getContactId());
                                    break;
                                }
                            }
                            if (!isExample)
                            {
                                AppPreferences.setDefaultPersonId(contacts.get(0).getContactId());
                            }
                            UserTools.sendMessage();
                        }
                        adapter.notifyDataSetChanged();

                        Toast.makeText(getApplicationContext(), R.string.bazi_person_user_info_delete_tip6, Toast.LENGTH_SHORT).show();
                        ClickLog.putDeleteLog("用户资料", "删除");
                        MobclickAgent.onEvent(getApplicationContext(), "V308_Analysis_adminuser_deleteuser_Click");
                    }

                    @Override
                    public void onError()
                    {
                        Toast.makeText(context, R.string.bazi_delete_contact_fail, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        });
        deletePersonDialog.show();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Ends the page-time record started in onResume under the same key.
        ClickLog.scanEnd("管理用户资料");
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        ClickLog.scanStart("管理用户资料");
        // If the login broadcast has not cleared waitingLogin, returning here computes the chart
        // of the created person, which also sets it as default and closes the screen.
        if (waitingLogin)
        {
            if (pendingWrapper != null)
            {
                analyzeWrapper(pendingWrapper);
            }
        }
        // Makes sure the pool exists before refreshDelayed's reload delivers its results.
        ensureExecutor();
        // After the login-expired confirm, the list is reloaded from the database that the confirm
        // emptied.
        if (needReload)
        {
            if (contacts.size() > 0)
            {
                contacts.clear();
            }
            contacts.addAll(contactDb.loadAll());
            adapter.notifyDataSetChanged();
            needReload = false;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        // Called for every touch event of a gesture, not only on release. The name field loses
        // focus, the birthday field gets TYPE_NULL and the soft keyboard is hidden, so only the
        // popup takes input.
        mNameEdit.clearFocus();
        mBirthdayEdit.setInputType(InputType.TYPE_NULL);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mBirthdayEdit.getWindowToken(), 0);
        mDateDialog.setAccurateHour(false);
        mDateDialog.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Returning true consumes the touch, so the birthday field itself never handles it.
        return true;
    }
}
