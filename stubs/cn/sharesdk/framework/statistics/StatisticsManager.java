package cn.sharesdk.framework.statistics;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import cn.sharesdk.framework.statistics.event.StatRecord;

/**
 * Stand-in for ShareSDK's statistics manager: keeps, in memory, the records it is given
 * ({@link #records}, oldest first; tests may read and clear it).
 */
public class StatisticsManager {
	private static final StatisticsManager instance = new StatisticsManager();
	public final List<StatRecord> records = new ArrayList<StatRecord>();

	public static StatisticsManager getInstance(Context context) {
		return instance;
	}

	public synchronized void addRecord(StatRecord record) {
		records.add(record);
	}
}
