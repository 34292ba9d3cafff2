/*
 * Builds a grouped list of rows from the items added so far. refresh() inflates one row per item,
 * choosing a top, middle, bottom or single layout by position. It binds each row according to the
 * item's type and appends the row to buttonsContainer. For a clickable IconTextItem, the row's
 * position is stored in its tag, and a UITableViewClickListener passes that position to
 * itemClickListener.
 */
package com.tellera.liangpingou.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellera.liangpingou.R;
import com.tellera.liangpingou.model.Checkable;
import com.tellera.liangpingou.model.CustomViewItem;
import com.tellera.liangpingou.model.IconTextItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical table of rows built from the Checkable objects that addItem puts in items; rows are
 * added only by refresh(), which must run after items has been filled.
 */
public class UITableView extends LinearLayout {

	/**
	 * Row index that refresh() advances; the bind helpers read it as the row's position.
	 */
	private int currentIndex = 0;
	/**
	 * Raw list that holds only Checkable items, because addItem is the only way in.
	 */
	private List items;
	/**
	 * Package-visible so UITableViewClickListener can read it; a null listener makes row clicks do
	 * nothing.
	 */
	OnItemClickListener itemClickListener;
	private LayoutInflater inflater;
	private LinearLayout container;
	private LinearLayout buttonsContainer;
	
	public interface OnItemClickListener {
	    void onItemClick(int position);
	}
	
	public UITableView(final Context context, final AttributeSet attrs)
	{
		super(context, attrs);
		
		items = new ArrayList();

        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        container = (LinearLayout) inflater.inflate(R.layout.list_container, null);
		// The inflated container fills this layout in both directions.
		addView(container, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));

		// Rows go into this inner layout, not into the view itself.
		buttonsContainer = (LinearLayout) container.findViewById(R.id.buttonsContainer);
	}
	
	/**
	 * Adds a row's item; loadContent() of a UITableViewActivity fills the table with it.
	 */
	public void addItem(Checkable item)
	{
		items.add(item);
	}
	
	public void refresh()
	{
		// Each call starts numbering from 0 and appends a full set of rows; rows added earlier are
		// not removed.
		currentIndex = 0;
		
		// The row layout depends on position: with 3 items, rows 0, 1 and 2 get top, middle and
		// bottom; 2 items give top and bottom; 1 item gets the single layout; an empty list adds
		// nothing.
		if (items.size() > 1)
		{
			View v;
			for (Checkable item : (List<Checkable>)items) {
				if (currentIndex == 0) {
					v = inflater.inflate(R.layout.list_item_top, null);
				} else if (currentIndex == items.size() - 1) {
					v = inflater.inflate(R.layout.list_item_bottom, null);
				} else {
					v = inflater.inflate(R.layout.list_item_middle, null);
				}
				bindItem(v, item, currentIndex);
				// bindIconTextItem also attaches the click listener and shows the chevron only for
				// clickable items.
				v.setClickable(item.isClickable());
				buttonsContainer.addView(v);
				currentIndex++;
			}
		}
		else if (items.size() == 1)
		{
	        View v = inflater.inflate(R.layout.list_item_single, null);
	        
	        Checkable item = (Checkable) items.get(0);
			bindItem(v, item, currentIndex);
			v.setClickable(item.isClickable());
			

	        buttonsContainer.addView(v);			
		}
	}
	
    // Bind item
    private void bindItem(View v, Checkable item, int position) {
       if (item instanceof IconTextItem)
       {
    	   // Both helpers are passed currentIndex, which matches position in every call from
    	   // refresh().
    	   bindIconTextItem(v, (IconTextItem)item, currentIndex);
       }
       else if (item instanceof CustomViewItem)
       {
    	   bindCustomItem(v, (CustomViewItem)item, currentIndex);
       }
    }
   
   private void bindIconTextItem(View v, IconTextItem item, int position) {
      // Any value of -1 or less leaves the layout's image background as inflated.
      if (item.getIconResId() > -1) {
         v.findViewById(R.id.image).setBackgroundResource(item.getIconResId());
      }
      if (item.getSubtitle() != null) {
         ((TextView)v.findViewById(R.id.subtitle)).setText(item.getSubtitle());  
      }
      else
      {
    	  // A null subtitle hides its view instead of leaving it empty.
    	  v.findViewById(R.id.subtitle).setVisibility(View.GONE);
      }
      ((TextView)v.findViewById(R.id.title)).setText(item.getTitle());  
      // A value of -1 or less keeps the layout's own title color.
      if (item.getTitleColor() > -1) {
         ((TextView)v.findViewById(R.id.title)).setTextColor(item.getTitleColor());  
      }
      // UITableViewClickListener casts this tag to Integer and reports it as the clicked position.
      v.setTag(position);
      if (item.isClickable())
      {
          v.setOnClickListener(new UITableViewClickListener(this));
      }
      else
      {
    	  // Non-clickable rows lose the chevron, so only rows that respond to taps show one.
    	  v.findViewById(R.id.chevron).setVisibility(View.GONE);  
      }
   }
   
   private void bindCustomItem(View v, CustomViewItem item, int position) {
	   // With a null view, the inflated row keeps its default content.
	   if (item.getView() != null) {
		   LinearLayout itemContainer = (LinearLayout)v.findViewById(R.id.itemContainer);
		   // Clears the layout's placeholder content so the custom view is the only child.
		   itemContainer.removeAllViews();
		   itemContainer.addView(item.getView());
	   }
	   
   }
}
