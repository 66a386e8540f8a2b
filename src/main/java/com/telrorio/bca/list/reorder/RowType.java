/*
 * Row kinds for the user profile list, each with an int code used as the RecyclerView view type.
 */
package com.telrorio.bca.list.reorder;

import java.util.HashMap;
import java.util.Map;

enum RowType {
    HEADER_MASTER(0),
    HEADER_GUEST(1),
    USER(2),
    GUEST(3);

    /**
     * Filled by the static block from all constants; fromCode returns null for any code not
     * listed.
     */
    private static Map<Integer, RowType> codeMap = new HashMap<Integer, RowType>();

    static { for (RowType item : RowType.values()) { codeMap.put(item.code, item); } }

    private int code;

    RowType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static RowType fromCode(int code) {
        return codeMap.get(code);
    }
}
