/*
 * Lets the user pick a three-level region by drilling through three lists, each filled by a server
 * request keyed on the parent region's code, and returns the joined names plus the last level's
 * code to the calling activity. onCreate requests the children of code 0, and handlerRegion hands
 * each successful RegionResponse to loadView. loadView reads cityCode to decide which name list
 * and parallel code list to append to, and which of the three panels to show. Each item click sets
 * cityCode before it issues the next request, so the handler's response lands in the right level.
 * A third-level click sets the result and finishes the activity.
 */
package com.wellavik.market.city;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavik.market.R;
import com.wellavik.market.activity.BaseActivity;
import com.wellavik.market.listener.HttpHandler;
import com.wellavik.market.model.RegionBean;
import com.wellavik.market.request.RegionRequest;
import com.wellavik.market.response.RegionResponse;
import com.wellavik.market.util.CustomHttpException;
import com.wellavik.market.util.HttpUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressChoose extends BaseActivity {

	/**
	 * Result code put on the returned intent when a third-level item is chosen.
	 */
	public static final int RETURN_CITY_SUCCESS = 88;
	
	private LinearLayout mLinearLayout1;
	private LinearLayout mLinearLayout2;
	private LinearLayout mLinearLayout3;
	private TextView shengTxt2;
	private TextView shengTxt3;
	private TextView shiTxt3;
	private TextView topView3;
	private List<RegionBean> listRegion;

	private ListView mListView1;
	private ListView mListView2;
	private ListView mListView3;
	private List<String> nameList;
	/**
	 * Each name list is the backing list of one ArrayAdapter and pairs by index with the code list
	 * below it. loadView appends to both together, so a ListView position maps to the region code
	 * at the same index.
	 */
	private List<String> sheng = new ArrayList<String>();
	private List<String> shi = new ArrayList<String>();
	private List<String> qu = new ArrayList<String>();
	private List<Integer> shengCode = new ArrayList<Integer>();
	private List<Integer> shiCode = new ArrayList<Integer>();
	private List<Integer> quCode = new ArrayList<Integer>();
	/**
	 * Hold the names picked at earlier levels until the third-level click concatenates them.
	 */
	private static String shengStr;
	private static String shiStr;
	private static String quStr;
	/**
	 * Tells loadView which level the pending response belongs to: 0 first, 1 second, 2 third.
	 */
	private int cityCode = 0;/*0:省, 1:市, 2:区*/

	private ArrayAdapter<String> shengAdapter;
	private ArrayAdapter<String> shiAdapter;
	private ArrayAdapter<String> quAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_set_addresschoose);
		mLinearLayout1 = (LinearLayout) findViewById(R.id.my_set_adresschoose_1);
		mLinearLayout2 = (LinearLayout) findViewById(R.id.my_set_adresschoose_2);
		mLinearLayout3 = (LinearLayout) findViewById(R.id.my_set_adresschoose_3);
		// Only the first panel is visible at start; the other two appear once their lists load.
		mLinearLayout1.setVisibility(View.VISIBLE);
		mLinearLayout2.setVisibility(View.GONE);
		mLinearLayout3.setVisibility(View.GONE);

		shengTxt2 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_2);
		shengTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_sheng_3);
		shiTxt3 = (TextView) findViewById(R.id.my_set_adresschoose_shi_3);
		topView3 = (TextView) findViewById(R.id.my_set_adresschoose_textview_3);
		initView();
		// Parent code 0 requests the top level, and cityCode 0 routes that response into sheng.
		cityCode = 0;
		getHttpCityData(0);
	}

	private void initView() {
		// The adapters hold the lists themselves, so adding to sheng, shi or qu followed by
		// notifyDataSetChanged refreshes the matching ListView.
		shengAdapter = new ArrayAdapter<String>(
				this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview,
				sheng);
		shiAdapter = new ArrayAdapter<String>(
				this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview,
				shi);
		quAdapter = new ArrayAdapter<String>(
				this,
				R.layout.my_set_addresschoose_listview_item,
				R.id.my_set_adresschoose_textview,
				qu);

		mListView1 = (ListView) findViewById(R.id.my_set_adresschoose_listview_1);
		mListView1.setAdapter(shengAdapter);
		mListView2 = (ListView) findViewById(R.id.my_set_adresschoose_listview_2);
		mListView2.setAdapter(shiAdapter);
		mListView3 = (ListView) findViewById(R.id.my_set_adresschoose_listview_3);
		mListView3.setAdapter(quAdapter);

		shengTxt2.setOnClickListener(click);
		shengTxt3.setOnClickListener(click);
		shiTxt3.setOnClickListener(click);

		mListView1.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The second-level lists are emptied first because the cityCode 1 branch of
				// loadView only appends.
				shi.clear();
				shiCode.clear();
				String name = sheng.get(position);
				shengStr = name;
				shengTxt2.setText(name);
				// For example, tapping position 3 sends shengCode.get(3) as parent_code. cityCode
				// is set to 1 before the request so the response fills shi.
				int code = shengCode.get(position);
				cityCode = 1;
				getHttpCityData(code);
			}
		});

		mListView2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				qu.clear();
				quCode.clear();
				String name = shi.get(position);
				shiStr = name;
				// The third panel's header shows both earlier picks, so the first-level name is
				// copied here as well.
				shengTxt3.setText(shengStr);
				shiTxt3.setText(name);
				int code = shiCode.get(position);
				cityCode = 2;
				getHttpCityData(code);
			}
		});

		mListView3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String name = qu.get(position);
				quStr = name;

				Intent intent = new Intent();
				// address is the three names joined with no separator; address_id is the chosen
				// third-level code as a string.
				intent.putExtra("address",shengStr + shiStr + quStr);
				intent.putExtra("address_id",String.valueOf(quCode.get(position))+"");
				setResult(RETURN_CITY_SUCCESS, intent);
				finish();
			}
		});

	}

	/**
	 * Header labels step back through the panels: either first-level label shows panel 1, and the
	 * second-level label on panel 3 shows panel 2. The loaded lists are kept, so the earlier
	 * results reappear.
	 */
	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.my_set_adresschoose_sheng_2:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_sheng_3:
				mLinearLayout1.setVisibility(View.VISIBLE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			case R.id.my_set_adresschoose_shi_3:
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Dismisses the dialog for every message. For what == 1, a data code of 0 loads the region
	 * list; a nonzero code raises error 4 with the server message; a missing response or missing
	 * data raises error 1.
	 */
	private Handler handlerRegion = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (dialog.isShowing()) {
				dialog.cancel();
			}
			switch (msg.what) {
			case 1:
				RegionResponse response = (RegionResponse) msg.obj;
				if(null != response && null != response.getData()){
					if (response.getData().getCode() == 0) {
						if (listRegion != null && listRegion.size() > 0) {
							listRegion.clear();
						}
						// loadView reads this list together with the cityCode that was set when
						// the request was made.
						listRegion = response.getData().getRegion_list();
						loadView();
					} else {
						HttpHandler.throwError(mContext,
								new CustomHttpException(4,response.getData().getMsg()));
					}
				}else{
					HttpHandler.throwError(mContext,
							new CustomHttpException(1,null != response ? response.getMsg() : null));
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Shows the progress dialog only when the activity is not finishing and the dialog is not
	 * already up, then posts a RegionRequest for the children of code. The result arrives on
	 * handlerRegion.
	 */
	private void getHttpCityData(int code) {
		if (dialog != null && !this.isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
		RegionRequest request = new RegionRequest();
		request.setParent_code(code);
		HttpUtil.doPost(this, request.getTextParams(mContext),
				new HttpHandler(this, handlerRegion, request));
	}

	protected void loadView() {
		if(listRegion != null){
			Iterator<RegionBean> it = listRegion.iterator();
			if (cityCode == 0) {
				RegionBean item;
				// shengCode is emptied before the refill so codes stay aligned with positions.
				if(null != shengCode && shengCode.size()>0){
					shengCode.clear();
				}
				while (it.hasNext()) {
					item = it.next();
					sheng.add(item.getName());
					shengCode.add(item.getCode());
				}
				shengAdapter.notifyDataSetChanged();
			} else if (cityCode == 1) {
				RegionBean item;
				while (it.hasNext()) {
					item = it.next();
					shi.add(item.getName());
					shiCode.add(item.getCode());
				}
				// After the second level loads, panel 2 is shown and the third-level list is
				// emptied through quAdapter.clear(), which also empties qu because the adapter
				// holds that list.
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.VISIBLE);
				mLinearLayout3.setVisibility(View.GONE);
				shiAdapter.notifyDataSetChanged();
				quAdapter.clear();
				quAdapter.notifyDataSetChanged();

			} else if (cityCode == 2) {
				RegionBean item;
				while (it.hasNext()) {
					item = it.next();
					qu.add(item.getName());
					quCode.add(item.getCode());
				}
				quAdapter.notifyDataSetChanged();
				// Panel 3 becomes visible only after its list has loaded, and its header shows the
				// prompt.
				mLinearLayout1.setVisibility(View.GONE);
				mLinearLayout2.setVisibility(View.GONE);
				mLinearLayout3.setVisibility(View.VISIBLE);
				mListView3.setVisibility(View.VISIBLE);
				topView3.setText("请选择  县区/其他...");
			}
		}


	}

}
