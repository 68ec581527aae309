/*
 * Reads and rewrites fixed-size binary records through a native stdcall library, mapping each
 * record onto a packed JNA structure. Each record access runs in the same order: openfile with a
 * numeric handle, seekfile to position 0, readfile or writefile with the structure and its size,
 * then closefile. The record's Data field holds a day serial, and delphiDate, javaDate and VBDate
 * convert it to and from java.util.Date, with serial 25569 at the Java epoch. The three entry
 * methods run the library against fixed files and print what they read.
 */
package br.com.dravilio.jna;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.Platform;
import com.sun.jna.Structure;
import com.sun.jna.win32.StdCallLibrary;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.SimpleTimeZone;

public class TesteJNA {

	/**
	 * JNA lays fields out in this listed order, so the order must match the native record byte for
	 * byte. With no padding, the sizes add up to 292 bytes: 1 + 7×2 + 2 + 4 + 3×2 + 8 + 8 + 6×4 +
	 * 1 + 3 + 14 + 5 + 20×8 + 2 + 20 + 20.
	 */
	@Structure.FieldOrder({"Estado", "UPP", "FlagParametros", "FlagProdutos", "FlagImagens", "FlagMidia", "FlagClientes", "FlagLogs", "LogsDiaInicial", "LogsDiaFinal", "Versao", "SeqProdutos", "SeqParametros", "SeqClientes", "Hora", "Data", "RegVendaGerados", "RegVendaEnviados", "RegVendaProcessados", "RegFechtoGerados", "RegFechtoEnviados", "RegFechtoProcessados", "Retirada", "VersaoAdic", "Compilacao", "Ambiente", "ValorFinaliz", "FlagVersao", "VersaoCliSitef", "VersaoCliSitefI"})
	public static class TComponente extends Structure//  comp001
	{
	  public byte Estado;
	  public short UPP;
	  public short FlagParametros;
	  public short FlagProdutos;
	  public short FlagImagens;
	  public short FlagMidia;
	  public short FlagClientes;
	  public short FlagLogs;
	  public byte LogsDiaInicial;
	  public byte LogsDiaFinal;
	  // Array fields are inline fixed-length blocks whose lengths are part of the layout, so any
	  // replacement array must keep the declared length.
	  public byte[] Versao = new byte[4];
	  public short SeqProdutos;
	  public short SeqParametros;
	  public short SeqClientes;
	  public byte[] Hora=new byte[8];
	  // Day serial as a double: whole days plus the fraction of a day, with 25569 at 01/01/1970
	  // UTC as delphiDate computes it.
	  public double Data;
	  public int RegVendaGerados;
	  public int RegVendaEnviados;
	  public int RegVendaProcessados;
	  public int RegFechtoGerados;
	  public int RegFechtoEnviados;
	  public int RegFechtoProcessados;
	  public byte Retirada;
	  public byte[] VersaoAdic = new byte[3];
	  public byte[] Compilacao = new byte[14];	
	  public byte[] Ambiente = new byte[5];
	  public double[] ValorFinaliz = new double[20];
	  public short FlagVersao;
	  public byte[] VersaoCliSitef = new byte[20];
	  public byte[] VersaoCliSitefI = new byte[20];
	  public TComponente() {
	    super();
	    //estrutura empacotada, alinhamento = 1
	    setAlignType(ALIGN_NONE);
	    // Allocates native memory after the alignment is set, so size() and the memory block
	    // follow the packed layout that readfile fills.
	    allocateMemory();

	  }
	}
	
