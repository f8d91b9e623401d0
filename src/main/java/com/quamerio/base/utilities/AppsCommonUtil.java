/*
 * Static helpers that keep no state besides two compiled patterns and the design width, so every
 * call depends only on its arguments and, for the screen and resource helpers, on the Context's
 * current resources. Most text helpers give null back for null text instead of throwing.
 * getCharCount weighs each char above 127 as 2 units, and getWordCount and splitString build on
 * that same weighting. The name helpers turn tab and layout names into pieces of class and package
 * names, and createInstanceByConstructor can build a class from such a name. The size helpers
 * scale from a 320 px design width using the display metrics.
 */
package com.quamerio.base.utilities;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.IBinder;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;

import java.lang.reflect.Constructor;
import java.util.regex.Pattern;

/**
 * Small helpers shared by every screen: text checks and counts, the class names of tabs and
 * home pages, HTML clean-up, conversions of loosely typed values, sizes fitted to the screen.
 */
public class AppsCommonUtil {

	/** Width of the screen the layouts' design sizes are given for. */
	private static final float DESIGN_WIDTH = 320f;

	private static final Pattern EMAIL_PATTERN = Pattern
			.compile("^[A-Za-z0-9._%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");

	/** Mainland mobile numbers: 11 digits starting with 13 to 19. */
	private static final Pattern PHONE_PATTERN = Pattern.compile("^1[3-9]\\d{9}$");

	/**
	 * Reads through the context's current resources, so the text follows the locale in force at
	 * that moment; an unknown id throws Resources.NotFoundException.
	 */
	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** True for null, empty or blank text. */
	public static boolean stringIsEmpty(String str) {
		// Blank means trim() removes everything, that is, every char is at most ' ': "\t\n" counts
		// as empty, but a full-width space does not.
		return str == null || str.trim().length() == 0;
	}

	/** Equal texts, null equal to null. */
	public static boolean isEqual(String a, String b) {
		if (a == null) {
			return b == null;
		}
		return a.equals(b);
	}

