/*
 * Static helpers that run one report or wellness-data operation against the app database and
 * return the DAO's answer. Each method gets a DatabaseHelper from getInstance(context), opens a
 * writable database, builds a fresh ReportDao on it, makes one DAO call and closes the helper in a
 * finally block. A UserInfoException passes through unchanged, while any other exception is
 * wrapped in a new UserInfoException carrying an operation message. No state is shared between
 * calls, so callers need no call order.
 */
package com.telrorio.bca.util.d.helper;

import android.content.Context;

import com.lge.wellnesssdk.Wellness;
import com.lge.wellnesssdk.WellnessData;
import com.telrorio.bca.model.datamodel.InspectionReport;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.db.DatabaseHelper;
import com.telrorio.bca.util.d.dao.ReportDao;
import com.telrorio.bca.util.d.dao.UserInfoException;

import java.util.Date;
import java.util.List;

/**
 * Has no fields; every method opens and closes its own database access, so calls do not depend on
 * each other.
 */
public class ReportStore {
	/**
	 * Returns true only when a report with this number already exists for the user's number and
	 * updateReport2 reports success; otherwise it returns false.
	 */
	public static boolean updateReport(
			Context context,
			UserInformation userInfo,
			InspectionReport report) {
		// Starts as null so that finally only closes a helper that getInstance actually returned.
		DatabaseHelper dbHelper = null;
		boolean result = false;

		try {
			// Closed in finally after each call, even when an exception escapes, so every method
			// reopens the database through getWritableDatabase.
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			// Only a report that already exists for this user is updated.
			if (dao.isExistReport2(userInfo.getUserNumber().get(), report.getReportNumber())) {
				// If the existence check fails, this branch is skipped and result keeps its
				// initial false.
				if (dao.updateReport2(userInfo, report)) {
					result = true;
				} else {
					result = false;
				}
			}
		} catch (UserInfoException dbException) {
			// Rethrown as is, so an exception already raised by the DAO is not wrapped a second
			// time.
			throw dbException;
		} catch (Exception e) {
			// Catches every other exception, including runtime ones such as a NullPointerException
			// from a null userInfo or report, and wraps it.
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> updateReport() : DataBase Helper Error");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return result;
	}


	/**
	 * Calls addReport2 directly, without the existence check that updateReport makes. Any handling
	 * of a duplicate report number is left to the DAO.
	 */
	public static boolean addReport(Context context, InspectionReport report) {
		DatabaseHelper dbHelper = null;
		// Left unassigned here; the compiler accepts the return because every catch branch throws.
		boolean result;

		try {
			dbHelper = DatabaseHelper.getInstance(context);

			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			result = dao.addReport2(report);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> addReport()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return result;
	}

	/**
	 * Passes only the report number to clearReports, with no user. removeUserReport is the
	 * user-scoped variant.
	 */
	public static boolean removeReport(Context context, String reportNumber) {
		DatabaseHelper dbHelper = null;
		boolean result;

		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			result = dao.clearReports(reportNumber);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> removeReport()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

		return result;
	}


	/**
	 * Removes one report scoped to the given user through removeReport2 and returns that call's
	 * result.
	 */
	public static boolean removeUserReport(
			Context context,
			UserInformation userInfo,
			String reportNumber) {
		DatabaseHelper dbHelper = null;
		boolean result;

		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			result = dao.removeReport2(userInfo, reportNumber);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> removeReport()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

		return result;
	}

	/**
	 * Uses one DAO and database for the whole list. An empty list returns false, and a null list
	 * causes a NullPointerException that is wrapped. For example, ["A", "B"] where A succeeds and
	 * B fails returns false.
	 */
	public static boolean removeReports(Context context, UserInformation userInfo, List<String> reportNoSet) {
		DatabaseHelper dbHelper = null;
		boolean result = false;

		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			// The result of the last removal is returned.
			for (String number : reportNoSet) {
				// Overwrites the previous result, so an earlier failure is hidden if a later
				// removal succeeds. Removals done before an exception are not undone here.
				result = dao.removeReport2(userInfo, number);
			}
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> removeReports()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}

		return result;
	}



	/**
	 * Returns whatever getLastReport2 yields, so it is null when the DAO returns null. It stays
	 * null when an exception is thrown, though the exception propagates instead.
	 */
	public static InspectionReport getLastReport(Context context, UserInformation userInfo) {
		DatabaseHelper dbHelper = null;
		InspectionReport report = null;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			report = dao.getLastReport2(userInfo);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> getLastReport()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}


		return report;
	}

