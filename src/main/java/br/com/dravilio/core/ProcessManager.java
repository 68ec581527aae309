/*
 * Keeps a static registry of background jobs and runs the waiting ones one at a time on a single
 * worker thread. A caller builds an instance with an expiry time, registers a Runnable through
 * addExecucao, which returns the job's ID with status not started, then calls initialize to mark
 * it waiting and start the worker if none is alive. The worker takes waiting jobs from getNext,
 * runs each one, calls finalizeProcess and records concluded or error. Concluded and failed
 * entries are dropped once expireTime milliseconds have passed since dataControl, checked each
 * time a job is added. Callers poll status through getProcess(id).
 */
package br.com.dravilio.core;

import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

public class ProcessManager
{
  /**
   * Shared by every instance; the synchronized static methods guard it under the class lock.
   */
  private static List<ProcessManager> processos;
  /**
   * True while a worker thread exists; set in start and cleared in getNext, both under the class
   * lock.
   */
  private static boolean execucao;
  private String id;
  private String infoTxt;
  private String infoXml;
  private String path;
  private Exception erro;
  /**
   * Holds one of the STATUS_ constants.
   */
  private byte status;
  private Runnable processo;
  private Date dataControl;
  /**
   * Milliseconds after dataControl at which a finished job may be expired.
   */
  private int expireTime;
  /**
   * When true, the Runnable is dropped after a successful run so it can be garbage collected.
   */
  private boolean garbageRunableOnFinalize;
  
  public static final byte STATUS_NAO_INICIADO = 0;
  public static final byte STATUS_AGUARDANDO = 1;
  public static final byte STATUS_PROCESSANDO = 2;
  public static final byte STATUS_CONCLUIDO = 3;
  public static final byte STATUS_ERRO = 4;
  
  static
  {
    processos = new ArrayList<ProcessManager>();

    execucao = false;
  }

  public ProcessManager(int expireTime)
  {
    this(expireTime, "");
  }

  public ProcessManager(int expireTime, String id)
  {
    this.infoTxt = "";
    this.infoXml = "";
    this.path="";
    this.erro = null;
    this.status = STATUS_NAO_INICIADO;
    this.processo = null;
    this.dataControl = null;
    this.garbageRunableOnFinalize = true;
    
    this.expireTime = expireTime;
    this.id = id;
  }

  private static synchronized String add(ProcessManager processo)
  {
    // Finished entries are purged before every insertion, which is the only point where expiry
    // runs.
    expireProcess();

    if (processo.id.equals("")) {
      processo.id = generateID();
    }

    // Not started yet. The worker only picks waiting jobs, so the job waits for initialize().
    processo.status = STATUS_NAO_INICIADO;
    processo.dataControl = new Date();
    processos.add(processo);

    return processo.id;
  }

  /**
   * Hashes a millisecond timestamp plus a two-digit sequence and takes the absolute value; for
   * example, a hash of -5 gives "5". While the result is already in the list, it retries with seq
   * 2, 3 and so on.
   */
  private static String generateID()
  {
    String date = UtilDate.format(new Date(), "ddMMyyyyHHmmssSSS");
    int seq = 1;
    String id = "";
    do
    {
      id = date + Funcoes.format(seq, "00");
      int hash = id.hashCode();
      if (hash < 0)
        hash *= -1;
      id = String.valueOf(hash);

      // contains takes the same class lock that add already holds, which is allowed because the
      // lock is reentrant.
      if (!contains(id))
        return id;

      seq++;
    }
    while (true);
  }

  /**
   * Only a job already put in the list by addExecucao can be found by getNext, so this call must
   * come after registration.
   */
  public void initialize()
  {
    this.status = STATUS_AGUARDANDO;
    this.dataControl = new Date();

    start();
  }

  public void makeError(Exception e)
  {
    this.status = STATUS_ERRO;
    this.dataControl = new Date();
    this.erro = e;
  }

  public Runnable getProcess()
  {
    return this.processo;
  }

  public Date getDateExpire()
  {
    GregorianCalendar gc = new GregorianCalendar();
    gc.setTime(this.dataControl);
    // The lenient calendar carries overflow into larger fields, so an expireTime of 60000 gives
    // one minute after dataControl.
    gc.set(Calendar.MILLISECOND, gc.get(Calendar.MILLISECOND) + this.expireTime);
    return gc.getTime();
  }

  private static synchronized void expireProcess()
  {
    Date date = new Date();
    List<ProcessManager> remove = new ArrayList<ProcessManager>();
    for (ProcessManager obj : processos)
    {
      // Only concluded or failed entries expire; waiting and running ones stay regardless of age.
      if ((obj.status != STATUS_CONCLUIDO) & (obj.status != STATUS_ERRO)) {
        continue;
      }
      // Expiry needs the current time to be strictly after getDateExpire.
      if (!date.after(obj.getDateExpire()))
        continue;
      remove.add(obj);
      // eventExpire runs while the class lock is held.
      obj.eventExpire();
    }
    // Removal is deferred until after the loop so the list is not changed while it is being
    // iterated.
    processos.removeAll(remove);
  }

