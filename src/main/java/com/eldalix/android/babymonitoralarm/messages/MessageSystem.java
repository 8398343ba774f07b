/*
 * Pulls a CSV list of messages over HTTP, picks at most one that passes its filters and keeps it
 * in the "MessageSystem" shared preferences for display. fetchMessages parses each row and passes
 * it to shouldSkipMessage, which applies the filters and, for the first accepted row, stores a
 * "~"-joined copy under "messageToRead". getCurrentMessage rebuilds a Bundle from that copy, and
 * markMessageDismissed clears it. Each message id is also a key holding its state: 1 once
 * selected, 10 once dismissed, and later fetches skip dismissed ids.
 */
package com.eldalix.android.babymonitoralarm.messages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.csvreader.CsvReader;
import com.eldalix.android.babymonitoralarm.MyApp;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;

public class MessageSystem {
	/**
	 * Returns true to reject a row, running its checks in order and stopping at the first failure.
	 * Only a row that passes them all changes preferences: it gets state 1 and becomes
	 * "messageToRead" before the commit.
	 */
	private static boolean shouldSkipMessage(
			Context context, 
			SharedPreferences prefs, SharedPreferences.Editor editor,
			int globalMessageId,
			String language,
			boolean enabled,
			String messageType,
			int apiVersion,
			int minVersionCode,
			int maxVersionCode,
			String dateFrom,
			String dateTo,
			int random,
			String title,
			String content,
			String availability
			) {
		
		if (!enabled) {
			return true;
		}

		if (globalMessageId == 0) {
			return true;
		}
		
		// An empty lang matches any language; otherwise MyApp.language must contain the row's
		// value.
		if (!language.equals("")) {
			if (!MyApp.language.contains(language)) {
				return true;
			}
		}
		
		// Availability is a row of flags: each recognised pair of getThreshold() and getDelay()
		// values selects one character position, and the row passes only if that character is '1'.
		// An unlisted pair, or a string too short to reach its position, rejects the row; an empty
		// string skips this check.
		if (availability.length() > 0) {
			int threshold = MyApp.getThreshold();
			int resetValue = MyApp.getDelay();
			boolean available = false;
			
			if (!available) {
				if (threshold == 126 && resetValue == 543 && availability.length() > 0 && availability.charAt(0) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 135 && resetValue == 543 && availability.length() > 1 && availability.charAt(1) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 126 && resetValue == 542 && availability.length() > 2 && availability.charAt(2) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 135 && resetValue == 542 && availability.length() > 3 && availability.charAt(3) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 126 && resetValue == 544 && availability.length() > 4 && availability.charAt(4) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 135 && resetValue == 544 && availability.length() > 5 && availability.charAt(5) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 126 && resetValue == 547 && availability.length() > 7 && availability.charAt(7) == '1') {
					available = true;
				}
			}
			if (!available) {
				if (threshold == 137 && resetValue == 547 && availability.length() > 8 && availability.charAt(8) == '1') {
					available = true;
				}
			}

			if (!available) {
				return true;
			}
		}
		
		// A bound of 0 means none: minver 5 rejects installed version code 4, while maxver 0
		// rejects nothing.
		int versionCode = DeviceUtils.getVersionCode(context);
		if (minVersionCode > 0) {
			if (versionCode < minVersionCode) {
				return true;
			}
		}
		if (maxVersionCode > 0) {
			if (versionCode > maxVersionCode) {
				return true;
			}
		}
		
		// State 10 comes from markMessageDismissed, so dismissed messages are never offered again.
		if (prefs.contains(String.valueOf(globalMessageId))) {
			if (prefs.getInt(String.valueOf(globalMessageId), 0) == 10) {
				return true;
			}
		}
		
		// random N above 1 passes with chance 1/N, drawn afresh on each fetch: for N = 4,
		// nextInt(4) gives 0 to 3 and only 0 passes, so 25%.
		if (random > 1) {
			if (new Random().nextInt(random) != 0) {
				return true;
			}
		}
		
		editor.putInt(String.valueOf(globalMessageId), 1);
		// getCurrentMessage splits this on "~"; a title or content containing "~" yields more than
		// four parts, and the message is then not shown.
		editor.putString("messageToRead", globalMessageId + "~" + messageType + "~" + title + "~" + content);

		
		editor.commit();
		return false;
	}
	
