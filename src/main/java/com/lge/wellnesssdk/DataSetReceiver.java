/*
 * Captures the arguments of one data request at construction and replays them when receive is
 * called, handing them to Wellness.getData. A successful fetch is reported to the caller's
 * WellnessCallback as a map rather than as the fetched list. A failure is passed through with its
 * code, message and type unchanged.
 */
package com.lge.wellnesssdk;

import com.lge.wellnesssdk.Wellness.DataInterval;
import com.lge.wellnesssdk.Wellness.DataSource;
import com.lge.wellnesssdk.Wellness.DataType;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataSetReceiver implements DataPreReceivable {

	private final String bcaUserNo;
	private final DataSource dataSource;
	private final DataType dataType;
	private final Date from;
	private final Date to;
	private final DataInterval interval;
	private final String requestTag;
	/**
	 * Not final, so the constructor without a token can leave it null; receive then passes that
	 * null to getData.
	 */
	private String fitbitToken;

	public DataSetReceiver(String bcaUserNo, DataSource dataSource, DataType dataType, Date from, Date to, DataInterval interval, String fitbitToken, String requestTag) {

		this.bcaUserNo = bcaUserNo;
		this.dataSource = dataSource;
		this.dataType = dataType;
		this.from = from;
		this.to = to;
		this.interval = interval;
		this.fitbitToken = fitbitToken;
		this.requestTag = requestTag;
	}

	public DataSetReceiver(String bcaUserNo, DataSource dataSource, DataType dataType, Date from, Date to, DataInterval interval, String requestTag) {

		this.bcaUserNo = bcaUserNo;
		this.dataSource = dataSource;
		this.dataType = dataType;
		this.from = from;
		this.to = to;
		this.interval = interval;
		this.requestTag = requestTag;
	}

	@Override
	public void receive(final WellnessCallback callback) {

		// Inside the callbacks, the requestTag parameter is the one getData hands back, and it
		// shadows the field of the same name.
		Wellness.getInstance().getData(bcaUserNo, dataSource, dataType, from, to, interval, true, fitbitToken,
				new WellnessDataCallback() {
					@Override
					public void success(List<WellnessData> datas, String requestTag) {

						// Success is reported with an empty map; the WellnessData list is not
						// forwarded.
						Map<String, String> result = new HashMap<String, String>();
						callback.success(result, requestTag);
					}

					@Override
					public void fail(int code, String errormsg, String type) {

						callback.fail(code, errormsg, type);
					}
				}, requestTag);
	}
}
