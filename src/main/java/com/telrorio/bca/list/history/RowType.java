/*
 * Maps four row kinds to the integer codes 0 to 3. A static lookup table built once from values()
 * lets fromCode turn a code back into its type, and an unknown code gives null.
 */
package com.telrorio.bca.list.history;

import java.util.HashMap;
import java.util.Map;

enum RowType {
    HEADER_MASTER(0), HEADER_GUEST(1), USER(2), GUEST(3);
    private int code;

    private static Map<Integer, RowType> codeMap = new HashMap<Integer, RowType>();

    static {
        for (RowType type : RowType.values()) {
            codeMap.put(type.code, type);
        }
    }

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
