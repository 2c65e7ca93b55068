/*
 * Copies the varargs into a new ArrayList in the same order; a null array gives null, not an empty
 * list.
 */
package com.melbevia;

import java.util.ArrayList;
import java.util.List;

public class ListBuilder {

	public static <T> List<T> withList(T... value) {
		if (value != null) {
			List<T> list = new ArrayList<>();
			for (T t : value) {
				list.add(t);
			}
			return list;
		}
		return null;
	}

}
