/*
 * Shows one book from a fixed set of thirteen. The book position from the launching intent selects
 * the title, the optional introduction and its icon, and then a background task reads the text.
 * The first time the oms_mmc_push_language integer has a given value, the task copies the books
 * from assets into the app's files directory; later runs read them from there. When the text
 * arrives, the reading area is shown, the progress bar is hidden and the top bar's share button is
 * made visible. Sharing sends the title with the first fifty characters of the text.
 */
package oms.mmc.app.eightcharacters.activity;

import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.tools.EightCharFormatter;
import oms.mmc.util.AppShareHelper;
import oms.mmc.util.DeviceUtils;
import oms.mmc.util.Logger;

public class ZixunActicity extends BaseMMCActivity {

    /**
     * Zero-based index into the two book arrays, INTRODUCTION_ICON_IDS and the numbered book
     * files. It must fall within each of them, or the lookups throw.
     */
    private int bookPosition;
    private TextView titleView;
    private TextView contentView;
    private ProgressBar progressBar;
    private LinearLayout zixunLayout;
    private LinearLayout introductionLayout;
    private ImageView introductionIcon;
    private TextView introductionText;

    private void loadBook() {
        bookPosition = getIntent().getIntExtra("key_book_position", 0);

        // The reading area stays hidden until LoadBookTask delivers text.
        zixunLayout.setVisibility(View.GONE);
        String bookTitle = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_books)[bookPosition];
        titleView.setText(bookTitle);
        String bookIntroduction = getResources().getStringArray(R.array.eightcharacter_bazi_xuetang_book_introductions)[bookPosition];
        // An empty introduction string hides the whole introduction block, so the icon lookup is
        // skipped.
        if (bookIntroduction.equals("")) {
            introductionLayout.setVisibility(View.GONE);
        } else {
            introductionText.setText(bookIntroduction);
            introductionIcon.setBackgroundResource(INTRODUCTION_ICON_IDS[bookPosition]);
            introductionLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        // Runs after the title and introduction are set, so both appear while the text is still
        // loading.
        new LoadBookTask().execute();
    }

    private class LoadBookTask extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... params) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(getActivity());

            int postion_temp = getResources().getInteger(R.integer.oms_mmc_push_language);

            // 首次使用时把 assets 中的书籍复制到应用文件目录
            String initKey = "init_books" + postion_temp;
            // The done flag includes the language integer in its key, so each value copies its own
            // set into books/<value>.
            if (!sp.getBoolean(initKey, false)) {
                File booksDir = getActivity().getFileStreamPath("books");
                File langDir = new File(booksDir, String.valueOf(postion_temp));
                if (!langDir.exists()) {
                    langDir.mkdirs();
                }

                AssetManager am = getActivity().getAssets();
                boolean allCopied = true;
                // Thirteen books, matching the thirteen entries of INTRODUCTION_ICON_IDS.
                for (int i = 0; i < 13; i++) {
                    // Zero-pads to two digits: i = 0 gives 01.txt, i = 8 gives 09.txt, i = 9 gives
                    // 10.txt and i = 12 gives 13.txt.
                    String fileName = String.format("%1$s.txt", (i + 1 < 10 ? "0" + (i + 1) : (i + 1)));

                    InputStream is = null;
                    try {
                        is = am.open("books/" + postion_temp + "/" + fileName);
                        File f = new File(langDir, fileName);
                        FileOutputStream fos = new FileOutputStream(f);
                        DeviceUtils.copyStream(is, fos);

                        fos.close();
                        is.close();
                    } catch (IOException e) {
                        // A book that is not shipped (open failed, is stays null) leaves nothing to retry.
                        if (is != null) {
                            allCopied = false;
                        }
                        Logger.w(e.getMessage(), e);
                    }
                }
                // The flag is saved only when no opened book failed; otherwise the whole copy runs
                // again on the next load.
                if (allCopied) {
                    sp.edit().putBoolean(initKey, true).commit();
                }
            }

            // Converts the zero-based position to the one-based file number, so position 4 reads
            // books/<lan>/05.txt.
            int index = bookPosition + 1;
            int lan = getResources().getInteger(R.integer.oms_mmc_push_language);
            String indexStr = index < 10 ? "0" + index : (String.valueOf(index));

            try {
                String fileName = String.format("%1$s.txt", indexStr);
                File booksDir = getFileStreamPath("books");
                File file = new File(booksDir, lan + "/" + fileName);
                return EightCharFormatter.getStringByInputStream(new FileInputStream(file));
            } catch (IOException e) {
                Logger.w(e.getMessage(), e);
            }
            // A null result still reaches onPostExecute, which passes it to setText and leaves the
            // body empty.
            return null;
        }

        @Override
        protected void onPostExecute(String content) {
            // Skips touching the views if the activity is closing by the time loading ends.
            if (isFinishing()) {
                return;
            }
            zixunLayout.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            // The share button becomes visible only here, once there is content for it to quote.
            getTopBarView().getRightButton().setVisibility(View.VISIBLE);

            contentView.setText(content);
        }
    }

    @Override
    protected void onRightButtonCreated(Button rightBtn) {
        super.onRightButtonCreated(rightBtn);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        rightBtn.setBackgroundResource(R.drawable.bazi_jieyi_share_icon);
        rightBtn.setLayoutParams(lp);
        rightBtn.setText(R.string.bazi_share);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getActivity().getString(R.string.eightcharacters_app_name);
                String otherTitle = getActivity().getString(R.string.eightcharacters_bazi_xuetang);
                String smsms = getActivity().getString(R.string.eightcharacters_share_message_1);
                String content = titleView.getText().toString();
                String fullText = contentView.getText().toString();
                // Caps the excerpt at 50 characters: a 120-character text gives its first 50, and
                // a 30-character text is used whole.
                String text = fullText.substring(0, Math.min(50, fullText.length()));
                // The share_message_1 format receives the book title first and the excerpt second.
                smsms = String.format(smsms, content, text);
                AppShareHelper.goShareView(getActivity(), title, otherTitle, smsms);
            }
        });
    }


    // 每本书对应的介绍图标
    public static final int[] INTRODUCTION_ICON_IDS = {
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_shishenjieshuo,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_dayun_liunian,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_baziminggong,
            R.drawable.eightcharacters_xiantian_mingpan,
            R.drawable.eightcharacters_xiantian_mingpan,
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eightcharacters_zixun_activity_layout);
        // initViews must come first because loadBook writes to the views it looks up.
        initViews();
        loadBook();
    }

    private void initViews() {
        titleView = findViewById(R.id.title_textView_zixun);
        contentView = findViewById(R.id.content_textView_zixun);
        progressBar = findViewById(R.id.book_progress_bar_zixun);
        zixunLayout = findViewById(R.id.zixun_layout_zixun);
        introductionLayout = findViewById(R.id.introduction_layout_zixun);
        introductionIcon = findViewById(R.id.icon_introduction_imageView_zixun);
        introductionText = findViewById(R.id.content_introduction_textView_zixun);
    }
}
