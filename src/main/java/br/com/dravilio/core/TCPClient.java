/*
 * Sends a text message to a TCP server and collects the reply byte by byte until a terminator
 * character arrives or a deadline passes. consulta and transacao build fixed-width messages field
 * by field, each ending in '}', send them through enviarcentral and print the reply; transacao
 * also splits its reply on "VSEP1". mains writes a series of mail protocol commands to port 25 and
 * prints server lines until one contains "Ok". All problems are reported on standard error rather
 * than thrown.
 */
package br.com.dravilio.core;

import br.com.dravilio.util.Funcoes;
import br.com.dravilio.util.UtilDate;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;

public class TCPClient {

    public TCPClient() {
    }

    public static String enviarcentral(String ip, int porta, String texto, int tempo) {
        // Uses '}' as the terminator, matching the closing character that consulta and transacao
        // append to their messages.
        return enviarcentral(ip, porta, texto, tempo, '}');
    }

    /**
     * Returns "" when the connection cannot be opened, when the deadline passes, or on an I/O
     * error; otherwise it returns the reply including the terminator, so a server sending "ABC}"
     * yields "ABC}".
     */
    public static String enviarcentral(String ip, int porta, String texto, int tempo, char caracterFim) {
        Socket tcpSocket = null;

        DataOutputStream os = null;

        DataInputStream is = null;

        char c = ' ';

        String retorno = "";

        try {

            tcpSocket = new Socket(ip, porta);

            os = new DataOutputStream(tcpSocket.getOutputStream());

            is = new DataInputStream(tcpSocket.getInputStream());

        } catch (UnknownHostException e) {
            System.err.println("Host(" + ip + ") nao reconhecido");
        } catch (java.io.IOException e) {
            System.err.println("Não foi possivel abrir conexao de I/O com host(" + ip + ")");
        }

        // All three objects must exist, since either catch above leaves the later ones null.
        if ((tcpSocket != null) && (os != null) && (is != null)) {
            try {
                os.writeBytes(texto);

                String responseLine = "";

                // tempo is added to the current millisecond clock, so it is a timeout in
                // milliseconds; the callers pass 10000 for ten seconds.
                long time = System.currentTimeMillis() + tempo;

                while (System.currentTimeMillis() <= time) {
                    // With no bytes waiting the loop keeps checking the clock instead of blocking
                    // on readByte, so the deadline is still honoured when the server stays silent.
                    if (is.available() <= 0) {
                        continue;
                    }

                    // Each byte is cast to one char, so multi-byte text is not decoded as a single
                    // character.
                    c = (char) is.readByte();

                    if (c == caracterFim) {
                        // retorno is set only here, so bytes received before a timeout without a
                        // terminator are dropped and "" is returned.
                        retorno = responseLine + caracterFim;

                        break;
                    } else {
                        responseLine += c;
                    }
                }

                os.close();

                is.close();

                tcpSocket.close();

                return retorno;
            } catch (UnknownHostException e) {
                System.err.println("Trying to connect to unknown host: " + e);
            } catch (IOException e) {
                System.err.println("IOException:  " + e);
            }
        }

        return retorno;
    }

    public static void main(String[] args) {
        consulta();
    }

    /**
     * Builds a query message: 5-digit id, 2-digit command 27, 4-digit store, 3-digit PDV, "01",
     * then "1" with the card text sized to 39 and "2" with "123456" sized to 20, closed by '}'.
     */
    public static void consulta() {
        String texto = "";

        String retorno = "";

        int Loja = 1;
        int Pdv = 1;
        String Cartao = "";
        String CartaoLido = "";
        int Codmens = 0;
        int Nid = 0;

        Codmens = 27;
        Nid = 12345;

        // Codigo do Cartão (ex.: Tarja do cartão magnetico) Tamanho 39
        CartaoLido = ">" + Cartao + "=090400000000000000<";

        texto = Funcoes.format(Nid, "00000"); //Nid
        texto += Funcoes.format(Codmens, "00"); //Comando
        texto += Funcoes.format(Loja, "0000"); //Loja
        texto += Funcoes.format(Pdv, "000"); //PDV
        texto += "01"; //Pposicao
        texto += "1" + Funcoes.formatatexto(CartaoLido, 39);
        texto += "2" + Funcoes.formatatexto("123456", 20);
        texto += "}";

        System.out.println(texto);

        // Sends to port 81 on the local machine with a ten-second timeout.
        retorno = enviarcentral("127.0.0.1", 81, texto, 10000);

        System.out.println(retorno);
    }

