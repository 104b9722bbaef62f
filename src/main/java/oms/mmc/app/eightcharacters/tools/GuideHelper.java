/*
 * Fills a RecyclerView with a three-column grid of six guide items and handles taps on them. One
 * shared instance is created lazily, but each getInstance call replaces the static RecyclerView it
 * targets. setData therefore always works on the view passed most recently and must be called
 * after getInstance. Five items open MiangeActivity with an int "type" extra, and one asks the
 * FragmentChangeListener to switch fragments instead.
 */
package oms.mmc.app.eightcharacters.tools;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.MiangeActivity;
import oms.mmc.app.eightcharacters.adapter.GuideAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.BaseRainAdapter;
import oms.mmc.app.eightcharacters.adapter.baserainadapter.OnItemClickListener;
import oms.mmc.app.eightcharacters.callback.FragmentChangeListener;
import oms.mmc.app.eightcharacters.entity.GuideBean;

public class GuideHelper {
    private static GuideHelper instance = null;
    /**
     * Static and overwritten on every getInstance call, so it holds the last view passed in until
     * the next call.
     */
    private static RecyclerView recyclerView;

    private GuideHelper() {
    }

    /**
     * Always returns the same object, and stores the rv argument even when the instance already
     * exists.
     */
    public static GuideHelper getInstance(RecyclerView rv) {
        if (instance == null) {
            instance = new GuideHelper();
        }
        recyclerView = rv;
        return instance;
    }

    public void setData(Context context, FragmentChangeListener mFragmentChangeListener) {
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        // The order of this list gives the adapter positions used by the click switch below, so
        // reordering the items means updating the switch cases too.
        List<GuideBean> list = new ArrayList<>();       //引导项目(非导航栏tabs的item)
        list.add(new GuideBean(R.drawable.bazi_mingge_caiyun, "财运分析"));
        list.add(new GuideBean(R.drawable.bazi_mingge_emotion, "感情分析"));
        list.add(new GuideBean(R.drawable.bazi_mingge_business, "事业发展"));
        list.add(new GuideBean(R.drawable.bazi_mingge_mingge, "命格分析"));
        // Position 4 has an empty title and is the only item that switches fragments instead of
        // opening an activity.
        list.add(new GuideBean(R.drawable.bazi_mingge_bazi, ""));
        list.add(new GuideBean(R.drawable.bazi_mingge_health, "健康养生 "));
        final BaseRainAdapter<GuideBean> adapter = new GuideAdapter(
                context, list);
        recyclerView.setAdapter(adapter);
        adapter.setAdapterItemOnClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Positions map to the type extra as 0→1, 1→2, 2→3, 3→0 and 5→4. The values do not
                // follow position order, so tapping the fourth item sends type 0.
                switch (position) {
                    case 0:
                        //财运分析
                        Intent intent2 = new Intent(context, MiangeActivity.class);
                        intent2.putExtra("type", 1);
                        // NEW_TASK is set because context may not be an Activity, and starting an
                        // activity from a non-Activity context needs this flag.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent2);
                        break;
                    case 1:
                        //感情分析
                        Intent intent3 = new Intent(context, MiangeActivity.class);
                        intent3.putExtra("type", 2);
                        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent3);
                        break;
                    case 2:
                        //事业发展
                        Intent intent4 = new Intent(context, MiangeActivity.class);
                        intent4.putExtra("type", 3);
                        intent4.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent4);
                        break;
                    case 3:
                        //"命格分析"(简易排盘)
                        Intent intent = new Intent(context, MiangeActivity.class);
                        intent.putExtra("type", 0);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                        break;
                    case 4:
                        //全功能排盘
                        mFragmentChangeListener.changeFragmentListen(2);
                        break;
                    case 5:
                        //健康养身
                        Intent intent6 = new Intent(context, MiangeActivity.class);
                        intent6.putExtra("type", 4);
                        intent6.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent6);
                        break;
                        // Any other position does nothing.
                        default:break;
                }
            }
        });
    }
}
