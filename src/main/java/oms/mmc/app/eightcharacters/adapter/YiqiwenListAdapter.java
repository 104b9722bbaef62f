/*
 * Fills a RecyclerView with one of three kinds of consultation cards: advisor profiles, test
 * topics, or recorded answers that can be played. The kind is chosen per adapter by viewType,
 * which getItemViewType returns for every row. Callers set the kind, then hand over a list through
 * setDataList. onCreateViewHolder inflates the matching layout and records the parent's Context,
 * which binding and navigation then rely on. Card taps record a statistics event and open an H5
 * page in WebBrowserActivity through gotoOnlineListPage, after a login check. Answer rows share
 * one MediaPlayer, one playingUrl and one AnimatorSet, so one recording and one pulsing icon are
 * active at a time, and stopMusic clears that shared state.
 */
package oms.mmc.app.eightcharacters.adapter;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import mmc.image.ImageLoader;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.WebBrowserActivity;
import oms.mmc.app.eightcharacters.compent.BaZiPayFragment;
import oms.mmc.app.eightcharacters.entity.bean.MasterListBean;
import oms.mmc.app.eightcharacters.entity.bean.ShangCeBean;
import oms.mmc.app.eightcharacters.entity.bean.TouTingBean;
import oms.mmc.app.eightcharacters.tools.CommonUtils;
import oms.mmc.app.eightcharacters.tools.DensityUtils;
import oms.mmc.util.Logger;
import oms.mmc.web.WebIntentParams;
import com.velviria.talvavan.login.msg.LoginManager2;

/**
 * Raw RecyclerView.Adapter, so holders are told apart in onBindViewHolder with instanceof checks
 * rather than through a generic type.
 */
public class YiqiwenListAdapter extends RecyclerView.Adapter {
    /**
     * Untyped row data. It must be a List whose elements match viewType
     * (MasterListBean.DataBean.ListBean, ShangCeBean.DataBean or TouTingBean.DataBean.ListBean),
     * because each bind branch casts the element directly. Null means zero rows.
     */
    private Object dataList;
    /**
     * Single row kind for the whole adapter, one of the TYPE_ constants; any other value yields
     * zero rows.
     */
    private int viewType = 0;
    /**
     * Taken from the parent in onCreateViewHolder, so it is null until the first holder is
     * created. Click handlers and image loads read it when they run.
     */
    private Context context;
    public static final int TYPE_MASTER = 0;
    public static final int TYPE_SHANGCE = 1;
    public static final int TYPE_TOUTING = 2;
    /**
     * One player for all answer rows. Starting a recording resets it, which ends whatever another
     * row was playing.
     */
    private MediaPlayer mediaPlayer;
    /**
     * Media URL most recently handed to the player, or null after stopMusic or a toggle-off. It
     * tells whether a tap hits the recording already loaded.
     */
    private String playingUrl;
    /**
     * Pulse animation of the answer row tapped last. It is cancelled and replaced on each tap, so
     * one icon pulses at a time.
     */
    private AnimatorSet animatorSet;

    public YiqiwenListAdapter(int type) {
        this.viewType = type;
        // The player is built once here and never replaced in this class; setType can change the
        // kind later.
        this.mediaPlayer = new MediaPlayer();
    }

