/*
 * Uploads a local file to an HTTP server as a multipart/form-data POST written by hand over a raw
 * socket. The request carries the text parts origem, destino and tamanho, followed by the file
 * bytes in the part conteudo. After sending, enviar polls the response until a deadline passes,
 * checks that the status line carries 200, and parses the first body line as the integer it
 * returns. Any failure to connect, a non-200 status, a non-numeric body line or a timeout gives
 * -1.
 */
package br.com.dravilio.core;

import br.com.dravilio.util.Funcoes;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.UnknownHostException;

@SuppressWarnings("deprecation")
public class HttpFile {
	   
	   public String Servidor = "127.0.0.1";
	   public int Porta = 8090;
	   public String pasta = "/vmixweb";
	   public String extensao = "jsp";
	   /**
	    * Line terminator used in every request header and multipart boundary line.
	    */
	   public String CrLf = Funcoes.chr(13) + Funcoes.chr(10);
	   /**
	    * Response wait in milliseconds, since it is added to System.currentTimeMillis.
	    */
	   public int Tempo = 60000;
	   
	   long getFileSize(String arquivo)
	   {
	      File file = new File(arquivo);
	      // File.length gives 0 for a missing file, so the request then declares an empty upload.
	      return file.length();
	   }

	   public int enviar(String origem,  String destino)
	    {
	      char c = ' ';
	      char b = '\0';
	      int retorno = -1;
	      
	      Socket tcpSocket = null;
	      
	      DataOutputStream os = null;
	      DataInputStream is = null;
	      boolean dados = false;
	     
	      // The size is read before connecting and feeds both the tamanho part and Content-Length.
	      long filelen = getFileSize(origem);
	      
	      try {
	         tcpSocket = new Socket(Servidor, Porta);
	        
	         os = new DataOutputStream(tcpSocket.getOutputStream());
	         is = new DataInputStream(tcpSocket.getInputStream());
	      } catch (UnknownHostException e) {
	         System.err.println("Host(" + Servidor + ":" + String.valueOf(Porta) + ") nao reconhecido");
	         
	         e.printStackTrace();
	      } catch (IOException e) {
	         System.err.println("Não foi possivel abrir conexao de I/O com host(" + Servidor
	               + ":" + String.valueOf(Porta) + ")");
	         e.printStackTrace();
	      }
	      // If any of socket, output or input failed to open, nothing is sent.
	      if (tcpSocket == null || os == null || is == null)
	         return -1;
	      
	      String boundary="---------------------------7d71c521130414";
	   	  
	      // Three text parts, then the headers of the file part; the raw file bytes are written
	      // right after this text, and the trailer closes the body.
	      String header = "--"+boundary+CrLf+
	      "Content-Disposition: form-data; name=\"origem\""+CrLf+
	      ""+CrLf+
	      origem+CrLf+
	      
	      "--"+boundary+CrLf+
	      "Content-Disposition: form-data; name=\"destino\""+CrLf+
	      ""+CrLf+
	      destino+CrLf+
	      
	      "--"+boundary+CrLf+
	      "Content-Disposition: form-data; name=\"tamanho\""+CrLf+
	      ""+CrLf+
	      Funcoes.format(filelen,"###############0").trim()+CrLf+
	      
	      
	      "--"+boundary+CrLf+
	      "Content-Disposition: form-data; name=\"conteudo\"; filename=\"" + origem + "\"" + CrLf 
	      + "Content-Type: application/octet-stream" + CrLf
	      +
	      ""+CrLf;
	      
	      String trailer = CrLf +
	      "--" + boundary + "--" + CrLf;
	     
	      String Protocolo =  "POST " + pasta + "/upload." + extensao + " HTTP/1.0" + CrLf
	      + "Accept: image/gif, image/x-xbitmap, image/jpeg, image/pjpeg, application/x-shockwave-flash, application/vnd.ms-excel, application/msword, application/vnd.ms-powerpoint, */*" + CrLf
	      + "Accept-Language: pt-br" + CrLf
	      + "Content-Type: multipart/form-data; boundary=" + boundary + CrLf
	      + "Accept-Encoding: gzip, deflate" + CrLf
	      + "User-Agent: Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1; .NET CLR 1.1.4322; .NET CLR 2.0.50727)" + CrLf
	      + "Host: " + Servidor + ":" + Funcoes.format(Porta,"####0").trim() + CrLf
	      + "Content-Length: "+ Funcoes.format(header.length()+filelen+trailer.length(),"###############0").trim()+ CrLf
	      + "Connection: Keep-Alive" + CrLf
	      + "cache-Control: no-cache" + CrLf
	      + ""+CrLf;
	      
	      String responseLine;
	      InputStream in = null;
	      try {
	      	os.writeBytes(Protocolo+header);
	        
	      	responseLine="";
	      	in = null;
	      	int len;
	      	
	      	int TAMANHO_BUFFER = 2048;
	      	
	      	in = new FileInputStream(origem);
	      	
	       	byte[] buffer = new byte[TAMANHO_BUFFER];

	    	// Copies the file to the socket in chunks of up to 2048 bytes until read returns -1.
	    	while ((len = in.read(buffer, 0, TAMANHO_BUFFER)) != -1) {
	        	os.write(buffer, 0, len);
	    	} 
	    	
	    	
	    	os.writeBytes(trailer);
	    	os.flush();
	    	in.close();
	        
	        // Procura pelo codigo de resposta HTTP 200
	    	
	        long time = System.currentTimeMillis()+Tempo;
	        
	        dados=false;
	        b='\0';
	        // Busy-polls available() until the deadline or a break; the closing code runs on
	        // either exit.
	        while (System.currentTimeMillis() <= (time)) {
	            if (is.available() > 0) {
	               
	            	// Keeping the previous char in b makes a CR LF pair end a line once, on the
	            	// LF, because c is then '\n' and b is '\r'.
	            	b=c;
	            	c = (char)is.readByte();
	            	
	            	if ((b == '\r') || (c == '\n'))
	                  {
	                     // dados is set by the blank line that ends the headers, so the first body
	                     // line is the one parsed; a non-numeric line gives -1.
	                     if (dados) {
	                    	 try
	                    	 {
	                    		 retorno=Integer.valueOf(responseLine);
	                    	 }
	                    	 catch(Exception ex)
	                    	 {
	                    		 retorno = -1;
	                    	 }
	                     	break;
	                     }
	                     
	                     if (responseLine.length()>4)
	                     {
	                  	   if (responseLine.substring(0, 4).equals("HTTP"))
	                  	   {
	                  		 // If the token that Funcoes.midi takes from the status line is not
	                  		 // "200", reading stops and retorno stays -1.
	                  		 if (!Funcoes.midi(responseLine,2," ").equals("200"))
	                  		   break;
	                  	   }
	                     }
	                     
	                     // An empty line separates the headers from the body.
	                     if (responseLine.equals("")) {
	                    	 dados = true;
	                     }
	                     responseLine = "";
	                  }
	                  if ((c != '\n') && (c != '\r'))
	                  {
	                	  responseLine = responseLine + c;
	                  }
	            	        	
	            }
	        }  
	        	      	
	        os.close();
	        is.close();
	        tcpSocket.close();
	        
	        
	        return retorno;
	      } 
	      catch (UnknownHostException e)
	      {
	         System.err.println("Trying to connect to unknown host: " + e);
	         e.printStackTrace();
	      }
	      catch (IOException e) {
	        e.printStackTrace();
	      }
	      
	     
	      return retorno;
	    }

	   public static void main(String[] args)
	   {
	      HttpFile http = new HttpFile();
	      
	      http.enviar("c:/vm_estatistica.log.zip","c:/vm_estaenv.zip");
	      
	      System.out.println("fim");
	   }


}
