/*
 * Shows help questions and answers grouped by topic in an expandable list. loadHelpers asks the
 * server only when online and the cached copy is older than seven days. Otherwise, or when the
 * request fails, loadCachedHelpers rebuilds the list from the JSON stored in preferences. Both
 * paths group items by type, in first-seen order, into helperList, which showContent and the
 * adapter read. The adapter always shows a special header view as the only child of the first
 * group, and onDestroy disposes of the pending request.
 */
package com.zalrevio.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.android2345.core.http.BaseObserver;
import com.android2345.core.utils.NetStateUtils;
import com.android2345.core.utils.Trace;
import com.google.gson.Gson;
import com.zalrevio.BaseActivity;
import com.zalrevio.R;
import com.zalrevio.WeatherApplication;
import com.zalrevio.utils.JsonUtils;
import com.zalrevio.utils.PrefUtils;
import com.zalrevio.utils.StatisticsUtils;
import com.zalrevio.utils.StatusBarUtils;
import com.zalrevio.setting.bean.UserHelper;
import com.zalrevio.setting.bean.UserHelperList;
import com.zalrevio.view.UserHelperSpecialView;
import com.zalrevio.widget.WidgetNameProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class UserHelperActivity extends BaseActivity implements View.OnClickListener{
	/** 上次更新时间的存储键*/
	public static final String UPDATE_TIME_KEY = "user_helper_update_time";	
	public UserHelperSpecialView specialView;	
	/**
	 * Preference key holding the last fetched helper list as JSON, which loadCachedHelpers reads
	 * back.
	 */
	private static final String CONTENT_KEY = "user_helper_content";
	
	private ExpandableListView listView;
	private ImageView backButton;
	/**
	 * Groups and their items; each load replaces it as a whole, and the adapter reads it.
	 */
	private UserHelperList helperList = null;
	private ViewStub errorViewStub;
	private View progressView, errorView;
	/**
	 * Set on subscribe so that onDestroy can cancel a reply still in flight.
	 */
	private Disposable helpersRequest;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_helper_activity);
		StatusBarUtils.setStatusBarMargin(findViewById(R.id.title_layout));
		initViews();
		loadHelpers();
	}
	
	private void initViews() {
		listView = (ExpandableListView)findViewById(R.id.list);
		backButton = (ImageView)findViewById(R.id.btn_back);
		backButton.setOnClickListener(this);
		progressView = findViewById(R.id.progress);
		ImageView sunImageView = (ImageView) findViewById(R.id.sun);
		Animation rotateY = AnimationUtils.loadAnimation(context, R.anim.loading);
		sunImageView.startAnimation(rotateY);
	}

	private void loadHelpers() {
		// When offline, the cache is used without checking its age.
		if(!NetStateUtils.isNetworkAvailable(this)) {
			loadCachedHelpers();
			return;
		}
		if(isUpdateNeeded()) {
			fetchHelpers();
		} else {
			loadCachedHelpers();
		}
	}

	/**
	 * 是否需要更新，7天一次
	 */
	private boolean isUpdateNeeded() {
		boolean update = true;
		String lastUpdateTimeStr = PrefUtils.getString(UPDATE_TIME_KEY);
		if(lastUpdateTimeStr != null && !lastUpdateTimeStr.equals("")) {
			try {
				long time = Long.parseLong(lastUpdateTimeStr);				
				// Fresh means within seven days, which is 604,800,000 ms and still fits in an int.
				// Math.abs also treats a stored time up to seven days in the future as fresh. A
				// missing, empty or unparsable value leaves update true.
				if(Math.abs(System.currentTimeMillis() - time) <= 1000*60*60*24*7){
					update = false;
				}
			} catch(Exception e) {
				e.printStackTrace();
				update = true;
			}
		}
		return update;
	}
		
	private void fetchHelpers() {
		WeatherApplication.getWeatherApi().getHelperResponse()
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new BaseObserver<List<UserHelper>>() {
			@Override
			public void onSubscribe(Disposable d) {
				helpersRequest = d;
			}
			@Override
			public void onNext(List<UserHelper> value) {
				handleResponse(value);
			}
			@Override
			protected void onFailure(long errorCode, String msg) {
				StatisticsUtils.onEventValue(WeatherApplication.getAppContext(),"retrofit","getHelperResponse "+errorCode +" "+msg);
				//网络请求异常，访问之前缓存
				loadCachedHelpers();
			}
			// Builds one group per distinct type in the order types first appear; types A, B, A
			// give groups [A, B], with A holding two items. A null or empty reply leaves groups
			// and values null, so the adapter reports zero groups.
			public void handleResponse(List<UserHelper> list) {
				List<String> groups = null;
				Map<String, List<UserHelper>> values = null;
				if(list!=null && list.size()>0) {
					values = new HashMap<String, List<UserHelper>>();
					groups = new ArrayList<String>();
					for(UserHelper item : list) {
						String type = item.getType();
						if(type.contains("")) {
							type = type.replace("", WidgetNameProvider.getWidgetName());
						}
						if (values.containsKey(type)) {
							values.get(type).add(item);
						} else {
							List<UserHelper> l = new ArrayList<UserHelper>();
							l.add(item);
							values.put(type, l);
							groups.add(type);
						}
					}
				}
				helperList = new UserHelperList();
				helperList.setGroups(groups);
				helperList.setValues(values);
				// Stamps the fetch time and caches the raw list, so the next seven days and
				// offline starts use it.
				PrefUtils.putString(UPDATE_TIME_KEY,System.currentTimeMillis()+"");
				PrefUtils.putString(CONTENT_KEY, new Gson().toJson(list));
				showContent();
			}
		});
	}
	
	private void loadCachedHelpers() {
		String content = PrefUtils.getString(CONTENT_KEY);
		Trace.log(""+content);
		// Parses the stored JSON and groups it the same way as a fresh reply.
		List<UserHelper> listUserHelper = JsonUtils.parseList(content, UserHelper.class);
		List<String> groups = null;
		Map<String, List<UserHelper>> values = null;
		if(listUserHelper!=null && listUserHelper.size()>0) {
			values = new HashMap<String, List<UserHelper>>();
			groups = new ArrayList<String>();
			for(UserHelper item : listUserHelper) {
				String type = item.getType();
				if(type.contains("")) {
					type = type.replace("", WidgetNameProvider.getWidgetName());
				}
				if (values.containsKey(type)) {
					values.get(type).add(item);
				} else {
					List<UserHelper> list = new ArrayList<UserHelper>();
					list.add(item);
					values.put(type, list);
					groups.add(type);
				}
			}
		}
		// With no usable cache, it makes a single built-in group titled with the widget name and
		// holding one item with id 1, so helperList is never left empty here.
		if(values != null && groups != null) {
			helperList = new UserHelperList();
			helperList.setGroups(groups);
			helperList.setValues(values);
		}else{
			values = new HashMap<String, List<UserHelper>>();
			groups = new ArrayList<String>();
			List<UserHelper> userHelpers = new ArrayList<UserHelper>();
			String title = "关于桌面天气"+WidgetNameProvider.getWidgetName();
			UserHelper item = new UserHelper();
			item.setId("1");
			item.setType(title);
			userHelpers.add(item);
			values.put(title, userHelpers);
			groups.add(title);
			helperList = new UserHelperList();
			helperList.setGroups(groups);
			helperList.setValues(values);
		}
		showContent();
	}
	
	private void showContent() {
		if(helperList != null) {
			listView.setAdapter(new UserHelperAdapter(this));
			// Group 0 is opened at once so that its header view shows.
			listView.expandGroup(0);
			progressView.setVisibility(View.GONE);
		} else {
			// A ViewStub can be inflated only once, so the inflated view is kept and later calls
			// only make the stub visible again.
			if(errorViewStub == null || errorView == null) {
				errorViewStub = (ViewStub)findViewById(R.id.page_error);
				errorView = errorViewStub.inflate();
			}
			errorViewStub.setVisibility(View.VISIBLE);
			
			View noDataView = errorView.findViewById(R.id.pager_no_data_suggest);
			View noNetRetryView = errorView.findViewById(R.id.have_no_net_retry);
			noDataView.setOnClickListener(this);
			noNetRetryView.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		if(v == backButton) {
			this.finish();
			UserHelperActivity.this.overridePendingTransition(R.anim.keep_position, R.anim.slide_out_bottom);
			return;
		}
		// Both error views share this handler; ids are compared because the views come from the
		// inflated stub.
		if(v.getId() == R.id.pager_no_data_suggest || v.getId() == R.id.have_no_net_retry) {
			if(NetStateUtils.isNetworkAvailable(this)) {
				progressView.setVisibility(View.VISIBLE);
				errorViewStub.setVisibility(View.GONE);
				loadHelpers();
			} else {
				showToast("");
			}
		}
	}

	class UserHelperAdapter extends BaseExpandableListAdapter {
		private View headerView;
		public UserHelperAdapter(Context context) {
			// One header view is made per adapter and returned as group 0's only child; the tag
			// marks it so it is not reused as a normal row.
			headerView = new UserHelperSpecialView(context);
			headerView.setTag("SpecialView");
		}
		@Override//得到子item需要关联的数据
		public Object getChild(int groupPosition, int childPosition) {
			String key = helperList.getGroups().get(groupPosition);
			// Looks up the group's type name, then the item at the child position in that group's
			// list.
			return helperList.getValues().get(key).get(childPosition);
		}
		@Override	//得到子item的id
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}
		@Override
		public View getChildView(int groupPosition, int childPosition, boolean paramBoolean,
				View convertView, ViewGroup paramViewGroup) {
			if(groupPosition == 0) {
				return headerView;
			}
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(UserHelperActivity.this).inflate(R.layout.user_helper_child_item, null);
			}else {
				Object tag = view.getTag();
				// A recycled view carrying the header tag is swapped for a fresh row, because the
				// header lacks the row's fields.
				if(tag != null && tag.equals("SpecialView")) {
					view = LayoutInflater.from(UserHelperActivity.this).inflate(R.layout.user_helper_child_item, null);
				}
			}
			TextView tv = (TextView) view.findViewById(R.id.title);
			TextView answer = (TextView) view.findViewById(R.id.content); 
			TextView title_id = (TextView) view.findViewById(R.id.title_id);
			View divider2 = view.findViewById(R.id.user_helper_child_divider2);
			View divider1 = view.findViewById(R.id.user_helper_child_divider1);
			
			String key = helperList.getGroups().get(groupPosition);
			//得到子item需要关联的数据  
            UserHelper userHelper = helperList.getValues().get(key).get(childPosition);
			tv.setText(userHelper.getQuestion()+" ");
			answer.setText(userHelper.getAnswer());
			// Rows are numbered from 1 within their group.
			title_id.setText(childPosition+1+"");
			
			// The top divider shows only on the first row and the bottom divider is hidden on the
			// last; with three rows, position 2 gives 2 + 1 == 3.
			if(childPosition != 0){
				divider1.setVisibility(View.INVISIBLE);
			}else{
				divider1.setVisibility(View.VISIBLE);
			}
			if(getChildrenCount(groupPosition) == childPosition+1){
				divider2.setVisibility(View.INVISIBLE);
			}else{
				divider2.setVisibility(View.VISIBLE);
			}
			return view;
		}

		@Override//获取分组下的子item的总数
		public int getChildrenCount(int groupPosition) {
			// Group 0 always has exactly one child, the header view.
			if(groupPosition == 0) {
				return 1;
			}
			String key = helperList.getGroups().get(groupPosition);  
            return helperList.getValues().get(key).size();  
		}
		@Override//获取和分组item关联的数据
		public Object getGroup(int groupPosition) {
			return helperList.getGroups().get(groupPosition);
		}
		@Override//获取分组的长度
		public int getGroupCount() {
			// Zero groups when nothing is loaded or the reply was empty.
			return (helperList==null || helperList.getGroups()==null) ? 0 : helperList.getGroups().size();
		}
		@Override//得到分组item的id
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override//获取和分组item关联的view
		public View getGroupView(int groupPosition, boolean isExpand, View convertView,
				ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				view = LayoutInflater.from(UserHelperActivity.this).inflate(R.layout.user_helper_group, null);
			}
			// The indicator image follows the expanded state.
			if(isExpand){
				ImageView iv = (ImageView) view.findViewById(R.id.group_indic);
				iv.setImageResource(R.drawable.user_helper_close);
			}else{
				ImageView iv = (ImageView) view.findViewById(R.id.group_indic);
				iv.setImageResource(R.drawable.user_helper_open);
			}
			
			TextView tv = (TextView) view.findViewById(R.id.group_name);  
            tv.setText(helperList.getGroups().get(groupPosition));
			return view;
		}

		@Override//id是否稳定
		public boolean hasStableIds() {
			return false;
		}
		@Override//子item是否可以被选中
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancels the pending request so its callbacks do not run on a destroyed activity;
		// specialView is released if it has been set.
		if (helpersRequest != null) {
			helpersRequest.dispose();
		}
		if(specialView != null) {
			specialView.clear();
			specialView = null;
		}
	}
}
