/*
 * Checks the day-serial dates of VBDate, UtilDate and TesteJNA, whose integer part counts days and
 * whose fraction is the share of a day, under several default time zones. Also checks the byte
 * layout that TComponente writes to and reads from native memory.
 */
package br.com.dravilio.jna;

import static org.junit.Assert.assertEquals;

import br.com.dravilio.util.UtilDate;

import java.util.TimeZone;

import org.junit.Test;

/**
 * Day-serial dates and the packed record that JNA writes to native memory.
 */
public class DatasJnaTest {

	@Test
	public void serialDeDatasNosDoisSentidos() {
		TimeZone padrao = TimeZone.getDefault();
		try {
			// The serial must not depend on the default zone: each of the four zones, set in turn,
			// must give the same numbers.
			for (String zona : new String[] { "UTC", "America/Sao_Paulo", "Asia/Tokyo", "America/Rio_Branco" }) {
				TimeZone.setDefault(TimeZone.getTimeZone(zona));
				assertEquals(zona, 41168.0, new VBDate("16/09/2012 00:00:00", "dd/MM/yyyy HH:mm:ss").getDate(), 1e-9);
				// Noon adds 0.5 to the day's serial, and going back the other way, 0.75 × 24 = 18
				// gives 18:00.
				assertEquals(zona, 41168.5, new VBDate("16/09/2012 12:00:00", "dd/MM/yyyy HH:mm:ss").getDate(), 1e-9);
				assertEquals(zona, "16/09/2012 18:00:00", new VBDate(41168.75).toString("dd/MM/yyyy HH:mm:ss"));
				VBDate data = new VBDate();
				data.setDate("01/01/2000 06:00:00", "dd/MM/yyyy HH:mm:ss");
				// Six hours is a quarter of a day, so 0.25 is added to 36526.
				assertEquals(zona, 36526.25, data.getDate(), 1e-9);
				data.setDate(36526.25);
				assertEquals(zona, "01/01/2000 06:00", data.toString("dd/MM/yyyy HH:mm"));
				assertEquals(zona, 41168.5, UtilDate.dateToVbdate(UtilDate.strToDate("16/09/2012 12:00:00", UtilDate.maskDateTime)).getDate(), 1e-9);
				assertEquals(zona, true, UtilDate.isDateOnly(UtilDate.strToDate("16/09/2012", UtilDate.maskDate)));
				assertEquals(zona, false, UtilDate.isDateOnly(UtilDate.strToDate("16/09/2012 12:00:00", UtilDate.maskDateTime)));
			}
		} finally {
			// Restores the JVM default zone even if an assert fails, because TimeZone.setDefault
			// affects the whole process.
			TimeZone.setDefault(padrao);
		}
		// 25569 is the serial of the day the Java epoch falls on, so 43,200,000 ms (12 hours) adds
		// 0.5.
		assertEquals(25569.5, TesteJNA.delphiDate(43200000L), 0);
		assertEquals(43200000L, TesteJNA.javaDate(25569.5).getTime());
		// One second is 1/86400 of a day; the round trip must return exactly 1000 ms, and two
		// seconds must print as 00:00:02 without losing a second.
		assertEquals(1000L, TesteJNA.javaDate(25569 + 1 / 86400.0).getTime());
		assertEquals("00:00:02", new VBDate(41168 + 2 / 86400.0).toString("HH:mm:ss"));
	}

	@Test
	public void registroEmpacotadoNaMemoria() {
		TesteJNA.TComponente c = new TesteJNA.TComponente();
		// The odd offsets checked below, a short at 1 and a double at 35, occur only in a packed
		// layout, and the whole record takes 292 bytes.
		assertEquals(292, c.size());
		c.UPP = 513;
		c.Versao = "2243".getBytes();
		c.Data = 41168.5;
		c.ValorFinaliz[19] = 7.25;
		c.VersaoCliSitefI = "12345678901234567890".getBytes();
		c.write();
		assertEquals(513, c.getPointer().getShort(1));
		assertEquals('2', c.getPointer().getByte(17));
		assertEquals(41168.5, c.getPointer().getDouble(35), 0);
		// ValorFinaliz starts at offset 90, so element 19 sits at 90 + 19 × 8 = 242.
		assertEquals(7.25, c.getPointer().getDouble(90 + 19 * 8), 0);
		// Byte 291, the record's last, is expected to hold '0', the twentieth character of
		// VersaoCliSitefI.
		assertEquals('0', c.getPointer().getByte(291));
		// Writes native memory directly; read() must then refresh FlagParametros from the short at
		// offset 3 and leave UPP at 513.
		c.getPointer().setShort(3, (short) 9);
		c.read();
		assertEquals(9, c.FlagParametros);
		assertEquals(513, c.UPP);
		assertEquals(292, new TesteJNA.TComponente2().size());
	}
}
