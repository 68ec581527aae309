package br.com.dravilio.jna;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

public class VBDate {

	private Date data;
	/**
	 * Formats the serial in GMT and reparses that text in the default zone, so the result holds
	 * the same wall-clock time as local time. The serial is rounded to the millisecond, and
	 * fractions of a second are dropped. Example: 41168
	 * becomes local midnight of 16/09/2012.
	 */
	public static Date doubletodate(double data) {
		SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		formatter.setCalendar(Calendar.getInstance(new SimpleTimeZone(0,"GMT")));
		SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
   	 	try {
   	 		return dateFormat.parse(formatter.format(new java.util.Date(Math.round((data-25569)*86400000))));	
   	 	}
   	 	catch (ParseException e){
   	 		e.printStackTrace();
   	 	}
		return null;
	}
	/**
	 * Inverse of doubletodate. It adds the offset the default zone has at that instant.
	 */
	public static double datetodouble(Date data) {
		return (data.getTime()+TimeZone.getDefault().getOffset(data.getTime())) / 86400000.0 + 25569;
	}
	
	public VBDate() {
		super();
		data = doubletodate(0);
	
	}
	public VBDate(double data) {
		super();
		this.data = doubletodate(data);
	}
	public VBDate(String adate,String formato) {
		super();
   	 	SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
   	 	// Kept when adate does not parse, since the exception is ignored. A parsed date is read in
   	 	// the default zone, as doubletodate and datetodouble take it.
   	 	data = doubletodate(0);
   	 	try {
   	 		data = dateFormat.parse(adate);
   	 	}catch (ParseException e) {
   	 		
   	 	}
	}
	public void setDate(double data) {
		this.data = doubletodate(data);
	}
	public void setDate(String adate,String formato) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
   	 	data = doubletodate(0);
   	 	try {
   	 		data = dateFormat.parse(adate);
   	 	}catch (ParseException e) {
   	 		
   	 	}
	}
	public double getDate() {
		
		return datetodouble(data);
	}
	public  String toString(String formato) {
   	 	SimpleDateFormat formatter = new SimpleDateFormat(formato);
   	 	// Formats in the default zone, the one doubletodate gives its dates in.
   	 	return formatter.format(data);
	}
	public static void main(String[] args) {
		Date data  = VBDate.doubletodate(41168);
		System.out.println(data);
		System.out.println(VBDate.datetodouble(data));
		System.out.println(VBDate.doubletodate(VBDate.datetodouble(data)));
	}

}
