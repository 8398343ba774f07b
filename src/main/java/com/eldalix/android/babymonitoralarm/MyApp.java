package com.eldalix.android.babymonitoralarm;

import android.app.Application;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.preference.PreferenceManager;

import com.eldalix.android.babymonitoralarm.messages.MessageSystem;
import com.eldalix.android.babymonitoralarm.trial.R;
import com.eldalix.android.babymonitoralarm.util.DeviceUtils;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Klasa z uogólnionymi danymi o aplikacji
 * 
 */
public class MyApp extends Application {

	/**
	 * podpis aplikacji
	 */
	public static String signature;

	/**
	 * build version code
	 */
	public static int versionCode;

	/**
	 * build version name
	 */
	public static String versionName;

	/**
	 * kontroler monitorowania
	 */
	public static MonitorController monitorController;

	/**
	 * klucz aplikacji
	 */
	public static String appKey = "YOUR_APP_KEY";

	/**
	 * Czas na opuszczenie pokoju
	 */
	public static int timeLeaveRoom = Integer.parseInt("8000");

	/**
	 * working dir
	 */
	public static String dataDirectory;
	/**
	 * phone number to send alerts to
	 */
	public static String phoneNumber;

	/**
	 * Czas oczekiwania miedzy komunikatem glosowym a kolejnym dzwiekiem (np.
	 * placzem)
	 */
	public static int timeMumsVoice = Integer.parseInt("8000");

	/**
	 * Czas oczekiwania na dzwiek po wykonaniu polaczenia do rodzica
	 */
	public static int timeCallToParent = Integer.parseInt("8000");

	/**
	 * Czas oczekiwania na dzwiek po wykonaniu polaczenia do rodzica, gdy przed
	 * wydarzeniem odtworzono komunikat glosowy
	 */
	public static int timeCallToParentAfterMumsVoice = Integer.parseInt("8000");

	/**
	 * Czy ma dzwonic do matki?
	 */
	public static boolean callToParentEnabled = true;

	/**
	 * Czy puszczac komunikat glosowy?
	 */
	public static boolean mumsVoiceEnabled = false;

	/**
	 * Czy puszczac bajkę (sweet dreams)?
	 */
	public static boolean sweetDreamsEnabled = false;

	/**
	 * Domyslna czulosc mikrofonu. Standardowo: 7
	 */
	public static int microphoneSensitivity = Integer.parseInt("7");

	/**
	 * Sciezka do pliku mp3 komunikatu glosowego
	 */
	public static String pathToMumsVoice = "";

	/**
	 * Sciezka do pliku mp3 bajki (sweet dreams)
	 */
	public static String pathToSweetDreams = "";

	/**
	 * Czy glosnik w trakcie telefonu ma byc wlaczony
	 */
	public static boolean loudspeakerDuringCallOn = false;

	/**
	 * last run time
	 */
	public static long lastRunTime;

	/**
	 * session start time
	 */
	public static long sessionStartTime;

	/**
	 * Read from "prefIsFirstRunning" in loadPreferences, which falls back to true when nothing has
	 * been stored yet.
	 */
	public static boolean isFirstRunning = true;

	/**
	 * Czy aplikacja byla naruszona?
	 */
	public static boolean appCompromised = false;

	/**
	 * Licznik wywolan
	 */
	public static int counter = 0;

	/**
	 * Czy widok uruchamia agresywna reklame? (Ekran reklamowy)
	 */
	public static boolean aggressiveAdScreen = false;

	/**
	 * Czy agresywna reklama bedzie widoczna przez 5s czy przez 10s?
	 */
	public static boolean aggressiveAdLong = false;

	/**
	 * Czy grac reklame brzegowa?
	 */
	public static boolean edgeAdEnabled = true;

	/**
	 * Czy czesto wyswietlac slupki gdy sa puszczane zrodla dzwieku?
	 */
	public static boolean frequentBars = true;

