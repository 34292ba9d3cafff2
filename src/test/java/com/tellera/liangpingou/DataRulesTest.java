/*
 * Checks the local product store. It covers queryPage's paging, category and keyword filters,
 * findOlderThan's choice of the next older item, a field-by-field round trip of a parsed JSON
 * item, replace-by-id on save, and clearCache emptying the store.
 */
package com.tellera.liangpingou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.tellera.liangpingou.model.AppDatabase;
import com.tellera.liangpingou.model.FeedDao;
import com.tellera.liangpingou.model.FeedItem;
import com.tellera.liangpingou.util.CommonUtil;

import java.lang.reflect.Field;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataRulesTest {
	Context context = RuntimeEnvironment.getApplication();
	FeedDao dao = new FeedDao(context);

	FeedItem item(String id, String cid, String title, String date) {
		FeedItem item = new FeedItem();
		item.setId(id);
		item.setCourseId(cid);
		item.setTitle(title);
		item.setDate(CommonUtil.parseDate(date));
		dao.save(item, false);
		return item;
	}

	/**
	 * Joins the ids with spaces, giving "" for an empty page.
	 */
	static String ids(List list) {
		String s = "";
		for (Object o : list) {
			s += ((FeedItem) o).getId() + " ";
		}
		return s.trim();
	}

	@Test
	public void pagesFiltersAndNextItem() {
		item("1", "7", "红色杯子", "2014-03-05 08:00:00");
		FeedItem noon = item("2", "7", "蓝色杯子", "2014-03-05 12:30:00");
		item("3", "8", "红色椅子", "2014-03-05 11:00:00");
		item("4", "8", "木桌", "2014-03-04 23:00:00");
		item("5", "7", "红色碗", "2014-03-05 13:15:00");

		// Items come newest first: 5 (13:15), 2 (12:30), 3 (11:00), 1 (08:00), then 4 from the day
		// before. Pages of 3 give "5 2 3", "1 4" and nothing, and an empty string applies no
		// filter.
		assertEquals("5 2 3", ids(dao.queryPage("", "", 1, 3)));
		assertEquals("1 4", ids(dao.queryPage("", "", 2, 3)));
		assertEquals("", ids(dao.queryPage("", "", 3, 3)));
		assertEquals("5 2 1", ids(dao.queryPage("7", "", 1, 10)));
		// The keyword matches titles containing 红色 (items 1, 3 and 5); combined with category 8,
		// only 3 is left.
		assertEquals("5 3 1", ids(dao.queryPage("", "红色", 1, 10)));
		assertEquals("3", ids(dao.queryPage("8", "红色", 1, 10)));

		// 12:30 is after 11:00: the next item after noon is 3, then 1.
		assertEquals("3", dao.findOlderThan(noon.getDate().getTime(), "2").getId());
		assertEquals("1", dao.findOlderThan(CommonUtil.parseDate("2014-03-05 11:00:00").getTime(), "3").getId());
		// Item 4 is the oldest, so nothing is older and the result is null.
		assertNull(dao.findOlderThan(CommonUtil.parseDate("2014-03-04 23:00:00").getTime(), "4"));
	}

	@Test
	public void everyFieldRoundTripsAndSaveReplacesById() throws Exception {
		JSONObject json = new JSONObject("{CID:'7',CTitle:'杯具',ID:'42',OriginUrl:'http://s/42',"
				+ "Intro:'好杯子',Pic:'http://p/42',NowPrice:12.5,Title:'杯子',UserID:'1001',"
				+ "UserFace:'http://f/1',UserName:'小李',FavCount:3,CommentCount:4,iCount:5,"
				+ "FavStatus:1,Date:'2014-03-05 12:30:00'}");
		FeedItem item = FeedItem.fromJson(json);
		// Fields absent from the JSON are set by hand, so these too hold values that must survive
		// storage.
		item.setScore(4.5);
		item.setViewCount(6);
		item.setShareCount(7);
		item.setPlayCount(8);
		assertFalse(dao.existsById("42"));
		dao.save(item, false);
		assertTrue(dao.existsById("42"));

		FeedItem back = (FeedItem) dao.queryPage("", "", 1, 10).get(0);
		// Reflection covers every declared field, so any field that is not stored and read back
		// fails here.
		for (Field field : FeedItem.class.getDeclaredFields()) {
			field.setAccessible(true);
			assertEquals(field.getName(), field.get(item), field.get(back));
		}

		item.setFavCount(9);
		// Saving the same id again replaces the row: one row remains, with the new count.
		dao.save(item);
		List list = dao.queryPage("", "", 1, 10);
		assertEquals(1, list.size());
		assertEquals(9, ((FeedItem) list.get(0)).getFavCount());
	}

	@Test
	public void clearCacheEmptiesTheStore() {
		item("1", "7", "杯子", "2014-03-05 08:00:00");
		new AppDatabase(context).clearCache();
		assertEquals(0, dao.queryPage("", "", 1, 10).size());
		assertFalse(dao.existsById("1"));
	}
}
