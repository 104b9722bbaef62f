package oms.mmc.app.eightcharacters.activity;

import static oms.mmc.testsupport.Views.usable;
import static oms.mmc.testsupport.Waits.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.web.WebIntentParams;
import stubs.server.ReplacementServer;

/**
 * BaZi school: the book page lists the books by name; tapping one opens the reader, which
 * shows that book's title and the text shipped for it in assets (books/0/NN.txt). The article tab
 * lists the server's articles; tapping one opens its page in the browser.
 */
@RunWith(RobolectricTestRunner.class)
public class BaziSchoolTest {

    @Test
    public void aBookFromTheListOpensWithItsText() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        BaziXuetangActivity school = Robolectric.buildActivity(BaziXuetangActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ListView books = school.findViewById(R.id.zixun_listView_bazi_xuetang_normal);
        shadowOf(books).populateItems();
        assertEquals(5, books.getAdapter().getCount());
        assertEquals("滴天髓", ((TextView) books.getChildAt(2)
                .findViewById(R.id.bookName_textView_bazi_xuetang_item)).getText().toString());

        shadowOf(usable(books)).performItemClick(2);
        Intent opened = shadowOf(school).getNextStartedActivity();
        assertEquals(ZixunActicity.class.getName(), opened.getComponent().getClassName());
        assertEquals(2, opened.getIntExtra("key_book_position", -1));

        ZixunActicity reader = Robolectric.buildActivity(ZixunActicity.class, opened).setup().get();
        TextView content = null;
        for (int i = 0; i < 200; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
            content = findText(reader, "《滴天髓》");
            if (content != null) {
                break;
            }
        }
        assertTrue("the book's text is shown", content != null);
    }

    @Test
    public void theArticleTabListsTheServersArticles() throws Exception {
        ReplacementServer.start(RuntimeEnvironment.getApplication());
        BaziXuetangActivity school = Robolectric.buildActivity(BaziXuetangActivity.class).setup().get();
        usable(school.findViewById(R.id.professional_zixun_textView_bazi_xuetang)).performClick();
        ListView articles = school.findViewById(R.id.zixun_listView_bazi_xuetang_professional);
        waitFor(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 3);
        shadowOf(articles).populateItems();
        assertEquals("天干与地支", ((TextView) articles.getChildAt(1)
                .findViewById(R.id.bookName_textView_bazi_xuetang_item)).getText().toString());

        shadowOf(usable(articles)).performItemClick(1);
        Intent opened = shadowOf(school).getNextStartedActivity();
        WebIntentParams params = opened.getParcelableExtra(WebIntentParams.COM_MMC_WEB_INTENT_PARAMS);
        try (InputStream page = new URL(params.getUrl()).openStream()) {
            String html = new String(page.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>天干与地支</h1>"));
        }
    }

    private static TextView findText(android.app.Activity activity, String start) {
        java.util.ArrayDeque<android.view.View> views = new java.util.ArrayDeque<>();
        views.add(activity.getWindow().getDecorView());
        while (!views.isEmpty()) {
            android.view.View view = views.poll();
            if (view instanceof TextView && ((TextView) view).getText().toString().startsWith(start)) {
                return (TextView) view;
            }
            if (view instanceof android.view.ViewGroup) {
                for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                    views.add(((android.view.ViewGroup) view).getChildAt(i));
                }
            }
        }
        return null;
    }
}