	/**
	 * lastStopMonitoringTime
	 */
	public static long lastStopMonitoringTime;

	/**
	 * lastAlarmTime
	 */
	public static long lastAlarmTime = 0;

	/**
	 * Czy bylo pierwsze uruchomienie tej wersji?
	 */
	public static boolean firstRunOfVersion = false;

	/**
	 * license was accepted
	 */
	public static boolean licenseAccepted = false;

	/**
	 * set when asking for rating was shown
	 */
	public static boolean askedForRating = false;

	/**
	 * konfiguracja tzw. standardu w trace modzie
	 */
	public static boolean standardTraceMode = false;

	/**
	 * Progi zaleznie od wersji aplikacji
	 */
	private static VariantConfig variantConfig;

	/**
	 * One instance for the whole process; the reference is final and is never replaced.
	 */
	public static final MessageSystem messageSystem = new MessageSystem();

	/**
	 * Czy wysylac SMS o low battery
	 */
	public static boolean sendSmsOnLowBattery = false;

	public static boolean smsCommandState = false;
	/**
	 * sms command should make a call
	 */
	public static boolean smsCommandCall = false;

	/**
	 * Null until onCreate creates it with the application context.
	 */
	public static DeviceSettings appHelper;

	/**
	 * Two-letter language code of the default locale, read once in onCreate; formatPeriod compares
	 * it with "fr". A later locale change is not picked up.
	 */
	public static String language;

	/**
	 * Style and locale are fixed when the class loads. DateFormat is not synchronized, and these
	 * instances are shared, so formatting should stay on one thread.
	 */
	private static DateFormat timeFormat = DateFormat
			.getTimeInstance(DateFormat.SHORT);
	private static DateFormat dateFormat = DateFormat
			.getDateInstance(DateFormat.SHORT);

	private static String lastLabel;

	private static String todayLabel;
	private static String todayCetteLabel;
	private static String todayCetLabel;

	private static String morningLabel;
	private static String afternoonLabel;
	private static String eveningLabel;
	private static String nightLabel;

	/**
	 * Plural labels, filled in onCreate: Zero for 0, One for 1, Few for 2 to 4, Many for every
	 * other count. For example, 12 and 22 both take the Many label.
	 */
	private static String secondZeroLabel;
	private static String secondOneLabel;
	private static String secondFewLabel;
	private static String secondManyLabel;
	private static String minuteZeroLabel;
	private static String minuteOneLabel;
	private static String minuteFewLabel;
	private static String minuteManyLabel;
	private static String hourZeroLabel;
	private static String hourOneLabel;
	private static String hourFewLabel;
	private static String hourManyLabel;

	public static long pendingSectionId = -1;

	/**
	 * Licence and trial state of this run: access is allowed once the licence check passes or the
	 * user goes on with the trial.
	 */
	public static boolean accessAllowed = false;
	public static boolean licenseCheckRunning = false;
	public static boolean trialMode = true;
	public static boolean fullVersionUnlocked = false;
	public static boolean flagF = false;

	/**
	 * Trial restarts are limited while this is set; see MonitorToggleListener.
	 */
	public static boolean restartLimited = false;
	public static boolean stopServiceAfterCall = false;
	public static boolean monitoringTimeLimitReached = false;

	/**
	 * Set when the main screen asks the service to start, cleared once monitoring runs.
	 */
	public static boolean serviceStartRequested = false;

	/**
	 * variantConfig is created in onCreate, so a call before that throws NullPointerException. The
	 * same holds for the getters below.
	 */
	public static int getThreshold() {
		return variantConfig.getThreshold();
	}

	/**
	 * Sets 135 whatever the package is. The constructor starts at 135 only for some trial packages
	 * and for unknown ones.
	 */
	public static void resetThreshold() {
		variantConfig.setThreshold(135);
	}

	public static int getDuration() {
		return variantConfig.getDuration();
	}

	public static int getDelay() {
		return variantConfig.getDelay();
	}

