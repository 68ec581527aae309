/*
 * Static date and time helpers built on Date, Calendar and SimpleDateFormat: the current time from
 * a database or the clock, parsing, formatting and validating with masks, joining a date with a
 * time of day, differences and comparisons, and month bounds. Each method builds its own formatter
 * or calendar in the default time zone and locale, so calls share no state. strToDate, isDate and
 * validaHora report bad input as null or false instead of throwing.
 */
package br.com.dravilio.util;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.dravilio.enums.EnmBancoDadosTipo;
import br.com.dravilio.jna.VBDate;

import java.sql.Time;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public class UtilDate {

	/**
	 * Units for getDiferencaEntreDatas; any unlisted value also yields milliseconds.
	 */
	public static final byte TIPO_DATARETORNO_MILISEGUNDOS = 1;
	public static final byte TIPO_DATARETORNO_SEGUNDOS = 2;
	public static final byte TIPO_DATARETORNO_MINUTOS = 3;
	public static final byte TIPO_DATARETORNO_HORA = 4;
	public static final byte TIPO_DATARETORNO_DIAS = 5;
	public static final byte TIPO_DATARETORNO_MES = 6;
	/**
	 * Results of comparaDatas: -1 when the first date is later, 1 when earlier, 0 when equal or
	 * either date is null.
	 */
	public static final byte COMPARADATA_VALOR1MAIOR = -1;
	public static final byte COMPARADATA_VALOR1MENOR = 1;
	public static final byte COMPARADATA_VALOR1IGUAL = 0;

	public static final String maskDate = "dd/MM/yyyy";
	public static final String maskDateTime = maskDate+" HH:mm:ss";
	
	
	public static VBDate dateToVbdate(Date d) {
		// Goes through text with a fixed pattern, so milliseconds are lost; a null date gives an
		// empty text.
		return new VBDate(format(d, "yyyy/MM/dd HH:mm:ss"), "yyyy/MM/dd HH:mm:ss");
	}
	

	public static Date now(Conexao pConexao) {
		Date retorno = null;
		String strSql = "";
		try {

			// Picks the current-time query for the connection's database type.
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.MSSQLSERVER.getTipo())
				strSql = "SELECT TOP 1 GETDATE() AS DATA FROM SYSUSERS";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.ORACLE.getTipo())
				strSql = "SELECT SYSDATE AS DATA FROM DUAL";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.MSACESS.getTipo())
				strSql = "SELECT NOW AS DATA";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.MYSQL.getTipo())
				strSql = "SELECT NOW() AS DATA";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.POSTGRES.getTipo())
				strSql = "SELECT NOW() AS DATA";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2.getTipo())
				strSql = "SELECT current timestamp AS DATA FROM sysibm.sysdummy1";
			if (pConexao.getTipoConexao() == EnmBancoDadosTipo.IBM_DB2_AS400.getTipo())
				strSql = "SELECT current timestamp AS DATA FROM sysibm.sysdummy1";

			IRecordSet rst = pConexao.getRecordSet(strSql);
			// A null record set sets the clock as fallback; the next call then throws, and the
			// empty catch returns that fallback. Other failures or an empty result return null.
			if (rst == null)
				retorno = new Date(System.currentTimeMillis());
			if (rst.next())
				retorno = rst.getDate("data");
			
			rst.close();
		} catch (Exception ex) {
		}
		return retorno;
	}

	public static Date now() {
		return new Date(System.currentTimeMillis());
	}

	public static Date nowWithoutTime() {
		DateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");
		Date todayWithZeroTime = null;
		try {
			// Formatting to the day and parsing back gives local midnight of today.
			todayWithZeroTime = formatter.parse(formatter.format(now()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return todayWithZeroTime;
	}

	public static Date getMontaDateHora(Date data, Date hora) {
		GregorianCalendar greg = new GregorianCalendar();

		greg.setTime(data);

		int dia = greg.get(Calendar.DAY_OF_MONTH);
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);

		greg = new GregorianCalendar();
		greg.setTime(hora);

		// HOUR is the 12-hour field; AM_PM is kept to restore the afternoon below, e.g. 15:30
		// gives 3 and PM.
		int h = greg.get(Calendar.HOUR);
		int min = greg.get(Calendar.MINUTE);
		int seg = greg.get(Calendar.SECOND);
		int am_pm = greg.get(Calendar.AM_PM);

		greg = new GregorianCalendar(ano, mes, dia, h, min, seg);
		// forces the calendar fields to be computed before AM_PM is changed
		greg.getTime();
		// With fields computed, setting AM_PM now combines it with HOUR: 03:30 plus PM becomes
		// 15:30.
		greg.set(Calendar.AM_PM, am_pm);

		return greg.getTime();
	}

	/**
	 * The format is lenient, so "31/02/2020" rolls to 2 March 2020; only text it cannot read gives
	 * null.
	 */
	public static Date strToDate(String adate, String formato) {
		SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
		Date date = null;
		try {
			date = dateFormat.parse(adate);
		} catch (ParseException e) {
			return null;
		}
		return date;
	}

	public static Date getDateSerial(String pAno, String pMes, String pDia) {
		// A year not four characters long pivots at 30: "29" gives 2029, "30" gives 1930.
		if (pAno.length() != 4) {
			if (Integer.parseInt(pAno.trim()) < 30)
				pAno = "20" + pAno;
			else
				pAno = "19" + pAno;
		}
		// The month is one-based in the input; the lenient calendar lets a large day roll into the
		// next month.
		GregorianCalendar greg = new GregorianCalendar(Integer.parseInt(pAno), Integer.parseInt(pMes) - 1,
				Integer.parseInt(pDia));

		return greg.getTime();
	}

	public static Date addDiasData(Date pDtaData, int pQtdeDias) {
		// Adds the days to the day of month and lets getDateSerial roll over: 30/01/2020 plus 5 is
		// day 35, which becomes 04/02/2020 at midnight.
		int dia = Integer.parseInt(format(pDtaData, "dd")) + pQtdeDias;
		return getDateSerial(format(pDtaData, "yyyy"), format(pDtaData, "MM"), Funcoes.format(dia, "00"));
	}

	/**
	 * Returns dt2 minus dt1 in the chosen unit as a fraction, e.g. 90 minutes apart in hours is
	 * 1.5; a null date gives 0.
	 */
	public static double getDiferencaEntreDatas(Date dt1, Date dt2, byte tipoDataRetorno) {
		if (dt1 != null && dt2 != null) {
			Calendar cDt1 = new GregorianCalendar();
			cDt1.setTime(dt1);
			Calendar cDt2 = new GregorianCalendar();
			cDt2.setTime(dt2);
			double retorno = 0;

			retorno = cDt2.getTimeInMillis() - cDt1.getTimeInMillis();

			switch (tipoDataRetorno) {
			case UtilDate.TIPO_DATARETORNO_SEGUNDOS:
				retorno = retorno / 1000;
				break;
			case UtilDate.TIPO_DATARETORNO_MINUTOS:
				retorno = retorno / 60000;
				break;
			case UtilDate.TIPO_DATARETORNO_HORA:
				retorno = retorno / 3600000;
				break;
			case UtilDate.TIPO_DATARETORNO_DIAS:
				retorno = retorno / 86400000;
				break;
			case UtilDate.TIPO_DATARETORNO_MES:
				// Counts month steps from dt1 until month and year match dt2, ignoring days: 31
				// January to 1 February is 1. If dt1 is not before dt2 the count stays 0.
				Date dateS = dt1;
				Date dateE = dt2;

				int count = 0;
				if ((dateS != null) && (dateE != null) && dateS.before(dateE)) {
					Calendar clStart = Calendar.getInstance();
					clStart.setTime(dateS);

					Calendar clEnd = Calendar.getInstance();
					clEnd.setTime(dateE);

					while (((clStart.get(Calendar.MONTH) != clEnd.get(Calendar.MONTH))
							|| (clStart.get(Calendar.YEAR) != clEnd.get(Calendar.YEAR)))) {
						clStart.add(Calendar.MONTH, 1);
						count++;
					}
				}
				retorno = count;
				break;
			case UtilDate.TIPO_DATARETORNO_MILISEGUNDOS:
			default:
				break;
			}
			return retorno;
		} else
			return 0;
	}

	/**
	 * Joins the day of dtData with the time of tmTempo, read as 12-hour fields plus AM_PM.
	 */
	public static Date getDataHora(Date dtData, Time tmTempo) {
		GregorianCalendar greg = new GregorianCalendar();

		greg.setTime(dtData);

		int dia = greg.get(Calendar.DAY_OF_MONTH);
		int mes = greg.get(Calendar.MONTH);
		int ano = greg.get(Calendar.YEAR);

		greg = new GregorianCalendar();
		greg.setTime(tmTempo);

		int hora = greg.get(Calendar.HOUR);
		int minuto = greg.get(Calendar.MINUTE);
		int segundo = greg.get(Calendar.SECOND);
		int am_pm = greg.get(Calendar.AM_PM);

		greg = new GregorianCalendar(ano, mes, dia, hora, minuto, segundo);
		greg.set(Calendar.AM_PM, am_pm);

		return greg.getTime();
	}

	public static String format(Date data, String formato) {
		if (data == null)
			return "";
		SimpleDateFormat formatter = new SimpleDateFormat(formato);
		return formatter.format(data);
	}

	public static boolean isDate(String date) {
		return isDate(date, "dd/MM/yyyy");
	}

	/**
	 * Strict parsing rejects rolled dates such as 31/02/2020, but parse reads only from the start,
	 * so text after a valid date is not checked.
	 */
	public static boolean isDate(String date, String format) {
		DateFormat sdf = new SimpleDateFormat(format);

		sdf.setLenient(false);
		try {
			sdf.parse(date);
		} catch (ParseException e) {
			return false;
		}
		return true;
	}

	/**
	 * Accepts H:mm or H:mm:ss with hour 0 to 23 and minutes and seconds 0 to 59, e.g. "24:00" is
	 * false.
	 */
	public static boolean isTime(String aTime, String formato) {
		int intHora = 0;
		int intMinutos = 0;
		int intSegundos = 0;

		String[] doispontos = aTime.split(":");
		if ((doispontos.length == 3) || (doispontos.length == 2)) {
			if (Funcoes.isInt(doispontos[0]) && Funcoes.isInt(doispontos[1])) {

				if (doispontos.length == 3) {
					if (!Funcoes.isInt(doispontos[2]))
						return false;
				}
				intHora = Integer.parseInt(doispontos[0]);

				intMinutos = Integer.parseInt(doispontos[1]);

				if (doispontos.length == 3)
					intSegundos = Integer.parseInt(doispontos[2]);

				if ((intHora >= 0) && (intHora <= 23)) {
					if ((intMinutos >= 0) && (intMinutos <= 59)) {
						if (doispontos.length == 3) {
							if ((intSegundos >= 0) && (intSegundos <= 59))
								return true;
							else
								return false;
						} else
							return true;
					}

				} else
					return false;
			} else
				return false;
		} else
			return false;
		// Reached when the hour is valid but the minutes are not.
		return false;
	}

	public static double comparaDatas(Date dt1, Date dt2) {
		return comparaDatas(dt1, dt2, TIPO_DATARETORNO_MILISEGUNDOS);
	}

	/**
	 * Decides by the sign of the millisecond difference dt2 minus dt1.
	 */
	public static double comparaDatas(Date dt1, Date dt2, byte tipoRetorno) {
		double retorno = getDiferencaEntreDatas(dt1, dt2, TIPO_DATARETORNO_MILISEGUNDOS);

		if (retorno < 0)
			return COMPARADATA_VALOR1MAIOR;
		else if (retorno == 0)
			return COMPARADATA_VALOR1IGUAL;
		else
			return COMPARADATA_VALOR1MENOR;
	}

	/**
	 * Sets the time to local midnight of the same day.
	 */
	public static Date getDateZeroHMSM(Date dt) {
		Calendar c1 = Calendar.getInstance();

		c1.setTime(dt);
		c1.set(Calendar.HOUR_OF_DAY, 0);
		c1.set(Calendar.MINUTE, 0);
		c1.set(Calendar.SECOND, 0);
        c1.set(Calendar.MILLISECOND, 0);
		return c1.getTime();
	}

	
	   public static boolean isDateOnly(Date data) {
	        // True when the instant is local midnight: the instant plus the zone's offset at that
	        // date is a whole number of days, east or west of UTC. The second branch allows for one
	        // extra hour of daylight saving time over the raw offset.
	        if ((data.getTime() + TimeZone.getDefault().getOffset(data.getTime())) % (24 * 60 * 60 * 1000) == 0){
	            return true;
	        } else if (TimeZone.getDefault().inDaylightTime(data) && (data.getTime() + TimeZone.getDefault().getRawOffset() + (60 * 60 * 1000)) % (24 * 60 * 60 * 1000) == 0) {
	            return true;
	        }
	        return false;
	 
	    }
	
	
	/**
	 * Only the day changes; the time of day of data is kept.
	 */
	public static Date getLastDateOfMonth(Date data) {
		Calendar c = new GregorianCalendar();
		c.setTime(data);
		c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
		return c.getTime();
	}
	
	/**
	 * As in getLastDateOfMonth, the time of day is kept.
	 */
	public static Date getFirstDateOfMonth(Date data) {
		Calendar c = new GregorianCalendar();
		c.setTime(data);
		c.set(Calendar.DAY_OF_MONTH, 1);
		return c.getTime();
	}
	
	public static int getLastDayOfMonth(int mes, int ano) {
		Calendar c = new GregorianCalendar();
		// mes is one-based and the lenient parse builds the first of that month: mes 2, ano 2024
		// gives 29.
		c.setTime(strToDate("01/"+mes+"/"+ano,maskDate));
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
	

	public static boolean validaHora(String hora) {
		// Strict 24-hour time with seconds: "23:59:59" passes, "24:00:00" fails; trailing text is
		// not checked.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
		sdf.setLenient(false);

		try {
			sdf.parse(hora);

		} catch (ParseException e) {
			return false;
		}
		return true;
	}
}
