package com.quamerio.base.utilities;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AppsDateUtil {
	/**
	 * Formats are built per call because SimpleDateFormat is not thread-safe.
	 */
	private static String DATE_FORMAT="yyyy-MM-dd HH:mm:ss";
	private static String Moth_DATE_FORMAT="MM-dd";
	private static String DATE_FORMAT_millse="yyyy-MM-dd HH:mm";
	
	public static String getStringFromDate(Date date){
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		
		String dateStr=sdf.format(date);
		
		return dateStr;
		
	}
	public static String getMonthStringFromDate(Date date){
		
		SimpleDateFormat sdf = new SimpleDateFormat(Moth_DATE_FORMAT);
		
		String dateStr=sdf.format(date);
		Log.i("gg", "dateStr" + dateStr);
		return dateStr;
		
	}
	
	/**
	 * Despite the name, parses "yyyy-MM-dd HH:mm"; returns null when the text does not match.
	 */
	public static Date getMonthDateFromString(String string){
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT_millse);
		Date date=null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}	
		
		return date;
	}
	public static Date getDateFromString(String string){
		
		SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
		Date date=null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		return date;
	}
	public static String getStringFromDate(Date date,String template){
		
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		
		String dateStr=sdf.format(date);
		
		return dateStr;
		
	}
	public static Date getDateFromString(String string,String template){
		
		SimpleDateFormat sdf = new SimpleDateFormat(template);
		Date date=null;
		try {
			date = sdf.parse(string);
		} catch (ParseException e) {
			e.printStackTrace();
		}		
	
		return date;
	}
	
	public static String getStringFromDateString(String date, int length) {
		try
		{
			// Returns "" on null input or when length exceeds the string, e.g. ("2020-01-02
			// 03:04:05", 10) gives "2020-01-02".
			return date.substring( 0, length );
		}
		catch( Exception ex )
		{
			ex.printStackTrace();
			return "";
		}
		
	}
	public static long getTimeIntervalFromString(String date) {
		//yyyy-MM-dd HH:mm:ss
		Date d= getDateFromString( date );
		return d.getTime();
	}
	public static boolean within(String date, long timeGap)
	{
		Date d1 =  new Date();
		// Only the date part is parsed, so the gap is measured from midnight of that day; an
		// unparseable date throws NullPointerException.
		Date d2 = getDateFromString( date, "yyyy-MM-dd" );
		
		AppsLog.e("d1 d2", d1.getTime() +":"+ d2.getTime()+ ":" +(d1.getTime() - d2.getTime() )+"<" + timeGap);
		return (d1.getTime() - d2.getTime() ) < timeGap;
		
	}
	
	public static String getLongFromString(long date){
		
		Date dates=new Date(date);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd");
		return formatter.format(dates);
		
	}
	
	public static String getLongSecondFromString(long date){
		
		Date dates=new Date(date);
		SimpleDateFormat formatter = new SimpleDateFormat ("yyyy-MM-dd HH:mm:ss");
		return formatter.format(dates);
		
	}
}
