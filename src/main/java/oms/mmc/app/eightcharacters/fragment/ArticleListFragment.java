/*
 * Shows a list of articles fetched from the server, with a progress bar shown while the request
 * runs. A background thread POSTs to a fixed path on the configured base URL and reports back
 * through the fragment's Handler: message 0 means no response, and message 1 carries the response
 * text. On the main thread, the handler parses that text into BaziXuetang entries, fills the list,
 * and opens each entry's link when it is clicked. onDestroy removes any queued messages from the
 * handler.
 */
package oms.mmc.app.eightcharacters.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import oms.mmc.app.eightcharacters.BaseApplication;
import oms.mmc.app.eightcharacters.R;
import oms.mmc.app.eightcharacters.activity.NotificationActivity;
import oms.mmc.app.eightcharacters.adapter.BaziXuetangAdapter;
import oms.mmc.app.eightcharacters.entity.BaziXuetang;
import oms.mmc.app.eightcharacters.tools.HttpUtils;
import oms.mmc.app.fragment.BaseMMCFragment;
import oms.mmc.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class ArticleListFragment extends BaseMMCFragment {

	private View rootView;
	private ListView listView;
	private BaziXuetangAdapter adapter;
	private ProgressBar progressBar;


	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestTopView(false);
		super.onCreate(savedInstanceState);
	}

	@Override
	public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The layout is inflated with no parent, so any layout_ parameters on its root view are
		// not applied against the container.
		rootView = inflater.inflate(R.layout.eightcharacters_bazi_xuetang_professional_fragment_layout, null);
		// findViews must run before loadArticles, because loadArticles uses listView and
		// progressBar straight away.
		findViews();
		loadArticles();
		return rootView;
	}

	private void loadArticles() {
		listView.setVisibility(View.GONE);
		progressBar.setVisibility(View.VISIBLE);
		// The network call runs off the main thread, and its result comes back only through the
		// handler's messages.
		new ArticleFetchThread().start();
	}

	private void findViews() {
		listView = rootView.findViewById(R.id.zixun_listView_bazi_xuetang_professional);
		progressBar = rootView.findViewById(R.id.zixun_progressBar_bazi_xuetang_professional);
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that builds the fragment.
	 * Messages sent from ArticleFetchThread are therefore handled on that thread, where it is
	 * allowed to touch the views.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// The fragment may already be detached when the message arrives. In that case, and
				// on any failure, the progress bar stays visible and the list stays hidden.
				if(getActivity()==null){
					break;
				}
				Toast.makeText(getActivity(), R.string.oms_mmc_network_error, Toast.LENGTH_LONG).show();
				break;
			case 1:
				if(getActivity()==null){
					break;
				}
				listView.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				String jsonString = msg.obj.toString();
				// A parse error gives a shorter list rather than an exception, so the adapter is
				// always given a list.
				List<BaziXuetang> baziXuetangs = parseArticles(jsonString);


				adapter = new BaziXuetangAdapter(getActivity(), baziXuetangs);
				listView.setAdapter(adapter);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						BaziXuetang baziXuetang = (BaziXuetang) parent.getItemAtPosition(position);
						NotificationActivity.gotoOnlineListPage(getActivity(), baziXuetang.getLink(), BaseApplication.getContext().isGM());
					}
				});

				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing both message kinds drops results that are queued but not yet handled.
		handler.removeMessages(0);
		handler.removeMessages(1);;
	}

	/**
	 * The input must be a JSON array of objects, each with "id", "title" and "url". Any exception
	 * ends parsing but keeps the entries already built. For example, if the third object lacks
	 * "url", the result holds two entries, and an empty array gives an empty list.
	 */
	private List<BaziXuetang> parseArticles(String jsonString) {
		List<BaziXuetang> baziXuetangs = new ArrayList<BaziXuetang>();
		try {
			JSONArray articles = new JSONArray(jsonString);
			for (int i = 0; i < articles.length(); i++) {
				JSONObject obj = articles.getJSONObject(i);
				int id = obj.getInt("id");
				String title = obj.getString("title");
				String link = obj.getString("url");
				BaziXuetang baziXuetang = new BaziXuetang();
				// An id of 0 is not passed to setId, so the entity keeps its own default id.
				if (id != 0) {
					baziXuetang.setId(id);
				} 
				baziXuetang.setName(title);
				baziXuetang.setLink(link);
				baziXuetang.setType(1);
				baziXuetangs.add(baziXuetang);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e(e.getMessage());
		}
		return baziXuetangs;
	}

	class ArticleFetchThread extends Thread {

		@Override
		public void run() {
			String url = oms.mmc.util.ServerConfig.getBaseUrl(BaseApplication.getContext()) + "/wallpaper/admin_zx/wallpaper/newwap/data.php?softid=getarticle_ml&channel=examplechannel";
			// The POST is sent with no parameters and uses UTF-8. A null result is treated as a
			// network failure.
			String result = HttpUtils.sendPostResquest(url, null, "utf-8");
			if (result == null) {
				Logger.e("info", "网络链接异常");
				handler.sendEmptyMessage(0);
			} else {
				// obtainMessage takes a Message from the shared pool and sets this handler as its
				// target.
				Message msg = handler.obtainMessage();
				msg.obj = result;
				msg.what = 1;
				handler.sendMessage(msg);
			}
		}
	};

}