	/**
	 * Does nothing when the service is missing or the token is null, as it is for a view not yet
	 * attached; flags 0 hides the keyboard even when it was shown explicitly.
	 */
	public static void hideKeyboard(Context context, IBinder windowToken) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && windowToken != null) {
			imm.hideSoftInputFromWindow(windowToken, 0);
		}
	}

	/**
	 * Length in character units: a character outside ASCII (Chinese) counts 2, any other 1.
	 */
	public static int getCharCount(String str) {
		if (str == null) {
			return 0;
		}
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			// Any char above 127 weighs 2, not only Chinese ones: "ab中" gives 1 + 1 + 2 = 4, an
			// accented Latin letter also counts 2, and a character outside the BMP is two chars
			// and counts 4.
			count += str.charAt(i) > 127 ? 2 : 1;
		}
		return count;
	}

	/**
	 * Length in words as a weibo counts them: a Chinese character is a word, two other
	 * characters are a word, an odd one left over counts as a whole word.
	 */
	public static int getWordCount(String str) {
		// Adding 1 before the integer division rounds up: "abc" is 3 units and (3 + 1) / 2 = 2
		// words, and "ab中" is 4 units and (4 + 1) / 2 = 2 words.
		return (getCharCount(str) + 1) / 2;
	}

	/**
	 * The head of the text that fits in maxCount character units (see getCharCount).
	 */
	public static String splitString(String str, int maxCount) {
		if (str == null) {
			return null;
		}
		int count = 0;
		for (int i = 0; i < str.length(); i++) {
			count += str.charAt(i) > 127 ? 2 : 1;
			// The cut falls before the char that first passes maxCount: ("ab中d", 3) counts 1, then
			// 2, then 4 at index 2, and gives "ab". A maxCount of 0 gives "" for any non-empty
			// text.
			if (count > maxCount) {
				return str.substring(0, i);
			}
		}
		return str;
	}

	/**
	 * Tab name to class name: "Product-Level2" gives "Product_Level2".
	 */
	public static String filterHorizontalCharacter(String str) {
		if (str == null) {
			return null;
		}
		// Every '-' is replaced, not only the first: "A-B-C" gives "A_B_C".
		return str.replace("-", "_");
	}

	/**
	 * Tab name to package name: "Product-Level2" gives "product_level2".
	 */
	public static String filterHorizontalCharacterAndLowerCase(String str) {
		if (str == null) {
			return null;
		}
		return filterHorizontalCharacter(str).toLowerCase();
	}

	/**
	 * Layout folder to class name part: "layout3" gives "Layout3".
	 */
	public static String upperFirstLetterHomePageLayout(String layout) {
		if (layout == null || layout.length() == 0) {
			return layout;
		}
		// Only the first char is upper-cased and the rest is kept as it is, so "layoutA" gives
		// "LayoutA".
		return layout.substring(0, 1).toUpperCase() + layout.substring(1);
	}

	/**
	 * The last part of a path or URL, after the last '/': "images/icon/tab1.png" gives
	 * "tab1.png". Text without '/' is given back as it is.
	 */
	public static String abstractLastFix(String str) {
		if (str == null) {
			return null;
		}
		// lastIndexOf gives -1 when there is no '/', and -1 + 1 = 0 keeps the whole text; a
		// trailing '/' gives "".
		return str.substring(str.lastIndexOf("/") + 1);
	}

	/**
	 * Puts fix at the end of the file name, before its extension: ("tab1.png", "c") gives
	 * "tab1c.png". A name without extension gets fix at its end.
	 */
	public static String appsLastFix(String fileName, String fix) {
		if (fileName == null) {
			return null;
		}
		int dot = fileName.lastIndexOf(".");
		// A dot at or before the last '/' belongs to a folder name, and with no dot at all the
		// test is -1 <= -1: ("v1.2/tab1", "c") gives "v1.2/tab1c".
		if (dot <= fileName.lastIndexOf("/")) {
			return fileName + fix;
		}
		// Only the last dot starts the extension: ("a.b.png", "c") gives "a.bc.png".
		return fileName.substring(0, dot) + fix + fileName.substring(dot);
	}

	/** Removes the HTML tags of the text. */
	public static String filterHtmlTag(String str) {
		if (str == null) {
			return null;
		}
		// (?s) lets a tag span lines, and each match runs from a '<' to the next '>'; a lone '<'
		// with no '>' after it stays in the text.
		return str.replaceAll("(?s)<[^>]*>", "");
	}

	/** Replaces the HTML entities of the text with the characters they stand for. */
	public static String filterHtmlEncoding(String str) {
		if (str == null) {
			return null;
		}
		// "&amp;" is replaced last so that an escaped entity stays literal text: "&amp;lt;"
		// becomes "&lt;" and not "<". Entities not listed here are left unchanged.
		return str.replace("&nbsp;", " ").replace("&lt;", "<")
				.replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'")
				.replace("&ldquo;", "\u201c").replace("&rdquo;", "\u201d")
				.replace("&hellip;", "\u2026").replace("&mdash;", "\u2014")
				.replace("&amp;", "&");
	}

	/**
	 * The unit text of a product: the custom unit text when there is one, otherwise the unit.
	 */
	public static String filterUnit(String unit, String unitText) {
		// The literal text "null" counts as no custom unit, the same as null or blank text; a
		// custom unit is returned trimmed.
		if (!stringIsEmpty(unitText) && !"null".equals(unitText)) {
			return unitText.trim();
		}
		return filterUnit(unit);
	}

	/** The unit of a product, "" for none. */
	public static String filterUnit(String unit) {
		if (stringIsEmpty(unit) || "null".equals(unit)) {
			return "";
		}
		return unit.trim();
	}

	/**
	 * A colour for Color.parseColor: "#" is put before bare hex digits, and "" gives black.
	 */
	public static String getTextColor(String color) {
		if (stringIsEmpty(color)) {
			return "#000000";
		}
		color = color.trim();
		if (!color.startsWith("#")) {
			// Only a '#' is put in front and the rest is not checked: "ff0000" gives "#ff0000",
			// and " #00ff00 " gives "#00ff00" after trimming.
			color = "#" + color;
		}
		return color;
	}

	public static boolean matchEmail(String email) {
		// The address is trimmed before matching, and null never matches.
		return email != null && EMAIL_PATTERN.matcher(email.trim()).matches();
	}

	public static boolean matchPhone(String phone) {
		// Trimmed before matching: eleven digits starting with 13 to 19 pass, while a country
		// prefix or spaces inside the number do not.
		return phone != null && PHONE_PATTERN.matcher(phone.trim()).matches();
	}

	/** The value as an int, -1 when it is absent or not a number. */
	public static int objToInt(Object obj) {
		// -1 is also the answer for a real -1, so a caller cannot tell that value from a missing
		// one.
		if (obj == null) {
			return -1;
		}
		if (obj instanceof Number) {
			// Numbers are truncated toward zero: 3.7 gives 3 and -3.7 gives -3.
			return ((Number) obj).intValue();
		}
		try {
			return Integer.parseInt(obj.toString().trim());
		} catch (NumberFormatException e) {
			try {
				// Decimal text falls back to double parsing and truncation, so "3.7" gives 3; text
				// beyond the int range such as "3000000000" is clamped to Integer.MAX_VALUE by the
				// cast.
				return (int) Double.parseDouble(obj.toString().trim());
			} catch (NumberFormatException e2) {
				return -1;
			}
		}
	}

	/** The value as a float, 0 when it is absent or not a number. */
	public static float objToFloat(Object obj) {
		if (obj == null) {
			return 0f;
		}
		if (obj instanceof Number) {
			return ((Number) obj).floatValue();
		}
		try {
			// " 2.5 " is trimmed and gives 2.5; text that cannot be parsed gives 0, the same as
			// null.
			return Float.parseFloat(obj.toString().trim());
		} catch (NumberFormatException e) {
			return 0f;
		}
	}

	/** The value as text, "" for null. */
	public static String objToString(Object obj) {
		// Unlike String.valueOf, null gives "" and not "null".
		return obj == null ? "" : obj.toString();
	}

	/**
	 * Unwraps a JSONP reply of the given callback: "null({...})" with callback "null" gives
	 * "{...}". Any other text is given back as it is.
	 */
	public static String replaceCallback(String data, String callback) {
		if (data == null || callback == null) {
			return data;
		}
		String s = data.trim();
		// The trailing ';' is cut before the wrapper check, so "cb({...});" still unwraps.
		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		// The callback name must be followed directly by '(': "cb ({...})" is not unwrapped.
		if (s.startsWith(callback + "(") && s.endsWith(")")) {
			// Cuts off the name, the '(' and the final ')': "cb({"a":1})" with "cb" gives {"a":1}.
			return s.substring(callback.length() + 1, s.length() - 1);
		}
		// When nothing is unwrapped, the untrimmed input comes back and not the trimmed s.
		return data;
	}

	/**
	 * Builds the class by name with the constructor of the given parameter types. Gives null
	 * when that fails.
	 */
	public static Object createInstanceByConstructor(String className,
			Class<?>[] parameterTypes, Object[] args) {
		try {
			Class<?> clazz = Class.forName(className);
			// getConstructor finds only a public constructor whose parameter types equal the given
			// ones exactly; a subclass type given in parameterTypes does not match a wider
			// parameter.
			Constructor<?> constructor = clazz.getConstructor(parameterTypes);
			return constructor.newInstance(args);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * Scales a size given for a 320-wide design to the screen: {width, height} times the
	 * screen's width over 320.
	 */
	public static int[] fitSize(Context context, int width, int height) {
		// Float division: on a 720 px wide screen the scale is 720 / 320 = 2.25.
		float scale = getScreenWidth(context) / DESIGN_WIDTH;
		// Each side is truncated: 100 by 50 gives 225 by 112, since 112.5 is cut down.
		return new int[] { (int) (width * scale), (int) (height * scale) };
	}

	/**
	 * Height of a view as wide as the screen with the given width to height ratio: a ratio of
	 * 4/3 on a 720 px screen gives 540.
	 */
	public static int fitScreenWidth(Context context, float ratio) {
		return (int) (getScreenWidth(context) / ratio);
	}

	private static int getScreenWidth(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// widthPixels follows the current orientation, so in landscape it is the longer side.
		return dm.widthPixels;
	}

	/**
	 * The file path of a picked picture's Uri: the path of a file Uri, the DATA column of a
	 * content Uri. Null when it has none.
	 */
	public static String getRealFilePath(Context context, Uri uri) {
		if (uri == null) {
			return null;
		}
		String scheme = uri.getScheme();
		// A Uri with no scheme is treated as a bare file path.
		if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
			return uri.getPath();
		}
		String data = null;
		// Schemes other than file and content, such as http, give null.
		if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
			Cursor cursor = null;
			try {
				cursor = context.getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (cursor != null && cursor.moveToFirst()) {
					int index = cursor
							.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
					// getColumnIndex gives -1 when the provider did not return the DATA column.
					if (index > -1) {
						data = cursor.getString(index);
					}
				}
			} catch (Exception e) {
				// A failing query, such as a SecurityException for a Uri the app may not read, is
				// printed and the result stays null.
				e.printStackTrace();
			} finally {
				// The cursor is closed on every path, including after an exception.
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		return data;
	}

	/** The versionName of the app, "" when it cannot be read. */
	public static String getAppVersionName(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0);
			// versionName is null when the manifest sets none; that case becomes "".
			return info.versionName == null ? "" : info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
			return "";
		}
	}

	/**
	 * A background from {normal, highlighted} bitmaps: the highlighted one while pressed,
	 * selected or focused, the normal one otherwise. A null bitmap leaves its state out.
	 */
	@SuppressWarnings("deprecation")
	public static StateListDrawable getSelector(Bitmap[] bitmaps) {
		StateListDrawable drawable = new StateListDrawable();
		// A shorter array leaves the missing bitmaps null: a one-element array gives only the
		// normal state.
		Bitmap normal = bitmaps.length > 0 ? bitmaps[0] : null;
		Bitmap highLight = bitmaps.length > 1 ? bitmaps[1] : null;
		// The highlighted states are added before the empty state set because a StateListDrawable
		// uses the first entry that matches, and the empty set matches every state; if it were
		// added first, the highlight would never show.
		if (highLight != null) {
			BitmapDrawable light = new BitmapDrawable(highLight);
			drawable.addState(new int[] { android.R.attr.state_pressed }, light);
			drawable.addState(new int[] { android.R.attr.state_selected }, light);
			drawable.addState(new int[] { android.R.attr.state_focused }, light);
		}
		if (normal != null) {
			drawable.addState(new int[] {}, new BitmapDrawable(normal));
		}
		return drawable;
	}
}