	public static boolean isVariantEnabled() {
		return variantConfig.isEnabled();
	}

	/**
	 * Number settings are stored as strings, so a stored value that is not an integer makes
	 * parseInt throw NumberFormatException. Missing keys fall back to the same defaults as the
	 * field initialisers.
	 */
	public void loadPreferences() {
		SharedPreferences preferences = PreferenceManager
				.getDefaultSharedPreferences(this);

		callToParentEnabled = preferences.getBoolean("prefCallToParent", true);
		mumsVoiceEnabled = preferences.getBoolean("prefMumsVoice", false);
		sweetDreamsEnabled = preferences.getBoolean("prefSweetDreams", false);
		phoneNumber = preferences.getString("prefPhoneNumber", "");

		microphoneSensitivity = Integer.parseInt(preferences.getString(
				"prefMicrophoneSensitivity", "7"));

		timeCallToParent = Integer.parseInt(preferences.getString(
				"prefTimeCallToParent", "8000"));

		timeCallToParentAfterMumsVoice = Integer.parseInt(preferences
				.getString("prefTimeCallToParentAfterMumsVoice", "8000"));
		timeLeaveRoom = Integer.parseInt(preferences.getString(
				"prefTimeLeaveRoom", "8000"));
		timeMumsVoice = Integer.parseInt(preferences.getString(
				"prefTimeMumsVoice", "8000"));

		pathToMumsVoice = preferences.getString("prefPathToMumsVoice", "");
		pathToSweetDreams = preferences.getString("prefPathToSweetDreams", "");

		isFirstRunning = preferences.getBoolean("prefIsFirstRunning", true);

		lastRunTime = preferences.getLong("prefFirstRunningTime",
				System.currentTimeMillis());
		lastRunTime = preferences.getLong("prefLastRunTime",
				System.currentTimeMillis());
		askedForRating = preferences.getBoolean("prefAskedForRating", false);
		licenseAccepted = preferences.getBoolean("prefLicenseWasAccepted",
				false);
		loudspeakerDuringCallOn = preferences.getBoolean(
				"prefLoudspeakerDuringCallOn", false);

		sendSmsOnLowBattery = preferences.getBoolean(
				"prefSendSmsOnLowBaterry", false);
		smsCommandState = preferences.getBoolean("prefSMSCommandState", false);
		smsCommandCall = preferences.getBoolean("prefSMSCommandCall", false);

		// 0 when monitoring has never been stopped.
		lastStopMonitoringTime = preferences.getLong(
				"prefLastStopMonitoringTime", 0);

	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Runs first, so the static settings hold the stored values before anything else in
		// onCreate runs.
		loadPreferences();
		dataDirectory = Environment.getExternalStorageDirectory()
				+ "//data/" + getPackageName();

		language = Locale.getDefault().getLanguage();
		appHelper = new DeviceSettings(getApplicationContext());

		// Labels are cached once, in the locale in effect at startup. The formatting methods below
		// rely on them, so they must not be called before onCreate.
		eveningLabel = getString(R.string.evening);
		morningLabel = getString(R.string.morning);
		afternoonLabel = getString(R.string.afternoon);
		nightLabel = getString(R.string.night);

		todayLabel = getString(R.string.today);
		todayCetteLabel = getString(R.string.today_cette);
		todayCetLabel = getString(R.string.today_cet);
		lastLabel = getString(R.string.last);

		secondZeroLabel = getString(R.string.standard_second_0);
		secondOneLabel = getString(R.string.standard_second_1);
		secondFewLabel = getString(R.string.standard_second_234);
		secondManyLabel = getString(R.string.standard_second_5);
		minuteZeroLabel = getString(R.string.standard_minute_0);
		minuteOneLabel = getString(R.string.standard_minute_1);
		minuteFewLabel = getString(R.string.standard_minute_234);
		minuteManyLabel = getString(R.string.standard_minute_5);
		hourZeroLabel = getString(R.string.standard_hour_0);
		hourOneLabel = getString(R.string.standard_hour_1);
		hourFewLabel = getString(R.string.standard_hour_234);
		hourManyLabel = getString(R.string.standard_hour_5);

		// From here on the threshold, duration and delay getters work.
		variantConfig = new VariantConfig(getApplicationContext());

		// app signature
		try {
			// Takes only the first signing certificate. When the package is not found, "NOT_FOUND"
			// is stored, so signature is never null after onCreate.
			signature = this
					.getPackageManager()
					.getPackageInfo(getApplicationContext().getPackageName(),
							PackageManager.GET_SIGNATURES).signatures[0]
					.toCharsString();
		} catch (PackageManager.NameNotFoundException e) {
			signature = "NOT_FOUND";
		}

		versionCode = DeviceUtils.getVersionCode(this);
		versionName = DeviceUtils.getVersionName(this);

	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
	}

