/*
 * Reads and writes user profile rows in TB_USER_INFO on a caller-supplied SQLite database:
 * existence check by number and name, insert, update, delete by master flag, and selects by
 * number, by master flag or of all rows. Writes flatten a UserInformation into columns, turning
 * gender into localized resource text and units into their abbreviations. Every read path goes
 * through readUserInformation, which rebuilds the object with UserInformation.Builder and maps the
 * stored text back to gender and units. Database errors are wrapped in UserInfoException with a
 * note and rethrown, and cursors are closed in finally blocks.
 */
package com.telrorio.bca.util.d.dao;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.telrorio.bca.R;
import com.telrorio.bca.model.datamodel.UserInformation;
import com.telrorio.bca.util.LocaleUtils;
import com.telrorio.bca.util.unit.LengthUnit;
import com.telrorio.bca.util.unit.MassUnit;
import com.telrorio.bca.util.unit.Measure;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 사용자정보테이블 접근자
 */
public class UserInformationDao {
	
	/**
	 * Supplies the localized gender text on write, and the locale and female string used to parse
	 * gender on read.
	 */
	private final Context context;
	
	private final SQLiteDatabase database;
	
	public UserInformationDao(final Context context, final SQLiteDatabase database){
		super();
		
		this.context = context;
		this.database = database;
	}
	/**
	 * Check Exist UserInformation Data
	 *
	 * @param userInformation UserInformation
	 * @return boolean
	 */
	public boolean hasUserInformation(final UserInformation userInformation){
		// An absent user number becomes the empty string, while the name is unwrapped with get()
		// with no fallback.
		return isExistUserInformation(userInformation.getUserNumber().or(""), userInformation
				.getName().get());
	}
	
