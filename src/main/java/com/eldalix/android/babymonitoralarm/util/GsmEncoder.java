package com.eldalix.android.babymonitoralarm.util;

import java.util.Map;

public class GsmEncoder {


	/**
	 * Lookups use an autoboxed char, so keys must be Character objects.
	 */
	private static final Map<Character, String> escapeMap = new AccentFoldingMap();
	
	/**
	 * Replaces every character of the specified String that has an entry in
	 * the substitution map; all other characters are kept.
	 *
	 * @param str The String to encode, may be null
	 *
	 * @return The encoded String, or null if str is null
	 */
	public static String encode(String str)
	{
          
          if (str == null)
            return null;
		StringBuilder result = new StringBuilder();

		for (int i = 0; i < str.length(); i++) {
                    String replacement=escapeMap.get(str.charAt(i));
                    if (replacement!=null)
                        result.append(replacement);
                    else
                        result.append(str.charAt(i));
		}

		return result.toString();
	}

}