    /**
     * 阿拉伯数字转换成汉字（两位数以内）
     */
    public String getCnNumer(String number) {
        // Builds Chinese numerals digit by digit, inserting 十 only for two-character input.
        // Traces: "7" gives 七. For "12", the leading 1 becomes 十 and 二 follows, giving 十二. For
        // "25", 二 comes first, then the second digit finds one char that is not 十 and adds 十
        // before 五, giving 二十五. "20" gives 二十, "10" gives 十, "0" gives an empty string, and "123"
        // gives 一二三. Characters other than 0–9 are skipped.
        StringBuffer sbBuffer = new StringBuffer();
        for (int i = 0; i < number.length(); i++) {
            String key = String.valueOf(number.charAt(i));
            switch (key) {
                case "1":
                    // A leading 1 in a two-digit number is read as ten alone, so 1x becomes 十x
                    // rather than 一十x.
                    if (sbBuffer.length() == 0 && number.length() == 2) {
                        sbBuffer.append("十");
                    } else {
                        // For a second digit 1 after another digit, as in "31", 十 goes between,
                        // giving 三十一. After 十, as in "11", nothing is inserted, giving 十一.
                        if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                            sbBuffer.append("十");
                        }
                        sbBuffer.append("一");
                    }
                    break;
                case "2":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("二");
                    break;
                case "3":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("三");
                    break;
                case "4":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("四");
                    break;
                case "5":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("五");
                    break;
                case "6":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("六");
                    break;
                case "7":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("七");
                    break;
                case "8":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("八");
                    break;
                case "9":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    sbBuffer.append("九");
                    break;
                // Zero adds no digit of its own. In "30" it only adds 十 after 三; in "10" it adds
                // nothing, because the buffer already holds 十.
                case "0":
                    if (sbBuffer.length() == 1 && number.length() == 2 && !String.valueOf(sbBuffer.charAt(0)).equals("十")) {
                        sbBuffer.append("十");
                    }
                    break;
            }
        }
        return sbBuffer.toString();
    }

    @Override
    public int getItemCount() {
        // Every known type returns the list size. An unknown viewType reports zero rows, so
        // RecyclerView never asks onCreateViewHolder for its null branch.
        if (null == dataList) {
            return 0;
        } else if (viewType == TYPE_MASTER) {
            return ((List) dataList).size();
        } else if (viewType == TYPE_SHANGCE) {
            return ((List) dataList).size();
        } else if (viewType == TYPE_TOUTING) {
            return ((List) dataList).size();
        } else {
            return 0;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same kind, so all holders in one adapter share one layout.
        return viewType;
    }

    /**
     * Opens url through the overload below using the stored context. When viewYiqiwen is true and
     * no user info is stored, the login flow is shown instead and the page is not opened. Every
     * click in this adapter passes isGm false and viewYiqiwen true.
     */
    public void gotoOnlineListPage(String url, boolean isGm, boolean viewYiqiwen) {
        if (viewYiqiwen) {
            if (null == LoginManager2.getMsgHandler().getUserInFo()) {
                LoginManager2.getMsgHandler().getMsgClick().goLogin(context);
            } else {
                gotoOnlineListPage(context, url, isGm);
            }
        } else {
            gotoOnlineListPage(context, url, isGm);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        // The holder class follows viewType through onCreateViewHolder. Any exception, including a
        // failed cast of a list element, is logged by the outer catch and leaves the row partly
        // bound.
        try {
            if (holder instanceof ShangCeViewHolder) {
                ShangCeBean.DataBean shanCe = (ShangCeBean.DataBean) ((List) dataList).get(i);
                ((ShangCeViewHolder) holder).masterCommentCount.setText(shanCe.getComment() + "评论");
                ((ShangCeViewHolder) holder).masterQuestionNum.setText(shanCe.getTest_count() + "人问");
                ((ShangCeViewHolder) holder).masterTitle.setText(shanCe.getDescription());
                // The cast requires the RecyclerView to live in an Activity context; otherwise the
                // outer catch ends binding of this row here.
                ImageLoader.getInstance().loadUrlImage((Activity) context, shanCe.getIcon(), ((ShangCeViewHolder) holder).masterImg, R.drawable.fslp_loadimage_error);
                ((ShangCeViewHolder) holder).masterQueryNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The event label carries the bind-time position captured by the listener,
                        // e.g. 删测问题3: followed by the description for the fourth row.
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_wenti", "删测问题" + i + ":" + shanCe.getDescription());
                        gotoOnlineListPage("https://h5.consult.example/ScDetail?channel=cn_bazipaipan&id=" + shanCe.getId(), false, true);
                    }
                });
            } else if (holder instanceof MasterViewHolder) {
                // Advisor card. Years of practice pass through getCnNumer, so a year of 12 shows
                // 从业十二年.
                MasterListBean.DataBean.ListBean model = (MasterListBean.DataBean.ListBean) ((List) dataList).get(i);
                Glide.with(context)
                        .load(model.getAvatar())
                        .into(((MasterViewHolder) holder).masterImg);
                ((MasterViewHolder) holder).masterQueryNum.setText("已回答" + model.getAnswers() + "次");
                ((MasterViewHolder) holder).masterTitle.setText(model.getNickname());
                // Price text starts with the currency sign, and the span below shrinks only that
                // sign (range 0 to 1).
                SpannableStringBuilder sp = new SpannableStringBuilder("￥" + model.getAsk_money());
                ((MasterViewHolder) holder).masterExperience.setText("从业" + getCnNumer(String.valueOf(model.getYear())) + "年");
                // AbsoluteSizeSpan takes pixels here, so 10dp is converted first.
                // EXCLUSIVE_INCLUSIVE means text inserted right after the sign would also be
                // small.
                sp.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 10)), 0, 1, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                // With a job title the name reads nickname【title】, and only the bracketed part,
                // from the nickname length to the end, gets the button color and 14dp size. A
                // 2-char nickname and 2-char title give a span over chars 2 to 6.
                if (model.getJob_title() != null && !model.getJob_title().isEmpty()) {
                    String nameStr = model.getNickname() + "【" + model.getJob_title() + "】";
                    SpannableStringBuilder ssp = new SpannableStringBuilder(nameStr);
                    ssp.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.yqwBtnColor)), model.getNickname().length(), nameStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ssp.setSpan(new AbsoluteSizeSpan(DensityUtils.dip2px(context, 14)), model.getNickname().length(), nameStr.length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                    ((MasterViewHolder) holder).masterTitle.setText(ssp);
                } else {
                    ((MasterViewHolder) holder).masterTitle.setText(model.getNickname());
                }
                ((MasterViewHolder) holder).askNow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The ask button and the whole card (below) log the same event and open
                        // the same advisor page keyed by answer_id.
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_zixunlaoshi", model.getNickname());
                        gotoOnlineListPage("https://h5.consult.example/answerIndex?channel=cn_bazipaipan&type=3&answer_uid=" + model.getAnswer_id(), false, true);
                    }
                });
                ((MasterViewHolder) holder).masterValue.setText(sp);
                ((MasterViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_zixunlaoshi", model.getNickname());
                        gotoOnlineListPage("https://h5.consult.example/answerIndex?channel=cn_bazipaipan&type=3&answer_uid=" + model.getAnswer_id(), false, true);
                    }
                });
                // 最多显示4个标签
                ((MasterViewHolder) holder).tagLayout.removeAllViews();
                // Tags after the fourth are still iterated but skipped. removeAllViews just above
                // stops a recycled row from stacking tags from an earlier item. getTags must not
                // be null, or the outer catch ends binding here.
                for (int j = 0; j < model.getTags().size(); j++) {
                    if (j <= 3) {
                        // Inflated with no parent; the right margin is applied through new
                        // LayoutParams set on the inner text view.
                        View v = LayoutInflater.from(context).inflate(R.layout.include_yiqiwen_tag, null);
                        TextView tagStr = v.findViewById(R.id.masterDesc);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        layoutParams.rightMargin = DensityUtils.dip2px(context, 3);
                        tagStr.setLayoutParams(layoutParams);
                        tagStr.setText(model.getTags().get(j));
                        ((MasterViewHolder) holder).tagLayout.addView(v);
                    }
                }
            } else if (holder instanceof TouTingViewHolder) {
                // Answer card. The nested user and teacher objects are dereferenced without
                // checks, so both must be present.
                TouTingBean.DataBean.ListBean model = (TouTingBean.DataBean.ListBean) ((List) dataList).get(i);
                ((TouTingViewHolder) holder).userName.setText(model.getUser().getNickname());
                if (model.getTeacher().getJob_title() != null && !model.getTeacher().getJob_title().isEmpty()) {
                    ((TouTingViewHolder) holder).masterName.setText(model.getTeacher().getNickname() + "【" + model.getTeacher().getJob_title() + "】");
                } else {
                    ((TouTingViewHolder) holder).masterName.setText(model.getTeacher().getNickname());
                }
                ((TouTingViewHolder) holder).userWant.setText(model.getAsk());
                ImageLoader.getInstance().loadUrlImageToRound((Activity) context, model.getTeacher().getAvatar(), ((TouTingViewHolder) holder).masterImg, R.drawable.fslp_loadimage_error);
                ((TouTingViewHolder) holder).masterImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opening a teacher page first stops whatever recording the adapter is
                        // playing; the quick-question button below does the same.
                        stopMusic();
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_wenda_laoshitouxiang", model.getTeacher().getNickname());
                        gotoOnlineListPage("https://h5.consult.example/answerIndex?channel=cn_bazipaipan&answer_uid=" + model.getTeacher().getId(), false, true);
                    }
                });
                ((TouTingViewHolder) holder).soundTime.setText(model.getMedia_time() + "”");
                ((TouTingViewHolder) holder).hearOf.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        stopMusic();
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_wenda_kuaisutiwen", model.getTeacher().getNickname() + ":" + model.getId() + ":偷听问题" + i);
                        gotoOnlineListPage("https://h5.consult.example/quickStep1?channel=cn_bazipaipan&channel=cn_bazipaipan", false, true);
                    }
                });
                ((TouTingViewHolder) holder).masterScore.setText(String.valueOf(model.getTeacher().getScore()));
                ImageLoader.getInstance().loadUrlImageToRound((Activity) context, model.getUser().getAvatar(), ((TouTingViewHolder) holder).userImg, R.drawable.fslp_loadimage_error);
                ((TouTingViewHolder) holder).freeListen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The animation field is shared across rows, so a tap here cancels the
                        // pulse of whichever row was tapped before, including this one.
                        if (animatorSet != null) {
                            animatorSet.cancel();
                        }
                        // The new set pulses this row's sound icon: X and Y scale go 1.0 to 0.7
                        // and back over 1500 ms, repeating forever in reverse mode, so it runs
                        // until cancelled.
                        animatorSet = new AnimatorSet();
                        ObjectAnimator anim_1 = ObjectAnimator.ofFloat(((TouTingViewHolder) holder).soundImg, "scaleX", 1.0f, 0.7f, 1.0f);
                        anim_1.setDuration(1500);
                        anim_1.setRepeatCount(ValueAnimator.INFINITE);
                        anim_1.setRepeatMode(ValueAnimator.REVERSE);
                        ObjectAnimator anim_2 = ObjectAnimator.ofFloat(((TouTingViewHolder) holder).soundImg, "scaleY", 1.0f, 0.7f, 1.0f);
                        anim_2.setDuration(1500);
                        anim_2.setRepeatCount(ValueAnimator.INFINITE);
                        anim_2.setRepeatMode(ValueAnimator.REVERSE);
                        animatorSet.play(anim_1);
                        animatorSet.play(anim_2);
                        animatorSet.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            // Cancelling a running AnimatorSet also reaches onAnimationEnd, so the
                            // icon snaps back to full size whenever playback is toggled off,
                            // completes, or another tap replaces the set.
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ((TouTingViewHolder) holder).soundImg.setScaleX(1.0f);
                                ((TouTingViewHolder) holder).soundImg.setScaleY(1.0f);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                        CommonUtils.addTongji(context.getApplicationContext(), "v337_shouye_wenda_laoshitouting", model.getTeacher().getNickname() + ":" + model.getId());
                        // Both paths inside this block return, so only a logged-out user reaches
                        // goLogin at the end.
                        if (LoginManager2.getMsgHandler().isLogin()) {
                            try {
                                // 再次点击正在播放的语音则停止播放
                                if (playingUrl != null && playingUrl.equals(model.getMedia_url())) {
                                    // playingUrl is not cleared on completion. After a recording
                                    // finishes, a tap on the same row therefore takes this stop
                                    // path, and the tap after that plays it again.
                                    mediaPlayer.stop();
                                    playingUrl = null;
                                    animatorSet.cancel();
                                    return;
                                }
                                // reset returns the player to idle so a new source can be set,
                                // whatever state the previous recording left it in.
                                mediaPlayer.reset();
                                mediaPlayer.setDataSource(model.getMedia_url());
                                // Preparation is asynchronous; playback and the pulse begin only
                                // in onPrepared.
                                mediaPlayer.prepareAsync();
                                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                                    @Override
                                    public void onPrepared(MediaPlayer mp) {
                                        mediaPlayer.start();
                                        // Reads the animatorSet field when the callback fires, not
                                        // the set built for this tap.
                                        animatorSet.start();
                                    }
                                });
                                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                    @Override
                                    public void onCompletion(MediaPlayer mp) {
                                        // Completion only cancels the pulse; the player and
                                        // playingUrl keep the finished recording.
                                        animatorSet.cancel();
                                    }
                                });
                                // Set at once, before preparation ends, so a second tap while
                                // loading takes the stop path.
                                playingUrl = model.getMedia_url();
                                return;
                            } catch (Exception e) {
                                // A failed source or prepare returns with the pulse never started
                                // and without a login prompt.
                                String reason = "reason:" + e.getLocalizedMessage();
                                return;
                            }
                        }
                        LoginManager2.getMsgHandler().getMsgClick().goLogin(context);
                    }
                });
            }
        } catch (Exception e) {
            Logger.e("日志", "reason:" + e.getLocalizedMessage());
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = null;
        // Each call overwrites the stored context with this parent's. Inflating with attachToRoot
        // false leaves attaching to RecyclerView.
        this.context = viewGroup.getContext();
        if (viewType == TYPE_MASTER) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yiqiwen_master, viewGroup, false);
            return new MasterViewHolder(view);
        } else if (viewType == TYPE_SHANGCE) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yiqiwen_shance, viewGroup, false);
            return new ShangCeViewHolder(view);
        } else if (viewType == TYPE_TOUTING) {
            view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_yiqiwen_touting, viewGroup, false);
            return new TouTingViewHolder(view);
        } else {
            return null;
        }
    }

    /**
     * Advisor card views looked up once per holder; tagLayout is refilled on each bind.
     */
    public class MasterViewHolder extends RecyclerView.ViewHolder {
        private TextView masterTitle;
        private TextView masterQueryNum;
        private ImageView masterImg;
        private TextView masterValue;
        private Button askNow;
        private LinearLayout tagLayout;
        private TextView masterExperience;

        public MasterViewHolder(View itemView) {
            super(itemView);
            this.masterTitle = itemView.findViewById(R.id.masterTitle);
            this.masterQueryNum = itemView.findViewById(R.id.masterQueryNum);
            this.masterImg = itemView.findViewById(R.id.masterImg);
            this.masterValue = itemView.findViewById(R.id.masterValue);
            this.tagLayout = itemView.findViewById(R.id.tag);
            this.masterExperience = itemView.findViewById(R.id.masterExperience);
            this.askNow = itemView.findViewById(R.id.askNow);
        }
    }

    /**
     * Test-topic card views looked up once per holder.
     */
    public class ShangCeViewHolder extends RecyclerView.ViewHolder {
        private TextView masterTitle;
        private TextView masterQuestionNum;
        private TextView masterCommentCount;
        private ImageView masterImg;
        private Button masterQueryNow;

        public ShangCeViewHolder(View itemView) {
            super(itemView);
            this.masterTitle = itemView.findViewById(R.id.masterTitle);
            TextView masterSubtitle = itemView.findViewById(R.id.masterSubtitle);
            this.masterQuestionNum = itemView.findViewById(R.id.masterQuestionNum);
            this.masterCommentCount = itemView.findViewById(R.id.masterCommentCount);
            this.masterQueryNow = itemView.findViewById(R.id.masterQueryNow);
            this.masterImg = itemView.findViewById(R.id.masterImg);
        }
    }

    /**
     * Answer card views; soundImg is the icon the pulse animation scales.
     */
    public class TouTingViewHolder extends RecyclerView.ViewHolder {
        private TextView userName;
        private TextView hearOf;
        private TextView userWant;
        private TextView masterName;
        private ImageView masterImg;
        private LinearLayout freeListen;
        private ImageView userImg;
        private TextView masterScore;
        private TextView soundTime;
        private ImageView soundImg;

        public TouTingViewHolder(View itemView) {
            super(itemView);
            this.userName = itemView.findViewById(R.id.userName);
            this.hearOf = itemView.findViewById(R.id.hearOf);
            this.userWant = itemView.findViewById(R.id.userWant);
            this.masterName = itemView.findViewById(R.id.masterName);
            this.masterImg = itemView.findViewById(R.id.masterImg);
            this.freeListen = itemView.findViewById(R.id.freeListen);
            this.userImg = itemView.findViewById(R.id.userImg);
            this.masterScore = itemView.findViewById(R.id.masterScore);
            this.soundTime = itemView.findViewById(R.id.soundTime);
            this.soundImg = itemView.findViewById(R.id.yiqiwenSouthImg);
        }
    }

    /**
     * Replaces the data and redraws every row. The object must be a List matching the current
     * viewType, or bind casts fail and are only logged.
     */
    public void setDataList(Object object) {
        this.dataList = object;
        notifyDataSetChanged();
    }

    /**
     * No refresh is triggered here; notifyDataSetChanged in setDataList is what rebuilds the rows.
     */
    public void setType(int type) {
        this.viewType = type;
    }

    /**
     * Clears playingUrl first so the next tap on any row starts fresh playback. If stop throws,
     * the reset and animation cancel after it are skipped and the exception is dropped.
     */
    public void stopMusic() {
        try {
            playingUrl = null;
            mediaPlayer.stop();
            mediaPlayer.reset();
            if (animatorSet != null) {
                animatorSet.cancel();
            }
        } catch (Exception e) {
            String reason = "reason:" + e.getLocalizedMessage();
        }
    }

    /**
     * Builds the browser launch parameters with fixed channel, app and payment settings. The user
     * id is added only when it is non-empty.
     */
    public void gotoOnlineListPage(Context context, String url, boolean isgm) {
        WebIntentParams intentParams = new WebIntentParams();
        intentParams.setChannel("cn_bazipaipan");
        intentParams.setIsgm(isgm);
        intentParams.setOnlinePayVersion("200");
        intentParams.setAppSpell("bazipaipan");
        intentParams.setUrl(url);
        intentParams.setProductId(BaZiPayFragment.PRODUCT_V3_ID);
        intentParams.setPayVersion(3);
        intentParams.setWxV3(true);
        intentParams.setUseAndroidM(true);
        if (!TextUtils.isEmpty(LoginManager2.getMsgHandler().getUserId())) {
            intentParams.setUserId(LoginManager2.getMsgHandler().getUserId());
        }
        // Union pay is enabled only on API 21 and below; SDK_INT above LOLLIPOP (21), e.g. 23,
        // disables it.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            intentParams.setEnabUnionPay(false);
        } else {
            intentParams.setEnabUnionPay(true);
        }
        WebBrowserActivity.goBrowser(context, intentParams);
    }

}
