/*
 * Pages through book text with a FlipViewController. onCreate sets the layout, and initViews
 * configures the flip view, attaches a PageAdapter, and adds a pre-draw listener bound to this
 * activity. loadBookText wraps the book_page_text view in a PageTextDisplay and runs a
 * LoadTextTask. pageHandler is created together with the activity. The flip view follows the
 * activity's pause and resume, and onDestroy releases the text display if one was made.
 */
package oms.mmc.app.eightcharacters.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import oms.mmc.app.BaseMMCActivity;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.widget.flip.FlipViewController;
import oms.mmc.app.eightcharacters.widget.flip.PageTextDisplay;

/**
 * 书籍 阅读 页面
 */
public class BookReaderActivity extends BaseMMCActivity {

    PageTextDisplay pageTextDisplay;
    ProgressBar progressBar;
    FlipViewController flipViewController;
    PageAdapter pageAdapter;
    //主线程
    Handler pageHandler = new PageHandler(this);

    private void initViews() {
        this.progressBar = (ProgressBar) findViewById(R.id.book_progress_bar);
        this.flipViewController = (FlipViewController) findViewById(R.id.flipview_controller);
        this.flipViewController.setFlipOrientation(1);
        // RGB_565 stores 2 bytes per pixel with no alpha channel, half the memory of ARGB_8888 for
        // the animation bitmaps.
        this.flipViewController.setAnimationBitmapFormat(Bitmap.Config.RGB_565);
        this.flipViewController.init();
        this.pageAdapter = new PageAdapter(this, this);
        this.flipViewController.setAdapter(this.pageAdapter);
        // The tree observer calls this listener before each draw pass of the flip view.
        this.flipViewController.getViewTreeObserver().addOnPreDrawListener(new PreDrawListener(this));
    }

    /**
     * 加载书籍文本
     */
    final void loadBookText() {
        TextView pageText = (TextView) findViewById(R.id.book_page_text);
        // pageTextDisplay is only assigned here, so it stays null until loadBookText runs. The
        // null check in onDestroy covers that case.
        this.pageTextDisplay = new PageTextDisplay(this, pageText);
        LoadTextTask loadTextTask = new LoadTextTask(this);
        loadTextTask.execute();
    }



    @Override
    protected void setupRightButton(Button paramButton) {
        super.setupRightButton(paramButton);
        paramButton.setVisibility(View.VISIBLE);

        paramButton.setBackgroundResource(R.drawable.eightcharacters_btn_share);
        // The right title button is shown with the share icon, and its clicks go to
        // ShareClickListener bound to this activity.
        paramButton.setOnClickListener(new ShareClickListener(this));
    }

    /**
     * 书籍逐页阅读入口
     *
     * @param paramBundle
     */
    @Override
    protected void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.eightcharacters_bookreader_activity_layout);
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.pageTextDisplay != null) {
            this.pageTextDisplay.release();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // flipViewController is set in initViews during onCreate, so it is non-null by the time
        // pause and resume are forwarded to it.
        this.flipViewController.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.flipViewController.onResume();
    }


}