	/**
	 * Check Exist UserInformation Data
	 * @param userNumber Number of User
	 * @param name     Name of User
	 * @return boolean
	 */
	public boolean isExistUserInformation(final String userNumber, final String name){
		boolean isExist = false;
		int count = 0;

		// Both number and name must match; the single COUNT row is read through its
		// expression-named column COUNT(1).
		final String queryString = "SELECT COUNT(1) FROM TB_USER_INFO WHERE USERNUMBER=? AND NAME=?";
		// String.valueOf yields the text "null" for a null argument, so a null number or name
		// matches only rows holding that literal.
		final String[] params = {String.valueOf(userNumber), String.valueOf(name)};

		Cursor c = null;
		try {
			c = this.database.rawQuery(queryString, params);
			
			if (c != null)
				if (c.getCount() > 0) {
					c.moveToFirst();
					count = c.getInt(c.getColumnIndex("COUNT(1)"));
				}
		} catch (Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("SELECT Exception ==> isExistUserInfomation()");
			throw eo;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		
		if (count > 0) {
			isExist = true;
		}
				
		return isExist;
	}
	
	/**
	 * Add User Information Data
	 * @param userInformation  UserInformation
	 * @return boolean
	 */
	public boolean insertUserInformation(final UserInformation userInformation) {
		boolean isSuccess = false;
		
		try {
			ContentValues cv = new ContentValues();
			cv.put("USERNUMBER", userInformation.getUserNumber().or(""));
			// Gender is stored as the text of its string resource in the context's language, which
			// is why readUserInformation accepts text from either language when parsing it back.
			cv.put("GENDER", this.context.getString(userInformation.getGender().get().getStringResId()));
			
			cv.put("NAME", userInformation.getName().get());
			cv.put("BIRTHDATE", userInformation.getBirthDate().get().toString());
			
			cv.put("WEIGHT", userInformation.getWeight().get().getValue());
			
			// This resource value is replaced in both branches below, so WEIGHT_UNIT ends up
			// holding the pound or kilogram abbreviation, the same text the read path compares
			// against.
			String unit = this.context.getResources().getString(R.string.minibca_unit_kg);
			
			if(!userInformation.getWeight().get().getUnit().equals(MassUnit.kilogram())){
				unit = MassUnit.pound().getAbbreviation();
			}
			else{
				unit = MassUnit.kilogram().getAbbreviation();
			}
			
			cv.put("WEIGHT_UNIT", unit);
			
			cv.put("HEIGHT", userInformation.getHeight().get().getValue());
			// Same pattern for height: the resource text is overwritten, leaving the centimeter or
			// inch abbreviation.
			unit = this.context.getResources().getString(R.string.minibca_unit_cm);
			
			if(!userInformation.getHeight().get().getUnit().equals(LengthUnit.centimeter())){
				unit = LengthUnit.inch().getAbbreviation();
			}
			else{
				unit = LengthUnit.centimeter().getAbbreviation();
			}
			
			cv.put("HEIGHT_UNIT", unit);

			// With no encoded image both image columns get empty strings; otherwise the update
			// time is stored as epoch milliseconds from getTime().
			if(userInformation.getEncodedImage() != null) {
				cv.put("DECODE64IMAGE", userInformation.getEncodedImage().get());
				cv.put("IMAGEUPDATEDDATE", userInformation.getImageUpdatedAt().get().getTime());
			}
			else {
				cv.put("DECODE64IMAGE", "");
				cv.put("IMAGEUPDATEDDATE", "");
			}
			
			// Stored as 1 or 0; the delete, the update match and the master select all compare
			// against these integers.
			cv.put("ISMASTER", userInformation.isMaster() ? 1 : 0);
			
			final  long databaseKey = this.database.insert("TB_USER_INFO", null, cv);
			
			if (databaseKey != -1L) {
				isSuccess = true;
			}
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("INSERT Exception ==> addUserInformation()");
			throw eo;
		}
		
		return isSuccess;
	}

	/**
	 * Remove User Information Data
	 * @param isMaster Master or not
	 * @return boolean
	 */
	public boolean deleteUserInformation(final boolean isMaster) {
		try {
			// Deletes every row whose flag matches, not a single user: passing false removes all
			// non-master users at once.
			final String[] params = {Integer.toString(isMaster ? 1:0)};
			final String queryString = "DELETE FROM TB_USER_INFO WHERE ISMASTER=?";
			
			this.database.execSQL(queryString, params);
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("DELETE Exception ==> removeUserInformation()");
			throw eo;
		}
		
		return true;
	}
	
	/**
	 * Modify User Information Data
	 * @param userInformation user information data
	 * @return boolean
	 */
	public boolean updateUserInformation(final UserInformation userInformation) {
		try {
			final ContentValues cv = new ContentValues();
			
			cv.put("USERNUMBER", userInformation.getUserNumber().or(""));
			
			cv.put("GENDER", this.context.getString(userInformation.getGender().get().getStringResId()));
			
			cv.put("NAME", userInformation.getName().get());
			cv.put("BIRTHDATE", userInformation.getBirthDate().get().toString());
			
			
			
			cv.put("WEIGHT", userInformation.getWeight().get().getValue());
			
			// The label starts empty and is set directly to an abbreviation, giving the same
			// stored values as the insert path.
			String unit = "";
			
			if(!userInformation.getWeight().get().getUnit().equals(MassUnit.kilogram())){
				unit = MassUnit.pound().getAbbreviation();
			}
			else{
				unit = MassUnit.kilogram().getAbbreviation();
			}
			
			cv.put("WEIGHT_UNIT", unit);
			
			cv.put("HEIGHT", userInformation.getHeight().get().getValue());
			
			if(!userInformation.getHeight().get().getUnit().equals(LengthUnit.centimeter())){
				unit = LengthUnit.inch().getAbbreviation();
			}
			else{
				unit = LengthUnit.centimeter().getAbbreviation();
			}
			
			cv.put("HEIGHT_UNIT", unit);
			
			
			cv.put("DECODE64IMAGE", userInformation.getEncodedImage() == null ? "" : userInformation.getEncodedImage().get());
			// With no image the update time is 0L here, whereas insertUserInformation stores an
			// empty string in that case.
			cv.put("IMAGEUPDATEDDATE", userInformation.getEncodedImage() == null ? 0L : userInformation.getImageUpdatedAt().get().getTime());
			
			cv.put("ISMASTER", userInformation.isMaster() ? 1:0);

			// Rows are matched by the master flag and USERNUMBER, so only this user's row changes.
			final String[] whereArgs = {Integer.toString(userInformation.isMaster() ? 1:0), userInformation.getUserNumber().or("")};

			// Returns true whenever update completes, even if no row had this flag and number.
			this.database
				.update("TB_USER_INFO", cv, "ISMASTER=? AND USERNUMBER=?", whereArgs);
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("UPDATE Exception ==> modifyUserInformation()");
			throw eo;
		}
		
		return true;
	}

	/**
	 * Select User Information from Database
	 * @param userNumber User Number(Primary Key)
	 * @return UserInformation
	 */
	public UserInformation selectUserInformationById(final String userNumber) {
		UserInformation userInformation = null;

		final String queryString = "SELECT * FROM TB_USER_INFO WHERE USERNUMBER=?";
		final String[] params = {String.valueOf(userNumber)};
		
		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery(queryString, params);

			if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    // A row is parsed only when the result has an IDX column; only the first match
                    // is used, and null is returned when nothing matches.
                    if(cursor.getColumnIndex("IDX") > -1){
                        userInformation = readUserInformation(cursor);
                    }
                }
            }
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("SELECT Exception ==> getUserInformation()");
			throw eo;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return userInformation;
	}

	/**
	 * Get Master User Information Data
	 * @return UserInformation
	 */
	public UserInformation selectUserInformation(){
		UserInformation userInformation = null;

		// Takes the first row flagged ISMASTER=1; without ORDER BY, SQLite decides which comes
		// first if several rows carry the flag.
		final String queryString = "SELECT * FROM TB_USER_INFO WHERE ISMASTER=1";

		Cursor cursor = null;
		try {
			cursor = this.database.rawQuery(queryString, null);

			if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();

                    if(cursor.getColumnIndex("IDX") > -1){
                        userInformation = readUserInformation(cursor);
                    }
                }
            }
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("SELECT Exception ==> getUserInformation()");
			throw eo;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return userInformation;
	}
	
	/**
	 * Get User List
	 * @return ArrayList UserInformation
	 */
	public ArrayList<UserInformation> selectAllUserInformation() {

		// Stays null, not an empty list, when the table has no rows, so callers must check for
		// null.
		ArrayList<UserInformation> usersInformation = null;

		final String queryString = "SELECT * FROM TB_USER_INFO";
		
		Cursor cursor = null;
		
		try {
			cursor = this.database.rawQuery(queryString, null);
			
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					usersInformation = new ArrayList<>();
					
					cursor.moveToFirst();

					while (!cursor.isAfterLast()) {
						int index = cursor.getColumnIndex("IDX");

						// Rows are skipped when the result has no IDX column or when IDX is
						// negative; every other row is parsed and added in cursor order. With no
						// IDX column at all the result is an empty list rather than null.
						if(index == -1){
							cursor.moveToNext();
							continue;
						}

						if(cursor.getInt(index) < 0){
							cursor.moveToNext();
							continue;
						}

						UserInformation userInfo = readUserInformation(cursor);
								
						usersInformation.add(userInfo);

						cursor.moveToNext();
					}
				}
			}
		} catch (final Exception e) {
			final UserInfoException eo = new UserInfoException(e);
			eo.appendMessage("SELECT Exception ==> getUsersInformation()");
			throw eo;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		
		return usersInformation;
	}

	/**
	 * Read User Information from Cursor
	 * @param cursor Cursor
	 * @return userinfo UserInformation data
	 */
	private UserInformation readUserInformation(final Cursor cursor) {
		// Each field is set on the builder only when its column exists; weight and height fall
		// back to 0 in pound and inch when their columns are absent, and the image text falls back
		// to an empty string.
		final UserInformation.Builder userInfoBuilder = new UserInformation.Builder();

		int index = 0;

		index = cursor.getColumnIndex("USERNUMBER");
		if (index >= 0) {
			userInfoBuilder.setUserNumber(cursor.getString(index));
		}

		index = cursor.getColumnIndex("GENDER");
		if (index >= 0) {
			final String gender = cursor.getString(index);
			
			// Gender defaults to MALE and becomes FEMALE only when the stored text matches,
			// ignoring case, the female resource string for the context's locale or a fixed
			// literal. Under a "ko" locale that literal is "Female"; otherwise it is a Korean
			// literal, so rows written in the other language still parse.
			UserInformation.Gender genderValue = UserInformation.Gender.MALE;
			
			final Locale locale = LocaleUtils.getLocale(this.context);
			
			final String localeString = locale.getLanguage();
			
			if("ko".equals(localeString)){
				if(gender.equalsIgnoreCase(this.context.getString(R.string.minibca_female))
						|| gender.equalsIgnoreCase("Female"))
				{
					genderValue = UserInformation.Gender.FEMALE;
				}
			}
			else{
				if(gender.equalsIgnoreCase(this.context.getString(R.string.minibca_female))
						|| gender.equalsIgnoreCase("여성"))
				{
					genderValue = UserInformation.Gender.FEMALE;
				}
			}
			
			userInfoBuilder.setGender(genderValue);
		}

		index = cursor.getColumnIndex("NAME");
		if (index >= 0) {
			userInfoBuilder.setName(cursor.getString(index));
		}

		index = cursor.getColumnIndex("BIRTHDATE");
		if (index >= 0) {
            userInfoBuilder.setBirthDateText(cursor.getString(index));
		}

		float weight = 0.0f;
		String weightUnitSting = "";

		index = cursor.getColumnIndex("WEIGHT");
		if( index >= 0 ){
			weight = cursor.getFloat(index);
		}

		index = cursor.getColumnIndex("WEIGHT_UNIT");
		if( index >= 0 ){
			weightUnitSting = cursor.getString(index);
		}

		MassUnit weightUnit = MassUnit.kilogram();

		// Only the kilogram abbreviation, ignoring case, yields kilogram; any other text,
		// including the empty default from an absent column, yields pound.
		if(!weightUnitSting.equalsIgnoreCase(MassUnit.kilogram().getAbbreviation())){
			weightUnit = MassUnit.pound();
		}

		userInfoBuilder.setWeight(new Measure<MassUnit>(weight, weightUnit));

		float height = 0.0f;
		String heightUnitSting = "";

		index = cursor.getColumnIndex("HEIGHT");
		if( index >= 0 ){
			height = cursor.getFloat(index);
		}

		index = cursor.getColumnIndex("HEIGHT_UNIT");
		if( index >= 0 ){
			heightUnitSting = cursor.getString(index);
		}

		LengthUnit heightUnit = LengthUnit.centimeter();

		// Same rule as weight: only the centimeter abbreviation gives centimeter, anything else
		// inch.
		if(!heightUnitSting.equalsIgnoreCase(LengthUnit.centimeter().getAbbreviation())){
			heightUnit = LengthUnit.inch();
		}

		userInfoBuilder.setHeight(new Measure<LengthUnit>(height, heightUnit));

		index = cursor.getColumnIndex("DECODE64IMAGE");
		userInfoBuilder.setImageBase64(index >= 0 ? cursor.getString(index) : "");

		index = cursor.getColumnIndex("IMAGEUPDATEDDATE");
		if (index >= 0) {
			// Read as epoch milliseconds; the update path stores 0L when there is no image, which
			// reads back as the epoch itself.
			userInfoBuilder.setImageUpdatedAt(new Date(cursor.getLong(index)));
		}

		index = cursor.getColumnIndex("ISMASTER");
		if (index >= 0) {
			// Only a stored 1 marks the master user; any other value gives false.
			userInfoBuilder.setMaster(cursor.getInt(index) == 1);
		}

		return userInfoBuilder.build();
	}
}
