/*
 * Row kinds for the user list, each tied to an int code that serves as the RecyclerView view type.
 */
package com.telrorio.bca.list.user;

import java.util.HashMap;
import java.util.Map;

enum UserItemType {
  HEADER_MASTER(0),
  HEADER_GUEST(1),
  USER(2),
  GUEST(3),;

  private int code;
  /**
   * Filled in the static block once all constants exist; fromCode returns null for any code not
   * listed here.
   */
  private static Map<Integer, UserItemType> TYPES_BY_CODE =
      new HashMap<Integer, UserItemType>();

  static {
    for (UserItemType type : UserItemType.values()) {
      TYPES_BY_CODE.put(type.code, type);
    }
  }

  private UserItemType(int code) {
    this.code = code;
  }

  public int getCode() {
    return code;
  }

  public static UserItemType fromCode(int code) {
    return TYPES_BY_CODE.get(code);
  }
}