	/**
	 * Same packed layout and field order as TComponente, but the library calls are declared only
	 * for TComponente.
	 */
	@Structure.FieldOrder({"Estado", "UPP", "FlagParametros", "FlagProdutos", "FlagImagens", "FlagMidia", "FlagClientes", "FlagLogs", "LogsDiaInicial", "LogsDiaFinal", "Versao", "SeqProdutos", "SeqParametros", "SeqClientes", "Hora", "Data", "RegVendaGerados", "RegVendaEnviados", "RegVendaProcessados", "RegFechtoGerados", "RegFechtoEnviados", "RegFechtoProcessados", "Retirada", "VersaoAdic", "Compilacao", "Ambiente", "ValorFinaliz", "FlagVersao", "VersaoCliSitef", "VersaoCliSitefI"})
	public static class TComponente2 extends Structure
	{
	  public byte Estado;
	  public short UPP;
	  public short FlagParametros;
	  public short FlagProdutos;
	  public short FlagImagens;
	  public short FlagMidia;
	  public short FlagClientes;
	  public short FlagLogs;
	  public byte LogsDiaInicial;
	  public byte LogsDiaFinal;
	  public byte[] Versao = new byte[4];
	  public short SeqProdutos;
	  public short SeqParametros;
	  public short SeqClientes;
	  public byte[] Hora=new byte[8];
	  public double Data;
	  public int RegVendaGerados;
	  public int RegVendaEnviados;
	  public int RegVendaProcessados;
	  public int RegFechtoGerados;
	  public int RegFechtoEnviados;
	  public int RegFechtoProcessados;
	  public byte Retirada;
	  public byte[] VersaoAdic = new byte[3];
	  public byte[] Compilacao = new byte[14];	
	  public byte[] Ambiente = new byte[5];
	  public double[] ValorFinaliz = new double[20];
	  public short FlagVersao;
	  public byte[] VersaoCliSitef = new byte[20];
	  public byte[] VersaoCliSitefI = new byte[20];
	  public TComponente2() {
	    super();
	    //estrutura empacotada, alinhamento = 1
	    setAlignType(ALIGN_NONE);
	    allocateMemory();

	  }
	}
	
	/**
	 * Converts Java epoch milliseconds to a day serial at 86400000 ms per day, offset by 25569.
	 * For example, 86400000 gives 1 + 25569 = 25570.0.
	 */
	public static double delphiDate(long javaDate){
	    return (double)javaDate/86400000.0+25569;
	  }
	/**
	 * Parses in the default time zone with a new SimpleDateFormat on each call. It returns null
	 * instead of throwing when the text does not match formato.
	 */
	public static Date strtodate(String adate,String formato){
   	 SimpleDateFormat dateFormat = new SimpleDateFormat(formato);
   	 Date date = null;
   	try {
   	    // Parsing the String
   	    date = dateFormat.parse(adate);
   	} catch (ParseException e) {
   	    return null;
   	}
   	return date;
   }
	/**
	 * Formats in a zero-offset GMT calendar, so the text shows the UTC wall clock whatever the
	 * default zone is.
	 */
	public static String format(Date data,String formato){
   	 SimpleDateFormat formatter = new SimpleDateFormat(formato);
   	 formatter.setCalendar(Calendar.getInstance(new SimpleTimeZone(0,"GMT")));
   	 return formatter.format(data);
   }
	/**
	 * Also prints the converted date and local midnight of 01/01/1970, both rendered in GMT, so
	 * the second line reveals the default zone's offset. The returned Date is recomputed with the
	 * same formula.
	 */
	public static Date javaDate(double delphiDate){
		// Inverse of delphiDate, rounded to the millisecond. Example: 25569.5 gives 43200000,
		// printed as 01/01/1970 12:00:00.
		Date d = new java.util.Date(Math.round((delphiDate-25569)*86400000));
		System.out.println(format(d, "dd/MM/yyyy HH:mm:ss"));
		d = strtodate("01/01/1970", "dd/MM/yyyy");
		System.out.println(format(d, "dd/MM/yyyy HH:mm:ss"));
		return new java.util.Date(Math.round((delphiDate-25569)*86400000));
		
		
	}

	/**
	 * Binds the vmxfile library with the stdcall convention and loads it when INSTANCE is first
	 * touched. num identifies the file across the calls, so openfile must come before seekfile,
	 * readfile or writefile on that num, and closefile ends it.
	 */
	public interface CTeste extends StdCallLibrary {
	    CTeste INSTANCE = Native.loadLibrary("vmxfile", CTeste.class);

	    void  openfile(int num,String fname, byte rw) ;
	    int  seekfile(int num, int pos) ;
	    /**
	     * JNA copies the structure's fields to native memory before the call and reads them back
	     * after it, so the fields end up holding what the library wrote. size is c.size(), which
	     * is 292 here.
	     */
	    int  readfile(int num, TComponente var, int size) ;
	    void  writefile(int num, TComponente var, int size) ;
	    void closefile(int num);
	}
	


	/**
	 * Picks the C runtime by platform: msvcrt on Windows and libc elsewhere. Arguments to printf
	 * are passed as C varargs.
	 */
	public interface CLibrary extends Library {
		CLibrary INSTANCE = Native.loadLibrary((Platform
				.isWindows() ? "msvcrt" : "c"), CLibrary.class);

