/*
 * Holds a user number, a date range and a tag. On receive, it asks Wellness.getGroupData for that
 * range, then relays the outcome to a WellnessCallback.
 */
package com.lge.wellnesssdk;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupDataReceiver implements DataPreReceivable {

	private final String bcaUserNo;
	private final Date from;
	private final Date to;
	private final String requestTag;

	public GroupDataReceiver(String bcaUserNo, Date from, Date to, String requestTag) {

		this.bcaUserNo = bcaUserNo;
		this.from = from;
		this.to = to;
		this.requestTag = requestTag;
	}

	@Override
	public void receive(final WellnessCallback callback) {

		Wellness.getInstance().getGroupData(bcaUserNo, from, to, true, new WellnessGroupDataCallback() {
			@Override
			public void success(List<WellnessGroupData> datas, String requestTag) {

				// Success is reduced to a fixed map with result=ok; the group data list is not
				// passed on. Failures keep their code, message and type.
				Map<String, String> result = new HashMap<String, String>();
				result.put("result", "ok");
				callback.success(result, requestTag);
			}

			@Override
			public void fail(int code, String errormsg, String type) {

				callback.fail(code, errormsg, type);
			}
		}, requestTag);
	}
}
