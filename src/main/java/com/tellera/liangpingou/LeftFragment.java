/*
 * Builds the left-side menu from two panels, a category list and a sub-category list, and only one
 * of them is visible at a time. CategoryLoadTask fills the categories. Picking one stores
 * selectedCategoryId, runs SubCategoryLoadTask for that id and slides to the sub-category panel;
 * the back button slides back. Both tasks fetch and parse on a background thread, then install the
 * list and refresh the adapter on the main thread. The listener classes hold this fragment and
 * read and write its package-private fields directly.
 */
package com.tellera.liangpingou;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.tellera.liangpingou.feed.FeedClassAdapter;
import com.tellera.liangpingou.feed.FeedSubclassAdapter;
import com.tellera.liangpingou.api.ApiResult;
import com.tellera.liangpingou.app.ApiRequests;
import com.tellera.liangpingou.app.Logger;
import com.tellera.liangpingou.model.RecommendItem;
import com.tellera.liangpingou.util.CommonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LeftFragment extends Fragment {
	PullToRefreshListView categoryList;
	/**
	 * Index 0 is the synthetic all entry, built both in onCreateView and in handleCategories, and
	 * CategoryClickListener treats index 0 as unfiltered; server categories follow it.
	 */
	List categories = new ArrayList();
	PullToRefreshListView subCategoryList;
	/**
	 * Replaced rather than refilled by handleSubCategories, so the adapter is given the new list
	 * each time.
	 */
	List subCategories = new ArrayList();
	ImageButton backButton;
	FeedClassAdapter categoryAdapter;
	LinearLayout categoryPanel;
	FeedSubclassAdapter subCategoryAdapter;
	LinearLayout subCategoryPanel;
	/**
	 * Parent id for SubCategoryLoadTask, written by CategoryClickListener just before it starts
	 * that task.
	 */
	String selectedCategoryId = "";
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.f_left_fragment_layout, null);
		categoryPanel = (LinearLayout) view.findViewById(R.id.line_layout1);
		categoryAdapter = new FeedClassAdapter(this.getActivity(), 1);
		this.categoryList = (PullToRefreshListView) view
				.findViewById(R.id.mainTable);
		
		// 加入全部选项
		RecommendItem all = new RecommendItem();
		all.setTitle("全部");
		all.setCourseId("");
		all.setPic("drawable://" + R.drawable.category_all);
		categories.add(all);
		categoryAdapter.setItems(categories);
		
		subCategoryPanel = (LinearLayout)view.findViewById(R.id.line_layout2);
		this.backButton = (ImageButton) view.findViewById(R.id.btn_back);
		this.subCategoryList = (PullToRefreshListView)view.findViewById(R.id.subTable);	
		subCategoryAdapter = new FeedSubclassAdapter(this.getActivity(), 1);
		subCategoryAdapter.setItems(subCategories);
		ListView subListView = subCategoryList.getRefreshableView();
		subListView.setAdapter(subCategoryAdapter);
		subListView.setOnItemClickListener(new SubCategoryClickListener(this));

		ListView listView = categoryList.getRefreshableView();
		listView.setAdapter(categoryAdapter);
		listView.setOnItemClickListener(new CategoryClickListener(this));
		this.backButton.setOnClickListener(new BackButtonListener(this));
		this.categoryList.setOnRefreshListener(new CategoryRefreshListener(this));
		this.subCategoryList.setOnRefreshListener(new SubCategoryRefreshListener(this));
		// Starts the first category load at once; setRefreshing puts the list in its refreshing
		// state until handleCategories calls onRefreshComplete.
		new CategoryLoadTask().execute(new Void[0]);
		this.categoryList.setRefreshing(false);
		
		return view;
	}

	/**
	 * false hides the categories and shows the sub-categories, and true does the reverse; each
	 * panel's visibility is set right after its animation starts, so exactly one panel ends up
	 * visible.
	 */
	public void slideCategoryPanel(boolean toLeft){
		if(!toLeft ){
			Animation out = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out);
			categoryPanel.startAnimation(out);
			categoryPanel.setVisibility(View.GONE);
			Animation in = AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in);
			subCategoryPanel.startAnimation(in);
			subCategoryPanel.setVisibility(View.VISIBLE);			
		}
		else{
				
			Animation categoryAnim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.push_right_in);
			categoryPanel.startAnimation(categoryAnim);
			categoryPanel.setVisibility(View.VISIBLE);
				
			Animation subCategoryAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out);
			subCategoryPanel.startAnimation(subCategoryAnim);
			subCategoryPanel.setVisibility(View.GONE);
				
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	
	/**
	 * 读取栏目
	 * 
	 */
	class CategoryLoadTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Every caller passes new Void[0] to execute, so this cast holds; any other array type
			// would throw ClassCastException here.
			return fetchCategories((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleCategories((List) result);
		}


		/**
		 * Runs on the main thread and rebuilds the list as a fresh all entry followed by the
		 * server items, so an empty result leaves only the all row.
		 */
		protected void handleCategories(List result) {
			categories.clear();
			RecommendItem all = new RecommendItem();
			all.setTitle("全部");
			all.setCourseId("");
			all.setPic("drawable://" + R.drawable.category_all);
			categories.add(all);
			categories.addAll(result);
			categoryAdapter.setItems(categories);
			categoryAdapter.notifyDataSetChanged();
			categoryList.onRefreshComplete();
			super.onPostExecute(result);
		}

		protected List fetchCategories(Void... params) {
			List result = new ArrayList();
			int pageSize = 20;
			// Requests a single page of 20 with an empty parent id.
			ApiResult apiResult = ApiRequests.classListRequest("", pageSize, true);
			if (apiResult != null && apiResult.isSuccess()) {
				JSONObject jsonObject = apiResult.getData();
				// A parse failure or a missing Items key is logged and leaves result empty,
				// because items are added only after the whole array has converted.
				try {
					String data =  jsonObject.getString("Items");

					if (!CommonUtil.isBlankJson(data)) {
						JSONArray jsonArray = new JSONArray(data);
						List jsonObjects = CommonUtil.toList(jsonArray);
						List items = RecommendItem.fromJsonList(jsonObjects);
						result.addAll(items);
					}
				} catch (Exception e) {
					Logger.logException(e);
				}
			}
			else if( apiResult != null ){
				Logger.logInfo(apiResult.getMessage());
			}

			return result;
		}
	}
	
	
	
	
	/**
	 * 读取子栏目
	 * 
	 */
	class SubCategoryLoadTask extends AsyncTask {
		// Set in the background, shown as a Toast on the main thread by handleSubCategories.
		int messageId = 0;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchSubCategories((Void[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSubCategories((List) result);
		}


		/**
		 * Runs on the main thread: it toasts the message chosen in the background, if there is
		 * one, then shows the new list, which may be empty.
		 */
		protected void handleSubCategories(List result) {
			if (messageId != 0) {
				Toast.makeText(getActivity(), getResources().getString(messageId), Toast.LENGTH_LONG).show();
			}
			// Replaces the list, so SubCategoryClickListener must read the field again on every
			// click.
			subCategories = result;
			subCategoryAdapter.setItems(subCategories);
			subCategoryAdapter.notifyDataSetChanged();
			subCategoryList.onRefreshComplete();
			super.onPostExecute(result);
		}

		protected List fetchSubCategories(Void... params) {
			List result = new ArrayList();
			int pageSize = 20;
			// Same request as fetchCategories, but with the chosen parent id.
			ApiResult apiResult = ApiRequests.classListRequest(selectedCategoryId, pageSize, true);
			if (apiResult != null && apiResult.isSuccess()) {
				JSONObject jsonObject = apiResult.getData();
				try {
					String data =  jsonObject.getString("Items");

					// A blank Items value returns an empty list and sets the no_message toast.
					if (CommonUtil.isBlankJson(data)) {
						messageId = R.string.no_message;
					}else{
						JSONArray jsonArray = new JSONArray(data);
						List jsonObjects = CommonUtil.toList(jsonArray);
						List items = RecommendItem.fromJsonList(jsonObjects);
						result.addAll(items);
					}
				} catch (Exception e) {
					messageId = R.string.sys_fail;
					Logger.logException(e);
				}
			}
			else if( apiResult != null ){
				Logger.logInfo(apiResult.getMessage());
			}

			return result;
		}
	}	
}
