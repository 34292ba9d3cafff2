/*
 * Item-click handler for the left category list. The all entry opens the unfiltered product feed.
 * Any other entry stores its id, loads that category's sub-categories and slides to their panel.
 */
package com.tellera.liangpingou;

import android.view.View;
import android.widget.AdapterView;

import com.tellera.liangpingou.model.RecommendItem;

class CategoryClickListener implements AdapterView.OnItemClickListener{
	final LeftFragment fragment;
	CategoryClickListener(LeftFragment controller){
		this.fragment = controller;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// Position runs one ahead of the categories list, so tapping position 3 reads
		// categories.get(2); index 0 is the prepended all entry with an empty id, so it and
		// anything before it open the unfiltered view.
		int index = position - 1;
		if( index <= 0 ){
			((MainController)this.fragment.getActivity()).showCategory("", "", "");
		}else{
			this.fragment.selectedCategoryId = ((RecommendItem)this.fragment.categories.get(index)).getCourseId();
			this.fragment.new SubCategoryLoadTask().execute(new Void[0]);
			this.fragment.subCategoryList.setRefreshing(false);
			this.fragment.slideCategoryPanel(false);
		}

	}
	
}