	@Override
	public void onTerminate() {
		super.onTerminate();
	}

	/**
	 * Zwraca czas trwania w formie skroconej, np. 3 h 40 min
	 * 
	 * @param start
	 *            - czas w milis
	 */
	public static String formatDuration(long start) {
		// Negative input counts as 0. Seconds are dropped once there is at least one hour, or at
		// least 5 minutes. Example: 13,425,000 ms gives 13,425 s, which is 3 hours, 43 minutes and
		// 45 seconds; only the hours and minutes are shown. 150,000 ms gives 2 minutes and 30
		// seconds, and both are shown.
		long millis = start;
		if (millis < 0)
			millis = 0;

		long seconds = millis / 1000 % 60;
		long minutes = millis / 1000 / 60;
		long hours = 0;
		if (minutes >= 60) {
			hours = minutes / 60;
			minutes = minutes % 60;
		}
		StringBuilder sb = new StringBuilder();

		if (hours > 0) {

			sb.append(formatHours(hours));
			sb.append(" ");
			sb.append(formatMinutes(minutes));
		} else {
			if (minutes > 0) {
				if (minutes > 4) {
					sb.append(formatMinutes(minutes));
				} else {
					sb.append(formatMinutes(minutes));
					sb.append(" ");
					sb.append(formatSeconds(seconds));
				}
			} else {
				sb.append(formatSeconds(seconds));
			}
		}

		return sb.toString();

	}

	/**
	 * Zwraca napis zawierajacy informacje o czasie pomiaru.
	 * 
	 * @param startTime
	 *            - poczatek w milis
	 * @param endTime
	 *            - koniec w milis
	 */
	public static String formatPeriod(long startTime, long endTime) {
		// Both calendars are set from startTime, so h and timeHint are always equal. The result is
		// evening for hours 17 to 23, morning for 4 to 11, afternoon for 12 to 16, and night for 0
		// to 3.
		Calendar c = new GregorianCalendar();
		c.setTimeInMillis(startTime);

		Calendar today = new GregorianCalendar();
		today.setTimeInMillis(startTime);

		int h = c.get(GregorianCalendar.HOUR_OF_DAY);

		int timeHint = today.get(GregorianCalendar.HOUR_OF_DAY);
		// Czesc dnia
		String part = "";
		// Czesc dnia - samo rozpoznawanie
		if ((h >= 17 && timeHint <= 23) && (timeHint >= 17)) {
			part = eveningLabel;
		} else if ((h < 17 && h >= 4) || (timeHint >= 10 && timeHint < 17)) {
			if (h >= 4 && h < 12 && timeHint < 13) {
				part = morningLabel;
			} else if (h >= 12 && h < 17 && timeHint < 22 && timeHint >= 12) {
				part = afternoonLabel;
			}
		} else {
			part = nightLabel;
		}

		// Obliczenie czy bylo to dzis czy wczoraj czy....
		Calendar now = Calendar.getInstance();
		// Midnight at the start of tomorrow. A lenient GregorianCalendar rolls day 32 into the
		// next month. Whole days between startTime and that midnight give 0 for any time today and
		// 1 for yesterday. Example: 08:00 today is 16 h away, so 0; 22:00 yesterday is 26 h away,
		// so 1.
		GregorianCalendar gc = new GregorianCalendar(
				now.get(Calendar.YEAR), now.get(Calendar.MONTH),
				now.get(Calendar.DATE) + 1);
		long tomorrowMillis = gc.getTimeInMillis();

		long diff = tomorrowMillis - startTime;
		diff = diff / (1000 * 60 * 60 * 24);

		// ilosc dni
		StringBuilder sb = new StringBuilder();

		if (diff == 0) {
			// French uses a different "today" form for each part of the day. Every hour maps to
			// one of the four parts, so one branch always matches.
			if (language.equals("fr")) {
				if (part.equals(nightLabel)) {
					sb.append(todayCetteLabel);
				} else if (part.equals(morningLabel)
						|| part.equals(eveningLabel)) {
					sb.append(todayLabel);
				} else if (part.equals(afternoonLabel)) {
					sb.append(todayCetLabel);
				}
			} else {
				sb.append(todayLabel);
			}
		} else if (diff == 1) {
			sb.append(lastLabel);
		} else {
			sb.append(dateFormat.format(new Date(startTime)));
		}
		sb.append(" ");
		sb.append(part);
		sb.append(" (");

		// Only times of day are shown. An end time on a later day looks the same as one on the
		// same day.
		sb.append(timeFormat.format(new Date(startTime)));
		sb.append(" - ");
		sb.append(timeFormat.format(new Date(endTime)));
		sb.append(")");

		return sb.toString();
	}