	/**
	 * Stores state 10 so later fetches skip this id, and removes the pending message so
	 * getCurrentMessage returns null until a fetch selects another. The id must be the decimal
	 * message id to match the key that shouldSkipMessage checks.
	 */
	public void markMessageDismissed(Context context, String id) {
		SharedPreferences prefs = context.getSharedPreferences("MessageSystem", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(id, 10);		
		editor.remove("messageToRead");
		editor.commit();
	}

	
	/**
	 * Returns true once the CSV headers are read, even if no row is accepted; false on a non-200
	 * status, a request failure, missing headers or a read error.
	 */
	public boolean fetchMessages(Context context) {
		BufferedReader reader;
		HttpClient client = new DefaultHttpClient();  
		try {
			HttpContext localContext = new BasicHttpContext();  
			// The system property "messages.feed" overrides the built-in spreadsheet CSV address.
			HttpGet get = new HttpGet(System.getProperty("messages.feed", "https://docs.google.com/spreadsheet/pub?hl=cs&hl=cs&key=YOUR_SPREADSHEET_KEY&single=true&gid=0&output=csv"));  
			HttpResponse response = client.execute(get, localContext);  
			// An error page is no list of messages.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				client.getConnectionManager().shutdown();
				return false;
			}
			reader = new BufferedReader(new InputStreamReader(response.getEntity().getContent())); 
		} catch (IllegalStateException e) {
			return false;
		} catch (IOException e) {
			return false;
		}
			
		if (reader == null) {
			return false;
		}
			
		CsvReader csvReader = new CsvReader(reader);

		try {
			SharedPreferences prefs = context.getSharedPreferences("MessageSystem", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();

			
			if (csvReader.readHeaders()) {
				// stays true while every record read so far was skipped
				boolean skipped = true;
				while (csvReader.readRecord() && skipped) {
					int globalMessageId;
					try {
						// A row without an integer id is ignored and leaves skipped unchanged.
						globalMessageId = Integer.parseInt(csvReader.get("id"));
					} catch (NumberFormatException e) {
						continue;
					}
					
					// Missing or non-numeric values in the numeric columns fall back to 0, which
					// turns off the random, minver and maxver checks.
					int apiVersion;
					try {
						apiVersion = Integer.parseInt(csvReader.get("apiversion"));
					} catch (NumberFormatException e) {
						apiVersion = 0;
					}

					int random;
					try {
						random = Integer.valueOf(csvReader.get("random"));
					} catch (NumberFormatException e) {
						random = 0;
					}
					
					int minVersionCode;
					try {
						minVersionCode = Integer.valueOf(csvReader.get("minver"));
					} catch (NumberFormatException e) {
						minVersionCode = 0;
					}
					
					int maxVersionCode;
					try {
						maxVersionCode = Integer.valueOf(csvReader.get("maxver"));
					} catch (NumberFormatException e) {
						maxVersionCode = 0;
					}

					String language = csvReader.get("lang");
					boolean enabled = csvReader.get("enabled").equals("1");
					String messageType = csvReader.get("message_type");
					String dateFrom = csvReader.get("datefrom");
					String dateTo = csvReader.get("dateto");
					String title = csvReader.get("title");
					String content = csvReader.get("content");
					String availability = csvReader.get("availability");
					
					skipped = shouldSkipMessage(
							context, 
							prefs, editor, 
							globalMessageId,
							language,
							enabled,
							messageType,
							apiVersion,
							minVersionCode,
							maxVersionCode,
							dateFrom,
							dateTo,
							random,
							title, content,
							availability
							);
				}

				// With no accepted row the old pending message is removed, so one that no longer
				// passes the filters stops showing.
				if (skipped) {
					editor.remove("messageToRead");
					editor.commit();
				}
				
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// closes the response's connection
			client.getConnectionManager().shutdown();
		}

		return false;
	}
	
	/**
	 * Returns null when nothing is pending or the record does not split into exactly four parts.
	 * Limit -1 keeps a trailing empty field, so "7~info~Hi~" still has four parts;
	 * "7~info~Hi~Hello" gives id "7", messageType "info", title "Hi", content "Hello".
	 */
	public Bundle getCurrentMessage(Context context) {
		SharedPreferences prefs = context.getSharedPreferences("MessageSystem", Activity.MODE_PRIVATE);
		
		String messageToRead = prefs.getString("messageToRead", "");
		if (!messageToRead.equals("")) {
			String parts[] = messageToRead.split("~", -1);
			if (parts.length == 4) {
				Bundle fragmentData = new Bundle();
				fragmentData.putString("id", parts[0]);
				fragmentData.putString("messageType", parts[1]);
				fragmentData.putString("title", parts[2]);
				fragmentData.putString("content", parts[3]);
				return fragmentData;
			} else {
				Log.e("Message System", "Bad length of current message data.");
			}
		}
		
		return null;
	}
}
