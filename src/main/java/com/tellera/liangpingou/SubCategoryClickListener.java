/*
 * Item-click handler for the sub-category list: it opens the tapped sub-category's products, with
 * its title as the heading.
 */
package com.tellera.liangpingou;

import android.view.View;
import android.widget.AdapterView;

import com.tellera.liangpingou.model.RecommendItem;

class SubCategoryClickListener implements AdapterView.OnItemClickListener{
	final LeftFragment fragment;
	SubCategoryClickListener(LeftFragment controller){
		this.fragment = controller;
	}
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		// The first sub-category row arrives as position 1 and reads index 0.
		RecommendItem recommendItem = (RecommendItem)this.fragment.subCategories.get( position - 1);
		((MainController)this.fragment.getActivity()).showCategory(recommendItem.getCourseId(), recommendItem.getTitle(), "");
		
		
	}

}