	/**
	 * Zwraca ilosc godzin
	 * 
	 * @param hours
	 */
	private static String formatHours(long hours) {
		String hLabel = "";
		// Exact matches only for 0 and 1. Counts 2 to 4 take the Few label; all others take the
		// Many label.
		if (hours == 0) {
			hLabel = "0 " + hourZeroLabel;
		} else if (hours == 1) {
			hLabel = "1 " + hourOneLabel;
		} else if (hours >= 2 && hours <= 4) {
			hLabel = String.valueOf(hours) + " " + hourFewLabel;
		} else {
			hLabel = String.valueOf(hours) + " " + hourManyLabel;
		}
		return hLabel;
	}

	/**
	 * Zwraca ilosc minut
	 * 
	 * @param minutes
	 */
	public static String formatMinutes(long minutes) {
		String hLabel = "";
		if (minutes == 0) {
			hLabel = "0 " + minuteZeroLabel;
		} else if (minutes == 1) {
			hLabel = "1 " + minuteOneLabel;
		} else if (minutes >= 2 && minutes <= 4) {
			hLabel = String.valueOf(minutes) + " " + minuteFewLabel;
		} else {
			hLabel = String.valueOf(minutes) + " " + minuteManyLabel;
		}
		return hLabel;
	}

	/**
	 * Zwraca ilosc sekund
	 * 
	 * @param seconds
	 */
	private static String formatSeconds(long seconds) {
		String hLabel = "";
		if (seconds == 0) {
			hLabel = "0 " + secondZeroLabel;
		} else if (seconds == 1) {
			hLabel = "1 " + secondOneLabel;
		} else if (seconds >= 2 && seconds <= 4) {
			hLabel = String.valueOf(seconds) + " " + secondFewLabel;
		} else {
			hLabel = String.valueOf(seconds) + " " + secondManyLabel;
		}
		return hLabel;
	}

	public static int getMonitorState() {

		// monitorController stays null until something assigns it. Until then callers get the fixed
		// value 115 instead of an exception.
		if (monitorController != null) {
			return monitorController.getState();
		} else {
			return 115;
		}

	}

	public static long getMonitorStartTime() {
		// 0 when there is no controller.
		if (monitorController != null) {
			return monitorController.getMonitorStartTime();
		} else {
			return 0;
		}
	}

}
