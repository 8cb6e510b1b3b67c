/*
 * Maps a locale to a fixed integer code and converts touch pressure to a value from 0 to 255.
 * localeToIndex checks the two-letter language prefix and, for some languages, the whole locale
 * string to pick a regional code, returning 0 when nothing matches. getPressure reads a current or
 * historical sample and scales it by the pen's reported maximum. getSpenOffset gives 0 or 8,
 * chosen by ViewerSdk.
 */
package app.util;

import android.content.res.Resources;
import android.os.Build;
import android.view.MotionEvent;

import app.viewer.ViewerSdk;

import java.util.Locale;

public abstract class LocaleUtils {
    
	public static int getLocaleIndex(Resources rs)
	{
		// Uses the configuration's primary locale.
		return localeToIndex(rs.getConfiguration().locale);
	}

	public static int localeToIndex(Locale locale) {
		// toString gives forms like "fr_CA"; a script or variant suffix makes the string longer,
		// so such locales miss the exact regional matches below and get the language's general
		// code.
		String lc = locale.toString();
		
		if (lc == null)
			return 0;
		
		// Needs at least two characters; a shorter string makes substring throw.
		String lang = lc.substring(0, 2);
			
		// Comparisons ignore case, so "FR_ca" also yields 33.
		if (lang.compareToIgnoreCase("ko") == 0)		// Korean
			return 1;
		else if (lang.compareToIgnoreCase("bg") == 0)	// Bulgaria
			return 2;
		else if (lang.compareToIgnoreCase("hr") == 0)	// Croatia
			return 3;
		else if (lang.compareToIgnoreCase("cs") == 0)	// Czech
			return 4;
		else if (lang.compareToIgnoreCase("da") == 0)	// Denmark
			return 5;
		else if (lang.compareToIgnoreCase("nl") == 0)	// Netherlands
		{
			// Whole-string match: "nl_BE" gives 35, any other Dutch locale 6.
			if (lc.compareToIgnoreCase("nl_BE") == 0)	// BelGium
				return 35;
			else
				return 6;
		}
		else if (lang.compareToIgnoreCase("fi") == 0)	// Finland
			return 7;
		else if (lang.compareToIgnoreCase("fr") == 0)	// France
		{
			if (lc.compareToIgnoreCase("fr_CA") == 0)	// Canada
				return 33;
			else if (lc.compareToIgnoreCase("fr_CH") == 0)	// Switzerland
				return 39;
			else if (lc.compareToIgnoreCase("fr_BE") == 0)	// Belgium
				return 40;
			else
				return 8;
		}
		else if (lang.compareToIgnoreCase("de") == 0)	// German
		{
			if (lc.compareToIgnoreCase("de_CH") == 0)	// Switzerland
				return 41;
			else
				return 9;
		}
		else if (lang.compareToIgnoreCase("el") == 0)	// Greek
			return 10;
		else if (lang.compareToIgnoreCase("hu") == 0)	// Hungary
			return 11;
		else if (lang.compareToIgnoreCase("is") == 0)	// Iceland
			return 12;
		else if (lang.compareToIgnoreCase("it") == 0)	// Italian
		{
			if (lc.compareToIgnoreCase("it_CH") == 0)	// Switzerland
				return 42;
			else
				return 13;
		}
		else if (lang.compareToIgnoreCase("mk") == 0)	// Macedonian
			return 14;
		else if (lang.compareToIgnoreCase("no") == 0)	// Norway
			return 15;
		else if (lang.compareToIgnoreCase("pl") == 0)	// Poland
			return 16;
		else if (lang.compareToIgnoreCase("pt") == 0)	// Portugal
		{
			if (lc.compareToIgnoreCase("pt_BR") == 0)	// Brazil
				return 31;
				
			return 17;
		}
		else if (lang.compareToIgnoreCase("ro") == 0)	// Romanian
			return 18;
		else if (lang.compareToIgnoreCase("sr") == 0)	// Serbian
			return 19;
		else if (lang.compareToIgnoreCase("sk") == 0)	// Slovak
			return 20;
		else if (lang.compareToIgnoreCase("sl") == 0)	// Slovenian
			return 21;
		else if (lang.compareToIgnoreCase("es") == 0)	// Spanish
		{
			if (lc.compareToIgnoreCase("es_MX") == 0)	// Mexico
				return 32;
			else if (lc.compareToIgnoreCase("es_SA") == 0)
				return 56;
				
			return 22;
		}
		else if (lang.compareToIgnoreCase("sv") == 0)	// Swedish
			return 23;
		else if (lang.compareToIgnoreCase("tr") == 0)	// Turkey
			return 24;
		else if (lang.compareToIgnoreCase("ru") == 0)	// Russian
		{
			if (lc.compareToIgnoreCase("ru_IL") == 0)
				return 43;
				
			return 25;
		}
		else if (lang.compareToIgnoreCase("ar") == 0)	// Arabic
			return 26;
		else if (lang.compareToIgnoreCase("iw") == 0)	// Israeli
			return 27;
		else if (lang.compareToIgnoreCase("zh") == 0)	// Chinese
		{
			if (lc.compareToIgnoreCase("zh_TW") == 0)	// Taiwan
				return 29;
			else if (lc.compareToIgnoreCase("zh_HK") == 0)	// Hongkong
				return 30;
				
			return 28;
		}
		else if (lang.compareToIgnoreCase("en") == 0)	// English
		{
			// English has no general code: "en_GB" matches none of these and falls through to the
			// final return 0.
			if (lc.compareToIgnoreCase("en_US") == 0)	// US
				return 34;
			else if (lc.compareToIgnoreCase("en_AU") == 0)	// Australia
				return 36;
			else if (lc.compareToIgnoreCase("en_CA") == 0)	// Canada
				return 37;
			else if (lc.compareToIgnoreCase("en_IE") == 0)	// Ireland
				return 38;
		}
		else if (lang.compareToIgnoreCase("ja") == 0)	// Japanese
			return 44;
		else if (lang.compareToIgnoreCase("kk") == 0)	// Kazakhstan
			return 45;
		else if (lang.compareToIgnoreCase("lt") == 0)	// Lithuania
			return 46;
		else if (lang.compareToIgnoreCase("lv") == 0)	// Latvia
			return 47;
		else if (lang.compareToIgnoreCase("et") == 0)	// Estoniaian
			return 48;
		else if (lang.compareToIgnoreCase("vi") == 0)	// Vietnamese
			return 49;
		else if (lang.compareToIgnoreCase("he") == 0)	// Hebrew
			return 50;
		else if (lang.compareToIgnoreCase("th") == 0)	// Thai
			return 51;
		else if (lang.compareToIgnoreCase("in") == 0)	// Indonesian
			return 52;
		else if (lang.compareToIgnoreCase("id") == 0)	// Indonesian
			return 52;
		else if (lang.compareToIgnoreCase("ms") == 0)	// Malay
		 	return 53;
		else if (lang.compareToIgnoreCase("fa") == 0)	// Persian
		 	return 54;
		else if (lang.compareToIgnoreCase("uk") == 0)	// Ukrainian
		 	return 55;
		
		// Unlisted languages, and English outside the four regions, get 0.
		return 0;
	}