    /**
     * Builds a command 12 message in which each appended piece has a fixed width, so the server
     * can read fields by position; a change to any width shifts every field after it.
     */
    public static void transacao() {
        String texto = "";

        String retorno = "";

        int usuario = 0;
        int Loja = 1;
        int Pdv = 1;
        int Nsuinicial = 1;
        int cupom = 1;
        float valorpedido = 10.00F;
        float valor = 10.00F;
        byte tipoid = 0;
        byte origem = 0;
        String Cartao = "";
        String CartaoLido = "";
        int Codmens = 0;
        int Nid = 0;

        Codmens = 12;
        usuario = 1;
        Nid = 12345;
        tipoid = 1;
        origem = 2;

        Cartao = "1612100000000732";

        // Apresenta o codigo através do cartão via teclado
        origem = 1;
        // Codigo do Cartão (ex.: Tarja do cartão magnetico) Tamanho 39
        CartaoLido = ">" + Cartao + "=090400000000000000<";

        texto = Funcoes.format(Nid, "00000"); //Nid
        texto += Funcoes.format(Codmens, "00"); //Comando
        texto += Funcoes.format(Loja, "0000"); //Loja
        texto += Funcoes.format(Pdv, "000"); //PDV
        texto += "1" + Funcoes.format(usuario, "000000000000000"); //Usuario
        texto += UtilDate.format(UtilDate.now(), "ddMMyy"); // Data
        texto += Funcoes.format(Loja, "0000"); // Loja
        texto += Funcoes.format(Pdv, "000"); // PDV
        texto += Funcoes.format(Nsuinicial, "000000"); // Nsu
        texto += Funcoes.format(cupom, "000000"); // Cupom
        texto += UtilDate.format(UtilDate.now(), "hhmmss"); //hora
        // Amounts are multiplied by 100 to send whole cents: 10.00 becomes 1000, written with the
        // twelve-digit pattern.
        texto += Funcoes.format(valorpedido * 100, "000000000000"); //Valor do pedido
        texto += Funcoes.format(valor * 100, "000000000000"); //Valor que será lançado
        texto += "C"; // Consome
        texto += Funcoes.format(tipoid, "0"); //Identificação do usuario
        texto += Funcoes.format(origem, "0") + Funcoes.formatatexto(CartaoLido, 48); // origem + Codigo lido
        texto += "      "; // Parcelas
        texto += "000000000000"; // Referencia
        texto += "02"; // Fixo 02
        texto += "05"; // Finalização
        texto += Funcoes.formatatexto(Cartao, 40); //Descrição do codigo (tamanho 40)

        texto += "0000000";
        texto += "00000000000000"; //cnpj
        texto += "000000000000"; // Valor cobrança
        texto += "1"; // Nparcela
        texto += "000000"; // Consultar Saldo Caixa
        texto += "Internet            "; // Nome da maquina tamanho 20
        texto += "000000"; //Consultar saldo SuperVale
        texto += "Internet            "; // Nome da maquina tamanho 20
        texto += "0"; // destinatario
        texto += "}";

        retorno = enviarcentral("192.168.0.223", 81, texto, 10000);

        System.out.println(retorno);
        // Separa a var. Retorno em campos
        String[] campos = retorno.split("VSEP1");

        int x = 0;

        // Mostra os dados que voltam
        for (x = 0; x < campos.length; x++) {
            System.out.println(campos[x]);
        }
    }

    /**
     * Sends every command before reading any reply, then reads lines until one contains "Ok" or
     * the stream ends.
     */
    public static void mains(String[] args) {
        Socket smtpSocket = null;

        DataOutputStream os = null;

        DataInputStream is = null;

        try {

            smtpSocket = new Socket("smtp.mailhost.example", 25);

            os = new DataOutputStream(smtpSocket.getOutputStream());

            is = new DataInputStream(smtpSocket.getInputStream());

        } catch (UnknownHostException e) {
            System.err.println("Don't know about host: hostname");
        } catch (java.io.IOException e) {
            System.err.println("Couldn't get I/O for the connection to: hostname");
        }

        if ((smtpSocket != null) && (os != null) && (is != null)) {
            try {
                os.writeBytes("HELO smtp.mailhost.example\n");
                os.writeBytes("MAIL From: operador@mailhost.example\n");
                os.writeBytes("RCPT To: operador@mailhost.example\n");
                os.writeBytes("DATA\n");
                os.writeBytes("From: operador@mailhost.example\n");
                os.writeBytes("Subject: testing\n");
                os.writeBytes("Hi there\n");
                os.writeBytes("\n.\n");
                os.writeBytes("QUIT");

                // keep on reading from/to the socket till we receive the "Ok" from SMTP,
                // once we receive that then we want to break.
                String responseLine;

                while ((responseLine = is.readLine()) != null) {
                    System.out.println("Server: " + responseLine);

                    if (responseLine.indexOf("Ok") != -1) {
                        break;
                    }
                }

                // clean up:
                // close the output stream
                // close the input stream
                // close the socket
                os.close();

                is.close();

                smtpSocket.close();

            } catch (UnknownHostException e) {
                System.err.println("Trying to connect to unknown host: " + e);
            } catch (IOException e) {
                System.err.println("IOException:  " + e);
            }
        }
    }
}
