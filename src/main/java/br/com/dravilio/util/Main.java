/*
 * Interactive loop that queries ACESSO_OPERADORES by a codigo rising by one per query. Each pass
 * opens a new connection, runs the query, sleeps 100 ms and closes it; when the countdown i
 * reaches zero a new count is read from standard input. Entering 0 moves to an inner loop on the
 * main connection that prompts whenever its count runs out and ends on another 0.
 */
package br.com.dravilio.util;

import br.com.dravilio.core.Conexao;
import br.com.dravilio.db.IRecordSet;
import br.com.visualmix.generico.conexao.Application;

import java.sql.SQLException;
import java.util.Scanner;

public class Main {
	
	public static void main(String[] args) {
		
		
		Application.ArquivoConf = "C:/Java/VM_VisualStore_Adm.conf";
		Application.initialize();
		
		Scanner sc = new Scanner(System.in);
		
		// tot starts at 50 and adds each count typed in the inner loop.
		int i = 10, a=1, tot =50 ;
		
		int j= 0;
		while(true) {
			Conexao con = Application.getInstance().getNovaConexao();
			System.out.println("Qtde rst: " + a++ + " \n Input value");
			IRecordSet rst = con.getRecordSet("SELECT * FROM ACESSO_OPERADORES where codigo ="+ j++);
			rst.next();
			rst.close();
			
			if(--i ==0) {
				i = sc.nextInt();
				if(i == 0) {
					while(true) {
						IRecordSet rst1 = Application.getInstance().getConexaoPrincipal().getRecordSet("SELECT * FROM ACESSO_OPERADORES where codigo ="+ j++);
						rst1.next();
						
						// The count starts at the 0 just typed, so it is asked again at once.
						if(--i <=0) {
							System.out.println("Qtde rst: " + tot + " \n Input value");
							i = sc.nextInt();
							tot+=i;
							if(i == 0) {
								System.out.println("FIM");
								return;
							}
						}
					}	
				}
			}
			
			try {
				Thread.sleep(100);
				con.close();
			} catch (InterruptedException e) {
				e.printStackTrace();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	
	}

}
