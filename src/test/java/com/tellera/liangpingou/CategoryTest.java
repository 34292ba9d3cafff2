/*
 * Drives the slide-out category menu against the local API server. It opens the menu, slides from
 * a category to its subcategories, filters the feed by a subcategory, goes back and picks "全部" for
 * the whole feed, then taps a category that has no subcategories. Each step that depends on the
 * server is awaited with waitUntil before its assertions.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.tellera.liangpingou.model.FeedItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

	/**
	 * A ListView holds children only for visible rows, so the adapter position is shifted by the
	 * first visible position to find the child.
	 */
	static View row(ListView list, int position) {
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	static String rowText(ListView list, int position) {
		return ((TextView) row(list, position).findViewById(R.id.tv_nick)).getText().toString();
	}

	static void tap(ListView list, int position) {
		// The position doubles as the row id that the item listener receives.
		list.performItemClick(row(list, position), position, position);
	}

	@Test
	public void categoryMenuFiltersTheFeed() {
		TestSupport.startServer();
		final MainController main = Robolectric.buildActivity(MainController.class).setup().get();
		final LeftFragment left = (LeftFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame);
		// This is the inner ListView of the pull-to-refresh wrapper, whose children are the
		// rendered rows.
		final ListView categories = left.categoryList.getRefreshableView();
		final ListView subCategories = left.subCategoryList.getRefreshableView();
		final MainFragment feed = main.mainFragment;
		main.findViewById(R.id.showLeft).performClick();
		assertTrue(main.menu.isMenuShowing());
		// position 0 is the pull header
		TestSupport.waitUntil(() -> categories.getChildCount() > 5);
		assertEquals("全部", rowText(categories, 1));
		assertEquals("数码", rowText(categories, 2));

		// a category slides to its subcategories
		tap(categories, 2);
		assertEquals(View.GONE, left.categoryPanel.getVisibility());
		assertEquals(View.VISIBLE, left.subCategoryPanel.getVisibility());
		TestSupport.waitUntil(() -> subCategories.getChildCount() > 3);
		assertEquals("耳机", rowText(subCategories, 2));

		// a subcategory closes the menu and filters the feed under its title
		tap(subCategories, 2);
		assertFalse(main.menu.isMenuShowing());
		assertEquals("耳机", feed.titleText.getText().toString());
		assertEquals(View.VISIBLE, feed.titleText.getVisibility());
		// The filtered feed loads asynchronously. Each of its three items must have an id found in
		// the listed string, and the assertion message names the failing title.
		TestSupport.waitUntil(() -> feed.products.size() == 3);
		for (Object item : feed.products) {
			assertTrue(((FeedItem) item).getTitle(), "2002 2010 2018".contains(((FeedItem) item).getId()));
		}

		// back slides back to the categories; "全部" shows the whole feed under the logo
		left.backButton.performClick();
		assertEquals(View.VISIBLE, left.categoryPanel.getVisibility());
		assertEquals(View.GONE, left.subCategoryPanel.getVisibility());
		main.findViewById(R.id.showLeft).performClick();
		// Position 1 is "全部", the first row after the pull header.
		tap(categories, 1);
		assertFalse(main.menu.isMenuShowing());
		TestSupport.waitUntil(() -> feed.products.size() == 10);
		assertEquals(View.VISIBLE, feed.logoButton.getVisibility());
		assertEquals(View.GONE, feed.titleText.getVisibility());

		// a category without subcategories says so
		main.findViewById(R.id.showLeft).performClick();
		// Position 6 is a category with no subcategories, so a no_message toast appears instead of
		// the subcategory panel.
		tap(categories, 6);
		TestSupport.waitUntil(() -> main.getString(R.string.no_message).equals(ShadowToast.getTextOfLatestToast()));
	}
}
