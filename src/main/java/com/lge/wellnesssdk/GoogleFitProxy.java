/*
 * Reads activity and body measurements from the Google Fit History API, turns them into
 * WellnessData lists for a WellnessDataCallback, and writes each produced value into the local
 * database through the dataset and point DAOs. One shared instance owns one GoogleApiClient, which
 * initAndConnection must build before any read, because each read passes that client. Day and week
 * activity reads use Fit buckets of that length, while month reads use daily buckets and fold them
 * into one average per calendar month. Each activity read first deletes the stored Google Fit rows
 * for the same user, range, type and interval, then writes fresh ones. Each read calls success
 * even when nothing came back.
 */
package com.lge.wellnesssdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.fitness.data.Bucket;
import com.google.android.gms.fitness.data.DataPoint;
import com.google.android.gms.fitness.data.DataSet;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.data.Field;
import com.google.android.gms.fitness.data.Value;
import com.google.android.gms.fitness.request.DataReadRequest;
import com.google.android.gms.fitness.result.DataReadResult;
import com.lge.wellnesssdk.Wellness.DataInterval;
import com.lge.wellnesssdk.Wellness.DataSource;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class GoogleFitProxy implements
		GoogleApiClient.ConnectionCallbacks,
		GoogleApiClient.OnConnectionFailedListener {
	private final static String TAG = "GoogleFitProxy";
	/**
	 * Null until initAndConnection builds it.
	 */
	private GoogleApiClient mApiClient = null;
	private Context context = null;
	/**
	 * Shared instance; the context given on the first getInstance(Context) call is the one kept.
	 */
	private static GoogleFitProxy instance = null;
	private WellnessDataSetDao dataSetDao = null;
	private WellnessPointDao pointDao = null;

	/**
	 * One day in milliseconds: 1000*60*60*24 = 86,400,000, which fits in int arithmetic before it
	 * is widened to long.
	 */
	private static final long DAY = 1000 * 60 * 60 * 24;
	/**
	 * 604,800,000 ms, used to set the end of a weekly bucket.
	 */
	private static final long WEEK = DAY * 7;

	private GoogleFitProxy(Context dbContext) {
		this.context = dbContext;
		dataSetDao = WellnessDataSetDao.getInstance();
		pointDao = WellnessPointDao.getInstance();
	}

	/**
	 * Creates the instance only on the first call; later calls return it and ignore the context
	 * they pass.
	 */
	public static GoogleFitProxy getInstance(Context dbContext) {
		if (instance == null)
			instance = new GoogleFitProxy(dbContext);
		return instance;
	}

	/**
	 * Returns null until getInstance(Context) has run once.
	 */
	public static GoogleFitProxy getInstance() {
		return instance;
	}

	/**
	 * May be called repeatedly: the client is built once, and connect is issued only when the
	 * client is neither connected nor connecting, so a pending attempt is not restarted.
	 */
	public void initAndConnection() {
		if (mApiClient == null) {
			// Requests only the History API, with read scopes for activity, body and location
			// data.
			mApiClient = new GoogleApiClient.Builder(context)
					.addApi(com.google.android.gms.fitness.Fitness.HISTORY_API)
					.addScope(new Scope("https://www.googleapis.com/auth/fitness.activity.read"))
					.addScope(new Scope("https://www.googleapis.com/auth/fitness.body.read"))
					.addScope(new Scope("https://www.googleapis.com/auth/fitness.location.read"))
					.addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
					.addOnConnectionFailedListener((GoogleApiClient.OnConnectionFailedListener) this).build();
		}

		if (mApiClient.isConnected() == false
				&& mApiClient.isConnecting() == false)
			mApiClient.connect();
	}

	/**
	 * MONTH goes to the monthly averaging path; every other interval goes to getActivityDayWeek.
	 */
	public void getActivityDataGoogleFlt(final String bcaUserNo,
										 final Date from, final Date to,
										 final String dataType,
										 final DataInterval dataInterval,
										 WellnessDataCallback callback,
										 final String requestTag) {
		if (dataInterval == DataInterval.MONTH) {
			getActivityMonth(bcaUserNo, from, to, dataType, callback, requestTag);
		} else {
			getActivityDayWeek(bcaUserNo, from, to, dataType, dataInterval, callback, requestTag);
		}
	}

	/**
	 * Reads buckets of 7 days for WEEK and 1 day otherwise, and emits one WellnessData per Fit
	 * data point with the value divided by the bucket length in days, so a weekly value is a daily
	 * average. Results and errors arrive asynchronously through the ResultCallback.
	 */
	private void getActivityDayWeek(final String bcaUserNo,
									final Date from, final Date to,
									final String dataType,
									final DataInterval dataInterval,
									final WellnessDataCallback callback,
									final String requestTag) {

		final int bucketSize = dataInterval == DataInterval.WEEK ? 7 : 1;
		DataReadRequest readRequest = getActivityDataReadRequest(from, to, dataType, bucketSize);

		com.google.android.gms.fitness.Fitness.HistoryApi.readData(mApiClient, readRequest)
				.setResultCallback(new ResultCallback<DataReadResult>() {
					@Override
					public void onResult(DataReadResult dataReadResult) {
						List<WellnessData> datas = new ArrayList<WellnessData>();

						// A failed status ends the read with an internal error before anything is
						// deleted or stored.
						if (!dataReadResult.getStatus().isSuccess()) {
							ProxyUtil.callInternalError(new Exception(dataReadResult.getStatus().toString()), callback, requestTag);
							return;
						}

						// Same day count as bucketSize; it turns bucket totals into per-day
						// averages.
						int divider = dataInterval == DataInterval.WEEK ? 7 : 1;

						// Clears earlier Google Fit rows for this user, range, type and interval,
						// so the rows written below replace them instead of adding duplicates.
						dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(
								bcaUserNo, from, to,
								dataType,
								dataInterval.getType(),
								DataSource.GOOGLE_FIT.getType()
						);

						if (dataReadResult.getBuckets().size() > 0) {
							WellnessLog.i(TAG, "DataSet bucket size(): " + dataReadResult.getBuckets().size());
							WellnessLog.i(TAG, "DataSet bucket : " + dataReadResult.getBuckets().toString());

							for (Bucket bucket : dataReadResult.getBuckets()) {
								List<DataSet> dataSet = bucket.getDataSets();
								WellnessLog.i(TAG, bucket.getActivity());
								WellnessLog.i(TAG + "bucket", new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
								WellnessLog.i(TAG + "bucket", new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

								// A bucket without data sets contributes nothing.
								if (dataSet == null)
									continue;

								for (DataSet dataset : dataSet) {
									WellnessLog.i(TAG, "DataSet Dataset : " + dataset.toString());
									WellnessLog.i(TAG, "DataSet Point : " + dataset.getDataPoints().toString());
									WellnessLog.i(TAG, "DataSet Point size : " + dataset.getDataPoints().size());

									for (DataPoint dp : dataset.getDataPoints()) {
										WellnessLog.i(TAG + "dp", new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
										WellnessLog.i(TAG + "dp", new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

										// Created fresh for each data point, so each WellnessData
										// carries exactly one WellnessPoint.
										List<WellnessPoint> points = new ArrayList<WellnessPoint>();

										// Google Fit's Bucket date is 0:00:00 ~ +24 hours, it changes to time format that we want (to.getTime()[11:59] pm )
										Date date_from = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS));
										Date date_to = new Date();
										// For DAY, a bucket starting at 00:00 ends at 23:59:59.999
										// the same day; for WEEK, it ends six days later at
										// 23:59:59.999. Any other interval keeps the current time
										// as the end.
										if (dataInterval == DataInterval.DAY)
											date_to = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS) + DAY - 1);
										else if (dataInterval == DataInterval.WEEK)
											date_to = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS) + WEEK - 1);

										DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
										StringBuilder sb = new StringBuilder("");
										// Points with no data type are neither stored nor
										// returned.
										if (dp.getDataType() != null) {
											sb.append("dataPoint: ");
											sb.append("type: ").append(dp.getDataType().getName()).append("\n");
											sb.append(", range: [");
											sb.append(formatter.format(date_from)).append("-");
											sb.append(formatter.format(date_to)).append("]\n");
											sb.append(", fields: [ ");
											String value = "";
											// Duration takes the activity summary's duration
											// field, which is in milliseconds.
											if (dataType.equalsIgnoreCase(Wellness.DataType.DURATION.getType())) {
												Field field = Field.FIELD_DURATION;

												// A point whose activity is still is skipped
												// entirely, so idle time never counts toward
												// duration.
												if (dp.getValue(Field.FIELD_ACTIVITY) != null) {
													if ("still".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity()))
														continue;
												}

												// Whole minutes come from integer division, then the
												// per-day value is rounded to two decimals:
												// 5,400,000 ms is 90 min, and for WEEK 90/7 = 12.857
												// becomes 12.86. Seconds past the last full minute
												// are dropped.
												value = String.valueOf(Math.round((dp.getValue(field).asInt() / 1000 / 60 / (double) divider) * 100.0) / 100.0);

												sb.append(field.getName()).append("=")
														.append(value)
														.append(" ");
											} else if (dp.getDataType().getFields() != null) {
												// For other types, each non-null field is converted;
												// if several fields have values, the last one is the
												// value stored.
												for (Field field : dp.getDataType().getFields()) {
													if (dp.getValue(field) == null)
														continue;

													// Steps are integers divided as a double: 10,000
													// steps in a week gives 1428.57.
													if (dataType.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
														value = String.valueOf(Math.round((dp.getValue(field).asInt() / (double) divider) * 100.0) / 100.0);
													} else {
														// Calories, distance and other float values are
														// divided in float, then rounded to two decimals.
														value = String.valueOf(Math.round((dp.getValue(field).asFloat() / divider) * 100.0) / 100.0);
													}
													sb.append(field.getName()).append("=")
															.append(value)
															.append(" ");
												}
											}

											// The random id from Wellness.getRandomString links
											// the dataset row to the point row stored under it.
											String dataSetId = Wellness.getRandomString(30);
											// If no field had a value, value is still the empty
											// string, and that is what gets stored.
											dataSetDao.setDataSetInDb(dataSetId, bcaUserNo, date_to, date_from, "", null, DataSource.GOOGLE_FIT.getType(), dataType, dataInterval.getType(), true);
											pointDao.setPointInDb(dataSetId, date_from, date_to, value);

											points.add(new WellnessPoint(date_from, date_to, value));
											// Wellness.DataType.map turns the request's type
											// string into the constant name that valueOf expects.
											datas.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataType)), date_from, date_to, points));

											sb.append(" ]");
											WellnessLog.i(TAG, sb.toString());
										}
									}
								}
							}
						}
						// Success is reported with an empty list when no buckets or points came
						// back.
						callback.success(datas, requestTag);
					}
				});
	}

	/**
	 * Reads daily buckets over the whole range and sums them per calendar month. Each month with a
	 * non-zero sum becomes one WellnessData whose value is the sum divided by that month's day
	 * count. Any exception, including a failed status, is caught and reported as an internal
	 * error.
	 */
	private void getActivityMonth(final String bcaUserNo,
							 final Date from, final Date to,
							 final String dataType,
							 final WellnessDataCallback callback,
							 final String requestTag) {
		// Tracks the month being summed. It starts at from and is afterwards read and moved only
		// inside the result callback.
		final Calendar cal = Calendar.getInstance();
		cal.setTime(from);

		DataReadRequest readRequest = getActivityDataReadRequest(from, to, dataType, 1);

		com.google.android.gms.fitness.Fitness.HistoryApi.readData(mApiClient, readRequest)
				.setResultCallback(new ResultCallback<DataReadResult>() {
					@Override
					public void onResult(DataReadResult dataReadResult) {
						try {
							List<WellnessData> datas = new ArrayList<WellnessData>();

							// Thrown so that the catch below reports it, the same way as any later
							// failure.
							if (!dataReadResult.getStatus().isSuccess())
								throw new Exception(dataReadResult.getStatus().toString());

							dataSetDao.deletedWithTimeAndTypeAndIntervalStandardFrom(
									bcaUserNo, from, to,
									dataType,
									DataInterval.MONTH.getType(),
									DataSource.GOOGLE_FIT.getType()
							);

							// Running total for the current month: minutes for duration, steps for
							// steps, float units for other types.
							float monthlyCumulative = 0.f;
							int month = cal.get(Calendar.MONTH);
							int year = cal.get(Calendar.YEAR);
							if (dataReadResult.getBuckets().size() > 0) {
								WellnessLog.i(TAG, "DataSet bucket size(): " + dataReadResult.getBuckets().size());
								WellnessLog.i(TAG, "DataSet bucket : " + dataReadResult.getBuckets().toString());

								int index = 0;
								// Bucket count, so index == bucketLastIndex marks the final bucket
								// and flushes the last month.
								int bucketLastIndex = dataReadResult.getBuckets().size();
								for (Bucket bucket : dataReadResult.getBuckets()) {
									index++;
									List<DataSet> dataSet = bucket.getDataSets();
									WellnessLog.i(TAG + "bucket", new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
									WellnessLog.i(TAG + "bucket", new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

									if (dataSet != null) {
										for (DataSet dataset : dataSet) {
											WellnessLog.i(TAG, "DataSet Dataset : " + dataset.toString());
											WellnessLog.i(TAG, "DataSet Point : " + dataset.getDataPoints().toString());
											WellnessLog.i(TAG, "DataSet Point size : " + dataset.getDataPoints().size());

											for (DataPoint dp : dataset.getDataPoints()) {
												WellnessLog.i(TAG + "dp", new Date(bucket.getStartTime(TimeUnit.MILLISECONDS)).toString());
												WellnessLog.i(TAG + "dp", new Date(bucket.getEndTime(TimeUnit.MILLISECONDS)).toString());

												Date date_from = new Date(bucket.getStartTime(TimeUnit.MILLISECONDS));
												// Bucket end minus 1 ms; in this path the two dates
												// are used only for the log line.
												Date date_to = new Date(bucket.getEndTime(TimeUnit.MILLISECONDS) - 1);
												DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault());
												if (dp.getDataType() != null) {
													StringBuilder sb = new StringBuilder("");

													sb.append("dataPoint: ");
													sb.append("type: ").append(dp.getDataType().getName()).append("\n");
													sb.append(", range: [");
													sb.append(formatter.format(date_from)).append("-");
													sb.append(formatter.format(date_to)).append("]\n");
													sb.append(", fields: [ ");
													String value = "";

													if (dataType.equalsIgnoreCase(Wellness.DataType.DURATION.getType())) {
														Field field = Field.FIELD_DURATION;

														// Still activity is skipped here too, so it adds
														// nothing to the month.
														if (dp.getValue(Field.FIELD_ACTIVITY) != null) {
															if ("still".equalsIgnoreCase(dp.getValue(Field.FIELD_ACTIVITY).asActivity()))
																continue;
														}

														// Integer division keeps whole minutes: 150,000 ms
														// adds 2.
														if (dp.getValue(field) != null)
															monthlyCumulative += dp.getValue(field).asInt() / 1000 / 60;

														// The per-point value is only logged; what gets
														// stored is the monthly total.
														value = String.valueOf(dp.getValue(field).asInt());
														sb.append(field.getName()).append("=")
																.append(value)
																.append(" ");
													} else if (dp.getDataType().getFields() != null) {
														for (Field field : dp.getDataType().getFields()) {
															if (dp.getValue(field) == null)
																continue;

															if (dataType.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
																// Steps are added as ints; other types are added as
																// floats.
																monthlyCumulative += dp.getValue(field).asInt();
																value = String.valueOf(dp.getValue(field).asInt());
															} else {
																monthlyCumulative += dp.getValue(field).asFloat();
																value = String.valueOf(dp.getValue(field).asFloat());
															}

															sb.append(field.getName()).append("=")
																	.append(value)
																	.append(" ");
														}
													}

													sb.append(" ]");
													WellnessLog.i(TAG, sb.toString());
												}
											}
										}
									}
									// a month is stored once the buckets move into the next month or run out
									Date time = new Date(bucket.getEndTime(TimeUnit.MILLISECONDS));
									// When buckets start at midnight, a daily bucket ends at 00:00
									// of the next day, so the last day of a month already reports
									// the new month: the Jan 31 bucket ends Feb 1 00:00 and closes
									// January with Jan 31 included.
									cal.setTime(time);
									if (month != cal.get(Calendar.MONTH)
											|| year != cal.get(Calendar.YEAR)
											|| index == bucketLastIndex) {
										// A month whose total is exactly zero produces no entry,
										// so it is absent rather than stored as zero.
										if (monthlyCumulative != 0) {
											List<WellnessPoint> points = new ArrayList<WellnessPoint>();
											// Reuses cal to get the first day of the summed month
											// at 00:00:00.
											cal.set(year, month, 1, 0, 0, 0);
											// Day count of that month, e.g. 31 for January or 29
											// for February in a leap year.
											int daysOfMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
											Date date_from = cal.getTime();
											// date_from plus daysOfMonth days minus 1 ms: Jan 1
											// 00:00 + 31 days - 1 ms is Jan 31 23:59:59.999.
											Date date_to = new Date(date_from.getTime() + DAY * daysOfMonth - 1);
											// Daily average over the full calendar month, not over
											// the days read: 62,000 steps in January gives 2000.0,
											// and 3,100 steps from a range covering only part of
											// January still gives 100.0.
											String value = String.valueOf(Math.round((monthlyCumulative / daysOfMonth) * 100.0) / 100.0);

											String dataSetId = Wellness.getRandomString(30);
											dataSetDao.setDataSetInDb(dataSetId, bcaUserNo, date_to, date_from, "", null, DataSource.GOOGLE_FIT.getType(), dataType, DataInterval.MONTH.getType(), true);
											pointDao.setPointInDb(dataSetId, date_from, date_to, value);
											points.add(new WellnessPoint(date_from, date_to, value));

											datas.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataType)), date_from, date_to, points));
										}

										// Restarts tracking from the bucket end, which lies in the
										// next month, and resets the total.
										cal.setTime(time);
										year = cal.get(Calendar.YEAR);
										month = cal.get(Calendar.MONTH);
										monthlyCumulative = 0;
									}
								}
							}
							// Also reached with an empty list when there are no buckets or no
							// non-zero months.
							callback.success(datas, requestTag);
						} catch (Exception e) {
							ProxyUtil.callInternalError(e, callback, requestTag);
						}

					}
				});
	}

	/**
	 * Reads the latest weight or height sample and returns it stamped with the time of the request
	 * instead of the sample's own time. Unlike the activity reads, no earlier rows are deleted
	 * first.
	 */
	public void getBodyDataGoogleFlt(final String bcaUserNo, final String dataType,
									 final WellnessDataCallback callback,
									 final String requestTag) {
		DataReadRequest readRequest = getBodyDataReadRequest(dataType);

		// Request time, used as both start and end of every stored row and returned point.
		final Date dateTime = new Date();

		com.google.android.gms.fitness.Fitness.HistoryApi.readData(mApiClient, readRequest)
				.setResultCallback(new ResultCallback<DataReadResult>() {
					@Override
					public void onResult(DataReadResult dataReadResult) {
						List<WellnessData> datas = new ArrayList<WellnessData>();

						if (!dataReadResult.getStatus().isSuccess()) {
							ProxyUtil.callInternalError(new Exception(dataReadResult.getStatus().toString()), callback, requestTag);
							return;
						}

						if (dataReadResult.getDataSets().size() > 0) {
							WellnessLog.i(TAG, "dataSet.size(): " + dataReadResult.getDataSets().size());
							for (DataSet dataSet : dataReadResult.getDataSets()) {
								for (DataPoint dp : dataSet.getDataPoints()) {
									DateFormat dateformat = new SimpleDateFormat(
											"yyyy-MM-dd HH:mm:ss.SSS",
											Locale.getDefault());
									List<WellnessPoint> points = new ArrayList<WellnessPoint>();
									// Points without a data type are skipped.
									if (dp.getDataType() == null)
										continue;

									StringBuilder sb = new StringBuilder("");
									sb.append("dataPoint: ");
									sb.append("type: ").append(dp.getDataType().getName()).append("\n");
									sb.append(", range: [");
									sb.append(dateformat.format(new Date(dp.getStartTime(TimeUnit.MILLISECONDS))))
											.append("-");
									sb.append(dateformat.format(new Date(dp.getEndTime(TimeUnit.MILLISECONDS) - 1)))
											.append("]\n");
									sb.append(", fields: [ ");

									// Each field with a value becomes its own dataset row, point
									// and WellnessData.
									if (dp.getDataType() != null && dp.getDataType().getFields() != null) {
										for (Field field : dp.getDataType().getFields()) {
											final Value value = dp.getValue(field);
											if (value != null) {
												WellnessLog.i(TAG, value.toString());

												// Weight keeps the Value's string form unchanged.
												String body_value = String.valueOf(value);
												if (dataType.equalsIgnoreCase(Wellness.DataType.HEIGHT.getType())) {
													// Height is multiplied by 100, turning the Fit value
													// in metres into centimetres.
													body_value = String.valueOf(value.asFloat() * 100.f);
												}

												String dataSetId = Wellness.getRandomString(30);
												dataSetDao.setDataSetInDb(dataSetId, bcaUserNo, dateTime, dateTime, "", null, DataSource.GOOGLE_FIT.getType(), dataType, DataInterval.NO_INTERVAL.getType(), true);
												pointDao.setPointInDb(dataSetId, dateTime, dateTime, body_value);

												points.add(new WellnessPoint(dateTime, dateTime, body_value));
												datas.add(new WellnessData(bcaUserNo, Wellness.DataType.valueOf(Wellness.DataType.map.get(dataType)), dateTime, dateTime, points));

												sb.append(field.getName()).append("=")
														.append(dp.getValue(field)).append(" ");
											}
										}
									}
									sb.append("]");
									Log.i(TAG, sb.toString());
								}
							}
						}
						// Called with an empty list when the read returns no data sets.
						callback.success(datas, requestTag);
					}
				});
	}

	/**
	 * Connection events are only logged; the read methods do not wait for onConnected.
	 */
	@Override
	public void onConnected(Bundle arg0) {
		WellnessLog.i(TAG, "onConnected");
	}

	/**
	 * Connection failures produce no log and no callback.
	 */
	@Override
	public void onConnectionFailed(ConnectionResult arg0) {
	}

	@Override
	public void onConnectionSuspended(int arg0) {
		WellnessLog.i(TAG, "onConnectionSuspended " + arg0);
	}

	/**
	 * Builds a read that aggregates the chosen type into buckets of bucketSize days over from to
	 * to. Calories aggregate the expended-calories type. Distance and steps aggregate a named
	 * estimated stream from the com.google.android.gms package. Every other type, duration
	 * included, uses activity segments summarized per activity, whose points carry the activity
	 * and duration fields read above.
	 */
	private DataReadRequest getActivityDataReadRequest(Date from, Date to, String dataType, int bucketSize) {
		if (dataType.equalsIgnoreCase(Wellness.DataType.CALORIE.getType())) {
			return new DataReadRequest.Builder()
					.aggregate(
							DataType.TYPE_CALORIES_EXPENDED,
							DataType.AGGREGATE_CALORIES_EXPENDED)
					.bucketByTime(bucketSize, TimeUnit.DAYS)
					.setTimeRange(from.getTime(), to.getTime(),
							TimeUnit.MILLISECONDS).build();
		} else if (dataType.equalsIgnoreCase(Wellness.DataType.DISTANCE.getType())) {
			com.google.android.gms.fitness.data.DataSource cumulativeSource = new com.google.android.gms.fitness.data.DataSource.Builder()
					.setDataType(DataType.TYPE_DISTANCE_DELTA).setType(1)
					.setStreamName("estimated_distance").setAppPackageName("com.google.android.gms")
					.build();
			return new DataReadRequest.Builder()
					.aggregate(
							cumulativeSource,
							DataType.AGGREGATE_DISTANCE_DELTA)
					.bucketByTime(bucketSize, TimeUnit.DAYS)
					.setTimeRange(from.getTime(), to.getTime(),
							TimeUnit.MILLISECONDS).build();
		} else if (dataType.equalsIgnoreCase(Wellness.DataType.STEP.getType())) {
			com.google.android.gms.fitness.data.DataSource cumulativeSource = new com.google.android.gms.fitness.data.DataSource.Builder()
					.setDataType(DataType.TYPE_STEP_COUNT_DELTA).setType(1)
					.setStreamName("estimated_steps").setAppPackageName("com.google.android.gms")
					.build();
			return new DataReadRequest.Builder()
					.aggregate(
							cumulativeSource,
							DataType.AGGREGATE_STEP_COUNT_DELTA)
					.bucketByTime(bucketSize, TimeUnit.DAYS)
					.setTimeRange(from.getTime(), to.getTime(),
							TimeUnit.MILLISECONDS).build();
		} else {
			return new DataReadRequest.Builder()
					.aggregate(
							DataType.TYPE_ACTIVITY_SEGMENT,
							DataType.AGGREGATE_ACTIVITY_SUMMARY)
					.bucketByTime(bucketSize, TimeUnit.DAYS)
					.setTimeRange(from.getTime(), to.getTime(),
							TimeUnit.MILLISECONDS).build();
		}
	}

	/**
	 * Asks for only the most recent sample (limit 1) from 1 ms after the epoch up to now; any type
	 * other than WEIGHT reads height.
	 */
	private DataReadRequest getBodyDataReadRequest(String dataType) {
		if (dataType.equalsIgnoreCase(Wellness.DataType.WEIGHT.getType())) {
			return new DataReadRequest.Builder()
					.read(DataType.TYPE_WEIGHT)
					.setTimeRange(1L, new Date().getTime(),
							TimeUnit.MILLISECONDS).setLimit(1).build();
		} else {
			return new DataReadRequest.Builder()
					.read(DataType.TYPE_HEIGHT)
					.setTimeRange(1L, new Date().getTime(),
							TimeUnit.MILLISECONDS).setLimit(1).build();
		}
	}
}