		void printf(String format, Object... args);
	}
	/**
	 * kernel32 exists only on Windows, so touching INSTANCE on any other platform fails when the
	 * library loads.
	 */
	public interface CKernel extends Library {
		CKernel INSTANCE = Native.loadLibrary("kernel32", CKernel.class);
		void Sleep(int i);
	}

	
	/**
	 * Reads the record at position 0 of a comp007 file. It then prints the Data serial as a local
	 * date through VBDate, the serial VBDate converts back, and the raw serial.
	 */
	public static void mainss(String[] args) {
		TComponente c = new TComponente();
		CTeste.INSTANCE.openfile(1, "C:/Clientes/ClienteExemplo/Ambiente/vmix/dataisp/comp007", (byte)1);
		CTeste.INSTANCE.seekfile(1,0);
		CTeste.INSTANCE.readfile(1, c, c.size());
		CTeste.INSTANCE.closefile(1);
		VBDate data = new VBDate(c.Data);
		System.out.println(data.toString("dd/MM/yyyy"));
		System.out.println(data.getDate());
		System.out.println(c.Data);
		
		c.Versao = "2243".getBytes();
		c.Hora = "11:22:34".getBytes();
		c.VersaoAdic = "123".getBytes();
		c.VersaoCliSitef = "abcdefghijklmnoprsqts".getBytes();
		c.VersaoCliSitefI = "12345678901234567890".getBytes();
		CTeste.INSTANCE.openfile(1, "C:/Clientes/ClienteExemplo/Ambiente/vmix/dataisp/comp007", (byte)1);
		CTeste.INSTANCE.closefile(1);
	}
	/**
	 * Reads the record at position 0 of a comp001 file into c and closes the file without printing
	 * anything.
	 */
	public static void main(String[] args) {
		TComponente c = new TComponente();
		CTeste.INSTANCE.openfile(1, "D:/temp/ambiente/LJ000001/vmix/dataisp/comp001",(byte)1);
		CTeste.INSTANCE.seekfile(1,0);
		CTeste.INSTANCE.readfile(1, c, c.size());
		CTeste.INSTANCE.closefile(1);
		
	}
	/**
	 * Echoes the arguments through native printf and reads a comp002 record. It writes the record
	 * back with Versao changed, then rereads the file and prints fields of the reread record.
	 */
	public static void maind(String[] args) {

		for (int i = 0; i < args.length; i++) {
			CLibrary.INSTANCE.printf("Argument %d: %s\n", i, args[i]);

		}

		TComponente c = new TComponente();
		TComponente2 c2 = new TComponente2();

		CTeste.INSTANCE.openfile(1, "C:/Clientes/ClienteExemplo/Ambiente/vmix/dataisp/comp002", (byte)1);
		CTeste.INSTANCE.seekfile(1,0);
		CTeste.INSTANCE.readfile(1, c, c.size());
		CTeste.INSTANCE.closefile(1);

		// The new value is four bytes long, the declared length of Versao, so the 292-byte layout
		// stays unchanged.
		c.Versao = "xyzz".getBytes();
		

		CTeste.INSTANCE.openfile(1, "C:/Clientes/ClienteExemplo/Ambiente/vmix/dataisp/comp002", (byte)1);
		
		CTeste.INSTANCE.writefile(1, c, c.size());
		CTeste.INSTANCE.closefile(1);

		CTeste.INSTANCE.openfile(1, "C:/Clientes/ClienteExemplo/Ambiente/vmix/dataisp/comp002", (byte)1);
		CTeste.INSTANCE.seekfile(1,0);
		CTeste.INSTANCE.readfile(1, c, c.size());
		CTeste.INSTANCE.seekfile(1,0);

		CTeste.INSTANCE.closefile(1);

		System.out.println(c2.UPP);
		System.out.println(" ");
		System.out.println(c.UPP);

		System.out.println(c.FlagParametros);
		System.out.println(c.FlagProdutos);
		System.out.println(c.FlagImagens);
		System.out.println(c.LogsDiaInicial);
		System.out.println(c.LogsDiaFinal);
		System.out.println(c.RegVendaGerados);
		System.out.println(c.RegVendaEnviados);
		// new String decodes the whole fixed-length array with the default charset, so any unused
		// bytes of the field appear in the output.
		System.out.println(new String(c.Versao));
		System.out.println(c.Retirada);
		System.out.println(new String(c.Ambiente));

		System.out.println(new String(c.Hora));
		System.out.println(new String(c.Compilacao));
		System.out.println(new VBDate(c.Data).toString("dd/MM/yyyy"));
		System.out.println(new String(c.VersaoCliSitefI));

	};
}
