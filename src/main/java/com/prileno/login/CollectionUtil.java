/*
 * Joins the elements of a list or set into one string with a separator, using each element's
 * toString. Values that are empty or only whitespace are skipped, and a null collection gives an
 * empty string.
 */
package com.prileno.login;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CollectionUtil {
	public static String join(List collection, String link) {
		StringBuffer result = new StringBuffer("");

		if (collection == null)
			return result.toString();

		// The separator goes before every kept value except the first, so skipped blanks leave no
		// doubled separators; e.g. [a, " ", b] joined with "," gives "a,b".
		boolean isFirst = true;
		for (Iterator it = collection.iterator(); it.hasNext(); ) {
			String value = it.next().toString();
			if ((value != null) && (!"".equals(value.trim()))) {
				if (!isFirst)
					result.append(link);
				result.append(value);
				isFirst = false;
			}
		}
		return result.toString();
	}

	public static String join(Set c, String l) {
		StringBuffer res = new StringBuffer("");
		if (c == null) {
			return res.toString();
		}
		boolean isFirst = true;
		// The order of the result follows the set's own iterator.
		for (Iterator iter = c.iterator(); iter.hasNext();) {
			String value = iter.next().toString();
			if ((value == null) || ("".equals(value.trim()))) {
				continue;
			}
			if (!(isFirst)) {
				res.append(l);
			}
			res.append(value);
			isFirst = false;
		}
		return res.toString();
	}
}
