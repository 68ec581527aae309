/*
 * Queues jobs on ProcessManager instances, starts them with initialize and polls their status
 * until done. The constructor argument sets how long, in milliseconds, a finished job stays
 * findable by id. 0 makes it expire at once, and 60000 keeps a failed job for a minute.
 */
package br.com.dravilio.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

/**
 * Jobs queued and run one at a time on the worker thread, with status and expiry.
 */
public class ProcessManagerTest {

	private static void esperar(ProcessManager processo) throws InterruptedException {
		// Polls every 10 ms for up to 500 tries, about five seconds, then returns even if the job
		// is unfinished.
		for (int x = 0; x < 500 && processo.getStatus() < ProcessManager.STATUS_CONCLUIDO; x++) {
			Thread.sleep(10);
		}
	}

	@Test
	public void executaEmOrdemComStatusEExpiracao() throws Exception {
		final List<String> feitos = Collections.synchronizedList(new ArrayList<String>());
		ProcessManager primeiro = new ProcessManager(0);
		String id = primeiro.addExecucao(new Runnable() {
			public void run() {
				feitos.add("primeiro");
			}
		}, "primeiro");
		// The job is queued but does not run until initialize.
		assertEquals(ProcessManager.STATUS_NAO_INICIADO, primeiro.getStatus());
		assertSame(primeiro, ProcessManager.getProcess(id));
		ProcessManager falha = new ProcessManager(60000);
		String idFalha = falha.addExecucao(new Runnable() {
			public void run() {
				throw new IllegalStateException("falhou");
			}
		});
		primeiro.initialize();
		falha.initialize();
		esperar(primeiro);
		esperar(falha);
		assertEquals(ProcessManager.STATUS_CONCLUIDO, primeiro.getStatus());
		assertNull(primeiro.getProcess());
		assertEquals("[primeiro]", feitos.toString());
		// A thrown exception ends in STATUS_ERRO and is kept for getErro.
		assertEquals(ProcessManager.STATUS_ERRO, falha.getStatus());
		assertEquals("falhou", falha.getErro().getMessage());

		Thread.sleep(5);
		new ProcessManager(0).addExecucao(new Runnable() {
			public void run() {
			}
		});
		// Once the 0 ms lifetime has passed, the finished job is no longer found after the next
		// addExecucao.
		assertNull(ProcessManager.getProcess(id));
		// The failed job has a minute left before it expires.
		assertSame(falha, ProcessManager.getProcess(idFalha));
	}
}
