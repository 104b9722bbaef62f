/*
 * Shows one year's fortune texts for the default contact, with year selection and paywall views
 * hidden. onAttach stores the context, onCreate passes false to the base class's ad and top-view
 * requests and derives gender and the lunar birth date, and onViewCreated finds the text views and
 * then loads mYear. Each of six texts is computed on the io scheduler and set on the main thread
 * on its own, so they arrive in any order. The loads need onCreate's person data and initViews'
 * views to exist first.
 */
package oms.mmc.app.eightcharacters.fragment.yunchengfazhan;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.velviria.talvavan.plugin.talvavan_database.wrapper.base.ContactWrapper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.Calendar;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.BaziYunshiUtils;
import oms.mmc.app.eightcharacters.tools.DateUtils;
import oms.mmc.app.eightcharacters.tools.UserTools;
import oms.mmc.app.fragment.BaseAdsFragment;
import oms.mmc.numerology.Lunar;
import oms.mmc.numerology.LunarConverter;
import oms.mmc.util.ScreenUtils;

public class YunChengYearFortuneFragment extends BaseAdsFragment {
    /**
     * Public, so a caller may set the year before the view is created; loadCurrentYear reads it
     * only once, in onViewCreated.
     */
    public int mYear = 2017;
    private int gender;
    private ContactWrapper defaultPerson;
    /**
     * Derived from the default contact's birthday in onCreate and read by every background
     * computation in loadDataWithYear.
     */
    private Lunar lunar;
    /**
     * Stored in onAttach, so it is set before onCreate and onViewCreated use it for text lookups
     * and dp conversion.
     */
    private Context context;

    private TextView zhengTiTip1;
    private TextView zhengTiTip2;
    private TextView ganQingText;
    private TextView shiYeText;
    private TextView caiFuText;
    private TextView jianKangText;


    //加载某一年的走势
    private void loadDataWithYear(final int year) {
        // Six independent streams, one per text view; each emits one string computed from lunar,
        // the year and, for the first four, gender.
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BaziYunshiUtils.getZhengtiYuncheng(context, lunar, gender, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                zhengTiTip1.setText(str);
            }
        });

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BaziYunshiUtils.getZhengtiLiuNianResource(context, lunar, gender, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                zhengTiTip2.setText(str);
            }
        });

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BaziYunshiUtils.getGanqingResource(context, lunar, gender, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                ganQingText.setText(str);
            }
        });

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BaziYunshiUtils.getShiyeResource(context, lunar, gender, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                shiYeText.setText(str);
            }
        });

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                // The wealth and health texts are computed from lunar and the year only, without
                // gender.
                emitter.onNext(BaziYunshiUtils.getCaifuResource(context, lunar, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                caiFuText.setText(str);
            }
        });

        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                emitter.onNext(BaziYunshiUtils.getJianKangResource(context, lunar, year));
            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String str) throws Exception {
                jianKangText.setText(str);
            }
        });
    }

    private void initDefaultPersonData() {
        // The birthday string is parsed to milliseconds, put into a Calendar and converted to a
        // lunar date; gender comes straight from the contact.
        defaultPerson = UserTools.getDefaultPerson(getContext());
        gender = defaultPerson.getGender();
        long time = DateUtils.getDateParse(defaultPerson.getBirthday()).getTime();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(time);
        lunar = LunarConverter.solarToLundar(instance);
    }

    private void loadCurrentYear() {
        loadDataWithYear(mYear);
    }


    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bazi_yuncheng_meinian, null);
    }

    private void initViews(View view) {
        zhengTiTip1 = view.findViewById(R.id.baZiMeiNianZhengTiYunShiTip1);
        zhengTiTip2 = view.findViewById(R.id.baZiMeiNianZhengTiYunShiTip2);
        ganQingText = view.findViewById(R.id.baZiMeiNianGanQingYunShi);
        shiYeText = view.findViewById(R.id.baZiMeiNianShiYeYunShi);
        caiFuText = view.findViewById(R.id.baZiMeiNianCaiFuYunShi);
        jianKangText = view.findViewById(R.id.baZiMeiNianJianKangYunShi);

        // The lock button, paywall view and year radio group are hidden, so only the content for
        // mYear shows, with no way to change the year here.
        View yearSelectView = view.findViewById(R.id.fufei_lock_btn);
        yearSelectView.setVisibility(View.GONE);
        yearSelectView = view.findViewById(R.id.baZiMeiNianYunChengFuFeiView);
        yearSelectView.setVisibility(View.GONE);
        yearSelectView = view.findViewById(R.id.baZiMeiNianRadioGroup);
        yearSelectView.setVisibility(View.GONE);

        LinearLayout containerView = view.findViewById(R.id.baZiYunChengContentView);
        // The content container is made visible and given margins of 14dp left and right and 25dp
        // top; the cast assumes its parent is a FrameLayout.
        containerView.setVisibility(View.VISIBLE);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) containerView.getLayoutParams();
        layoutParams.setMargins(ScreenUtils.dip2px(context, 14), ScreenUtils.dip2px(context, 25), ScreenUtils.dip2px(context, 14), 0);
        containerView.setLayoutParams(layoutParams);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.context = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestAds(false);
        requestAdsSize(false);
        requestTopView(false);

        // Runs before onViewCreated, so gender and lunar are ready when loadCurrentYear starts the
        // background work.
        initDefaultPersonData();

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initViews(view);

        // Called after initViews, so every result callback sets text on a view that has already
        // been found.
        loadCurrentYear();
    }

}