	/**
	 * Delegates the whole-list query to getReports2 for this user and returns that list as the DAO
	 * built it.
	 */
	public static List<InspectionReport> getReports(Context context, UserInformation userInfo) {
		DatabaseHelper dbHelper = null;
		List<InspectionReport> reportsList = null;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			reportsList = dao.getReports2(userInfo);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> getReports()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}



		return reportsList;
	}

	/**
	 * Forwards the paging arguments unchanged to getReportsPage. beforeCreatedDate, isExported and
	 * limit are not checked here.
	 */
	public static List<InspectionReport> getReportPage(Context context, UserInformation userInfo,
													   long beforeCreatedDate, int isExported, int limit) {
		DatabaseHelper dbHelper = null;
		List<InspectionReport> reportsList = null;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			reportsList = dao.getReportsPage(userInfo, beforeCreatedDate, isExported, limit);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> getReports()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}



		return reportsList;
	}


	/**
	 * Forwards the name, source, type, interval and date range unchanged to
	 * getWellnessDataInRange. This method does not check whether startDate comes after endDate.
	 */
	public static List<WellnessData> getWellnessData(Context context,
													 String name,
													 Wellness.DataSource dataSource,
													 Wellness.DataType dataType,
													 Wellness.DataInterval dataInterval,
													 Date startDate,
													 Date endDate) {
		DatabaseHelper dbHelper = null;
		List<WellnessData> recentDataList= null;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			recentDataList = dao.getWellnessDataInRange(name, dataSource, dataType, dataInterval, startDate, endDate);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> getReports()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}



		return recentDataList;
	}


	/**
	 * Unlike getWellnessData, takes no data source and no dates. The DAO selects the most recent
	 * entries up to limit.
	 */
	public static List<WellnessData> getWellnessDataLimit(Context context,
													 String name,
													 Wellness.DataType dataType,
													 Wellness.DataInterval dataInterval,

													 int limit) {
		DatabaseHelper dbHelper = null;
		List<WellnessData> recentDataList= null;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());
			recentDataList = dao.getRecentWellnessData(name,  dataType, dataInterval, limit);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> getReports()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}



		return recentDataList;
	}


	/**
	 * Hands the file name straight to exportReports. A false return from the DAO is passed on,
	 * while an exception becomes a UserInfoException.
	 */
	public static boolean exportReportCsv(Context context, UserInformation userInfo, String filename) {
		DatabaseHelper dbHelper = null;
		boolean result = false;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			result = dao.exportReports(userInfo, filename);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> reportsToSaveCSV()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}


		return result;
	}

	/**
	 * Hands the file name straight to importReports and returns its result. Failures are wrapped
	 * the same way as in every other method.
	 */
	public static boolean importReportCsv(Context context, UserInformation userInfo, String fileName) {
		DatabaseHelper dbHelper = null;
		boolean result = false;
		try {
			dbHelper = DatabaseHelper.getInstance(context);
			ReportDao dao = new ReportDao(context, dbHelper.getWritableDatabase());

			result = dao.importReports(userInfo, fileName);
		} catch (UserInfoException dbException) {
			throw dbException;
		} catch (Exception e) {
			UserInfoException dbException = new UserInfoException(e);
			dbException.addMessage("DAO Factory Exception ==> reportsToSaveCSV()");
			throw dbException;
		} finally {
			if (dbHelper != null) {
				dbHelper.close();
			}
		}
		return result;
	}
}
