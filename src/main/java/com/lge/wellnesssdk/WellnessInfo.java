/*
 * Holds the table and column names used to build SQL for the local database, one nested class per
 * table. Each nested class implements BaseColumns, which adds the _ID and _COUNT names. These
 * strings are the actual SQL identifiers, so changing a value changes the column the queries
 * touch.
 */
package com.lge.wellnesssdk;

import android.provider.BaseColumns;

class WellnessInfo {

    static final String GROUP_INDEX = "grp";

    static class GoalTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_GOAL";

        final static String BCA_USER_NO = "bcaUserNo";
        final static String GOAL_TYPE = "goalType";
        final static String BFM = "bfm";
        final static String MM = "mm";
        final static String WEIGHT = "weight";
        final static String CREATE_AT = "createAt";
    }

    static class ProfileTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_PROFILE";

        final static String BCA_USER_NO = "bcaUserNo";
        final static String GENDER = "gender";
        final static String NAME = "name";
        final static String HEIGHT = "height";
        final static String WEIGHT = "weight";
        final static String BIRTH_DAY = "birthDay";
        final static String CREATE_AT = "createAt";
    }

    static class ProfileImageTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_PROFILE_IMAGE";

        final static String BCA_USER_NO = "bcaUserNo";
        final static String IMAGE_ENCODED_STRING = "imageEncodedString";
        final static String IMAGE_UPDATED_AT = "imageUpdatedAt";
        final static String CREATE_AT = "createAt";
    }

    /**
     * Pairs an index id with the name of a table; WellnessIndexDao reads and writes these columns.
     */
    static class BufferIndexTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_WELLNESS_BUFFER_INDEX";

        final static String INDEX_ID = "indexId";
        final static String INDEX_TABLE_NAME = "tableName";
    }

    /**
     * groupingTime and createAt hold epoch milliseconds, and WellnessGroupDao writes fromServer
     * and bookmark as 1 or 0.
     */
    static class GroupTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_GROUP";

        /**
         * The DAO finds rows by this text id rather than by _ID.
         */
        final static String GROUP_ID = "groupId";
        final static String BCA_USER_NO = "bcaUserNo";
        final static String RAW_DATA = "rawData";
        final static String DATA_COUNT = "dataCount";
        final static String MODE = "mode";
        final static String GROUPING_TIME = "groupingTime";
        final static String CREATE_AT = "createAt";
        final static String FROM_SERVER = "fromServer";
        final static String BOOKMARK = "bookmark";
        final static String SNAPSHOT = "snapshot";
    }

    static class DataSetTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_DATA_SET";

        final static String DATA_SET_ID = "dataSetId";
        final static String BCA_USER_NO = "bcaUserNo";
        /**
         * The constant is named DATA_TYPE, but the SQL column is dataSourceId.
         */
        final static String DATA_TYPE = "dataSourceId";
        final static String DATA_ORIGIN = "dataOrigin";
        final static String DATA_INTERVAL = "dataInterval";
        /**
         * Ties a data set to a group by the group's text id.
         */
        final static String GROUP_ID = "groupId";
        final static String CREATE_AT = "createAt";
        final static String FROM_SERVER = "fromServer";
        final static String INSTRUMENT_ID = "instrumentId";
        final static String MIN_FROM = "minFrom";
        final static String MAX_TO = "maxTo";
    }

    /**
     * Points are keyed by data set id; pointFrom and pointTo hold epoch milliseconds written by
     * WellnessPointDao.
     */
    static class PointTable implements BaseColumns {
        final static String TABLE_NAME = "TBL_POINT";

        final static String DATA_SET_ID = "dataSetId";
        final static String FROM = "pointFrom";
        final static String TO = "pointTo";
        final static String VALUE = "value";
    }

    static class BcaUserNumberTable implements  BaseColumns {
        final static String TABLE_NAME = "TBL_BCA_USER_NUMBER";

        final static String EMP_USER_NO = "empUserNo";
        final static String OWNER = "owner";
        final static String FAMILY = "family";
        final static String CREATE_AT = "createAt";
    }
}