	/**
	 * nHistoryIdx selects a batched sample; a negative or out-of-range index uses the event's
	 * current pressure instead.
	 */
	public static int getPressure( MotionEvent event, int nHistoryIdx) {
		int nPressure;
		float fPressure = 0;
		
		if( 0 <= nHistoryIdx && nHistoryIdx  < event.getHistorySize() )
			fPressure = event.getHistoricalPressure(nHistoryIdx);
		else 
			fPressure = event.getPressure();
		
		float fPenMaxPressure = 1;
		
		try
		{
			// Only for a device named "sec_e-pen" on API 12 or later is the maximum taken from
			// its pressure range. Any exception here leaves fPressure and fPenMaxPressure as they
			// were.
			if(  Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 && event.getDevice().getName().equals("sec_e-pen") )
				fPenMaxPressure = event.getDevice().getMotionRange(MotionEvent.AXIS_PRESSURE).getMax();
			else
			{
				// Any other device counts as full pressure, which after scaling clamps to 255.
				fPressure = 1;
			}
		}
		catch (Exception ex)
		{
			// keep whatever pressure values were read so far
		}

		// Scales so the pen's maximum maps to 256, then clamps: with maximum 1.0, pressure 0.5
		// gives 128 and pressure 1.0 gives 256, returned as 255.
		nPressure = (int)( fPressure * (float)((255 + 1.0) / fPenMaxPressure));
		if ( nPressure <= 255 )
			return nPressure;
		else
			return 255;
	}
	
	public static int getSpenOffset()
	{
		// hasNoSpenOffset returns false in every branch, so this yields 8.
		return (ViewerSdk.hasNoSpenOffset()) ? 0 : 8;
	}
}