  private static synchronized boolean contains(String idProcesso)
  {
    for (ProcessManager obj : processos)
    {
      if (obj.id.equalsIgnoreCase(idProcesso)) {
        return true;
      }
    }
    return false;
  }

  private static synchronized void start()
  {
    if (!execucao)
    {
      execucao = true;
      // Execucao is an inner class and needs an enclosing instance; the throwaway
      // ProcessManager(0) is never added to the list.
      Thread thread = new Thread(new ProcessManager(0).new Execucao());
      thread.start();
    }
  }

  private class Execucao implements Runnable {

    public Execucao() {  
    }
 
    public synchronized void run()
    {
      ProcessManager proc;
      // The loop ends only when getNext finds no waiting job, and that call also clears execucao
      // under the lock. A job marked waiting after that point therefore finds execucao false and
      // starts a new thread.
      while ((proc = ProcessManager.getNext()) != null) {
        proc.status = STATUS_PROCESSANDO;
        try {
          // An exception from run or finalizeProcess marks the job failed and keeps its Runnable.
          proc.processo.run();
          

          proc.finalizeProcess();
          proc.status = STATUS_CONCLUIDO;
          if (proc.garbageRunableOnFinalize)
            proc.processo = null;
        }
        catch (Exception e) {
          e.printStackTrace();
          proc.erro = e;
          proc.status = STATUS_ERRO;
        }
      }
    }
  }

  private static synchronized ProcessManager getNext()
  {
    ProcessManager next = null;
    // The loop keeps overwriting next, so the last waiting entry in list order runs first.
    for (ProcessManager obj : processos) {
      if (obj.status == STATUS_AGUARDANDO) {
        next = obj;
      }
    }
    // Cleared under the class lock once no job is waiting, so the next initialize() starts a new
    // thread.
    if (next == null)
      execucao = false;
    return next;
  }

  /**
   * Case-insensitive, returning the last match, or null if the ID was never added or has expired.
   */
  public static synchronized ProcessManager getProcess(String id)
  {
    ProcessManager next = null;
    for (ProcessManager obj : processos) {
      if (obj.id.equalsIgnoreCase(id)) {
        next = obj;
      }
    }
    return next;
  }

  public String addExecucao(Runnable processo)
  {
    return addExecucao(processo, "", "", "");
  }

  public String addExecucao(Runnable processo, String descricaoTxt)
  {
    return addExecucao(processo, descricaoTxt, "", "");
  }

  /**
   * Stores the job details on this instance and registers it; the returned ID is the one given to
   * the constructor or a generated one.
   */
  public String addExecucao(Runnable processo, String descricaoTxt,
                            String descricaoXml, String path)
  {
    this.processo = processo;
    this.infoTxt = descricaoTxt;
    this.infoXml = descricaoXml;
    this.path=path;
    
    return add(this);
  }

  public Exception getErro()
  {
    return this.erro;
  }

  public byte getStatus()
  {
    return this.status;
  }

  public Date getDataControl()
  {
    return this.dataControl;
  }

  public boolean isGarbageRunableOnFinalize()
  {
    return this.garbageRunableOnFinalize;
  }

  public void setGarbageRunableOnFinalize(boolean garbageRunableOnFinalize)
  {
    this.garbageRunableOnFinalize = garbageRunableOnFinalize;
  }

  public static int getTotalProcessos()
  {
    return processos.size();
  }

  /**
   * Counts entries whose status equals the given STATUS_ constant.
   */
  public static int getTotalProcessos(byte status)
  {
    int i = 0;
    for (ProcessManager proc : processos) {
      if (proc.getStatus() == status) {
        i++;
      }
    }
    return i;
  }

  /**
   * Subclass hook, called for each entry that expires, while the class lock is held.
   */
  public void eventExpire()
  {
  }

  /**
   * Subclass hook, run on the worker thread after the job and before it is marked concluded.
   */
  public void finalizeProcess()
  {
  }

  /**
   * Any value that is not a STATUS_ constant gives "Não definido".
   */
  public static String getDescStatus(byte status)
  {
    switch (status)
    {
    case STATUS_NAO_INICIADO:
      return "Não Iniciado";
    case STATUS_AGUARDANDO:
      return "Aguardando";
    case STATUS_PROCESSANDO:
      return "Processando";
    case STATUS_CONCLUIDO:
      return "Concluido";
    case STATUS_ERRO:
      return "Erro";
    }
    return "Não definido";
  }

  public String getInfoTxt()
  {
    return this.infoTxt;
  }

  public void setInfoTxt(String infoTxt)
  {
    this.infoTxt = infoTxt;
  }

  public String getInfoXml()
  {
    return this.infoXml;
  }

  public void setInfoXml(String infoXml)
  {
    this.infoXml = infoXml;
  }

  /**
   * Returns infoXml when path + separator + infoXml names an existing file, otherwise infoTxt; for
   * example, path "/tmp" and infoXml "r.xml" check "/tmp/r.xml".
   */
  public String getFileName()
  {
    File file = new File(this.path + File.separator + this.infoXml);
    if (file.exists()) {
      return getInfoXml();
    }

    return getInfoTxt();
  }

  public String getPath()
  {
    return this.path;
  }

  public void setPath(String path)
  {
    this.path = path;
  }
}
